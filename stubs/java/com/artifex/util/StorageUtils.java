/*
 * Stand-in for the MuPDF viewer library's utilities (com.artifex.util), which are not served: the
 * app's cache folder.
 */
package com.artifex.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** The external cache folder when there is one, else the internal one. */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
