/*
 * Builds a weighted directed graph from a site's map points, tracks and connectors across several
 * maps, then runs Dijkstra's search from a start point. It returns the route to the nearest of the
 * given end points, grouped by map. findShortestPath first loads per-map normalization factors and
 * a base connector weight into static fields, then adds a vertex per point. It then adds edges:
 * track edges weighted by scaled straight-line distance and connector edges weighted by connector
 * type. visitAllVertex fills each vertex's distance and predecessor path, and the chosen target's
 * path becomes ordered UIFloorDirection entries keyed by map id. The static fields keep their
 * values between calls and every weight reads them.
 */
package com.telmelix.android.user.navigation;

import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMapConnectorModel;
import com.telmelix.android.user.model.db.DBMapConnectorPointModel;
import com.telmelix.android.user.model.db.DBMapConnectorTypeModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBMapPointModel;
import com.telmelix.android.user.model.db.DBMapTrackModel;
import com.telmelix.android.user.model.ui.UIFloorDirection;
import com.telmelix.android.user.ui.theme.theme1.activity.NavigationPathShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.PriorityQueue;

public class ShortestPathAlgorithm {

    private static final int EMPTY_POINT = -1;
    private static final double NORMALIZE_FACTOR = 1.0d;
    /**
     * Map id to its map_normalization value. It is rebuilt by calculateNormalization on each
     * search and read through getNormalizeFactor when weighting track edges.
     */
    private static HashMap<Integer, Double> mapNormalizeFactor = new HashMap<>();
    // Smallest normalized map size, used as the base weight of connectors
    private static double baseWeight = NORMALIZE_FACTOR;

    /**
     * Returns an empty map when the start id is below 1, no end ids are given, maps or points are
     * missing, or the start point is unknown. Otherwise entries appear in the order their maps are
     * first reached along the route.
     */
    public static LinkedHashMap<Integer, UIFloorDirection> findShortestPath(NavigationPathShowActivity.MapInfo mapInfo, int startPointId, int[] endPointIds) {
        LinkedHashMap<Integer, UIFloorDirection> uiFloorDirections = new LinkedHashMap<>();
        if (startPointId >= 1 && endPointIds != null && endPointIds.length >= 1) {
            ArrayList<DBMapModel> maps = mapInfo.maps;
            HashMap<Integer, DBMapPointModel> mapPoints = mapInfo.mapPoints;
            ArrayList<DBMapTrackModel> mapTracks = mapInfo.mapTracks;
            HashMap<Integer, DBMapConnectorTypeModel> mapConnectorTypes = mapInfo.mapConnectorTypes;
            HashMap<Integer, DBMapConnectorModel> mapConnectors = mapInfo.mapConnectors;
            HashMap<Integer, ArrayList<DBMapConnectorPointModel>> mapConnectorPoints = mapInfo.mapConnectorPoints;

            if (maps != null && !maps.isEmpty() && mapPoints != null && !mapPoints.isEmpty()) {
                if (mapPoints.get(startPointId) == null) {
                    return uiFloorDirections;
                }

                // Only a single positive end id is checked up front. With several end ids, unknown
                // ones are skipped later when the nearest target is chosen.
                if (endPointIds.length == 1 && endPointIds[0] > 0) {
                    if (mapPoints.get(endPointIds[0]) == null) {
                        return uiFloorDirections;
                    }
                }

                // Edge weights built in addEdges read the static values set by these two calls, so
                // they must run before the edges are added.
                calculateNormalization(maps);
                calculateBaseWeight(maps, mapInfo.deviceWidth, mapInfo.deviceHeight);
                MapGraph graph = new MapGraph();

                addVertices(graph, mapPoints);

                if (!graph.isEmpty()) {
                    addEdges(graph, mapTracks, mapConnectors, mapConnectorPoints, mapConnectorTypes, mapPoints);
                    // Set the source vertex
                    MapVertex source = graph.getVertex(startPointId);
                    if (source != null) {
                        // Compute the distances
                        visitAllVertex(source);

                        // The first end id seeds the candidate. If its vertex is missing, the next
                        // found vertex takes over. A later target replaces the candidate only with
                        // a strictly smaller distance, so ties keep the earlier id.
                        MapVertex targetWithLeastPath = graph.getVertex(endPointIds[0]);

                        for (int i = 1, endPointIdsLength = endPointIds.length; i < endPointIdsLength; i++) {
                            int endPointId = endPointIds[i];
                            MapVertex target = graph.getVertex(endPointId);
                            if (targetWithLeastPath == null) {
                                targetWithLeastPath = target;
                            } else {
                                if (target != null) {
                                    if (target.minDistance < targetWithLeastPath.minDistance) {
                                        targetWithLeastPath = target;
                                    }
                                }
                            }
                        }

                        if (targetWithLeastPath != null) {
                            // A vertex's path holds its predecessors but not the vertex itself,
                            // which is why the target is appended after the loop. An empty path
                            // leaves the result empty.
                            if (!targetWithLeastPath.path.isEmpty()) {
                                for (MapVertex mapVertex : targetWithLeastPath.path) {
                                    addPointInUiFloorData(uiFloorDirections, mapVertex);
                                }
                                // add last point
                                addPointInUiFloorData(uiFloorDirections, targetWithLeastPath);
                            }
                        }
                    }
                }
            }
        }
        return uiFloorDirections;
    }

    // Collects the normalize factor of each map for edge weight calculation.
    private static void calculateNormalization(ArrayList<DBMapModel> maps) {
        // Cleared first so factors from an earlier search don't carry over into this one.
        mapNormalizeFactor.clear();
        if (maps != null && !maps.isEmpty()) {
            for (DBMapModel map : maps) {
                mapNormalizeFactor.put(map.id, map.map_normalization);
            }
        }
    }

    /**
     * Sets baseWeight to the smallest min(width, height) times map_normalization over maps that
     * have a layout, using the "orig" image size. Example: an 800x600 map at 0.5 gives 300 and a
     * 1000x400 map at 1.0 gives 400, so baseWeight becomes 300. With no layouts it stays at
     * NORMALIZE_FACTOR.
     */
    private static void calculateBaseWeight(ArrayList<DBMapModel> maps, int deviceWidth, int deviceHeight) {
        if (maps != null && !maps.isEmpty()) {
            baseWeight = NORMALIZE_FACTOR;
            for (DBMapModel map : maps) {
                if (map.hasMapLayout()) {
                    DBImageModel imageModel = map.mapLayout();
                    int mapWidth = imageModel.getWidth("orig", deviceWidth);
                    int mapHeight = imageModel.getHeight("orig", deviceHeight);
                    double baseWeightForCurrentMap = Math.min(mapWidth, mapHeight) * map.map_normalization;
                    // A value still equal to NORMALIZE_FACTOR is treated as no map counted yet, so
                    // the current map's value replaces it instead of being compared.
                    if (baseWeight == NORMALIZE_FACTOR) {
                        baseWeight = baseWeightForCurrentMap;
                    } else {
                        baseWeight = Math.min(baseWeight, baseWeightForCurrentMap);
                    }
                }
            }
        }
    }

    /**
     * Groups route points by map id and creates one UIFloorDirection the first time a map appears.
     * Points keep route order within each map, and the LinkedHashMap keeps the maps in order of
     * first appearance.
     */
    private static void addPointInUiFloorData(HashMap<Integer, UIFloorDirection> uiFloorDirections, MapVertex mapVertex) {
        int mapId = mapVertex.mapId;
        UIFloorDirection uiFloorDirection = uiFloorDirections.get(mapId);
        if (uiFloorDirection == null) {
            uiFloorDirection = new UIFloorDirection(mapId);
            uiFloorDirections.put(mapId, uiFloorDirection);
        }
        uiFloorDirection.addPoint(mapVertex.pointId);
    }

    private static void addVertices(MapGraph graph, HashMap<Integer, DBMapPointModel> mapPoints) {
        if (mapPoints != null && !mapPoints.isEmpty()) {
            DBMapPointModel mapPoint;
            // Each non-null point becomes a vertex keyed by its own id and tagged with its map id.
            for (Integer pointId : mapPoints.keySet()) {
                mapPoint = mapPoints.get(pointId);
                if (mapPoint != null) {
                    graph.addVertex(mapPoint.map_id, mapPoint.id);
                }
            }
        }
    }

    /**
     * Track edges are added first, then connector edges between connector points. Connectors whose
     * type slug is pillar, in any case, add no edges.
     */
    private static void addEdges(MapGraph graph, ArrayList<DBMapTrackModel> mapTracks, HashMap<Integer, DBMapConnectorModel> mapConnectors, HashMap<Integer, ArrayList<DBMapConnectorPointModel>> mapConnectorPoints, HashMap<Integer, DBMapConnectorTypeModel> mapConnectorTypes, HashMap<Integer, DBMapPointModel> mapPoints) {
        if (mapPoints != null && !mapPoints.isEmpty()) {
            if (mapTracks != null && !mapTracks.isEmpty()) {
                DBMapPointModel mapPointSrc;
                DBMapPointModel mapPointDest;
                for (DBMapTrackModel mapTrack : mapTracks) {
                    if (mapTrack != null) {
                        mapPointSrc = mapPoints.get(mapTrack.start_map_point_id);
                        mapPointDest = mapPoints.get(mapTrack.end_map_point_id);
                        // A track whose end points are missing, or lie on different maps, adds no
                        // edge.
                        addEdgeWithDistance(graph, mapPointSrc, mapPointDest, mapTrack.is_oneway);
                    }
                }
            }

            if (mapConnectors != null && !mapConnectors.isEmpty() && mapConnectorTypes != null && !mapConnectorTypes.isEmpty() && mapConnectorPoints != null && !mapConnectorPoints.isEmpty()) {
                DBMapConnectorModel mapConnector;
                DBMapConnectorTypeModel mapConnectorType;
                // Only connectors with a point list are visited. A connector id without a
                // DBMapConnectorModel, or whose type id is unknown, is ignored.
                for (Integer mapConnectorId : mapConnectorPoints.keySet()) {
                    mapConnector = mapConnectors.get(mapConnectorId);
                    if (mapConnector != null) {
                        mapConnectorType = mapConnectorTypes.get(mapConnector.map_connector_type_id);
                        if (mapConnectorType != null) {
                            if (!ConnectorTypes.PILLAR.slug.equalsIgnoreCase(mapConnectorType.slug)) {
                                ArrayList<DBMapConnectorPointModel> mapConnectorPointModels = mapConnectorPoints.get(mapConnectorId);

                                DBMapConnectorPointModel mapConnectorPointSrc;
                                DBMapConnectorPointModel mapConnectorPointDest;
                                DBMapPointModel mapPointSrc;
                                DBMapPointModel mapPointDest;
                                int mapConnectorPointModelsLength = mapConnectorPointModels.size();
                                // Each unordered pair of connector points is visited once because
                                // inner starts after outer. The flags on the two points decide the
                                // edge direction.
                                for (int outer = 0; outer < mapConnectorPointModelsLength; outer++) {
                                    mapConnectorPointSrc = mapConnectorPointModels.get(outer);
                                    if (mapConnectorPointSrc.is_map_to_connector_track || mapConnectorPointSrc.is_connector_to_map_track) {
                                        for (int inner = outer + 1; inner < mapConnectorPointModelsLength; inner++) {
                                            mapConnectorPointDest = mapConnectorPointModels.get(inner);
                                            // Two entries for the same map point would form a
                                            // self-loop, so such pairs are skipped.
                                            if (mapConnectorPointSrc.map_point_id != mapConnectorPointDest.map_point_id) {
                                                if (mapConnectorPointDest.is_map_to_connector_track || mapConnectorPointDest.is_connector_to_map_track) {
                                                    mapPointSrc = null;
                                                    mapPointDest = null;
                                                    boolean is_oneway = true;
                                                    // A point carrying both flags pairs two-way only
                                                    // with another point that also carries both. Against
                                                    // a one-flag point the pair is skipped.
                                                    if (mapConnectorPointSrc.is_map_to_connector_track && mapConnectorPointSrc.is_connector_to_map_track) {
                                                        if (mapConnectorPointDest.is_map_to_connector_track && mapConnectorPointDest.is_connector_to_map_track) {
                                                            is_oneway = false;
                                                            mapPointSrc = mapPoints.get(mapConnectorPointSrc.map_point_id);
                                                            mapPointDest = mapPoints.get(mapConnectorPointDest.map_point_id);
                                                        } else {
                                                            continue;
                                                        }
                                                    } else {
                                                        // For one-way pairs, a map-to-connector point
                                                        // becomes the edge start and a connector-to-map
                                                        // point the end. Source with only map-to-connector
                                                        // and destination with only connector-to-map gives
                                                        // one edge from source to destination, and the
                                                        // reverse flags give destination to source. If both
                                                        // are map-to-connector, the start is overwritten,
                                                        // the end stays null, and no edge is added.
                                                        if (mapConnectorPointSrc.is_map_to_connector_track) {
                                                            mapPointSrc = mapPoints.get(mapConnectorPointSrc.map_point_id);
                                                        } else {
                                                            mapPointDest = mapPoints.get(mapConnectorPointSrc.map_point_id);
                                                        }

                                                        if (mapConnectorPointDest.is_map_to_connector_track) {
                                                            mapPointSrc = mapPoints.get(mapConnectorPointDest.map_point_id);
                                                        } else {
                                                            mapPointDest = mapPoints.get(mapConnectorPointDest.map_point_id);
                                                        }
                                                    }

                                                    if (mapPointSrc != null && mapPointDest != null) {
                                                        // The weight type comes from the connector point's
                                                        // own map_connector_type_id. If that id is unknown,
                                                        // the null type falls back to the track rule, which
                                                        // adds an edge only when both points share a map.
                                                        addEdgeWithDistance(graph, mapPointSrc, mapPointDest, is_oneway, mapConnectorTypes.get(mapConnectorPointSrc.map_connector_type_id));
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static void addEdgeWithDistance(MapGraph graph, DBMapPointModel src, DBMapPointModel dest, boolean is_oneway) {
        addEdgeWithDistance(graph, src, dest, is_oneway, null);
    }

    /**
     * Without a connector type, the weight is the scaled straight-line distance and only same-map
     * pairs get an edge. With a type, the weight depends on the type alone, whatever the distance
     * or maps.
     */
    private static void addEdgeWithDistance(MapGraph graph, DBMapPointModel src, DBMapPointModel dest, boolean is_oneway, DBMapConnectorTypeModel connectorType) {
        if (src != null && dest != null) {
            double distance;
            if (connectorType == null) {
                if (src.map_id == dest.map_id) {
                    distance = calculateEdgeWeight(src.map_x, src.map_y, dest.map_x, dest.map_y, getNormalizeFactor(src.map_id));
                    addEdge(graph, src.id, dest.id, distance, is_oneway);
                }
            } else {
                distance = calculateConnectorWeight(connectorType);
                addEdge(graph, src.id, dest.id, distance, is_oneway);
            }
        }
    }

    /**
     * Maps not recorded by calculateNormalization use a factor of 1.0.
     */
    private static double getNormalizeFactor(int map_id) {
        return mapNormalizeFactor.containsKey(map_id) ? mapNormalizeFactor.get(map_id) : NORMALIZE_FACTOR;
    }

    /*
   Weight of a connector edge, derived from the base weight and the connector type.
    */
    private static double calculateConnectorWeight(DBMapConnectorTypeModel connectorType) {
        // Example with baseWeight 300: ramp gives about 360 (the float 1.2f leaves it slightly
        // above), staircase 450 and emergency staircase 900. Elevator, escalator, pillar and
        // unknown slugs keep 300.
        double connectorWeight = baseWeight;
        ConnectorTypes type = ConnectorTypes.getConnectorType(connectorType.slug);
        switch (type) {
            case PILLAR:
                break;
            case ELEVATOR:
                break;
            case ESCALATOR:
                break;
            case RAMP:
                connectorWeight = baseWeight * 1.2f;
                break;
            case STAIRCASE:
                connectorWeight = baseWeight * 1.5f;
                break;
            case EMERGENCY_STAIRCASE:
                connectorWeight = baseWeight * 3f;
                break;
            case GATE:
                // Gates cost a flat 1.0 that is not scaled by baseWeight.
                connectorWeight = NORMALIZE_FACTOR;
                break;
            case NONE:
                break;
        }

        return connectorWeight;
    }

    private static void addEdge(MapGraph graph, int srcPointId, int destPointId, double distance, boolean is_oneway) {
        // A one-way edge runs only from source to destination. A two-way pair also adds the
        // reverse edge with the same weight.
        if (is_oneway) {
            graph.addEdge(srcPointId, destPointId, distance);
        } else {
            graph.addEdge(srcPointId, destPointId, distance);
            graph.addEdge(destPointId, srcPointId, distance);
        }
    }

    /**
     * Euclidean distance in map coordinates scaled by the map's factor. For example, (0,0) to
     * (3,4) is 5, and with a factor of 0.5 the edge weight is 2.5.
     */
    private static double calculateEdgeWeight(int x1, int y1, int x2, int y2, double normalizeFactor) {
        return calculateEdgeWeight(x1, y1, x2, y2) * normalizeFactor;
    }

    private static double calculateEdgeWeight(int x1, int y1, int x2, int y2) {
        return Math.sqrt(((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1)));
    }

    private static double normalizeFactorForFloor(double normalizeFactorForParticularFloor, double distanceOne, double distanceTwo) {
        return normalizeFactorForParticularFloor * (distanceOne / distanceTwo);
    }

    /**
     * Dijkstra's search from source. Each polled vertex relaxes its outgoing edges, and a target
     * whose distance improves gets the new distance and a copy of u's path plus u. The queue
     * ordering comes from MapVertex's natural ordering.
     */
    private static void visitAllVertex(MapVertex source) {
        if (source != null) {
            // Set the path to 0 from source to itself.
            source.minDistance = 0.;

            PriorityQueue<MapVertex> vertexQueue = new PriorityQueue<>();
            vertexQueue.add(source);

            while (!vertexQueue.isEmpty()) {
                MapVertex u = vertexQueue.poll();

                // Visit each edge exiting u
                for (MapEdge e : u.neighbours) {
                    Double weight = e.weight;
                    Double distanceThroughU = u.minDistance + weight;
                    if (e.target.minDistance > distanceThroughU) {
                        // PriorityQueue does not reorder an element whose key changes. The vertex
                        // is therefore removed before its distance is lowered and added back
                        // afterwards.
                        vertexQueue.remove(e.target);

                        e.target.minDistance = distanceThroughU;
                        // The path is copied rather than shared, so appending u doesn't alter u's
                        // own path or the path of any other vertex.
                        e.target.path = new LinkedList<>(u.path);
                        e.target.path.add(u);

                        vertexQueue.add(e.target);
                    }
                }
            }
        }
    }

    /**
     * Connector kinds matched by slug. The kind decides the multiplier in
     * calculateConnectorWeight.
     */
    private enum ConnectorTypes {
        PILLAR("pillar"),
        ELEVATOR("elevator"),
        ESCALATOR("escalator"),
        RAMP("ramp"),
        STAIRCASE("staircase"),
        EMERGENCY_STAIRCASE("emergency.staircase"),
        GATE("gate"),
        NONE("none");

        private String slug;

        ConnectorTypes(String slug) {
            this.slug = slug;
        }

        /**
         * The match is exact and case-sensitive. Null or unknown slugs give NONE, which keeps the
         * base weight, whereas the pillar check in addEdges ignores case.
         */
        public static ConnectorTypes getConnectorType(String slug) {
            ConnectorTypes connectorType = ConnectorTypes.NONE;
            ConnectorTypes[] connectorTypes = ConnectorTypes.values();
            if (connectorTypes != null && connectorTypes.length > 0) {
                for (ConnectorTypes type : connectorTypes) {
                    if (type.slug.equals(slug)) {
                        connectorType = type;
                        break;
                    }
                }
            }
            return connectorType;
        }
    }
}
