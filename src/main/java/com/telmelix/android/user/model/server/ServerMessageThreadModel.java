/*
 * Parses message threads with their reply messages and turns a thread into its database row. The
 * list path (parses) and the keyed single path (parse with key_root) both lead into
 * parse(JSONObject), so all field reading happens in one place. That method reads the scalars and
 * then the nested replies through ServerMessageModel.parses. getDBModel copies the seventeen
 * scalar fields and leaves reply_messages to be converted separately.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.model.db.DBMessageThreadModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A message thread with the business, with its messages in reply_messages.
 */
public class ServerMessageThreadModel {

    public int id;
    public int catalog_id;
    public String created_at;
    public String updated_at;
    public String message_type;
    public String message_status;
    public int creator_user_id;
    public String creator_user_name;
    public int product_id;
    public int category_id;
    public int order_id;
    public int catalog_address_id;
    /**
     * Points to another thread by id only; that thread is not parsed or looked up here.
     */
    public int reference_message_thread_id;
    public String title;
    public String alternate_name;
    public String alternate_email;
    public String source_type;
    /**
     * Set by parse to a list that is never null; getDBModel does not copy it.
     */
    public ArrayList<ServerMessageModel> reply_messages;

    public DBMessageThreadModel getDBModel() {
        DBMessageThreadModel thread = new DBMessageThreadModel();
        thread.id = id;
        thread.catalog_id = catalog_id;
        thread.created_at = created_at;
        thread.updated_at = updated_at;
        thread.message_type = message_type;
        thread.message_status = message_status;
        thread.creator_user_id = creator_user_id;
        thread.creator_user_name = creator_user_name;
        thread.product_id = product_id;
        thread.category_id = category_id;
        thread.order_id = order_id;
        thread.catalog_address_id = catalog_address_id;
        thread.reference_message_thread_id = reference_message_thread_id;
        thread.title = title;
        thread.alternate_name = alternate_name;
        thread.alternate_email = alternate_email;
        thread.source_type = source_type;
        return thread;
    }

    /**
     * Always returns a list, which is empty when no array is found under key_root. Unlike the
     * keyed parse, it never returns null.
     */
    public static ArrayList<ServerMessageThreadModel> parses(JSONObject json, String key_root) {
        ArrayList<ServerMessageThreadModel> models = new ArrayList<>();
        JSONArray jArray = JSONReader.getJSONArray(json, key_root);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                // parse returns null when JSONReader yields no object for this index, so the null
                // check below is what skips such entries.
                ServerMessageThreadModel model = parse(JSONReader.getJSONObject(jArray, i));
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * Returns null when no object is found under key_root, so callers must handle null, unlike
     * parses.
     */
    public static ServerMessageThreadModel parse(JSONObject json, String key_root) {
        return parse(JSONReader.getJSONObject(json, key_root));
    }

    /**
     * The single place where thread fields are read, shared by both other entry points.
     */
    public static ServerMessageThreadModel parse(JSONObject jObject) {
        // Starts as null, so a null input gives a null result rather than an empty thread.
        ServerMessageThreadModel model = null;
        if (jObject != null) {
            model = new ServerMessageThreadModel();
            model.id = JSONReader.getInt(jObject, "id");
            model.catalog_id = JSONReader.getInt(jObject, "catalog_id");
            model.created_at = JSONReader.getString(jObject, "created_at");
            model.updated_at = JSONReader.getString(jObject, "updated_at");
            model.message_type = JSONReader.getString(jObject, "message_type");
            model.message_status = JSONReader.getString(jObject, "message_status");
            model.creator_user_id = JSONReader.getInt(jObject, "creator_user_id");
            model.creator_user_name = JSONReader.getString(jObject, "creator_user_name");
            model.product_id = JSONReader.getInt(jObject, "product_id");
            model.category_id = JSONReader.getInt(jObject, "category_id");
            model.order_id = JSONReader.getInt(jObject, "order_id");
            model.catalog_address_id = JSONReader.getInt(jObject, "catalog_address_id");
            model.reference_message_thread_id = JSONReader.getInt(jObject, "reference_message_thread_id");
            model.title = JSONReader.getString(jObject, "title");
            model.alternate_name = JSONReader.getString(jObject, "alternate_name");
            model.alternate_email = JSONReader.getString(jObject, "alternate_email");
            model.source_type = JSONReader.getString(jObject, "source_type");
            // The replies come from this thread's own "reply_messages" array, so each message list
            // belongs to its thread.
            model.reply_messages = ServerMessageModel.parses(jObject, "reply_messages");
        }
        return model;
    }
}
