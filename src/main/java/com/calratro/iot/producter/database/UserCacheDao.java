/*
 * Stores and reads cached strings keyed by a user id and a cache type, in the table built by
 * CacheDBHelper. save chooses update or insert by calling exists first, so callers that go through
 * save keep one row per user and type, while insert alone can add duplicates. The type is written
 * and matched as the string form of its integer code, and find maps rows back to entries through
 * the inner cursor mapper.
 */
package com.calratro.iot.producter.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.calratro.iot.producter.database.vo.UserCacheEntry;
import com.calratro.iot.producter.database.vo.UserCacheType;

import java.util.ArrayList;
import java.util.List;

public class UserCacheDao extends AbstractBaseDao {

    public static final String TABLE_NAME = "t_cache";

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_TYPE = "type";

    public static final String COLUMN_CONTENT = "content";

    public static final String  COLUMN_USER_ID = "userid";

    public long insert(String userId, UserCacheType type, String content){
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, String.valueOf(type.getType()));
        contentValues.put(COLUMN_CONTENT, content);
        contentValues.put(COLUMN_USER_ID, userId);
        return this.db.insert(TABLE_NAME, null, contentValues);
    }

    /**
     * Returns the number of rows updated when a match exists. Otherwise it returns the new row id,
     * or -1 if the insert fails.
     */
    public long save(String userId, UserCacheType type, String content){
        if(exists(userId, type)){
            return update(userId, type, content);
        }else{
            return insert(userId, type, content);
        }
    }

    public int update(String userId, UserCacheType type, String content){
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_CONTENT, content);
        // Only the content changes. The row id and key columns stay as they were, and every row
        // that matches the user and type is updated.
        return this.db.update(TABLE_NAME, contentValues, "userid=? AND type=?", new String[]{userId, String.valueOf(type.getType())});
    }

    public boolean exists(String userId, UserCacheType type){
        Cursor cursor = null;
        try{
            cursor = this.db.query(TABLE_NAME, new String[]{COLUMN_ID}, "userid=? AND type=?",
                    new String[]{userId, String.valueOf(type.getType())}, null, null, null);
            // A new cursor sits before the first row, so isFirst is false and the count is read.
            // Query errors are logged and give false.
            if ((cursor != null) && (!cursor.isFirst())) {
                cursor.moveToFirst();
                int count = cursor.getCount();
                return count > 0;
            }
        }catch (Exception e){
            DebugUtil.error("checkExits", e.getMessage(), e);
        }finally {
            closeCursor(cursor);
        }
        return false;
    }

    public UserCacheEntry find(String userId, UserCacheType type){
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", TABLE_NAME, COLUMN_USER_ID, COLUMN_TYPE);
        List<UserCacheEntry> models = new ArrayList<>();
        this.query(sql, models, new CacheCursorMapper(), new String[]{userId, String.valueOf(type.getType())});
        // When there are duplicates, only the first row returned is used. No match gives null.
        return models.size() > 0? models.get(0) : null;
    }

    public boolean delete(String userId, UserCacheType type){
        // True when at least one row was removed.
        return this.db.delete(TABLE_NAME, "userid=? AND type=?", new String[]{userId, String.valueOf(type.getType())}) > 0;
    }

    class CacheCursorMapper implements CursorTransferable<UserCacheEntry> {

        @Override
        public UserCacheEntry toObject(Cursor cursor) {
            return toCache(cursor);
        }

        /**
         * Reads the id, type code and content, and does not copy the user id column into the
         * entry.
         */
        public UserCacheEntry toCache(Cursor cursor){
            UserCacheEntry userCacheEntry = new UserCacheEntry();
            userCacheEntry.setCacheIndex(cursor.getInt(cursor.getColumnIndexOrThrow(UserCacheDao.COLUMN_ID)));
            userCacheEntry.setCacheType(UserCacheType.getType(cursor.getInt(cursor.getColumnIndexOrThrow(UserCacheDao.COLUMN_TYPE))));
            userCacheEntry.setCacheValue(cursor.getString(cursor.getColumnIndexOrThrow(UserCacheDao.COLUMN_CONTENT)));
            return userCacheEntry;
        }
    }
}
