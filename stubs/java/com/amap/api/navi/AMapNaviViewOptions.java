/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation is native and
 * server-backed. Here the options take the switches and change nothing: the stand-in's navigation
 * never leaves its route, so no recalculation happens, and it has no traffic to update.
 */
package com.amap.api.navi;

public class AMapNaviViewOptions {

    public void setReCalculateRouteForYaw(boolean enabled) {
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
    }
}
