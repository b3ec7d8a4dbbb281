package com.telmelix.android.user.model.ui;

/**
 * A row of the expandable grids and lists: products, categories, forms, maps and facility points.
 */
public interface ExpandableGridModel {
}
