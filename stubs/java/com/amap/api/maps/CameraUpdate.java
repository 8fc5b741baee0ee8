/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here a CameraUpdate turns the map's camera position into a new one; the view's size
 * in pixels is given for updates that fit bounds.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, int widthPx, int heightPx);
}
