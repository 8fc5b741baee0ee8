package blq.ssnb.upanddownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import blq.ssnb.upanddownload.model.UploadInfo;

/**
 * Keeps the upload tasks and their state in SQLite, one row a task tag.
 */
public class UploadDb extends SQLiteOpenHelper {
    private static final String TABLE = "upload_task";

    public UploadDb(Context context) {
        super(context, "upanddownload_upload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (u_id INTEGER PRIMARY KEY AUTOINCREMENT, task_tag TEXT UNIQUE,"
                + " url TEXT, status INTEGER, file_dir TEXT, file_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long addTask(UploadInfo info) {
        return getWritableDatabase().insert(TABLE, null, values(info));
    }

    public synchronized void updateTask(UploadInfo info) {
        getWritableDatabase().update(TABLE, values(info), "task_tag=?", new String[]{info.getTaskTag()});
    }

    public synchronized List<UploadInfo> getAllTask() {
        List<UploadInfo> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "u_id")) {
            while (cursor.moveToNext()) {
                UploadInfo info = new UploadInfo();
                info.setU_id(cursor.getLong(cursor.getColumnIndexOrThrow("u_id")));
                info.setTaskTag(cursor.getString(cursor.getColumnIndexOrThrow("task_tag")));
                info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                info.setFileDir(cursor.getString(cursor.getColumnIndexOrThrow("file_dir")));
                info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                list.add(info);
            }
        }
        return list;
    }

    private ContentValues values(UploadInfo info) {
        ContentValues values = new ContentValues();
        values.put("task_tag", info.getTaskTag());
        values.put("url", info.getUrl());
        values.put("status", info.getStatus());
        values.put("file_dir", info.getFileDir());
        values.put("file_name", info.getFileName());
        return values;
    }
}
