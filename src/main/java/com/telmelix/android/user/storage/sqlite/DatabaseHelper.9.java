package com.telmelix.android.user.storage.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCategoryProductPivotModel;
import com.telmelix.android.user.model.db.DBCountryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMessageBroadcastUserModel;
import com.telmelix.android.user.model.db.DBMessageModel;
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.model.db.DBReferencePageModel;
import com.telmelix.android.user.model.db.DBStateModel;
import com.telmelix.android.user.model.db.DBUserAddressModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Read-only lookups over the local SQLite tables. Each public finder builds one string of the form
 * "<table> WHERE ... [ORDER BY ...]", and a private helper maps every returned row into a model
 * object. All ids are ints, so the concatenated clauses need no quoting.
 */
class DatabaseHelper extends DatabaseHelperBase implements AppConstants {

    // region - product_banners

    // product_id is matched against owner_id
    public ArrayList<DBImageModel> getProductBanners(int catalogId, int product_id) throws SQLException {
        // Lower rank comes first.
        String query = "product_banners" +
                " WHERE catalog_id = " + catalogId +
                " AND owner_id = " + product_id +
                " ORDER BY rank ASC";
        return getImages(query, false);
    }

    // endregion


    // region - images

    // product_id is matched against owner_id
    public ArrayList<DBImageModel> getProductImages(int catalogId, int product_id) throws SQLException {
        String query = "product_images" +
                " WHERE catalog_id = " + catalogId +
                " AND owner_id = " + product_id +
                " ORDER BY rank ASC";
        return getImages(query, true);
    }

    // endregion

    // region - images

    // query is passed as the table argument: "<table> WHERE ... ORDER BY ..."
    private ArrayList<DBImageModel> getImages(String query, boolean hasTitle) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        // With columns and every other clause null, SQLiteDatabase.query builds "SELECT * FROM "
        // followed by this string, so the WHERE and ORDER BY text carried inside it passes through
        // unchanged. For example, getProductImages(3, 17) runs "SELECT * FROM product_images WHERE
        // catalog_id = 3 AND owner_id = 17 ORDER BY rank ASC". Passing a selection or orderBy
        // argument here as well would append a second WHERE or ORDER BY and make the statement
        // invalid.
        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBImageModel> images = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            // A fresh cursor sits before the first row, so the first moveToNext lands on row 0.
            // The loop makes exactly getCount() steps and never reads past the last row.
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBImageModel image = new DBImageModel();
                image.id = cursor.getInt(cursor.getColumnIndex("id"));
                image.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                image.owner_id = cursor.getInt(cursor.getColumnIndex("owner_id"));
                // getColumnIndex gives -1 for a column the result does not have, and reading at -1
                // fails. So title is read only when the caller sets hasTitle. getProductImages
                // passes true and getProductBanners passes false, so product_banners rows are
                // never asked for a title.
                if (hasTitle) {
                    image.title = cursor.getString(cursor.getColumnIndex("title"));
                }
                image.uri = cursor.getString(cursor.getColumnIndex("uri"));
                image.ext = cursor.getString(cursor.getColumnIndex("ext"));
                image.color_left = cursor.getString(cursor.getColumnIndex("color_left"));
                image.color_right = cursor.getString(cursor.getColumnIndex("color_right"));
                image.color_top = cursor.getString(cursor.getColumnIndex("color_top"));
                image.color_bottom = cursor.getString(cursor.getColumnIndex("color_bottom"));
                image.original_file_name = cursor.getString(cursor.getColumnIndex("original_file_name"));
                image.checksum_sha256 = cursor.getString(cursor.getColumnIndex("checksum_sha256"));
                // _byte is read as a long, so a size beyond the int range is kept whole.
                image._byte = cursor.getLong(cursor.getColumnIndex("_byte"));
                image.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                image.metadata = cursor.getString(cursor.getColumnIndex("_metadata"));

                images.add(image);
            }
        }

        // Every finder copies all rows into plain model objects before closing its cursor, so the
        // returned list does not depend on an open cursor. The database itself is left open; only
        // the cursor is closed.
        cursor.close();

        // Only this helper and getReferencePages log the full query text; the other helpers log
        // just the count.
        LogUtils.d("DatabaseHelper", "getImages", "Found [" + images.size() + "] [" + query + "]");

        return images;
    }

    // endregion


    // region - reference pages

    // Groups the pages by their reference group id
    private HashMap<Integer, ArrayList<DBReferencePageModel>> getReferencePages(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        HashMap<Integer, ArrayList<DBReferencePageModel>> mapReferencePages = new HashMap<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBReferencePageModel referencePage = new DBReferencePageModel();
                referencePage.id = cursor.getInt(cursor.getColumnIndex("id"));
                referencePage.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                referencePage.reference_group_id = cursor.getInt(cursor.getColumnIndex("_reference_group_id"));
                referencePage.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                referencePage.reference_id = cursor.getInt(cursor.getColumnIndex("_reference_id"));
                referencePage.rank = cursor.getInt(cursor.getColumnIndex("rank"));

                // Rows keep cursor order inside each group, but the HashMap keeps no order between
                // groups. The key is the value read from _reference_group_id.
                ArrayList<DBReferencePageModel> list = mapReferencePages.get(referencePage.reference_group_id);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(referencePage);
                mapReferencePages.put(referencePage.reference_group_id, list);
            }
        }

        cursor.close();

        // This logs the number of groups, not the number of rows.
        LogUtils.d("DatabaseHelper", "getReferencePages", "Found [" + mapReferencePages.size() + "] [" + query + "]");

        return mapReferencePages;
    }

    // endregion


    // region - category_product_pivots

    public ArrayList<DBCategoryProductPivotModel> getCategoryProductPivots(int catalogId, int category_id) throws SQLException {
        // This query has no ORDER BY, so pivots come back in whatever order SQLite yields.
        String query = "category_product_pivots" +
                " WHERE catalog_id = " + catalogId +
                " AND category_id = " + category_id;
        return getCategoryProductPivots(query);
    }

    private ArrayList<DBCategoryProductPivotModel> getCategoryProductPivots(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBCategoryProductPivotModel> category_product_pivots = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBCategoryProductPivotModel category_product_pivot = new DBCategoryProductPivotModel();
                category_product_pivot.id = cursor.getInt(cursor.getColumnIndex("id"));
                category_product_pivot.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                category_product_pivot.category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
                category_product_pivot.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));

                category_product_pivots.add(category_product_pivot);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getCategoryProductPivots", "Found [" + category_product_pivots.size() + "]");

        return category_product_pivots;
    }

    // endregion


    // region - catalog_addresses

    public DBAddressModel getAddress(int catalogId, int address_id) throws SQLException {
        String query = "catalog_addresses" +
                " WHERE catalog_id = " + catalogId +
                " AND id = " + address_id;
        ArrayList<DBAddressModel> addresses = getAddresses(query);
        // Returns the first matching row, or null when nothing matches. The helper always returns
        // a list, empty when there are no rows.
        return addresses != null && addresses.size() != 0 ? addresses.get(0) : null;
    }

    public ArrayList<DBAddressModel> getAddresses(int catalog_id) throws SQLException {
        String query = "catalog_addresses" +
                " WHERE catalog_id = " + catalog_id;
        return getAddresses(query);
    }

    private ArrayList<DBAddressModel> getAddresses(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBAddressModel> addresses = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBAddressModel address = new DBAddressModel();
                address.id = cursor.getInt(cursor.getColumnIndex("id"));
                address.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                address.title = cursor.getString(cursor.getColumnIndex("title"));
                address.address_line_1 = cursor.getString(cursor.getColumnIndex("address_line_1"));
                address.address_line_2 = cursor.getString(cursor.getColumnIndex("address_line_2"));
                address.city = cursor.getString(cursor.getColumnIndex("city"));
                address.pin = cursor.getString(cursor.getColumnIndex("pin_code"));
                address.stateId = cursor.getInt(cursor.getColumnIndex("state_id"));
                address.stateTitle = cursor.getString(cursor.getColumnIndex("state_title"));
                address.countryId = cursor.getInt(cursor.getColumnIndex("country_id"));
                address.countryTitle = cursor.getString(cursor.getColumnIndex("country_title"));
                address.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                address.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                address.email = cursor.getString(cursor.getColumnIndex("email"));
                address.phone_1 = cursor.getString(cursor.getColumnIndex("phone_1"));
                address.phone_2 = cursor.getString(cursor.getColumnIndex("phone_2"));
                address.calling_hours = cursor.getString(cursor.getColumnIndex("calling_hours"));
                address.rank = cursor.getInt(cursor.getColumnIndex("rank"));

                addresses.add(address);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getAddresses", "Found [" + addresses.size() + "]");

        return addresses;
    }

    // endregion


    // region - broadcasts

    public ArrayList<DBMessageBroadcastUserModel> getBroadcasts(int catalog_id) throws SQLException {
        // Newest first by created_at. The column is read as a string, so if it is stored as text,
        // this order is correct only when all timestamps share one sortable format.
        String query = "broadcasts" +
                " WHERE catalog_id = " + catalog_id +
                " ORDER BY created_at DESC";
        return getBroadcasts(query);
    }

    private ArrayList<DBMessageBroadcastUserModel> getBroadcasts(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBMessageBroadcastUserModel> messageBroadcastUsers = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBMessageBroadcastUserModel messageBroadcastUser = new DBMessageBroadcastUserModel();
                messageBroadcastUser.id = cursor.getInt(cursor.getColumnIndex("id"));
                messageBroadcastUser.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                messageBroadcastUser.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                messageBroadcastUser.message_broadcast_id = cursor.getInt(cursor.getColumnIndex("message_broadcast_id"));
                messageBroadcastUser.message_thread_id = cursor.getInt(cursor.getColumnIndex("message_thread_id"));
                messageBroadcastUser.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                messageBroadcastUser.catalog_address_id = cursor.getInt(cursor.getColumnIndex("catalog_address_id"));
                messageBroadcastUser.title = cursor.getString(cursor.getColumnIndex("title"));
                messageBroadcastUser.message = cursor.getString(cursor.getColumnIndex("message"));

                messageBroadcastUsers.add(messageBroadcastUser);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getBroadcasts", "Found [" + messageBroadcastUsers.size() + "]");

        return messageBroadcastUsers;
    }

    // endregion


    // region - message_threads

    public DBMessageThreadModel getMessageThread(int catalogId, int id) throws SQLException {
        // Returns the first thread with this id in the catalog, or null if there is none.
        String query = "message_threads" +
                " WHERE " +
                "catalog_id = " + catalogId + " AND " +
                "id = " + id;
        ArrayList<DBMessageThreadModel> messageThreads = getMessageThreads(query);
        return messageThreads != null && !messageThreads.isEmpty()
                ? messageThreads.get(0) : null;
    }

    /**
     * There is no ORDER BY here. If several threads share the same order_id, which one comes back
     * is left to SQLite.
     */
    public DBMessageThreadModel getMessageThreadByOrderId(int catalogId, int orderId) throws SQLException {
        String query = "message_threads" +
                " WHERE " +
                "catalog_id = " + catalogId + " AND " +
                "order_id = " + orderId;
        ArrayList<DBMessageThreadModel> messageThreads = getMessageThreads(query);
        return messageThreads != null && !messageThreads.isEmpty()
                ? messageThreads.get(0) : null;
    }

    public ArrayList<DBMessageThreadModel> getMessageThreads(int catalog_id) throws SQLException {
        // Most recently updated thread first. The same text-ordering rule applies to updated_at as
        // to created_at.
        String query = "message_threads" +
                " WHERE catalog_id = " + catalog_id +
                " ORDER BY updated_at DESC";
        return getMessageThreads(query);
    }

    private ArrayList<DBMessageThreadModel> getMessageThreads(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBMessageThreadModel> messageThreads = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBMessageThreadModel messageThread = new DBMessageThreadModel();
                messageThread.id = cursor.getInt(cursor.getColumnIndex("id"));
                messageThread.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                messageThread.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                messageThread.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                messageThread.message_type = cursor.getString(cursor.getColumnIndex("message_type"));
                messageThread.message_status = cursor.getString(cursor.getColumnIndex("message_status"));
                messageThread.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                messageThread.creator_user_name = cursor.getString(cursor.getColumnIndex("creator_user_name"));
                messageThread.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                messageThread.category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
                messageThread.order_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                messageThread.catalog_address_id = cursor.getInt(cursor.getColumnIndex("catalog_address_id"));
                messageThread.reference_message_thread_id = cursor.getInt(cursor.getColumnIndex("reference_message_thread_id"));
                messageThread.title = cursor.getString(cursor.getColumnIndex("title"));
                messageThread.alternate_name = cursor.getString(cursor.getColumnIndex("alternate_name"));
                messageThread.alternate_email = cursor.getString(cursor.getColumnIndex("alternate_email"));
                messageThread.source_type = cursor.getString(cursor.getColumnIndex("source_type"));

                messageThreads.add(messageThread);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getMessageThreads", "Found [" + messageThreads.size() + "]");

        return messageThreads;
    }

    // endregion


    // region - messages

    public ArrayList<DBMessageModel> getMessages(int catalogId, int message_thread_id, boolean isTempMessage) throws SQLException {
        // Both tables are read through the same getMessages(String) mapping. temp_messages must
        // therefore carry every column read there, or getColumnIndex returns -1 and the read
        // fails. Messages are returned oldest first.
        String query = (isTempMessage
                ? "temp_messages"
                : "messages") +
                " WHERE " +
                "catalog_id = " + catalogId + " AND " +
                "message_thread_id = " + message_thread_id +
                " ORDER BY created_at ASC";
        return getMessages(query);
    }

    private ArrayList<DBMessageModel> getMessages(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBMessageModel> messages = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBMessageModel message = new DBMessageModel();
                message.id = cursor.getInt(cursor.getColumnIndex("id"));
                message.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                message.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                message.creator_user_id = cursor.getInt(cursor.getColumnIndex("creator_user_id"));
                message.creator_user_name = cursor.getString(cursor.getColumnIndex("creator_user_name"));
                message.message_thread_id = cursor.getInt(cursor.getColumnIndex("message_thread_id"));
                message.message_status = cursor.getString(cursor.getColumnIndex("message_status"));
                message.message = cursor.getString(cursor.getColumnIndex("message"));
                // message_sending_state is read as an int, unlike message_status, which is read as
                // text.
                message.message_sending_state = cursor.getInt(cursor.getColumnIndex("message_sending_state"));
                message.read_by_user_at = cursor.getString(cursor.getColumnIndex("read_by_user_at"));
                message.read_by_business_at = cursor.getString(cursor.getColumnIndex("read_by_business_at"));
                message.source_type = cursor.getString(cursor.getColumnIndex("source_type"));

                messages.add(message);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getMessages", "Found [" + messages.size() + "]");

        return messages;
    }

    // endregion


    // region - user addresses, countries and states

    public ArrayList<DBUserAddressModel> getUserAddresses(int user_id) throws SQLException {
        // Filtered by user_id alone, with no catalog filter. There is also no ORDER BY, even
        // though rank is read into each model.
        String query = "user_addresses" +
                " WHERE user_id = " + user_id;
        return getUserAddresses(query);
    }

    private ArrayList<DBUserAddressModel> getUserAddresses(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBUserAddressModel> userAddresses = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBUserAddressModel userAddress = new DBUserAddressModel();
                userAddress.id = cursor.getInt(cursor.getColumnIndex("id"));
                userAddress.user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
                userAddress.full_name = cursor.getString(cursor.getColumnIndex("full_name"));
                userAddress.phone_number = cursor.getString(cursor.getColumnIndex("phone_number"));
                userAddress.alternate_phone_number = cursor.getString(cursor.getColumnIndex("alternate_phone_number"));
                userAddress.title = cursor.getString(cursor.getColumnIndex("title"));
                userAddress.address_line_1 = cursor.getString(cursor.getColumnIndex("address_line_1"));
                userAddress.address_line_2 = cursor.getString(cursor.getColumnIndex("address_line_2"));
                userAddress.city = cursor.getString(cursor.getColumnIndex("city"));
                userAddress.pin = cursor.getString(cursor.getColumnIndex("pin_code"));
                userAddress.stateId = cursor.getInt(cursor.getColumnIndex("state_id"));
                userAddress.stateTitle = cursor.getString(cursor.getColumnIndex("state_title"));
                userAddress.countryId = cursor.getInt(cursor.getColumnIndex("country_id"));
                userAddress.countryTitle = cursor.getString(cursor.getColumnIndex("country_title"));
                userAddress.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                userAddress.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                userAddress.landmark = cursor.getString(cursor.getColumnIndex("landmark"));
                userAddress.rank = cursor.getInt(cursor.getColumnIndex("rank"));

                userAddresses.add(userAddress);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getUserAddresses", "Found [" + userAddresses.size() + "]");

        return userAddresses;
    }

    public ArrayList<DBCountryModel> getCountries() throws SQLException {
        // All countries, no filter, sorted by title.
        String query = "countries" +
                " ORDER BY title ASC";
        return getCountries(query);
    }

    private ArrayList<DBCountryModel> getCountries(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBCountryModel> countries = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBCountryModel country = new DBCountryModel();
                country.id = cursor.getInt(cursor.getColumnIndex("id"));
                country.title = cursor.getString(cursor.getColumnIndex("title"));
                country.country_codes_iso2 = cursor.getString(cursor.getColumnIndex("country_codes_iso2"));
                country.country_codes_iso3 = cursor.getString(cursor.getColumnIndex("country_codes_iso3"));
                country.dial_code = cursor.getString(cursor.getColumnIndex("dial_code"));

                countries.add(country);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getCountries", "Found [" + countries.size() + "]");

        return countries;
    }

    public ArrayList<DBStateModel> getStates(int country_id) throws SQLException {
        // States of one country, sorted by title. An unknown country_id gives an empty list.
        String queryStates = "states" +
                " WHERE country_id = " +  country_id +
                " ORDER BY title ASC";
        return getStates(queryStates);
    }

    private ArrayList<DBStateModel> getStates(String query) throws SQLException {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBStateModel> states = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            for (int i = 0; (i < cursor.getCount()); i++) {
                cursor.moveToNext();

                DBStateModel state = new DBStateModel();
                state.id = cursor.getInt(cursor.getColumnIndex("id"));
                state.country_id = cursor.getInt(cursor.getColumnIndex("country_id"));
                state.title = cursor.getString(cursor.getColumnIndex("title"));

                states.add(state);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getStates", "Found [" + states.size() + "]");

        return states;
    }


    // endregion


    // region - cart

    public DBCartModel getCart(int catalog_id, int package_id) {
        // Unlike the other finders, this one declares no throws clause.
        // android.database.SQLException is unchecked, so a failed read still propagates to the
        // caller. Returns the first cart row for the catalog and package, or null when none
        // exists.
        String query =  "cart" +
                " WHERE catalog_id = " +  catalog_id + " AND " +
                "package_id = " +  package_id;
        ArrayList<DBCartModel> carts = getCarts(query);
        return carts != null && !carts.isEmpty() ? carts.get(0) : null;
    }

    public ArrayList<DBCartModel> getCarts(int catalog_id) throws SQLException {
        // Returns every cart row in the catalog with no ORDER BY, so the order of the list is
        // whatever SQLite returns.
        String query =  "cart" +
                " WHERE catalog_id = " +  catalog_id;
        return getCarts(query);
    }

    // endregion

}
