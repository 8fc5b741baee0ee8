/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here MyLocationStyle holds the type of the location layer, which decides whether a
 * map hears one fix per enable (SHOW, LOCATE) or every new location (the others). Its interval
 * and looks change nothing: a fix comes when the location is set or a source hands one on, and
 * the plain surface draws no location layer.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** One fix, camera stays. */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** One fix, camera moves to it. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** Every fix, camera follows. */
    public static final int LOCATION_TYPE_FOLLOW = 2;
    /** Every fix, camera follows; the default. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
