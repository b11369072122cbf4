package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and time helpers of the cards (schedule, meeting, weather, world clock, children mode)
 * and the news feed. Texts follow the system locale and 12/24-hour setting through
 * android.text.format; days and hours are those of the default time zone unless a zone is given.
 */
public final class DateTimeUtils {
    /** Zone of the "China" formats: the meeting and flight data come in Beijing time. */
    private static final String CHINA_TIME_ZONE = "Asia/Shanghai";
    private static final String REPORT_DATE_PATTERN = "yyyy-MM-dd";
    private static final Pattern HOUR_MINUTE = Pattern.compile("(\\d{1,2}):(\\d{2})");

    private DateTimeUtils() {
    }

    // ---- days ----

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        return isSameDay(date1.getTime(), date2.getTime());
    }

    /** Hour of day (0-23) now. */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Day of the week now, Monday = 1 ... Sunday = 7. */
    public static int getDayOfWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /** Whether today is the given day of the week, Monday = 1 ... Sunday = 7. */
    public static boolean isTodayWeekday(int weekday) {
        return getDayOfWeek() == weekday;
    }

    /**
     * Start of a day relative to today in millis: 0 is today's midnight, 1 tomorrow's (the end of
     * today), -1 yesterday's.
     */
    public static long getTodayTimeStamp(int dayOffset) {
        Calendar c = startOfToday();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c.getTimeInMillis();
    }

    /** Today's midnight as a Date. */
    public static Date getTodayStartDate() {
        return startOfToday().getTime();
    }

    /** Whether the current hour is in [startHour, endHour). */
    public static boolean isCurrentInTimeRange(int startHour, int endHour) {
        int hour = getCurrentHour();
        return hour >= startHour && hour < endHour;
    }

    /** Whether now lies between two timestamps; an end of 0 or less means no end. */
    public static boolean isInTimeRange(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        return now >= startTime && (endTime <= 0 || now <= endTime);
    }

    // ---- report dates (yyyy-MM-dd), weeks running Sunday to Saturday ----

    public static String getYesterdayDate() {
        Calendar c = startOfToday();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return formatReportDate(c);
    }

    public static String getThisWeekMonday() {
        Calendar c = startOfToday();
        int offset = getDayOfWeek() - 1;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        return formatReportDate(c);
    }

    public static String getLastWeekSunday() {
        Calendar c = startOfThisSundayWeek();
        c.add(Calendar.DAY_OF_MONTH, -7);
        return formatReportDate(c);
    }

    public static String getLastWeekSaturday() {
        Calendar c = startOfThisSundayWeek();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return formatReportDate(c);
    }

    // ---- sunrise / sunset ----

    /**
     * Whether a time lies between sunrise and sunset ("HH:mm" texts). The time is a millisecond
     * timestamp as text, or a text that holds an "HH:mm" part; what cannot be read counts as day.
     */
    public static boolean isDayByHour(String time, String sunrise, String sunset) {
        int minute = -1;
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            try {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(Long.parseLong(time));
                minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            } catch (NumberFormatException e) {
                minute = -1;
            }
        } else {
            minute = parseMinuteOfDay(time);
        }
        return isDayMinute(minute, sunrise, sunset);
    }

    /** Like isDayByHour for a date text that holds the current "HH:mm"; without one, now is used. */
    public static boolean isDayOfCurHour(String nowDate, String sunrise, String sunset) {
        int minute = parseMinuteOfDay(nowDate);
        if (minute < 0) {
            Calendar c = Calendar.getInstance();
            minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        }
        return isDayMinute(minute, sunrise, sunset);
    }

    // ---- formats ----

    /** Date and time in the default zone, e.g. for logs: yyyy-MM-dd HH:mm:ss. */
    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Date and time in Chinese form; a null or empty pattern gives yyyy年MM月dd日 HH:mm:ss. */
    public static String formatChineseDate(long timeMillis, String pattern) {
        String p = TextUtils.isEmpty(pattern) ? "yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss" : pattern;
        return new SimpleDateFormat(p, Locale.CHINA).format(new Date(timeMillis));
    }

    /** Month and day of a time in Beijing time; showYear adds the year. */
    public static String formatChinaDateTime(Context context, long timeMillis, boolean showYear) {
        int flags = DateUtils.FORMAT_SHOW_DATE | (showYear ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR);
        return formatInZone(context, timeMillis, flags, CHINA_TIME_ZONE);
    }

    /** Time of day of a timestamp; 0 or less (no time) gives an empty text. */
    public static String formatDateOrEmpty(Context context, long timeMillis) {
        if (timeMillis <= 0) {
            return "";
        }
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_TIME);
    }

    /** Date of a meeting or flight in Beijing time; withWeekday appends the day of the week. */
    public static String formatFlightTime(Context context, long timeMillis, boolean withWeekday) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        if (withWeekday) {
            flags |= DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY;
        }
        return formatInZone(context, timeMillis, flags, CHINA_TIME_ZONE);
    }

    /** Time of day in the given zone (default zone when empty). */
    public static String formatTimeInZone(Context context, long timeMillis, String timeZone) {
        return formatInZone(context, timeMillis, DateUtils.FORMAT_SHOW_TIME, timeZone);
    }

    /** Time of day (the "xx:xx" of a schedule's time line) in the given zone (default zone when empty). */
    public static String formatDateTimeInZone(Context context, long timeMillis, String timeZone) {
        return formatInZone(context, timeMillis, DateUtils.FORMAT_SHOW_TIME, timeZone);
    }

    /** A time with the given DateUtils flags in the given zone (default zone when empty); showYear adds the year. */
    public static String formatDateTimeInZoneOrDefault(Context context, long timeMillis, int flags, boolean showYear,
                                                       String timeZone) {
        int all = flags | (showYear ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR);
        return formatInZone(context, timeMillis, all, timeZone);
    }

    /** A time with the given DateUtils flags in the default zone; showYear adds the year. */
    public static String formatDateTimeWithFlags(Context context, long timeMillis, int flags, boolean showYear) {
        return formatDateTimeInZoneOrDefault(context, timeMillis, flags, showYear, null);
    }

    /** Date in the given zone; showYear adds the year. */
    public static String formatDateTimeForZone(Context context, long timeMillis, String timeZone, boolean showYear) {
        int flags = DateUtils.FORMAT_SHOW_DATE | (showYear ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR);
        return formatInZone(context, timeMillis, flags, timeZone);
    }

    /** Start to end with dates and times in the given zone; showYear adds the year. */
    public static String formatDateTimeRange(Context context, long startTime, long endTime, String timeZone,
                                             boolean showYear) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                | (showYear ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR);
        return formatRangeInZone(context, startTime, endTime, flags, timeZone);
    }

    /** Start to end as dates only. */
    public static String formatDayRange(Context context, long startTime, long endTime) {
        return DateUtils.formatDateRange(context, startTime, endTime,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    /** Start to end of a schedule: times only on one day, dates and times across days. */
    public static String formatScheduleDateRange(Context context, long startTime, long endTime) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (!isSameDay(startTime, endTime)) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        }
        return DateUtils.formatDateRange(context, startTime, endTime, flags);
    }

    /** Date and time of a schedule entry; the time alone when it is today. */
    public static String formatScheduleDateTime(Context context, long timeMillis) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (!isSameDay(timeMillis, System.currentTimeMillis())) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        }
        return DateUtils.formatDateTime(context, timeMillis, flags);
    }

    /** Start to end of a schedule entry, "start - end" built from formatScheduleDateTime. */
    public static String formatScheduleTimeRange(Context context, long startTime, long endTime) {
        if (endTime <= startTime) {
            return formatScheduleDateTime(context, startTime);
        }
        String end = isSameDay(startTime, endTime)
                ? DateUtils.formatDateTime(context, endTime, DateUtils.FORMAT_SHOW_TIME)
                : formatScheduleDateTime(context, endTime);
        return formatScheduleDateTime(context, startTime) + " - " + end;
    }

    /** Day of the week of a schedule, e.g. "Mon", prefixed by a space to follow a date. */
    public static String getScheduleWeekday(Context context, long timeMillis) {
        return " " + getWeekdayText(context, timeMillis);
    }

    /** Short day of the week of a time, e.g. "Mon". */
    public static String getWeekdayText(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
    }

    /** A zone's offset in hours as GMT text, e.g. 8.0 gives "GMT+08:00", -3.5 gives "GMT-03:30". */
    public static String formatGmtOffset(double offsetHours) {
        return "GMT" + formatOffsetMinutes(Math.round(offsetHours * 60));
    }

    /** A zone's offset in milliseconds as GMT text, e.g. 28800000 gives "GMT+08:00". */
    public static String formatTimezoneOffset(int offsetMillis) {
        return "GMT" + formatOffsetMinutes(offsetMillis / 60000L);
    }

    /** How long ago a time was, in the locale's words with plurals ("5 minutes ago"). */
    public static String formatRelativeTimeWithPlurals(long timeMillis, long now, Context context) {
        return relativeText(timeMillis, now);
    }

    /** Update time of a comment: relative within a week, the date after that. */
    public static String formatUpdateTime(long timeMillis, long now, Context context) {
        if (now - timeMillis >= DateUtils.WEEK_IN_MILLIS) {
            return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE);
        }
        return relativeText(timeMillis, now);
    }

    /** Update time as language-neutral text (tags, talkback keys): "5m", "3h", "2d" or yyyy-MM-dd. */
    public static String formatUpdateTimeNoTranslate(long timeMillis, long now, Context context) {
        long diff = Math.max(0, now - timeMillis);
        if (diff < DateUtils.HOUR_IN_MILLIS) {
            return (diff / DateUtils.MINUTE_IN_MILLIS) + "m";
        } else if (diff < DateUtils.DAY_IN_MILLIS) {
            return (diff / DateUtils.HOUR_IN_MILLIS) + "h";
        } else if (diff < DateUtils.WEEK_IN_MILLIS) {
            return (diff / DateUtils.DAY_IN_MILLIS) + "d";
        }
        return new SimpleDateFormat(REPORT_DATE_PATTERN, Locale.US).format(new Date(timeMillis));
    }

    // ---- helpers ----

    private static String relativeText(long timeMillis, long now) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    private static String formatInZone(Context context, long timeMillis, int flags, String timeZone) {
        return formatRangeInZone(context, timeMillis, timeMillis, flags, timeZone);
    }

    private static String formatRangeInZone(Context context, long startTime, long endTime, int flags, String timeZone) {
        String zone = TextUtils.isEmpty(timeZone) ? TimeZone.getDefault().getID() : timeZone;
        if ((flags & DateUtils.FORMAT_SHOW_TIME) != 0) {
            flags |= DateFormat.is24HourFormat(context) ? DateUtils.FORMAT_24HOUR : DateUtils.FORMAT_12HOUR;
        }
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return DateUtils.formatDateRange(context, formatter, startTime, endTime, flags, zone).toString();
    }

    private static String formatOffsetMinutes(long minutes) {
        String sign = minutes < 0 ? "-" : "+";
        long abs = Math.abs(minutes);
        return String.format(Locale.US, "%s%02d:%02d", sign, abs / 60, abs % 60);
    }

    private static Calendar startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Calendar startOfThisSundayWeek() {
        Calendar c = startOfToday();
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return c;
    }

    private static String formatReportDate(Calendar c) {
        return new SimpleDateFormat(REPORT_DATE_PATTERN, Locale.US).format(c.getTime());
    }

    /** Minute of the day of the first "HH:mm" in a text, or -1. */
    private static int parseMinuteOfDay(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        Matcher m = HOUR_MINUTE.matcher(text);
        if (!m.find()) {
            return -1;
        }
        return Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
    }

    private static boolean isDayMinute(int minute, String sunrise, String sunset) {
        int rise = parseMinuteOfDay(sunrise);
        int set = parseMinuteOfDay(sunset);
        if (minute < 0 || rise < 0 || set < 0) {
            return true;
        }
        return minute >= rise && minute < set;
    }
}
