/*
 * Stand-in for AgentWeb (com.just.agentweb), which is not served: its cache setting, over
 * android.webkit.
 */
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class AgentWebConfig {

    /** Empties the web views' disk cache and their stored web data. */
    public static void clearDiskCache(Context context) {
        new WebView(context).clearCache(true);
        WebStorage.getInstance().deleteAllData();
    }
}
