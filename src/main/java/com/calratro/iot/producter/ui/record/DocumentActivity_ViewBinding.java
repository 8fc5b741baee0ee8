/*
 * Binds DocumentActivity's swipe layout, list and empty view from a root view, and forwards list
 * item clicks and long clicks to the activity's handlers. The list view is kept so unbind can
 * detach both listeners after clearing the fields. A second unbind throws IllegalStateException.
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

public class DocumentActivity_ViewBinding implements Unbinder {
  private DocumentActivity target;

  private View listItemView;

  @UiThread
  public DocumentActivity_ViewBinding(DocumentActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocumentActivity_ViewBinding(final DocumentActivity target, View source) {
    this.target = target;

    View view;
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", ImprovedSwipeLayout.class);
    // findRequiredView throws when the id is missing. The message names the field and both methods
    // bound to this view.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listItemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The activity's return value is passed back to the list, so returning true consumes the
        // long press.
        return target.onItemLongClick(p0, p1, p2, p3);
      }
    });
    target.viewDataNull = Utils.findRequiredView(source, R.id.viewDataNull, "field 'viewDataNull'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated unbind fails the check above.
    this.target = null;

    target.swipeLayout = null;
    target.listView = null;
    target.viewDataNull = null;

    ((AdapterView<?>) listItemView).setOnItemClickListener(null);
    ((AdapterView<?>) listItemView).setOnItemLongClickListener(null);
    listItemView = null;
  }
}
