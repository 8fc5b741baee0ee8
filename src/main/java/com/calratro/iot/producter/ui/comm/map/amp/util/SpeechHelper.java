/*
 * Wraps Android TextToSpeech as a lazily built singleton behind Speaker. The constructor starts
 * the engine with the application context. When initialisation succeeds, onInit sets the Chinese
 * locale, pitch and rate, and registers this object for utterance callbacks. speak appends text to
 * the engine queue only while ready holds. release stops and shuts the engine down and clears the
 * singleton, so the next getInstance builds a new engine.
 */
package com.calratro.iot.producter.ui.comm.map.amp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 语音播放
 */
@SuppressLint("NewApi")
public class SpeechHelper extends UtteranceProgressListener implements TextToSpeech.OnUtteranceCompletedListener, Speaker {

    private static SpeechHelper instance;

    /**
     * Double-checked locking: only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static SpeechHelper getInstance(Context context){
        if(instance == null){
            synchronized(SpeechHelper.class){
                if(instance == null){
                    instance = new SpeechHelper(context);
                }
            }
        }
        return instance;
    }

    SpeechListener listener = null;

    /**
     * Starts true, so text spoken before onInit runs still goes to the engine; it turns false only
     * when the language is missing or unsupported.
     */
    private boolean ready = true;

    private TextToSpeech tts;

    /**
     * Holding the application context keeps the singleton from pinning an Activity.
     */
    private Context appContext;

    private SpeechHelper(Context context){
        appContext = context.getApplicationContext();
        tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The language result is checked only after the listeners are registered, so
                    // callbacks are set up even when ready becomes false.
                    int result = tts.setLanguage(Locale.CHINA);
                    // 设置发音的声调
                    tts.setPitch(1);
                    // 设置发音的语速
                    tts.setSpeechRate(1);

                    tts.setOnUtteranceProgressListener(SpeechHelper.this);
                    tts.setOnUtteranceCompletedListener(SpeechHelper.this);

                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        ready = false;
                    }
                }
            }
        });
    }

    @Override
    public void onStart(String utteranceId) {

    }

    @Override
    public void onDone(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId) {

    }

    @Override
    public void release() {
        stop();
        if(tts != null){
            tts.shutdown();
        }
        instance = null;
    }

    @Override
    public void speak(String text) {
        if(!ready){
            return;
        }
        if(tts != null){
            // QUEUE_ADD appends, so "A" then "B" play in order, with no cut-off.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    @Override
    public void stop() {
        if(tts != null){
            tts.stop();
        }
    }

    @Override
    public boolean isSpeaking() {
        // Reads tts directly, unlike the null-guarded methods.
        return tts.isSpeaking();
    }

    @Override
    public void reset() {

    }

    @Override
    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUtteranceCompleted(String s) {

    }
}
