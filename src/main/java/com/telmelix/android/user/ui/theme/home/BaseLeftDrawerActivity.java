/*
 * Builds a catalog's home screen around a left navigation drawer and an action-bar menu, plugging
 * into the lifecycle hooks of BaseHomeThemeActivity. loadFromStorage reads addresses, cart items,
 * videos, maps and pending form responses for catalogId into fields. findView and configView bind
 * and style the drawer views. updateUI then calls populateDrawer, which turns those fields and the
 * catalog's permissions into UIDrawerModel rows and creates the ActionBarDrawerToggle. Taps on
 * drawer rows and action-bar items log an analytics event and open the matching screen, so the
 * toggle must exist before menu or configuration callbacks reach it.
 */
package com.telmelix.android.user.ui.theme.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.BadgeUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBFormResponseModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.SettingsActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.AboutCatalogActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.BroadcastsActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.CatalogSettingsActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.LocateUsListActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.MessagesActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.NavigationMapListActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.OrderHistoryActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.OutboxListActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.VideoListActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.DrawerAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.LoginUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * Base activity for home view with drawer on left side
 */
public abstract class BaseLeftDrawerActivity extends BaseHomeThemeActivity {

    /**
     * Protected so subclasses can reach the drawer; the item click listener closes it after every
     * tap.
     */
    protected DrawerLayout dlDrawerLayout;
    private ImageView ivDrawerLogo;
    private TextView tvDrawerTitle;
    private ListView lvDrawerItems;

    /**
     * Created only in populateDrawer. onConfigurationChanged, and onOptionsItemSelected for ids it
     * does not handle itself, call it, so updateUI must have run first.
     */
    private ActionBarDrawerToggle abDrawerToggle;

    /**
     * Rows backing the drawer ListView, cleared and rebuilt on each populateDrawer. The click
     * listener indexes this list by the tapped position, so it must stay in the same order as the
     * list given to the adapter.
     */
    private ArrayList<UIDrawerModel> drawerItems = new ArrayList<>();

    /**
     * Loaded per catalog in loadFromStorage and may be null. Its size drives both the menu cart
     * badge and the count on the drawer's cart row.
     */
    protected ArrayList<DBCartModel> cartItems;
    private ArrayList<DBVideoModel> videos;
    private ArrayList<DBAddressModel> addresses;
    private ArrayList<DBMapModel> maps;
    /**
     * Number of pending form responses, or 0 when the query returns null. The outbox row appears
     * only when this is above 0.
     */
    private int outboxCount;
    /**
     * Kept only when the cart action is shown, so setBadgeCountInMenuCart has an item to redraw;
     * otherwise it stays null.
     */
    private MenuItem miCart;
    private TextView tvPoweredBy;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Enterprise and regular builds inflate different menu resources. Titles are set at
        // runtime through LocalizeStringUtils, and only the regular menu has its home item
        // retitled.
        if (AppUtils.isEnterpriseApp(mContext)) {
            getMenuInflater().inflate(R.menu.catalog_enterprise, menu);
            menu.findItem(R.id.search_product).setTitle(LocalizeStringUtils.getString(this, R.string.txt_search));
        } else {
            getMenuInflater().inflate(R.menu.catalog, menu);
            menu.findItem(R.id.search_product).setTitle(LocalizeStringUtils.getString(this, R.string.txt_search));
            menu.findItem(R.id.home).setTitle(LocalizeStringUtils.getString(this, R.string.txt_home));
        }

        // This local shadows the field. The cart item is shown and stored only when a catalog is
        // loaded and it grants the ORDER permission; otherwise it keeps whatever visibility the
        // menu resource gives it.
        MenuItem miCart = menu.findItem(R.id.action_cart);
        if (miCart != null) {
            if (catalog != null && hasPermissions(permissions, VirtuBoxPermission.ORDER)) {
                miCart.setTitle(LocalizeStringUtils.getString(this, R.string.txt_cart));
                miCart.setVisible(true);
                this.miCart = miCart;
                setBadgeCountInMenuCart();
            }
        }

        return true;
    }

    /**
     * Needs both the stored menu item and a loaded cart list, else it does nothing. The icon is
     * cast to LayerDrawable, so the cart icon resource must be a layer list. The badge is drawn in
     * the action bar's background and text colors, e.g. 3 cart items gives a badge of 3.
     */
    private void setBadgeCountInMenuCart() {
        if (miCart != null && cartItems != null) {
            LayerDrawable icon = (LayerDrawable) miCart.getIcon();
            BadgeUtils.setBadgeCount(this, icon, getTopActionBarBg(), getTopActionBarText(), cartItems.size());
        }
    }


    /**
     * Handles this screen's own menu ids first and returns true. Any other item, such as the
     * drawer indicator, goes to the drawer toggle, which opens or closes the drawer, and only then
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cart:
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CART_ITEMS, mPage, AnalyticsConstants.TRIGGER.HEADER), catalog);

                IntentUtils.launchCart(mContext, catalog);
                return true;
            case R.id.search_product:
                IntentUtils.launchSearchSuggestion(mContext, catalog, mTheme, AnalyticsConstants.EVENT.CATALOG_SEARCH, mPage, AnalyticsConstants.TRIGGER.HEADER);
                return true;
            case R.id.settings:
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.APP_SETTINGS, mPage, AnalyticsConstants.TRIGGER.HEADER), catalog);
                // The settings intent is resolved for the catalog's theme, so catalog must be
                // non-null when this item is tapped.
                Intent intent = ThemeUtils.getIntent(mContext, SettingsActivity.class, catalog.theme);
                startActivity(intent);
                return true;
            case R.id.home:
                launchTelmeLixHomeActivity(AnalyticsConstants.TRIGGER.HEADER);
                return true;
        }

        if (abDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        abDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The superclass loads first, then each query is scoped to catalogId. Null results are kept as
     * null and handled by the null checks in populateDrawer and setBadgeCountInMenuCart.
     */
    @Override
    public void loadFromStorage() {
        super.loadFromStorage();
        addresses = DatabaseClient.getAddresses(mContext, catalogId);
        cartItems = DatabaseClient.getCarts(mContext, catalogId);
        videos = DatabaseClient.getVideos(mContext, catalogId);
        maps = DatabaseClient.getMaps(mContext, catalogId);
        ArrayList<DBFormResponseModel> pendingFormResponses = DatabaseClient.getPendingFormResponses(mContext, catalogId);
        outboxCount = pendingFormResponses == null ? 0 : pendingFormResponses.size();
    }

    @Override
    public void findView() {
        // The superclass binds its views first. The layout must contain every drawer id below, or
        // the later casts and calls fail.
        super.findView();
        dlDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ivDrawerLogo = (ImageView) findViewById(R.id.drawer_logo);
        tvDrawerTitle = (TextView) findViewById(R.id.drawer_title);
        lvDrawerItems = (ListView) findViewById(R.id.drawer_items);
        tvPoweredBy = (TextView) findViewById(R.id.powered_by);
    }

    @Override
    public void configView() {
        super.configView();
        tvPoweredBy.setText(LocalizeStringUtils.getString(mContext, R.string.msg_powered_by));
        // Hides the divider after the last drawer row and makes the overscroll area below the list
        // transparent.
        lvDrawerItems.setFooterDividersEnabled(false);
        lvDrawerItems.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setListener() {
        // The tapped position is used directly as an index into drawerItems, which holds only
        // while the list has no header views.
        lvDrawerItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIDrawerModel drawer = drawerItems.get(position);
                // Each tag that populateDrawer can add has a case here. The analytics event uses
                // the MENU trigger, while the same actions in onOptionsItemSelected use HEADER.
                switch (drawer.tag) {
                    case ABOUT:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CATALOG_ABOUT, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        launchActivity(AboutCatalogActivity.class);
                        break;
                    case FAVOURITES:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.FAVOURITE, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        // Favourites opens the recent-items screen for this catalog, passing 0 and
                        // the FAVOURITES section name from SectionsOrderParser.
                        IntentUtils.launchRecentItemActivity(BaseLeftDrawerActivity.this, catalog.id, 0, SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.FAVOURITES.name, catalog.theme);
                        break;
                    case BROADCASTS:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.BROADCASTS, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        // Broadcasts, messages, outbox and order history go through
                        // checkLoginAndLaunchActivity, each with its own login request code.
                        // About, locate us, videos and maps open directly through launchActivity.
                        checkLoginAndLaunchActivity(BroadcastsActivity.class, LoginUtils.RC_LOGIN_WITH_BROADCASTS);
                        break;
                    case MESSAGES:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.MESSAGE_LIST, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        checkLoginAndLaunchActivity(MessagesActivity.class, LoginUtils.RC_LOGIN_WITH_MESSAGES);
                        break;
                    case OUTBOX:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.OUTBOX_LIST, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        checkLoginAndLaunchActivity(OutboxListActivity.class, LoginUtils.RC_LOGIN_WITH_OUTBOX);
                        break;
                    case CART:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CART_ITEMS, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        IntentUtils.launchCart(mContext, catalog);
                        break;
                    case ORDER_HISTORY:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.ORDER_HISTORY, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        checkLoginAndLaunchActivity(OrderHistoryActivity.class, LoginUtils.RC_LOGIN_WITH_ORDER_HISTORY);
                        break;
                    case SHARE:
                        // Sharing hands its analytics model to ShareUtils instead of logging it
                        // here.
                        ShareUtils.shareCatalog(mContext, catalog, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CATALOG_SHARE, mPage, AnalyticsConstants.TRIGGER.MENU));
                        break;
                    case MANAGE_CATALOG:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CATALOG_SETTINGS, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        // Builds the intent with the application context and passes the catalog id
                        // plus onBackLaunchCatalog set to true.
                        Intent intent1 = ThemeUtils.getIntent(getApplicationContext(), CatalogSettingsActivity.class, catalog.theme);
                        intent1.putExtra("catalogId", catalogId);
                        intent1.putExtra("onBackLaunchCatalog", true);
                        startActivity(intent1);
                        break;
                    case LOCATE_US:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.CATALOG_ADDRESS_LIST, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        launchActivity(LocateUsListActivity.class);
                        break;
                    case VIDEOS:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.VIDEO_LIST, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        launchActivity(VideoListActivity.class);
                        break;
                    case MAPS:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAP_LIST, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);

                        launchActivity(NavigationMapListActivity.class);
                        break;
                    case SETTINGS:
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(appHomeThemeId, mTheme, AnalyticsConstants.EVENT.APP_SETTINGS, mPage, AnalyticsConstants.TRIGGER.MENU), catalog);
                        Intent intent = ThemeUtils.getIntent(mContext, SettingsActivity.class, catalog.theme);
                        startActivity(intent);
                        break;
                }

                // Runs after every case, so the drawer is closed even when another activity is
                // being started.
                dlDrawerLayout.closeDrawers();
            }
        });
    }


    @Override
    public void updateUI() {
        // Each call rebuilds the whole drawer list, the adapter and the drawer toggle from the
        // current fields.
        super.updateUI();
        populateDrawer();
    }

    /**
     * Populates drawer list with items
     */
    private void populateDrawer() {
        // Unlike onCreateOptionsMenu, this does not check catalog for null, so a catalog must be
        // loaded before updateUI runs.
        DBImageModel logo = catalog.logo();
        ImageUtils.setImage(mContext, ivDrawerLogo, logo);
        tvDrawerTitle.setText(catalog.title);

        // Clearing first keeps repeated updateUI calls from duplicating rows.
        drawerItems.clear();
        // Rows are added in a fixed order, with conditional ones skipped. For example, a regular
        // build with ORDER permission, 2 pending forms and no videos, maps or addresses gives
        // About, Favourites, Messages, Outbox (2), Broadcasts, Cart, Order history, Share and
        // Manage, which is 9 rows.
        drawerItems.add(new UIDrawerModel(R.drawable.icon_about, R.string.txt_about, UIDrawerModel.TAG.ABOUT));
        drawerItems.add(new UIDrawerModel(R.drawable.icon_favourite, R.string.txt_favourites, UIDrawerModel.TAG.FAVOURITES));
        drawerItems.add(new UIDrawerModel(R.drawable.icon_messages, R.color.color_drawer_title, R.string.txt_messages, UIDrawerModel.TAG.MESSAGES));
        if (outboxCount > 0) {
            drawerItems.add(new UIDrawerModel(R.drawable.icon_outbox, R.string.txt_outbox, UIDrawerModel.TAG.OUTBOX, outboxCount));
        }

        drawerItems.add(new UIDrawerModel(R.drawable.icon_broadcast, R.string.txt_broadcasts, UIDrawerModel.TAG.BROADCASTS));
        if (hasPermissions(permissions, VirtuBoxPermission.ORDER)) {
            // The cart row shows the cart size, or 0 when no cart list was loaded. Order history
            // appears under the same ORDER permission.
            drawerItems.add(new UIDrawerModel(R.drawable.icon_cart, R.string.txt_cart, UIDrawerModel.TAG.CART, cartItems == null ? 0 : cartItems.size()));
            drawerItems.add(new UIDrawerModel(R.drawable.icon_order_history, R.string.txt_order_history, UIDrawerModel.TAG.ORDER_HISTORY));
        }
        // Videos and maps need both their permission and at least one loaded entry.
        if (hasPermissions(permissions, VirtuBoxPermission.VIDEO) && videos != null && !videos.isEmpty()) {
            drawerItems.add(new UIDrawerModel(R.drawable.icon_video, R.string.txt_videos, UIDrawerModel.TAG.VIDEOS));
        }
        if (hasPermissions(permissions, VirtuBoxPermission.MAP) && maps != null && !maps.isEmpty()) {
            drawerItems.add(new UIDrawerModel(R.drawable.icon_map, R.string.txt_maps, UIDrawerModel.TAG.MAPS));
        }

        drawerItems.add(new UIDrawerModel(R.drawable.icon_share, R.string.txt_share, UIDrawerModel.TAG.SHARE));
        // Locate us depends only on there being stored addresses; no permission is checked.
        if (addresses != null && !addresses.isEmpty()) {
            drawerItems.add(new UIDrawerModel(R.drawable.icon_locate_us, R.string.txt_locate_us, UIDrawerModel.TAG.LOCATE_US));
        }
        drawerItems.add(new UIDrawerModel(R.drawable.icon_manage_catalog, R.string.txt_manage, UIDrawerModel.TAG.MANAGE_CATALOG));

        if (AppUtils.isEnterpriseApp(mContext)) {
            // Settings sits in the drawer only for enterprise builds, which also get a settings
            // item through the enterprise menu.
            drawerItems.add(new UIDrawerModel(R.drawable.icon_settings, R.color.color_drawer_title, R.string.txt_settings, UIDrawerModel.TAG.SETTINGS));
        }
        // A new adapter is set on each rebuild rather than notifying the old one.
        DrawerAdapter adapter = new DrawerAdapter(this, drawerItems);
        lvDrawerItems.setAdapter(adapter);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        abDrawerToggle = getDrawerToggle();

        // Set the drawer toggle as the DrawerListener
        abDrawerToggle.setDrawerIndicatorEnabled(true);
        // Replaces any listener set by an earlier populateDrawer call, so only the newest toggle
        // receives drawer events.
        dlDrawerLayout.setDrawerListener(abDrawerToggle);

        // Matches the indicator to the drawer's current open or closed state after the toggle is
        // attached.
        abDrawerToggle.syncState();
    }

    /**
     * Protected hook so a subclass can supply its own toggle. The default passes the localized
     * open and close strings used as the toggle's accessibility descriptions.
     */
    protected ActionBarDrawerToggle getDrawerToggle() {
        return new ActionBarDrawerToggle(this, dlDrawerLayout, R.string.txt_open, R.string.txt_close);
    }
}
