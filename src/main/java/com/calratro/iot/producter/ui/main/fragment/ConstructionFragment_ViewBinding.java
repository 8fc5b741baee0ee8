/*
 * Connects a ConstructionFragment to its views. The constructor assigns the search field, the
 * search button, the RecyclerView and the SwipeRefreshLayout as required views, and sends
 * debounced clicks on the search button to onViewClicked. unbind sets those four fields back to
 * null, removes the button's listener, and throws if it is called a second time.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class ConstructionFragment_ViewBinding implements Unbinder {
  private ConstructionFragment target;

  private View view2131230969;

  @UiThread
  public ConstructionFragment_ViewBinding(final ConstructionFragment target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    // The search button is looked up once. That view becomes both the typed ibtnSearch field and
    // the click target, and it is kept in a field so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.ibtnSearch, "field 'ibtnSearch' and method 'onViewClicked'");
    target.ibtnSearch = Utils.castView(view, R.id.ibtnSearch, "field 'ibtnSearch'", ImageButton.class);
    view2131230969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstructionFragment target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ibtnSearch = null;
    target.recyclerView = null;
    target.swipeLayout = null;

    // Removing the listener ensures that a click arriving after unbind no longer calls into the
    // fragment.
    view2131230969.setOnClickListener(null);
    view2131230969 = null;
  }
}
