/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here a BitmapDescriptor only names the drawable resource of an icon, or holds the
 * bitmap it was made from, or is the default marker in a hue.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(int resourceId) {
        this(resourceId, 0f);
    }

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.bitmap = null;
        this.hue = hue;
    }

    BitmapDescriptor(Bitmap bitmap) {
        this.resourceId = 0;
        this.bitmap = bitmap;
        this.hue = 0f;
    }

    /** The drawable resource id, or 0 for the default marker and for icons made from a bitmap. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap the icon was made from, or null for a resource icon. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The hue of a default marker (0 unless one was given), in degrees. */
    public float getHue() {
        return hue;
    }
}
