/*
 * Butter Knife binding that assigns NewDeviceActivity's six form views by id and sends taps on the
 * type, model and relation labels to its onViewClicked. It keeps its own references to those three
 * clickable views so unbind can remove their listeners after clearing the activity's fields. A
 * second unbind throws.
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

public class NewDeviceActivity_ViewBinding implements Unbinder {
  private NewDeviceActivity target;

  /**
   * Kept, along with the two fields below, only so unbind can detach the click listeners after the
   * activity's own fields are nulled.
   */
  private View tvDeviceTypeView;

  private View tvDeivceModelView;

  private View tvRelationView;

  @UiThread
  public NewDeviceActivity_ViewBinding(NewDeviceActivity target) {
    // With no view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDeviceActivity_ViewBinding(final NewDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.etDeviceName, "field 'etDeviceName'", EditText.class);
    // Found and cast in two steps because the same view needs both a field assignment and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tvDeviceType, "field 'tvDeviceType' and method 'onViewClicked'");
    target.tvDeviceType = Utils.castView(view, R.id.tvDeviceType, "field 'tvDeviceType'", TextView.class);
    tvDeviceTypeView = view;
    // Butter Knife's debouncing listener drops a tap that arrives while a previous one is still
    // being handled, so one quick double tap opens one picker or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDeivceModel, "field 'tvDeivceModel' and method 'onViewClicked'");
    target.tvDeivceModel = Utils.castView(view, R.id.tvDeivceModel, "field 'tvDeivceModel'", TextView.class);
    tvDeivceModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The device-number field is bound like the name and loop-count fields, with no click
    // handling.
    target.etDeviceNo = Utils.findRequiredViewAsType(source, R.id.etDeviceNo, "field 'etDeviceNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvRelation, "field 'tvRelation' and method 'onViewClicked'");
    target.tvRelation = Utils.castView(view, R.id.tvRelation, "field 'tvRelation'", TextView.class);
    tvRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etLoopNum = Utils.findRequiredViewAsType(source, R.id.etLoopNum, "field 'etLoopNum'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NewDeviceActivity target = this.target;
    // A second unbind throws, because target is cleared on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeviceName = null;
    target.tvDeviceType = null;
    target.tvDeivceModel = null;
    target.etDeviceNo = null;
    target.tvRelation = null;
    target.etLoopNum = null;

    // Removes the listeners so the views no longer call into the activity once the bindings are
    // cleared.
    tvDeviceTypeView.setOnClickListener(null);
    tvDeviceTypeView = null;
    tvDeivceModelView.setOnClickListener(null);
    tvDeivceModelView = null;
    tvRelationView.setOnClickListener(null);
    tvRelationView = null;
  }
}
