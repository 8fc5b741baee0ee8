/*
 * Stand-in for AMap's SDK (com.amap.api.location), which is not served: its location needs
 * native libraries and AMap's servers. Here the option says whether the client reports one fix
 * per start or one every interval (2000 ms); the mode changes nothing.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private boolean onceLocation;
    private final long interval = 2000;

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * The mode is ignored here; AMap's option stores it.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
