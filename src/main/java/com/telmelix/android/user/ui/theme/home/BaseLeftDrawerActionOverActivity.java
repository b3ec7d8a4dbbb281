/*
 * Abstract catalog home screen that parses the catalog's theme config, picks a layout with or
 * without a visible top action bar, and tints the menu and drawer icons or draws them over a
 * shaped background. It fills listUI with the root category's products and categories, shows the
 * home background and home image, and builds a bottom tab bar whose tabs open catalog features.
 * setupActivity must run before the other steps, since it sets appHomeThemeConfig,
 * appHomeImagePos, the margins and the image height that findView, configView and the color
 * getters read. loadFromStorage must run before configView, which reads the loaded assets, and the
 * list adapter must already be on rv when setListener runs, or no item click is routed.
 */
package com.telmelix.android.user.ui.theme.home;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.model.db.DBAssetImage;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.AssetImageSlug;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.home.adapter.HomeBaseAdapter;
import com.telmelix.android.user.ui.theme.home.configs.AppBarBottomItems;
import com.telmelix.android.user.ui.theme.home.configs.AppBarTopBackgroundStyle;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeImagePos;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.ConfigParser;
import com.telmelix.android.user.ui.theme.theme1.activity.AboutCatalogActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.CategoryActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.LocateUsListActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.MessagesActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.NavigationMapListActivity;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.LoginUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

public abstract class BaseLeftDrawerActionOverActivity extends BaseLeftDrawerActivity {

    protected RecyclerView rv;
    protected Toolbar toolbar;
    /**
     * True only when the config's app_bar_top_display is VISIBLE; it picks the layout in
     * setupActivity and decides whether menu icons are only tinted or are drawn over a shaped
     * background.
     */
    private boolean topActionBarVisible;

    protected ImageView ivHomeBackground;
    protected ImageView ivHomeImage;
    protected ImageView ivLogo;

    protected FrameLayout flHomeImageEmpty;
    protected FrameLayout flHomeImageTop;
    protected FrameLayout flHomeImageBottom;
    protected TabLayout tabLayout;

    protected DBAssetImage assetHomeBackground;
    protected DBAssetImage assetHomeImage;

    /**
     * Padding in pixels applied to rv on each side, set by computeMargin.
     */
    protected int rv_margin_horizontal;
    protected int rv_margin_vertical;
    /**
     * Height in pixels of whichever home image frame is shown, derived from a percentage of the
     * screen height.
     */
    protected int homeImageHeight;

    /**
     * Rebuilt on each loadFromStorage call in section order; this is the list of items for the
     * screen.
     */
    protected ArrayList<ExpandableGridModel> listUI = new ArrayList<>();
    /**
     * Products of the root category; itemClick also reads them to build the id list passed along
     * with a product.
     */
    protected ArrayList<DBProductModel> products;
    protected ArrayList<DBCategoryModel> categories;
    protected BaseConfig appHomeThemeConfig;

    /**
     * Copied from the config in setupActivity; findViewHomeImage and configViewHomeImage switch on
     * it, so it must be set before they run.
     */
    private AppHomeImagePos appHomeImagePos;

    @Override
    protected void setupActivity() {
        appHomeThemeConfig = ConfigParser.parse(catalog);
        topActionBarVisible = appHomeThemeConfig.common.app_bar_top_display == AppBarTopBackgroundStyle.VISIBLE;
        int phoneWidth = DeviceUtils.getPhoneWidth(this);
        int phoneHeight = DeviceUtils.getPhoneHeight(this);
        // computeMargin reads appHomeThemeConfig, so it has to come after the config is parsed
        // above.
        computeMargin(phoneWidth);
        // Percent of the screen height, computed in float and rounded: a 1920 px screen with
        // home_image_height 25 gives 1920 * 25 / 100 = 480 px.
        homeImageHeight =  Math.round(phoneHeight * appHomeThemeConfig.common.home_image_height / 100.0f);
        appHomeImagePos =  appHomeThemeConfig.common.home_image_position;

        // Both branches set a layout that contains a toolbar view; the hidden-bar branch passes
        // the NO_ACTION_BAR tag and blanks the toolbar title so no text shows.
        if (topActionBarVisible) {
            setupActivity(getLogClass(), getLayoutResIdVisibleTopActionBg(), mTheme, AnalyticsConstants.PAGE.CATALOG);

            toolbar = findViewById(R.id.toolbar);
        } else {
            ArrayList<BaseActivity.TAG> mTags = new ArrayList<>(1);
            mTags.add(BaseActivity.TAG.NO_ACTION_BAR);
            setupActivity(getLogClass(), getLayoutResIdInVisibleTopActionBg(), mTheme, AnalyticsConstants.PAGE.CATALOG, mTags);

            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
        }

        // Runs after the layout is set, since toolbar is looked up in it; the support action bar
        // exists only once setSupportActionBar has been called.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void computeMargin(int phoneWidth) {
        // Divides by 200 so the configured percentage is split across both sides: a 1080 px wide
        // screen with button_margin_horizontal 10 gives 1080 * 10 / 200 = 54 px left and 54 px
        // right, 10% of the width in total.
        rv_margin_horizontal =  Math.round(phoneWidth * appHomeThemeConfig.common.button_margin_horizontal / 200.0f);
        rv_margin_vertical =  Math.round(phoneWidth * appHomeThemeConfig.common.button_margin_vertical / 200.0f);
    }

    @LayoutRes
    protected int getLayoutResIdInVisibleTopActionBg() {
        return R.layout.activity_app_home_bg_theme_list_item;
    }

    @LayoutRes
    protected int getLayoutResIdVisibleTopActionBg() {
        return R.layout.activity_app_home_bg_theme_list_item_action_visible;
    }

    @Override
    protected int getTopActionBarBg() {
        // Each color getter passes one config field and a theme color resource to getColor; the
        // top and bottom bars share the same theme background and text resources, and the divider
        // uses grey.
        return getColor(mContext, appHomeThemeConfig.common.app_bar_top_button_background ,R.color.vp_theme_bg);
    }

    @Override
    protected int getTopActionBarText() {
        return getColor(mContext, appHomeThemeConfig.common.app_bar_top_button_color ,R.color.vp_theme_text);
    }

    @Override
    protected int getConfigScreenBackground() {
        return getColor(mContext, appHomeThemeConfig.common.screen_background ,R.color.vp_theme_screen);
    }

    @Override
    protected int getBottomActionBarBg() {
        return getColor(mContext, appHomeThemeConfig.common.app_bar_bottom_button_background ,R.color.vp_theme_bg);
    }

    @Override
    protected int getBottomActionBarText() {
        return getColor(mContext, appHomeThemeConfig.common.app_bar_bottom_button_color ,R.color.vp_theme_text);
    }

    @Override
    protected int getBottomActionBarDividerColor() {
        return getColor(mContext, appHomeThemeConfig.common.app_bar_bottom_button_divider_color ,R.color.vp_grey);
    }

    @Override
    public void applyThemeColorOnMenu() {
        // Does nothing until the options menu exists.
        if (menu != null) {
            int bgColor = getTopActionBarBg();
            int textColor = getTopActionBarText();

            MenuItem item;
            int size = menu.size();
            for (int i=0; i<size; i++) {
                item = menu.getItem(i);
                // With a visible bar the icon is only tinted; with a hidden bar it is wrapped in a
                // layer over the shaped background chosen by the button type.
                if (topActionBarVisible){
                    setColorFilterOnDrawable(item.getIcon(), textColor);
                }else {
                    LayerDrawable layerDrawable = getLayerDrawable(item.getIcon(), getMenuTopDrawableId(), bgColor, textColor);
                    // Items without an icon get no layer and keep their current icon.
                    if (layerDrawable != null) {
                        item.setIcon(layerDrawable);
                    }
                }
            }

            if (topActionBarVisible) {
                setThemeColorOnDrawerIcon(toolbar, textColor);
            } else {
                // The navigation icon is rasterised into a BitmapDrawable with CENTER gravity
                // because a LayerDrawable stretches plain layers to its bounds; centered, the icon
                // keeps its own size on top of the shaped background.
                Drawable navigationIcon = toolbar.getNavigationIcon();

                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), ViewUtils.drawableToBitmap(navigationIcon));
                bitmapDrawable.setGravity(Gravity.CENTER);

                LayerDrawable layerDrawable = getLayerDrawable(bitmapDrawable, getMenuHamBurgerTopDrawableId(), bgColor, textColor);
                if (layerDrawable != null) {
                    toolbar.setNavigationIcon(layerDrawable);
                }
            }
        }
    }

    /**
     * Picks the background shape for menu icons from app_bar_top_button_type: SQUARE and
     * ROUND_RECT have their own shapes, and every other type keeps the circle.
     */
    private int getMenuTopDrawableId() {
        int circleBg = R.drawable.menu_circle_shape_bg;

        switch (appHomeThemeConfig.common.app_bar_top_button_type) {
            case SQUARE:
                circleBg = R.drawable.menu_rect_shape_bg;
                break;
            case ROUND_RECT:
                circleBg = R.drawable.menu_round_rect_shape_bg;
                break;
        }

        return circleBg;
    }

    /**
     * Same choice as getMenuTopDrawableId, but with the hamburger variants of each shape for the
     * navigation icon.
     */
    private int getMenuHamBurgerTopDrawableId() {
        int circleBg = R.drawable.menu_hamburger_circle_shape_bg;

        switch (appHomeThemeConfig.common.app_bar_top_button_type) {
            case SQUARE:
                circleBg = R.drawable.menu_hamburger_rect_shape_bg;
                break;
            case ROUND_RECT:
                circleBg = R.drawable.menu_hamburger_round_rect_shape_bg;
                break;
        }

        return circleBg;
    }

    /**
     * Builds a two-layer icon: a shape filled with bgColor underneath and the icon tinted with
     * textColor on top. Returns null when dIcon is null. circleBg must resolve to a shape
     * drawable, since it is cast to GradientDrawable.
     */
    public LayerDrawable getLayerDrawable(Drawable dIcon, @DrawableRes int circleBg, int bgColor, int textColor) {
        LayerDrawable layerDrawable = null;
        if (dIcon != null) {
            Drawable[] layers = new Drawable[2];

            GradientDrawable dCircleBg = (GradientDrawable) ContextCompat.getDrawable(mContext, circleBg);
            dCircleBg.setColor(bgColor);
            layers[0] = dCircleBg;

            // SRC_ATOP recolors only the icon's opaque pixels, keeping its outline and
            // transparency.
            dIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

            layers[1] = dIcon;

            layerDrawable = new LayerDrawable(layers);
        }
        return layerDrawable;
    }

    @Override
    public void loadFromStorage(){
        super.loadFromStorage();

        // With a null catalog nothing below runs, so listUI, products, categories and both assets
        // keep their earlier values.
        if (catalog != null) {
            assetHomeBackground = DatabaseClient.getAssetImage(mContext, catalogId, AssetImageSlug.APP_HOME_BACKGROUND);
            assetHomeImage = DatabaseClient.getAssetImage(mContext, catalogId, AssetImageSlug.APP_HOME_IMAGE);

            // Cleared before refilling so that a repeated load does not append the same items
            // twice.
            listUI.clear();

            // Only the direct children of the catalog's root category are loaded.
            int category_id = catalog.root_category_id;

            products = DatabaseClient.getProducts(mContext, catalogId, category_id);
            categories = DatabaseClient.getCategories(mContext, catalogId, category_id);

            // Without a sections order, products come before categories. Otherwise each section
            // appends its list in order, sections other than PRODUCTS and CATEGORIES add nothing,
            // and a section listed twice adds its items twice.
            if (sectionsOrder == null) {
                addItems(products);
                addItems(categories);
            } else {
                for (SectionsOrderParser.SectionsData section : sectionsOrder.ordersCategory) {
                    SectionsOrderParser.SECTION_ORDER_CATEGORY section_order_category = SectionsOrderParser.SECTION_ORDER_CATEGORY.getByName(section.order);
                    switch (section_order_category) {
                        case PRODUCTS:
                            addItems(products);
                            break;
                        case CATEGORIES:
                            addItems(categories);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Null and empty lists are skipped; items are appended in list order.
     */
    private void addItems(ArrayList<? extends ExpandableGridModel> list) {
        if (list != null && !list.isEmpty()) {
            listUI.addAll(list);
        }
    }

    @Override
    public void findView() {
        super.findView();

        ivHomeBackground = findViewById(R.id.home_background);
        // Depends on appHomeImagePos, so setupActivity must have run first.
        findViewHomeImage();
        rv = findViewById(R.id.recycler_view);
        tabLayout = findViewById(R.id.tab_layout);
    }

    /**
     * Looks up all three frames, then takes home_image and logo from inside the frame for the
     * configured position, since each frame holds its own pair. For TOP_EMPTY, or when that frame
     * is missing from the layout, ivHomeImage and ivLogo stay unset.
     */
    protected void findViewHomeImage(){
        flHomeImageEmpty = findViewById(R.id.home_image_empty);
        flHomeImageTop = findViewById(R.id.home_image_top);
        flHomeImageBottom = findViewById(R.id.home_image_bottom);

        switch (appHomeImagePos){
            case TOP:
                if (flHomeImageTop != null) {
                    ivHomeImage = flHomeImageTop.findViewById(R.id.home_image);
                    ivLogo = flHomeImageTop.findViewById(R.id.logo);
                }
                break;
            case BOTTOM:
                if (flHomeImageBottom != null) {
                    ivHomeImage = flHomeImageBottom.findViewById(R.id.home_image);
                    ivLogo = flHomeImageBottom.findViewById(R.id.logo);
                }
                break;
            case TOP_EMPTY:
                break;
        }
    }

    @Override
    public void configView() {
        super.configView();

        // The background view is shown only when an APP_HOME_BACKGROUND asset was loaded.
        if (assetHomeBackground != null) {
            ivHomeBackground.setVisibility(View.VISIBLE);
            ImageUtils.setImage(mContext, ivHomeBackground, assetHomeBackground.getImage(), "orig");
        } else {
            ivHomeBackground.setVisibility(View.GONE);
        }

        // Same margin on both ends of each axis, so the computeMargin example gives 54 px on the
        // left and 54 px on the right.
        rv.setPadding(rv_margin_horizontal, rv_margin_vertical, rv_margin_horizontal, rv_margin_vertical);

        configViewHomeImage();

        // A null or empty item list hides the bottom bar; otherwise the bar is cleared and rebuilt
        // on each configView call.
        ArrayList<AppBarBottomItems> app_bar_bottom_items = appHomeThemeConfig.common.app_bar_bottom_items;
        if (app_bar_bottom_items != null && !app_bar_bottom_items.isEmpty()) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.removeAllTabs();
            tabLayout.setBackgroundColor(getBottomActionBarBg());

            boolean allowCustomWidth = false;
            int customWidth = 0;

            // The fixed-or-scrollable choice counts the configured items before the permission
            // filter below: with app_bar_bottom_fixed_len 4 and five items, one of them CART
            // without the ORDER permission, only four tabs are added, yet the bar still scrolls.
            if (app_bar_bottom_items.size() <= appHomeThemeConfig.common.app_bar_bottom_fixed_len) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                allowCustomWidth = true;
                // Each scrollable tab is screen width / 3.6 wide, for example 1080 / 3.6 = 300 px,
                // so about 3.6 tabs fit across the screen.
                customWidth = Math.round( DeviceUtils.getPhoneWidth(mContext) / 3.6f);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            int tabIconResId;

            // divider of the last added tab, hidden after the loop
            View vDivider = null;

            int len = app_bar_bottom_items.size();
            int index = 0;
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            for (int i=0; i<len; i++) {
                final AppBarBottomItems appBarBottomItem = app_bar_bottom_items.get(i);
                // Reset for each item; a value of 0 means the item gets no tab. CART and MAPS get
                // an icon only when the matching permission is held.
                tabIconResId = 0;

                switch (appBarBottomItem) {
                    case ABOUT:
                        tabIconResId = R.drawable.icon_about;
                        break;
                    case FAVOURITES:
                        tabIconResId = R.drawable.icon_favourite;
                        break;
                    case SHARE:
                        tabIconResId = R.drawable.icon_share;
                        break;
                    case LOCATE_US:
                        tabIconResId = R.drawable.icon_locate_us;
                        break;
                    case ENQUIRY:
                        tabIconResId = R.drawable.icon_message;
                        break;
                    case MESSAGES:
                        tabIconResId = R.drawable.icon_messages;
                        break;
                    case CART:
                        if (hasPermissions(permissions, VirtuBoxPermission.ORDER)) {
                            tabIconResId = R.drawable.icon_cart;
                        }
                        break;
                    case MAPS:
                        if (hasPermissions(permissions, VirtuBoxPermission.MAP)) {
                            tabIconResId = R.drawable.icon_map;
                        }
                        break;
                }


                if (tabIconResId > 0) {
                    TabLayout.Tab tab = tabLayout.newTab();

                    // In scrollable mode the inflated view gets the fixed custom width; in fixed
                    // mode no layout params are set here.
                    View view = layoutInflater.inflate(R.layout.layout_bottom_tab_item, null, false);
                    if (allowCustomWidth) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(customWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(params);
                    }
                    ImageView imageView = view.findViewById(R.id.tab_image);
                    imageView.setImageResource(tabIconResId);
                    imageView.setColorFilter(getBottomActionBarText());

                    tab.setCustomView(view);
                    // Each tab's divider is colored, and vDivider keeps the most recent one so the
                    // last tab's divider can be hidden after the loop.
                    vDivider = view.findViewById(R.id.tab_divider);
                    vDivider.setBackgroundColor(getBottomActionBarDividerColor());

                    // The click is handled on the custom view and switches on the item captured
                    // for this tab. Most cases log an analytics event with the BOTTOM_ACTION_BAR
                    // trigger before launching; SHARE and ENQUIRY instead hand the page and
                    // trigger to their helper.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (appBarBottomItem) {
                                case ABOUT:
                                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CATALOG_ABOUT, mPage,
                                            AnalyticsConstants.TRIGGER.BOTTOM_ACTION_BAR), catalog);
                                    launchActivity(AboutCatalogActivity.class);
                                    break;
                                case FAVOURITES:
                                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.FAVOURITE, mPage,
                                            AnalyticsConstants.TRIGGER.BOTTOM_ACTION_BAR), catalog);
                                    IntentUtils.launchRecentItemActivity(BaseLeftDrawerActionOverActivity.this, catalog.id, 0, SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.FAVOURITES.name, catalog.theme);
                                    break;
                                case SHARE:
                                    ShareUtils.shareCatalog(mContext, catalog, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CATALOG_SHARE, mPage,
                                            AnalyticsConstants.TRIGGER.BOTTOM_ACTION_BAR));
                                    break;
                                case LOCATE_US:
                                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CATALOG_ADDRESS_LIST, mPage,
                                            AnalyticsConstants.TRIGGER.BOTTOM_ACTION_BAR), catalog);
                                    launchActivity(LocateUsListActivity.class);
                                    break;
                                case ENQUIRY:
                                    IntentUtils.launchEnquiryIntent(BaseLeftDrawerActionOverActivity.this, catalog, null, EnquiryType.CATALOG, mTheme, mPage,
                                            AnalyticsConstants.TRIGGER.BOTTOM_ACTION_BAR);
                                    break;
                                case MESSAGES:
                                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.MESSAGE_LIST, mPage,
                                            AnalyticsConstants.TRIGGER.BOTTOM_ACTION_BAR), catalog);
                                    // Messages go through a login check, with
                                    // RC_LOGIN_WITH_MESSAGES as the request code for that path.
                                    checkLoginAndLaunchActivity(MessagesActivity.class, LoginUtils.RC_LOGIN_WITH_MESSAGES);
                                    break;
                                case CART:
                                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CART_ITEMS, mPage,
                                            AnalyticsConstants.TRIGGER.BOTTOM_ACTION_BAR), catalog);
                                    IntentUtils.launchCart(mContext, catalog);
                                    break;
                                case MAPS:
                                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAP_LIST, mPage,
                                            AnalyticsConstants.TRIGGER.BOTTOM_ACTION_BAR), catalog);
                                    launchActivity(NavigationMapListActivity.class);
                                    break;
                            }
                        }
                    });

                    // index grows only for tabs that are actually added, so positions stay
                    // contiguous even when items are skipped.
                    tabLayout.addTab(tab, index++);
                }
            }

            // Hides the last added tab's divider so none trails the bar; stays null when no tab
            // was added.
            if (vDivider != null) {
                vDivider.setVisibility(View.GONE);
            }

        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Hides all three frames first, so that only the frame matching appHomeImagePos is visible, at
     * homeImageHeight. TOP_EMPTY shows the empty frame at that height with no image loaded.
     */
    protected void configViewHomeImage(){
        if (flHomeImageEmpty != null) {
            flHomeImageEmpty.setVisibility(View.GONE);
        }
        if (flHomeImageTop != null) {
            flHomeImageTop.setVisibility(View.GONE);
        }
        if (flHomeImageBottom != null) {
            flHomeImageBottom.setVisibility(View.GONE);
        }

        switch (appHomeImagePos){
            case TOP:
                if (flHomeImageTop != null) {
                    flHomeImageTop.setVisibility(View.VISIBLE);
                    flHomeImageTop.getLayoutParams().height = homeImageHeight;
                    setHomeImage();
                }
                break;
            case BOTTOM:
                if (flHomeImageBottom != null) {
                    flHomeImageBottom.setVisibility(View.VISIBLE);
                    flHomeImageBottom.getLayoutParams().height = homeImageHeight;
                    setHomeImage();
                }
                break;
            case TOP_EMPTY:
                if (flHomeImageEmpty != null) {
                    flHomeImageEmpty.setVisibility(View.VISIBLE);
                    flHomeImageEmpty.getLayoutParams().height = homeImageHeight;
                }
                break;
        }
    }

    /**
     * Prefers the APP_HOME_IMAGE asset; without it, the catalog logo is shown instead. Called only
     * for TOP and BOTTOM, where findViewHomeImage has set both views.
     */
    private void setHomeImage(){
        if (assetHomeImage == null) {
            ivHomeImage.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
            ImageUtils.setImage(mContext, ivLogo, catalog.logo(), "md");
        } else {
            ivLogo.setVisibility(View.GONE);
            ivHomeImage.setVisibility(View.VISIBLE);
            ImageUtils.setImage(mContext, ivHomeImage, assetHomeImage.getImage(), "md");
        }
    }

    /**
     * Products open the product screen along with the ids of all root products in list order;
     * categories open CategoryActivity for that category with a slide transition; any other model
     * type is ignored.
     */
    protected void itemClick(ExpandableGridModel model) {
        if (model instanceof DBProductModel) {
            DBProductModel product = (DBProductModel) model;

            // Stays empty when products is null or empty.
            ArrayList<Integer> productIds = new ArrayList<>();
            if (products != null && !products.isEmpty()) {
                DBProductModel p;
                for (int len = products.size(), i = 0; i < len; i++) {
                    p = products.get(i);
                    productIds.add(p.id);
                }
            }

            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.LIST), product);
            IntentUtils.launchProductActivity(this, mTheme, mPage, catalog, product, catalog.theme, productIds);
        } else if (model instanceof DBCategoryModel) {
            DBCategoryModel category = (DBCategoryModel) model;

            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CATEGORY, mPage, AnalyticsConstants.TRIGGER.LIST), category);

            Intent intent = ThemeUtils.getIntent(getApplicationContext(), CategoryActivity.class, catalog.theme);
            intent.putExtra("catalogId", catalogId);
            intent.putExtra("categoryId", category.id);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Passed to setupActivity as the log class for this screen.
     */
    protected abstract String getLogClass();

    @Override
    protected ActionBarDrawerToggle getDrawerToggle() {
        // onDrawerSlide always forwards an offset of 0, so the toggle icon does not animate while
        // the drawer slides.
        return new ActionBarDrawerToggle(
                this, /* host Activity */
                dlDrawerLayout, /* DrawerLayout object */
                R.string.txt_open,   /* "open drawer" description */
                R.string.txt_close  /* "close drawer" description */
        ) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, 0);
            }
        };
    }

    @Override
    public void setListener() {
        super.setListener();

        // Only a HomeBaseAdapter gets the callback; if no adapter is set yet, no click handling is
        // attached. The position argument is ignored.
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter instanceof HomeBaseAdapter) {
            HomeBaseAdapter homeBaseAdapter = (HomeBaseAdapter) adapter;
            homeBaseAdapter.setCallback(new HomeBaseAdapter.Callback() {
                @Override
                public void onClick(ExpandableGridModel model, int position) {
                    itemClick(model);
                }
            });
        }
    }

}
