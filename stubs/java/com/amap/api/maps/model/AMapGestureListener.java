/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here the map view reports a touch's down and up to it; no other gestures are made.
 */
package com.amap.api.maps.model;

public interface AMapGestureListener {
    void onDown(float x, float y);

    void onUp(float x, float y);

    void onSingleTap(float x, float y);

    void onDoubleTap(float x, float y);

    void onScroll(float distanceX, float distanceY);

    void onLongPress(float x, float y);

    void onFling(float velocityX, float velocityY);

    void onMapStable();
}
