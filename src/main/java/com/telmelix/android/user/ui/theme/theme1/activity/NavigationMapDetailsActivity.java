/*
 * Shows one map of a catalog: a header with the map's layout image, logo and title sits above a
 * list of the products placed on that map. Tapping a product or the header opens map points.
 * readIntent supplies catalogId and mapId, and loadFromStorage turns them into catalog, map and
 * products. configData, findView and configView all read those fields, so they need the load to
 * have run and isValidActivity to have passed. configView binds the adapter to the list field, and
 * updateUI later refills that same list from products and notifies the adapter.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.ModelAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;

import java.util.ArrayList;

@SuppressWarnings("SimplifiableIfStatement")
public class NavigationMapDetailsActivity extends BaseActivity {

    private static final String LOG_CLASS = "NavigationMapDetailsActivity";

    /**
     * Loaded from catalogId; its theme colors and logo style the page, and it is passed to every
     * screen this activity launches.
     */
    private DBCatalogModel catalog;
    private int catalogId;
    private DBMapModel map;
    private int mapId;

    private View llHeader;
    private RelativeLayout rlMapLayout;
    private ImageView ivMapLayout;
    private ImageView ivMapLogo;
    private TextView tvMapTitle;

    private ListView lv;
    private ArrayList<DBProductModel> products = new ArrayList<>();
    /**
     * This instance is handed to the adapter in setAdapter. populateProducts clears and refills it
     * in place rather than replacing it, and the header click reads its first element.
     */
    private ArrayList<ExpandableGridModel> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS,
                R.layout.theme1_layout_navigation_map_details,
                AnalyticsConstants.THEME.THEME_1,
                AnalyticsConstants.PAGE.NAVIGATION_MAP_DETAILS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_map_details, menu);

        MenuItem menuItemNavigation = menu.findItem(R.id.select_map_points);
        menuItemNavigation.setTitle(LocalizeStringUtils.getString(this, R.string.txt_navigation));
        // The item is hidden when DatabaseClient.isEmptyMapTrack reports an empty track for this
        // catalog and map, so the select-points action only appears when there is a track.
        menuItemNavigation.setVisible(!DatabaseClient.isEmptyMapTrack(mContext, catalogId, mapId));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        int id = item.getItemId();
        if (id == R.id.select_map_points) {
            AnalyticsUtils.logEventMapsNavigation(
                    /* context  */  mContext,
                    /* model    */  new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAPS_SELECT_POINTS, mPage, AnalyticsConstants.TRIGGER.NAVIGATION_MAPS_MENU_ICON),
                    /* catalog  */  catalog.id,
                    0,
                    0);

            IntentUtils.launchNavSelectPoints(
                /* context  */  this,
                /* catalog  */  catalog,
                0,
                0);

            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void readIntent() {
        // Missing extras leave both ids at 0, and loadFromStorage then queries with those zeros.
        catalogId = getIntent().getIntExtra("catalogId", 0);
        mapId = getIntent().getIntExtra("mapId", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        map = DatabaseClient.getMap(mContext, catalogId, mapId);
        // The products result is not checked by isValidActivity; a null result just leaves the
        // list empty in populateProducts.
        products = DatabaseClient.getProductsByMapId(mContext, catalogId, mapId);
    }

    @Override
    public boolean isValidActivity() {
        // Products are not required, so a map with no products still opens, showing only its
        // header.
        return ((catalog != null) && (map != null));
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
        // The header is inflated once and kept, so configView's removeHeaderView on a later pass
        // finds the same instance it added before.
        if(llHeader == null) {
            llHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_map_list_item, null, false);
        }

        rlMapLayout = (RelativeLayout) llHeader.findViewById(R.id.map_layout_parent);
        ivMapLayout = (ImageView) llHeader.findViewById(R.id.map_layout);
        ivMapLogo = (ImageView) llHeader.findViewById(R.id.map_logo);
        tvMapTitle = (TextView) llHeader.findViewById(R.id.map_title);

        lv = (ListView) findViewById(R.id.list_view);
    }

    @Override
    public void configView() {
        /* Header */
        lv.removeHeaderView(llHeader);
        // Together with the removeHeaderView just above, this keeps exactly one header if
        // configView runs again; the header occupies list position 0, ahead of the products.
        lv.addHeaderView(llHeader);

        /* Map Products */
        setAdapter(lv, list);

        /* Map Layout */
        if(map.hasMapLayout()) {
            // Without a layout image the whole layout container is hidden, not just the image
            // view.
            rlMapLayout.setVisibility(View.VISIBLE);
            ivMapLayout.setTag(2);
            ImageUtils.setImageMedium(mContext, ivMapLayout, map.mapLayout());
        }
        else {
            rlMapLayout.setVisibility(View.GONE);
        }

        /* Map Logo */
        ivMapLogo.setTag(1);
        // Logo fallback: the map's own logo first, else the catalog logo, else the image view is
        // left as it was inflated.
        if(map.hasMapLogo()) {
            ImageUtils.setImageMedium(mContext, ivMapLogo, map.mapLogo());
        }
        else if (catalog.hasLogo()) {
            ImageUtils.setImageMedium(mContext, ivMapLogo, catalog.logo());
        }

        /* Map Title */
        tvMapTitle.setText(map.title);
    }

    @SuppressWarnings("SameParameterValue")
    private void setAdapter(ListView lv, ArrayList<? extends ExpandableGridModel> list) {
        // The adapter is built only once; later passes keep it and rely on notifyAdapter to show
        // changes made to list.
        if(lv.getAdapter() == null) {
            ModelAdapter adapter = new ModelAdapter<>(mContext,
                    catalog,
                    list,
                    getThemeBGColor(),
                    getThemeTextColor(),
                    mTheme,
                    mPage);
            lv.setAdapter(adapter);
        }
    }

    @Override
    public void setListener() {
        /* list view */
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A header added with addHeaderView(view) carries no data, so tapping it yields
                // null here and is skipped; header taps are handled by llHeader's own click
                // listener.
                Object obj = parent.getItemAtPosition(position);
                if(obj != null && obj instanceof ExpandableGridModel) {
                    ExpandableGridModel item = (ExpandableGridModel) obj;
                    // Only product rows launch anything; a row of any other ExpandableGridModel
                    // type does nothing on tap.
                    if(item instanceof DBProductModel) {
                        DBProductModel product = (DBProductModel) item;

                        AnalyticsUtils.logEvent(
                                /* context  */  mContext,
                                /* model    */  new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAP, mPage, AnalyticsConstants.TRIGGER.HEADER),
                                /* map      */  map);

                        // Opens map points focused on the tapped product, passing its id along
                        // with its point on this map.
                        IntentUtils.launchMapPointsActivity(mContext, catalog, product.id, map.id, product.map_point_id);
                    }
                }
            }
        });

        /* Header map */
        llHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These zero defaults are used when the list is empty or its first row is not a
                // product.
                int productId = 0;
                int mapId = map.id;
                int pointId = 0;

                // Example: with products A then B loaded, a header tap launches with A's id and
                // A's map_point_id; with no products, product and point are both 0.
                if(list != null && !list.isEmpty()) {
                    ExpandableGridModel obj = list.get(0);
                    if(obj instanceof DBProductModel) {
                        DBProductModel product = (DBProductModel) obj;
                        productId = product.id;
                        pointId = product.map_point_id;
                    }
                }

                AnalyticsUtils.logEvent(
                        /* context  */  mContext,
                        /* model    */  new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAP, mPage, AnalyticsConstants.TRIGGER.HEADER),
                        /* map      */  map);

                IntentUtils.launchMapPointsActivity(mContext,
                        catalog,
                        productId, /* first shown product */
                        mapId,
                        pointId);
            }
        });
    }

    @Override
    public void updateUI() {
        populateProducts();
    }

    private void populateProducts() {
        // Cleared first so that a repeated updateUI replaces the rows instead of appending
        // duplicates.
        list.clear();

        if(products != null && !products.isEmpty()) {
            for (DBProductModel product : products) {
                list.add(product.clone());
            }
        }

        notifyAdapter(lv);
    }

    /*-- Adapter */
    private void notifyAdapter(ListView lv) {
        // Once a header exists, ListView.getAdapter returns a HeaderViewListAdapter wrapper, so it
        // is unwrapped here to reach the ModelAdapter.
        ListAdapter lva = lv.getAdapter();
        if (lva instanceof HeaderViewListAdapter) {
            lva = ((HeaderViewListAdapter) lva).getWrappedAdapter();
        }
        if (lva != null && lva instanceof ModelAdapter) {
            ModelAdapter adapter = (ModelAdapter) lva;
            adapter.notifyDataSetChanged();

            // Scrolls back to the top only when rows are laid out; an empty list is left alone.
            if (lv.getChildCount() > 0) {
                lv.setSelection(0);
            }
        }
    }
}
