package com.telmelix.android.user.storage.sqlite;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBReferencePageModel;
import com.telmelix.android.user.model.ui.ColumnModel;
import com.telmelix.android.user.model.ui.DisplayModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class DatabaseHelper extends DatabaseHelperBase implements AppConstants {

	// Category
    /*
     * Get the categories referenced by a product, grouped by reference group id
     */
    public HashMap<Integer, ArrayList<DBCategoryModel>> getReferenceCategories(int catalogId, int product_id) throws SQLException {
        HashMap<Integer, ArrayList<DBCategoryModel>> referenceCategories = null;

        // Get list of reference groups
        String query = "reference_categories WHERE catalog_id = " + catalogId + " AND product_id = " + product_id +
                " ORDER BY rank ASC";
        HashMap<Integer, ArrayList<DBReferencePageModel>> referencePages = getReferencePages(query);
        if (referencePages != null && !referencePages.isEmpty()) {
            Set<Integer> referenceGroupIds = referencePages.keySet();
            referenceCategories = new HashMap<>(referenceGroupIds.size());

            for (int referenceGroupId : referenceGroupIds) {
                String tableName = "categories";
                String tableReference = "reference_categories";
                query = "SELECT " + tableName + ".* FROM " + tableName +
                        " LEFT JOIN " + tableReference + " ON (" + tableReference + "._reference_id" +
                        "=" + tableName + ".id" +
                        ") WHERE " +
                        tableReference + ".catalog_id = " + catalogId + " AND " +
                        tableReference + ".product_id=" + product_id + " AND " +
                        tableReference + "._reference_group_id=" + referenceGroupId + " ORDER BY " +
                        tableReference + ".rank ASC";
                referenceCategories.put(referenceGroupId, getCategoriesByRawQuery(query));
            }
        }

        return referenceCategories;
    }

    private ArrayList<DBCategoryModel> getCategories(String query) throws SQLException {
        return getCategoriesByRawQuery("SELECT * FROM " + query);
    }

    private ArrayList<DBCategoryModel> getCategoriesByRawQuery(String rawQuery) throws SQLException {
        Cursor cursor = getReadableDatabase().rawQuery(rawQuery, null);
        ArrayList<DBCategoryModel> categories = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            for (int i=0; i<cursor.getCount(); i++) {
                cursor.moveToNext();
                DBCategoryModel category = new DBCategoryModel();
                category.id = cursor.getInt(cursor.getColumnIndex("id"));
                category.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                category.parent_category_id = cursor.getInt(cursor.getColumnIndex("parent_category_id"));
                category.title = cursor.getString(cursor.getColumnIndex("title"));
                category.item_description = cursor.getString(cursor.getColumnIndex("item_description"));
                category.hash_id = cursor.getString(cursor.getColumnIndex("hash_id"));
                category.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                category.phone = cursor.getString(cursor.getColumnIndex("phone"));
                category.enquiry_form_id = cursor.getInt(cursor.getColumnIndex("_enquiry_form_id"));
                category.theme_bg_color = cursor.getString(cursor.getColumnIndex("theme_bg_color"));
                category.theme_text_color = cursor.getString(cursor.getColumnIndex("theme_text_color"));
                category.theme_screen_color = cursor.getString(cursor.getColumnIndex("theme_screen_color"));
                category.headings = cursor.getString(cursor.getColumnIndex("_headings"));
                category.video_link = cursor.getString(cursor.getColumnIndex("video_link"));
                category.logo_uri = cursor.getString(cursor.getColumnIndex("logo_uri"));
                category.logo_ext = cursor.getString(cursor.getColumnIndex("logo_ext"));
                category.color_logo_left = cursor.getString(cursor.getColumnIndex("color_logo_left"));
                category.color_logo_right = cursor.getString(cursor.getColumnIndex("color_logo_right"));
                category.color_logo_top = cursor.getString(cursor.getColumnIndex("color_logo_top"));
                category.color_logo_bottom = cursor.getString(cursor.getColumnIndex("color_logo_bottom"));
                category.logo_metadata = cursor.getString(cursor.getColumnIndex("logo_metadata"));
                category.default_logo_uri = cursor.getString(cursor.getColumnIndex("default_logo_uri"));
                category.default_logo_ext = cursor.getString(cursor.getColumnIndex("default_logo_ext"));
                category.color_default_logo_left = cursor.getString(cursor.getColumnIndex("color_default_logo_left"));
                category.color_default_logo_right = cursor.getString(cursor.getColumnIndex("color_default_logo_right"));
                category.color_default_logo_top = cursor.getString(cursor.getColumnIndex("color_default_logo_top"));
                category.color_default_logo_bottom = cursor.getString(cursor.getColumnIndex("color_default_logo_bottom"));
                category.default_logo_metadata = cursor.getString(cursor.getColumnIndex("default_logo_metadata"));
                category.hq_image_sync = cursor.getString(cursor.getColumnIndex("hq_image_sync"));
                category.cta = cursor.getString(cursor.getColumnIndex("_cta"));
                category.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                categories.add(category);
            }
        }
        cursor.close();
        LogUtils.d("DatabaseHelper", "getCategoriesByRawQuery", "Found [" + categories.size() + "]");
        return categories;
    }

    // Product
    public DBProductModel getProduct(int catalog_id, int product_id) throws SQLException {
        String query = "products WHERE id = " + product_id +
                " AND catalog_id = " + catalog_id;
        ArrayList<DBProductModel> products = getProducts(query);
        return (products==null || products.size() == 0) ? null : products.get(0);
    }

    public DBProductModel getProductByMapPointId(int catalogId, int map_point_id) throws SQLException {
        String query = "products WHERE catalog_id = " + catalogId +
                " AND _map_point_id = " + map_point_id;
        ArrayList<DBProductModel> products = getProducts(query);
        return (products==null || products.size() == 0) ? null : products.get(0);
    }

    public ArrayList<DBProductModel> getProducts(int catalogId, int category_id, int limit) throws SQLException {
        String query = "products WHERE catalog_id = " + catalogId +
                " AND id IN ( SELECT product_id" +
                " FROM category_product_pivots" +
                " WHERE category_id = " + category_id + ") ORDER BY rank ASC" +
                (limit == -1 ? "" : (" LIMIT " + limit));
        return getProducts(query);
    }

    public ArrayList<DBProductModel> getProductsHasMapPointId(int catalog_id) throws SQLException {
        String subQuery1 = "SELECT _start_map_point_id FROM _map_tracks";
        String subQuery2 = "SELECT _end_map_point_id FROM _map_tracks";
        String query = "products WHERE catalog_id" +
                " = " + catalog_id + " AND (_map_point_id IN ( " + subQuery1 + " ) OR " +
                "_map_point_id IN ( " + subQuery2 + " ) ) ORDER BY title ASC";
        return getProducts(query);
    }

    public ArrayList<DBProductModel> getProductsByMapId(int catalog_id, int map_id) throws SQLException {
        String subQuery = "SELECT id FROM _map_points WHERE _map_id = " + map_id;
        String query = "products WHERE catalog_id" +
                " = " + catalog_id + " AND _map_point_id IN (" + subQuery + ")  ORDER BY title ASC";
        return getProducts(query);
    }

    public ArrayList<DBProductModel> getProductsByIds(String commaSepIds) throws SQLException {
        ArrayList<DBProductModel> list;
        if (TextUtils.isEmpty(commaSepIds)) {
            list = new ArrayList<>();
        } else {
            String query = "products WHERE id" +
                    " IN ( " + commaSepIds + " ) ORDER BY rank ASC";
            list = getProducts(query);
        }
        return list;
    }

    public ArrayList<DBProductModel> getProductsByMapPointIds(String commaSepIds) throws SQLException {
        ArrayList<DBProductModel> list;
        if (TextUtils.isEmpty(commaSepIds)) {
            list = new ArrayList<>();
        } else {
            String query = "products WHERE _map_point_id" +
                    " IN ( " + commaSepIds + " )";
            list = getProducts(query);
        }
        return list;
    }

    public ArrayList<DBProductModel> getAllProductsByTitle(int catalog_id, int limit) throws SQLException {
        return getAllProducts(catalog_id, limit, "title");
    }

    public ArrayList<DBProductModel> getCompareGroupProducts(int catalog_id, int compare_group_id, int limit) throws SQLException {
        ArrayList<DBProductModel> list;
        if (compare_group_id < 1) {
            list = null;
        } else {
            String query = "products WHERE catalog_id = " + catalog_id +
                    " AND _compare_group_id = " + compare_group_id + " ORDER BY " +
                    "title ASC" + (limit == -1 ? "" : (" LIMIT " + limit));
            list = getProducts(query);
        }
        return list;
    }

    private ArrayList<DBProductModel> getAllProducts(int catalog_id, int limit, String orderByColumnName) throws SQLException {
        String query = "products WHERE catalog_id = " + catalog_id +
                " ORDER BY " + orderByColumnName + " ASC" + (limit == -1 ? "" : (" LIMIT " + limit));
        return getProducts(query);
    }

    public ArrayList<DisplayModel> getSearchDisplayList(int catalog_id, int root_category_id, String searchQuery) throws SQLException {
        ColumnModel[] columns = {
                new ColumnModel("id"),
                new ColumnModel("catalog_id"),
                new ColumnModel("title"),
                new ColumnModel("item_description"),
                new ColumnModel("logo_uri"),
                new ColumnModel("logo_ext"),
                new ColumnModel("color_logo_left"),
                new ColumnModel("color_logo_right"),
                new ColumnModel("color_logo_top"),
                new ColumnModel("color_logo_bottom"),
                new ColumnModel("logo_metadata"),
                new ColumnModel("rank"),
                new ColumnModel("_search_source", "'product' AS _search_source",
                        "'category' AS _search_source")
        };
        Cursor cursor = getSearchRawCursor(catalog_id, root_category_id, columns, searchQuery, true);
        ArrayList<DisplayModel> list = null;
        if (cursor != null && cursor.getCount() > 0) {
            int len = cursor.getCount();
            list = new ArrayList<>(len);
            DisplayModel displayModel;
            for (int i=0; i<len; i++) {
                cursor.moveToNext();
                displayModel = new DisplayModel();
                displayModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                displayModel.catalog_id = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                displayModel.title = cursor.getString(cursor.getColumnIndex("title"));
                displayModel.item_description = cursor.getString(cursor.getColumnIndex("item_description"));
                displayModel.logo_uri = cursor.getString(cursor.getColumnIndex("logo_uri"));
                displayModel.logo_ext = cursor.getString(cursor.getColumnIndex("logo_ext"));
                displayModel.color_logo_left = cursor.getString(cursor.getColumnIndex("color_logo_left"));
                displayModel.color_logo_right = cursor.getString(cursor.getColumnIndex("color_logo_right"));
                displayModel.color_logo_top = cursor.getString(cursor.getColumnIndex("color_logo_top"));
                displayModel.color_logo_bottom = cursor.getString(cursor.getColumnIndex("color_logo_bottom"));
                displayModel.logo_metadata = cursor.getString(cursor.getColumnIndex("logo_metadata"));
                displayModel.source = cursor.getString(cursor.getColumnIndex("_search_source"));
                list.add(displayModel);
            }
        }
        cursor.close();

        setFavouritesInDisplayModel(list);

        LogUtils.d("DatabaseHelper", "getSearchDisplayList", "Found [" + ((list == null) ? 0 : list.size()) + "]");
        return list;
    }

    public Cursor getSearchCursor(int catalog_id, int root_category_id, String searchQuery, Object[] firstRow) throws SQLException {
        ColumnModel[] columns = {
                new ColumnModel("_id", "id AS _id",
                        "id AS _id"),
                new ColumnModel("id"),
                new ColumnModel("title"),
                new ColumnModel("rank"),
                new ColumnModel("_search_source", "'product' AS _search_source",
                        "'category' AS _search_source"),
                new ColumnModel("_search_query", DatabaseUtils.sqlEscapeString(String.valueOf(searchQuery)) + " AS _search_query",
                        DatabaseUtils.sqlEscapeString(String.valueOf(searchQuery)) + " AS _search_query")
        };
        int length = columns.length;
        String[] tableCols = new String[length];
        int i;
        for (i=0; i<length; i++) {
            tableCols[i] = columns[i].getColumnName(ColumnModel.ColumnValueType.ORIGINAL);
        }

        MatrixCursor dataCursor = new MatrixCursor(tableCols);
        if (firstRow != null && firstRow.length > 0) {
            dataCursor.addRow(firstRow);
        }

        Cursor cursor = getSearchRawCursor(catalog_id, root_category_id, columns, searchQuery, false);
        if (cursor != null && cursor.getCount() > 0) {
            int len = cursor.getCount();
            Object[] row;
            String columnName;
            int columnIndex;
            int type;
            for (i=0; i<len; i++) {
                cursor.moveToNext();

                row = new Object[length];
                for (int j=0; j<length; j++) {
                    columnName = columns[j].getColumnName(ColumnModel.ColumnValueType.ORIGINAL);
                    columnIndex = cursor.getColumnIndex(columnName);

                    if (columnIndex >=0) {
                        type = cursor.getType(columnIndex);

                        Object o = null;
                        if (type == Cursor.FIELD_TYPE_INTEGER) {
                            o = cursor.getInt(columnIndex);
                        } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                            o = cursor.getFloat(columnIndex);
                        } else if (type == Cursor.FIELD_TYPE_STRING) {
                            o = cursor.getString(columnIndex);
                        }

                        row[j] = o;
                    }
                }
                dataCursor.addRow(row);
            }
        }

        cursor.close();
        return dataCursor;
    }

    // Unions product and category matches; a lower priority value is listed first
    private Cursor getSearchRawCursor(int catalog_id, int root_category_id, ColumnModel[] columns, String searchQuery, boolean fullData) throws SQLException {
        SQLiteDatabase db = getReadableDatabase();

        final String catalogColumn = "catalog_id";
        final String prefixSelection = catalogColumn + " = " + catalog_id + " AND ";
        final String ql = " LIKE ";
        final String whiteSpace = " ";
        final String startsWith = "?1 || '%'";
        final String wordStartsWith = "'%" + whiteSpace + "' || ?1 || '%'";
        final String contains = "'%' || ?1 || '%'";
        String[] arrSelection = {
                prefixSelection + "title" + ql + startsWith,
                prefixSelection + "title" + ql + wordStartsWith,
                prefixSelection + "title" + ql + contains,
                prefixSelection + "item_description" + ql + contains,
                prefixSelection + "_data_sets" + ql + contains,
                prefixSelection + "id IN (SELECT product_id FROM specifications WHERE " + prefixSelection +
                        "(title" + ql + contains + " OR specification" + ql + contains + "))",
                prefixSelection + "id IN (SELECT product_id FROM packages WHERE " + prefixSelection +
                        "title" + ql + contains + ")",
                prefixSelection + "id IN (SELECT product_id FROM resources WHERE " + prefixSelection +
                        "_is_available_for_user = 1 AND title" + ql + contains + ")",
                prefixSelection + "id IN (SELECT owner_id FROM product_images WHERE " + prefixSelection +
                        "title" + ql + contains + ")",
                prefixSelection + "id IN (SELECT product_id FROM _product_script_pivots" +
                        " WHERE _script_id IN (SELECT id FROM _scripts WHERE " +
                        prefixSelection + "_is_available_for_user = 1 AND (title" + ql + contains +
                        " OR _code" + ql + contains + ")))",
                prefixSelection + "_search_keywords" + ql + contains
        };

        final String categoryEndSelection = " AND id != " + root_category_id;

        final String commaSepOrigColumns = getCommaSepValues(columns, ColumnModel.ColumnValueType.ORIGINAL);

        final String commaSepColumnsProducts = getCommaSepValues(columns, ColumnModel.ColumnValueType.PRODUCT);

        final String commaSepColumnsCategories = getCommaSepValues(columns, ColumnModel.ColumnValueType.CATEGORY);

        String sql = "SELECT DISTINCT " + commaSepOrigColumns + " FROM (";

        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[0], 1, false);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[1], 3, true);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[2], 5, true);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[3], 7, true);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[4], 8, true);
        sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[10], 10, true);
        if (fullData) {
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[5], 11, true);
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[6], 12, true);
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[7], 13, true);
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[8], 14, true);
            sql += addUnionQuery("products", commaSepColumnsProducts, arrSelection[9], 15, true);
        }

        sql += addUnionQuery("categories", commaSepColumnsCategories, arrSelection[0] + categoryEndSelection, 2, true);
        sql += addUnionQuery("categories", commaSepColumnsCategories, arrSelection[1] + categoryEndSelection, 4, true);
        sql += addUnionQuery("categories", commaSepColumnsCategories, arrSelection[2] + categoryEndSelection, 6, true);
        sql += addUnionQuery("categories", commaSepColumnsCategories, arrSelection[3] + categoryEndSelection, 9, true);

        sql += " ORDER BY priority, title, rank ASC )AS t LIMIT 50";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(searchQuery)});

        return cursor;
    }

    private String getCommaSepValues(ColumnModel[] arr, ColumnModel.ColumnValueType columnValueType) {
        StringBuilder commaSepValues = new StringBuilder();
        String comma = ", ";
        boolean appendComma = false;
        for (ColumnModel columnModel : arr) {
            if (appendComma) {
                commaSepValues.append(comma);
                commaSepValues.append(columnModel.getColumnName(columnValueType));
            } else {
                appendComma = true;
                commaSepValues.append(columnModel.getColumnName(columnValueType));
            }
        }
        return commaSepValues.toString();
    }

    private String addUnionQuery(String tableName, String commaSepColumns, String selection, int priority, boolean appendUnion) {
        String sql = ((appendUnion ? " UNION " : "") + "SELECT " + priority + " AS priority, " + commaSepColumns
                + " FROM " + tableName + " WHERE " + selection);
        return sql;
    }

    public ArrayList<DBProductModel> getProducts(String searchQuery, int catalogId) throws SQLException {
        int maxLimit = 50;
        final String whiteSpace = " ";
        searchQuery = escapeString(searchQuery);
        final String ql = " LIKE \"";
        final String qr = "\"";
        ArrayList<DBProductModel> products = new ArrayList<>();
        getProductSpecificToQuery(products, catalogId, "title" + ql + searchQuery + "%" + qr, maxLimit);
        getProductSpecificToQuery(products, catalogId, "title" + ql + "%" + whiteSpace + searchQuery + "%" + qr, maxLimit);
        getProductSpecificToQuery(products, catalogId, "title" + ql + "%" + searchQuery + "%" + qr, maxLimit);
        getProductSpecificToQuery(products, catalogId, "item_description" + ql + "%" + searchQuery + "%" + qr, maxLimit);
        getProductSpecificToQuery(products, catalogId, "_data_sets" + ql + "%" + searchQuery + "%" + qr, maxLimit);
        return products;
    }

    private void getProductSpecificToQuery(ArrayList<DBProductModel> products, int catalogId, String whereClause, int maxLimit) {
        if (products.size() < maxLimit) {
            String query = "products WHERE catalog_id = " + catalogId + " AND (" +
                    whereClause + ") LIMIT " + maxLimit;
            ArrayList<DBProductModel> newProducts = getProducts(query);
            for (DBProductModel product: newProducts) {
                if (products.size() < maxLimit) {
                    if (!isProductExist(catalogId, products, product)) {
                        products.add(product);
                    }
                } else {
                    return;
                }
            }
        }
    }

    public boolean isProductExist(int catalogId, ArrayList<DBProductModel> list, DBProductModel product) {
        boolean z = false;
        for (DBProductModel p : list) {
            if (catalogId == p.catalog_id && p.id == product.id) {
                z = true;
                break;
            }
        }
        return z;
    }

    public ArrayList<DBProductModel> getProductsFromSpecification(String searchQuery, int catalogId, int limit) throws SQLException {
        ArrayList<DBProductModel> list;

        if (limit < 1) {
            list = null;
        } else {
            searchQuery = escapeString(searchQuery);

            String productQuery = "products WHERE " +
                    "id IN ( SELECT DISTINCT product_id FROM specifications" +
                    " WHERE catalog_id = " + catalogId + " AND (title" +
                    " LIKE \"%" + searchQuery + "%\" OR specification" +
                    " LIKE \"%" + searchQuery + "%\")" +
                    " LIMIT " + String.valueOf(limit)
                    + " )";

            list = getProducts(productQuery);
        }
        return list;
    }
}
