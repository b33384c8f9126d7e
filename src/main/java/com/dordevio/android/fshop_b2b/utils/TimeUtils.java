package com.dordevio.android.fshop_b2b.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /** The moment in milliseconds, written with the pattern (SimpleDateFormat). */
    public static String getFormatTimeFromTimestamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Now, written with the pattern. */
    public static String getCurrentTime(String pattern) {
        return getFormatTimeFromTimestamp(System.currentTimeMillis(), pattern);
    }

    /** The day that lies the given number of days before today, as yyyy-MM-dd: the start of a range ending today. */
    public static String getNextDay(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return getFormatTimeFromTimestamp(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }
}
