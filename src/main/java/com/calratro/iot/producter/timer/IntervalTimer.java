package com.calratro.iot.producter.timer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Calls its listener at once and then every given number of seconds, on a thread of its own,
 * until stopped; started again, it begins anew.
 */
public class IntervalTimer {

    public interface TickListener {
        void onTick();
    }

    private final Handler handler;
    private final long periodMillis;
    private final Runnable tick;

    public IntervalTimer(Context context, long seconds, final TickListener listener) {
        HandlerThread thread = new HandlerThread("interval-timer");
        thread.start();
        handler = new Handler(thread.getLooper());
        periodMillis = seconds * 1000;
        tick = new Runnable() {
            @Override
            public void run() {
                listener.onTick();
                handler.postDelayed(this, periodMillis);
            }
        };
        startTimer();
    }

    public void startTimer() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }
}
