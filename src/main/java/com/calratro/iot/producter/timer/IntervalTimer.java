package com.calratro.iot.producter.timer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Calls its listener at once and then every given number of seconds, on the timers' background
 * thread, until stopped; started again, it begins anew.
 */
public class IntervalTimer {

    public interface TickListener {
        void onTick();
    }

    /** One thread serves every timer, so a stopped timer leaves no thread behind. */
    private static HandlerThread thread;

    private final Handler handler;
    private final long periodMillis;
    private final Runnable tick;
    /** Set by stopTimer, also from within a tick, so that the tick posts no next one. */
    private volatile boolean stopped;

    public IntervalTimer(Context context, long seconds, final TickListener listener) {
        handler = new Handler(looper());
        // Seconds to milliseconds: 5 gives 5000.
        periodMillis = seconds * 1000;
        tick = new Runnable() {
            @Override
            public void run() {
                // Runs on the timer thread, not the UI thread.
                listener.onTick();
                if (!stopped) {
                    // Posted after the listener returns, so the period counts from the end of each
                    // tick.
                    handler.postDelayed(this, periodMillis);
                }
            }
        };
        // A new timer starts at once.
        startTimer();
    }

    private static synchronized Looper looper() {
        // A thread that has quit is replaced with a new one.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("interval-timer");
            thread.start();
        }
        return thread.getLooper();
    }

    public void startTimer() {
        stopped = false;
        // Removing first ensures a restart never leaves two chains of ticks.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopTimer() {
        // Set before removing, so a tick running now does not post again.
        stopped = true;
        handler.removeCallbacks(tick);
    }
}
