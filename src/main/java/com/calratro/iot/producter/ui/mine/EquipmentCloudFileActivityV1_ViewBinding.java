/*
 * Wires an EquipmentCloudFileActivityV1 to its layout: the constructor finds the grid view and
 * swipe layout under the given root, stores them in the activity's fields and forwards grid item
 * clicks to the activity's onItemClick, and unbind reverses all of it once. The one-argument
 * constructor uses the window's decor view as the root, so the activity's content must already be
 * set.
 */
package com.calratro.iot.producter.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.calratro.iot.widget.ImprovedSwipeLayout;

public class EquipmentCloudFileActivityV1_ViewBinding implements Unbinder {
  private EquipmentCloudFileActivityV1 target;

  /**
   * Kept only so unbind can detach the item click listener; the swipe layout has no listener, so
   * no reference to it is held.
   */
  private View gridViewItemsView;

  @UiThread
  public EquipmentCloudFileActivityV1_ViewBinding(EquipmentCloudFileActivityV1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipmentCloudFileActivityV1_ViewBinding(final EquipmentCloudFileActivityV1 target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gridView, "field 'gridView' and method 'onItemClick'");
    target.gridView = Utils.castView(view, R.id.gridView, "field 'gridView'", GridView.class);
    gridViewItemsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", ImprovedSwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentCloudFileActivityV1 target = this.target;
    // A second unbind call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.swipeLayout = null;

    ((AdapterView<?>) gridViewItemsView).setOnItemClickListener(null);
    gridViewItemsView = null;
  }
}
