/*
 * Binds the single tvTitle field of a DeviceTypeListAdapter.ViewHolder from a row view and clears
 * it on unbind; the holder constructor's ButterKnife.bind call is what creates this binding. A row
 * without a TextView under R.id.tvTitle fails here, and a second unbind throws
 * IllegalStateException.
 */
package com.calratro.iot.producter.ui.record.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class DeviceTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeListAdapter.ViewHolder target;

  @UiThread
  public DeviceTypeListAdapter$ViewHolder_ViewBinding(DeviceTypeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
