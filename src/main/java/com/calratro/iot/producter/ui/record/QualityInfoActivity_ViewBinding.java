/*
 * Looks up QualityInfoActivity's swipe layout, empty-state image and list view in a root view,
 * defaulting to the window's decor view, and stores them in the activity's fields. Unlike the
 * exception list binding, it attaches no click listener, so list items get no click handling from
 * this class. unbind nulls the three fields and throws IllegalStateException on a second call.
 */
package com.calratro.iot.producter.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.calratro.iot.widget.ImprovedSwipeLayout;

public class QualityInfoActivity_ViewBinding implements Unbinder {
  private QualityInfoActivity target;

  @UiThread
  public QualityInfoActivity_ViewBinding(QualityInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualityInfoActivity_ViewBinding(QualityInfoActivity target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", ImprovedSwipeLayout.class);
    target.viewDataNull = Utils.findRequiredViewAsType(source, R.id.viewDataNull, "field 'viewDataNull'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.viewDataNull = null;
    target.listView = null;
  }
}
