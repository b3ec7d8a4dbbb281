package com.telmelix.android.user.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmelix.android.user.misc.util.LogUtils;

import java.util.ArrayList;

/**
 * Inserts a list of rows with one compiled INSERT OR REPLACE statement inside one transaction. A
 * row whose primary key or unique columns match an existing row replaces it, since catalogs are
 * written again with the same ids on every sync.
 */
public class BatchInsertionHelper {

	private static final String LOG_CLASS = "BatchInsertionHelper";

	public interface BatchInterface<T> {
		String getTableName();

		String[] getColumns();

		/**
		 * Adds one value per column, in the order of getColumns().
		 */
		void addValuesIntoBindDataList(ArrayList<BindData> list, T row);

		ArrayList<T> getRows();
	}

	public static class BindData {
		private static final int TYPE_TEXT = 1;
		private static final int TYPE_LONG = 2;
		private static final int TYPE_DOUBLE = 3;

		private final int type;
		private String text;
		private long longValue;
		private double doubleValue;

		public BindData(String value) {
			type = TYPE_TEXT;
			text = value;
		}

		public BindData(long value) {
			type = TYPE_LONG;
			longValue = value;
		}

		public BindData(double value) {
			type = TYPE_DOUBLE;
			doubleValue = value;
		}

		void bind(SQLiteStatement statement, int index) {
			switch (type) {
				case TYPE_LONG:
					statement.bindLong(index, longValue);
					break;
				case TYPE_DOUBLE:
					statement.bindDouble(index, doubleValue);
					break;
				default:
					if (text == null) {
						statement.bindNull(index);
					} else {
						statement.bindString(index, text);
					}
					break;
			}
		}
	}

	/**
	 * Returns the number of rows written. An empty list writes nothing and returns 0.
	 */
	public static <T> int insertBatch(SQLiteDatabase db, BatchInterface<T> batch) {
		ArrayList<T> rows = batch.getRows();
		if (rows == null || rows.isEmpty()) {
			return 0;
		}

		String table = batch.getTableName();
		String[] columns = batch.getColumns();
		StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ").append(table).append(" (");
		StringBuilder params = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sql.append(',');
				params.append(',');
			}
			sql.append(columns[i]);
			params.append('?');
		}
		sql.append(") VALUES (").append(params).append(')');

		int count = 0;
		ArrayList<BindData> values = new ArrayList<>(columns.length);
		db.beginTransaction();
		try {
			SQLiteStatement statement = db.compileStatement(sql.toString());
			try {
				for (T row : rows) {
					if (row == null) {
						continue;
					}
					values.clear();
					batch.addValuesIntoBindDataList(values, row);
					if (values.size() != columns.length) {
						throw new IllegalStateException(table + ": " + values.size() + " values for " + columns.length + " columns");
					}
					statement.clearBindings();
					for (int i = 0; i < values.size(); i++) {
						values.get(i).bind(statement, i + 1);
					}
					if (statement.executeInsert() != -1) {
						count++;
					}
				}
			} finally {
				statement.close();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		LogUtils.d(LOG_CLASS, "insertBatch", table + " Added [" + count + "/" + rows.size() + "]");
		return count;
	}
}
