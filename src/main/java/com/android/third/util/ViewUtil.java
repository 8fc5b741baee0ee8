package com.android.third.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs the screens share.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * An alert with one button; a forced one cannot be dismissed by back or a touch outside.
     */
    public static void showAlert(Context context, boolean forced, DialogInterface.OnClickListener listener,
                                 String title, String message, String button) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .create();
        dialog.setCancelable(!forced);
        dialog.setCanceledOnTouchOutside(!forced);
        dialog.show();
    }
}
