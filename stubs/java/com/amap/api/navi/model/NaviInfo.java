/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation is native and
 * server-backed. Here a NaviInfo is one progress report of the stand-in's navigation: where along
 * the route it is.
 */
package com.amap.api.navi.model;

public class NaviInfo {
    private final NaviLatLng coord;

    public NaviInfo(NaviLatLng coord) {
        this.coord = coord;
    }

    public NaviLatLng getCoord() {
        return coord;
    }
}
