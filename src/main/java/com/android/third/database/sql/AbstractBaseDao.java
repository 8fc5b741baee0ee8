package com.android.third.database.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Base of the DAOs: holds the shared connection and maps query rows to objects.
 */
public abstract class AbstractBaseDao {

	protected SQLiteDatabase db;

	private final CursorToCollection collection = new SimpleCursorSet();

	public void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Runs the query and adds every row, mapped by the transform, to the list.
	 */
	protected <T> void query(String sql, List<T> array, CursorTransferable<T> transform, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				collection.toList(cursor, transform, array);
			}
		} finally {
			closeCursor(cursor);
		}
	}

	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
