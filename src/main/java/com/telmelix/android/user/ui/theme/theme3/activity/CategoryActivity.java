/*
 * Shows one category of a catalog as an expandable list. loadFromStorage reads the catalog,
 * category, subcategories, products, banners, videos, cart rows and permissions from the local
 * database. The later hooks read those fields: configView builds the list header with banners, a
 * video section and call-to-action icons, and updateUI fills one group per non-empty section in
 * the order the catalog's sections order gives. Group data is mutated in place in lists the
 * adapters already hold. Video download callbacks come back through VideoHelper.VideoFileListener
 * and only refresh the video list.
 */
package com.telmelix.android.user.ui.theme.theme3.activity;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.BadgeUtils;
import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.model.ui.CtaModel;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.GroupModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.helper.BannerLayoutHelper;
import com.telmelix.android.user.ui.theme.theme1.adapter.VideoAdapter;
import com.telmelix.android.user.ui.theme.theme3.adapter.ExpandableListAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

/**
 * Acts as its own VideoHelper listener, so every download state change reported for this screen
 * ends in notifyVideoAdapter.
 */
public class CategoryActivity extends BaseTheme3Activity implements VideoHelper.VideoFileListener {
    private static final String LOG_CLASS = "CategoryActivity-Theme3";

    /**
     * Both ids come from intent extras and stay 0 when an extra is missing; the database lookups
     * then simply find nothing.
     */
    private int catalogId = 0;
    private int categoryId = 0;
    private DBCatalogModel catalog;
    private DBCategoryModel category;
    /**
     * Only the size of this list is used, as the cart badge count.
     */
    private ArrayList<DBCartModel> cartItems;
    private ArrayList<DBPermissionModel> permissions;
    /**
     * Set only in onCreateOptionsMenu, and only when the cart item is shown, so the badge code can
     * treat null as "no cart menu".
     */
    private MenuItem miCart;
    private ArrayList<DBImageModel> banners = new ArrayList<>();
    /**
     * Parsed from the catalog's sections_order and sections_hidden; its ordersCategory decides
     * which groups appear and in what order.
     */
    private SectionsOrderParser.SectionsOrder sectionsOrder;
    private ArrayList<DBProductModel> products = new ArrayList<>();
    private ArrayList<DBCategoryModel> categories = new ArrayList<>();
    /**
     * Both UI lists are stored as values in dataMap, so they are cleared and refilled rather than
     * replaced to keep the same instances the map holds.
     */
    private ArrayList<ExpandableGridModel> productsForUI = new ArrayList<>();
    private ArrayList<ExpandableGridModel> categoriesForUI = new ArrayList<>();
    private BannerLayoutHelper bannerLayoutHelper;

    /**
     * Inflated once and kept, so repeated findView and configView calls reuse the same header
     * view.
     */
    private LinearLayout llHeader;
    /**
     * groups and dataMap are handed to the adapter at construction, which is why later code clears
     * and refills them instead of assigning new collections.
     */
    private ArrayList<GroupModel> groups = new ArrayList<>();
    private Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap = new HashMap<>();
    private ExpandableListView elv;
    private ExpandableListAdapter adapter;

    private ArrayList<DBVideoModel> videos = new ArrayList<>();
    /**
     * The list VideoAdapter displays; populateVideos rebuilds it from videos.
     */
    private ArrayList<DBVideoModel> videosForUI = new ArrayList<>();
    private VideoAdapter videoAdapter;

    private LinearLayout llSectionVideos;
    private LinearLayout llVideoHeader;
    private TextView tvHeadVideos;
    private View vShadowVideos;
    private RecyclerView rvVideos;

    private ImageView ivPhone;
    private ImageView ivEnquiry;
    private ImageView ivCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen hides the default title and shows a back-home action, handled by
        // onActionBackHome.
        ArrayList<BaseActivity.TAG> mTags = new ArrayList<>(2);
        mTags.add(TAG.NO_TITLE);
        mTags.add(TAG.ACTION_BACK_HOME);

        setupActivity(LOG_CLASS, R.layout.theme3_activity_category, theme, AnalyticsConstants.PAGE.CATEGORY, mTags);
    }

    @Override
    protected boolean isSupportActionBackHomeClick() {
        return true;
    }

    @Override
    protected void onActionBackHome() {
        super.onActionBackHome();
        // Going back home opens the owning catalog's screen with the same theme and page.
        IntentUtils.launchCatalog(this, catalog, mTheme, mPage);
    }

    @Override
    public void readIntent() {
        super.readIntent();
        catalogId = getIntent().getIntExtra("catalogId", 0);
        categoryId = getIntent().getIntExtra("categoryId", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        if (catalog != null) {
            // Only parsed when the catalog exists; without a catalog isValidActivity fails, so
            // sectionsOrder is not read.
            sectionsOrder = SectionsOrderParser.parse(catalog.sections_order, catalog.sections_hidden);
        }
        cartItems = DatabaseClient.getCarts(mContext, catalogId);
        permissions = DatabaseClient.getPermissions(mContext, catalogId);
        category = DatabaseClient.getCategory(mContext, catalogId, categoryId);
        banners = DatabaseClient.getCategoryBanners(mContext, catalogId, categoryId);
        products = DatabaseClient.getProducts(mContext, catalogId, categoryId);

        categories = DatabaseClient.getCategories(mContext, catalogId, categoryId);

        // The previous helper goes through stopAndReturnNull before the new one replaces it, so a
        // repeated load keeps a single helper.
        bannerLayoutHelper = BannerLayoutHelper.stopAndReturnNull(bannerLayoutHelper);
        bannerLayoutHelper = new BannerLayoutHelper(this, catalog, category, banners, mTheme, mPage);

        videos = DatabaseClient.getVideosByCategoryId(mContext, catalogId, categoryId);
    }

    @Override
    public boolean isValidActivity() {
        // The other hooks dereference catalog and category without checks, so both must have been
        // found.
        return category != null && catalog != null;
    }

    @Override
    public void configData() {
        super.configData();

        // The root category takes the catalog's colors and title as they are; any other category
        // uses its own colors with the catalog's as fallback, and its own title.
        if (catalog.root_category_id == category.id) {
            mColorBG = catalog.theme_bg_color;
            mColorText = catalog.theme_text_color;
            mColorScreen = catalog.theme_screen_color;
            mPageTitle = catalog.title;
        } else {
            mColorBG = StringUtils.getThemeColor(category.theme_bg_color, catalog.theme_bg_color);
            mColorText = StringUtils.getThemeColor(category.theme_text_color, catalog.theme_text_color);
            mColorScreen = StringUtils.getThemeColor(category.theme_screen_color, catalog.theme_screen_color);
            mPageTitle = category.title;
        }
    }

    @Override
    public void findView() {
        // Created once; the header holds the banners and video section, while the list and CTA
        // icons come from the activity layout below.
        if (llHeader == null) {
            llHeader = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.exp_header_category, null, false);
        }
        bannerLayoutHelper.findView(llHeader.findViewById(R.id.exp_header));

        llSectionVideos = (LinearLayout) llHeader.findViewById(R.id.sectionVideos);

        llVideoHeader = (LinearLayout) llHeader.findViewById(R.id.layout_header_container);
        tvHeadVideos = (TextView) llHeader.findViewById(R.id.text_videos);
        rvVideos = (RecyclerView) llHeader.findViewById(R.id.videos);
        vShadowVideos = llHeader.findViewById(R.id.shadow_videos);

        elv = (ExpandableListView) findViewById(R.id.expandable_list_view);
        ivPhone = (ImageView) findViewById(R.id.cta_phone);
        ivCart = (ImageView) findViewById(R.id.cta_cart);
        ivEnquiry = (ImageView) findViewById(R.id.cta_enquiry);
    }

    @Override
    public void configView() {
        // Removing before adding keeps a repeated configView from attaching the header twice.
        elv.removeHeaderView(llHeader);
        elv.addHeaderView(llHeader);

        bannerLayoutHelper.configView();

        // The adapter is built only on the first call; later calls just refresh its colors.
        if (adapter == null) {
            adapter = new ExpandableListAdapter(mContext, catalog, groups, dataMap, mTheme, mPage);
            elv.setAdapter(adapter);
        }
        adapter.setThemeBgColor(getThemeBGColor());
        adapter.setThemeTextColor(getThemeTextColor());

        // Category heading first, catalog heading as fallback; an empty result hides the video
        // heading row.
        String videoHeading = StringUtils.getStringWithFallbacks(mContext, category.getHeading(HeadingUtils.HeadingCategory.VIDEO), catalog.getHeading(HeadingUtils.HeadingCategory.VIDEO));
        if (TextUtils.isEmpty(videoHeading)) {
            llVideoHeader.setVisibility(View.GONE);
        } else {
            llVideoHeader.setVisibility(View.VISIBLE);
            tvHeadVideos.setText(videoHeading);
            setThemeBGColor(vShadowVideos);
        }

        // Initial visibility by permission alone; populateVideos later hides the section too when
        // there are no videos.
        if (hasPermissions(permissions, VirtuBoxPermission.VIDEO)) {
            llSectionVideos.setVisibility(View.VISIBLE);
        } else {
            llSectionVideos.setVisibility(View.GONE);
        }

        // A new VideoAdapter is made on each call, while the divider is added only while no layout
        // manager is set yet, so dividers do not pile up on repeat calls.
        videoAdapter = new VideoAdapter(mContext, videosForUI);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        if (rvVideos.getLayoutManager() == null) {
            rvVideos.addItemDecoration(new DividerItemDecoration(mContext, ((LinearLayoutManager) mLayoutManager).getOrientation()));
        }
        rvVideos.setLayoutManager(mLayoutManager);
        rvVideos.setAdapter(videoAdapter);

        // reCheck is given this activity as listener, so the video states it reports come back
        // through the callbacks below.
        VideoHelper.getInstance(mContext).reCheck(videos, catalog.id, this);

        // CTA icons need both the CALL_TO_ACTION permission and the catalog flag. The phone shows
        // when either the category or the catalog has a number, the enquiry icon always shows, and
        // the cart icon is hidden in both branches.
        if (hasPermissions(permissions, VirtuBoxPermission.CALL_TO_ACTION) && catalog.is_cta_category_enabled) {
            ivPhone.setVisibility(TextUtils.isEmpty(category.phone) && TextUtils.isEmpty(catalog.phone)
                    ? View.GONE : View.VISIBLE);
            ivCart.setVisibility(View.GONE);
            ivEnquiry.setVisibility(View.VISIBLE);
        } else {
            ivPhone.setVisibility(View.GONE);
            ivCart.setVisibility(View.GONE);
            ivEnquiry.setVisibility(View.GONE);
        }

        int defaultBgColor = getThemeBGColor();
        int defaultIconColor = getThemeTextColor();
        // Icon colors take the category's CTA settings first, then the catalog's, then the
        // screen's theme colors.
        CtaModel primary = category.getCtaModel();
        CtaModel secondary = catalog.getCtaModel();
        ViewUtils.setCtaThemeColor(ivPhone, primary, secondary, defaultBgColor, defaultIconColor);
        ViewUtils.setCtaThemeColor(ivCart, primary, secondary, defaultBgColor, defaultIconColor);
        ViewUtils.setCtaThemeColor(ivEnquiry, primary, secondary, defaultBgColor, defaultIconColor);

    }

    @Override
    public void setListener() {
        // One listener covers both kinds of children; the model's runtime type decides whether a
        // product or a subcategory is opened.
        adapter.setOnChildClickListener(new ExpandableListAdapter.ChildClickListener() {
            @Override
            public void onClick(ExpandableGridModel model, int groupPosition, int childPosition) {
                if (model instanceof DBProductModel) {
                    DBProductModel product = (DBProductModel) model;
                    // Collects the ids of all displayed products in group order and passes them
                    // with the tapped product. The cast holds because productsForUI is filled only
                    // with product clones.
                    ArrayList<Integer> productIds = new ArrayList<>();
                    if (!productsForUI.isEmpty()) {
                        for (int i = 0, len = productsForUI.size(); i < len; i++) {
                            DBProductModel p = (DBProductModel) productsForUI.get(i);
                            productIds.add(p.id);
                        }
                    }
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme,
                            AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.GRID), product);
                    IntentUtils.launchProductActivity(CategoryActivity.this, mTheme, mPage, catalog, product, catalog.theme, productIds);
                } else if (model instanceof DBCategoryModel) {
                    // This local shadows the category field, so the analytics event and the new
                    // screen use the tapped subcategory.
                    DBCategoryModel category = (DBCategoryModel) model;
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme,
                            AnalyticsConstants.EVENT.CATEGORY, mPage, AnalyticsConstants.TRIGGER.GRID), category);
                    // Opens another instance of this activity for the same catalog with the
                    // child's id, sliding in from the right.
                    Intent intent = ThemeUtils.getIntent(CategoryActivity.this.getApplicationContext(),
                            CategoryActivity.class, catalog.theme);
                    intent.putExtra("catalogId", catalogId);
                    intent.putExtra("categoryId", category.id);
                    CategoryActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        bannerLayoutHelper.setListener();

        // Video listeners are attached only once configView has created the adapter.
        if (videoAdapter != null) {
            videoAdapter.setOnClickListener(new VideoAdapter.OnClickListener() {
                @Override
                public void onVideoStateClick(DBVideoModel video) {
                    // The tap's effect depends on the video's current state: start a download,
                    // play, or report progress; other states do nothing.
                    switch (video.state) {
                        case DOWNLOAD:
                            AnalyticsUtils.logEvent(
                                    mContext,
                                    new AnalyticsModel(mTheme,
                                            AnalyticsConstants.EVENT.VIDEO_DOWNLOAD, mPage, AnalyticsConstants.TRIGGER.LIST),
                                    video, category
                            );
                            // The download runs through VideoHelper with this activity as
                            // listener, so its outcome arrives in onSuccess, onFail, onDownloading
                            // or onAddedInQueue.
                            VideoHelper.getInstance(mContext).getVideoFile(video, catalog.id, CategoryActivity.this);
                            break;
                        case PLAY:
                            IntentUtils.launchVideoPlay(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video, category);
                            break;
                        case DOWNLOADING:
                            toast(R.string.msg_downloading);
                            break;
                        case ADDED_IN_QUEUE:
                            toast(R.string.msg_downloading_queue);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onViewClick(DBVideoModel video) {
                    IntentUtils.launchVideoDescription(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video, category);
                }
            });
        }

        // Same condition as in configView, so the click handlers exist only when the icons can be
        // visible.
        if (hasPermissions(permissions, VirtuBoxPermission.CALL_TO_ACTION) && catalog.is_cta_category_enabled) {
            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_PHONE, mPage, AnalyticsConstants.TRIGGER.CTA), category);
                    // The category's number wins; the catalog's is the fallback, and if both are
                    // empty the tap only logs the event.
                    String phone = TextUtils.isEmpty(category.phone) ? catalog.phone : category.phone;
                    if (!TextUtils.isEmpty(phone)) {
                        IntentUtils.launchCallIntent(mContext, phone);
                    }
                }
            });

            ivEnquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.launchEnquiryIntent(CategoryActivity.this, catalog, category, EnquiryType.CATEGORY, mTheme, mPage, AnalyticsConstants.TRIGGER.CTA);
                }
            });
        }
    }

    /**
     * The adapter refresh is posted to the UI thread whichever thread the download callback runs
     * on.
     */
    private void notifyVideoAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoAdapter != null) videoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateUI() {
        // Banners refresh first, then the expandable groups, then the video list.
        bannerLayoutHelper.updateUI();
        populateProductsAndCategories();
        populateVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner helper is stopped whenever the screen leaves the foreground.
        BannerLayoutHelper.stop(bannerLayoutHelper);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category, menu);

        // Titles come from LocalizeStringUtils rather than the menu resource.
        menu.findItem(R.id.search_product).setTitle(LocalizeStringUtils.getString(this, R.string.txt_search));

        MenuItem miCart = menu.findItem(R.id.action_cart);
        miCart.setTitle(LocalizeStringUtils.getString(this, R.string.txt_cart));
        // The cart item shows only with a loaded catalog and the ORDER permission; keeping the
        // item lets the badge be drawn on it.
        if (miCart != null && catalog != null && hasPermissions(permissions, VirtuBoxPermission.ORDER)) {
            miCart.setVisible(true);
            this.miCart = miCart;
            setBadgeCountInMenuCart();
        }

        return true;
    }

    /**
     * Draws the number of cart rows on the cart icon, for example 3 rows gives a badge of 3. The
     * icon is cast to LayerDrawable, so the menu resource must supply a layered icon.
     */
    private void setBadgeCountInMenuCart() {
        if (miCart != null && cartItems != null) {
            LayerDrawable icon = (LayerDrawable) miCart.getIcon();
            BadgeUtils.setBadgeCount(this, icon, getThemeBGColor(), getThemeTextColor(), cartItems.size());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        // Cart and search are handled here with analytics; any other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.action_cart:
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CART_ITEMS, mPage, AnalyticsConstants.TRIGGER.HEADER), category);
                IntentUtils.launchCart(mContext, catalog);
                isHandled = true;
                break;
            case R.id.search_product:
                IntentUtils.launchSearchSuggestion(mContext, catalog, mTheme, AnalyticsConstants.EVENT.CATEGORY_SEARCH, mPage, AnalyticsConstants.TRIGGER.HEADER);
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    /**
     * Rebuilds the groups in sections order. For example, an order of CATEGORIES then PRODUCTS
     * puts the subcategory group above the product group. A section whose list is empty adds no
     * group.
     */
    private void populateProductsAndCategories() {
        groups.clear();
        dataMap.clear();
        for (SectionsOrderParser.SectionsData section : sectionsOrder.ordersCategory) {
            SectionsOrderParser.SECTION_ORDER_CATEGORY section_order_category = SectionsOrderParser.SECTION_ORDER_CATEGORY.getByName(section.order);
            switch (section_order_category) {
                case PRODUCTS:
                    addProducts();
                    break;
                case CATEGORIES:
                    addCategories();
                    break;
            }
        }
        // The adapter reads groups and dataMap directly, so one notify after the rebuild shows the
        // new groups.
        adapter.notifyDataSetChanged();
    }

    private void addCategories() {
        // Refilled from the loaded categories on each call; the group is added only when at least
        // one subcategory exists, titled by the category heading with the catalog's as fallback.
        categoriesForUI.clear();
        for (DBCategoryModel category : categories) {
            categoriesForUI.add(category.clone());
        }
        if (categoriesForUI != null && categoriesForUI.size() > 0) {
            String groupNameCategories = StringUtils.getStringWithFallbacks(mContext,
                    category.getHeading(HeadingUtils.HeadingCategory.CATEGORY),
                    catalog.getHeading(HeadingUtils.HeadingCategory.CATEGORY));
            GroupModel group = new GroupModel(groupNameCategories);
            groups.add(group);
            dataMap.put(group, categoriesForUI);
        }
    }

    private void addProducts() {
        // Same pattern as addCategories: refill from products, then add a titled group only when
        // the list is non-empty.
        productsForUI.clear();
        for (DBProductModel product : products) {
            productsForUI.add(product.clone());
        }
        if (productsForUI != null && productsForUI.size() > 0) {
            String groupNameProducts = StringUtils.getStringWithFallbacks(mContext,
                    category.getHeading(HeadingUtils.HeadingCategory.PRODUCT),
                    catalog.getHeading(HeadingUtils.HeadingCategory.PRODUCT));
            GroupModel group = new GroupModel(groupNameProducts);
            groups.add(group);
            dataMap.put(group, productsForUI);
        }
    }

    private void populateVideos() {
        // Null entries in the loaded videos are skipped, so the UI list only holds clones of real
        // rows.
        videosForUI.clear();
        if (videos != null && !videos.isEmpty()) {
            for (DBVideoModel video : videos) {
                if (video != null)
                    videosForUI.add(video.clone());
            }
        }

        videoAdapter.notifyDataSetChanged();

        // The section stays visible only with the VIDEO permission and at least one video; either
        // missing hides it.
        if (hasPermissions(permissions, VirtuBoxPermission.VIDEO)) {
            if (videosForUI != null && videosForUI.size() > 0) {
                llSectionVideos.setVisibility(View.VISIBLE);
            } else {
                llSectionVideos.setVisibility(View.GONE);
            }
        } else {
            llSectionVideos.setVisibility(View.GONE);
        }
    }

    /**
     * Each download callback only refreshes the list; the adapter shows whatever state the video
     * models now carry.
     */
    @Override
    public void onSuccess(File videoFile) {
        notifyVideoAdapter();
    }

    @Override
    public void onFail(String reason) {
        notifyVideoAdapter();
    }

    @Override
    public void onDownloading() {
        notifyVideoAdapter();
    }

    @Override
    public void onAddedInQueue() {
        notifyVideoAdapter();
    }

    @Override
    protected void callApi() {
        super.callApi();

        // The catalog's title and updated_at are sent along with its id in the sync request.
        Bundle bundle = new Bundle();
        bundle.putString("title", catalog.title);
        bundle.putString("updated_at", catalog.updated_at);

        APIClient.syncCatalog(mContext, apiClientCallBack, catalog.id, bundle);
    }

    @Override
    protected boolean isValidApiTag(APITag tag) {
        // Only catalog sync responses are treated as meant for this screen.
        return tag == APITag.CATALOG_SYNC;
    }

    @Override
    protected int getCatalogId() {
        // -1 stands for "no catalog loaded".
        return catalog != null ? catalog.id : -1;
    }

    @Override
    protected int getTypeId() {
        // The category id from the intent serves as this screen's type id.
        return categoryId;
    }
}
