/*
 * Checks BatchInsertionHelper.insertBatch against an in-memory SQLite table. A BatchInterface
 * supplies the table, its column names, the rows and how each row becomes bound values, and the
 * call returns the number of rows written. A second batch with an existing id replaces that row
 * rather than adding one.
 */
package com.telmelix.android.user.storage.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BatchInsertionHelperTest {

	/**
	 * Binds each row's four values in the same order as getColumns, so the casts must match the
	 * types placed in each Object array; a null note binds as SQL NULL.
	 */
	private static int insert(SQLiteDatabase db, final Object[]... rows) {
		return BatchInsertionHelper.insertBatch(db, new BatchInsertionHelper.BatchInterface<Object[]>() {
			@Override
			public String getTableName() {
				return "packages";
			}

			@Override
			public String[] getColumns() {
				return new String[]{"id", "title", "price", "note"};
			}

			@Override
			public void addValuesIntoBindDataList(ArrayList<BatchInsertionHelper.BindData> list, Object[] row) {
				list.add(new BatchInsertionHelper.BindData((Integer) row[0]));
				list.add(new BatchInsertionHelper.BindData((String) row[1]));
				list.add(new BatchInsertionHelper.BindData((Double) row[2]));
				list.add(new BatchInsertionHelper.BindData((String) row[3]));
			}

			@Override
			public ArrayList<Object[]> getRows() {
				return new ArrayList<>(Arrays.asList(rows));
			}
		});
	}

	@Test
	public void rowWithSameIdIsReplaced() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE packages (id INTEGER PRIMARY KEY, title TEXT, price REAL, note TEXT)");

		// Two rows go in; the repeat of id 1 counts as one written row, and an empty batch writes
		// nothing and returns 0.
		assertEquals(2, insert(db, new Object[]{1, "Small", 9.5, "first"}, new Object[]{2, "Large", 20.0, null}));
		assertEquals(1, insert(db, new Object[]{1, "Small box", 11.25, null}));
		assertEquals(0, insert(db));

		Cursor cursor = db.rawQuery("SELECT id, title, price, note FROM packages ORDER BY id", null);
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		assertEquals("Small box", cursor.getString(1));
		assertEquals(11.25, cursor.getDouble(2), 0);
		// The replacement's null note overwrites the first row's text instead of keeping it.
		assertTrue(cursor.isNull(3));
		cursor.moveToNext();
		assertEquals("Large", cursor.getString(1));
		cursor.close();
		db.close();
	}
}
