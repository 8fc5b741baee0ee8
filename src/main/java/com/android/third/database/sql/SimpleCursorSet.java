/*
 * Converts the cursor's current row to an object through the given transform and adds it to the
 * list only when the result is non-null.
 */
package com.android.third.database.sql;

import android.database.Cursor;

import java.util.List;

public class SimpleCursorSet implements CursorToCollection {
    @Override
    public <T> boolean toList(Cursor cursor, CursorTransferable<T> transform, List<T> array) {
        assert cursor != null;
        assert array != null;

        T theO = transform.toObject(cursor);
        if (theO != null) {
            array.add(theO);
        }
        // Does not move the cursor, and returns false whether or not a row was added.
        return false;
    }
}
