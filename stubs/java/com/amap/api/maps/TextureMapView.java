/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here the map view is a plain light surface holding one AMap (see AMap for what it
 * keeps); the lifecycle calls are bookkeeping, and onDestroy stops the map's callbacks.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    /** The plain surface colour, a light map beige. */
    public static final int SURFACE_COLOR = 0xFFF2EFE9;

    private final AMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(SURFACE_COLOR);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Saves nothing here, unlike AMap's SDK, which keeps the map's state in outState.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }
}
