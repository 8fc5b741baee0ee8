/*
 * Wraps the application context and reports whether any of the given Android permissions is
 * currently denied.
 */
package com.android.third.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 系统权限检查
 */
public class PermissionsChecker {
    private final Context appContext;

    public PermissionsChecker(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained.
        appContext = context.getApplicationContext();
    }

    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        // Returns at the first denied permission, and an empty argument list gives false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
