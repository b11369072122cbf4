/*
 * Static helpers that convert between epoch milliseconds, Calendar objects and date strings, in a
 * given time zone or the device default. Formatting goes either through a new java
 * SimpleDateFormat per call or through android DateFormat.format with the pattern constants below.
 * The parse methods log a ParseException and still return a Calendar, while convertDate returns
 * null instead. isFuture compares yyyyMMdd integers built by getCurrentTimeWithYMD.
 * getDateString(Context, ...) combines isTimeZoneSame with formatDateTimeWithYear to prefix a zone
 * label.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.norsabex.flightsdk.common.LogTool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtils {
    public static final String FORMAT_HM = "HH:mm";
    public static final String FORMAT_YMD5 = "M月d日";
    /**
     * Numeric date with the year shown and no time fields; formatDateTimeWithYear passes it to
     * DateUtils.formatDateRange.
     */
    public static final int TIME_FLAG = DateUtils.FORMAT_NUMERIC_DATE |
            DateUtils.FORMAT_SHOW_DATE |
            DateUtils.FORMAT_SHOW_YEAR;
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String UPDATE_DATE = "yyyy-MM-dd";
    private static final String FORMAT_MD = "MM/dd";
    private static final String FORMAT_YMD = "yyyyMMdd";
    private static final String TAG = "CalendarUtils";

    public static String calendarToString(Calendar datetime, TimeZone timeZone) {
        return calendarToString(datetime, "yyyy-MM-dd HH:mm:ss", timeZone);
    }

    public static String calendarToString(Calendar datetime) {
        return calendarToString(datetime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Uses the default zone and locale. A new formatter is built per call because SimpleDateFormat
     * keeps mutable parse state and is not synchronized.
     */
    public static String calendarToString(Calendar datetime, String formatString) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        return sdf.format(datetime.getTime());
    }

    /**
     * Setting the formatter's zone changes only the printed wall-clock fields; the same instant
     * printed as 00:30 in UTC comes out as 08:30 in Asia/Shanghai.
     */
    public static String calendarToString(Calendar datetime, String formatString, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        sdf.setTimeZone(timeZone);
        return sdf.format(datetime.getTime());
    }

    /**
     * Expects a yyyy-MM-dd prefix and rewrites it as month and day without leading zeros followed
     * by the 月 and 日 characters. DateFormat.parse(String) need not consume the whole input, and
     * any ParseException is logged and yields null.
     */
    public static String convertDate(String time) {
        DateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat sd2 = new SimpleDateFormat(FORMAT_YMD5);
        String desTime;
        try {
            desTime = sd2.format(sd1.parse(time));
        } catch (ParseException e) {
            LogTool.e(TAG, "convertDate exception:" + e.getMessage());
            return null;
        }
        return desTime;
    }

    /**
     * Passing startMillis as both ends of the range makes formatDateRange print a single date; a
     * null timeZone falls back to the device default zone id.
     */
    public static String formatDateTimeWithYear(@NonNull Context context, long startMillis,
                                                TimeZone timeZone) {
        String timezoneId;
        if (null != timeZone) {
            timezoneId = timeZone.getID();
        } else {
            timezoneId = TimeZone.getDefault().getID();
        }
        return DateUtils.formatDateRange(context, new Formatter(new StringBuilder(50),
                Locale.getDefault()), startMillis, startMillis,
                TIME_FLAG, timezoneId).toString();
    }

    public static TimeZone getBeijingTimeZone() {
        // TimeZoneHelper is a holder class, so the Asia/Shanghai zone is looked up once, when this
        // method first loads it.
        return TimeZoneHelper.sBeijingTimeZone;
    }

    public static Calendar getCalendar(long millis) {
        // Locale.CHINA only affects locale-dependent calendar rules such as week numbering; the
        // zone is still the device default.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
    }

    /**
     * 获取指定时区时间的Calendar
     *
     * @param millis   时间的毫秒数
     * @param timeZone 指定的时区
     */
    public static Calendar getCalendar(long millis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * 得到当前时间
     *
     * @return 当前时间
     */
    public static String getCurTimeInFormat() {
        return CalendarUtils.calendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 得到当前日期
     *
     * @return 当前日期，格式为yyyyMMdd
     */
    public static int getCurrentTimeWithYMD() {
        Calendar currentTalendar = Calendar.getInstance(TimeZone.getDefault());
        currentTalendar.setTimeInMillis(System.currentTimeMillis());
        // Rendering the date as yyyyMMdd and parsing it to an int gives a value that sorts in day
        // order, and eight digits fit easily in an int.
        return Integer.parseInt(android.text.format.DateFormat.format(FORMAT_YMD, currentTalendar).toString());
    }

    /**
     * 获取格式化的日期字符串
     *
     * @param millis       日期毫秒数
     * @param destTimeZone 目的时区，为空时使用默认时区
     * @return 日期字符串
     */
    public static String getDataMDString(long millis, TimeZone destTimeZone) {
        Calendar calendar;
        // A null destTimeZone means the device default zone; getDateDayString and getDateString
        // apply the same fallback.
        if (destTimeZone == null) {
            calendar = Calendar.getInstance(TimeZone.getDefault());
        } else {
            calendar = Calendar.getInstance(destTimeZone);
        }
        calendar.setTimeInMillis(millis);
        return android.text.format.DateFormat.format(FORMAT_MD, calendar).toString();
    }

    public static String getDateDayString(long millis, TimeZone timeZone) {
        Calendar calendar;
        if (timeZone == null) {
            calendar = Calendar.getInstance(TimeZone.getDefault());
        } else {
            calendar = Calendar.getInstance(timeZone);
        }
        calendar.setTimeInMillis(millis);
        return android.text.format.DateFormat.format(FORMAT_YMD5, calendar)
                .toString();
    }

    /**
     * 获取格式化的日期时间字符串
     *
     * @param millis 日期毫秒数
     * @return 日期时间字符串
     */
    public static String getDateString(long millis, TimeZone timeZone) {
        Calendar calendar;
        if (null == timeZone) {
            calendar = Calendar.getInstance(TimeZone.getDefault());
        } else {
            calendar = Calendar.getInstance(timeZone);
        }
        calendar.setTimeInMillis(millis);
        return android.text.format.DateFormat.format(TIME_FORMAT, calendar).toString();
    }

    public static String getDayAndHourTimeString(long millis) {
        // Uses the default zone and locale, like timeMillsToString, which differs only in pinning
        // Locale.getDefault() explicitly.
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * The given instant's day is taken in Beijing time but today's day comes from the device
     * default zone; the result is true only when the former is a strictly later day, so the same
     * day gives false. Any exception is logged and gives false.
     */
    public static boolean isFuture(long time) {
        boolean isFuture = false;
        try {
            Calendar calendar = Calendar.getInstance(getBeijingTimeZone());
            calendar.setTimeInMillis(time);
            String dateTime = android.text.format.DateFormat.format(FORMAT_YMD, calendar).toString();
            int date = Integer.parseInt(dateTime);
            int currentDate = getCurrentTimeWithYMD();
            isFuture = date > currentDate;
        } catch (Exception e) {
            LogTool.e(TAG, "isToday,time:" + e.getMessage());
        }
        return isFuture;
    }

    /**
     * Compares only raw offsets, so daylight saving and zone ids are ignored and two different
     * zones both at +08:00 count as the same; a null on either side also counts as the same.
     */
    public static boolean isTimeZoneSame(TimeZone targetTimeZone) {
        LogTool.d(TAG, "targetTimeZone is : " + targetTimeZone);
        TimeZone defaultTimeZone = TimeZone.getDefault();
        if (defaultTimeZone == null || targetTimeZone == null) {
            LogTool.d(TAG, "defaultTimeZone or targetTimeZone is null, return true");
            return true;
        }
        if (TimeZone.getDefault().getRawOffset() != targetTimeZone.getRawOffset()) {
            return false;
        }

        return true;
    }

    /**
     * 日历字符串转换为日历对象
     *
     * @param datetime 日历字符串，格式为yyyy-MM-dd HH:mm:ss
     * @return 日历对象
     */
    public static Calendar stringToCalendar(String datetime) {
        // On a parse failure the calendar still holds the time at which it was created, so the
        // result cannot be told apart from a successful parse of that moment.
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            calendar.setTime(dateFormat.parse(datetime));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return calendar;
    }

    public static Calendar stringToCalendar(String dateTime, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(timeZone);
        try {
            calendar.setTime(dateFormat.parse(dateTime));

        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return calendar;
    }

    public static Calendar stringToCalendarFormat(String datetime, String formatString) {
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat(formatString);
        try {
            calendar.setTime(dateFormat.parse(datetime));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return calendar;
    }

    public static Calendar stringToCalendarFormat(String datetime, String formatString, TimeZone timeZone) {
        // The zone is set on both the calendar and the formatter so that the parsed wall-clock
        // fields and the returned calendar's fields refer to the same zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        DateFormat dateFormat = new SimpleDateFormat(formatString);
        dateFormat.setTimeZone(timeZone);
        try {
            calendar.setTime(dateFormat.parse(datetime));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return calendar;
    }

    public static String timeMillsToString(long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // long is boxed and formatted directly.
        return format.format(timeInMillis);
    }

    @SuppressWarnings("unused")
    public static String getDateString(Context context, String startCityTimeZone, long startTime) {
        StringBuilder str = new StringBuilder();
        LogTool.d(TAG, "startCityTimeZone : " + startCityTimeZone);
        TimeZone startTimeZone;
        if (TextUtils.isEmpty(startCityTimeZone)) {
            startTimeZone = TimeZone.getDefault();
        } else {
            startTimeZone = TimeZone.getTimeZone(startCityTimeZone);
        }
        boolean isStartAndDefaultSame = CalendarUtils.isTimeZoneSame(startTimeZone);
        if (!isStartAndDefaultSame) {
            String timeZoneStart = startTimeZone.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
            if (!TextUtils.isEmpty(timeZoneStart)) {
                str.append(timeZoneStart).append(" ");
            }
        }
        String fd = CalendarUtils.formatDateTimeWithYear(context, startTime, startTimeZone);
        str.append(fd);
        return str.toString();
    }

    /**
     * Holder idiom: the JVM initializes sBeijingTimeZone the first time the class is accessed,
     * without explicit locking.
     */
    private static class TimeZoneHelper {
        static final TimeZone sBeijingTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
    }
}
