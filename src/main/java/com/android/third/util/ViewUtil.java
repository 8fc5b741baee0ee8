package com.android.third.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calratro.iot.producter.widget.ToastHelper;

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

    /**
     * A confirmation: the listener hears the positive button (default "确定") and cancel alike.
     */
    public static void showAlertWithCancel(Context context, DialogInterface.OnClickListener listener, String title) {
        showAlertWithCancel(context, listener, title, null, "确定");
    }

    public static void showAlertWithCancel(Context context, DialogInterface.OnClickListener listener,
                                           String title, String message, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .setNegativeButton("取消", listener)
                .show();
    }

    public static void showToast(Context context, String message) {
        ToastHelper.show(context, message);
    }
}
