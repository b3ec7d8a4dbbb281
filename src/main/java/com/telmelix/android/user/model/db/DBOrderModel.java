/*
 * Holds one order summary: ids, timestamps, item, price and quantity totals, address ids with
 * their full address text, and a business note. clone copies each of the twelve fields into a new
 * object, and print logs them through ModelUtils.
 */
package com.telmelix.android.user.model.db;

import com.telmelix.android.user.misc.util.ModelUtils;

public class DBOrderModel{

    private static final String LOG_CLASS = "DBOrderModel";

    public int id;
    public int catalog_id;

    public String created_at = "";
    public String updated_at = "";

    /**
     * Totals are stored as given; nothing in this class recomputes them from order lines.
     * total_price is a double.
     */
    public int total_items;
    public double total_price;
    public int total_quantity;

    /**
     * Each address id sits beside its full text in the full address fields; clone copies both, and
     * nothing here checks that they agree.
     */
    public int shipping_address_id;
    public int billing_address_id;

    public String full_shipping_address = "";
    public String full_billing_address = "";

    public String order_business_note = "";

    /**
     * Plain field-by-field copy with no derived state to rebuild; new fields must be added here
     * and in print by hand.
     */
    public DBOrderModel clone() {
        DBOrderModel clone = new DBOrderModel();

        clone.id = id;
        clone.catalog_id = catalog_id;
        clone.created_at = created_at;
        clone.updated_at = updated_at;
        clone.total_items = total_items;
        clone.total_price = total_price;
        clone.total_quantity = total_quantity;
        clone.shipping_address_id = shipping_address_id;
        clone.billing_address_id = billing_address_id;
        clone.full_shipping_address = full_shipping_address;
        clone.full_billing_address = full_billing_address;
        clone.order_business_note = order_business_note;

        return clone;
    }

    /**
     * Logs every field in declaration order, with catalog_id also given to the ModelUtils
     * constructor beside the caller's class and function names.
     */
    public void print(String LOG_CLASS_SOURCE, String LOG_FUNCTION_SOURCE) {
        ModelUtils modelUtils = new ModelUtils(LOG_CLASS_SOURCE, LOG_FUNCTION_SOURCE, LOG_CLASS, catalog_id);

        modelUtils.print("id", id);
        modelUtils.print("catalog_id", catalog_id);
        modelUtils.print("created_at", created_at);
        modelUtils.print("updated_at", updated_at);
        modelUtils.print("total_items", total_items);
        modelUtils.print("total_price", total_price);
        modelUtils.print("total_quantity", total_quantity);
        modelUtils.print("shipping_address_id", shipping_address_id);
        modelUtils.print("billing_address_id", billing_address_id);
        modelUtils.print("full_shipping_address", full_shipping_address);
        modelUtils.print("full_billing_address", full_billing_address);
        modelUtils.print("order_business_note", order_business_note);
    }
}
