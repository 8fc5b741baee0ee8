/*
 * Opens the local SQLite cache database and creates the table that UserCacheDao reads and writes.
 * Creation checks sqlite_master first, so running onCreate again on an existing database leaves
 * the table and its rows untouched.
 */
package com.calratro.iot.producter.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.third.database.BaseDBHelper;

public class CacheDBHelper extends BaseDBHelper {

    private static final String DB_NAME = "GDC_Data.db";

    private static final int DB_VERSION = 1;

    public CacheDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // The guard lets onUpgrade reuse onCreate without failing on a table that already exists.
        if(!tableExists(db, UserCacheDao.TABLE_NAME)){
            StringBuffer sql = new StringBuffer();
            sql.append("CREATE TABLE ").append(UserCacheDao.TABLE_NAME).append("(");
            sql.append(UserCacheDao.COLUMN_ID).append(" INTEGER primary key autoincrement,");
            sql.append(UserCacheDao.COLUMN_TYPE).append(" INTEGER,");
            sql.append(UserCacheDao.COLUMN_CONTENT).append(" text,");
            sql.append(UserCacheDao.COLUMN_USER_ID).append(" varchar(25))");
            db.execSQL(sql.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Any version change only runs creation again, so an existing table keeps its old columns.
        if (oldVersion != newVersion) {
            onCreate(db);
        }
    }

    /**
     * 判断某张表是否存在
     *
     * @param db        SQLiteDatabase
     * @param tableName 表名
     * @return true存在，false不存在
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM sqlite_master WHERE type='table' and name=?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            // Any matching row in sqlite_master means the table exists. A query failure is printed
            // and reported as false.
            if (cursor.getCount() != 0) result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }
}
