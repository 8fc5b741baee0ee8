/*
 * Butter Knife binding that finds the RecyclerView and SwipeRefreshLayout by id in a view tree,
 * assigns them to the activity's package-visible fields, and clears those fields again on unbind.
 */
package com.calratro.iot.producter.ui.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class ImpPartManageActivity_ViewBinding implements Unbinder {
  private ImpPartManageActivity target;

  @UiThread
  public ImpPartManageActivity_ViewBinding(ImpPartManageActivity target) {
    // With no view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImpPartManageActivity_ViewBinding(ImpPartManageActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is missing or the view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ImpPartManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
  }
}
