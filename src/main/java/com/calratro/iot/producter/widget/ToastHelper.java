package com.calratro.iot.producter.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for code that has a context but no screen of its own (adapters, dialogs).
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, String message) {
        // Always LENGTH_SHORT; nothing here asks for a long toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
