/*
 * Drives the banner header above a category or product page: a swipeable image pager with dot
 * indicators, a title, and side icon buttons that share, open the catalog's about page, show a
 * description, play a video, send an enquiry, toggle a favourite or compare. The host calls
 * findView on the inflated root, then configView and setListener, then setOnClickListener before
 * updateUI, which builds the image list and installs the adapter. Which buttons exist and what
 * they do depends on whether the model is a DBCategoryModel or a DBProductModel. A category whose
 * id equals the catalog's root_category_id acts for the whole catalog. A main-thread Handler
 * advances the pager every four seconds while the activity is visible, and the timing of page
 * selections decides when to back off for manual swiping.
 */
package com.telmelix.android.user.ui.base.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ConfigParser;
import com.telmelix.android.user.model.ui.ConfigPosition;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.UIBannersModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.AboutCatalogActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.BannerAdapter;
import com.telmelix.android.user.ui.theme.theme1.dialog.ScrollMessageDialog;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.view.CircularViewPager;

import java.util.ArrayList;

/**
 * Registered as its own page-change listener, so page selections update currentPos and the
 * manual-scroll flag that the auto-scroll callback reads.
 */
public class BannerLayoutHelper implements AnalyticsConstants, ViewPager.OnPageChangeListener {

    /**
     * Rebuilt from scratch on each populateBanners call; its order is the page order handed to the
     * adapter.
     */
    private ArrayList<DBImageModel> bannersForUI = new ArrayList<>();

    private BaseActivity activity;
    private DBCatalogModel catalog;
    /**
     * Extra images supplied by the caller; may be null, and each one is cloned into bannersForUI
     * rather than added directly.
     */
    private ArrayList<DBImageModel> banners;
    /**
     * Decides whether the model's logo goes before (FIRST) or after (LAST) the banners; the short
     * constructor passes NONE when the catalog is null.
     */
    private ConfigPosition configPosition;
    private ExpandableGridModel model;
    private AnalyticsConstants.THEME mTheme;
    private AnalyticsConstants.PAGE mPage;

    private CircularViewPager vpBanners;
    private TabLayout tabLayout;
    private TextView tvTitle;
    private LinearLayout llSideBtnLayoutLeft, llSideBtnLayoutRight;
    public ImageView ivCompare;
    private ImageView ivFavourite, ivShare, ivAbout, ivCatDescription, ivVideo, ivEnquiry;

    /**
     * Shared by the auto-scroll Runnable and the reset and stop methods; the handler runs on the
     * main looper, so the callback may touch views.
     */
    private Handler disconnectHandler;
    private Runnable disconnectCallback;
    /**
     * Pager position last selected or auto-advanced; setupTabLayout resets it to 1, the first page
     * that gets a dot.
     */
    private int currentPos;
    /**
     * Set when two page selections came within two seconds; it doubles the next auto-scroll delay
     * and makes that tick skip its advance.
     */
    private boolean isUserScrolling;
    /**
     * Time of the last page selection in milliseconds; it is zero until the first selection, so
     * that selection never counts as manual scrolling.
     */
    private long pageChangeTime;
    /**
     * Held until populateBanners passes it to the new adapter, so it must be set before updateUI
     * to take effect.
     */
    private View.OnClickListener onClickListener;

    public BannerLayoutHelper(BaseActivity activity, DBCatalogModel catalog, ExpandableGridModel model, ArrayList<DBImageModel> banners,
                              AnalyticsConstants.THEME theme, AnalyticsConstants.PAGE page) {
        // The logo position comes from the image config parsed from the catalog.
        this(activity, catalog, model, banners, theme, page, getConfig(catalog));
    }

    public BannerLayoutHelper(BaseActivity activity, DBCatalogModel catalog, ExpandableGridModel model, ArrayList<DBImageModel> banners,
                              AnalyticsConstants.THEME theme, AnalyticsConstants.PAGE page, ConfigPosition configPosition) {
        this.activity = activity;
        this.catalog = catalog;
        this.model = model;
        this.banners = banners;
        this.mTheme = theme;
        this.mPage = page;
        this.configPosition = configPosition;
        // Only creates the handler and callback; nothing is posted until populateBanners finds
        // more than one page.
        this.initAutoScrollHandler();
    }

    private static ConfigPosition getConfig(DBCatalogModel catalog) {
        if(catalog == null)
            return ConfigPosition.NONE;
        else {
            ConfigParser.ImageConfig mImageConfig = ConfigParser.parseImageConfig(catalog.image_configs);
            return mImageConfig.configPosition;
        }
    }

    private void initAutoScrollHandler() {
        disconnectHandler = new Handler(Looper.getMainLooper());
        disconnectCallback = new Runnable() {
            @Override
            public void run() {
                // While the activity is hidden the tick does nothing and is not reposted, which
                // ends the chain. Otherwise it advances, reposts itself, then clears the manual
                // flag; clearing after the repost lets resetDisconnectTimer still see the flag and
                // pick the longer delay.
                if (activity == null || !activity.isActivityVisible())
                    return;

                autoScrollImages();
                resetDisconnectTimer();
                isUserScrolling = false;
            }
        };
    }

    /**
     * Cancels any pending tick before posting, so repeated calls keep at most one tick queued.
     * Example: after a normal tick the next comes in 4000 ms; with isUserScrolling set it comes in
     * 8000 ms.
     */
    public void resetDisconnectTimer() {
        if (disconnectCallback != null && disconnectHandler != null) {
            disconnectHandler.removeCallbacks(disconnectCallback);
            // Wait twice as long after the user has been scrolling manually
            disconnectHandler.postDelayed(disconnectCallback, (isUserScrolling ? 2 : 1) * 4000L);
        }
    }

    /**
     * Removes the pending tick; the chain stays stopped until resetDisconnectTimer or
     * populateBanners posts again.
     */
    public void stopDisconnectTimer() {
        if (disconnectCallback != null && disconnectHandler != null) {
            disconnectHandler.removeCallbacks(disconnectCallback);
        }
    }

    /**
     * Must run before configView, setListener and updateUI, which use the views found here. Both
     * side layouts use the same item ids: item_3 and item_4 are the same buttons for both model
     * types, while item_2 differs (description or compare on the right, favourite on the left for
     * products only). A category leaves ivFavourite and ivCompare unset.
     */
    public void findView(View root) {
        vpBanners = root.findViewById(R.id.banners);
        tabLayout = root.findViewById(R.id.tab_layout);
        tvTitle = root.findViewById(R.id.title);
        llSideBtnLayoutLeft = root.findViewById(R.id.side_btn_layout_left);
        llSideBtnLayoutRight = root.findViewById(R.id.side_btn_layout_right);

        if (model instanceof DBCategoryModel) {
            ivShare = llSideBtnLayoutLeft.findViewById(R.id.item_3);
            ivAbout = llSideBtnLayoutLeft.findViewById(R.id.item_4);

            ivCatDescription = llSideBtnLayoutRight.findViewById(R.id.item_2);
            ivVideo = llSideBtnLayoutRight.findViewById(R.id.item_3);
            ivEnquiry = llSideBtnLayoutRight.findViewById(R.id.item_4);

        } else if (model instanceof DBProductModel) {
            ivFavourite = llSideBtnLayoutLeft.findViewById(R.id.item_2);
            ivShare = llSideBtnLayoutLeft.findViewById(R.id.item_3);
            ivAbout = llSideBtnLayoutLeft.findViewById(R.id.item_4);

            ivCompare = llSideBtnLayoutRight.findViewById(R.id.item_2);
            ivVideo = llSideBtnLayoutRight.findViewById(R.id.item_3);
            ivEnquiry = llSideBtnLayoutRight.findViewById(R.id.item_4);
        }
    }

    /**
     * Share, about and enquiry are shown for both model types; the type-specific overload then
     * sets the remaining buttons and the title.
     */
    public void configView() {
        /*
        Common
         */
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setImageResource(R.drawable.banner_icon_share);

        ivAbout.setVisibility(View.VISIBLE);
        ivAbout.setImageResource(R.drawable.banner_icon_about);

        ivEnquiry.setVisibility(View.VISIBLE);
        ivEnquiry.setImageResource(R.drawable.banner_icon_enquiry);

        if (model instanceof DBCategoryModel) {
            DBCategoryModel category = (DBCategoryModel) model;
            configView(category);
        } else if (model instanceof DBProductModel) {
            DBProductModel product = (DBProductModel) model;
            configView(product);
        }
    }

    /**
     * Description and video buttons appear only when the category has that text or link. The root
     * category shows the catalog title instead of its own, and an empty title hides the text view.
     */
    private void configView(DBCategoryModel category) {
        /*
        Category Specific
         */

        ivCatDescription.setVisibility(TextUtils.isEmpty(category.item_description) ? View.GONE : View.VISIBLE);
        ivCatDescription.setImageResource(R.drawable.banner_icon_description);

        ivVideo.setVisibility(TextUtils.isEmpty(category.video_link) ? View.GONE : View.VISIBLE);
        ivVideo.setImageResource(R.drawable.banner_icon_video);

        String title;
        if (catalog.root_category_id == category.id)
            title = catalog.title;
        else
            title = category.title;

        tvTitle.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
    }

    /**
     * Compare gets its icon, but its visibility is not set here and stays as the layout has it.
     * Favourite shows the on or off icon for the product's current flag, which the click handler
     * later flips.
     */
    private void configView(DBProductModel product) {
        /*
        Product Specific
         */
        ivCompare.setImageResource(R.drawable.banner_icon_compare);

        ivFavourite.setVisibility(View.VISIBLE);
        ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);

        ivVideo.setVisibility(TextUtils.isEmpty(product.video_link) ? View.GONE : View.VISIBLE);
        ivVideo.setImageResource(R.drawable.banner_icon_video);

        tvTitle.setVisibility(!TextUtils.isEmpty(product.title) ? View.VISIBLE : View.GONE);
        tvTitle.setText(product.title);
    }

    /**
     * Must follow findView; like configView it dispatches by model type and does nothing for any
     * other type.
     */
    public void setListener() {
        if (model instanceof DBCategoryModel) {
            DBCategoryModel category = (DBCategoryModel) model;
            setListener(category);
        } else if (model instanceof DBProductModel) {
            DBProductModel product = (DBProductModel) model;
            setListener(product);
        }
    }

    private void setListener(DBCategoryModel category) {
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The root category shares the whole catalog with a catalog-share event; any other
                // category is shared on its own, with the catalog as context.
                if (catalog.root_category_id == category.id) {
                    ShareUtils.shareCatalog(activity, catalog,
                            new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_SHARE,
                                    mPage, AnalyticsConstants.TRIGGER.BANNER), activity.getThemeBGColor(), activity.getThemeTextColor());
                } else {
                    ShareUtils.shareCategory(activity, category, catalog, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY_SHARE,
                                    mPage, AnalyticsConstants.TRIGGER.BANNER), activity.getThemeBGColor(), activity.getThemeTextColor());
                }
            }
        });

        ivAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_ABOUT,
                        mPage, AnalyticsConstants.TRIGGER.BANNER), category);
                // The about screen is the catalog's, using the activity class resolved for the
                // catalog's theme and passing the catalog id.
                Intent aboutIntent = ThemeUtils.getIntent(activity, AboutCatalogActivity.class, catalog.theme);
                aboutIntent.putExtra("catalogId", catalog.id);
                activity.startActivity(aboutIntent);
            }
        });
        ivCatDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY_DESCRIPTION,
                        mPage, AnalyticsConstants.TRIGGER.BANNER), category);
                ScrollMessageDialog.show(activity.dialogContextWrapper, R.string.txt_description, category.item_description, R.string.txt_ok);
            }
        });
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_LINK,
                        mPage, AnalyticsConstants.TRIGGER.BANNER), category);

                IntentUtils.launchVideoIntent(activity, category.video_link);
            }
        });
        ivEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A root category sends a catalog enquiry with no item attached; other categories
                // send a category enquiry.
                if (category.id == catalog.root_category_id) {
                    IntentUtils.launchEnquiryIntent(activity, catalog, null, EnquiryType.CATALOG,
                            mTheme, mPage, AnalyticsConstants.TRIGGER.BANNER);
                } else {
                    IntentUtils.launchEnquiryIntent(activity, catalog, category, EnquiryType.CATEGORY,
                            mTheme, mPage, AnalyticsConstants.TRIGGER.BANNER);
                }
            }
        });
    }

    private void setListener(DBProductModel product) {
        ivFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first, so the event, toast, icon and stored value below all
                // reflect the new state.
                product.isFavourite = !product.isFavourite;

                AnalyticsConstants.EVENT event;
                if (product.isFavourite)
                    event = AnalyticsConstants.EVENT.PRODUCT_FAVOURITE;
                else
                    event = AnalyticsConstants.EVENT.PRODUCT_UNFAVOURITE;

                AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, event,
                        mPage, AnalyticsConstants.TRIGGER.BANNER), product);

                BaseActivity.toast(activity, product.isFavourite ? R.string.msg_added_to_favourites : R.string.msg_removed_from_favourites);
                ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
                // Persists the change: the current time as text marks the product as favourited,
                // an empty string marks it as removed.
                DatabaseClient.addProductInFavourites(activity, product.id, product.isFavourite ? TimeUtils.getCurrentTimeAsText() : "");
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareProduct(activity, product, catalog,
                        new AnalyticsModel(mTheme, EVENT.PRODUCT_SHARE, mPage, AnalyticsConstants.TRIGGER.BANNER),
                        activity.getThemeBGColor(), activity.getThemeTextColor());
            }
        });

        ivAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATALOG_ABOUT,
                        mPage, AnalyticsConstants.TRIGGER.BANNER), product);

                Intent aboutIntent = ThemeUtils.getIntent(activity, AboutCatalogActivity.class, catalog.theme);
                // Unlike the category case, the catalog id here comes from the product record.
                aboutIntent.putExtra("catalogId", product.catalog_id);
                activity.startActivity(aboutIntent);
            }
        });

        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_LINK,
                        mPage, AnalyticsConstants.TRIGGER.BANNER), product);

                IntentUtils.launchVideoIntent(activity, product.video_link);
            }
        });

        ivEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.launchEnquiryIntent(activity, catalog, product, EnquiryType.PRODUCT,
                        mTheme, mPage, AnalyticsConstants.TRIGGER.BANNER);
            }
        });

        ivCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.COMPARE_PRODUCT,
                        mPage, AnalyticsConstants.TRIGGER.BANNER), product);

                IntentUtils.launchCompareProductActivity(activity, catalog, product.id);
            }
        });
    }

    /**
     * Does nothing until findView has found the pager.
     */
    public void updateUI() {
        if (vpBanners != null) {
            populateBanners();
        }
    }

    /**
     * Builds the page list in a fixed order: the model's logo when configPosition is FIRST, then
     * the banners, then the model's logo when configPosition is LAST or the list is still empty,
     * then the catalog logo if still empty, and finally a default banner if still empty. Example:
     * a product with a logo, two banners and position NONE gives two pages; with no banners it
     * gives its logo alone.
     */
    private void populateBanners() {
        bannersForUI.clear();
        if (ConfigPosition.FIRST == configPosition) {
            addLogo();
        }
        addBanners();
        if (ConfigPosition.LAST == configPosition || getPageCount() == 0) {
            addLogo();
        }
        if (getPageCount() == 0 && catalog.hasLogo()) {
            bannersForUI.add(catalog.logo());
        }

        // Zero is passed for category pages; a product page passes its own id to the banner model.
        int productId = 0;
        if (model instanceof DBProductModel) {
            DBProductModel product = (DBProductModel) model;
            productId = product.id;
        }

        // When only the default banner is shown, the adapter's product flag is forced to false,
        // even on product pages.
        boolean defaultImageAdded = false;
        if (getPageCount() == 0) {
            defaultImageAdded = true;
            bannersForUI.add(DBImageModel.getDefaultBanner(catalog.id));
        }

        if (getPageCount() > 0) {
            UIBannersModel uiBanners = new UIBannersModel(activity, bannersForUI, catalog.catalog_id, productId,
                    activity.mPageTitle, activity.mColorBG, activity.mColorText);
            BannerAdapter adapter = new BannerAdapter(uiBanners, defaultImageAdded ? false : model instanceof DBProductModel,
                    mTheme, mPage);
            vpBanners.setAdapter(adapter);
            // The tab layout gets one tab per adapter page, which setupTabLayout then decorates.
            tabLayout.setupWithViewPager(vpBanners);
            setupTabLayout();
            // Removing before adding keeps this helper registered once across repeated updateUI
            // calls.
            vpBanners.removeOnPageChangeListener(this);
            vpBanners.addOnPageChangeListener(this);
            adapter.setOnClickListener(onClickListener);

            // Any earlier tick chain is cancelled; auto-scroll restarts only when there is more
            // than one page.
            stopDisconnectTimer();
            if (adapter.getCount() > 1) {
                resetDisconnectTimer();
            }
        }
    }

    /**
     * A root category adds no logo here, since it stands for the catalog; a product or any other
     * category adds its own logo if it has one.
     */
    private void addLogo() {
        if (model instanceof DBCategoryModel) {
            DBCategoryModel category = (DBCategoryModel) model;
            if (catalog.root_category_id != category.id) {
                if (category.hasLogo()) {
                    bannersForUI.add(category.logo());
                }
            }
        } else if (model instanceof DBProductModel) {
            DBProductModel product = (DBProductModel) model;
            if (product.hasLogo()) {
                bannersForUI.add(product.logo());
            }
        }
    }

    /**
     * Only the root category contributes the catalog banner, ahead of the supplied images.
     */
    private void addBanners() {
        if (model instanceof DBCategoryModel) {
            DBCategoryModel category = (DBCategoryModel) model;
            if (catalog.root_category_id == category.id) {
                if (catalog.hasBanner()) {
                    bannersForUI.add(catalog.banner());
                }
            }
        }

        if (banners != null) {
            for (DBImageModel image : banners) {
                bannersForUI.add(image.clone());
            }
        }
    }

    /**
     * Needs at least four pages and no recent manual swiping. The first and last positions are
     * never targeted, because the position cycles from 1 to count-2. Example with 5 pages: from 3
     * it goes to 4, which equals count-1, so it wraps to 1, giving 1, 2, 3, 1. The jump is made
     * without animation.
     */
    private void autoScrollImages() {
        if (isUserScrolling || vpBanners == null || vpBanners.getAdapter() == null || vpBanners.getAdapter().getCount() < 4)
            return;

        currentPos += 1;
        if (currentPos >= (vpBanners.getAdapter().getCount() - 1)) {
            currentPos = 1;
        }

        if (currentPos > 0 && currentPos < vpBanners.getAdapter().getCount() - 1) {
            vpBanners.setCurrentItem(currentPos, false);
        }
    }

    private int getPageCount() {
        return bannersForUI == null ? 0 : bannersForUI.size();
    }

    /**
     * With fewer than four tabs the dots are hidden, matching the four-page minimum for
     * auto-scroll. Otherwise only tabs 1 to len-2 get a dot view, so the first and last tabs get
     * none here; position 1 starts selected and currentPos is reset to match.
     */
    private void setupTabLayout() {
        int len = tabLayout.getTabCount();
        if (len < 4) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            for (int i = 1; i < len - 1; i++) {
                View v = layoutInflater.inflate(R.layout.tab_item_dot_imageview, null, false);
                ImageView imageView = v.findViewById(R.id.image_view);
                setDotDrawable(imageView, false);
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(v);
            }
            currentPos = 1;
            setDotDrawable(tabLayout.getTabAt(currentPos), true);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setDotDrawable(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setDotDrawable(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Tabs without a custom view, such as the first and last, are skipped, so selecting them
     * changes no dot.
     */
    private void setDotDrawable(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        if (customView != null) {
            ImageView imageView = customView.findViewById(R.id.image_view);
            setDotDrawable(imageView, isSelected);
        }
    }

    /**
     * Both states are tinted with the theme background colour; only the dot shape drawable
     * differs.
     */
    private void setDotDrawable(ImageView ivDot, boolean isSelected) {
        if (ivDot != null) {
            ivDot.setImageDrawable(ContextCompat.getDrawable(activity, isSelected ? R.drawable.shape_select_item_dots : R.drawable.shape_non_select_item_dots));
            ivDot.setColorFilter(activity.getThemeBGColor());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Fired both for swipes and for the auto-scroll's setCurrentItem; two auto ticks alone, at
     * least 4000 ms apart, never set the flag. Example: selections at 10000 and 11500 ms set it,
     * since 11500 is below 12000; a next selection at 14000 ms clears it, since 14000 is not below
     * 13500.
     */
    @Override
    public void onPageSelected(int position) {
        currentPos = position;
        // Page changes less than two seconds apart are taken as manual scrolling
        isUserScrolling = pageChangeTime > 0 && System.currentTimeMillis() < pageChangeTime + 2000L;
        pageChangeTime = System.currentTimeMillis();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only stored here; it reaches the adapter on the next updateUI.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Null-safe wrappers, so hosts can resume or pause auto-scroll without checking their field
     * first.
     */
    public static void reset(BannerLayoutHelper bannerLayoutHelper) {
        if (bannerLayoutHelper != null)
            bannerLayoutHelper.resetDisconnectTimer();
    }

    public static void stop(BannerLayoutHelper bannerLayoutHelper) {
        if (bannerLayoutHelper != null)
            bannerLayoutHelper.stopDisconnectTimer();
    }

    /**
     * Stops the timer and returns null, so the caller can stop the helper and drop its reference
     * in one assignment.
     */
    public static BannerLayoutHelper stopAndReturnNull(BannerLayoutHelper bannerLayoutHelper) {
        if (bannerLayoutHelper != null) {
            bannerLayoutHelper.stopDisconnectTimer();
        }
        return null;
    }
}
