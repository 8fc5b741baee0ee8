/*
 * Connects an AnalysisFragment to its inflated views. The constructor assigns the WebView and the
 * progress bar as required views and sends debounced clicks on the refresh button to the
 * fragment's onClick. unbind reverses all of these steps.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.tencent.smtt.sdk.WebView;

public class AnalysisFragment_ViewBinding implements Unbinder {
  private AnalysisFragment target;

  private View view2131230967;

  @UiThread
  public AnalysisFragment_ViewBinding(final AnalysisFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // The button is kept in a field only so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.ibtnRefresh, "method 'onClick'");
    view2131230967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pb = null;

    view2131230967.setOnClickListener(null);
    view2131230967 = null;
  }
}
