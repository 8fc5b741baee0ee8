/*
 * Looks up the list, the name label and the swipe layout by id in a source view and stores them in
 * the matching RelationActivity fields; a view that is missing or of the wrong type fails inside
 * Utils.findRequiredViewAsType, which is given the quoted field name for its message. The
 * one-argument constructor uses the window's decor view as the source. unbind nulls the three
 * fields and drops the target, so a second call throws.
 */
package com.calratro.iot.producter.ui.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class RelationActivity_ViewBinding implements Unbinder {

    private RelationActivity target;

    @UiThread
    public RelationActivity_ViewBinding(RelationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RelationActivity_ViewBinding(RelationActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_name = Utils.findRequiredViewAsType(source,R.id.tv_name,"field 'tv_name'",TextView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source,R.id.swipeLayout,"field 'swipeLayout'",SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RelationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.tv_name = null;
        target.swipeLayout = null;
    }

}
