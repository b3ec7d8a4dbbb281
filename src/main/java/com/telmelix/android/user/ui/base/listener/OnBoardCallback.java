package com.telmelix.android.user.ui.base.listener;

/**
 * Host of the on-boarding pages (SplashPageFragment): what the login page shows and what its
 * buttons do.
 */
public interface OnBoardCallback {

    boolean isShowLoginScreen();

    boolean isLoginToContinue();

    boolean isShowLoginSkip();

    void continueWithoutLogin();

    void login();
}
