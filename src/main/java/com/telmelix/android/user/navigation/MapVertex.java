package com.telmelix.android.user.navigation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One map point in the graph. minDistance and path hold Dijkstra's state: unreached vertices stay
 * at infinity with an empty path; a reached one's path lists the vertices before it, from the
 * source. Ordered by minDistance. equals is left as identity, so the queue removes exactly this
 * vertex.
 */
public class MapVertex implements Comparable<MapVertex> {

    public final int mapId;
    public final int pointId;
    public double minDistance = Double.POSITIVE_INFINITY;
    public LinkedList<MapVertex> path = new LinkedList<>();
    public List<MapEdge> neighbours = new ArrayList<>();

    public MapVertex(int mapId, int pointId) {
        this.mapId = mapId;
        this.pointId = pointId;
    }

    @Override
    public int compareTo(MapVertex o) {
        return Double.compare(minDistance, o.minDistance);
    }
}
