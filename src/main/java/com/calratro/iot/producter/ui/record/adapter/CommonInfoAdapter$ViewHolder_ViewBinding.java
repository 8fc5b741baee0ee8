/*
 * Fills the five view fields of a CommonInfoAdapter.ViewHolder from an inflated row view, and
 * nulls them on unbind. The holder's constructor calls ButterKnife.bind, which is how these
 * lookups reach each newly inflated row. Every lookup is required, so a row layout that lacks one
 * of the five ids, or has a view of the wrong type under one, fails at binding time.
 */
package com.calratro.iot.producter.ui.record.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class CommonInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommonInfoAdapter.ViewHolder target;

  @UiThread
  public CommonInfoAdapter$ViewHolder_ViewBinding(CommonInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvContentOne = Utils.findRequiredViewAsType(source, R.id.tvContentOne, "field 'tvContentOne'", TextView.class);
    target.tvContentTwo = Utils.findRequiredViewAsType(source, R.id.tvContentTwo, "field 'tvContentTwo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonInfoAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivLeft = null;
    target.tvTime = null;
    target.tvContentOne = null;
    target.tvContentTwo = null;
  }
}
