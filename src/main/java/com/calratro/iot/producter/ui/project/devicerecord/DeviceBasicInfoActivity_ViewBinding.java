/*
 * Binds the annotated view fields of DeviceBasicInfoActivity by looking up each resource id in a
 * source view, and clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as the source, so it has to run after the content view is set. Every lookup
 * is required, and a missing or wrongly typed view fails binding with the field's description in
 * the message. unbind can run only once, because a second call finds target already null and
 * throws.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class DeviceBasicInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set during construction; a null value means the bindings have been cleared.
   */
  private DeviceBasicInfoActivity target;

  @UiThread
  public DeviceBasicInfoActivity_ViewBinding(DeviceBasicInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceBasicInfoActivity_ViewBinding(DeviceBasicInfoActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error if the view is missing or has the wrong
    // type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSid = Utils.findRequiredViewAsType(source, R.id.tvSid, "field 'tvSid'", TextView.class);
    target.tvModelNum = Utils.findRequiredViewAsType(source, R.id.tvModelNum, "field 'tvModelNum'", TextView.class);
    target.tvDeviceTypeName = Utils.findRequiredViewAsType(source, R.id.tvDeviceTypeName, "field 'tvDeviceTypeName'", TextView.class);
    target.tvManufacturer = Utils.findRequiredViewAsType(source, R.id.tvManufacturer, "field 'tvManufacturer'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tvSupplier, "field 'tvSupplier'", TextView.class);
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tvBuyTime, "field 'tvBuyTime'", TextView.class);
    target.tvPurchaseWayType = Utils.findRequiredViewAsType(source, R.id.tvPurchaseWayType, "field 'tvPurchaseWayType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvBelongsName = Utils.findRequiredViewAsType(source, R.id.tvBelongsName, "field 'tvBelongsName'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tvOrgName, "field 'tvOrgName'", TextView.class);
    target.tvInstallPlace = Utils.findRequiredViewAsType(source, R.id.tvInstallPlace, "field 'tvInstallPlace'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.tvUseStateName = Utils.findRequiredViewAsType(source, R.id.tvUseStateName, "field 'tvUseStateName'", TextView.class);
    // The layout's element with this id must be a RelativeLayout, or the typed lookup fails.
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.viewContent, "field 'viewContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBasicInfoActivity target = this.target;
    // Stops a second unbind from running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so any repeated call hits the guard above.
    this.target = null;

    // Nulls every bound field so the activity holds no view references after unbinding.
    target.tvName = null;
    target.tvSid = null;
    target.tvModelNum = null;
    target.tvDeviceTypeName = null;
    target.tvManufacturer = null;
    target.tvSupplier = null;
    target.tvBuyTime = null;
    target.tvPurchaseWayType = null;
    target.tvPrice = null;
    target.tvBelongsName = null;
    target.tvOrgName = null;
    target.tvInstallPlace = null;
    target.tvPosition = null;
    target.tvUseStateName = null;
    target.viewContent = null;
  }
}
