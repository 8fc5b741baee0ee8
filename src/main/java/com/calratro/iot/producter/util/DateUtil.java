package com.calratro.iot.producter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date formats.
 */
public final class DateUtil {

    /** yyyy-MM-dd; SimpleDateFormat is not thread-safe, so it is for the UI thread. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private DateUtil() {
    }

    /**
     * Today, as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
