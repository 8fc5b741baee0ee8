/*
 * Stand-in for AMap's SDK (com.amap.api.location), which is not served: its location needs
 * native libraries and AMap's servers. Here the listener hears the client's fixes of the
 * simulated location on the main looper (see AMapLocationClient).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
