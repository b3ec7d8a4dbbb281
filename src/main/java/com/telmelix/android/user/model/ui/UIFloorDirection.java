package com.telmelix.android.user.model.ui;

import java.util.ArrayList;

/**
 * The points of a route on one map (floor), in route order.
 */
public class UIFloorDirection {
    public int mapId;
    public ArrayList<Integer> points = new ArrayList<>();

    public UIFloorDirection(int mapId) {
        this.mapId = mapId;
    }

    public void addPoint(int pointId) {
        points.add(pointId);
    }
}
