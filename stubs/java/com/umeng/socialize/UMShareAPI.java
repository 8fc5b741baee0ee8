/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which is not served: a social sharing and
 * sign-in service, not rebuilt here. It holds one instance per process and talks to no service.
 */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
