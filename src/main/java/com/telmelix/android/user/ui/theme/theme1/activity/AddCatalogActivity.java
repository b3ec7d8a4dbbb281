/*
 * Previews a catalog passed in through the launching intent and lets the user add it via a server
 * call or cancel. The catalog arrives as a parcelable, so nothing is read from storage. The hooks
 * copy its theme into shared fields, bind the title, description and buttons, and build a banner
 * pager with dots. Download shows a progress dialog and calls the API with this activity as the
 * callback; a success tagged as an add-catalog call hides the dialog and closes the screen.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.ui.UIBannersModel;
import com.telmelix.android.user.ui.theme.theme1.adapter.BannerAdapter;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;

import java.util.ArrayList;

/**
 * Theme1 Catalog Add page implementation.
 */

public class AddCatalogActivity extends BaseTheme1Activity implements ViewPager.OnPageChangeListener, APIClientCallBack {
    private static final String LOG_CLASS = "AddCatalogActivity";

    // section: Banners
    private ViewPager vpBanners;
    private LinearLayout llPagerDots;
    private ImageView[] ivDots;
    /**
     * Refilled by populateBanners; here it can hold both the banner and the logo, so it may have
     * two pages.
     */
    private ArrayList<DBImageModel> bannersForUI = new ArrayList<>();

    // section: Title
    private TextView tvTitle;

    // section: Description
    private TextView tvDescription;

    // Buttons
    private Button bDownload;
    private Button bCancel;

    // Other Objects
    private DBCatalogModel catalog;
    /**
     * The callback handed to APIClient; it points to this activity, so results come back to
     * onApiClientSuccess.
     */
    private APIClientCallBack apiClientCallBack = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_add_catalog, theme, AnalyticsConstants.PAGE.TELMELIX_ADD);
    }

    @Override
    public void readIntent() {
        // The whole catalog comes from the intent; without the extra it stays null and
        // isValidActivity rejects the screen.
        catalog = (DBCatalogModel) getIntent().getParcelableExtra("catalog");
    }

    @Override
    public void loadFromStorage() {}

    @Override
    public boolean isValidActivity() {
        return catalog != null;
    }

    @Override
    public void configData() {
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = catalog.title;
    }

    @Override
    public void findView() {
        vpBanners = (ViewPager) findViewById(R.id.banners);
        llPagerDots = (LinearLayout) findViewById(R.id.pagerDots);

        tvTitle = (TextView) findViewById(R.id.title);

        tvDescription = (TextView) findViewById(R.id.description);

        bDownload = (Button) findViewById(R.id.download);
        bCancel = (Button) findViewById(R.id.cancel);
    }

    @Override
    public void configView() {
        bDownload.setText(LocalizeStringUtils.getString(mContext, R.string.txt_download));
        bCancel.setText(LocalizeStringUtils.getString(mContext, R.string.txt_cancel));
    }

    @Override
    public void setListener() {
        // Cancel just closes the screen and makes no server call.
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catalogAdd();
            }
        });
    }

    @Override
    public void updateUI() {
        // Title and description are set here rather than in configView, next to building the
        // banners.
        tvTitle.setText(catalog.title);
        tvDescription.setText(catalog.item_description);
        populateBanners();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Same dot handling as the about screen: all dots are cleared and the one at position is
     * selected. It only acts when dots exist, meaning there are at least 2 pages.
     */
    @Override
    public void onPageSelected(int position) {
        int dotsCount = getPageCount();
        if(dotsCount > 1) {
            for (int i = 0; i < dotsCount; i++) {
                setImageDrawable(ivDots[i], R.drawable.shape_non_select_item_dots);
            }
            setImageDrawable(ivDots[position], R.drawable.shape_select_item_dots);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The dialog is hidden for any tag, but the screen closes only when the result belongs to the
     * add-catalog request.
     */
    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        StatusProgressDialog.hide(dialogContextWrapper);
        if(tag == APITag.ADD_CATALOG) finish();
    }

    /**
     * Shows the "adding" progress dialog first, so it is visible while the request runs;
     * onApiClientSuccess hides it.
     */
    private void catalogAdd() {
        StatusProgressDialog.show(dialogContextWrapper, R.string.msg_adding);
        APIClient.addCatalog(mContext, apiClientCallBack, catalog.id, catalog.title);
    }

    /**
     * Unlike the about screen, the banner and the logo are checked independently. A catalog with
     * both gets 2 pages and 2 dots; one with neither gets only the default banner.
     */
    private void populateBanners() {
        bannersForUI.clear();
        if(catalog.hasBanner())
            bannersForUI.add(catalog.banner());
        if(catalog.hasLogo())
            bannersForUI.add(catalog.logo());
        if(getPageCount() == 0)
            bannersForUI.add(DBImageModel.getDefaultBanner(catalog.id));
        if(getPageCount() > 0) {
            UIBannersModel uiBanners = new UIBannersModel(mContext, bannersForUI, catalog.id, mPageTitle, mColorBG, mColorText);
            BannerAdapter adapter = new BannerAdapter(uiBanners, mTheme, mPage);
            vpBanners.setAdapter(adapter);
            vpBanners.setCurrentItem(0);
            vpBanners.setOnPageChangeListener(this);
            setUiPageViewController();
        }
    }

    private int getPageCount() {
        return bannersForUI == null ? 0 : bannersForUI.size();
    }

    /**
     * For 2 pages it inflates 2 unselected dots and then selects dot 0, matching
     * setCurrentItem(0); a single page leaves the dot row untouched.
     */
    private void setUiPageViewController() {
        int dotsCount = getPageCount();
        if(dotsCount > 1) {
            llPagerDots.removeAllViews();
            ivDots = new ImageView[dotsCount];

            LayoutInflater layoutInflater = LayoutInflater.from(this);

            for(int i = 0; i < dotsCount; i++) {
                ivDots[i] = (ImageView) layoutInflater.inflate(R.layout.layout_dot_imageview, llPagerDots, false);
                setImageDrawable(ivDots[i], R.drawable.shape_non_select_item_dots);
                llPagerDots.addView(ivDots[i]);
            }
            setImageDrawable(ivDots[0], R.drawable.shape_select_item_dots);
        }
    }
}
