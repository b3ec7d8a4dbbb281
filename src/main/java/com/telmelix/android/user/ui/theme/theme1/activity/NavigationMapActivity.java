/*
 * Shows one catalog map: the map layout image with points and tracks drawn by a MapPointView, a
 * horizontal list of the map's products, an info label for the selected item and a "take me there"
 * button. The activity fills in BaseActivity hooks. readIntent takes the ids, loadFromStorage
 * reads the catalog, map, points, tracks and products from DatabaseClient, and isValidActivity
 * checks that catalog and map were found. configData and configView then theme and fill the views.
 * The selection (selectedId, selectedPointId, selectedModel) is shared by the list callback, the
 * map view and both labels. setListener attaches the list callback only if configView has already
 * installed the adapter.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMapFacilityPointModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBMapPointModel;
import com.telmelix.android.user.model.db.DBMapTrackModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.navigation.MapConfigs;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.NavigationMapPointsAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;
import com.telmelix.android.user.ui.view.MapPointView;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationMapActivity extends BaseActivity {
    private static final String LOG_CLASS = "NavigationMapActivity";

    private int catalogId;
    private int mapId;
    /**
     * The value -1 means the id has not been read yet. readIntent copies an intent value only
     * while the field is still -1, so a later readIntent call does not replace a selection made
     * through the list callback.
     */
    private int selectedId = -1;
    private int selectedPointId = -1;
    private DBCatalogModel catalog;
    private MapConfigs mapConfigs;
    private DBMapModel map;
    private HashMap<Integer, DBMapPointModel> mapPoints;
    private ArrayList<DBMapTrackModel> mapTracks;
    /**
     * Rows of the horizontal list. loadFromStorage adds only products, but the loops below also
     * handle DBMapFacilityPointModel entries by reading their id and map_point_id.
     */
    private ArrayList<ExpandableGridModel> listPointsUI = new ArrayList<>();
    /**
     * The product or facility point whose title the info label shows. It stays null until an id
     * resolves in loadFromStorage or a list row is clicked.
     */
    private ExpandableGridModel selectedModel;

    private MapPointView mpv;
    private ProgressBar progressBar;
    private FrameLayout flPointLayout;
    private TextView tvInfo;
    private TextView tvTakeMeThere;
    private RecyclerView rv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity(LOG_CLASS,
                R.layout.theme1_layout_navigation_map,
                AnalyticsConstants.THEME.THEME_1,
                AnalyticsConstants.PAGE.NAVIGATION_MAP
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_map, menu);
        MenuItem menuItemNavigation = menu.findItem(R.id.select_map_points);
        menuItemNavigation.setTitle(LocalizeStringUtils.getString(this, R.string.txt_navigation));
        // catalogId and mapId come from readIntent. The item is hidden whenever
        // DatabaseClient.isEmptyMapTrack reports no track for this catalog and map.
        menuItemNavigation.setVisible(!DatabaseClient.isEmptyMapTrack(mContext, catalogId, mapId));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        if (item.getItemId() == R.id.select_map_points) {
            // Both trailing ids are 0 here. The take me there button instead passes the selected
            // id to the same launcher.
            AnalyticsUtils.logEventMapsNavigation(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAPS_SELECT_POINTS, mPage, AnalyticsConstants.TRIGGER.NAVIGATION_MAPS_MENU_ICON), catalog.id, 0, 0);
            IntentUtils.launchNavSelectPoints(this, catalog, 0, 0);
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public void readIntent() {
        {
            // A missing extra leaves the id at 0, which matches no catalog or map.
            catalogId = getIntent().getIntExtra("catalogId", 0);
            mapId = getIntent().getIntExtra("mapId", 0);
        }
        {
            if (selectedId == -1) {
                selectedId = getIntent().getIntExtra("selectedId", 0);
            }
            if (selectedPointId == -1) {
                selectedPointId = getIntent().getIntExtra("selectedPointId", 0);
            }
        }
    }

    @Override
    public void loadFromStorage() {
        // If the catalog is missing, mapConfigs stays null and isValidActivity returns false.
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        if (catalog != null) {
            mapConfigs = new MapConfigs(catalog.map_configs);
        }
        map = DatabaseClient.getMap(mContext, catalogId, mapId);
        {
            // The id is looked up first as a product and then as a facility point, so a product
            // wins when both share the id. If neither exists, selectedModel keeps its previous
            // value.
            if (selectedId > 0) {
                DBProductModel product = DatabaseClient.getProduct(mContext, catalogId, selectedId);
                if (product == null) {
                    DBMapFacilityPointModel facilityPoint = DatabaseClient.getFacilityPoint(mContext, catalogId, selectedId);
                    if (facilityPoint != null) {
                        selectedModel = facilityPoint;
                    }
                } else {
                    selectedModel = product;
                }
            }
        }
        mapPoints = DatabaseClient.getMapPoints(mContext, catalogId, mapId);
        mapTracks = DatabaseClient.getMapTracks(mContext, catalogId, mapId);

        // Cleared first so that reloading replaces the rows instead of appending duplicates.
        listPointsUI.clear();
        ArrayList<DBProductModel> products = DatabaseClient.getProductsByMapId(mContext, catalogId, mapId);
        if ((products != null) && (!products.isEmpty())) {
            listPointsUI.addAll(products);
        }
    }

    @Override
    public boolean isValidActivity() {
        // configData and configView dereference catalog and map without null checks, so they
        // depend on this returning true.
        return (catalog != null) && (map != null);
    }

    @Override
    public void configData() {
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;

        mPageTitle = map.title;
    }

    @Override
    public void findView() {
        mpv = findViewById(R.id.map_point_view);
        progressBar = findViewById(R.id.progress_bar);
        flPointLayout = findViewById(R.id.point_layout);
        tvInfo = findViewById(R.id.info);
        tvTakeMeThere = findViewById(R.id.take_me_there);
        rv = findViewById(R.id.recycler_view);
    }

    @Override
    public void configView() {
        // The whole list area is hidden when the map has no products.
        flPointLayout.setVisibility(((listPointsUI != null) && (!listPointsUI.isEmpty())) ? View.VISIBLE : View.GONE);
        tvInfo.setVisibility(View.GONE);
        if (selectedModel != null) {
            if (selectedModel instanceof DBProductModel) {
                DBProductModel product = (DBProductModel) selectedModel;
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText(product.title);
            } else if (selectedModel instanceof DBMapFacilityPointModel) {
                DBMapFacilityPointModel facilityPoint = (DBMapFacilityPointModel) selectedModel;
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText(facilityPoint.title);
            }
        }
        mpv.setAllowZoom(true);
        // The view is reset before it receives configs, image size, points and tracks, so state
        // from an earlier configView pass is dropped.
        mpv.reset();
        mpv.setMapConfigs(mapConfigs);
        if (map.hasMapLayout()) {
            DBImageModel image = map.mapLayout();
            // The progress bar is hidden on success and on error, so it never stays visible after
            // the load ends. It is also hidden at once when the map has no layout image.
            ImageUtils.setImage(mContext, mpv, image, "orig", new ImageUtils.ImageCallback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    toast(LocalizeStringUtils.getString(mContext, R.string.err_something_went_wrong));
                    progressBar.setVisibility(View.GONE);
                }
            });
            mpv.setImageWidth(image.getWidth("orig", DeviceUtils.getPhoneWidth(mContext)));
            mpv.setImageHeight(image.getHeight("orig", DeviceUtils.getPhoneHeight(mContext)));
        } else {
            progressBar.setVisibility(View.GONE);
        }
        mpv.setMapPoints(mapPoints);
        mpv.setMapTracks(mapTracks);
        // The highlighted destination comes from selectedPointId. postInvalidate asks the view to
        // redraw with the new points, tracks and destination.
        mpv.setDestinationPointId(selectedPointId);
        mpv.postInvalidate();
        ViewUtils.setThemeProperty(tvInfo, LocalizeStringUtils.getString(mContext, R.string.txt_info), getThemeTextColor(), getThemeBGColor(), null);
        ViewUtils.setThemeProperty(tvTakeMeThere, LocalizeStringUtils.getString(mContext, R.string.txt_take_me_there), getThemeTextColor(), getThemeBGColor(), null);
        // The button is shown only when DatabaseClient finds a track for the selected point.
        tvTakeMeThere.setVisibility(DatabaseClient.isEmptyMapPointTrack(mContext, catalogId, selectedPointId) ? View.GONE : View.VISIBLE);

        // On the first pass a new adapter is built with a horizontal LinearLayoutManager. Later
        // passes reuse it, swap in the current list, reapply the selection and call
        // notifyDataSetChanged.
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            NavigationMapPointsAdapter mapPointsAdapter = new NavigationMapPointsAdapter(this, catalog, listPointsUI, getThemeBGColor());
            mapPointsAdapter.setSelectedPointId(selectedId, selectedPointId);
            LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rv.setLayoutManager(llm);
            rv.setAdapter(mapPointsAdapter);
        } else if (adapter instanceof NavigationMapPointsAdapter) {
            NavigationMapPointsAdapter mapPointsAdapter = (NavigationMapPointsAdapter) adapter;
            mapPointsAdapter.setData(this, catalog, listPointsUI, getThemeBGColor());
            mapPointsAdapter.setSelectedPointId(selectedId, selectedPointId);
            mapPointsAdapter.notifyDataSetChanged();
        }
        // A result of -1 means no row matched, so the list is not scrolled.
        int selectedPointIdPosition = getSelectedPointIdPosition();
        if (selectedPointIdPosition >= 0) {
            rv.smoothScrollToPosition(selectedPointIdPosition);
        }
    }

    // Returns the list position of the item matching the selected id and point id, or -1.
    private int getSelectedPointIdPosition() {
        // This local shadows the field, and the field is read through this.selectedPointId.
        // Example: rows [product id 5 at point 9, product id 7 at point 12] with selectedId 7 and
        // selectedPointId 12 return 1.
        int selectedPointId = -1;
        if ((listPointsUI != null) && (!listPointsUI.isEmpty())) {
            int len = listPointsUI.size();
            for (int i = 0; i < len; i++) {
                ExpandableGridModel model = listPointsUI.get(i);
                int modelId = 0;
                int modelPointId = 0;
                DBProductModel product = null;
                if (model instanceof DBProductModel) {
                    product = (DBProductModel) model;
                    modelId = product.id;
                    modelPointId = product.map_point_id;
                } else if (model instanceof DBMapFacilityPointModel) {
                    DBMapFacilityPointModel facilityPoint = (DBMapFacilityPointModel) model;
                    modelId = facilityPoint.id;
                    modelPointId = facilityPoint.map_point_id;
                }
                // Both the item id and the point id must be positive and must equal the selection.
                // A row sharing only the point id is skipped.
                if ((modelPointId > 0) && (modelPointId == this.selectedPointId) && (modelId > 0) && (modelId == this.selectedId)) {
                    // A product match also becomes selectedModel and puts its title on the label.
                    // A facility point match only returns its position.
                    if (product != null) {
                        selectedModel = product;
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(product.title);
                    }
                    selectedPointId = i;
                    break;
                }
            }
        }
        return selectedPointId;
    }

    @Override
    public void setListener() {
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a product selection opens a screen. A facility point or an empty selection
                // shows the error toast instead.
                if ((selectedModel != null) && (selectedModel instanceof DBProductModel)) {
                    DBProductModel productModel = (DBProductModel) selectedModel;
                    ArrayList<Integer> productIds = new ArrayList<>();
                    // Ids of every product row are gathered in list order and passed together with
                    // the clicked product.
                    if ((listPointsUI != null) && (!listPointsUI.isEmpty())) {
                        int len = listPointsUI.size();
                        for (int i = 0; i < len; i++) {
                            ExpandableGridModel m = listPointsUI.get(i);
                            if (m instanceof DBProductModel) {
                                DBProductModel p = (DBProductModel) m;
                                productIds.add(p.id);
                            }
                        }
                    }
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.GRID), productModel);
                    IntentUtils.launchProductActivity(NavigationMapActivity.this, mTheme, mPage, catalog, productModel, catalog.theme, productIds);
                } else {
                    toast(R.string.err_something_went_wrong);
                }
            }
        });

        tvTakeMeThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event records selectedPointId, while the launcher receives
                // selectedId.
                AnalyticsUtils.logEventMapsNavigation(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAPS_SELECT_POINTS, mPage, AnalyticsConstants.TRIGGER.NAVIGATION_MAPS_ITEM_CLICK), catalog.id, 0, selectedPointId);
                IntentUtils.launchNavSelectPoints(NavigationMapActivity.this, catalog, 0, selectedId);
            }
        });

        // rv has an adapter only after configView has run. Without it no row callback is attached
        // and list clicks change nothing here.
        RecyclerView.Adapter adapter = rv.getAdapter();
        if ((adapter != null) && (adapter instanceof NavigationMapPointsAdapter)) {
            NavigationMapPointsAdapter navigationMapPointsAdapter = (NavigationMapPointsAdapter) adapter;
            navigationMapPointsAdapter.setCallback(new NavigationMapPointsAdapter.Callback() {
                @Override
                public void onClick(int position, ExpandableGridModel model) {
                    // A clicked row replaces the whole selection. This updates both ids, the model
                    // and the label, but not the adapter's own selected ids.
                    if (model instanceof DBProductModel) {
                        DBProductModel product = (DBProductModel) model;
                        selectedId = product.id;
                        selectedPointId = product.map_point_id;
                        selectedModel = product;
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(product.title);
                    } else if (model instanceof DBMapFacilityPointModel) {
                        DBMapFacilityPointModel mapFacilityPoint = (DBMapFacilityPointModel) model;
                        selectedId = mapFacilityPoint.id;
                        selectedPointId = mapFacilityPoint.map_point_id;
                        selectedModel = mapFacilityPoint;
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(mapFacilityPoint.title);
                    }
                    // After a product or facility point click, this holds that row's map_point_id.
                    // For any other row type it keeps its earlier value. resetZoom runs before the
                    // new destination is set, then the take me there visibility is rechecked for
                    // the new point.
                    if (selectedPointId != -1) {
                        mpv.resetZoom();
                        mpv.setDestinationPointId(selectedPointId);
                        mpv.postInvalidate();
                        tvTakeMeThere.setVisibility(DatabaseClient.isEmptyMapPointTrack(mContext, catalogId, selectedPointId) ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void updateUI() {

    }
}
