/*
 * Connects NewProjectActivity's view fields to the views with matching IDs under a root view,
 * which is the window's decor view by default. It also gives the area, address and category views
 * debounced click listeners that forward to onViewClicked. unbind clears those fields and
 * listeners, and a second call throws.
 */
package com.calratro.iot.producter.ui.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class NewProjectActivity_ViewBinding implements Unbinder {
  private NewProjectActivity target;

  /**
   * These hold the three clickable views so unbind can remove their listeners.
   */
  private View view2131231253;

  private View view2131231251;

  private View view2131231282;

  @UiThread
  public NewProjectActivity_ViewBinding(NewProjectActivity target) {
    // Uses the whole window as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewProjectActivity_ViewBinding(final NewProjectActivity target, View source) {
    this.target = target;

    View view;
    target.etProjectName = Utils.findRequiredViewAsType(source, R.id.etProjectName, "field 'etProjectName'", EditText.class);
    // A missing view makes this throw, with the field and method description in the message.
    view = Utils.findRequiredView(source, R.id.tvArea, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tvArea, "field 'tvArea'", TextView.class);
    view2131231253 = view;
    // The debouncing listener ignores a click that arrives while a previous click is still being
    // handled, so a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddress, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view2131231251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etLeader = Utils.findRequiredViewAsType(source, R.id.etLeader, "field 'etLeader'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.etTel, "field 'etTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvDepType, "field 'tvDepType' and method 'onViewClicked'");
    target.tvDepType = Utils.castView(view, R.id.tvDepType, "field 'tvDepType'", TextView.class);
    view2131231282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etHighVoltageBoard = Utils.findRequiredViewAsType(source, R.id.etHighVoltageBoard, "field 'etHighVoltageBoard'", EditText.class);
    target.etTransformer = Utils.findRequiredViewAsType(source, R.id.etTransformer, "field 'etTransformer'", EditText.class);
    target.etLowPressureTank = Utils.findRequiredViewAsType(source, R.id.etLowPressureTank, "field 'etLowPressureTank'", EditText.class);
    target.etSwitchBox = Utils.findRequiredViewAsType(source, R.id.etSwitchBox, "field 'etSwitchBox'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProjectActivity target = this.target;
    // target is cleared first, so a second call fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etProjectName = null;
    target.tvArea = null;
    target.tvAddress = null;
    target.etLeader = null;
    target.etTel = null;
    target.tvDepType = null;
    target.etHighVoltageBoard = null;
    target.etTransformer = null;
    target.etLowPressureTank = null;
    target.etSwitchBox = null;

    // Removing the listeners stops these views from holding on to the activity.
    view2131231253.setOnClickListener(null);
    view2131231253 = null;
    view2131231251.setOnClickListener(null);
    view2131231251 = null;
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
  }
}
