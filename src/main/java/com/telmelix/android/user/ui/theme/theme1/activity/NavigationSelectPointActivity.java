/*
 * Builds two choice lists from storage. Starts are products, then facility points. Ends are
 * products, then one item per facility covering all its points. productItems and
 * facilityPointItems map product ids and facility point ids to those items, so the intent's
 * start_id and end_id can preselect a choice. The picks in startItem and endItem are kept across
 * reloads, and PointAdapter reselects them by point ids in fresh lists. Show path checks the
 * picks, logs analytics, and passes the start's first point and all end points to
 * NavigationPathShowActivity.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBMapFacilityModel;
import com.telmelix.android.user.model.db.DBMapFacilityPointModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.SearchBaseAdapter;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Picks a start (a product or a facility point) and a destination (a product, a facility point,
 * or a whole facility, meaning its nearest point), then opens the route. start_id and end_id are
 * product ids or facility point ids; 0 leaves that choice open.
 */
public class NavigationSelectPointActivity extends BaseActivity {

    private static final String LOG_CLASS = "NavigationSelectPointActivity";

    private int catalogId;
    private int startId;
    private int endId;
    private DBCatalogModel catalog;
    /**
     * The same product PointItem object sits in both startItems and endItems.
     */
    private ArrayList<PointItem> startItems = new ArrayList<>();
    private ArrayList<PointItem> endItems = new ArrayList<>();
    /**
     * Keyed by product id and by facility point id, not map point id; the two id spaces are
     * separate maps, so getItem must decide which one wins.
     */
    private HashMap<Integer, PointItem> productItems = new HashMap<>();
    private HashMap<Integer, PointItem> facilityPointItems = new HashMap<>();
    /**
     * Null means nothing chosen yet.
     */
    private PointItem startItem;
    private PointItem endItem;

    private TextView tvStartPoint;
    private TextView tvEndPoint;
    private TextView tvShowPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS,
                R.layout.activity_navigation_select_point,
                AnalyticsConstants.THEME.THEME_1,
                AnalyticsConstants.PAGE.NAVIGATION_MAP);
    }

    @Override
    public void readIntent() {
        catalogId = getIntent().getIntExtra("catalogId", 0);
        startId = getIntent().getIntExtra("start_id", 0);
        endId = getIntent().getIntExtra("end_id", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);

        // Everything is cleared first, so loading again rebuilds the lists instead of appending
        // duplicates.
        startItems.clear();
        endItems.clear();
        productItems.clear();
        facilityPointItems.clear();

        ArrayList<DBProductModel> products = DatabaseClient.getProductsHasMapPointId(mContext, catalogId);
        if (products != null) {
            for (DBProductModel product : products) {
                // Each product becomes one single-point item at its map point.
                PointItem item = new PointItem(product.title, product.map_point_id);
                productItems.put(product.id, item);
                startItems.add(item);
                endItems.add(item);
            }
        }

        // Facilities in rank order; each facility point can be a start or an end, and the
        // facility itself an end that stands for all its points.
        HashMap<Integer, DBMapFacilityModel> facilities = DatabaseClient.getMapFacilities(mContext, catalogId);
        HashMap<Integer, ArrayList<DBMapFacilityPointModel>> facilityPoints = DatabaseClient.getMapFacilityPoints(mContext, catalogId);
        ArrayList<DBMapFacilityModel> sortedFacilities = new ArrayList<>(facilities.values());
        Collections.sort(sortedFacilities, new Comparator<DBMapFacilityModel>() {
            @Override
            public int compare(DBMapFacilityModel f1, DBMapFacilityModel f2) {
                // Ascending rank, so lower ranks are listed first.
                return f1.rank - f2.rank;
            }
        });
        for (DBMapFacilityModel facility : sortedFacilities) {
            ArrayList<DBMapFacilityPointModel> points = facilityPoints.get(facility.id);
            // A facility with no points is left out of both lists.
            if (points != null && !points.isEmpty()) {
                int[] pointIds = new int[points.size()];
                for (int i = 0; i < pointIds.length; i++) {
                    DBMapFacilityPointModel facilityPoint = points.get(i);
                    pointIds[i] = facilityPoint.map_point_id;
                    // An untitled point takes its facility's title, so an unnamed point of a
                    // facility titled "Restrooms" is listed as "Restrooms".
                    PointItem item = new PointItem(TextUtils.isEmpty(facilityPoint.title) ? facility.title : facilityPoint.title, facilityPoint.map_point_id);
                    facilityPointItems.put(facilityPoint.id, item);
                    startItems.add(item);
                }
                // The facility item carries every point id, e.g. points at map points 8 and 9 give
                // {8, 9}, which the route screen receives as end_point_ids.
                endItems.add(new PointItem(facility.title, pointIds));
            }
        }

        // The intent's ids are applied once; later picks are kept on resume.
        if (startItem == null) {
            // An id of 0 finds nothing unless some product or facility point has id 0, so the
            // choice stays open.
            startItem = getItem(startId);
        }
        if (endItem == null) {
            endItem = getItem(endId);
        }
    }

    private PointItem getItem(int id) {
        PointItem item = productItems.get(id);
        // If a product and a facility point share the same id, the product is chosen.
        return item != null ? item : facilityPointItems.get(id);
    }

    @Override
    public boolean isValidActivity() {
        return catalog != null;
    }

    @Override
    public void configData() {
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;

        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_navigation);
    }

    @Override
    public void findView() {
        tvStartPoint = (TextView) findViewById(R.id.start_point);
        tvEndPoint = (TextView) findViewById(R.id.end_point);
        tvShowPath = (TextView) findViewById(R.id.show_path);
    }

    @Override
    public void configView() {
        tvStartPoint.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_nav_select_start));
        tvEndPoint.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_nav_select_destination));
        ViewUtils.setThemeProperty(tvShowPath, LocalizeStringUtils.getString(mContext, R.string.txt_nav_show_path), getThemeBGColor(), getThemeTextColor(), null);
    }

    @Override
    public void setListener() {
        tvStartPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter gets a copy of the list, so the stored list is not the one it holds.
                showListDialog(R.string.txt_nav_select_start, R.string.txt_search, R.string.txt_cancel, R.string.msg_no_result_found,
                        new PointAdapter(mContext, new ArrayList<>(startItems), startItem),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // updateUI is called directly so the new title shows at once.
                                startItem = (PointItem) parent.getItemAtPosition(position);
                                updateUI();
                            }
                        });
            }
        });

        tvEndPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialog(R.string.txt_nav_select_destination, R.string.txt_search, R.string.txt_cancel, R.string.msg_no_result_found,
                        new PointAdapter(mContext, new ArrayList<>(endItems), endItem),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                endItem = (PointItem) parent.getItemAtPosition(position);
                                updateUI();
                            }
                        });
            }
        });

        tvShowPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices are required before a route can be requested.
                if (startItem == null || endItem == null) {
                    toast(R.string.err_nav_select_points);
                } else if (endItem.pointIds.length == 1 && endItem.pointIds[0] == startItem.pointIds[0]) {
                    toast(R.string.err_nav_same_point);
                } else {
                    // Every start item is built with exactly one point id, so index 0 is its
                    // point.
                    int startPointId = startItem.pointIds[0];
                    // Analytics records only the first end point, even for a facility destination.
                    AnalyticsUtils.logEventMapsNavigation(mContext,
                            new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAPS_SELECT_POINTS, mPage, AnalyticsConstants.TRIGGER.BUTTON),
                            catalog.id, startPointId, endItem.pointIds[0]);

                    Intent intent = ThemeUtils.getIntent(mContext, NavigationPathShowActivity.class, catalog.theme);
                    intent.putExtra("catalogId", catalog.id);
                    intent.putExtra("start_point_id", startPointId);
                    // The full array is passed, so the route screen can choose the nearest of
                    // several end points.
                    intent.putExtra("end_point_ids", endItem.pointIds);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void updateUI() {
        // Empty text lets the hint from configView show.
        tvStartPoint.setText(startItem == null ? "" : startItem.title);
        tvEndPoint.setText(endItem == null ? "" : endItem.title);
    }

    /**
     * A choice in the lists: its title and the map point ids it stands for.
     */
    private static class PointItem {
        final String title;
        /**
         * Products and facility points have one id each; facility destinations have one or more.
         */
        final int[] pointIds;

        PointItem(String title, int... pointIds) {
            this.title = title;
            this.pointIds = pointIds;
        }
    }

    /**
     * Searchable dialog list that shows each item's title and marks the kept choice.
     */
    private static class PointAdapter extends SearchBaseAdapter<PointItem> {

        PointAdapter(Context context, ArrayList<PointItem> items, PointItem selected) {
            super(context, items);
            // The lists are rebuilt on resume, so the kept choice is matched by its points.
            for (int i = 0; selected != null && i < items.size(); i++) {
                // Arrays.equals compares contents, so a rebuilt item with the same points matches.
                // When two items share the same single point, such as a product and a facility
                // point, the first one listed is marked.
                if (Arrays.equals(items.get(i).pointIds, selected.pointIds)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new one is inflated only when none is passed in.
            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).title);
            return convertView;
        }

        @Override
        protected boolean isValidQuery(PointItem item, String query) {
            // A row matches when its title contains the query as tested by isStringContains.
            return isStringContains(item.title, query);
        }
    }
}
