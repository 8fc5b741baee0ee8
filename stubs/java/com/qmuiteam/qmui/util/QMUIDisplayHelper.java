/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui), whose support-library versions are not served:
 * display sizes.
 */
package com.qmuiteam.qmui.util;

import android.content.Context;

public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
