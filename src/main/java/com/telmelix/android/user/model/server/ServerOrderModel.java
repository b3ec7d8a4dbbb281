/*
 * Reads orders from server JSON, with their shipping and billing addresses and line items, and
 * converts an order into a DBOrderModel. parse reads the order's scalar fields first, then passes
 * assigned_user_id, the matching address id and catalog_id down to the address and item parsers.
 * getDBModel copies the scalar fields and reduces each nested address to its full_address string.
 * The parses overloads map parse over a JSON array, skip null results and return an empty list for
 * a null array.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBOrderModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerOrderModel {
    public int id;
    public int catalog_id;
    public String created_at;
    public String updated_at;
    public int total_items;
    public double total_price;
    public int total_quantity;
    public String order_business_note;

    public int assigned_user_id;

    public int shipping_address_id;
    public ServerOrderAddressModel full_shipping_address;

    public int billing_address_id;
    public ServerOrderAddressModel full_billing_address;


    public ArrayList<ServerOrderItemModel> order_items;


    public static ArrayList<ServerOrderModel> parses(JSONObject jObject, String key_root) {
        JSONArray jOrderArray = JSONReader.getJSONArray(jObject, key_root);
        return parses(jOrderArray);
    }

    public static ArrayList<ServerOrderModel> parses(JSONArray jOrderArray) {
        ArrayList<ServerOrderModel> models = new ArrayList<>();
        if (jOrderArray != null) {
            for (int i = 0; i < jOrderArray.length(); i++) {
                JSONObject jObject = JSONReader.getJSONObject(jOrderArray, i);
                if (jObject != null) {
                    ServerOrderModel model = parse(jObject);
                    if (model != null) {
                        models.add(model);
                    }
                }
            }
        }
        return models;
    }

    public static ServerOrderModel parse(JSONObject jObject, String key_root) {
        JSONObject jOrderModel = JSONReader.getJSONObject(jObject, key_root);
        return parse(jOrderModel);
    }

    /**
     * A null object gives null; otherwise a model is returned even if every key is absent, with
     * fields set to whatever JSONReader yields.
     */
    public static ServerOrderModel parse(JSONObject jObject) {
        ServerOrderModel orderModel = null;
        if (jObject != null) {
            orderModel = new ServerOrderModel();

            orderModel.id = JSONReader.getInt(jObject, "id");
            orderModel.created_at = JSONReader.getString(jObject, "created_at");
            orderModel.updated_at = JSONReader.getString(jObject, "updated_at");
            orderModel.catalog_id = JSONReader.getInt(jObject, "catalog_id");
            // assigned_user_id, the two address ids and catalog_id are read before the nested
            // parsers below, because each of those calls receives them as arguments.
            orderModel.assigned_user_id = JSONReader.getInt(jObject, "assigned_user_id");
            orderModel.total_items = JSONReader.getInt(jObject, "total_items");
            orderModel.total_price = JSONReader.getDouble(jObject, "total_price");
            orderModel.total_quantity = JSONReader.getInt(jObject, "total_quantity");

            orderModel.shipping_address_id = JSONReader.getInt(jObject, "shipping_address_id");
            orderModel.billing_address_id = JSONReader.getInt(jObject, "billing_address_id");

            // Both addresses get the same assigned_user_id but their own id, for example
            // shipping_address_id 7 for the shipping block and billing_address_id 9 for the
            // billing block.
            orderModel.full_shipping_address = ServerOrderAddressModel.parse(jObject, "full_shipping_address", orderModel.assigned_user_id, orderModel.shipping_address_id);
            orderModel.full_billing_address = ServerOrderAddressModel.parse(jObject, "full_billing_address", orderModel.assigned_user_id, orderModel.billing_address_id);

            orderModel.order_items = ServerOrderItemModel.parses(jObject, "order_items", orderModel.catalog_id);

            orderModel.order_business_note = JSONReader.getString(jObject, "order_business_note");
        }
        return orderModel;
    }


    /**
     * Only the order header, the note and the two address strings reach DBOrderModel; order_items
     * and assigned_user_id are not copied.
     */
    public DBOrderModel getDBModel() {
        DBOrderModel dbOrderModel = new DBOrderModel();
        dbOrderModel.id = this.id;
        dbOrderModel.catalog_id = this.catalog_id;
        dbOrderModel.created_at = this.created_at;
        dbOrderModel.updated_at = this.updated_at;
        dbOrderModel.total_items = this.total_items;
        dbOrderModel.total_price = this.total_price;
        dbOrderModel.total_quantity = this.total_quantity;

        dbOrderModel.shipping_address_id = this.shipping_address_id;
        dbOrderModel.billing_address_id = this.billing_address_id;

        // A missing nested address leaves the matching DB field at its default instead of
        // dereferencing null.
        if (this.full_shipping_address != null)
            dbOrderModel.full_shipping_address = this.full_shipping_address.full_address;

        if (this.full_billing_address != null)
            dbOrderModel.full_billing_address = this.full_billing_address.full_address;

        dbOrderModel.order_business_note = this.order_business_note;
        return dbOrderModel;
    }

}
