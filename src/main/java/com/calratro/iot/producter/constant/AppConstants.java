package com.calratro.iot.producter.constant;

/**
 * Shared settings.
 */
public final class AppConstants {

    /**
     * Seconds a request may take.
     */
    public static final int REQUEST_TIMEOUT = 30;

    /**
     * Seconds a cached answer is kept.
     */
    public static final Integer CACHE_DURATION = 60;

    /**
     * Holds constants only, read statically.
     */
    private AppConstants() {
    }
}
