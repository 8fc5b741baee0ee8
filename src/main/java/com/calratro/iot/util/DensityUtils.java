/*
 * Scales a dp size by the display density and rounds it, so 8dp at density 2.75 gives 22px.
 */
package com.calratro.iot.util;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
