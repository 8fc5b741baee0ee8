/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation is native and
 * server-backed. Here AMapModelCross is only a type for the listener's signature; the stand-in's
 * navigation never reports one.
 */
package com.amap.api.navi.model;

public class AMapModelCross {
}
