/*
 * Links the attention activity to its layout: it finds the swipe layout, list and empty view by id
 * and stores them in the activity's fields. It also attaches item click and long-click listeners
 * that pass each event on to the activity's handler methods. unbind reverses all of this; calling
 * it a second time throws.
 */
package com.calratro.iot.producter.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.calratro.iot.widget.ImprovedSwipeLayout;

public class AttentionInfoActivity_ViewBinding implements Unbinder {
  private AttentionInfoActivity target;

  /**
   * Keeps the list view so unbind can detach the listeners after the activity's own field has been
   * cleared.
   */
  private View listViewSource;

  @UiThread
  public AttentionInfoActivity_ViewBinding(AttentionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttentionInfoActivity_ViewBinding(final AttentionInfoActivity target, View source) {
    this.target = target;

    View view;
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", ImprovedSwipeLayout.class);
    // The description names the field and both handler methods, so the error thrown when the view
    // is missing says what it was needed for.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        return target.onItemLongClick(p0, p1, p2, p3);
      }
    });
    target.viewDataNull = Utils.findRequiredView(source, R.id.viewDataNull, "field 'viewDataNull'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind reaches the exception above instead of running
    // again.
    this.target = null;

    target.swipeLayout = null;
    target.listView = null;
    target.viewDataNull = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    ((AdapterView<?>) listViewSource).setOnItemLongClickListener(null);
    listViewSource = null;
  }
}
