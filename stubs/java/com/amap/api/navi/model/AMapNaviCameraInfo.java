/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation is native and
 * server-backed. Here a camera info holds a road camera's speed limit (km/h); the stand-in's
 * navigation reports no cameras.
 */
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
    private int cameraSpeed;

    public int getCameraSpeed() {
        return cameraSpeed;
    }
}
