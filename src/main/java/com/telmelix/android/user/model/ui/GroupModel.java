package com.telmelix.android.user.model.ui;

/**
 * A group header of the expandable grids and lists. An empty heading hides the header. Each
 * instance is its own map key, so two groups may share a heading.
 */
public class GroupModel {
    public String heading;

    public GroupModel(String heading) {
        this.heading = heading;
    }
}
