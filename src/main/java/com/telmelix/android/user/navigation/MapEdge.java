/*
 * One directed, weighted edge of MapGraph, pointing at its target vertex.
 */
package com.telmelix.android.user.navigation;

public class MapEdge {

    public final MapVertex target;
    public final double weight;

    public MapEdge(MapVertex target, double weight) {
        this.target = target;
        this.weight = weight;
    }
}
