package com.android.third.database.sql;

import android.database.Cursor;

/**
 * Maps the cursor's current row to an object.
 */
public interface CursorTransferable<T> {

	T toObject(Cursor cursor);
}
