/*
 * Connects CommonSensesListActivity's swipe layout, list view and empty-state image to their
 * layout ids. It searches the window decor view unless another root is given, and a missing id or
 * wrong view type makes the lookup throw.
 */
package com.calratro.iot.producter.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.calratro.iot.widget.ImprovedSwipeLayout;

public class CommonSensesListActivity_ViewBinding implements Unbinder {

    private CommonSensesListActivity target;

    @UiThread
    public CommonSensesListActivity_ViewBinding(CommonSensesListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonSensesListActivity_ViewBinding(CommonSensesListActivity target, View source) {
        this.target = target;

        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", ImprovedSwipeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.viewDataNull = Utils.findRequiredViewAsType(source, R.id.viewDataNull, "field 'viewDataNull'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonSensesListActivity target = this.target;
        // Guards against unbinding twice. After the first call, the target reference and all three
        // view fields are null, so the activity must not use them afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.listView = null;
        target.viewDataNull = null;
    }
}
