/*
 * Assigns ExceptionInfoDetailActivity's tvName from a root view, using the window's decor view
 * when no root is given, and clears it again on unbind. A second unbind throws
 * IllegalStateException because the first one nulls the stored target.
 */
package com.calratro.iot.producter.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class ExceptionInfoDetailActivity_ViewBinding implements Unbinder {
  private ExceptionInfoDetailActivity target;

  @UiThread
  public ExceptionInfoDetailActivity_ViewBinding(ExceptionInfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExceptionInfoDetailActivity_ViewBinding(ExceptionInfoDetailActivity target, View source) {
    this.target = target;

    // Throws with a message naming tvName if the layout lacks R.id.tvName or that view is not a
    // TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExceptionInfoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
