/*
 * Assigns the activity's view fields from views found by id under a root view, which defaults to
 * the window's decor view, and sends clicks on the switch button to onViewClicked through a
 * debouncing listener. unbind clears those fields and the click listener and throws if it is
 * called twice.
 */
package com.calratro.iot.producter.ui.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.calratro.iot.widget.ImprovedSwipeLayout;

public class RealTimeMonitorActivity_ViewBinding implements Unbinder {
  private RealTimeMonitorActivity target;

  private View ibtnSwitchView;

  @UiThread
  public RealTimeMonitorActivity_ViewBinding(RealTimeMonitorActivity target) {
    // Searches the whole window for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealTimeMonitorActivity_ViewBinding(final RealTimeMonitorActivity target, View source) {
    this.target = target;

    target.viewDataNull = Utils.findRequiredViewAsType(source, R.id.viewDataNull, "field 'viewDataNull'", ImageView.class);
    target.eListView = Utils.findRequiredViewAsType(source, R.id.eListView, "field 'eListView'", ExpandableListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", ImprovedSwipeLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ibtnSwitch, "field 'ibtnSwitch' and method 'onViewClicked'");
    target.ibtnSwitch = Utils.castView(view, R.id.ibtnSwitch, "field 'ibtnSwitch'", ImageButton.class);
    // The switch view is kept so unbind can remove its click listener after the field is cleared.
    ibtnSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealTimeMonitorActivity target = this.target;
    // Because target is nulled first, a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDataNull = null;
    target.eListView = null;
    target.swipeLayout = null;
    target.tvDeviceName = null;
    target.ibtnSwitch = null;

    ibtnSwitchView.setOnClickListener(null);
    ibtnSwitchView = null;
  }
}
