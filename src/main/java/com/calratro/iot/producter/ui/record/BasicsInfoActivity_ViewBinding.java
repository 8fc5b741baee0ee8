/*
 * Finds the model and type text views and the device image view by id and stores them in the
 * activity's fields. unbind sets those fields back to null and throws if the bindings were already
 * cleared.
 */
package com.calratro.iot.producter.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class BasicsInfoActivity_ViewBinding implements Unbinder {
  private BasicsInfoActivity target;

  @UiThread
  public BasicsInfoActivity_ViewBinding(BasicsInfoActivity target) {
    // Uses the window's decor view as the root, so every id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicsInfoActivity_ViewBinding(BasicsInfoActivity target, View source) {
    this.target = target;

    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tvModel, "field 'tvModel'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.ivDeviceImg = Utils.findRequiredViewAsType(source, R.id.ivDeviceImg, "field 'ivDeviceImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicsInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the exception instead of
    // clearing them twice.
    this.target = null;

    target.tvModel = null;
    target.tvType = null;
    target.ivDeviceImg = null;
  }
}
