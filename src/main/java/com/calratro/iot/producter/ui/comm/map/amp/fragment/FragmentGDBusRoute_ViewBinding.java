/*
 * Attaches FragmentGDBusRoute's four view fields to views found by id under the given root, and
 * clears them again in unbind. findRequiredViewAsType fails at construction if a view is missing
 * or has another type, so the fragment never sees a half-bound set. unbind can run once only; a
 * second call finds target null and throws IllegalStateException.
 */
package com.calratro.iot.producter.ui.comm.map.amp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.calratro.iot.producter.R;

public class FragmentGDBusRoute_ViewBinding implements Unbinder {
  private FragmentGDBusRoute target;

  @UiThread
  public FragmentGDBusRoute_ViewBinding(FragmentGDBusRoute target, View source) {
    this.target = target;

    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.route_map, "field 'mapView'", TextureMapView.class);
    target.mBusResultList = Utils.findRequiredViewAsType(source, R.id.bus_result_list, "field 'mBusResultList'", ListView.class);
    target.mBusResultLayout = Utils.findRequiredViewAsType(source, R.id.bus_result, "field 'mBusResultLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentGDBusRoute target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeat call is caught by the check above.
    this.target = null;

    target.tvNoData = null;
    target.mapView = null;
    target.mBusResultList = null;
    target.mBusResultLayout = null;
  }
}
