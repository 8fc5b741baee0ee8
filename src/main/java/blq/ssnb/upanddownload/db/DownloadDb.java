package blq.ssnb.upanddownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import blq.ssnb.upanddownload.model.DownloadInfo;

/**
 * Keeps the download tasks and their state in SQLite, one row a task tag.
 */
public class DownloadDb extends SQLiteOpenHelper {
    private static final String TABLE = "download_task";

    public DownloadDb(Context context) {
        super(context, "upanddownload_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (d_id INTEGER PRIMARY KEY AUTOINCREMENT, task_tag TEXT UNIQUE,"
                + " url TEXT, size INTEGER, status INTEGER, file_dir TEXT, file_name TEXT, temp_dir TEXT, temp_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long addTask(DownloadInfo info) {
        return getWritableDatabase().insert(TABLE, null, values(info));
    }

    public synchronized void updateTask(DownloadInfo info) {
        getWritableDatabase().update(TABLE, values(info), "task_tag=?", new String[]{info.getTaskTag()});
    }

    public synchronized void deleteTask(String taskTag) {
        getWritableDatabase().delete(TABLE, "task_tag=?", new String[]{taskTag});
    }

    public synchronized DownloadInfo getTask(String taskTag) {
        List<DownloadInfo> list = query("task_tag=?", new String[]{taskTag});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<DownloadInfo> getAllTask() {
        return query(null, null);
    }

    /**
     * Whether a stored task already writes a file of this name into the dir.
     */
    public synchronized boolean checkFileName(String dir, String name) {
        return !query("file_dir=? AND file_name=?", new String[]{dir, name}).isEmpty();
    }

    private ContentValues values(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("task_tag", info.getTaskTag());
        values.put("url", info.getUrl());
        values.put("size", info.getSize());
        values.put("status", info.getStatus());
        values.put("file_dir", info.getFileDir());
        values.put("file_name", info.getFileName());
        values.put("temp_dir", info.getTempDir());
        values.put("temp_name", info.getTempName());
        return values;
    }

    private List<DownloadInfo> query(String selection, String[] args) {
        List<DownloadInfo> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "d_id")) {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.setD_id(cursor.getLong(cursor.getColumnIndexOrThrow("d_id")));
                info.setTaskTag(cursor.getString(cursor.getColumnIndexOrThrow("task_tag")));
                info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                info.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                info.setFileDir(cursor.getString(cursor.getColumnIndexOrThrow("file_dir")));
                info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                info.setTempDir(cursor.getString(cursor.getColumnIndexOrThrow("temp_dir")));
                info.setTempName(cursor.getString(cursor.getColumnIndexOrThrow("temp_name")));
                list.add(info);
            }
        }
        return list;
    }
}
