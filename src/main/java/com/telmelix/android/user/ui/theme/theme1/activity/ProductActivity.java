/*
 * Shows one catalog product as a screen of optional sections (packages, description, data sets,
 * specifications, resources, videos, forms, scripts, navigation map, images, reference products
 * and categories), with call-to-action buttons and a cart menu item. loadFromStorage reads the
 * catalog, the product and each related list from the local database into fields. findView
 * inflates every section and attaches them to the content column in the catalog's section order,
 * and configView sets headings, permission-based visibility and the list adapters. setListener
 * wires the clicks, and updateUI copies the loaded lists into the *ForUI lists those adapters hold
 * and refreshes them; each step reads state left by the one before it, so they depend on running
 * in that order. Adding to the cart writes to the database and to a shared package-to-cart map
 * that every package list displays.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.BadgeUtils;
import com.telmelix.android.user.misc.util.DataSetUtils;
import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.ResourceUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBCompareGroupModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBFormModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBReferenceGroupModel;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBResourceTypeModel;
import com.telmelix.android.user.model.db.DBScriptModel;
import com.telmelix.android.user.model.db.DBSpecificationModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.model.ui.CtaModel;
import com.telmelix.android.user.model.ui.DataSetParser;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.model.ui.GroupModel;
import com.telmelix.android.user.model.ui.ProductMode;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.activity.ImageZoomActivity;
import com.telmelix.android.user.ui.base.helper.BannerLayoutHelper;
import com.telmelix.android.user.ui.theme.theme1.adapter.FormAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.PackageAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.ProductImageAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.ReferencePageAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.ResourceAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.ScriptAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.SpecificationAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.VideoAdapter;
import com.telmelix.android.user.ui.theme.theme1.dialog.AppAlertDialogs;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.LoginUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also serves as the VideoHelper.VideoFileListener for this screen's video downloads, so the four
 * callbacks near the end refresh the video list as download state changes.
 */
public class ProductActivity extends BaseTheme1Activity implements VideoHelper.VideoFileListener {

    /**
     * Passed to setupActivity as this screen's class label.
     */
    private static final String LOG_CLASS = "ProductActivity";
    private LayoutInflater inflater;
    /**
     * Both come from the launching intent's extras and are 0 when an extra is missing; they key
     * the database lookups in loadFromStorage.
     */
    private int catalogId, productId;
    private DBCatalogModel catalog;
    private DBProductModel product;
    private BannerLayoutHelper bannerLayoutHelper;
    /**
     * True unless the product's mode maps to ProductMode.NO_BANNER; when false, no
     * BannerLayoutHelper is created and configView shows the plain title view instead.
     */
    private boolean hasBanner;
    private DBCompareGroupModel compareGroup;
    /**
     * Products of the same compare group, fetched with 2 passed to the query; the compare icon
     * needs at least two of them.
     */
    private ArrayList<DBProductModel> compareGroupProducts;
    private ArrayList<DBImageModel> banners = new ArrayList<DBImageModel>();
    private ArrayList<DBPackageModel> packages = new ArrayList<DBPackageModel>();
    private ArrayList<DBPermissionModel> permissions;
    private ArrayList<DBSpecificationModel> specifications = new ArrayList<DBSpecificationModel>();
    private ArrayList<DBResourceModel> resources = new ArrayList<DBResourceModel>();
    private ArrayList<DBVideoModel> videos = new ArrayList<DBVideoModel>();
    private HashMap<Integer, DBResourceTypeModel> resourceTypesMap;
    /**
     * The populate methods clear and refill these same list instances and then notify adapters
     * that configView built from them, so the lists are changed in place rather than replaced.
     */
    private ArrayList<DBPackageModel> packagesForUI = new ArrayList<DBPackageModel>();
    private ArrayList<DBSpecificationModel> specificationsForUI = new ArrayList<DBSpecificationModel>();
    private ArrayList<DBResourceModel> resourcesForUI = new ArrayList<DBResourceModel>();
    private ArrayList<DBVideoModel> videosForUI = new ArrayList<DBVideoModel>();
    private ArrayList<DBFormModel> forms;
    private ArrayList<DBFormModel> formsForUI = new ArrayList<DBFormModel>();
    private ArrayList<DBScriptModel> scripts;
    private ArrayList<DBScriptModel> scriptsForUI = new ArrayList<DBScriptModel>();
    private DBMapModel map;
    private ArrayList<DBImageModel> images;
    private ArrayList<DBImageModel> imagesForUI = new ArrayList<DBImageModel>();
    private ArrayList<DBCartModel> cartItems;
    private ArrayList<DBReferenceGroupModel> referenceGroups;
    /**
     * Reference products and categories keyed by reference group id; loaded only when the catalog
     * has the PRODUCT_REFERENCE permission, otherwise left null.
     */
    private HashMap<Integer, ArrayList<DBProductModel>> refProducts;
    private HashMap<Integer, ArrayList<DBCategoryModel>> refCategories;
    /**
     * Maps a package id to that package's cart row, or to null when the package is not in the
     * cart. It is rebuilt on each load, handed to every PackageAdapter and updated by addInCart,
     * which treats a null entry as "insert" and a present one as "increment".
     */
    private HashMap<Integer, DBCartModel> mapCarts = new HashMap<Integer, DBCartModel>();
    private SectionsOrderParser.SectionsOrder sectionsOrder;
    private DBCurrencyModel currency;
    private ArrayList<DataSetParser.DataSet> dataSets;
    /**
     * prevDataSets holds the raw data-set string that was last parsed, and updateDataSets tells
     * populateDataSets to rebuild its views. Because they start as null and true, the first load
     * always parses the string and builds the views.
     */
    private String prevDataSets;
    private boolean updateDataSets = true;

    /**
     * Flat lists that mix GroupModel headers with each group's products or categories; populateRef
     * builds them and the reference adapters display them.
     */
    private ArrayList listRefProducts = new ArrayList();
    private ArrayList listRefCategories = new ArrayList();

    private ReferencePageAdapter adapterRefProducts, adapterRefCategories;

    /**
     * Stored only when the catalog has the ORDER permission, so that the badge can be refreshed
     * after an item is added to the cart.
     */
    private MenuItem miCart;
    private RelativeLayout rlBannerContent;
    private TextView tvTitle;
    private LinearLayout llContent;
    /**
     * Section containers inflated in findView; only those named in the catalog's product section
     * order are attached to llContent.
     */
    private LinearLayout
            llSectionPackages,
            llSectionDescription,
            llSectionDataSets,
            llSectionSpecifications,
            llSectionResources,
            llSectionVideos,
            llSectionForms,
            llSectionScripts,
            llSectionNavigationMaps,
            llNavigationMapContent,
            llSectionReferenceProducts,
            llSectionReferenceCategories,
            llSectionImages;
    private TextView tvHeadPackages, tvHeadDescription, tvHeadSpecifications, tvHeadResources, tvHeadVideos, tvHeadForms, tvHeadScripts, tvHeadImages, tvHeadNavigationMaps, tvDescription;
    private RecyclerView rvPackages, rvSpecifications, rvResources, rvVideos, rvForms, rvScripts, rvImages, rvRefProducts, rvRefCategories;
    /**
     * Shadow strips tinted with the theme background colour in configView.
     */
    private View vShadowDescription, vShadowSpecification, vShadowPackages, vShadowResources, vShadowVideos, vShadowForms, vShadowScripts, vShadowImages, vShadowNavigationMaps;
    private ImageView ivPhone, ivCart, ivEnquiry, ivMapLogo, ivTakeMeThere;
    private TextView tvMapTitle;

    private VideoAdapter videoAdapter;
    private FormAdapter formAdapter;
    private ScriptAdapter scriptAdapter;
    private ProductImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen shows no title text and supports the back-home action, which onActionBackHome
        // handles.
        ArrayList<BaseActivity.TAG> mTags = new ArrayList<BaseActivity.TAG>(2);
        mTags.add(BaseActivity.TAG.NO_TITLE);
        mTags.add(BaseActivity.TAG.ACTION_BACK_HOME);

        setupActivity(LOG_CLASS, R.layout.activity_product, theme, AnalyticsConstants.PAGE.PRODUCT, mTags);

        // Stamps the product as recently viewed with the current time each time the activity is
        // created; productId is 0 if the extra is missing.
        productId = getIntent().getIntExtra("productId", 0);
        DatabaseClient.updateProductRecentView(mContext, productId, TimeUtils.getCurrentTimeAsText());

        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Opts in to the back-home action so that onActionBackHome is called.
     */
    @Override
    protected boolean isSupportActionBackHomeClick() {
        return true;
    }

    @Override
    protected void onActionBackHome() {
        // After the base handling, opens the catalog screen for the catalog read in
        // loadFromStorage.
        super.onActionBackHome();
        //go catalog
        IntentUtils.launchCatalog(this, catalog, mTheme, mPage);
    }

    @Override
    public void readIntent() {
        super.readIntent();

        catalogId = getIntent().getIntExtra("catalogId", 0);
        productId = getIntent().getIntExtra("productId", 0);
    }

    @Override
    public void loadFromStorage() {

        // The screen needs both of these. Everything else is loaded only when both are found;
        // otherwise the other fields keep their previous values.
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        product = DatabaseClient.getProduct(mContext, catalogId, productId);

        if (product != null && catalog != null) {

            //banner
            hasBanner = ProductMode.getProductMode(product.mode) != ProductMode.NO_BANNER;

            //compare group
            compareGroup = DatabaseClient.getCompareGroup(mContext, product.catalog_id, product.compare_group_id);

            //compare group products
            compareGroupProducts = DatabaseClient.getCompareGroupProducts(mContext, product.catalog_id, product.compare_group_id, 2);

            //section order
            sectionsOrder = SectionsOrderParser.parse(catalog.sections_order, catalog.sections_hidden);

            //currency
            currency = DatabaseClient.getCurrency(mContext, product.catalog_id);

            // Banner images are read only for products shown with a banner; otherwise the list
            // keeps its earlier value.
            if (hasBanner) {

                banners = DatabaseClient.getProductBanners(mContext, catalogId, productId);
            }

            packages = DatabaseClient.getPackages(mContext, catalogId, productId);

            permissions = DatabaseClient.getPermissions(mContext, catalog.id);

            // Cleared first so that a reload drops carts of packages that are gone. Each non-null
            // package gets an entry even when its cart is null, and addInCart reads a null entry
            // as "not yet added".
            mapCarts.clear();
            if (packages != null && !packages.isEmpty()) {
                for (DBPackageModel pckg: packages) {
                    if (pckg != null) {
                        DBCartModel cart = DatabaseClient.getCart(mContext, pckg.catalog_id, pckg.id);
                        mapCarts.put(pckg.id, cart);
                    }
                }
            }
            specifications = DatabaseClient.getSpecifications(mContext, catalogId, productId);
            resources = DatabaseClient.getResources(mContext, catalogId, productId);
            videos = DatabaseClient.getVideosByProductId(mContext, catalogId, productId);
            forms = DatabaseClient.getProductForms(mContext, catalogId, productId);
            scripts = DatabaseClient.getProductScripts(mContext, catalogId, productId);
            // A point id of 0 or below means the product has no map, so map stays unset (null on
            // the first load) and configView hides the navigation map section.
            if(product.map_point_id > 0){
                map = DatabaseClient.getMapByPointId(mContext, catalogId, product.map_point_id);
            }


            // All cart rows of the catalog; the size of this list is the menu badge count.
            cartItems = DatabaseClient.getCarts(mContext, product.catalog_id);

            product.isFavourite = DatabaseClient.isProductInFavourites(mContext, productId);

            // Any banner helper from an earlier load is stopped and dropped before a new one is
            // made, so a reload does not leave an old banner running.
            bannerLayoutHelper = BannerLayoutHelper.stopAndReturnNull(bannerLayoutHelper);
            if (hasBanner) {
                bannerLayoutHelper = new BannerLayoutHelper(this, catalog, product, banners, mTheme, mPage);
            }

            //resource types
            resourceTypesMap = DatabaseClient.getResourceTypes(mContext);

            // Parses the data sets only when the raw string differs from the one last parsed. On
            // the first load prevDataSets is null, the comparison is false and parsing runs. A
            // later load with the same string keeps the parsed list and leaves updateDataSets as
            // populateDataSets last set it, so the views are not rebuilt.
            if (!product.datasets.equals(prevDataSets)) {
                dataSets = DataSetParser.parse(product.datasets);
                this.prevDataSets = product.datasets;
                this.updateDataSets = true;
            }

            images = DatabaseClient.getProductImages(mContext, catalogId, productId);



            // Reference groups and their pages are read only with the PRODUCT_REFERENCE
            // permission. Without it, refProducts and refCategories stay null and populateRef
            // leaves both reference sections hidden.
            if (hasPermissions(permissions, VirtuBoxPermission.PRODUCT_REFERENCE)) {
                referenceGroups = DatabaseClient.getReferenceGroups(mContext, catalogId);

                //ref-products
                refProducts = DatabaseClient.getReferenceProducts(mContext, catalogId, productId);
                refCategories = DatabaseClient.getReferenceCategories(mContext, catalogId, productId);
            }
        }

    }

    @Override
    public boolean isValidActivity() {
        // The screen is valid only when both the catalog and the product were found in
        // loadFromStorage.
        return product != null && catalog != null;
    }

    @Override
    public void configData() {
        super.configData();

        // StringUtils.getThemeColor resolves each theme colour from the product's value, with the
        // catalog's value passed as the second choice.
        mColorBG = StringUtils.getThemeColor(product.theme_bg_color, catalog.theme_bg_color);
        mColorText = StringUtils.getThemeColor(product.theme_text_color, catalog.theme_text_color);
        mColorScreen = StringUtils.getThemeColor(product.theme_screen_color, catalog.theme_screen_color);

        mPageTitle = product.title;
    }

    @Override
    public void findView() {
        // The banner content is shown and bound only when a banner helper exists; without one,
        // configView uses this layout's own title view.
        View bannerLayout = findViewById(R.id.banner_layout);
        rlBannerContent = (RelativeLayout) bannerLayout.findViewById(R.id.banner_content_layout);
        tvTitle = (TextView) bannerLayout.findViewById(R.id.title);

        if (bannerLayoutHelper != null) {
            rlBannerContent.setVisibility(View.VISIBLE);
            bannerLayoutHelper.findView(bannerLayout);
        }else{
            rlBannerContent.setVisibility(View.GONE);
        }

        llContent = (LinearLayout) findViewById(R.id.ll_content);

        // Each section is inflated with llContent as its layout parent but not attached. It gets
        // llContent's layout params yet joins the column only through the section order loop
        // below.
        View innerView;
        innerView = inflater.inflate(R.layout.activity_product_packages, llContent, false);
        llSectionPackages = (LinearLayout) innerView.findViewById(R.id.sectionPackages);
        tvHeadPackages = (TextView) innerView.findViewById(R.id.text_packages);
        rvPackages = (RecyclerView) innerView.findViewById(R.id.packages);
        vShadowPackages = innerView.findViewById(R.id.shadow_packages);

        innerView = inflater.inflate(R.layout.activity_product_description, llContent, false);
        llSectionDescription = (LinearLayout) innerView.findViewById(R.id.sectionDescription);
        tvHeadDescription = (TextView) innerView.findViewById(R.id.text_description);
        tvDescription = (TextView) innerView.findViewById(R.id.description);
        vShadowDescription = innerView.findViewById(R.id.shadow_description);

        // The data sets section is inflated only once. A repeated findView therefore keeps its
        // existing child views, and populateDataSets can skip rebuilding them.
        if (llSectionDataSets == null) {
            innerView = inflater.inflate(R.layout.activity_product_data_sets, llContent, false);
            llSectionDataSets = (LinearLayout) innerView.findViewById(R.id.sectionDataSets);
        }

        innerView = inflater.inflate(R.layout.activity_product_specification, llContent, false);
        llSectionSpecifications = (LinearLayout) innerView.findViewById(R.id.sectionSpecifications);
        tvHeadSpecifications = (TextView) innerView.findViewById(R.id.text_specifications);
        rvSpecifications = (RecyclerView) innerView.findViewById(R.id.specifications);
        vShadowSpecification = innerView.findViewById(R.id.shadow_specification);

        innerView = inflater.inflate(R.layout.activity_product_resources, llContent, false);
        llSectionResources = (LinearLayout) innerView.findViewById(R.id.sectionResources);
        tvHeadResources = (TextView) innerView.findViewById(R.id.text_resources);
        rvResources = (RecyclerView) innerView.findViewById(R.id.resources);
        vShadowResources = innerView.findViewById(R.id.shadow_resources);

        innerView = inflater.inflate(R.layout.activity_product_videos, llContent, false);
        llSectionVideos = (LinearLayout) innerView.findViewById(R.id.sectionVideos);
        tvHeadVideos = (TextView) innerView.findViewById(R.id.text_videos);
        rvVideos = (RecyclerView) innerView.findViewById(R.id.videos);
        vShadowVideos = innerView.findViewById(R.id.shadow_videos);

        innerView = inflater.inflate(R.layout.activity_product_forms, llContent, false);
        llSectionForms = (LinearLayout) innerView.findViewById(R.id.sectionForms);
        tvHeadForms = (TextView) innerView.findViewById(R.id.text_forms);
        rvForms = (RecyclerView) innerView.findViewById(R.id.forms);
        vShadowForms = innerView.findViewById(R.id.shadow_forms);

        innerView = inflater.inflate(R.layout.activity_product_scripts, llContent, false);
        llSectionScripts = (LinearLayout) innerView.findViewById(R.id.sectionScripts);
        tvHeadScripts = (TextView) innerView.findViewById(R.id.text_scripts);
        rvScripts = (RecyclerView) innerView.findViewById(R.id.scripts);
        vShadowScripts = innerView.findViewById(R.id.shadow_scripts);

        innerView = inflater.inflate(R.layout.activity_product_navigation_maps, llContent, false);
        llSectionNavigationMaps = (LinearLayout) innerView.findViewById(R.id.section_navigation_maps);
        llNavigationMapContent = (LinearLayout) innerView.findViewById(R.id.layout_navigation_map_content);
        tvHeadNavigationMaps = (TextView) innerView.findViewById(R.id.text_navigation_maps);
        ivMapLogo = (ImageView) innerView.findViewById(R.id.map_logo);
        tvMapTitle = (TextView) innerView.findViewById(R.id.map_title);
        ivTakeMeThere = (ImageView) innerView.findViewById(R.id.take_me_there);
        vShadowNavigationMaps = innerView.findViewById(R.id.shadow_navigation_maps);


        innerView = inflater.inflate(R.layout.activity_product_images, llContent, false);
        llSectionImages = (LinearLayout) innerView.findViewById(R.id.sectionImages);
        tvHeadImages = (TextView) innerView.findViewById(R.id.text_images);
        rvImages = (RecyclerView) innerView.findViewById(R.id.images);
        vShadowImages = innerView.findViewById(R.id.shadow_images);

        innerView = inflater.inflate(R.layout.activity_product_ref_products, llContent, false);
        llSectionReferenceProducts = (LinearLayout) innerView.findViewById(R.id.sectionRefProducts);
        // Both reference layouts use the same recycler_view id. Each lookup is made on its own
        // inflated view, so the two lists are kept apart.
        rvRefProducts = (RecyclerView) innerView.findViewById(R.id.recycler_view);

        innerView = inflater.inflate(R.layout.activity_product_ref_categories, llContent, false);
        llSectionReferenceCategories = (LinearLayout) innerView.findViewById(R.id.sectionRefCategories);
        rvRefCategories = (RecyclerView) innerView.findViewById(R.id.recycler_view);

        ivPhone = (ImageView) findViewById(R.id.cta_phone);
        ivCart = (ImageView) findViewById(R.id.cta_cart);
        ivEnquiry = (ImageView) findViewById(R.id.cta_enquiry);

        //section order
        for (SectionsOrderParser.SectionsData orderData : sectionsOrder.ordersProduct) {
            // Sections are attached in the catalog's product section order. A section left out of
            // that order is never added to the screen, whatever visibility it is given later.
            SectionsOrderParser.SECTION_ORDER_PRODUCT order = SectionsOrderParser.SECTION_ORDER_PRODUCT.getByName(orderData.order);
            switch (order) {
                case VIDEOS:
                    ViewUtils.addView(llContent, llSectionVideos);
                    break;
                case FORMS:
                    ViewUtils.addView(llContent, llSectionForms);
                    break;
                case SCRIPTS:
                    ViewUtils.addView(llContent, llSectionScripts);
                    break;
                case NAVIGATION_MAPS:
                    ViewUtils.addView(llContent, llSectionNavigationMaps);
                    break;
                case PACKAGES:
                    ViewUtils.addView(llContent, llSectionPackages);
                    break;
                case DESCRIPTION:
                    ViewUtils.addView(llContent, llSectionDescription);
                    break;
                case DATA_SETS:
                    ViewUtils.addView(llContent, llSectionDataSets);
                    break;
                case SPECIFICATION:
                    ViewUtils.addView(llContent, llSectionSpecifications);
                    break;
                case RESOURCES:
                    ViewUtils.addView(llContent, llSectionResources);
                    break;
                case IMAGES:
                    ViewUtils.addView(llContent, llSectionImages);
                    break;
                case REFERENCE_PRODUCTS:
                    ViewUtils.addView(llContent, llSectionReferenceProducts);
                    break;
                case REFERENCE_CATEGORIES:
                    ViewUtils.addView(llContent, llSectionReferenceCategories);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void configView() {
        // With a banner, the compare icon is shown only when isProductAllowComparision holds.
        // Without a banner, the title view shows the product title and is hidden when the title is
        // empty.
        if (bannerLayoutHelper != null)
        {
            bannerLayoutHelper.configView();

            if (bannerLayoutHelper.ivCompare != null) {
                if (isProductAllowComparision()) {
                    bannerLayoutHelper.ivCompare.setVisibility(View.VISIBLE);
                } else {
                    bannerLayoutHelper.ivCompare.setVisibility(View.GONE);
                }
            }
        } else {
            tvTitle.setVisibility(TextUtils.isEmpty(product.title) ? View.GONE : View.VISIBLE);
            tvTitle.setText(product.title);
        }

        // For each heading, getStringWithFallbacksCap is given the product's heading, then the
        // catalog's heading, then the built-in default string.
        tvHeadPackages.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(HeadingUtils.HeadingProduct.PACKAGE), catalog.getHeading(HeadingUtils.HeadingProduct.PACKAGE), R.string.txt_packages));
        tvHeadDescription.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(HeadingUtils.HeadingProduct.DESCRIPTION), catalog.getHeading(HeadingUtils.HeadingProduct.DESCRIPTION), R.string.txt_description));
        tvHeadSpecifications.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(HeadingUtils.HeadingProduct.SPECIFICATION), catalog.getHeading(HeadingUtils.HeadingProduct.SPECIFICATION), R.string.txt_specifications));
        tvHeadResources.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(HeadingUtils.HeadingProduct.RESOURCE), catalog.getHeading(HeadingUtils.HeadingProduct.RESOURCE), R.string.txt_resources));
        tvHeadVideos.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(HeadingUtils.HeadingProduct.VIDEO), catalog.getHeading(HeadingUtils.HeadingProduct.VIDEO), R.string.txt_videos));
        tvHeadForms.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(HeadingUtils.HeadingProduct.FORM), catalog.getHeading(HeadingUtils.HeadingProduct.FORM), R.string.txt_forms));
        tvHeadScripts.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(HeadingUtils.HeadingProduct.SCRIPT), catalog.getHeading(HeadingUtils.HeadingProduct.SCRIPT), R.string.txt_scripts));
        tvHeadImages.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(HeadingUtils.HeadingProduct.IMAGE), catalog.getHeading(HeadingUtils.HeadingProduct.IMAGE), R.string.txt_images));
        tvHeadNavigationMaps.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(HeadingUtils.HeadingProduct.MAP), catalog.getHeading(HeadingUtils.HeadingProduct.MAP), R.string.txt_map));

        if (StringUtils.isEmptyString(product.item_description)) {
            llSectionDescription.setVisibility(View.GONE);
        } else {
            // The auto-link mask is set before setText because TextView applies it when text is
            // set. Web, email, phone and map address text becomes tappable links in the link
            // colour.
            tvDescription.setLinkTextColor(ContextCompat.getColor(mContext, R.color.vp_link_color));
            tvDescription.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
            tvDescription.setText(product.item_description);
        }

        setThemeBGColor(vShadowDescription);
        setThemeBGColor(vShadowSpecification);
        setThemeBGColor(vShadowPackages);
        setThemeBGColor(vShadowResources);
        setThemeBGColor(vShadowVideos);
        setThemeBGColor(vShadowForms);
        setThemeBGColor(vShadowScripts);
        setThemeBGColor(vShadowImages);
        setThemeBGColor(vShadowNavigationMaps);

        // Permissions and section layouts are paired by index: RESOURCE with resources, VIDEO with
        // videos, FORM with forms, SCRIPT with scripts, and PRODUCT_REFERENCE twice, once for each
        // reference section. Both arrays must keep the same length and order.
        VirtuBoxPermission list[] = {VirtuBoxPermission.RESOURCE, VirtuBoxPermission.VIDEO, VirtuBoxPermission.FORM, VirtuBoxPermission.SCRIPT, VirtuBoxPermission.PRODUCT_REFERENCE, VirtuBoxPermission.PRODUCT_REFERENCE};
        LinearLayout arrayLayout[] = {
                llSectionResources,
                llSectionVideos,
                llSectionForms,
                llSectionScripts,
                llSectionReferenceProducts,
                llSectionReferenceCategories
        };
        // This sets only the permission-based visibility; the populate methods called from
        // updateUI hide sections again when their lists are empty.
        for (int i = 0, len = list.length; i < len; i++) {
            VirtuBoxPermission permission = list[i];
            LinearLayout llSection = arrayLayout[i];
            if (hasPermissions(permissions, permission)) {
                llSection.setVisibility(View.VISIBLE);
            } else {
                llSection.setVisibility(View.GONE);
            }
        }

        // The map section needs the MAP permission and a map loaded for the product's map point.
        if(hasPermissions(permissions, VirtuBoxPermission.MAP) && map != null){

            llSectionNavigationMaps.setVisibility(View.VISIBLE);
            ivMapLogo.setTag(1);
            // The map's own logo is preferred, then the catalog logo; with neither, the image view
            // is left unchanged.
            if(map.hasMapLogo()){
                ImageUtils.setImageMedium(mContext, ivMapLogo, map.mapLogo());
            }else {
                if (catalog.hasLogo()) {
                    ImageUtils.setImageMedium(mContext, ivMapLogo, catalog.logo());
                }
            }
            tvMapTitle.setText(map.title);

            ivTakeMeThere.setColorFilter(getThemeBGColor());

        }else{
            llSectionNavigationMaps.setVisibility(View.GONE);
        }

        //VIDEO
        videoAdapter = new VideoAdapter(mContext, videosForUI);
        // The video, form and script lists get layout managers with scrolling disabled on both
        // axes.
        setLinearVerticalRecycleAdapter(rvVideos, videoAdapter);

        // Asks VideoHelper to recheck the download state of the videos, with this activity as
        // listener; its callbacks refresh the video list.
        VideoHelper.getInstance(mContext).reCheck(videos, catalog.id, this);

        //FORM
        formAdapter = new FormAdapter(mContext, formsForUI);
        setLinearVerticalRecycleAdapter(rvForms, formAdapter);

        //SCRIPT
        scriptAdapter = new ScriptAdapter(mContext, scriptsForUI);
        setLinearVerticalRecycleAdapter(rvScripts, scriptAdapter);

        //ref-products & ref-categories
        adapterRefProducts = setRefPages(rvRefProducts, adapterRefProducts, listRefProducts);
        // On later calls the existing reference adapters are reused, and new ones are created only
        // when missing. They are bound to listRefProducts and listRefCategories, which populateRef
        // fills.
        adapterRefCategories = setRefPages(rvRefCategories, adapterRefCategories, listRefCategories);

        //image
        imageAdapter = new ProductImageAdapter(mContext, imagesForUI);
        // The image list's layout manager is chosen later in populateImages, based on the image
        // count.
        rvImages.setAdapter(imageAdapter);

        // The call-to-action buttons need the CALL_TO_ACTION permission and the catalog's product
        // CTA switch. Otherwise all three are hidden, and setListener gives them no click
        // handlers.
        if (hasPermissions(permissions, VirtuBoxPermission.CALL_TO_ACTION) && catalog.is_cta_product_enabled) {
            // The phone button shows when either the product or the catalog has a phone number.
            ivPhone.setVisibility(
                    (org.apache.http.util.TextUtils.isEmpty(product.phone) && org.apache.http.util.TextUtils.isEmpty(catalog.phone)) ?
                    View.GONE : View.VISIBLE
            );
            // The cart button also needs the ORDER permission and at least one loaded package.
            ivCart.setVisibility((hasPermissions(permissions, VirtuBoxPermission.ORDER) && packages != null && !packages.isEmpty()) ?
                    View.VISIBLE : View.GONE);

            ivEnquiry.setVisibility(View.VISIBLE);
        } else {
            ivPhone.setVisibility(View.GONE);
            ivCart.setVisibility(View.GONE);
            ivEnquiry.setVisibility(View.GONE);
        }

        int defaultBgColor = getThemeBGColor();
        int defaultIconColor = getThemeTextColor();
        // ViewUtils.setCtaThemeColor colours each button from the product's CTA model first, the
        // catalog's second, and the theme colours as defaults.
        CtaModel primary = product.getCtaModel();
        CtaModel secondary = catalog.getCtaModel();

        ViewUtils.setCtaThemeColor(ivPhone, primary, secondary, defaultBgColor, defaultIconColor);
        ViewUtils.setCtaThemeColor(ivCart, primary, secondary, defaultBgColor, defaultIconColor);
        ViewUtils.setCtaThemeColor(ivEnquiry, primary, secondary, defaultBgColor, defaultIconColor);
    }

    /**
     * Plain list setup with scrolling disabled on both axes.
     */
    private void setLinearVerticalRecycleAdapter(RecyclerView rv, RecyclerView.Adapter adapter) {
        setLinearVerticalRecycleAdapter(rv, adapter, false, false);
    }

    /**
     * Builds a fresh LinearLayoutManager whose scrolling is fixed by the two flags, then installs
     * it together with the adapter. When called again on a reload with a new adapter, it replaces
     * both; the package dialog passes true for vertical scrolling.
     */
    private void setLinearVerticalRecycleAdapter(RecyclerView rv, RecyclerView.Adapter adapter, final boolean canScrollVertically, final boolean canScrollHorizontally) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertically;
            }

            @Override
            public boolean canScrollHorizontally() {
                return canScrollHorizontally;
            }
        };

        // The divider is added only the first time a list is set up, so reloading the screen does
        // not stack them.
        if (rv.getLayoutManager() == null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, mLayoutManager.getOrientation());
            rv.addItemDecoration(dividerItemDecoration);
        }

        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(adapter);
    }

    /**
     * Creates a reference adapter with a non-scrolling layout manager only when the list has no
     * adapter yet or the passed adapter is null; otherwise the existing adapter is kept. The theme
     * colours are applied on every call, and the caller stores the returned adapter back into its
     * field.
     */
    private ReferencePageAdapter setRefPages(RecyclerView rv, ReferencePageAdapter adapter, ArrayList list) {
        if (rv.getAdapter() == null || adapter == null) {
            LinearLayoutManager llm = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            adapter = new ReferencePageAdapter(mContext, mTheme, mPage, catalog, list);
            rv.setLayoutManager(llm);
            rv.setAdapter(adapter);
        }

        adapter.setThemeBgColor(getThemeBGColor());
        adapter.setThemeTextColor(getThemeTextColor());

        return adapter;
    }

    /**
     * Comparison is offered only with the COMPARE permission, a compare group, at least two
     * products in that group, and either specifications or packages to compare. For example, a
     * group of two products with three specifications shows the icon, while a group of one product
     * hides it.
     */
    private boolean isProductAllowComparision() {
        return  hasPermissions(permissions, VirtuBoxPermission.COMPARE) &&
                compareGroup != null &&
                compareGroupProducts != null &&
                compareGroupProducts.size() >= 2 &&
                ((specifications != null && !specifications.isEmpty()) ||
                        (packages != null && !packages.isEmpty()));
    }

    @Override
    public void setListener() {
        if (bannerLayoutHelper != null)
        {
            bannerLayoutHelper.setListener();
        }

        // The adapters are created in configView; these checks skip wiring any adapter it has not
        // created.
        if (videoAdapter != null){
            videoAdapter.setOnClickListener(new VideoAdapter.OnClickListener() {
                @Override
                public void onVideoStateClick(DBVideoModel video) {
                    // DOWNLOAD logs the event and starts fetching the file with this activity as
                    // listener. DOWNLOADING and ADDED_IN_QUEUE only show a message, PLAY opens the
                    // player, and any state not listed does nothing.
                    switch (video.state) {
                        case DOWNLOAD:
                            AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_DOWNLOAD, mPage, AnalyticsConstants.TRIGGER.LIST), video, product);
                            VideoHelper.getInstance(mContext).getVideoFile(video, catalog.id, ProductActivity.this);
                            break;
                        case DOWNLOADING:
                            toast(R.string.msg_downloading);
                            break;
                        case ADDED_IN_QUEUE:
                            toast(R.string.msg_downloading_queue);
                            break;
                        case PLAY:
                            IntentUtils.launchVideoPlay(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video, product);
                            break;
                    }
                }

                @Override
                public void onViewClick(DBVideoModel video) {
                    IntentUtils.launchVideoDescription(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video, product);
                }
            });
        }

        if (formAdapter != null){
            formAdapter.setOnClickListener(new FormAdapter.OnClickListener() {
                @Override
                public void onViewClick(DBFormModel form) {
                    // Opens the chosen form as a product enquiry tied to this catalog and product.
                    IntentUtils.launchForm(ProductActivity.this, catalog, productId, EnquiryType.PRODUCT , form, "", mTheme, mPage, AnalyticsConstants.EVENT.FORM, AnalyticsConstants.TRIGGER.LIST);
                }
            });
        }

        if(scriptAdapter != null){
            scriptAdapter.setOnClickListener(new ScriptAdapter.OnClickListener() {
                @Override
                public void onViewClick(DBScriptModel script) {
                    IntentUtils.launchScript(mContext, catalog.id, script, mTheme, mPage, AnalyticsConstants.EVENT.SCRIPT, AnalyticsConstants.TRIGGER.LIST);
                }
            });
        }

        if (imageAdapter != null){
            imageAdapter.setOnClickListener(new ProductImageAdapter.OnClickListener() {
                @Override
                public void onViewClick(DBImageModel image, int position) {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT_IMAGES, mPage, AnalyticsConstants.TRIGGER.LIST), image);
                    ImageZoomActivity.start(mContext, imagesForUI, position, catalog.id, productId, product.title, product.theme_bg_color, product.theme_text_color);
                }
            });
        }

        // Click handlers are attached under the same condition that made the buttons visible in
        // configView.
        if (hasPermissions(permissions, VirtuBoxPermission.CALL_TO_ACTION) && catalog.is_cta_product_enabled) {
            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_PHONE, mPage, AnalyticsConstants.TRIGGER.CTA), product);
                    // The product's phone number wins and the catalog's is the fallback; nothing
                    // is dialled when both are empty.
                    String phone = org.apache.http.util.TextUtils.isEmpty(product.phone) ? catalog.phone : product.phone;
                    if (!org.apache.http.util.TextUtils.isEmpty(phone)) {
                        IntentUtils.launchCallIntent(mContext, phone);
                    }
                }
            });

            ivCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CART_ADD, mPage, AnalyticsConstants.TRIGGER.CTA), product);
                    cartCallToAction();
                }
            });

            ivEnquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.launchEnquiryIntent(ProductActivity.this, catalog, product, EnquiryType.PRODUCT, mTheme, mPage, AnalyticsConstants.TRIGGER.CTA);
                }
            });
        }

        // Attached unconditionally, but configView shows the map content only when it found a map,
        // and this handler reads that map's id.
        llNavigationMapContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAP, mPage, AnalyticsConstants.TRIGGER.NAVIGATION_MAPS_ICON), map);
                IntentUtils.launchMapPointsActivity(mContext, catalog, product.id, map.id, product.map_point_id);
            }
        });

        if (adapterRefProducts != null) {
            adapterRefProducts.setOnChildClickListener(new ReferencePageAdapter.ChildClickListener() {
                @Override
                public void onClick(Object item, int position) {
                    // Only product entries react to a tap; the GroupModel headers in the same list
                    // are ignored.
                    if (item instanceof DBProductModel) {
                        DBProductModel product = (DBProductModel)item;
                        ArrayList<Integer> productIds = new ArrayList<Integer>();


                        // Collects the ids of every product in the reference list, skipping
                        // headers, and passes them with the tapped product to the next product
                        // screen. For [header A, product 5, product 8], productIds becomes [5, 8].
                        if (!listRefProducts.isEmpty()) {

                            for (int i = 0, len = listRefProducts.size(); i < len; i++) {
                                Object o = listRefProducts.get(i);
                                if (o instanceof DBProductModel) {
                                    DBProductModel p = (DBProductModel)o;
                                    productIds.add(p.id);
                                }
                            }

                        }

                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.REFERENCE_PRODUCTS), product);
                        IntentUtils.launchProductActivity(ProductActivity.this, mTheme, mPage, catalog, product, catalog.theme, productIds);
                    }
                }
            });
        }


        if (adapterRefCategories != null) {
            adapterRefCategories.setOnChildClickListener(new ReferencePageAdapter.ChildClickListener() {
                @Override
                public void onClick(Object item, int position) {
                    // A category tap opens the category screen for this catalog through the
                    // theme-specific activity intent.
                    if (item instanceof DBCategoryModel) {
                        DBCategoryModel category = (DBCategoryModel)item;
                        AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY, mPage, AnalyticsConstants.TRIGGER.REFERENCE_CATEGORIES), category);

                        Intent intent = ThemeUtils.getIntent(getApplicationContext(), CategoryActivity.class, catalog.theme);
                        intent.putExtra("catalogId", catalogId);
                        intent.putExtra("categoryId", category.id);
                        startActivity(intent);
                    }
                }
            });
        }


    }

    /**
     * Works from packagesForUI. With no packages it does nothing; with more than one it shows the
     * choice dialog. With exactly one, it adds that package directly when the user is logged in,
     * or starts login with the add-to-cart request code.
     */
    private void cartCallToAction() {
        if (!packagesForUI.isEmpty()) {
            if (packagesForUI.size() > 1) {
                showPackagesListDialog();
            } else {
                DBPackageModel pckg = packagesForUI.get(0);
                if (SettingClient.isUserLoggedIn(mContext)) {
                    addInCart(pckg);
                } else LoginUtils.login(this, LoginUtils.RC_LOGIN_WITH_ADD_IN_CART, catalog.theme);
            }
        }
    }

    /**
     * Shows the packages in a dialog with its own PackageAdapter over the same packagesForUI and
     * mapCarts, so a tap there goes through addInCart just as in the inline list.
     */
    private void showPackagesListDialog() {

        PackageAdapter packageAdapter = new PackageAdapter(
                mContext,
                catalog,
                currency,
                packagesForUI,
                mapCarts,
                new PackageAdapter.CartListener() {
                    @Override
                    public void addCart(DBPackageModel pckg) {
                        if (SettingClient.isUserLoggedIn(mContext)) {
                            addInCart(pckg);
                        } else LoginUtils.login(ProductActivity.this, LoginUtils.RC_LOGIN_WITH_ADD_IN_CART, catalog.theme);
                    }
                },
                hasPermissions(permissions, VirtuBoxPermission.ORDER));

        // The dialog has no title bar and cannot be cancelled by the back button or an outside
        // tap; only the close button dismisses it.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list_rv);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        tvTitle.setText(LocalizeStringUtils.getString(mContext, R.string.txt_add_to_cart));

        // The shared dialog layout's search field and empty message are hidden here; the package
        // list is never filtered.
        EditText etSearch = (EditText) dialog.findViewById(R.id.et_search);
        etSearch.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_search));
        etSearch.setVisibility(View.GONE);

        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        // Vertical scrolling is enabled here, unlike the inline lists, so a long package list can
        // scroll inside the dialog.
        setLinearVerticalRecycleAdapter(rv, packageAdapter, true, false);

        TextView tvEmptyMsg = (TextView) dialog.findViewById(R.id.empty_msg);
        tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_result_found));
        tvEmptyMsg.setVisibility(View.GONE);


        TextView tvDismiss = (TextView) dialog.findViewById(R.id.btn_dismiss);
        ViewUtils.setThemeProperty(tvDismiss, LocalizeStringUtils.getString(mContext, R.string.txt_close), getThemeTextColor(), getThemeBGColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts the refresh to the UI thread, where adapter notifications must run, so the VideoHelper
     * callbacks can call it from whichever thread they run on.
     */
    private void notifyVideoAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void updateUI() {
        // Refreshes the banner, then refills every section from the loaded data. populateDataSets
        // is posted to the data sets view, so its work runs after this method returns.
        if (bannerLayoutHelper != null)
            bannerLayoutHelper.updateUI();

        populatePackages();
        populateSpecifications();
        populateResources();
        populateVideos();
        populateForms();
        populateScripts();
        populateImages();
        populateRefProducts();
        populateRefCategories();
        populateDataSets();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the banner while the screen is paused.
        BannerLayoutHelper.stop(bannerLayoutHelper);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product, menu);

        MenuItem miSearch = menu.findItem(R.id.search_product);
        miSearch.setTitle(LocalizeStringUtils.getString(this, R.string.txt_search));

        //cart
        MenuItem miCart = menu.findItem(R.id.action_cart);
        miCart.setTitle(LocalizeStringUtils.getString(this, R.string.txt_cart));

        // The cart item is shown and kept for badge updates only with a loaded catalog and the
        // ORDER permission.
        if (miCart != null && catalog != null && hasPermissions(permissions, VirtuBoxPermission.ORDER)) {
            miCart.setVisible(true);
            this.miCart = miCart;
            setBadgeCountInMenuCart();
        }

        return true;
    }

    /**
     * The badge counts cart rows, not units: adding a new package raises it from 2 to 3, while
     * incrementing an existing row leaves it at 3. The menu icon is cast to LayerDrawable, so it
     * has to be one.
     */
    private void setBadgeCountInMenuCart() {
        if (miCart != null && cartItems != null) {
            LayerDrawable icon = (LayerDrawable) miCart.getIcon();
            BadgeUtils.setBadgeCount(ProductActivity.this, icon, getThemeBGColor(), getThemeTextColor(), cartItems.size());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens the suggestion screen for this catalog; the cart item logs an event and
        // opens the cart.
        switch (item.getItemId()){
            case R.id.search_product:
                IntentUtils.launchSearchSuggestion(mContext, catalog, mTheme, AnalyticsConstants.EVENT.PRODUCT_SEARCH, mPage, AnalyticsConstants.TRIGGER.HEADER);
                return true;
            case R.id.action_cart:
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CART_ITEMS, mPage, AnalyticsConstants.TRIGGER.HEADER), product);
                IntentUtils.launchCart(mContext, catalog);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds packagesForUI from clones of packages. When there is at least one package, it binds
     * a new PackageAdapter over that list and mapCarts; otherwise it hides the section.
     */
    private void populatePackages() {

        // Cleared first so that repeated calls do not duplicate packages.
        packagesForUI.clear();

        for (DBPackageModel pkg: packages) {
            packagesForUI.add(pkg.clone());
        }

        //populate packages
        if (packagesForUI != null && packagesForUI.size() > 0) {
            llSectionPackages.setVisibility(View.VISIBLE);

            PackageAdapter packageAdapter = new PackageAdapter(
                    mContext,
                    catalog,
                    currency,
                    packagesForUI,
                    mapCarts,
                    new PackageAdapter.CartListener() {
                        @Override
                        public void addCart(DBPackageModel pckg) {
                            if (SettingClient.isUserLoggedIn(mContext)) {
                                addInCart(pckg);
                            } else LoginUtils.login(ProductActivity.this, LoginUtils.RC_LOGIN_WITH_ADD_IN_CART, catalog.theme);
                        }
                    },
                    hasPermissions(permissions, VirtuBoxPermission.ORDER));
            setLinearVerticalRecycleAdapter(rvPackages, packageAdapter);

        } else {
            llSectionPackages.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a package to the cart or raises its quantity by one. A package with no row in mapCarts
     * gets a new row at its minimum quantity; a package already in the cart is incremented unless
     * that would pass its maximum.
     */
    private void addInCart(DBPackageModel pckg) {
        if (pckg != null) {
            DBCartModel cart = mapCarts.get(pckg.id);
            if (cart == null){
                //add in cart
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CART_ADD, mPage, AnalyticsConstants.TRIGGER.BUTTON), pckg);
                // The new row starts at derived_min_quantity, so a minimum of 2 puts 2 units in
                // the cart. The row is put in mapCarts and inserted into the database, so the next
                // tap for this package takes the update branch.
                cart = new DBCartModel();
                cart.catalog_id = pckg.catalog_id;
                cart.package_id = pckg.id;
                cart.product_id = product.id;
                cart.quantity = pckg.derived_min_quantity;
                cart.price = pckg.price;
                cart.package_title = pckg.title;
                cart.product_title = product.title;

                mapCarts.put(pckg.id, cart);
                DatabaseClient.insertCart(mContext, cart);
                // The row is also appended to cartItems, so the menu badge count rises without a
                // reload.
                if (cartItems != null) {
                    cartItems.add(cart);
                }

                setBadgeCountInMenuCart();

            }else{
                //update in cart
                int max_quantity = pckg.derived_max_quantity;
                // With a maximum of 5, a quantity of 4 becomes 5. At 5, the next tap would make 6,
                // so the alert is shown and nothing changes.
                if (cart.quantity + 1 > max_quantity) {
                    LocalizeStringUtils.StringParamData param = new LocalizeStringUtils.StringParamData();
                    param.add(LocalizeStringUtils.StringParam.PACKAGE_QUANTITY_MAX, String.valueOf(max_quantity));
                    String message = LocalizeStringUtils.getString(mContext, R.string.msg_cart_quantity_max, param);
                    AppAlertDialogs.showAlertMessageDialog(dialogContextWrapper,
                            LocalizeStringUtils.getString(mContext, R.string.txt_sorry),
                            message,
                            LocalizeStringUtils.getString(mContext, R.string.txt_ok),
                            "",
                            null,
                            null);
                    return;
                } else {

                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CART_UPDATE, mPage, AnalyticsConstants.TRIGGER.BUTTON), pckg);
                    cart.quantity = cart.quantity + 1;
                    // Price and titles are refreshed from the current package and product along
                    // with the quantity.
                    cart.price = pckg.price;
                    cart.package_title = pckg.title;
                    cart.product_title = product.title;
                    DatabaseClient.updateCart(mContext, cart);
                }
            }

            // The package list reads mapCarts, so notifying it shows the new quantities. The toast
            // appears after both an insert and an update, but not when the maximum blocked the
            // change.
            notifyAdapter(rvPackages);
            toast(R.string.msg_cart_added);
        }

    }

    /**
     * Does nothing when the list has no adapter yet.
     */
    private void notifyAdapter(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills specificationsForUI with clones. When any exist, it binds a new SpecificationAdapter
     * using the catalog's specification configs; with none, the section is hidden.
     */
    private void populateSpecifications() {

        specificationsForUI.clear();
        for (DBSpecificationModel sp: specifications) {
            specificationsForUI.add(sp.clone());
        }

        // populate specifications
        if (specificationsForUI != null && specificationsForUI.size() > 0) {
            SpecificationAdapter specificationAdapter = new SpecificationAdapter(mContext, catalog.specification_configs, specificationsForUI);
            setLinearVerticalRecycleAdapter(rvSpecifications, specificationAdapter);

        } else {
            llSectionSpecifications.setVisibility(View.GONE);
        }
    }

    /**
     * Refills resourcesForUI with clones, then shows the section only with the RESOURCE permission
     * and at least one resource.
     */
    private void populateResources() {

        resourcesForUI.clear();
        if (resources != null && !resources.isEmpty()) {
            for (DBResourceModel rsc: resources) {
                resourcesForUI.add(rsc.clone());
            }
        }

        if (hasPermissions(permissions, VirtuBoxPermission.RESOURCE)) {
            if (resourcesForUI != null && resourcesForUI.size() > 0) {
                llSectionResources.setVisibility(View.VISIBLE);
                // populate resources
                ResourceAdapter resourcesAdapter = new ResourceAdapter(mContext, catalog, resourcesForUI, resourceTypesMap, getThemeBGColor(), getThemeTextColor(), new ResourceAdapter.OnClickListener() {
                    @Override
                    public void onViewClick(DBResourceModel rsc) {
                        // A tap looks up the resource's type in resourceTypesMap and hands it,
                        // with the resource, to ResourceUtils.
                        ResourceUtils.handleResource(ProductActivity.this, resourceTypesMap.get(rsc.resource_type_id), rsc, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST);
                    }
                });
                setLinearVerticalRecycleAdapter(rvResources, resourcesAdapter);
            } else {
                llSectionResources.setVisibility(View.GONE);
            }
        } else {
            llSectionResources.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on a post to the data sets view. The section is hidden first and shown only when parsed
     * data sets exist. Views are rebuilt only when loadFromStorage parsed a new string or the
     * container is empty; updateDataSets is then cleared, so an unchanged reload keeps the
     * existing views.
     */
    private void populateDataSets() {
        llSectionDataSets.post(new Runnable() {
            @Override
            public void run() {
                llSectionDataSets.setVisibility(View.GONE);
                if (dataSets != null && !dataSets.isEmpty()) {
                    llSectionDataSets.setVisibility(View.VISIBLE);
                    if (updateDataSets || llSectionDataSets.getChildCount() < 1) {
                        updateDataSets = false;
                        llSectionDataSets.removeAllViews();
                        for (DataSetParser.DataSet dataSet : dataSets) {
                            DataSetUtils.addDataSet(ProductActivity.this, llSectionDataSets, dataSet, catalog, product, currency, mTheme, mPage);
                        }
                    }
                } else {
                    llSectionDataSets.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Refills videosForUI with clones of the non-null videos and notifies the adapter that
     * configView created, which must already exist. The section shows only with the VIDEO
     * permission and at least one video.
     */
    private void populateVideos() {

        videosForUI.clear();
        if (videos != null && !videos.isEmpty()) {
            for (DBVideoModel video: videos) {
                if(video != null)
                    videosForUI.add(video.clone());
            }
        }

        videoAdapter.notifyDataSetChanged();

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
     * Same pattern as the videos: clones of the non-null forms, a notify on the adapter from
     * configView, and visibility that needs the FORM permission and at least one form.
     */
    private void populateForms() {

        formsForUI.clear();
        if (forms != null && !forms.isEmpty()) {
            for (DBFormModel form : forms) {
                if (form != null) {
                    formsForUI.add(form.clone());
                }
            }
        }
        formAdapter.notifyDataSetChanged();

        if (hasPermissions(permissions, VirtuBoxPermission.FORM)) {
            if (formsForUI != null && formsForUI.size() > 0) {
                llSectionForms.setVisibility(View.VISIBLE);
            }else{
                llSectionForms.setVisibility(View.GONE);
            }
        } else {
            llSectionForms.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for scripts: the section needs the SCRIPT permission and at least one non-null
     * script.
     */
    private void populateScripts() {

        scriptsForUI.clear();
        if (scripts != null && !scripts.isEmpty()) {
            for (DBScriptModel script : scripts) {
                if (script != null) {
                    scriptsForUI.add(script.clone());
                }
            }
        }

        scriptAdapter.notifyDataSetChanged();

        if (hasPermissions(permissions, VirtuBoxPermission.SCRIPT)) {
            if (scriptsForUI != null && scriptsForUI.size() > 0) {
                llSectionScripts.setVisibility(View.VISIBLE);
            } else {
                llSectionScripts.setVisibility(View.GONE);
            }
        } else {
            llSectionScripts.setVisibility(View.GONE);
        }

    }

    /**
     * Refills imagesForUI with clones of the non-null images and notifies the adapter from
     * configView, then picks a layout manager from the image count.
     */
    private void populateImages() {

        imagesForUI.clear();

        if (images != null && !images.isEmpty()) {
            for (DBImageModel image: images) {
                if (image != null) {
                    imagesForUI.add(image.clone());
                }
            }
        }

        imageAdapter.notifyDataSetChanged();

        //populate images
        if (imagesForUI != null && imagesForUI.size() > 0) {
            llSectionImages.setVisibility(View.VISIBLE);
            // Fewer than three images sit in a single non-scrolling horizontal row. Three or more
            // use a non-scrolling grid of three columns, so five images fill one row of three and
            // a second row of two.
            if (imagesForUI.size() < 3) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                rvImages.setLayoutManager(linearLayoutManager);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                rvImages.setLayoutManager(gridLayoutManager);
            }
        } else {
            llSectionImages.setVisibility(View.GONE);

        }

    }

    private void populateRefProducts() {
        populateRef(llSectionReferenceProducts, adapterRefProducts, refProducts, listRefProducts);
    }

    private void populateRefCategories() {
        populateRef(llSectionReferenceCategories, adapterRefCategories, refCategories, listRefCategories);
    }

    /**
     * Rebuilds the flat list in reference group order. Each group with a non-empty page list adds
     * a GroupModel header with the group title, followed by its pages; groups without pages are
     * left out. For group A with products p1 and p2 and group B with none, the list becomes [A,
     * p1, p2], and the section is hidden when the list ends up empty.
     */
    private void populateRef(LinearLayout llSection, ReferencePageAdapter adapter, HashMap refPages, ArrayList list) {
        list.clear();
        if (refPages != null && !refPages.isEmpty() && referenceGroups != null) {
            for (DBReferenceGroupModel group: referenceGroups) {
                if (group != null) {
                    Object o = refPages.get(group.id);
                    // An entry that is not an ArrayList, including a group id with no entry, is
                    // skipped.
                    if (o instanceof ArrayList) {
                        ArrayList listGroupRefPages = (ArrayList)o;
                        if (listGroupRefPages != null && !listGroupRefPages.isEmpty()) {
                            GroupModel gc = new GroupModel(group.title);
                            list.add(gc);
                            list.addAll(listGroupRefPages);
                        }
                    }
                }
            }
        }
        // setRefPages bound the adapter to this same list, so notifying it is enough to show the
        // new entries.
        adapter.notifyDataSetChanged();
        if (list != null && !list.isEmpty()) {
            llSection.setVisibility(View.VISIBLE);
        } else {
            llSection.setVisibility(View.GONE);
        }
    }

    /**
     * Each download callback (success, failure, downloading or queued) only refreshes the video
     * list, so every row shows its current state.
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

    /**
     * Asks the server to sync this catalog, sending its title and last update time; isValidApiTag
     * accepts only the CATALOG_SYNC response.
     */
    @Override
    protected void callApi() {
        super.callApi();

        Bundle bundle = new Bundle();
        bundle.putString("title", catalog.title);
        bundle.putString("updated_at", catalog.updated_at);
        APIClient.syncCatalog(mContext, apiClientCallBack, catalog.id, bundle);
    }

    @Override
    protected boolean isValidApiTag(APITag tag) {
        return tag == APITag.CATALOG_SYNC;
    }

    /**
     * Returns -1 when no catalog is loaded.
     */
    @Override
    protected int getCatalogId() {
        return catalog != null ? catalog.id : -1;
    }

    /**
     * The product id is reported as this screen's type id.
     */
    @Override
    protected int getTypeId() {
        return productId;
    }
}
