/*
 * Parses an order's items from a JSON array, each with its status history, and turns an item into
 * its database row. parses takes catalog_id from the caller, stamps it on every item and passes it
 * on to ServerOrderItemStatusModel.parses for the nested statuses. getDBModel turns the numeric
 * status into text through a map the caller supplies and copies the rest by name. The status
 * history is left for its own conversion.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBOrderItemModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One package line of an order. Its order_status_id is turned into the status title through the
 * response's order_status map.
 */
public class ServerOrderItemModel {

    public int id;
    public int catalog_id;
    public String updated_at;
    public int order_id;
    /**
     * Only the id is kept; it becomes text only when getDBModel is given a matching map.
     */
    public int order_status_id;
    public int package_id;
    public String package_title;
    public double package_price;
    public int product_id;
    public String product_title;
    public int quantity;
    /**
     * Set by parses to a list that is never null; getDBModel does not copy it.
     */
    public ArrayList<ServerOrderItemStatusModel> order_item_statuses;

    /**
     * The DB field is named update_at, so the updated_at value is written there.
     */
    public DBOrderItemModel getDBModel(HashMap<Integer, String> order_status) {
        DBOrderItemModel item = new DBOrderItemModel();
        item.id = id;
        item.catalog_id = catalog_id;
        item.update_at = updated_at;
        item.order_id = order_id;
        // A null map and an id missing from it both give a null status. With {3:"Shipped"}, id 3
        // yields "Shipped" and id 7 yields null.
        item.order_status = order_status == null ? null : order_status.get(order_status_id);
        item.package_id = package_id;
        item.package_title = package_title;
        item.package_price = package_price;
        item.product_id = product_id;
        item.product_title = product_title;
        item.quantity = quantity;
        return item;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root; entries
     * JSONReader gives no object for are skipped.
     */
    public static ArrayList<ServerOrderItemModel> parses(JSONObject json, String key_root, int catalog_id) {
        ArrayList<ServerOrderItemModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jArray, i);
                if (jObject != null) {
                    ServerOrderItemModel model = new ServerOrderItemModel();
                    model.id = JSONReader.getInt(jObject, "id");
                    // Taken from the argument, not the JSON, so every item and its statuses share
                    // the caller's catalog id.
                    model.catalog_id = catalog_id;
                    model.updated_at = JSONReader.getString(jObject, "updated_at");
                    model.order_id = JSONReader.getInt(jObject, "order_id");
                    model.order_status_id = JSONReader.getInt(jObject, "order_status_id");
                    model.package_id = JSONReader.getInt(jObject, "package_id");
                    model.package_title = JSONReader.getString(jObject, "package_title");
                    model.package_price = JSONReader.getDouble(jObject, "package_price");
                    model.product_id = JSONReader.getInt(jObject, "product_id");
                    model.product_title = JSONReader.getString(jObject, "product_title");
                    model.quantity = JSONReader.getInt(jObject, "quantity");
                    // The same caller-supplied catalog_id is passed down, so the nested statuses
                    // match their item.
                    model.order_item_statuses = ServerOrderItemStatusModel.parses(jObject, "order_item_statuses", catalog_id);
                    models.add(model);
                }
            }
        }
        return models;
    }
}
