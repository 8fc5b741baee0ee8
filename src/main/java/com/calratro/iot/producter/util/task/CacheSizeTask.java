/*
 * Computes the combined size of the storage cache directory and the "gcache" disk-cache path off
 * the main thread, then hands the total to an optional callback on the main thread. Each location
 * is measured inside its own try, so a failure in one still leaves the other counted.
 */
package com.calratro.iot.producter.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.third.util.StringUtils;
import com.artifex.util.StorageUtils;
import com.calratro.iot.producter.util.FileSizeUtil;
import com.calratro.iot.producter.util.NetworkUtils;

public class CacheSizeTask extends AsyncTask<Integer, Integer, Double> {

    private CacheSizeCallback callback;

    private Context context;

    public interface CacheSizeCallback {

        void onSizeCalculated(Double cacheSize);
    }

    public CacheSizeTask(Context context, CacheSizeCallback callback) {

        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Double doInBackground(Integer... params) {

        return calculateCacheSize(params);
    }

    @Override
    protected void onPostExecute(Double result) {

        notifyResult(result);
    }

    protected Double calculateCacheSize(Integer... params) {

        double cacheSize = 0;
        try {
            // A null cache directory makes getAbsolutePath throw, and the catch then leaves
            // cacheSize at 0 before the second location is added.
            String cacheDir = StorageUtils.getCacheDirectory(context).getAbsolutePath();
            if (StringUtils.isNotBlank(cacheDir)) {
                cacheSize = FileSizeUtil.getFileSizeInUnit(cacheDir, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String cache = NetworkUtils.getDiskCachePath(context, "gcache");
            if (StringUtils.isNotBlank(cache)) {
                // This adds rather than assigns, so the result is the sum of both locations,
                // measured with the same unit argument 1.
                cacheSize += FileSizeUtil.getFileSizeInUnit(cache, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    protected void notifyResult(Double cacheSize) {

        super.onPostExecute(cacheSize);
        if (callback != null) {
            callback.onSizeCalculated(cacheSize);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
