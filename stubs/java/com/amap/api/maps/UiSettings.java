/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here UiSettings takes the switches and changes nothing: the plain surface draws no
 * controls.
 */
package com.amap.api.maps;

public final class UiSettings {

    /**
     * Ignored here, unlike AMap's SDK, which shows or hides its zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
