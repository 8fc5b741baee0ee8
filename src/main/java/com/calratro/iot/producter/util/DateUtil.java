package com.calratro.iot.producter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date formats.
 */
public final class DateUtil {

    // SimpleDateFormat is not thread-safe, so these are for the UI thread.
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** Month and day as they stand in the server's time texts, which the lists replace with today or yesterday. */
    public static final SimpleDateFormat cnMonthDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    public static final SimpleDateFormat cnMonthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /**
     * Day and hour are not padded, for example 5日9时.
     */
    public static final SimpleDateFormat cnDayHourFormat = new SimpleDateFormat("d日H时", Locale.CHINA);
    public static final SimpleDateFormat cnHourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private DateUtil() {
    }

    /**
     * Today, as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        // Each call makes its own formatter, so this one can be used off the UI thread.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * This moment, the given number of days ago, in epoch milliseconds.
     */
    public static long getMillisDaysAgo(int days) {
        // The 24L makes the product long. 30 days is 2592000000 ms, past int range. Negative days
        // give a time ahead.
        return System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
    }
}
