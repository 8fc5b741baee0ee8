/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation is native and
 * server-backed. Here a NaviInfo is one progress report of the stand-in's navigation: distance
 * (m) and time (s) left, where along the route it is, and the speed (km/h).
 */
package com.amap.api.navi.model;

public class NaviInfo {
    private final int pathRetainDistance;
    private final int pathRetainTime;
    private final NaviLatLng coord;
    private final int currentSpeed;
    private final int naviType;

    public NaviInfo(int pathRetainDistance, int pathRetainTime, NaviLatLng coord, int currentSpeed, int naviType) {
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.coord = coord;
        this.currentSpeed = currentSpeed;
        this.naviType = naviType;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public int getNaviType() {
        return naviType;
    }
}
