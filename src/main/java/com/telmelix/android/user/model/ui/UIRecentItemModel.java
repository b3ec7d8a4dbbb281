package com.telmelix.android.user.model.ui;

import android.view.View;

import com.telmelix.android.user.model.ui.SectionsOrderParser.SECTION_ORDER_CATALOG_HOME;

import java.util.ArrayList;

/**
 * One section of the catalog home: its tag, title, "more" text and items. tagVisibility is the
 * visibility of the "more" button.
 */
public class UIRecentItemModel {
    public SECTION_ORDER_CATALOG_HOME tag;
    public String title;
    public String moreText;
    public ArrayList<? extends ExpandableGridModel> models;
    public int tagVisibility;

    public UIRecentItemModel(SECTION_ORDER_CATALOG_HOME tag, String title, String moreText, ArrayList<? extends ExpandableGridModel> models) {
        this(tag, title, moreText, models, View.VISIBLE);
    }

    public UIRecentItemModel(SECTION_ORDER_CATALOG_HOME tag, String title, String moreText, ArrayList<? extends ExpandableGridModel> models, int tagVisibility) {
        this.tag = tag;
        this.title = title;
        this.moreText = moreText;
        this.models = models;
        this.tagVisibility = tagVisibility;
    }
}
