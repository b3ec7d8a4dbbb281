/*
 * Turns a parsed data set into a vertical LinearLayout table and adds it to a container: a bold
 * header, then one horizontal row per data row, each with maxColumnCount cells. A cell's colors,
 * alignment, style and width weight come from the config merged from its row and column. getCell
 * then formats currency, adds a color swatch, or makes phone, email and web values tappable,
 * logging an analytics event and opening an intent.
 */
package com.telmelix.android.user.misc.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ConfigType;
import com.telmelix.android.user.model.ui.DataSetParser;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.utils.IntentUtils;

import java.util.ArrayList;

/**
 * Builds one data set table: its header, then a row of cells per data row. Each cell takes the
 * row's config and its column's config (DataSetConfig.getPriorityDataSetConfig).
 */
public class DataSetUtils {

	public static void addDataSet(final BaseActivity activity, LinearLayout container, DataSetParser.DataSet dataSet, DBCatalogModel catalog, final DBProductModel product, DBCurrencyModel currency, final AnalyticsConstants.THEME theme, final AnalyticsConstants.PAGE page) {
		// Converts 8 dp to pixels, e.g. 16 px at density 2.0.
		int padding = Math.round(8 * activity.getResources().getDisplayMetrics().density);
		LinearLayout table = new LinearLayout(activity);
		table.setOrientation(LinearLayout.VERTICAL);
		table.setPadding(0, padding, 0, padding);

		TextView tvHeader = new TextView(activity);
		tvHeader.setText(dataSet.header);
		tvHeader.setTypeface(Typeface.DEFAULT_BOLD);
		tvHeader.setPadding(padding, padding, padding, padding);
		table.addView(tvHeader);

		for (int i = 0; i < dataSet.rows.size(); i++) {
			ArrayList<String> row = dataSet.rows.get(i);
			// Rows beyond the end of rowConfigs get a null config for the merge.
			DataSetParser.DataSetConfig rowConfig = i < dataSet.rowConfigs.size() ? dataSet.rowConfigs.get(i) : null;
			LinearLayout llRow = new LinearLayout(activity);
			llRow.setOrientation(LinearLayout.HORIZONTAL);
			// Every row gets maxColumnCount cells, so a short row is padded with "" values and the
			// columns still line up. A row of two values in a three-column set gets an empty third
			// cell.
			for (int j = 0; j < dataSet.maxColumnCount; j++) {
				DataSetParser.DataSetConfig colConfig = j < dataSet.colConfigs.size() ? dataSet.colConfigs.get(j) : null;
				DataSetParser.DataSetConfig config = DataSetParser.DataSetConfig.getPriorityDataSetConfig(rowConfig, colConfig);
				String value = j < row.size() ? row.get(j) : "";
				TextView tvCell = getCell(activity, config, value, product, currency, theme, page);
				tvCell.setPadding(padding, padding, padding, padding);
				// Zero width plus a weight makes cells split the row in proportion to
				// widthInPercentage, e.g. weights 30 and 70 split it 3:7.
				llRow.addView(tvCell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, config.widthInPercentage));
			}
			table.addView(llRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		container.addView(table, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static TextView getCell(final BaseActivity activity, DataSetParser.DataSetConfig config, final String value, final DBProductModel product, DBCurrencyModel currency, final AnalyticsConstants.THEME theme, final AnalyticsConstants.PAGE page) {
		TextView tvCell = new TextView(activity);
		tvCell.setText(value);
		// Color.parseColor throws IllegalArgumentException on unparseable text and is not caught
		// here, so config colors must be valid color strings.
		tvCell.setTextColor(Color.parseColor(config.color));
		tvCell.setBackgroundColor(Color.parseColor(config.background));
		tvCell.setGravity(getHorizontalGravity(config) | getVerticalGravity(config));
		tvCell.setTypeface(null, getTypefaceStyle(config));
		// Empty cells keep their styling but skip type handling, so they get no swatch, formatting
		// or click action.
		if (StringUtils.isEmptyString(value)) {
			return tvCell;
		}
		switch (config.type) {
			case CURRENCY:
				try {
					// Text that is not a number stays as shown instead of being formatted.
					tvCell.setText(StringUtils.getAmount(currency, Double.parseDouble(value)));
				} catch (NumberFormatException e) {
				}
				break;
			case COLOR:
				try {
					// The swatch is a square as tall as the text size, with a gap of half that.
					// Text size 42 px gives a 42x42 swatch and a 21 px gap; an unparseable color
					// leaves the plain text.
					int size = Math.round(tvCell.getTextSize());
					ColorDrawable swatch = new ColorDrawable(Color.parseColor(value));
					swatch.setBounds(0, 0, size, size);
					tvCell.setCompoundDrawables(swatch, null, null, null);
					tvCell.setCompoundDrawablePadding(size / 2);
				} catch (IllegalArgumentException e) {
				}
				break;
			case PHONE:
			case EMAIL:
			case WEB:
				// WEB has no analytics event, so event stays null and a web tap logs nothing.
				final AnalyticsConstants.EVENT event = config.type == ConfigType.PHONE ? AnalyticsConstants.EVENT.CONTACT_PHONE
						: (config.type == ConfigType.EMAIL ? AnalyticsConstants.EVENT.CONTACT_EMAIL : null);
				final ConfigType type = config.type;
				tvCell.setPaintFlags(tvCell.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				tvCell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (event != null) {
							AnalyticsUtils.logEvent(activity, new AnalyticsModel(theme, event, page, AnalyticsConstants.TRIGGER.LIST), product);
						}
						if (type == ConfigType.PHONE) {
							IntentUtils.launchCallIntent(activity, value);
						} else if (type == ConfigType.EMAIL) {
							// product is dereferenced here, so email cells need a non-null
							// product.
							IntentUtils.launchMailIntent(activity, value, product.title);
						} else {
							IntentUtils.launchUrlIntent(activity, value.contains("://") ? value : "http://" + value);
						}
					}
				});
				break;
			default:
				break;
		}
		return tvCell;
	}

	/**
	 * Any align other than RIGHT or CENTER, including LEFT, maps to START.
	 */
	private static int getHorizontalGravity(DataSetParser.DataSetConfig config) {
		switch (config.align) {
			case RIGHT:
				return Gravity.END;
			case CENTER:
				return Gravity.CENTER_HORIZONTAL;
			default:
				return Gravity.START;
		}
	}

	private static int getVerticalGravity(DataSetParser.DataSetConfig config) {
		switch (config.vertical) {
			case TOP:
				return Gravity.TOP;
			case BOTTOM:
				return Gravity.BOTTOM;
			default:
				return Gravity.CENTER_VERTICAL;
		}
	}

	/**
	 * A null typeface with a style makes setTypeface use the default family in that style.
	 */
	private static int getTypefaceStyle(DataSetParser.DataSetConfig config) {
		switch (config.style) {
			case BOLD:
				return Typeface.BOLD;
			case ITALIC:
				return Typeface.ITALIC;
			case BOLD_ITALIC:
				return Typeface.BOLD_ITALIC;
			default:
				return Typeface.NORMAL;
		}
	}
}
