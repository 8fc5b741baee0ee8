package com.android.third.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.third.database.sql.AbstractDataSource;

/**
 * Opens the helper's database once, for writing, and hands out that connection.
 */
public class DataSource extends AbstractDataSource {

	public DataSource(SQLiteOpenHelper helper) {
		super(helper.getWritableDatabase());
	}

	public SQLiteDatabase openWrite() {
		return getDatabase();
	}
}
