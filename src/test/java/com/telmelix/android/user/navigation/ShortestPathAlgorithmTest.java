/*
 * Exercises ShortestPathAlgorithm.findShortestPath on a small two-floor map built in memory.
 * Points, tracks and connectors go into a MapInfo, and the result is an insertion-ordered map from
 * map id to the run of point ids walked on that floor. The tests cover choosing between two
 * connectors by total cost, stopping at the nearest of several end points, refusing a one-way
 * track in reverse, and returning an empty map when no route exists. Each test starts from a fresh
 * fixture, so the tests that clear or remove tracks do not affect the others.
 */
package com.telmelix.android.user.navigation;

import com.telmelix.android.user.model.db.DBMapConnectorModel;
import com.telmelix.android.user.model.db.DBMapConnectorPointModel;
import com.telmelix.android.user.model.db.DBMapConnectorTypeModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBMapPointModel;
import com.telmelix.android.user.model.db.DBMapTrackModel;
import com.telmelix.android.user.model.ui.UIFloorDirection;
import com.telmelix.android.user.ui.theme.theme1.activity.NavigationPathShowActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShortestPathAlgorithmTest {

    /**
     * Rebuilt by setUp before every test; the helper methods below write into its collections, so
     * those collections must exist before the helpers run.
     */
    private NavigationPathShowActivity.MapInfo mapInfo;

    /*
     * Floor 1: points 1 (0,0) - 2 (100,0) - 3 (200,0). Floor 2: points 4 (0,0) - 5 (100,0) - 6 (300,0).
     * An elevator joins 2 and 5 (weight 1), a staircase joins 3 and 6 (weight 1.5).
     */
    @Before
    public void setUp() {
        mapInfo = new NavigationPathShowActivity.MapInfo();
        // The costs worked out in the tests take each map's normalization as 1.0, so a track costs
        // its plain coordinate distance.
        mapInfo.maps = new ArrayList<>(Arrays.asList(map(1), map(2)));
        mapInfo.mapPoints = new HashMap<>();
        point(1, 1, 0, 0);
        point(2, 1, 100, 0);
        point(3, 1, 200, 0);
        point(4, 2, 0, 0);
        point(5, 2, 100, 0);
        point(6, 2, 300, 0);
        mapInfo.mapTracks = new ArrayList<>();
        track(1, 2, false);
        track(2, 3, false);
        track(4, 5, false);
        track(5, 6, false);
        mapInfo.mapConnectorTypes = new HashMap<>();
        mapInfo.mapConnectors = new HashMap<>();
        mapInfo.mapConnectorPoints = new HashMap<>();
        // Points 2 and 5 join the floors through the elevator type, and points 3 and 6 through the
        // staircase type; each connector's point list is stored under the connector id.
        connector(10, connectorType(100, "elevator"), 2, 5);
        connector(11, connectorType(101, "staircase"), 3, 6);
    }

    @Test
    public void routeAcrossFloorsTakesTheCheapestConnector() {
        // Elevator: 100 + 1 + 200 = 301; staircase: 200 + 1.5 = 201.5.
        LinkedHashMap<Integer, UIFloorDirection> directions = ShortestPathAlgorithm.findShortestPath(mapInfo, 1, new int[]{6});
        // Floor 1 comes first because the walk starts there, and the floor 2 run holds only point
        // 6, the staircase landing, because 6 is the end and point 5 is never visited.
        assertEquals(Arrays.asList(1, 2), new ArrayList<>(directions.keySet()));
        assertEquals(Arrays.asList(1, 2, 3), directions.get(1).points);
        assertEquals(Arrays.asList(6), directions.get(2).points);

        // With several ends the nearest one wins.
        directions = ShortestPathAlgorithm.findShortestPath(mapInfo, 1, new int[]{6, 3});
        // Point 3 costs 200 while point 6 costs 201.5, so the route stops at 3 and floor 2 never
        // appears in the result.
        assertEquals(Arrays.asList(1), new ArrayList<>(directions.keySet()));
        assertEquals(Arrays.asList(1, 2, 3), directions.get(1).points);
    }

    @Test
    public void oneWayTrackIsNotUsedAgainstItsDirection() {
        // Clearing drops all four base tracks, leaving only the triangle 1, 2, 7 below as
        // walkable; the connectors remain but lead to floor 2 points that now have no tracks.
        mapInfo.mapTracks.clear();
        point(7, 1, 50, 100);
        track(1, 2, true);
        track(2, 7, false);
        track(7, 1, false);

        // Forward, the one-way track takes 1 to 2 at cost 100; backward it is refused, so the
        // route from 2 goes round through point 7 at about 111.8 + 111.8 = 223.6, each leg being
        // the hypotenuse of 50 and 100.
        assertEquals(Arrays.asList(1, 2), ShortestPathAlgorithm.findShortestPath(mapInfo, 1, new int[]{2}).get(1).points);
        assertEquals(Arrays.asList(2, 7, 1), ShortestPathAlgorithm.findShortestPath(mapInfo, 2, new int[]{1}).get(1).points);
    }

    @Test
    public void noRouteWhenTracksDoNotJoin() {
        // Without connector points the floors are not linked, so point 6 on floor 2 cannot be
        // reached.
        mapInfo.mapConnectorPoints.clear();
        assertTrue(ShortestPathAlgorithm.findShortestPath(mapInfo, 1, new int[]{6}).isEmpty());

        // remove(1) is the index overload here and takes out the second track added, 2 to 3, so
        // point 3 is cut off from point 1 as well.
        mapInfo.mapTracks.remove(1);
        assertTrue(ShortestPathAlgorithm.findShortestPath(mapInfo, 1, new int[]{3}).isEmpty());
    }

    private static DBMapModel map(int id) {
        DBMapModel map = new DBMapModel();
        map.id = id;
        map.map_normalization = 1.0;
        return map;
    }

    private void point(int id, int mapId, int x, int y) {
        DBMapPointModel point = new DBMapPointModel();
        point.id = id;
        point.map_id = mapId;
        point.map_x = x;
        point.map_y = y;
        mapInfo.mapPoints.put(id, point);
    }

    private void track(int start, int end, boolean isOneway) {
        DBMapTrackModel track = new DBMapTrackModel();
        track.start_map_point_id = start;
        track.end_map_point_id = end;
        track.is_oneway = isOneway;
        mapInfo.mapTracks.add(track);
    }

    /**
     * Registers the type and returns its id, so the call can be nested as an argument to
     * connector.
     */
    private int connectorType(int id, String slug) {
        DBMapConnectorTypeModel type = new DBMapConnectorTypeModel();
        type.id = id;
        type.slug = slug;
        mapInfo.mapConnectorTypes.put(id, type);
        return id;
    }

    /**
     * Registers the connector plus one connector point per given map point id, each flagged as
     * usable from the map into the connector and back out.
     */
    private void connector(int id, int typeId, int... pointIds) {
        DBMapConnectorModel connector = new DBMapConnectorModel();
        connector.id = id;
        connector.map_connector_type_id = typeId;
        mapInfo.mapConnectors.put(id, connector);
        ArrayList<DBMapConnectorPointModel> points = new ArrayList<>();
        for (int pointId : pointIds) {
            DBMapConnectorPointModel point = new DBMapConnectorPointModel();
            point.map_connector_id = id;
            point.map_connector_type_id = typeId;
            point.map_point_id = pointId;
            point.is_map_to_connector_track = true;
            point.is_connector_to_map_track = true;
            points.add(point);
        }
        mapInfo.mapConnectorPoints.put(id, points);
    }
}
