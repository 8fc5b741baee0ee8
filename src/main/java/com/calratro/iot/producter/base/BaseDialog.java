package com.calratro.iot.producter.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs: the content comes from {@link #createContentView(Context)}, made when
 * the dialog is constructed so that what a caller sets before show() is shown; full width, placed
 * by {@link #getGravity()}.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        makeContentView();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        makeContentView();
    }

    private void makeContentView() {
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called from the constructor, before subclass field initializers run. A field set here
        // that has an initializer is reset afterwards.
        setContentView(createContentView(getContext()));
    }

    protected abstract View createContentView(Context context);

    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Runs on the first show, after the content is set.
        window.setGravity(getGravity());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
