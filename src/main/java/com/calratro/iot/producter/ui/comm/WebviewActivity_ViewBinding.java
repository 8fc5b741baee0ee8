/*
 * Connects a WebviewActivity's rlWeb field to the FrameLayout with id rlWeb in a view tree, and
 * unbind() clears that field so the activity no longer holds the view.
 */
package com.calratro.iot.producter.ui.comm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class WebviewActivity_ViewBinding implements Unbinder {
    private WebviewActivity target;

    @UiThread
    public WebviewActivity_ViewBinding(WebviewActivity target) {
        // Uses the window's decor view as the root, so the lookup covers the activity's whole
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
        this.target = target;

        target.rlWeb = Utils.findRequiredViewAsType(source, R.id.rlWeb, "field 'rlWeb'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WebviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlWeb = null;
    }
}
