/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation is native and
 * server-backed. Here it names the two ways navigation can run: following the device (GPS) or
 * simulated (EMULATOR); the stand-in runs both as a short simulated trip.
 */
package com.amap.api.navi.enums;

public final class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;

    private NaviType() {
    }
}
