/*
 * Binds FragmentGDMapRoute's view fields to views under the given root. Clicks on the location,
 * zoom-in, zoom-out and navigation buttons are routed to the fragment's viewClick method. Each
 * clickable view is also kept in a private field so unbind can remove its listener. unbind nulls
 * every fragment field, detaches all four listeners, and throws IllegalStateException if called a
 * second time.
 */
package com.calratro.iot.producter.ui.comm.map.amp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.calratro.iot.producter.R;

public class FragmentGDMapRoute_ViewBinding implements Unbinder {
  private FragmentGDMapRoute target;

  /**
   * These four references exist only for unbind. The zoom and navigation buttons are not fragment
   * fields, so nothing else holds them.
   */
  private View fabLocationView;

  private View zoomInView;

  private View zoomOutView;

  private View navigationView;

  @UiThread
  public FragmentGDMapRoute_ViewBinding(final FragmentGDMapRoute target, View source) {
    this.target = target;

    target.mLayNavigation = Utils.findRequiredViewAsType(source, R.id.layNavigation, "field 'mLayNavigation'", FrameLayout.class);
    View view;
    // fabLocation is both a field and a click target. It is first found untyped, then cast to
    // FloatingActionButton, and the same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.fabLocation, "field 'fabLocation' and method 'viewClick'");
    target.fabLocation = Utils.castView(view, R.id.fabLocation, "field 'fabLocation'", FloatingActionButton.class);
    fabLocationView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession. It passes the
    // clicked view on, so the shared viewClick can tell which of the four buttons fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    target.cardZoom = Utils.findRequiredViewAsType(source, R.id.cardZoom, "field 'cardZoom'", CardView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.route_map, "field 'mapView'", TextureMapView.class);
    target.mLayPlan0 = Utils.findRequiredViewAsType(source, R.id.layPlan0, "field 'mLayPlan0'", LinearLayout.class);
    target.mLayPlanAll = Utils.findRequiredViewAsType(source, R.id.layPlanAll, "field 'mLayPlanAll'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.recyclerDetails = Utils.findRequiredViewAsType(source, R.id.rvDetails, "field 'recyclerDetails'", RecyclerView.class);
    // The zoom and navigation buttons serve only as click targets, so they are looked up without a
    // type cast.
    view = Utils.findRequiredView(source, R.id.btnZoomIn, "method 'viewClick'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnZoomOut, "method 'viewClick'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabNavigation, "method 'viewClick'");
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentGDMapRoute target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above.
    this.target = null;

    target.mLayNavigation = null;
    target.fabLocation = null;
    target.cardZoom = null;
    target.mapView = null;
    target.mLayPlan0 = null;
    target.mLayPlanAll = null;
    target.tvInfo = null;
    target.tvDuration = null;
    target.recyclerDetails = null;

    // Each listener captures target, so it is removed here. Otherwise the views would keep the
    // fragment reachable after unbind.
    fabLocationView.setOnClickListener(null);
    fabLocationView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;
  }
}
