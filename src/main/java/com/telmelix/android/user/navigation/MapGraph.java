package com.telmelix.android.user.navigation;

import java.util.HashMap;

/**
 * Directed graph of map points, keyed by point id. A two-way link is two edges; parallel edges
 * are kept.
 */
public class MapGraph {

    private HashMap<Integer, MapVertex> vertices = new HashMap<>();

    public MapGraph() {
    }

    public void addVertex(int mapId, int pointId) {
        vertices.put(pointId, new MapVertex(mapId, pointId));
    }

    public boolean isEmpty() {
        return vertices.isEmpty();
    }

    /**
     * Null when no vertex has this point id.
     */
    public MapVertex getVertex(int pointId) {
        return vertices.get(pointId);
    }

    public void addEdge(int srcPointId, int destPointId, double weight) {
        vertices.get(srcPointId).neighbours.add(new MapEdge(vertices.get(destPointId), weight));
    }
}
