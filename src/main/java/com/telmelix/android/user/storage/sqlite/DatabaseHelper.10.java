package com.telmelix.android.user.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBAssetImage;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBOrderItemModel;
import com.telmelix.android.user.model.db.DBOrderItemStatusModel;
import com.telmelix.android.user.model.db.DBOrderModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBResourceTypeModel;
import com.telmelix.android.user.model.ui.DisplayModel;
import com.telmelix.android.user.model.ui.SearchResultSourceType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads and writes the app's local SQLite tables. Most readers pass a "table WHERE ... ORDER BY
 * ..." fragment as the table argument of SQLiteDatabase.query, which prefixes "SELECT * FROM ", so
 * each fragment must start with a table name and never with SELECT.
 */
class DatabaseHelper extends DatabaseHelperBase implements AppConstants {

    /*
    |--------------------------------------------------------------------------
    | Cart
    |--------------------------------------------------------------------------
    */

    private ArrayList<DBCartModel> getCarts(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        // Every argument after the table fragment must stay null. The WHERE clause already lives
        // inside the fragment, so a selection passed here would add a second WHERE and fail to
        // parse.
        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBCartModel> carts = new ArrayList<DBCartModel>();

        if (cursor != null && cursor.getCount() > 0) {

            // The cursor starts before the first row, so calling moveToNext once per counted row
            // visits each row exactly once.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                DBCartModel cart = new DBCartModel();
                cart.id = cursor.getInt(cursor.getColumnIndex("id"));
                cart.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                cart.package_id = cursor.getInt(cursor.getColumnIndex("package_id"));
                cart.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                cart.quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
                cart.price = cursor.getDouble(cursor.getColumnIndex("price"));
                cart.package_title = cursor.getString(cursor.getColumnIndex("package_title"));
                cart.product_title = cursor.getString(cursor.getColumnIndex("product_title"));
                cart.note = cursor.getString(cursor.getColumnIndex("note"));
                carts.add(cart);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getCarts", "Found [" + carts.size() + "]");

        return carts;
    }

    public int removeCart(
            int catalog_id,
            int package_id) {

        // Deletes every cart row for this package in the catalog, not one line, and returns how
        // many went. Zero means nothing matched.
        String whereClause = "catalog_id = " + catalog_id + " AND package_id = " + package_id;

        int countDeleted = getWritableDatabase().delete("cart", whereClause, null);

        LogUtils.d("DatabaseHelper", "removeCart", "Deleted [" + countDeleted + "]");

        return countDeleted;
    }

    /*
    |--------------------------------------------------------------------------
    | Orders
    |--------------------------------------------------------------------------
    */

    public DBOrderModel getOrder(
            int catalogId,
            int id) throws SQLException {

        String query = "orders" +
                " WHERE catalog_id = " + catalogId +
                " AND id = " + id;

        ArrayList<DBOrderModel> orders = getOrders(query);

        // Returns the first matching row or null. The caller cannot tell an absent order from an
        // empty table.
        return orders != null && !orders.isEmpty() ? orders.get(0) : null;
    }

    public ArrayList<DBOrderModel> getOrders(
            int catalog_id) throws SQLException {

        // Newest first only as far as created_at sorts as stored text.
        String query = "orders" +
                " WHERE catalog_id = " + catalog_id +
                " ORDER BY " +
                "created_at" + " DESC";

        return getOrders(query);
    }

    private ArrayList<DBOrderModel> getOrders(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBOrderModel> orders = new ArrayList<DBOrderModel>();

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                DBOrderModel order = new DBOrderModel();
                order.id = cursor.getInt(cursor.getColumnIndex("id"));
                order.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                order.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                order.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                order.total_items = cursor.getInt(cursor.getColumnIndex("total_items"));
                order.total_price = cursor.getDouble(cursor.getColumnIndex("total_price"));
                order.total_quantity = cursor.getInt(cursor.getColumnIndex("total_quantity"));
                order.shipping_address_id = cursor.getInt(cursor.getColumnIndex("shipping_address_id"));
                order.billing_address_id = cursor.getInt(cursor.getColumnIndex("billing_address_id"));
                order.full_shipping_address = cursor.getString(cursor.getColumnIndex("full_shipping_address"));
                order.full_billing_address = cursor.getString(cursor.getColumnIndex("full_billing_address"));
                order.order_business_note = cursor.getString(cursor.getColumnIndex("_order_business_note"));
                orders.add(order);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getOrders", "Found [" + orders.size() + "]");
        return orders;
    }

    public DBOrderItemModel getOrderItem(
            int catalogId,
            int id) throws SQLException {

        String query = "order_items" +
                " WHERE " +
                "catalog_id" + " = " + catalogId +
                " AND " +
                "id" + " = " + id;

        ArrayList<DBOrderItemModel> orderItems = getOrderItems(query);

        return orderItems != null && !orderItems.isEmpty() ? orderItems.get(0) : null;
    }

    public ArrayList<DBOrderItemModel> getOrderItems(
            int catalog_id,
            int order_id) throws SQLException {

        String query = "order_items" +
                " WHERE " +
                "catalog_id" + " = " + catalog_id +
                " AND " +
                "order_id" + " = " + order_id;

        return getOrderItems(query);
    }

    private ArrayList<DBOrderItemModel> getOrderItems(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBOrderItemModel> orderItems = new ArrayList<DBOrderItemModel>();

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToNext();

                DBOrderItemModel orderItem = new DBOrderItemModel();

                orderItem.id = cursor.getInt(cursor.getColumnIndex("id"));
                orderItem.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));

                orderItem.update_at = cursor.getString(cursor.getColumnIndex("updated_at"));

                orderItem.order_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                orderItem.order_status = cursor.getString(cursor.getColumnIndex("order_status"));
                orderItem.package_id = cursor.getInt(cursor.getColumnIndex("package_id"));
                orderItem.package_title = cursor.getString(cursor.getColumnIndex("package_title"));
                orderItem.package_price = cursor.getDouble(cursor.getColumnIndex("package_price"));
                orderItem.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                orderItem.product_title = cursor.getString(cursor.getColumnIndex("product_title"));

                orderItem.quantity = cursor.getInt(cursor.getColumnIndex("quantity"));

                orderItems.add(orderItem);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getOrderItems", "Found [" + orderItems.size() + "]");
        return orderItems;
    }

    public ArrayList<DBOrderItemStatusModel> getOrderItemStatuses(int catalogId, int item_id) throws SQLException {

        // Status rows point at their item through the order_id column, so item_id is matched there
        // and read back into order_item_id.
        String query = "order_item_statuses" +
                " WHERE " +
                "catalog_id" + " = " + catalogId +
                " AND " +
                "order_id" + " = " + item_id;

        return getOrderItemStatuses(query);
    }

    private ArrayList<DBOrderItemStatusModel> getOrderItemStatuses(String query) throws SQLException {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(query, null, null, null, null, null, null);
        ArrayList<DBOrderItemStatusModel> orderItemStatuses = new ArrayList<DBOrderItemStatusModel>();

        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                DBOrderItemStatusModel orderItemStatus = new DBOrderItemStatusModel();

                orderItemStatus.id = cursor.getInt(cursor.getColumnIndex("id"));
                orderItemStatus.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                orderItemStatus.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                orderItemStatus.order_item_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                orderItemStatus.order_status = cursor.getString(cursor.getColumnIndex("order_status"));
                orderItemStatus.note = cursor.getString(cursor.getColumnIndex("note"));

                orderItemStatuses.add(orderItemStatus);
            }
        }
        cursor.close();

        LogUtils.d("DatabaseHelper", "getOrderItemStatuses", "Found [" + orderItemStatuses.size() + "]");
        return orderItemStatuses;
    }


    /*
    |--------------------------------------------------------------------------
    | Temp Message
    |--------------------------------------------------------------------------
    */

    public int removeTempMessage(
            long id) {

        return delete("temp_messages", "id" + " = " + id);
    }

    // Strips single quotes, double quotes and percent signs from a search query
    private String escapeString(String searchQuery) {
        // Example: "50% 'off'" becomes "50 off". Only these three characters are removed, and a
        // null searchQuery throws.
        return searchQuery.replaceAll("['\"%]", "");
    }

    /*
    |--------------------------------------------------------------------------
    | User Addresses
    |--------------------------------------------------------------------------
    */

    public void clearUserAddresses() {
        String LOG_FUNCTION = "clearUserAddresses";

        // Only rows with a positive id are removed. A row with id zero or below would survive.
        int count_deleted = getWritableDatabase().delete("user_addresses", "id > 0", null);

        LogUtils.d("DatabaseHelper", LOG_FUNCTION, "Deleted [" + count_deleted + "]");
    }

    /*
    |--------------------------------------------------------------------------
    | Categories
    |--------------------------------------------------------------------------
    */

    public ArrayList<Integer> getIds(String tableName, int catalog_id) {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        SQLiteDatabase db = getReadableDatabase();
        // tableName is joined into SQL as is, so it must be a real table that has both id and
        // catalog_id columns.
        Cursor cursor = db.query(tableName, new String[]{"id"}, "catalog_id" + " = " + catalog_id, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToNext();

                int id = cursor.getInt(cursor.getColumnIndex("id"));

                idList.add(id);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getIds", "Found [" + idList.size() + "]");
        return idList;

    }

    public void updateCategoryRecentView(int category_id, String recent_view) {

        updateOrInsert("updateCategoryRecentView",
                "categories_recent_info",
                "recent_view", recent_view, category_id);
    }

    public void updateCategoryEnquired(int category_id, String recent_enquired) {

        updateOrInsert("updateCategoryEnquired",
                "categories_recent_info",
                "enquired_items", recent_enquired, category_id);
    }

    public void addCategoryInFavourites(int category_id, String time) {

        updateOrInsert("addCategoryInFavourites",
                "categories_recent_info",
                "favourite", time, category_id);
    }

    public void updateProductRecentView(int product_id, String recent_view) {

        updateOrInsert("updateProductRecentView",
                "products_recent_info",
                "recent_view", recent_view, product_id);
    }

    public void addProductInFavourites(int product_id, String time) {

        updateOrInsert("addProductInFavourites",
                "products_recent_info",
                "favourite", time, product_id);
    }

    /**
     * An upsert keyed on id, which touches one column only. It updates first and inserts only when
     * no row matched, so an existing row keeps its other columns. A new row holds just id and this
     * column.
     */
    public void updateOrInsert(String LOG_FUNCTION,
                               String tableName,
                               String columnName,
                               String columnValue,
                               int id) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(columnName, columnValue);

            // Insert the row when no existing row was updated
            if (db.update(tableName, contentValues, "id" + "=" + id, null) < 1) {
                contentValues.put("id", id);
                db.insert(tableName, null, contentValues);
                LogUtils.d("DatabaseHelper",
                        LOG_FUNCTION,
                        "inserted [COLUMN NAME : " + columnName + " , COLUMN VALUE : " + columnValue + "]");
                return;
            }
        } catch (SQLiteConstraintException e) {
            LogUtils.ex("DatabaseHelper",
                    LOG_FUNCTION,
                    e);
        }



        LogUtils.d("DatabaseHelper",
                LOG_FUNCTION,
                "updated [COLUMN NAME : " + columnName + " , COLUMN VALUE : " + columnValue + "]");
    }

    public String getRecentQuery(
            String tableName,
            int catalogId,
            String recentTableName,
            String recentColumnName,
            int limit) {

        // Builds a table fragment for db.query, not a full statement. Example: ("products", 5,
        // "products_recent_info", "favourite", 10) gives "products LEFT JOIN products_recent_info
        // ON (products_recent_info.id=products.id) WHERE products.catalog_id=5 AND
        // products_recent_info.favourite != '' ORDER BY products_recent_info.favourite DESC LIMIT
        // 10". In SQL, NULL != '' is not true, so rows with no recent-info row, or a NULL or empty
        // value, are dropped despite the LEFT JOIN. A limit of -1 means no LIMIT clause.
        return tableName +
                " LEFT JOIN " +
                recentTableName +
                " ON (" +
                recentTableName +
                "." +
                "id" +
                "=" +
                tableName +
                "." +
                "id" +
                ")" +
                " WHERE " +
                tableName +
                "." +
                "catalog_id" +
                "=" +
                catalogId +
                " AND " +
                recentTableName +
                "." +
                recentColumnName +
                " != ''" +
                " ORDER BY " +
                recentTableName +
                "." +
                recentColumnName +
                " DESC" +
                (limit == -1 ? "" : (" LIMIT " + limit));
    }

    /**
     * Marks each product whose id has a non-empty favourite value in products_recent_info.
     * Products with no row there keep whatever isFavourite they already had.
     */
    private void setFavourites(ArrayList<DBProductModel> products) {

        if (products == null || products.isEmpty())
            return;

        SQLiteDatabase db = getReadableDatabase();

        int count = 0;
        try {
            HashMap<Integer, DBProductModel> productMap = new HashMap<Integer, DBProductModel>();
            String ids = "";
            int len = products.size();
            for (int i = 0; i < len; i++) {
                DBProductModel product = products.get(i);
                // Builds a comma list of ids. For ids 3, 7 and 9 the selection becomes "id IN (
                // 3,7,9 )".
                if (i == 0) {
                    ids = product.id + "";
                } else {
                    ids += "," + product.id;
                }

                // If two products share an id, the map keeps only the later one, so only that
                // object gets the flag.
                productMap.put(product.id, product);
            }

            String selection = "id" + " IN ( " + ids + " )";


            Cursor cursor = db.query("products_recent_info", new String[]{"id", "favourite"}, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                len = cursor.getCount();
                for (int i = 0; i < len; i++) {
                    cursor.moveToNext();

                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String favourite = cursor.getString(cursor.getColumnIndex("favourite"));

                    // Every returned id came from the IN list, so the map lookup finds a product.
                    DBProductModel product = productMap.get(id);
                    product.isFavourite = !TextUtils.isEmpty(favourite);
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (SQLiteConstraintException e) {
            LogUtils.ex("DatabaseHelper",
                    "setFavourites",
                    e);
        }
        LogUtils.d("DatabaseHelper", "setFavourites", "setFavourites [Count : " + count + "]");
    }

    /**
     * Same lookup as setFavourites, but for display rows.
     */
    private void setFavouritesInDisplayModel(ArrayList<DisplayModel> list) {

        if (list == null || list.isEmpty())
            return;

        SQLiteDatabase db = getReadableDatabase();
        int count = 0;
        try {
            HashMap<Integer, DisplayModel> productMap = new HashMap<>();
            String ids = "";
            int len = list.size();
            for (int i = 0; i < len; i++) {

                DisplayModel displayModel = list.get(i);
                // One null or non-product entry ends the method before any query runs. A mixed
                // list gets no favourite flags at all.
                if (displayModel == null || !displayModel.source.equals(SearchResultSourceType.PRODUCT.source))
                    return;

                int productId = displayModel.id;
                // The first id is detected by the empty list string rather than by index.
                if (TextUtils.isEmpty(ids)) {
                    ids = productId + "";
                } else {
                    ids += "," + productId;
                }

                productMap.put(productId, displayModel);
            }
            // Guards the query against an empty "id IN (  )" list.
            if (productMap.isEmpty())
                return;

            String selection = "id" + " IN ( " + ids + " )";
            Cursor cursor = db.query("products_recent_info", new String[]{"id", "favourite"}, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                len = cursor.getCount();
                for (int i = 0; i < len; i++) {
                    cursor.moveToNext();

                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String favourite = cursor.getString(cursor.getColumnIndex("favourite"));

                    DisplayModel displayModel = productMap.get(id);
                    displayModel.isFavourite = !TextUtils.isEmpty(favourite);

                }
            }
            if (cursor != null)
                cursor.close();
        } catch (SQLiteConstraintException e) {
            LogUtils.ex("DatabaseHelper",
                    "setFavouritesInDisplayModel",
                    e);
        }

        LogUtils.d("DatabaseHelper", "setFavouritesInDisplayModel", "setFavourites [Count : " + count + "]");
    }

    /*
    |--------------------------------------------------------------------------
    | Resource types
    |--------------------------------------------------------------------------
    */

    public HashMap<Integer, DBResourceTypeModel> getResourceTypes() throws SQLException {
        String query = "resource_types";
        return getResourceTypes(query);
    }

    private HashMap<Integer, DBResourceTypeModel> getResourceTypes(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        // Keyed by id, so a later row with the same id replaces an earlier one.
        HashMap<Integer, DBResourceTypeModel> resourceTypes = new HashMap<Integer, DBResourceTypeModel>();

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToNext();

                DBResourceTypeModel resourceType = new DBResourceTypeModel();

                resourceType.id = cursor.getInt(cursor.getColumnIndex("id"));
                resourceType.title = cursor.getString(cursor.getColumnIndex("title"));
                resourceType.slug = cursor.getString(cursor.getColumnIndex("slug"));
                resourceType.description = cursor.getString(cursor.getColumnIndex("item_description"));
                resourceType.icon = cursor.getString(cursor.getColumnIndex("_icon"));

                resourceTypes.put(resourceType.id, resourceType);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getResourceTypes", "Found [" + resourceTypes.size() + "]");
        return resourceTypes;
    }

    /*
    |--------------------------------------------------------------------------
    | Permissions
    |--------------------------------------------------------------------------
    */

    public ArrayList<DBPermissionModel> getPermissions(int catalog_id) throws SQLException {
        String query = "permissions" + " WHERE catalog_id = " + catalog_id;
        return getPermissions(query);
    }

    /**
     * Returns true only when exactly one row matches. No match, or duplicate rows for the same
     * slug, both give false.
     */
    public boolean hasPermission(int catalog_id, String slug) throws SQLException {
        // The slug is quoted and escaped by sqlEscapeString. String.valueOf turns a null slug into
        // the text "null", which is then matched literally.
        String query = "permissions" + " WHERE catalog_id = " + catalog_id + " AND slug = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(slug)) + " ";
        ArrayList<DBPermissionModel> permissions = getPermissions(query);

        if (permissions == null || permissions.isEmpty()) {
            return false;
        }

        // Duplicate permission rows count as no permission, not as granted.
        if (permissions.size() != 1) {
            return false;
        }

        return true;
    }

    private ArrayList<DBPermissionModel> getPermissions(
            String query) throws SQLException {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBPermissionModel> permissions = new ArrayList<DBPermissionModel>();

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToNext();

                DBPermissionModel permission = new DBPermissionModel();

                permission.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                permission.name = cursor.getString(cursor.getColumnIndex("_name"));
                permission.slug = cursor.getString(cursor.getColumnIndex("slug"));
                permission.description = cursor.getString(cursor.getColumnIndex("item_description"));

                permissions.add(permission);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getPermissions", "Found [" + permissions.size() + "]");
        return permissions;
    }

    /*
    |--------------------------------------------------------------------------
    | Currencies
    |--------------------------------------------------------------------------
    */

    public DBCurrencyModel getCurrency(int catalog_id) throws SQLException {
        // With several currencies in the catalog, the first one the query returns wins, since no
        // ORDER BY is given.
        String query = "currency" + " WHERE catalog_id = " + catalog_id;
        ArrayList<DBCurrencyModel> currencies = getCurrencies(query);
        return currencies != null && !currencies.isEmpty() ? currencies.get(0) : null;
    }

    /**
     * Takes a raw "currency WHERE ..." style fragment, which goes straight into the table argument
     * of db.query.
     */
    public ArrayList<DBCurrencyModel> getCurrencies(String query) throws SQLException {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(query, null, null, null, null, null, null);

        ArrayList<DBCurrencyModel> currencies = new ArrayList<DBCurrencyModel>();

        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();

                DBCurrencyModel currency = new DBCurrencyModel();
                // The model id comes from the currency_id column, not from an id column.
                currency.id = cursor.getInt(cursor.getColumnIndex("currency_id"));
                currency.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                currency.title = cursor.getString(cursor.getColumnIndex("title"));
                currency.currency_code_iso = cursor.getString(cursor.getColumnIndex("currency_code_iso"));
                // The stored text is passed through the model's own getUnicodesHex conversion
                // before it is kept.
                currency.unicodes_hex = currency.getUnicodesHex(cursor.getString(cursor.getColumnIndex("unicodes_hex")));
                currency.published_at = cursor.getString(cursor.getColumnIndex("published_at"));
                currency.preferred_rank = cursor.getString(cursor.getColumnIndex("preferred_rank"));
                currency.country_codes_iso2 = cursor.getString(cursor.getColumnIndex("country_codes_iso2"));
                currencies.add(currency);
            }
        }

        cursor.close();

        LogUtils.d("DatabaseHelper", "getCurrencies", "Found [" + currencies.size() + "]");
        return currencies;
    }

    /*
    |--------------------------------------------------------------------------
    | Asset Images
    |--------------------------------------------------------------------------
    */

    public DBAssetImage getAssetImage(int id) throws SQLException {
        String query = "asset_images" + " WHERE id = " + id;
        ArrayList<DBAssetImage> assetImages = getAssetImages(query);
        return assetImages != null && !assetImages.isEmpty() ? assetImages.get(0) : null;
    }

    public DBAssetImage getAssetImage(int catalog_id,
                                      String slug) throws SQLException {

        // A null or empty slug drops the slug filter, so the catalog's lowest-ranked image of any
        // slug is returned.
        String whereClauseSlug = TextUtils.isEmpty(slug) ?
                "" : (" AND slug = " + DatabaseUtils.sqlEscapeString(slug));
        String query = "asset_images" +
                " WHERE catalog_id = " + catalog_id +
                whereClauseSlug +
                " ORDER BY rank ASC";
        ArrayList<DBAssetImage> assetImages = getAssetImages(query);
        return assetImages != null && !assetImages.isEmpty() ? assetImages.get(0) : null;
    }

    public ArrayList<DBAssetImage> getAssetImages(int catalog_id,
                                                  String slug) throws SQLException {


        // Same slug rule as the single-image lookup: an empty slug returns every image in the
        // catalog, ordered by rank.
        String whereClauseSlug = TextUtils.isEmpty(slug) ?
                "" : (" AND slug = " + DatabaseUtils.sqlEscapeString(slug));
        String query = "asset_images" +
                " WHERE catalog_id = " + catalog_id +
                whereClauseSlug +
                " ORDER BY rank ASC";
        return getAssetImages(query);
    }
}
