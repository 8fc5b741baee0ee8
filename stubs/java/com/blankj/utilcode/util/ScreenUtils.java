/*
 * Stand-in for blankj's AndroidUtilCode (com.blankj:utilcode), whose support-library versions are
 * not served: the screen's size.
 */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public class ScreenUtils {

    /** The screen's width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
