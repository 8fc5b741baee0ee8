/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here SupportMapFragment is a support-library fragment whose view is the stand-in map
 * view (TextureMapView, a plain surface) and whose getMap() is that view's AMap. The view is made
 * when the fragment first needs it (onCreateView, or getMap() once attached), follows the
 * fragment's resume and pause, and is destroyed, with its map, when the fragment's view is.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private TextureMapView mapView;

    /** Made by the fragment manager from a layout's fragment tag, or by code. */
    public SupportMapFragment() {
    }

    /** The map of this fragment's view; null while the fragment is not attached and has no view. */
    public AMap getMap() {
        TextureMapView view = mapView(getActivity());
        return view == null ? null : view.getMap();
    }

    private TextureMapView mapView(Context context) {
        if (mapView == null && context != null) {
            mapView = new TextureMapView(context);
        }
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextureMapView view = mapView(inflater.getContext());
        view.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }
}
