/*
 * Plain holder for one banner block: its images, title, text and background colors, the catalog it
 * belongs to, an optional product id and a Context. The shorter constructor chains into the full
 * one.
 */
package com.telmelix.android.user.model.ui;

import android.content.Context;

import com.telmelix.android.user.model.db.DBImageModel;

import java.util.ArrayList;

public class UIBannersModel {
    public String colorText;
    public Context context;
    public ArrayList<DBImageModel> images;
    public String title;
    public String colorBG;
    public int catalogId;
    public int productId;

    /**
     * Banners tied only to a catalog get productId 0.
     */
    public UIBannersModel(Context context, ArrayList<DBImageModel> images, int catalogId, String title, String colorBG, String colorText) {
        this(context, images, catalogId, 0, title, colorBG, colorText);
    }

    public UIBannersModel(Context context, ArrayList<DBImageModel> images, int catalogId, int productId, String title, String colorBG, String colorText) {
        this.context = context;
        this.images = images;
        this.catalogId = catalogId;
        this.productId = productId;
        this.title = title;
        this.colorBG = colorBG;
        this.colorText = colorText;
    }
}
