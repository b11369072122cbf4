/*
 * Formats epoch-millisecond times with SimpleDateFormat in the default time zone. Days are
 * compared by formatting both times with a date-only pattern and comparing the strings. A new
 * formatter is built on every call, so no formatter is shared between threads.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log4.LogUtil2;

public class DateUtils2 {

    /**
     * Returns the time in yyyy-MM-dd HH:mm:ss form. If formatting throws, the error is logged and
     * null is returned, so callers must handle null.
     */
    public static String formatDateTime(long timeMillis) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return sdf.format(new Date(timeMillis));
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
        return null;
    }

    /**
     * Same pattern as formatDateTime plus milliseconds after a space, with no catch around it.
     */
    public static String now() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Two times count as the same day when their yyyyMMdd strings match, so 23:59 and 00:01 of the
     * next day give false. Any error also gives false.
     */
    public static boolean isSameDay(long sourceTime, long targetTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            return sdf.format(new Date(sourceTime)).equals(sdf.format(new Date(targetTime)));
        } catch (Throwable throwable) {
            LogUtil2.warnThrowable(throwable);
        }
        return false;
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean isSameDayAsNow(long timestamp, String format) {
        Date date = new Date(timestamp);
        // No explicit locale, so the default one applies. format can be any SimpleDateFormat
        // pattern; a pattern that includes hours compares to the hour rather than the day.
        DateFormat formatter = new SimpleDateFormat(format);
        String time = formatter.format(date);
        String now = formatter.format(new Date());
        return time.equals(now);
    }

    public static boolean isToday(long timestamp) {
        return isSameDayAsNow(timestamp, "yyyy-MM-dd");
    }

    /** Time of day now, as the status bar shows it, e.g. "09:05". */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /** The time formatted with pattern (e.g. "yyyy-MM-dd HH:mm:ss"), in the default locale. */
    public static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Whether the time (ms) lies on an earlier day than today; a time of 0 (never) does. */
    public static boolean isIntervalElapsed(long lastTimeMillis) {
        // A time on a later day also gives true, since only equality with today is tested.
        return !isToday(lastTimeMillis);
    }
}
