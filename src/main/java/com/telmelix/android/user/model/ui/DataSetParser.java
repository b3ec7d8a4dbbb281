/*
 * Parses a JSON object of named tables into DataSet objects, each table being an array of rows
 * whose cells are strings. Row 0 carries per-column settings and the first cell of each later row
 * carries per-row settings; the remaining cells are the displayed values. Settings are "key:value"
 * pairs joined by "|", decoded into DataSetConfig, and getPriorityDataSetConfig merges two such
 * settings into the one a cell should use. Malformed JSON yields an empty list rather than an
 * exception.
 */
package com.telmelix.android.user.model.ui;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSetParser {
    /**
     * Debug output to standard out; a null or empty list prints nothing.
     */
    public static void printDataSets(ArrayList<DataSet> dataSets) {
        if (dataSets != null && !dataSets.isEmpty()) {
            for (DataSet dataSet : dataSets) {
                dataSet.print();
            }
        }
    }

    /**
     * Returns true for null or empty text, malformed JSON, and a JSON object with no keys; any
     * object with at least one key counts as non-empty, even if its tables would parse to nothing.
     */
    public static boolean isEmptyDataSet(String dataSetString) {
        if (!TextUtils.isEmpty(dataSetString)) {
            try {
                JSONObject rootDataSet = new JSONObject(dataSetString);
                return rootDataSet == null || rootDataSet.length() <= 0;
            } catch (JSONException e) {
                //Ignore
            }
        }
        return true;
    }

    /**
     * Each top-level key becomes a candidate DataSet whose header is that key, in the order
     * JSONObject.keys() gives. For example
     * {"Prices":[["","type:text","type:currency"],["style:bold","Tea","2.50"]]} gives header
     * "Prices", column configs [text, currency], row configs [bold] and rows [["Tea","2.50"]] with
     * maxColumnCount 2.
     */
    public static ArrayList<DataSet> parse(String dataSetString) {
        ArrayList<DataSet> dataSets = new ArrayList<>();
        try {
            // Malformed text throws JSONException here, and the outer catch returns the empty
            // list.
            JSONObject rootDataSet = new JSONObject(dataSetString);

            if (rootDataSet != null && rootDataSet.length() >= 1) {
                Iterator<String> iterator = rootDataSet.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        // A key whose value is not an array throws JSONException to the outer
                        // catch, which ends the whole parse and returns only the data sets already
                        // collected.
                        JSONArray rows = rootDataSet.getJSONArray(key);
                        if (rows != null && rows.length() > 0) {
                            int jsonArrayLen = rows.length();
                            // Capacity leaves out row 0, which holds column settings rather than
                            // values.
                            ArrayList<ArrayList<String>> rowList = new ArrayList<>(jsonArrayLen - 1);
                            ArrayList<DataSetConfig> rowConfigList = new ArrayList<>();
                            ArrayList<DataSetConfig> colConfigList = new ArrayList<>();
                            for (int i = 0; i < jsonArrayLen; i++) {
                                try {
                                    // An element that is not an array throws into the inner catch
                                    // and only that row is skipped; empty rows are skipped as
                                    // well.
                                    JSONArray columns = rows.getJSONArray(i);
                                    if (columns == null || columns.length() <= 0) {
                                        continue;
                                    }
                                    int colCount = columns.length();
                                    if (colCount > 0) {
                                        // Row 0 is chosen by index, so if it is skipped as empty
                                        // the table has no column settings and the next row is
                                        // still read as data.
                                        if (i == 0) {
                                            for (int j = 0; j < colCount; j++) {
                                                String colValueStr = columns.optString(j, "");
                                                // Cell 0 of the settings row sits above the
                                                // row-settings column and is dropped, so colConfigs
                                                // lines up with the value cells.
                                                if (j > 0) {
                                                    colConfigList.add(new DataSetConfig(colValueStr));
                                                }
                                            }
                                        } else {
                                            ArrayList<String> colList = new ArrayList<>();
                                            for (int j = 0; j < colCount; j++) {
                                                String colValueStr = columns.optString(j, "");
                                                // Cell 0 becomes this row's settings, keeping
                                                // rowConfigs and rows the same length and in step; a
                                                // row with only one cell adds an empty value list.
                                                if (j == 0) {
                                                    rowConfigList.add(new DataSetConfig(colValueStr));
                                                } else {
                                                    colList.add(colValueStr);
                                                }
                                            }
                                            rowList.add(colList);
                                        }
                                    }

                                } catch (JSONException e) {
                                    //Ignore
                                }
                            }

                            // A table with no data rows is dropped.
                            if (!rowList.isEmpty()) {
                                DataSet dataSet = new DataSet(key, rowList, rowConfigList, colConfigList);
                                // Single-column tables are kept only when the first row's first
                                // value is non-empty; since maxColumnCount never drops below 1,
                                // tables whose rows all have no values also land here and are
                                // dropped because their first row is empty.
                                if (dataSet.maxColumnCount == 1) {
                                    ArrayList<String> rowCol = rowList.get(0);
                                    if (rowCol != null && !rowCol.isEmpty() && !TextUtils.isEmpty(rowCol.get(0))) {
                                        dataSets.add(dataSet);
                                    }
                                } else {
                                    dataSets.add(dataSet);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            //ignore
        }
        return dataSets;
    }

    /**
     * One parsed table: header is its JSON key, rows hold value cells only, rowConfigs[i] belongs
     * to rows[i], and colConfigs[j] belongs to column j of every row.
     */
    public static class DataSet {
        public String header;
        public ArrayList<ArrayList<String>> rows;
        public ArrayList<DataSetConfig> rowConfigs;
        public ArrayList<DataSetConfig> colConfigs;
        /**
         * Starts at 1, so it is at least 1 even when every row is empty.
         */
        public int maxColumnCount = 1;

        public DataSet(String header, ArrayList<ArrayList<String>> rows, ArrayList<DataSetConfig> rowConfigs, ArrayList<DataSetConfig> colConfigs) {
            this.header = header;
            this.rows = rows;
            this.rowConfigs = rowConfigs;
            this.colConfigs = colConfigs;
            // Rows may differ in length; the widest sets maxColumnCount, and a null row list or
            // row throws NullPointerException.
            for (ArrayList<String> row : rows) {
                int columnCount = row.size();
                if (maxColumnCount < columnCount) {
                    maxColumnCount = columnCount;
                }
            }
        }

        /**
         * Iterates by rowConfigs.size() and indexes rows with the same i, relying on the two lists
         * having matching length.
         */
        private void print() {
            System.out.println("\t\t\t\t" + header);
            System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            System.out.print("\t\t");
            for (DataSetConfig configHeader : colConfigs) {
                System.out.print(configHeader.toString());
            }

            System.out.println();

            int len = rowConfigs.size();
            for (int i = 0; i < len; i++) {
                DataSetConfig headerConfig = rowConfigs.get(i);
                System.out.print(headerConfig.toString());
                ArrayList<String> row = rows.get(i);
                for (String value : row) {
                    System.out.print(value + "\t\t");
                }
                System.out.println();
            }
            System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        }
    }

    /**
     * Display settings for one row or column, decoded from text like
     * "type:currency|align:right|width:30%". Fields not present in the text stay null, or 0 for
     * width.
     */
    public static class DataSetConfig {
        /**
         * Fallbacks used when width, color or background text cannot be parsed, and as the base
         * values in getPriorityDataSetConfig.
         */
        private static final float DEFAULT_WIDTH_PERCENTAGE = 40f;
        private static final String DEFAULT_TEXT_COLOR = "#252525";
        private static final String DEFAULT_BG_COLOR = "#FFFFFF";
        private static final float MIN_WIDTH_PERCENTAGE = 10f;
        private static final float MAX_WIDTH_PERCENTAGE = 100f;
        public ConfigType type;
        public ConfigAlignment align;
        public ConfigVertical vertical;
        public float widthInPercentage;
        public String color;
        public String background;
        public ConfigStyle style;

        public DataSetConfig(ConfigType type, ConfigAlignment align, ConfigVertical vertical, float widthInPercentage, String color, String background, ConfigStyle style) {
            this.type = type;
            this.align = align;
            this.vertical = vertical;
            this.widthInPercentage = widthInPercentage;
            this.color = color;
            this.background = background;
            this.style = style;
        }

        /**
         * Null or empty text leaves every field unset.
         */
        public DataSetConfig(String textColumnValue) {

            if (!TextUtils.isEmpty(textColumnValue)) {
                String[] configs = textColumnValue.split("\\|");
                parseConfig(configs);
            }
        }

        @Override
        public String toString() {
            // Writes only fields that are set and not NONE, each followed by "|" except style,
            // then two tabs; a width of 0 counts as unset.
            String typeStr = type == null || type == ConfigType.NONE ? "" : (type.name + "|");
            String alignStr = align == null || align == ConfigAlignment.NONE ? "" : (align.name + "|");
            String verticalStr = vertical == null || vertical == ConfigVertical.NONE ? "" : (vertical.name + "|");
            String widthStr = widthInPercentage == 0 ? "" : (widthInPercentage + "% |");
            String colorStr = TextUtils.isEmpty(color) ? "" : (color + "|");
            String backgroundStr = TextUtils.isEmpty(background) ? "" : (background + "|");
            String styleStr = style == null || style == ConfigStyle.NONE ? "" : style.name;
            return typeStr + alignStr + verticalStr + widthStr + colorStr + backgroundStr + styleStr + "\t\t";
        }

        /**
         * Entries are split on "|" and then on ":", keeping only those with exactly two parts, so
         * "width" alone or a value holding another ":" is ignored. The key is trimmed and
         * lowercased and the value trimmed; a repeated key overwrites the earlier one.
         */
        private void parseConfig(String[] configs) {
            if (configs != null && configs.length > 0) {
                for (String config : configs) {
                    String keyValueConfig[] = config.split("\\:");
                    if (keyValueConfig != null && keyValueConfig.length == 2) {
                        String key = keyValueConfig[0];
                        String value = keyValueConfig[1];
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        ConfigKey configKey = ConfigKey.getConfigKey(key.toLowerCase().trim());
                        value = value.trim();
                        switch (configKey) {
                            case ALIGN:
                                this.align = ConfigAlignment.getConfigAlignment(value);
                                break;

                            case TYPE:
                                this.type = ConfigType.getConfigType(value);
                                break;

                            case VERTICAL:
                                this.vertical = ConfigVertical.getConfigVertical(value);
                                break;

                            case WIDTH:
                                try {
                                    // Cuts at the first '%': "30%" gives 30, while a value with no
                                    // '%' or one starting with '%' is parsed whole.
                                    int indexOfPercentage = value.indexOf("%");
                                    if (indexOfPercentage <= 0) {
                                        indexOfPercentage = value.length();
                                    }
                                    value = value.substring(0, indexOfPercentage);
                                    this.widthInPercentage = Float.parseFloat(value);
                                    // Clamps to 10..100, so "5" becomes 10 and "150%" becomes 100;
                                    // unparsable text such as "abc" or "%30" falls to 40 in the
                                    // catch.
                                    if (this.widthInPercentage < MIN_WIDTH_PERCENTAGE) {
                                        this.widthInPercentage = MIN_WIDTH_PERCENTAGE;
                                    } else if (this.widthInPercentage > MAX_WIDTH_PERCENTAGE) {
                                        this.widthInPercentage = MAX_WIDTH_PERCENTAGE;
                                    }

                                } catch (Exception e) {
                                    this.widthInPercentage = DEFAULT_WIDTH_PERCENTAGE;
                                }
                                break;

                            case COLOR:
                                try {
                                    // Color.parseColor only validates the text; the trimmed string
                                    // itself is stored, and text it rejects is replaced by the
                                    // default text color.
                                    Color.parseColor(value);
                                    this.color = value;
                                } catch (Exception e) {
                                    this.color = DEFAULT_TEXT_COLOR;
                                }
                                break;

                            case BACKGROUND:
                                try {
                                    // Same check as color, falling back to the default background
                                    // #FFFFFF.
                                    Color.parseColor(value);
                                    this.background = value;
                                } catch (Exception e) {
                                    this.background = DEFAULT_BG_COLOR;
                                }
                                break;

                            case STYLE:
                                this.style = ConfigStyle.getConfigStyle(value);
                                break;

                            default:
                                //Ignore
                                break;
                        }
                    }
                }
            }
        }

        /**
         * Starts from fixed defaults, copies set fields from valueConfig including type and width,
         * then from headerConfig excluding type and width, so headerConfig wins for alignment,
         * vertical, colors and style. Example: valueConfig "type:currency|width:25" and
         * headerConfig "style:bold" give CURRENCY, width 25, bold, and alignment RIGHT from the
         * rule below.
         */
        public static DataSetConfig getPriorityDataSetConfig(DataSetConfig headerConfig, DataSetConfig valueConfig) {
            DataSetConfig config = new DataSetConfig(ConfigType.TEXT, ConfigAlignment.NONE, ConfigVertical.CENTER, DEFAULT_WIDTH_PERCENTAGE, DEFAULT_TEXT_COLOR, DEFAULT_BG_COLOR, ConfigStyle.NORMAL);
            fillValues(config, valueConfig, true);
            fillValues(config, headerConfig, false);

            // When neither config set an alignment, CURRENCY, COLOR, NUMBER, PHONE, WEB and EMAIL
            // align right and TEXT aligns left; NONE cannot reach here because type starts as TEXT
            // and fillValues never copies NONE.
            if (config.align == null || config.align == ConfigAlignment.NONE) {
                switch (config.type) {
                    case CURRENCY:
                    case COLOR:
                    case NUMBER:
                    case PHONE:
                    case WEB:
                    case EMAIL:
                        config.align = ConfigAlignment.RIGHT;
                        break;
                    case TEXT:
                        config.align = ConfigAlignment.LEFT;
                        break;
                    case NONE:
                        config.align = ConfigAlignment.LEFT;
                        break;
                }
            }
            return config;
        }

        /**
         * Copies each field of valueConfig that is set, meaning non-null and not NONE, non-empty
         * text, or width above 0, into config; type and width are copied only when
         * isOnlyValueConfig is true, and a null argument makes it a no-op.
         */
        private static void fillValues(DataSetConfig config, DataSetConfig valueConfig, boolean isOnlyValueConfig) {
            if (config == null || valueConfig == null) {
                return;
            }

            if (isOnlyValueConfig && valueConfig.type != null && valueConfig.type != ConfigType.NONE) {
                config.type = valueConfig.type;
            }

            if (valueConfig.align != null && valueConfig.align != ConfigAlignment.NONE) {
                config.align = valueConfig.align;
            }

            if (valueConfig.vertical != null && valueConfig.vertical != ConfigVertical.NONE) {
                config.vertical = valueConfig.vertical;
            }

            if (isOnlyValueConfig && valueConfig.widthInPercentage > 0) {
                config.widthInPercentage = valueConfig.widthInPercentage;
            }

            if (!TextUtils.isEmpty(valueConfig.color)) {
                config.color = valueConfig.color;
            }

            if (!TextUtils.isEmpty(valueConfig.background)) {
                config.background = valueConfig.background;
            }

            if (valueConfig.style != null && valueConfig.style != ConfigStyle.NONE) {
                config.style = valueConfig.style;
            }
        }
    }
}
