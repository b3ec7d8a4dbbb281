/*
 * Shows an "about" screen for one stored catalog: a banner pager, title, linkified description,
 * contact rows, and a row of social icons that open web links. The catalog id comes from the
 * launching intent and is loaded from the local database. The overridden hooks fill the shared
 * catalog and color fields, bind views, hide empty sections, attach listeners and build the banner
 * pager. configData, configView, setListener and updateUI all dereference catalog without a null
 * check, so they depend on isValidActivity having confirmed it is loaded.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.ui.UIBannersModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.BannerAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;

import java.util.ArrayList;

/**
 * Theme1 Catalog About page implementation.
 */

public class AboutCatalogActivity extends BaseTheme1Activity implements ViewPager.OnPageChangeListener {
    /**
     * Tag passed to setupActivity to identify this screen.
     */
    private static final String LOG_CLASS = "AboutCatalogActivity";

    // section: Banners
    private ViewPager vpBanners;
    private LinearLayout llPagerDots;
    /**
     * One dot per banner page, indexed like the pager positions; it is only built when there is
     * more than one page.
     */
    private ImageView[] ivDots;
    /**
     * Pages shown by the banner pager; populateBanners clears and refills it, and getPageCount
     * reads its size.
     */
    private ArrayList<DBImageModel> bannersForUI = new ArrayList<>();

    // section: About
    private TextView tvAbout;

    // section: Title
    private TextView tvTitle;

    // section: Description
    private TextView tvDescription;

    // section: Contact Email
    private LinearLayout llSectionEmail;
    private TextView tvEmail;

    // section: Contact Phone
    private LinearLayout llSectionPhone;
    private TextView tvPhone;

    // section: Contact Calling Hours
    private LinearLayout llSectionCallingHours;
    private TextView tvCallingHours;

    // section: Social
    private LinearLayout llSectionSocial;
    private ImageView ivFacebook;
    private ImageView ivLinkedin;
    private ImageView ivGooglePlus;
    private ImageView ivTwitter;
    private ImageView ivYoutube;
    private ImageView ivPinterest;
    private ImageView ivInstagram;
    private ImageView ivTumblr;
    private ImageView ivDigg;

    // Activity Input Parameters
    private int catalogId;

    // Other Objects
    private DBCatalogModel catalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the layout, theme and analytics page constant to the base class, which uses them
        // to set up the screen.
        setupActivity(LOG_CLASS, R.layout.activity_about_catalog, theme, AnalyticsConstants.PAGE.CATALOG_ABOUT);
    }

    @Override
    public void readIntent() {
        // A missing extra gives 0, which is then looked up like any other id.
        catalogId = getIntent().getIntExtra("catalogId", 0);
    }

    @Override
    public void loadFromStorage() {
        // A failed lookup leaves catalog null, which isValidActivity reports.
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
    }

    @Override
    public boolean isValidActivity() {
        // Every later hook reads catalog fields directly, so a null catalog must be rejected here.
        return catalog != null;
    }

    @Override
    public void configData() {
        // Copies the catalog's theme into base-class fields; populateBanners later passes
        // mPageTitle, mColorBG and mColorText to the banner model.
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;
        mPageTitle = catalog.title;
    }

    @Override
    public void findView() {
        vpBanners = (ViewPager) findViewById(R.id.banners);
        llPagerDots = (LinearLayout) findViewById(R.id.pagerDots);

        tvAbout = (TextView) findViewById(R.id.about);

        tvTitle = (TextView) findViewById(R.id.title);

        tvDescription = (TextView) findViewById(R.id.description);

        llSectionEmail = (LinearLayout) findViewById(R.id.sectionEmail);
        tvEmail = (TextView) findViewById(R.id.email);

        llSectionPhone = (LinearLayout) findViewById(R.id.sectionPhone);
        tvPhone = (TextView) findViewById(R.id.phone);

        llSectionCallingHours = (LinearLayout) findViewById(R.id.sectionCallingHours);
        tvCallingHours = (TextView) findViewById(R.id.callingHours);

        llSectionSocial = (LinearLayout) findViewById(R.id.sectionSocial);
        ivFacebook = (ImageView) findViewById(R.id.facebook);
        ivLinkedin = (ImageView) findViewById(R.id.linkedin);
        ivGooglePlus = (ImageView) findViewById(R.id.googleplus);
        ivTwitter = (ImageView) findViewById(R.id.twitter);
        ivYoutube = (ImageView) findViewById(R.id.youtube);
        ivPinterest = (ImageView) findViewById(R.id.pinterest);
        ivInstagram = (ImageView) findViewById(R.id.instagram);
        ivTumblr = (ImageView) findViewById(R.id.tumblr);
        ivDigg = (ImageView) findViewById(R.id.digg);
    }

    @Override
    public void configView() {
        tvAbout.setText(LocalizeStringUtils.getString(mContext, R.string.txt_about_us));

        tvTitle.setText(catalog.title);

        // The link mask is set before setText so that the description text is scanned for links
        // when it is assigned.
        tvDescription.setAutoLinkMask(Linkify.ALL);
        tvDescription.setLinkTextColor(ContextCompat.getColor(mContext, R.color.vp_link_color));
        tvDescription.setText(catalog.item_description);

        // Each contact row is filled only when its field is non-empty; otherwise the whole row is
        // hidden, so its click listener can never be reached.
        if(!StringUtils.isEmptyString(catalog.email))
            tvEmail.setText(catalog.email);
        else llSectionEmail.setVisibility(View.GONE);

        if(!StringUtils.isEmptyString(catalog.phone))
            tvPhone.setText(catalog.phone);
        else llSectionPhone.setVisibility(View.GONE);

        if(!StringUtils.isEmptyString(catalog.calling_hours))
            tvCallingHours.setText(catalog.calling_hours);
        else llSectionCallingHours.setVisibility(View.GONE);

        // Becomes true once any social link is non-empty, and decides whether the social section
        // stays visible.
        boolean isSocialAvailable = false;

        // This array and idSocials are parallel: position i pairs an icon with its link, and the
        // same order is repeated in setListener.
        ImageView ivSocials[] = {
                ivFacebook, ivLinkedin, ivGooglePlus, ivTwitter, ivYoutube,
                ivPinterest, ivInstagram, ivTumblr, ivDigg
        };

        String idSocials[] = {
                catalog.social_facebook, catalog.social_linkedin, catalog.social_google_plus,
                catalog.social_twitter, catalog.social_youtube, catalog.social_pinterest,
                catalog.social_instagram, catalog.social_tumblr, catalog.social_digg
        };

        // For example, if only the Twitter link is set, eight icons are hidden, the flag turns
        // true at index 3 and stays true, and the section remains visible.
        for(int i = 0, len = ivSocials.length; i<len; i++)
            isSocialAvailable = isSocialAvailable(ivSocials[i], idSocials[i], isSocialAvailable);

        // With all nine links empty, every icon is already hidden, and the container is hidden as
        // well.
        if(!isSocialAvailable) llSectionSocial.setVisibility(View.GONE);
    }

    /**
     * Hides the icon when its link is empty. It returns the incoming flag or true, so once the
     * flag is true it can no longer turn false.
     */
    private boolean isSocialAvailable(ImageView ivSocial, String social, boolean isSocialAvailable) {
        if(StringUtils.isEmptyString(social))
            ivSocial.setVisibility(View.GONE);
        else isSocialAvailable = true;
        return isSocialAvailable;
    }

    @Override
    public void setListener() {
        // Logs a contact-email event with the catalog, then opens a mail composer addressed to the
        // catalog email, with the catalog title passed along.
        llSectionEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_EMAIL,
                        mPage, AnalyticsConstants.TRIGGER.LIST), catalog);
                IntentUtils.launchMailIntent(mContext, catalog.email, catalog.title);
            }
        });

        llSectionPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_PHONE,
                        mPage, AnalyticsConstants.TRIGGER.LIST), catalog);
                // Logs a contact-phone event, then hands the catalog phone number to the call
                // intent helper.
                IntentUtils.launchCallIntent(mContext, catalog.phone);
            }
        });

        ImageView ivSocials[] = {
                ivFacebook, ivLinkedin, ivGooglePlus, ivTwitter, ivYoutube,
                ivPinterest, ivInstagram, ivTumblr, ivDigg
        };

        // Declared final so the anonymous listeners can capture it; index is a final copy of i for
        // the same reason.
        final String idSocials[] = {
                catalog.social_facebook, catalog.social_linkedin, catalog.social_google_plus,
                catalog.social_twitter, catalog.social_youtube, catalog.social_pinterest,
                catalog.social_instagram, catalog.social_tumblr, catalog.social_digg
        };

        for(int i = 0, len = ivSocials.length; i<len; i++) {
            final int index = i;
            ivSocials[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_SOCIAL,
                            mPage, AnalyticsConstants.TRIGGER.IMAGE), catalog);
                    // Hidden icons cannot be tapped, and openWeb also ignores an empty link.
                    openWeb(idSocials[index]);
                }
            });
        }
    }

    @Override
    public void updateUI() {
        populateBanners();
    }

    /**
     * Uses the banner if there is one, otherwise the logo, otherwise a default banner for the
     * catalog id. Each path adds exactly one entry, so this screen always has a single page and no
     * dots.
     */
    private void populateBanners() {
        bannersForUI.clear();
        if(catalog.hasBanner())
            bannersForUI.add(catalog.banner());
        else if(catalog.hasLogo())
            bannersForUI.add(catalog.logo());
        // Ensures the pager never receives an empty list.
        if(getPageCount() == 0)
            bannersForUI.add(DBImageModel.getDefaultBanner(catalogId));
        if(getPageCount() > 0) {
            UIBannersModel uiBanners = new UIBannersModel(mContext, bannersForUI, catalogId, mPageTitle, mColorBG, mColorText);
            BannerAdapter adapter = new BannerAdapter(uiBanners, mTheme, mPage);
            vpBanners.setAdapter(adapter);
            // Starts on page 0 to match the first dot that setUiPageViewController marks as
            // selected.
            vpBanners.setCurrentItem(0);
            vpBanners.setOnPageChangeListener(this);
            setUiPageViewController();
        }
    }

    private int getPageCount() {
        // The list is created at declaration, so the null branch only guards against a later
        // reassignment.
        return bannersForUI == null ? 0 : bannersForUI.size();
    }

    /**
     * Rebuilds the dot row from scratch. For 3 pages it inflates 3 unselected dots and then marks
     * dot 0 as selected; for 0 or 1 page it does nothing.
     */
    private void setUiPageViewController() {
        int dotsCount = getPageCount();
        if(dotsCount > 1) {
            llPagerDots.removeAllViews();
            ivDots = new ImageView[dotsCount];

            LayoutInflater layoutInflater = LayoutInflater.from(this);

            for(int i = 0; i < dotsCount; i++) {
                ivDots[i] = (ImageView)layoutInflater.inflate(R.layout.layout_dot_imageview, llPagerDots, false);
                setImageDrawable(ivDots[i], R.drawable.shape_non_select_item_dots);
                llPagerDots.addView(ivDots[i]);
            }
            setImageDrawable(ivDots[0], R.drawable.shape_select_item_dots);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Resets every dot to unselected and then selects the one at position. It runs only when
     * ivDots was built, which requires more than one page.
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
     * Opens a chooser for viewing the link. Empty links are ignored, and any exception while
     * starting the chooser is shown to the user as a no-browser toast.
     */
    private void openWeb(String url) {
        if (!StringUtils.isEmptyString(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(Intent.createChooser(intent, IntentUtils.getOpenWithText(mContext)));
            } catch (Exception e) {
                toast(R.string.err_no_web_browser);
            }
        }
    }
}
