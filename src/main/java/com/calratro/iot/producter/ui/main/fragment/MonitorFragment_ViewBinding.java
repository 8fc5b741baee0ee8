/*
 * Looks up the fragment's three views by id in the given root view and stores them in its fields;
 * unbind clears those fields and the target reference.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.calratro.iot.widget.ImprovedSwipeLayout;

public class MonitorFragment_ViewBinding implements Unbinder {
  private MonitorFragment target;

  @UiThread
  public MonitorFragment_ViewBinding(MonitorFragment target, View source) {
    this.target = target;

    // Each lookup throws when the view is missing or has another type, and names the field in the
    // message.
    target.viewDataNull = Utils.findRequiredViewAsType(source, R.id.viewDataNull, "field 'viewDataNull'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", ImprovedSwipeLayout.class);
    target.eListView = Utils.findRequiredViewAsType(source, R.id.eListView, "field 'eListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDataNull = null;
    target.swipeLayout = null;
    target.eListView = null;
  }
}
