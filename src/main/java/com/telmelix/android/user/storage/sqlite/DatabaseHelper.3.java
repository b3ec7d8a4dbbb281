package com.telmelix.android.user.storage.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCountryModel;
import com.telmelix.android.user.model.db.DBMessageModel;
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.model.db.DBOrderItemModel;
import com.telmelix.android.user.model.db.DBOrderItemStatusModel;
import com.telmelix.android.user.model.db.DBOrderModel;
import com.telmelix.android.user.model.db.DBStateModel;
import com.telmelix.android.user.model.db.DBUserAddressModel;

import java.util.ArrayList;

/**
 * Writes the app's message, address, country, state, cart and order rows into SQLite. Each list
 * insert hands BatchInsertionHelper a table name, a column list and a per-row binder, and logs how
 * many rows were saved out of how many were given.
 */
class DatabaseHelper extends DatabaseHelperBase implements AppConstants {

    /**
     * Returns the count reported by BatchInsertionHelper. A null list skips the database entirely
     * and returns 0, logging "Added [0/0]".
     */
    public int insertMessageThreads(ArrayList<DBMessageThreadModel> messageThreadModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (messageThreadModels != null) {
            // Read before the insert so the log can compare saved against requested. For example,
            // "Added [4/5]" means five threads were given and the helper reported four saved.
            totalCount = messageThreadModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMessageThreadModel>() {

                @Override
                public String getTableName() {
                    return "message_threads";
                }

                @Override
                public String[] getColumns() {
                    // The binder below must add exactly one value per column, in this same order.
                    // Values are matched to columns by position, so adding, removing or reordering
                    // a column here needs the same change in addValuesIntoBindDataList.
                    return new String[]{"id", "catalog_id", "created_at", "updated_at", "message_type", "message_status",
                            "creator_user_id", "creator_user_name", "product_id", "category_id", "order_id",
                            "catalog_address_id", "reference_message_thread_id", "title", "alternate_name",
                            "alternate_email", "source_type"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMessageThreadModel messageThreadModel) {
                    // Seventeen values, one per entry in getColumns and in the same order.
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.updated_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.message_type));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.message_status));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.creator_user_name));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.category_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.order_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.catalog_address_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.reference_message_thread_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.title));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.alternate_name));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.alternate_email));
                    listBindData.add(new BatchInsertionHelper.BindData(messageThreadModel.source_type));
                }

                @Override
                public ArrayList<DBMessageThreadModel> getRows() {
                    // Hands over the caller's own list, not a copy, so the rows inserted are
                    // whatever that list holds when the helper reads it.
                    return messageThreadModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertMessageThreads", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * A null model returns 0 without opening the database. Otherwise the single message goes
     * through the list path, so both share one column mapping.
     */
    public int insertMessage(DBMessageModel messageModel) {
        if (messageModel == null) {
            return 0;
        }
        ArrayList<DBMessageModel> messageModels = new ArrayList<>();
        messageModels.add(messageModel);

        return insertMessages(messageModels);
    }

    /**
     * Same contract as the other list inserts: a null list returns 0 and logs "Added [0/0]".
     */
    public int insertMessages(ArrayList<DBMessageModel> messageModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (messageModels != null) {
            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMessageModel>() {

                @Override
                public String getTableName() {
                    return "messages";
                }

                @Override
                public String[] getColumns() {
                    // Twelve columns. The twelve values bound below must follow this order
                    // exactly.
                    return new String[]{"id", "catalog_id", "created_at", "creator_user_id", "creator_user_name",
                            "message_thread_id", "message_status", "message", "message_sending_state",
                            "read_by_user_at", "read_by_business_at", "source_type"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMessageModel messageModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.creator_user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.creator_user_name));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.message_thread_id));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.message_status));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.message));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.message_sending_state));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.read_by_user_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.read_by_business_at));
                    listBindData.add(new BatchInsertionHelper.BindData(messageModel.source_type));
                }

                @Override
                public ArrayList<DBMessageModel> getRows() {
                    return messageModels;
                }
            });

            // Set after the insert rather than before. For a null list it stays 0, so the log
            // reads "Added [0/0]".
            totalCount = messageModels.size();
        }

        LogUtils.d("DatabaseHelper", "insertMessages", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Inserts one message into temp_messages and returns the new row ID. It returns -1 when the
     * model is null or a constraint exception is caught.
     */
    public long insertTempMessage(DBMessageModel messageModel) {
        int totalCount = 0;
        int savedItems = 0;

        long resultId = -1;

        if (messageModel != null) {
            SQLiteDatabase db = getWritableDatabase();
            // No "id" is put, so the returned row ID is the one SQLite assigns to the new row.
            ContentValues contentValues = new ContentValues();
            try {
                contentValues.put("catalog_id", messageModel.catalog_id);
                contentValues.put("created_at", messageModel.created_at);
                contentValues.put("creator_user_id", messageModel.creator_user_id);
                contentValues.put("creator_user_name", messageModel.creator_user_name);
                contentValues.put("message_thread_id", messageModel.message_thread_id);
                contentValues.put("message_status", messageModel.message_status);
                contentValues.put("message", messageModel.message);
                contentValues.put("message_sending_state", messageModel.message_sending_state);
                contentValues.put("read_by_user_at", messageModel.read_by_user_at);
                contentValues.put("read_by_business_at", messageModel.read_by_business_at);
                contentValues.put("source_type", messageModel.source_type);

                // CONFLICT_REPLACE removes any row that clashes on a unique or primary key
                // constraint before inserting. Android's insertWithOnConflict returns -1 if the
                // insert fails without throwing.
                resultId = db.insertWithOnConflict("temp_messages", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                savedItems++;
            } catch (SQLiteConstraintException exception) {
                LogUtils.ex("DatabaseHelper", "insertTempMessage", exception);
            }
        }

        LogUtils.d("DatabaseHelper", "insertTempMessage", "Added [" + savedItems + "/" + totalCount + "]");
        return resultId;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertUserAddress(DBUserAddressModel userAddressModel) {
        if (userAddressModel == null) {
            return 0;
        }
        ArrayList<DBUserAddressModel> userAddressModels = new ArrayList<>();
        userAddressModels.add(userAddressModel);

        return insertUserAddresses(userAddressModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertUserAddresses(ArrayList<DBUserAddressModel> userAddressModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (userAddressModels != null) {
            totalCount = userAddressModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBUserAddressModel>() {

                @Override
                public String getTableName() {
                    return "user_addresses";
                }

                @Override
                public String[] getColumns() {
                    // Eighteen columns. Several field names differ from their column names
                    // (stateId to state_id, pin to pin_code), so the mapping below is by position,
                    // not by name.
                    return new String[]{"id", "user_id", "full_name", "phone_number", "alternate_phone_number", "title",
                            "address_line_1", "address_line_2", "city", "state_id", "state_title", "country_id", "country_title",
                            "pin_code", "latitude", "longitude", "landmark", "rank"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBUserAddressModel userAddressModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.user_id));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.full_name));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.phone_number));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.alternate_phone_number));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.title));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.address_line_1));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.address_line_2));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.city));
                    // stateId, stateTitle, countryId and countryTitle fill state_id, state_title,
                    // country_id and country_title, in the same order as the column list.
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.stateId));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.stateTitle));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.countryId));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.countryTitle));
                    // The pin field fills the pin_code column.
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.pin));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.latitude));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.longitude));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.landmark));
                    listBindData.add(new BatchInsertionHelper.BindData(userAddressModel.rank));
                }

                @Override
                public ArrayList<DBUserAddressModel> getRows() {
                    return userAddressModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertUserAddresses", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertCountry(DBCountryModel countryModel) {
        if (countryModel == null) {
            return 0;
        }
        ArrayList<DBCountryModel> countryModels = new ArrayList<>();
        countryModels.add(countryModel);

        return insertCountries(countryModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertCountries(ArrayList<DBCountryModel> countryModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (countryModels != null) {
            totalCount = countryModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBCountryModel>() {

                @Override
                public String getTableName() {
                    return "countries";
                }

                @Override
                public String[] getColumns() {
                    // Five columns. The binder below must add five values in this order.
                    return new String[]{"id", "title", "country_codes_iso2", "country_codes_iso3", "dial_code"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBCountryModel countryModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.title));
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.country_codes_iso2));
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.country_codes_iso3));
                    listBindData.add(new BatchInsertionHelper.BindData(countryModel.dial_code));
                }

                @Override
                public ArrayList<DBCountryModel> getRows() {
                    return countryModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertCountries", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertState(DBStateModel stateModel) {
        if (stateModel == null) {
            return 0;
        }
        ArrayList<DBStateModel> stateModels = new ArrayList<>();
        stateModels.add(stateModel);

        return insertStates(stateModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertStates(ArrayList<DBStateModel> stateModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (stateModels != null) {
            totalCount = stateModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBStateModel>() {

                @Override
                public String getTableName() {
                    return "states";
                }

                @Override
                public String[] getColumns() {
                    // Three columns: id, country_id and title, bound in that order below.
                    return new String[]{"id", "country_id", "title",};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBStateModel stateModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(stateModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(stateModel.country_id));
                    listBindData.add(new BatchInsertionHelper.BindData(stateModel.title));
                }

                @Override
                public ArrayList<DBStateModel> getRows() {
                    return stateModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertStates", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertCart(DBCartModel cartModel) {
        if (cartModel == null) {
            return 0;
        }
        ArrayList<DBCartModel> cartModels = new ArrayList<>();
        cartModels.add(cartModel);

        return insertCarts(cartModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertCarts(ArrayList<DBCartModel> cartModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (cartModels != null) {
            totalCount = cartModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBCartModel>() {

                @Override
                public String getTableName() {
                    return "cart";
                }

                @Override
                public String[] getColumns() {
                    // Cart rows carry no id column. updateCart finds a row by catalog_id and
                    // package_id instead.
                    return new String[]{"catalog_id", "package_id", "product_id",
                            "quantity", "price", "package_title", "product_title", "note"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBCartModel cartModel) {
                    // The first three values are the catalog, package and product identifiers. The
                    // remaining five follow the column list order.
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.package_id));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.product_id));

                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.quantity));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.price));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.package_title));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.product_title));
                    listBindData.add(new BatchInsertionHelper.BindData(cartModel.note));
                }

                @Override
                public ArrayList<DBCartModel> getRows() {
                    return cartModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertCarts", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Rewrites the quantity, price, titles and note of the cart rows that match the model's
     * catalog_id and package_id. The identifying columns themselves are not changed, and
     * product_id plays no part in the match.
     */
    public int updateCart(DBCartModel cartModel) {
        int savedItems = 0;

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        try {
            // Only these five columns change. catalog_id, package_id and product_id keep their
            // stored values.
            contentValues.put("quantity", cartModel.quantity);
            contentValues.put("price", cartModel.price);
            contentValues.put("package_title", cartModel.package_title);
            contentValues.put("product_title", cartModel.product_title);
            contentValues.put("note", cartModel.note);

            // The ids are written straight into the SQL text, and the whereArgs passed to update
            // are null. For example, catalog 7 and package 12 give "catalog_id = 7 AND package_id
            // = 12".
            String whereClause = "catalog_id = " + cartModel.catalog_id + " AND package_id = " + cartModel.package_id;

            // SQLiteDatabase.update returns the number of rows changed, so 0 means no cart row
            // matched that catalog and package.
            savedItems = db.update("cart", contentValues, whereClause, null);
        } catch (SQLiteConstraintException exception) {
        }

        // A caught constraint exception is not logged separately. It shows up only as "Updated
        // [0]".
        LogUtils.d("DatabaseHelper", "updateCart", "Updated [" + savedItems + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertOrder(DBOrderModel orderModel) {
        if (orderModel == null) {
            return 0;
        }
        ArrayList<DBOrderModel> orderModels = new ArrayList<>();
        orderModels.add(orderModel);

        return insertOrders(orderModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertOrders(ArrayList<DBOrderModel> orderModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (orderModels != null) {
            totalCount = orderModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBOrderModel>() {

                @Override
                public String getTableName() {
                    return "orders";
                }

                @Override
                public String[] getColumns() {
                    // Twelve columns. The binder below fills them by position, so the order here
                    // is binding.
                    return new String[]{"id", "catalog_id", "created_at", "updated_at", "total_items", "total_price",
                            "total_quantity", "shipping_address_id", "billing_address_id", "full_shipping_address",
                            "full_billing_address", "_order_business_note"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBOrderModel orderModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.created_at));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.updated_at));

                    // Totals for items, price and quantity, in the column order total_items,
                    // total_price, total_quantity.
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.total_items));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.total_price));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.total_quantity));

                    // Address ids come first, then the full address texts, then the business note,
                    // matching the column list.
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.shipping_address_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.billing_address_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.full_shipping_address));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.full_billing_address));
                    listBindData.add(new BatchInsertionHelper.BindData(orderModel.order_business_note));
                }

                @Override
                public ArrayList<DBOrderModel> getRows() {
                    return orderModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertOrders", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertOrderItem(DBOrderItemModel orderItemModel) {
        if (orderItemModel == null) {
            return 0;
        }
        ArrayList<DBOrderItemModel> orderItemModels = new ArrayList<>();
        orderItemModels.add(orderItemModel);

        return insertOrderItems(orderItemModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertOrderItems(ArrayList<DBOrderItemModel> orderItemModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (orderItemModels != null) {
            totalCount = orderItemModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBOrderItemModel>() {

                @Override
                public String getTableName() {
                    return "order_items";
                }

                @Override
                public String[] getColumns() {
                    // Eleven columns. The eleven values below must keep this order.
                    return new String[]{"id", "catalog_id", "updated_at", "order_id", "order_status", "package_id",
                            "package_title", "package_price", "product_id", "product_title", "quantity"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBOrderItemModel orderItemModel) {
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.catalog_id));
                    // The model's update_at field fills the updated_at column.
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.update_at));

                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.order_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.order_status));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.package_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.package_title));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.package_price));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.product_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.product_title));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemModel.quantity));
                }

                @Override
                public ArrayList<DBOrderItemModel> getRows() {
                    return orderItemModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertOrderItems", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

    /**
     * Null returns 0 without touching the database. Otherwise this delegates to the list insert.
     */
    public int insertOrderItemStatus(DBOrderItemStatusModel orderItemStatusModel) {
        if (orderItemStatusModel == null) {
            return 0;
        }
        ArrayList<DBOrderItemStatusModel> orderItemStatusModels = new ArrayList<>();
        orderItemStatusModels.add(orderItemStatusModel);

        return insertOrderItemStatuses(orderItemStatusModels);
    }

    /**
     * Returns the count from BatchInsertionHelper. A null list returns 0.
     */
    public int insertOrderItemStatuses(ArrayList<DBOrderItemStatusModel> orderItemStatusModels) {

        int totalCount = 0;
        int savedItems = 0;
        if (orderItemStatusModels != null) {
            totalCount = orderItemStatusModels.size();

            savedItems = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBOrderItemStatusModel>() {

                @Override
                public String getTableName() {
                    return "order_item_statuses";
                }

                @Override
                public String[] getColumns() {
                    // Six columns. Values are bound by position, so the fourth value below fills
                    // the fourth column, order_id.
                    return new String[]{"id", "catalog_id", "created_at", "order_id", "order_status", "note"};
                }

                @Override
                public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBOrderItemStatusModel orderItemStatusModel) {
                    // Six values, in the same order as getColumns.
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.catalog_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.created_at));

                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.order_item_id));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.order_status));
                    listBindData.add(new BatchInsertionHelper.BindData(orderItemStatusModel.note));
                }

                @Override
                public ArrayList<DBOrderItemStatusModel> getRows() {
                    return orderItemStatusModels;
                }
            });
        }

        LogUtils.d("DatabaseHelper", "insertOrderItemStatuses", "Added [" + savedItems + "/" + totalCount + "]");
        return savedItems;
    }

}
