/*
 * Binds ProjectFragment's four view fields from its inflated layout and routes search-button
 * clicks to onViewClicked. The bound views are required, and a missing id fails with the
 * description given. Unbind nulls those fields and removes the button's listener, and it may run
 * only once per binding.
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

public class ProjectFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private ProjectFragment target;

  private View ibtnSearchView;

  @UiThread
  public ProjectFragment_ViewBinding(final ProjectFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is not found in the source view.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    // The button's view is kept so unbind can detach its click listener. DebouncingOnClickListener
    // drops rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.ibtnSearch, "field 'ibtnSearch' and method 'onViewClicked'");
    target.ibtnSearch = Utils.castView(view, R.id.ibtnSearch, "field 'ibtnSearch'", ImageButton.class);
    ibtnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectFragment target = this.target;
    // A second unbind call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ibtnSearch = null;
    target.recyclerView = null;
    target.swipeLayout = null;

    // Removing the listener means the button no longer holds a path back to the fragment.
    ibtnSearchView.setOnClickListener(null);
    ibtnSearchView = null;
  }
}
