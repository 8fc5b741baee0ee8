/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here an Animation is only timing: start() (which Marker.startAnimation calls) tells
 * the listener onAnimationStart on the main looper at once and onAnimationEnd there after the
 * duration; hasStarted() and hasEnded() say how far it got.
 */
package com.amap.api.maps.model.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private long duration = 500;
    private AnimationListener listener;
    private boolean started;
    private boolean ended;
    private Handler handler;

    public void setDuration(long durationMs) {
        this.duration = Math.max(0, durationMs);
    }

    public long getDuration() {
        return duration;
    }

    /** Changes nothing: the timing alone has no pace to shape. */
    public void setInterpolator(Interpolator interpolator) {
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Runs (again, from the beginning if it was running): start now, end after the duration. */
    public void start() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
        }
        handler = new Handler(Looper.getMainLooper());
        started = false;
        ended = false;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                started = true;
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }
        }, this, SystemClock.uptimeMillis());
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                ended = true;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }, this, SystemClock.uptimeMillis() + duration);
    }

    public boolean hasStarted() {
        return started;
    }

    public boolean hasEnded() {
        return ended;
    }
}
