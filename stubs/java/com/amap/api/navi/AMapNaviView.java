/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation view is
 * native. Here it is a plain light surface that keeps its options and listener; after onCreate
 * the listener hears onNaviViewLoaded on the main looper, and onDestroy drops the listener.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    /** The plain surface colour, a light map beige. */
    public static final int SURFACE_COLOR = 0xFFF2EFE9;

    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(SURFACE_COLOR);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    /** Changes nothing: the options themselves change nothing (see AMapNaviViewOptions). */
    public void setViewOptions(AMapNaviViewOptions options) {
    }

    public void onCreate(Bundle savedInstanceState) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNaviViewLoaded();
                }
            }
        });
    }

    /**
     * Empty here, unlike AMap, which hands these lifecycle calls on to its native map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        listener = null;
    }
}
