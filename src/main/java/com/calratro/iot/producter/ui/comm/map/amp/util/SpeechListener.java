package com.calratro.iot.producter.ui.comm.map.amp.util;

/**
 * Hears of a speaker's speech; the speakers keep one but tell it nothing yet.
 */
public interface SpeechListener {
}
