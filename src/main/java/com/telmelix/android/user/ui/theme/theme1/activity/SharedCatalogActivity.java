/*
 * Shows a preview of a shared catalog, looked up by the "catalogId" intent extra in the local
 * database, with a banner pager, its title and description, and buttons to download or remove it.
 * The lifecycle hooks split the work: readIntent takes the id, loadFromStorage fetches the
 * catalog, isValidActivity gates on it being found, and the remaining hooks configure colours,
 * views, listeners and content. Download sends an add request straight away, while remove first
 * asks for confirmation. Both show a progress dialog that onApiClientSuccess hides before deciding
 * whether to finish. The banner list is shared state read by the page count, the dot builder and
 * the page selection handler.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.ui.UIBannersModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.BannerAdapter;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;

import java.util.ArrayList;

/**
 * The activity registers itself both as the pager's page change listener and as the API callback
 * for add and remove requests.
 */
public class SharedCatalogActivity extends BaseTheme1Activity implements ViewPager.OnPageChangeListener, APIClientCallBack {

    private static final String LOG_CLASS = "SharedCatalogActivity";

    // Data from previous activity
    private int catalogId;

    // Data model
    private DBCatalogModel catalog;

    // Reference of callback used for API callback
    private APIClientCallBack apiClientCallBack = this;

    // Data source used for banner
    private ArrayList<DBImageModel> bannersForUI = new ArrayList<>();

    // A reference of view and button used in activity
    private ViewPager vpBanners;
    private LinearLayout llPagerDots;
    /**
     * One dot per banner page; it is only built when there is more than one page and stays null
     * otherwise.
     */
    private ImageView[] ivDots;
    private TextView tvTitle;
    private TextView tvDescription;
    private Button bDownload;
    private Button bRemove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS, R.layout.activity_shared_catalog, theme, AnalyticsConstants.PAGE.CATALOG_PREVIEW);
    }

    @Override
    public void readIntent() {
        // A missing extra yields 0, which is passed unchanged to the database lookup.
        catalogId = getIntent().getIntExtra("catalogId", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
    }

    @Override
    public boolean isValidActivity() {
        // configData, configView, updateUI and the button handlers dereference catalog without a
        // null check, so they must only run once this has returned true.
        return catalog != null;
    }

    @Override
    public void configData() {
        // getting theme color from DBCatalog
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;

        // obtain the catalog name from database store in DBCatalog
        mPageTitle = catalog.title;
    }

    @Override
    public void findView() {
        vpBanners = (ViewPager) findViewById(R.id.banners);
        llPagerDots = (LinearLayout) findViewById(R.id.pagerDots);
        tvTitle = (TextView) findViewById(R.id.title);
        tvDescription = (TextView) findViewById(R.id.description);
        bDownload = (Button) findViewById(R.id.download);
        bRemove = (Button) findViewById(R.id.remove);
    }

    @Override
    public void configView() {
        // set button texts
        bRemove.setText(LocalizeStringUtils.getString(mContext, R.string.txt_remove));
        bDownload.setText(LocalizeStringUtils.getString(mContext, R.string.txt_download));
    }

    @Override
    public void setListener() {
        bRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catalogRejected();
            }
        });

        bDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catalogAccepted();
            }
        });
    }

    @Override
    public void updateUI() {
        // set texts to text views
        tvTitle.setText(catalog.title);
        tvDescription.setText(catalog.item_description);

        // populate banners after all views configured
        populateBanners();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Dots are only touched when there is more than one page, the same condition under which
        // setUiPageViewController creates ivDots. With two banners, selecting position 1 resets
        // both dots to unselected and then marks ivDots[1] as selected.
        int nrPages = getPageCount();
        if (nrPages > 1) {
            for (int i = 0; i < nrPages; i++) {
                setImageDrawable(ivDots[i], R.drawable.shape_non_select_item_dots);
            }
            setImageDrawable(ivDots[position], R.drawable.shape_select_item_dots);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onApiClientSuccess(String result, APITag tag) {
        // The progress dialog is hidden before the tag is checked, so it closes on every success
        // callback, including tags not handled below.
        StatusProgressDialog.hide(dialogContextWrapper);
        // An add request finishes the activity whatever the result text is.
        if (tag == APITag.ADD_CATALOG) {
            finish();
        } else if (tag == APITag.REMOVE_CATALOG) {
            // A remove request finishes only when the result matches "api_client_success",
            // ignoring case; otherwise a toast is shown and the screen stays open so the user can
            // try again.
            if ("api_client_success".equalsIgnoreCase(result)) {
                finish();
            } else {
                toast(R.string.err_something_went_wrong);
            }
        }
    }

    /*************************** Helper methods ************************/

    /**
     * Method called when user clicks the download button
     */
    private void catalogAccepted() {
        // Analytics - Catalog Download
        AnalyticsModel analyticsModel = new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_DOWNLOAD, mPage,
                AnalyticsConstants.TRIGGER.BUTTON);
        // The download event is logged before the request is sent, so it is recorded even if
        // adding the catalog later fails.
        AnalyticsUtils.logEvent(mContext, analyticsModel, catalog);

        // show status dialog
        StatusProgressDialog.show(dialogContextWrapper, R.string.msg_adding);

        // add catalog
        APIClient.addCatalog(mContext, apiClientCallBack, catalogId, catalog.title);
    }

    /**
     * Method called when user clicks the remove button; asks for confirmation
     */
    private void catalogRejected() {
        // The removal request is only sent from the yes handler; choosing no just dismisses the
        // dialog.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_dialog);

        // get reference of views
        TextView title = (TextView) dialog.findViewById(R.id.titleOfCustomDialog);
        title.setAllCaps(true);
        title.setText(LocalizeStringUtils.getString(mContext, R.string.txt_remove));

        TextView custom_text = (TextView) dialog.findViewById(R.id.dialog_text);
        custom_text.setText(LocalizeStringUtils.getString(mContext, R.string.msg_are_you_sure));

        Button dialog_yes = (Button) dialog.findViewById(R.id.dialog_button_yes);
        Button dialog_no = (Button) dialog.findViewById(R.id.dialog_button_no);

        // on click of yes on dialog
        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close dialog
                dialog.dismiss();

                // Analytics - Catalog Remove
                AnalyticsModel analyticsModel = new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_REMOVE, mPage,
                        AnalyticsConstants.TRIGGER.BUTTON);
                // As with download, the remove event is logged before the request goes out.
                AnalyticsUtils.logEvent(mContext, analyticsModel, catalog);

                // show dialog
                StatusProgressDialog.show(dialogContextWrapper, R.string.msg_removing);

                // remove catalog
                APIClient.removeCatalog(mContext, apiClientCallBack, catalogId, catalog.title);

            }
        });

        // on click of no on the dialog
        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // show dialog on screen
        dialog.show();
    }

    /**
     * Method populate banners in the view pager
     */
    private void populateBanners() {
        // removed if any old images
        bannersForUI.clear();

        // add banners
        if (catalog.hasBanner()) {
            // The order of the adds sets the page order: the banner comes first, then the logo.
            bannersForUI.add(catalog.banner());
        }

        // add logo
        if (catalog.hasLogo()) {
            bannersForUI.add(catalog.logo());
        }

        // add default banner
        if (getPageCount() == 0) {
            // The default banner is used only when the catalog has neither a banner nor a logo, so
            // the pager gets at least one page.
            bannersForUI.add(DBImageModel.getDefaultBanner(catalogId));
        }

        if (getPageCount() > 0) {
            // make banners for ui
            UIBannersModel uiBanners = new UIBannersModel(mContext, bannersForUI, catalog.catalog_id, mPageTitle, mColorBG, mColorText);
            // The adapter is rebuilt from the current list on every call, so the banners shown
            // always match bannersForUI.
            BannerAdapter adapter = new BannerAdapter(uiBanners, mTheme, mPage);
            vpBanners.setAdapter(adapter);
            // Starting at page 0 matches setUiPageViewController, which marks the first dot as
            // selected.
            vpBanners.setCurrentItem(0);
            vpBanners.setOnPageChangeListener(this);

            // config view pager
            setUiPageViewController();
        }
    }

    /**
     * Method used to get the count of total number of pages
     *
     * @return number of pages
     */
    private int getPageCount() {
        // The null check means callers get 0 instead of an exception if the list is missing.
        return bannersForUI == null ? 0 : bannersForUI.size();
    }

    /**
     * Method used to configured number of pages and dots
     */
    private void setUiPageViewController() {
        int dotsCount = getPageCount();
        // A single page gets no dots at all. With three pages, three dots are built and the first
        // is selected.
        if (dotsCount > 1) {
            // Old dots are cleared first so that calling populateBanners again does not add a
            // second set to the layout.
            llPagerDots.removeAllViews();

            ivDots = new ImageView[dotsCount];
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (int i = 0; i < dotsCount; i++) {
                // Each dot is inflated with the dot layout as parent but not attached, so that its
                // layout params apply, and is then added explicitly below.
                ivDots[i] = (ImageView) layoutInflater.inflate(R.layout.layout_dot_imageview, llPagerDots, false);
                setImageDrawable(ivDots[i], R.drawable.shape_non_select_item_dots);
                llPagerDots.addView(ivDots[i]);
            }
            setImageDrawable(ivDots[0], R.drawable.shape_select_item_dots);
        }
    }
}
