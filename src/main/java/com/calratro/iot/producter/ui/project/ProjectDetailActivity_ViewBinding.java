/*
 * Binds ProjectDetailActivity's text views by id and routes clicks on the detail view to
 * onViewClicked, implementing ButterKnife's Unbinder. The one-argument constructor binds against
 * the window's decor view. The two-argument form looks up each required view under the given
 * source and fails with the quoted field description if one is missing. The detail view is kept so
 * unbind can detach its listener, and unbind clears every bound field and may run only once.
 */
package com.calratro.iot.producter.ui.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class ProjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already released.
   */
  private ProjectDetailActivity target;

  /**
   * Held only so unbind can remove the click listener it was given.
   */
  private View detailView;

  @UiThread
  public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target) {
    // Searches the whole window, so the activity's content must already be set for the lookups
    // below to find the layout's views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDetailActivity_ViewBinding(final ProjectDetailActivity target, View source) {
    this.target = target;

    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tvProjectName, "field 'tvProjectName'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvLeader = Utils.findRequiredViewAsType(source, R.id.tvLeader, "field 'tvLeader'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    View view;
    // The description names both the field and the method, so a missing view reports both users of
    // it.
    view = Utils.findRequiredView(source, R.id.tvDetail, "field 'tvDetail' and method 'onViewClicked'");
    target.tvDetail = Utils.castView(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    detailView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvHighVoltageBoard = Utils.findRequiredViewAsType(source, R.id.tvHighVoltageBoard, "field 'tvHighVoltageBoard'", TextView.class);
    target.tvTransformer = Utils.findRequiredViewAsType(source, R.id.tvTransformer, "field 'tvTransformer'", TextView.class);
    target.tvLowPressureTank = Utils.findRequiredViewAsType(source, R.id.tvLowPressureTank, "field 'tvLowPressureTank'", TextView.class);
    target.tvSwitchBox = Utils.findRequiredViewAsType(source, R.id.tvSwitchBox, "field 'tvSwitchBox'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProjectName = null;
    target.tvArea = null;
    target.tvAddress = null;
    target.tvLeader = null;
    target.tvTel = null;
    target.tvType = null;
    target.tvDetail = null;
    target.tvHighVoltageBoard = null;
    target.tvTransformer = null;
    target.tvLowPressureTank = null;
    target.tvSwitchBox = null;

    // Removing the listener drops the anonymous class that captured the activity, so the view no
    // longer refers back to it.
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
