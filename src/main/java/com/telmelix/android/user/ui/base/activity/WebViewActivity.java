package com.telmelix.android.user.ui.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.StringUtils;

/**
 * Shows the web page of extra "url" under the title of extra "title" (the legal pages and the
 * delete-account page of the settings). Links open in the same view.
 */
public class WebViewActivity extends BaseActivity {

    private static final String LOG_CLASS = "WebViewActivity";

    private String title;
    private String url;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_web_view, AnalyticsConstants.THEME.THEME_1, AnalyticsConstants.PAGE.WEB_VIEW);
    }

    @Override
    public void readIntent() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void loadFromStorage() {

    }

    @Override
    public boolean isValidActivity() {
        return !StringUtils.isEmptyString(url);
    }

    @Override
    public void configData() {
        mPageTitle = title;
    }

    @Override
    public void findView() {
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void configView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void updateUI() {
        // Loaded once, so a resume does not reload the page the user navigated to.
        if (webView.getUrl() == null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
