package com.calratro.iot.producter.constant;

/**
 * Shared settings.
 */
public final class AppConstants {

    /**
     * Seconds a request may take.
     */
    public static final int REQUEST_TIMEOUT = 30;

    private AppConstants() {
    }
}
