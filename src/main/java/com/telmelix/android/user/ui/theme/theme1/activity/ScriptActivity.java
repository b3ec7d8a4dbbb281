/*
 * Shows one catalog script in a web view. The catalog and the script are looked up by the ids in
 * the intent; the catalog supplies the theme colors and the script supplies the title and the HTML
 * code. configView turns on JavaScript, and updateUI loads the code as an HTML string. configData
 * and updateUI read catalog and script directly, so they rely on isValidActivity having found
 * both.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBScriptModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

/**
 * Runs a catalog script: its code is an HTML page (with JavaScript) shown in a web view.
 */
public class ScriptActivity extends BaseTheme1Activity {

	private static final String LOG_CLASS = "ScriptActivity";

	private int catalogId;
	private int scriptId;

	private DBCatalogModel catalog;
	private DBScriptModel script;

	private WebView webView;
	/**
	 * The last code handed to the web view; it is null until the first load, so the first updateUI
	 * loads the page.
	 */
	private String loadedCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_script, theme, AnalyticsConstants.PAGE.SCRIPT);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
		// Both ids default to 0 when missing; getScript looks the script up within the given
		// catalog.
		scriptId = getIntent().getIntExtra("scriptId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		script = DatabaseClient.getScript(mContext, catalogId, scriptId);
	}

	@Override
	public boolean isValidActivity() {
		return catalog != null && script != null;
	}

	@Override
	public void configData() {
		super.configData();
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		// The screen title is the script's own title rather than a localized string.
		mPageTitle = script.title;
	}

	@Override
	public void findView() {
		webView = (WebView) findViewById(R.id.web_view);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void configView() {
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void updateUI() {
		// Loaded again only when the code changed, so a resume keeps what the user entered.
		if (!script.code.equals(loadedCode)) {
			loadedCode = script.code;
			// No base URL or history URL is given; the code is loaded as a UTF-8 text/html string.
			webView.loadDataWithBaseURL(null, script.code, "text/html", "UTF-8", null);
		}
	}
}
