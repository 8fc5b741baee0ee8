/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here the factory wraps a drawable resource id (nothing is decoded) or a bitmap, or
 * gives the default marker, in a hue if asked (kept on the descriptor; nothing is drawn).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    /** A null bitmap gives the default marker, as a missing image would. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? defaultMarker() : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0);
    }

    /** The default marker in a hue, 0 to 360 degrees (taken modulo 360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        float h = hue % 360f;
        return new BitmapDescriptor(0, h < 0 ? h + 360f : h);
    }
}
