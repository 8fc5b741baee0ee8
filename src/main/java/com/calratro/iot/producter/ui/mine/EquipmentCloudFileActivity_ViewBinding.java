/*
 * Attaches click handling to five text views of an EquipmentCloudFileActivity. Each view is looked
 * up by id under the root, and a debouncing listener forwards its click to the activity's single
 * onViewClicked method. That method receives the clicked view, so it must tell the five apart
 * itself. No view is stored in the activity; the binding keeps its own references only so that
 * unbind can remove the listeners later, and unbind may run only once.
 */
package com.calratro.iot.producter.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class EquipmentCloudFileActivity_ViewBinding implements Unbinder {
  private EquipmentCloudFileActivity target;

  private View tvBasicInfoView;

  private View tvAbnormalInfoView;

  private View tvWarrantyInfoView;

  private View tvAttentionInfoView;

  private View tvDocumentView;

  @UiThread
  public EquipmentCloudFileActivity_ViewBinding(EquipmentCloudFileActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipmentCloudFileActivity_ViewBinding(final EquipmentCloudFileActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the method in that error.
    view = Utils.findRequiredView(source, R.id.tvBasicInfo, "method 'onViewClicked'");
    tvBasicInfoView = view;
    // The debouncing listener ignores clicks that arrive before it re-arms, so quick repeated taps
    // do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAbnormalInfo, "method 'onViewClicked'");
    tvAbnormalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWarrantyInfo, "method 'onViewClicked'");
    tvWarrantyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAttentionInfo, "method 'onViewClicked'");
    tvAttentionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDocument, "method 'onViewClicked'");
    tvDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentCloudFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind fail at the check above.
    this.target = null;

    tvBasicInfoView.setOnClickListener(null);
    tvBasicInfoView = null;
    tvAbnormalInfoView.setOnClickListener(null);
    tvAbnormalInfoView = null;
    tvWarrantyInfoView.setOnClickListener(null);
    tvWarrantyInfoView = null;
    tvAttentionInfoView.setOnClickListener(null);
    tvAttentionInfoView = null;
    tvDocumentView.setOnClickListener(null);
    tvDocumentView = null;
  }
}
