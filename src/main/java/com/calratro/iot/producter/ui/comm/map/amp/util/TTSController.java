/*
 * One process-wide instance receives navigation callbacks and hands each navigation text to a
 * Speaker from SpeechHelper. The speaker exists only between init() and destroy(); before init or
 * after destroy, texts are dropped and stopping does nothing.
 */
package com.calratro.iot.producter.ui.comm.map.amp.util;

import android.content.Context;

import com.amap.api.navi.AMapNaviListener;

/**
 * Speaks what the navigation says, through the speech helper.
 */
public class TTSController implements AMapNaviListener {

    private static TTSController instance;

    private final Context context;
    private Speaker speaker;

    private TTSController(Context context) {
        // Keeps the application context, so the lasting instance holds no activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot each create an instance; the context only matters on the
     * first call.
     */
    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    public void init() {
        speaker = SpeechHelper.getInstance(context);
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        if (speaker != null) {
            speaker.speak(text);
        }
    }

    public void stopSpeaking() {
        if (speaker != null) {
            speaker.stop();
        }
    }

    /** Lets the speech engine go; init() makes a new one. */
    public void destroy() {
        stopSpeaking();
        // The speaker is nulled after release so later callbacks skip it until init() runs again.
        if (speaker != null) {
            speaker.release();
            speaker = null;
        }
    }
}
