/*
 * Stored form response with product and category ids, submitted_at as a long, and status, response
 * and question texts.
 */
package com.telmelix.android.user.model.db;

public class DBFormResponseModel {

    public int id;
    public int catalog_id;
    public int form_id;
    public String title = "";
    public int product_id;
    public int category_id;
    public long submitted_at;
    public String questionsInfo = "";
    public String status = "";
    public String response = "";
}
