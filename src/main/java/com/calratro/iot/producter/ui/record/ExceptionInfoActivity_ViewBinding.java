/*
 * Binds an ExceptionInfoActivity's swipe layout, empty-state image and list view from a root view,
 * and forwards each list item click to the activity's onItemClick. unbind reverses every field
 * assignment and detaches the click listener. The one-argument constructor uses the window's decor
 * view as the root, so the activity's content view must already be set when it runs.
 */
package com.calratro.iot.producter.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.calratro.iot.widget.ImprovedSwipeLayout;

public class ExceptionInfoActivity_ViewBinding implements Unbinder {
  private ExceptionInfoActivity target;

  /**
   * Holds the list view separately so unbind can still remove the click listener after it has set
   * the activity's listView field to null.
   */
  private View listViewRef;

  @UiThread
  public ExceptionInfoActivity_ViewBinding(ExceptionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExceptionInfoActivity_ViewBinding(final ExceptionInfoActivity target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", ImprovedSwipeLayout.class);
    target.viewDataNull = Utils.findRequiredViewAsType(source, R.id.viewDataNull, "field 'viewDataNull'", ImageView.class);
    View view;
    // If the layout has no R.id.listView view, this call throws, and the message names both the
    // field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewRef = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExceptionInfoActivity target = this.target;
    // A second unbind fails fast here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.viewDataNull = null;
    target.listView = null;

    ((AdapterView<?>) listViewRef).setOnItemClickListener(null);
    listViewRef = null;
  }
}
