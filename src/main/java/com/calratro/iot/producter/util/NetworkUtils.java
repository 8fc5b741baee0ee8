package com.calratro.iot.producter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * The state of the network and of the installed app.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, reports unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The installed version code, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The installed version name, or "" when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app's own folder on external storage (internal when there is none), made if missing.
     */
    public static String getAppDirPath(Context context) {
        // getExternalFilesDir is null when shared storage is not mounted, so the internal folder
        // is used then.
        File dir = context.getExternalFilesDir(null);
        return mkdirs(dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * The folder documents are downloaded to and opened from.
     */
    public static String getDocCacheDir(Context context) {
        // Each call also makes the app folder and this one, so the path exists afterwards if it
        // can be made.
        return mkdirs(new File(getAppDirPath(context), "docs")).getAbsolutePath();
    }

    /**
     * The folder record reports are downloaded to and opened from.
     */
    public static String getDownloadDirPath(Context context) {
        return mkdirs(new File(getAppDirPath(context), "download")).getAbsolutePath();
    }

    /**
     * A named folder in the app's cache.
     */
    public static String getDiskCachePath(Context context, String name) {
        // Same fallback as the app folder: the internal cache when there is no external one.
        File cache = context.getExternalCacheDir();
        return mkdirs(new File(cache != null ? cache : context.getCacheDir(), name)).getAbsolutePath();
    }

    private static File mkdirs(File dir) {
        // The result is not checked. mkdirs is also false when the folder already exists, and the
        // path is returned either way.
        dir.mkdirs();
        return dir;
    }
}
