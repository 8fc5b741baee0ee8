package com.android.third.database.sql;

import android.database.Cursor;

import java.util.List;

/**
 * Adds what a cursor holds to a list through a row mapper.
 */
public interface CursorToCollection {

	<T> boolean toList(Cursor cursor, CursorTransferable<T> transform, List<T> array);
}
