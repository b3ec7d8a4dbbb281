/*
 * Holds one logical column name plus the names it goes by in the product and category tables, and
 * returns whichever one the caller's ColumnValueType asks for.
 */
package com.telmelix.android.user.model.ui;

public class ColumnModel {
    private String columnName;
    private String columnNameInProductTable;
    private String columnNameInCategoryTable;

    /**
     * Uses the same name for all three variants, for a column that is named alike in every table.
     */
    public ColumnModel(String columnName) {
        this(columnName, columnName, columnName);
    }

    public ColumnModel(String columnName, String columnNameInProductTable, String columnNameInCategoryTable) {
        this.columnName = columnName;
        this.columnNameInProductTable = columnNameInProductTable;
        this.columnNameInCategoryTable = columnNameInCategoryTable;
    }

    /**
     * ORIGINAL and any unmatched case return the base name; a null type throws
     * NullPointerException from the switch.
     */
    public String getColumnName(ColumnValueType columnValueType) {
        String colName;
        switch (columnValueType) {
            case ORIGINAL:
                colName = columnName;
                break;

            case PRODUCT:
                colName = columnNameInProductTable;
                break;

            case CATEGORY:
                colName = columnNameInCategoryTable;
                break;

            default:
                colName = columnName;
                break;
        }
        return colName;
    }

    public enum ColumnValueType {
        ORIGINAL,
        PRODUCT,
        CATEGORY
    }
}
