/*
 * Clears two on-device caches on a background thread and reports completion on the main thread.
 * doInBackground runs clearCaches. clearCaches first wipes the general storage cache directory,
 * then clears Glide's disk cache and the "gcache" disk-cache path. onPostExecute hands the result
 * to notifyFinished, which fires the optional callback. Each clearing step catches and prints its
 * own exceptions, so a failing step does not stop the next one.
 */
package com.calratro.iot.producter.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.artifex.util.StorageUtils;
import com.bumptech.glide.Glide;
import com.calratro.iot.producter.util.NetworkUtils;

import java.io.File;

public class CacheClearTask extends AsyncTask<Integer, Integer, Integer> {

    private CacheClearCallback callback;

    private Context context;

    private boolean notifyOnDone;

    public interface CacheClearCallback {

        void onCleared();
    }

    public CacheClearTask(Context context, CacheClearCallback callback) {

        this.context = context;
        this.notifyOnDone = true;
        this.callback = callback;
    }

    public CacheClearTask(Context context, boolean notifyOnDone, CacheClearCallback callback) {

        this.context = context;
        this.notifyOnDone = notifyOnDone;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Integer... params) {

        return clearCaches(params);
    }

    @Override
    protected void onPostExecute(Integer result) {

        notifyFinished(result);
    }

    /**
     * The parameters are ignored, and the fixed 0 result says nothing about whether any deletion
     * worked.
     */
    protected Integer clearCaches(Integer... params) {

        clearStorageCache(context);

        clearImageCache(context);

        return 0;
    }

    /**
     * There are two independent attempts: the first only marks the directory for deletion when the
     * VM exits, and the second removes its contents now. A null directory skips both.
     */
    private void clearStorageCache(Context context) {

        try {
            File cacheDir = StorageUtils.getCacheDirectory(context);
            if (cacheDir != null) {
                cacheDir.deleteOnExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File cacheDir = StorageUtils.getCacheDirectory(context);
            if (cacheDir != null) {
                if (cacheDir.isDirectory()) {
                    deleteRecursively(cacheDir);
                } else {
                    cacheDir.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearImageCache(Context context) {

        try {
            // Glide requires clearDiskCache to run off the main thread, which holds here because
            // this is reached from doInBackground.
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File cacheDir = new File(NetworkUtils.getDiskCachePath(context, "gcache"));
            if (cacheDir.isDirectory()) {
                deleteRecursively(cacheDir);
            } else {
                cacheDir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the files under the directory recursively; a directory that is
     * empty is deleted itself.
     *
     * @param directory
     * @throws Exception
     */
    private static void deleteRecursively(File directory) throws Exception {

        // Only a directory that is already empty when listed is removed, and a directory with
        // entries remains after its files go. For example, dir holding a.txt and sub/b.txt loses
        // a.txt and b.txt, but sub and dir remain. A null listing throws at contents.length, and
        // the callers' catch blocks absorb that.
        File[] contents = directory.listFiles();
        if (contents.length > 0) {
            for (int i = 0; i < contents.length; i++) {
                if (contents[i].isDirectory()) {
                    deleteRecursively(contents[i]);
                } else {
                    contents[i].delete();
                }
            }
        } else {
            directory.delete();
        }
    }

    /**
     * Runs on the main thread, and the result value is not passed on to the callback.
     */
    protected void notifyFinished(Integer result) {

        super.onPostExecute(result);
        if (callback != null) {
            callback.onCleared();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
