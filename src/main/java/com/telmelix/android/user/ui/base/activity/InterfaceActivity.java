package com.telmelix.android.user.ui.base.activity;

/**
 * The set-up cycle BaseActivity runs on every resume: readIntent, loadFromStorage, isValidActivity,
 * then configData, init (findView, configView, setListener), updateUI and processor.
 */
public interface InterfaceActivity {

    void readIntent();

    void loadFromStorage();

    boolean isValidActivity();

    void configData();

    void init();

    void findView();

    void configView();

    void setListener();

    void updateUI();

    void processor();
}
