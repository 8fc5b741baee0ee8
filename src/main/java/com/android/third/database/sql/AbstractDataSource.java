/*
 * Base for SQLite data sources that records the database's schema version once at construction, or
 * 0 when the database is null, next to a fixed initial version of 23.
 */
package com.android.third.database.sql;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractDataSource {
    private SQLiteDatabase database;
    private int currentVersion;
    private int initVersion;

    public AbstractDataSource(SQLiteDatabase database) {

        this.database = database;
        if (this.database != null) {
            // Read once here, so a later version change on the database is not reflected by
            // getCurrentVersion.
            currentVersion = database.getVersion();
        }

        initVersion = 23;
    }

    public final SQLiteDatabase getDatabase() {
        return database;
    }

    public final int getCurrentVersion() {
        return currentVersion;
    }

    public final int getInitVersion() {
        return initVersion;
    }
}
