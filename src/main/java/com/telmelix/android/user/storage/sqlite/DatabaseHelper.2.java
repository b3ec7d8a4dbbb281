package com.telmelix.android.user.storage.sqlite;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCategoryProductPivotModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMessageBroadcastUserModel;
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBReferencePageModel;
import com.telmelix.android.user.model.db.DBSpecificationModel;

import java.util.ArrayList;

class DatabaseHelper extends DatabaseHelperBase implements AppConstants {

    /**
     * Batch-inserts products into the "products" table and returns the count insertBatch reports,
     * or 0 for a null list.
     */
    public int insertProducts(final ArrayList<DBProductModel> products) {
        int sizeBeforeInsertion = 0;
        int sizeAfterInsertion = 0;
        // A null list skips the insert entirely: getWritableDatabase is not called, the method
        // returns 0 and the log reads "Added [0/0]".
        if (products != null) {
            // sizeBeforeInsertion holds the number of rows passed in; sizeAfterInsertion holds
            // what insertBatch returns, which is also this method's result.
            sizeBeforeInsertion = products.size();
            sizeAfterInsertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBProductModel>() {
                        @Override
                        public String getTableName() {
                            return "products";
                        }

                        @Override
                        public String[] getColumns() {
                            // There are 36 columns, and the bind list below adds exactly 36 values
                            // in this same order.
                            return new String[]{"id", "_compare_group_id", "catalog_id", "title", "item_description", "hash_id", "rank", "phone", "theme_bg_color", "theme_text_color", "theme_screen_color", "video_link", "_headings", "logo_uri", "logo_ext", "color_logo_left", "color_logo_right", "color_logo_top", "color_logo_bottom", "logo_metadata", "default_logo_uri", "default_logo_ext", "color_default_logo_left", "color_default_logo_right", "color_default_logo_top", "color_default_logo_bottom", "default_logo_metadata", "updated_at", "created_at", "featured_rank", "_data_sets", "_search_keywords", "_map_point_id", "_product_mode", "_cta", "_enquiry_form_id"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBProductModel item) {
                            // Values are added one per column, in exactly the order getColumns
                            // lists them. Several fields have names that differ from their columns
                            // (compare_group_id goes to _compare_group_id, headings to _headings,
                            // datasets to _data_sets, mode to _product_mode), so position, not
                            // name, ties a value to its column. Adding, removing or moving a
                            // column means editing both lists together.
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.compare_group_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.item_description));
                            listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                            listBindData.add(new BatchInsertionHelper.BindData(item.phone));
                            listBindData.add(new BatchInsertionHelper.BindData(item.theme_bg_color));
                            listBindData.add(new BatchInsertionHelper.BindData(item.theme_text_color));
                            listBindData.add(new BatchInsertionHelper.BindData(item.theme_screen_color));
                            listBindData.add(new BatchInsertionHelper.BindData(item.video_link));
                            listBindData.add(new BatchInsertionHelper.BindData(item.headings));
                            listBindData.add(new BatchInsertionHelper.BindData(item.logo_uri));
                            listBindData.add(new BatchInsertionHelper.BindData(item.logo_ext));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_logo_left));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_logo_right));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_logo_top));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_logo_bottom));
                            listBindData.add(new BatchInsertionHelper.BindData(item.logo_metadata));
                            listBindData.add(new BatchInsertionHelper.BindData(item.default_logo_uri));
                            listBindData.add(new BatchInsertionHelper.BindData(item.default_logo_ext));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_default_logo_left));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_default_logo_right));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_default_logo_top));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_default_logo_bottom));
                            listBindData.add(new BatchInsertionHelper.BindData(item.default_logo_metadata));
                            listBindData.add(new BatchInsertionHelper.BindData(item.updated_at));
                            listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                            listBindData.add(new BatchInsertionHelper.BindData(item.featured_rank));
                            listBindData.add(new BatchInsertionHelper.BindData(item.datasets));
                            listBindData.add(new BatchInsertionHelper.BindData(item.search_keywords));
                            listBindData.add(new BatchInsertionHelper.BindData(item.map_point_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.mode));
                            listBindData.add(new BatchInsertionHelper.BindData(item.cta));
                            listBindData.add(new BatchInsertionHelper.BindData(item.enquiry_form_id));
                        }

                        @Override
                        public ArrayList<DBProductModel> getRows() {
                            // The caller's list itself is handed over with no copy made, so
                            // insertBatch reads whatever it holds at that moment.
                            return products;
                        }
                    }
            );
        }
        // The log shows returned count over given count, e.g. "Added [42/42]" when a 42-item list
        // is passed and insertBatch returns 42.
        LogUtils.d("DatabaseHelper", "insertProducts", "Added [" + sizeAfterInsertion + "/" + sizeBeforeInsertion + "]");
        return sizeAfterInsertion;
    }

    /**
     * Batch-inserts packages into "packages". A null list returns 0 without opening the database.
     */
    public int insertPackages(final ArrayList<DBPackageModel> packages) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (packages != null) {
            size_before_insertion = packages.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBPackageModel>() {
                        @Override
                        public String getTableName() {
                            return "packages";
                        }

                        @Override
                        public String[] getColumns() {
                            // There are nine columns; the bind list adds nine values in this
                            // order.
                            return new String[]{"id", "catalog_id", "product_id", "title", "price", "hash_id", "rank", "derived_min_quantity", "derived_max_quantity"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBPackageModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.price));
                            listBindData.add(new BatchInsertionHelper.BindData(item.hash_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                            listBindData.add(new BatchInsertionHelper.BindData(item.derived_min_quantity));
                            listBindData.add(new BatchInsertionHelper.BindData(item.derived_max_quantity));
                        }

                        @Override
                        public ArrayList<DBPackageModel> getRows() {
                            return packages;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertPackages", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }

    /**
     * Batch-inserts specifications into "specifications". A null list returns 0 without opening
     * the database.
     */
    public int insertSpecifications(final ArrayList<DBSpecificationModel> specifications) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (specifications != null) {
            size_before_insertion = specifications.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBSpecificationModel>() {
                        @Override
                        public String getTableName() {
                            return "specifications";
                        }

                        @Override
                        public String[] getColumns() {
                            // There are six columns; the bind list adds six values in this order.
                            return new String[]{"id", "catalog_id", "product_id", "title", "specification", "rank"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBSpecificationModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.specification));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                        }

                        @Override
                        public ArrayList<DBSpecificationModel> getRows() {
                            return specifications;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertSpecifications", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }

    /**
     * Shared by the three image tables. The table name only ever comes from the fixed strings in
     * the public wrappers below, and hasTitle must match whether that table has a title column.
     */
    private int insertImages(final String table, final ArrayList<DBImageModel> images, final boolean hasTitle) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (images != null) {
            size_before_insertion = images.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBImageModel>() {
                        @Override
                        public String getTableName() {
                            return table;
                        }

                        @Override
                        public String[] getColumns() {
                            // hasTitle picks between two column lists that differ only by "title",
                            // in fourth place. With it there are 15 columns, without it 14. The
                            // binding below branches on the same flag so that the value count
                            // always equals the column count.
                            return hasTitle ? new String[]{"id", "catalog_id", "owner_id", "title", "uri", "ext", "color_left", "color_right", "color_top", "color_bottom", "original_file_name", "checksum_sha256", "_metadata", "_byte", "rank"} : new String[]{"id", "catalog_id", "owner_id", "uri", "ext", "color_left", "color_right", "color_top", "color_bottom", "original_file_name", "checksum_sha256", "_metadata", "_byte", "rank"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBImageModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.owner_id));
                            // Title is bound only when the column list includes it. Binding it
                            // unconditionally would push every later value one column to the right
                            // and leave one more value than there are columns.
                            if (hasTitle) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            }
                            listBindData.add(new BatchInsertionHelper.BindData(item.uri));
                            listBindData.add(new BatchInsertionHelper.BindData(item.ext));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_left));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_right));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_top));
                            listBindData.add(new BatchInsertionHelper.BindData(item.color_bottom));
                            listBindData.add(new BatchInsertionHelper.BindData(item.original_file_name));
                            listBindData.add(new BatchInsertionHelper.BindData(item.checksum_sha256));
                            listBindData.add(new BatchInsertionHelper.BindData(item.metadata));
                            listBindData.add(new BatchInsertionHelper.BindData(item._byte));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                        }

                        @Override
                        public ArrayList<DBImageModel> getRows() {
                            return images;
                        }
                    }
            );
        }
        // The table name is appended because this one log line covers three different image
        // tables.
        LogUtils.d("DatabaseHelper", "insertImages", "Added [" + size_after_insertion + "/" + size_before_insertion + "] [" + table + "]");
        return size_after_insertion;
    }

    /**
     * Shared by reference_products and reference_categories, so both tables must have these same
     * six columns in this order.
     */
    private int insertReferencePages(final String table, final ArrayList<DBReferencePageModel> referencePages) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (referencePages != null) {
            size_before_insertion = referencePages.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBReferencePageModel>() {
                        @Override
                        public String getTableName() {
                            return table;
                        }

                        @Override
                        public String[] getColumns() {
                            // The column order here is what the bind list below follows, not the
                            // field order of the model.
                            return new String[]{"id", "catalog_id", "_reference_group_id", "product_id", "_reference_id", "rank"};
                        }

                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBReferencePageModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            // reference_group_id and reference_id fill the underscore-prefixed
                            // columns _reference_group_id and _reference_id, again by position.
                            listBindData.add(new BatchInsertionHelper.BindData(item.reference_group_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.reference_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                        }

                        @Override
                        public ArrayList<DBReferencePageModel> getRows() {
                            return referencePages;
                        }
                    }
            );
        }
        // The table name is appended because this log line covers both reference tables.
        LogUtils.d("DatabaseHelper", "insertReferencePages", "Added [" + size_after_insertion + "/" + size_before_insertion + "] [" + table + "]");
        return size_after_insertion;
    }

    /**
     * Banner tables are written without a title column, so hasTitle is false.
     */
    public int insertCategoryBanners(ArrayList<DBImageModel> category_banners) {
        return insertImages("category_banners", category_banners, false);
    }

    /**
     * Same column layout as category banners, without title.
     */
    public int insertProductBanners(ArrayList<DBImageModel> product_banners) {
        return insertImages("product_banners", product_banners, false);
    }

    /**
     * Only product images carry the title column, so this is the one caller passing true.
     */
    public int insertProductImages(ArrayList<DBImageModel> product_images) {
        return insertImages("product_images", product_images, true);
    }

    /**
     * Goes to reference_products with the shared six-column layout.
     */
    public int insertReferenceProducts(ArrayList<DBReferencePageModel> reference_products) {
        return insertReferencePages("reference_products", reference_products);
    }

    /**
     * Goes to reference_categories with the shared six-column layout.
     */
    public int insertReferenceCategories(ArrayList<DBReferencePageModel> reference_categories) {
        return insertReferencePages("reference_categories", reference_categories);
    }

    /**
     * Batch-inserts category-to-product links. A null list returns 0 without opening the database.
     */
    public int insertCategoryProductPivots(final ArrayList<DBCategoryProductPivotModel> category_product_pivots) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (category_product_pivots != null) {
            size_before_insertion = category_product_pivots.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBCategoryProductPivotModel>() {
                        @Override
                        public String getTableName() {
                            return "category_product_pivots";
                        }
    
                        @Override
                        public String[] getColumns() {
                            // Pivot rows have no id column of their own; each row is just the
                            // catalog, category and product ids.
                            return new String[]{"catalog_id", "category_id", "product_id"};
                        }
    
                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBCategoryProductPivotModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.category_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                        }
    
                        @Override
                        public ArrayList<DBCategoryProductPivotModel> getRows() {
                            return category_product_pivots;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertCategoryProductPivots", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }
    
    /**
     * Wraps one address in a one-item list so it takes the same batch path as insertAddresses.
     * Null returns 0 without touching the database.
     */
    public int insertAddress(DBAddressModel address) {
        int result = 0;
        if (address != null) {
            ArrayList<DBAddressModel> addresses = new ArrayList<>();
            addresses.add(address);
            result = insertAddresses(addresses);
        }
        return result;
    }
    
    /**
     * Batch-inserts addresses into "catalog_addresses", returning what insertBatch reports, or 0
     * for a null list.
     */
    public int insertAddresses(final ArrayList<DBAddressModel> addresses) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (addresses != null) {
            size_before_insertion = addresses.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBAddressModel>() {
                        @Override
                        public String getTableName() {
                            return "catalog_addresses";
                        }
    
                        @Override
                        public String[] getColumns() {
                            // There are 18 columns; the bind list adds 18 values in this order.
                            return new String[]{"id", "catalog_id", "title", "address_line_1", "address_line_2", "city", "state_id", "state_title", "country_id", "country_title", "pin_code", "latitude", "longitude", "email", "phone_1", "phone_2", "calling_hours", "rank"};
                        }
    
                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBAddressModel item) {
                            // stateId, stateTitle, countryId, countryTitle and pin land in
                            // state_id, state_title, country_id, country_title and pin_code only
                            // because they sit in the same position as those columns.
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.address_line_1));
                            listBindData.add(new BatchInsertionHelper.BindData(item.address_line_2));
                            listBindData.add(new BatchInsertionHelper.BindData(item.city));
                            listBindData.add(new BatchInsertionHelper.BindData(item.stateId));
                            listBindData.add(new BatchInsertionHelper.BindData(item.stateTitle));
                            listBindData.add(new BatchInsertionHelper.BindData(item.countryId));
                            listBindData.add(new BatchInsertionHelper.BindData(item.countryTitle));
                            listBindData.add(new BatchInsertionHelper.BindData(item.pin));
                            listBindData.add(new BatchInsertionHelper.BindData(item.latitude));
                            listBindData.add(new BatchInsertionHelper.BindData(item.longitude));
                            listBindData.add(new BatchInsertionHelper.BindData(item.email));
                            listBindData.add(new BatchInsertionHelper.BindData(item.phone_1));
                            listBindData.add(new BatchInsertionHelper.BindData(item.phone_2));
                            listBindData.add(new BatchInsertionHelper.BindData(item.calling_hours));
                            listBindData.add(new BatchInsertionHelper.BindData(item.rank));
                        }
    
                        @Override
                        public ArrayList<DBAddressModel> getRows() {
                            return addresses;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertAddresses", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }
    
    /**
     * Wraps one broadcast in a one-item list so it takes the same batch path as insertBroadcasts.
     * Null returns 0 without touching the database.
     */
    public int insertBroadcast(DBMessageBroadcastUserModel messageBroadcastUser) {
        int result = 0;
        if (messageBroadcastUser != null) {
            ArrayList<DBMessageBroadcastUserModel> messageBroadcastUsers = new ArrayList<>();
            messageBroadcastUsers.add(messageBroadcastUser);
            result = insertBroadcasts(messageBroadcastUsers);
        }
        return result;
    }
    
    /**
     * Batch-inserts broadcasts into "broadcasts", returning what insertBatch reports, or 0 for a
     * null list.
     */
    public int insertBroadcasts(final ArrayList<DBMessageBroadcastUserModel> messageBroadcastUsers) {
        int size_before_insertion = 0;
        int size_after_insertion = 0;
        if (messageBroadcastUsers != null) {
            size_before_insertion = messageBroadcastUsers.size();
            size_after_insertion = BatchInsertionHelper.insertBatch(getWritableDatabase(), new BatchInsertionHelper.BatchInterface<DBMessageBroadcastUserModel>() {
                        @Override
                        public String getTableName() {
                            return "broadcasts";
                        }
    
                        @Override
                        public String[] getColumns() {
                            // created_at comes second here, right after id, and the bind list
                            // follows that same order rather than the model's field layout.
                            return new String[]{"id", "created_at", "catalog_id", "message_broadcast_id", "message_thread_id", "product_id", "catalog_address_id", "title", "message"};
                        }
    
                        @Override
                        public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> listBindData, DBMessageBroadcastUserModel item) {
                            listBindData.add(new BatchInsertionHelper.BindData(item.id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.created_at));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.message_broadcast_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.message_thread_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.product_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.catalog_address_id));
                            listBindData.add(new BatchInsertionHelper.BindData(item.title));
                            listBindData.add(new BatchInsertionHelper.BindData(item.message));
                        }
    
                        @Override
                        public ArrayList<DBMessageBroadcastUserModel> getRows() {
                            return messageBroadcastUsers;
                        }
                    }
            );
        }
        LogUtils.d("DatabaseHelper", "insertBroadcasts", "Added [" + size_after_insertion + "/" + size_before_insertion + "]");
        return size_after_insertion;
    }

    /**
     * Wraps one thread in a one-item list and hands it to insertMessageThreads. Null returns 0
     * without touching the database.
     */
    public int insertMessageThread(DBMessageThreadModel messageThread) {
        int result = 0;
        if (messageThread != null) {
            ArrayList<DBMessageThreadModel> messageThreads = new ArrayList<>();
            messageThreads.add(messageThread);
            result = insertMessageThreads(messageThreads);
        }
        return result;
    }

}
