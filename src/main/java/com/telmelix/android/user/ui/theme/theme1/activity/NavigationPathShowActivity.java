/*
 * Shows a route across floors. loadFromStorage reads every map, point, track and connector of the
 * catalog into one MapInfo, runs ShortestPathAlgorithm once, and keeps per-floor directions in a
 * LinkedHashMap whose key order sets the page order. configView builds one
 * NavigationPathShowFragment per floor id in a tabbed ViewPager. The fragments call back through
 * NavigationPathCallback for their map, points, tracks, direction and labels, each filtered by map
 * id from the shared MapInfo. When the search yields nothing, the pages fall back to the floors of
 * the start point and the first end point.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBMapConnectorModel;
import com.telmelix.android.user.model.db.DBMapConnectorPointModel;
import com.telmelix.android.user.model.db.DBMapConnectorTypeModel;
import com.telmelix.android.user.model.db.DBMapFacilityPointModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBMapPointModel;
import com.telmelix.android.user.model.db.DBMapTrackModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.UIFloorDirection;
import com.telmelix.android.user.navigation.MapConfigs;
import com.telmelix.android.user.navigation.ShortestPathAlgorithm;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.adapter.ViewPagerAdapter;
import com.telmelix.android.user.ui.theme.theme1.fragment.NavigationPathShowFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Shortest route from a start point to the nearest of the end points, one page per floor in the
 * order the route reaches them. Without a route, the start and end floors are shown with the
 * "no path" message.
 */
public class NavigationPathShowActivity extends BaseActivity implements NavigationPathShowFragment.NavigationPathCallback {

    private static final String LOG_CLASS = "NavigationPathShowActivity";

    private int catalogId;
    private int startPointId;
    /**
     * Null when the "end_point_ids" extra is absent; getDestinationPointId guards against that.
     */
    private int[] endPointIds;
    private DBCatalogModel catalog;
    private MapConfigs mapConfigs;
    private MapInfo mapInfo;
    /**
     * Insertion order is kept, so keySet walks floors in the order the route visits them. Null or
     * empty means no route was found.
     */
    private LinkedHashMap<Integer, UIFloorDirection> uiFloorDirections;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Everything the route search reads: the catalog's maps, points keyed by id, tracks,
     * connector types and connectors keyed by id, and connector points keyed by connector id.
     */
    public static class MapInfo {
        public ArrayList<DBMapModel> maps;
        public HashMap<Integer, DBMapPointModel> mapPoints;
        public ArrayList<DBMapTrackModel> mapTracks;
        public HashMap<Integer, DBMapConnectorTypeModel> mapConnectorTypes;
        public HashMap<Integer, DBMapConnectorModel> mapConnectors;
        public HashMap<Integer, ArrayList<DBMapConnectorPointModel>> mapConnectorPoints;
        /**
         * Screen size from DeviceUtils, stored with the map data so the route search receives it
         * in one object.
         */
        public int deviceWidth;
        public int deviceHeight;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS,
                R.layout.activity_navigation_path_show,
                AnalyticsConstants.THEME.THEME_1,
                AnalyticsConstants.PAGE.NAVIGATION_MAP);
    }

    @Override
    public void readIntent() {
        catalogId = getIntent().getIntExtra("catalogId", 0);
        startPointId = getIntent().getIntExtra("start_point_id", 0);
        endPointIds = getIntent().getIntArrayExtra("end_point_ids");
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        if (catalog != null) {
            // Without a catalog mapConfigs stays null, and getMapConfigs returns null.
            mapConfigs = new MapConfigs(catalog.map_configs);
        }
        // The route is searched once; later resumes keep it.
        if (mapInfo == null) {
            mapInfo = new MapInfo();
            mapInfo.maps = DatabaseClient.getMaps(mContext, catalogId);
            mapInfo.mapPoints = DatabaseClient.getAllMapPoints(mContext, catalogId);
            mapInfo.mapTracks = DatabaseClient.getAllMapTracks(mContext, catalogId);
            mapInfo.mapConnectorTypes = DatabaseClient.getMapConnectorTypes(mContext);
            mapInfo.mapConnectors = DatabaseClient.getMapConnectors(mContext, catalogId);
            mapInfo.mapConnectorPoints = DatabaseClient.getAllMapConnectorPoints(mContext, catalogId);
            mapInfo.deviceWidth = DeviceUtils.getPhoneWidth(mContext);
            mapInfo.deviceHeight = DeviceUtils.getPhoneHeight(mContext);
            uiFloorDirections = ShortestPathAlgorithm.findShortestPath(mapInfo, startPointId, endPointIds);
        }
    }

    @Override
    public boolean isValidActivity() {
        // Also rejects a catalog with no maps, because getPageMapIds falls back to maps.get(0) and
        // would fail on an empty list.
        return (catalog != null) && (mapInfo.maps != null) && (!mapInfo.maps.isEmpty());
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
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void configView() {
        // Pages are created only once; later calls keep them and refresh only the tab visibility
        // and indicator color.
        if (viewPager.getAdapter() == null) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(), new ArrayList<String>(), false);
            for (Integer mapId : getPageMapIds()) {
                DBMapModel map = getMap(mapId);
                // A floor id with no matching map gets an empty tab title.
                adapter.addFragment(NavigationPathShowFragment.newInstance(mapId), map == null ? "" : map.title);
            }
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        // One page means no tab strip, e.g. a route that starts and ends on the same floor.
        tabLayout.setVisibility(viewPager.getAdapter().getCount() > 1 ? View.VISIBLE : View.GONE);
        tabLayout.setSelectedTabIndicatorColor(getThemeBGColor());
    }

    // Floors of the route in order; without a route, the floors of the start and the end point.
    private ArrayList<Integer> getPageMapIds() {
        ArrayList<Integer> mapIds = new ArrayList<>();
        if (hasMapDirection()) {
            mapIds.addAll(uiFloorDirections.keySet());
        } else {
            // Start floor first, then destination floor; addPointMapId skips repeats, so start and
            // end both on map 3 give just [3].
            addPointMapId(mapIds, getSourcePointId());
            addPointMapId(mapIds, getDestinationPointId());
            if (mapIds.isEmpty()) {
                // Neither point was found on any floor, so the catalog's first map is shown;
                // isValidActivity ensures it exists.
                mapIds.add(mapInfo.maps.get(0).id);
            }
        }
        return mapIds;
    }

    private void addPointMapId(ArrayList<Integer> mapIds, int pointId) {
        // An unknown point id returns null from the map and adds nothing.
        DBMapPointModel point = mapInfo.mapPoints == null ? null : mapInfo.mapPoints.get(pointId);
        if (point != null && !mapIds.contains(point.map_id)) {
            mapIds.add(point.map_id);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void updateUI() {

    }

    /* NavigationPathCallback: the fragments may ask before the data is loaded. */
    @Override
    public DBMapModel getMap(int mapId) {
        if (mapInfo != null && mapInfo.maps != null) {
            // Linear scan; returns the first map with that id, or null.
            for (DBMapModel map : mapInfo.maps) {
                if (map.id == mapId) {
                    return map;
                }
            }
        }
        return null;
    }

    @Override
    public HashMap<Integer, DBMapPointModel> getMapPoints(int mapId) {
        // A new map is built on every call, so callers never hold the shared mapPoints itself,
        // though the point objects are shared. Each call scans every point on every floor.
        HashMap<Integer, DBMapPointModel> points = new HashMap<>();
        if (mapInfo != null && mapInfo.mapPoints != null) {
            for (DBMapPointModel point : mapInfo.mapPoints.values()) {
                if (point.map_id == mapId) {
                    points.put(point.id, point);
                }
            }
        }
        return points;
    }

    @Override
    public ArrayList<DBMapTrackModel> getMapTracks(int mapId) {
        ArrayList<DBMapTrackModel> tracks = new ArrayList<>();
        if (mapInfo != null && mapInfo.mapTracks != null) {
            for (DBMapTrackModel track : mapInfo.mapTracks) {
                // A track counts as on this floor when its start point is; tracks whose start
                // point is unknown are left out.
                DBMapPointModel start = mapInfo.mapPoints.get(track.start_map_point_id);
                if (start != null && start.map_id == mapId) {
                    tracks.add(track);
                }
            }
        }
        return tracks;
    }

    @Override
    public UIFloorDirection getMapFloorDirection(int mapId) {
        // Null when there is no route or the route does not touch this floor.
        return uiFloorDirections == null ? null : uiFloorDirections.get(mapId);
    }

    @Override
    public int getSourcePointId() {
        return startPointId;
    }

    @Override
    public int getDestinationPointId() {
        // Only the first end id is reported, e.g. end ids {12, 40} give 12; it drives the fallback
        // page and the destination label.
        return (endPointIds != null && endPointIds.length > 0) ? endPointIds[0] : 0;
    }

    @Override
    public MapConfigs getMapConfigs() {
        return mapConfigs;
    }

    /**
     * Names a point by the product on it, else its facility point, else the connector it belongs
     * to (where the route changes floor), else "Start" or "Destination".
     */
    @Override
    public void setPointIndicatorText(ImageView colorIndicator, TextView textView, boolean isSource, int pointId, int pointColor) {
        colorIndicator.setColorFilter(pointColor);

        String title = null;
        DBProductModel product = DatabaseClient.getProductByMapPointId(mContext, catalogId, pointId);
        if (product != null) {
            title = product.title;
        } else {
            // Facility lookup is skipped for ids of 0 or less, such as a start id of 0 when the
            // intent had none.
            DBMapFacilityPointModel facilityPoint = pointId > 0 ? DatabaseClient.getFacilityPoint(mContext, catalogId, pointId) : null;
            if (facilityPoint != null) {
                title = facilityPoint.title;
            } else if (mapInfo != null && mapInfo.mapConnectorPoints != null && mapInfo.mapConnectors != null) {
                // Every connector point of every connector is visited with no early exit, so if
                // the point belongs to several connectors the title of the last one visited is
                // kept.
                for (ArrayList<DBMapConnectorPointModel> connectorPoints : mapInfo.mapConnectorPoints.values()) {
                    for (DBMapConnectorPointModel connectorPoint : connectorPoints) {
                        DBMapConnectorModel connector = mapInfo.mapConnectors.get(connectorPoint.map_connector_id);
                        if (connectorPoint.map_point_id == pointId && connector != null) {
                            title = connector.title;
                        }
                    }
                }
            }
        }
        // An empty title falls back the same way as a missing one.
        if (title == null || title.isEmpty()) {
            title = LocalizeStringUtils.getString(mContext, isSource ? R.string.txt_nav_start_point : R.string.txt_nav_destination);
        }
        textView.setText(title);
    }

    @Override
    public boolean hasMapDirection() {
        // Decides in getPageMapIds whether pages follow the route or the fallback floors.
        return uiFloorDirections != null && !uiFloorDirections.isEmpty();
    }
}
