/*
 * Stand-in for uuzuche's zxing-library (com.uuzuche.lib_zxing), which is not served: its QR scanner
 * needs a camera device. Nothing needs setting up for it here.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    /**
     * Does nothing here; the library records the screen's size and density.
     */
    public static void initDisplayOpinion(Context context) {
    }
}
