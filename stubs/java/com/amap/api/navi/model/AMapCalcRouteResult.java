/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation is native and
 * server-backed. Here it is the outcome of a route calculation, which the app reads nothing from.
 */
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
}
