/*
 * Formats and compares timestamps for display: durations as clock text or spoken text, hour:minute
 * strings, dates with an optional weekday for flight, train, film and hotel items,
 * today/tomorrow/yesterday labels, and hour offsets between time zones. Most methods build a fresh
 * SimpleDateFormat or Calendar on each call, set to a given zone ID, the device default zone, or
 * the fixed Asia/Shanghai zone; getCalendar is the shared helper that places a timestamp in a
 * zone. Several date-string methods go through formatDateTimeInZone, which shifts the millis so
 * DateUtils shows another zone's wall time. Failures are mostly logged and returned as "", 0 or -1
 * rather than thrown.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import app.log.AppLog;
import com.vivo.mirafen.common.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Resolved once, when the class is first loaded, from a string resource through whatever
     * context AppContextHolder returns at that moment.
     */
    public static final String monthDayFormat = BaseUtils.getStringById(AppContextHolder.getContext(), R.string.format_MMdd_no_translate);
    private static final String TAG = "TimeUtil";
    private static final String DEFAULT_DURATION_FORMAT = "%02d:%02d:%02d";
    private static final String HOUR_DURATION_FORMAT = "%02d:%02d:%02d";
    private static final String BASE_DURATION_FORMAT = "%02d:%02d";
    /**
     * Pads to two digits with symbols fixed to Locale.CHINA, so the output does not follow the
     * device locale; 7 becomes "07". Only formatHourAndMinutes uses it, and that method is
     * synchronized, so two callers never use it at once.
     */
    private static DecimalFormat twoDigitFormat =
            new DecimalFormat("00", new DecimalFormatSymbols(Locale.CHINA));

    /**
     * 把秒数转换为无障碍朗读用的时长文本
     */
    public static String formatDurationTalkback(Context context, int duration) {
        // A negative input is clamped to 0, which gives the seconds-only text with 0.
        int duration2 = duration;
        if (duration2 < 0) {
            duration2 = 0;
        }

        // Peels off units by remainder and division; 3725 gives seconds 5, then 62 minutes becomes
        // minutes 2 and hours 1. Hours are not capped at 24.
        final int seconds = duration2 % 60;
        duration2 /= 60;
        final int minutes = duration2 % 60;
        duration2 /= 60;
        final int hours = duration2;

        // format duration to string
        String str = "";
        // Picks the shortest template that shows every nonzero leading unit; 90 seconds gives
        // minutes 1 and seconds 30, and 45 gives only seconds.
        if (hours > 0) {
            str = context.getString(R.string.news_time_hour_minute_seconds_format_talkback,
                    hours, minutes, seconds);
        } else if(minutes > 0){
            str = context.getString(R.string.news_time_minute_seconds_format_talkback,
                    minutes, seconds);
        } else {
            str = context.getString(R.string.news_time_seconds_format_talkback, seconds);
        }
        return str;
    }

    /**
     * 把某个时间戳基于当前时区转换成只有时分的时间格式
     */
    public static String formatHourMinute(long timeMillis) {
        // Uses the default zone and locale of SimpleDateFormat; HH is the 24-hour clock, so 1:05
        // pm prints as 13:05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * 判断时间戳是否是今天，不是今天则显示日期 + 时分，是今天显示 今天 + 时分
     */
    public static String formatDateOrTodayTime(long timeMillis, Context context) {
        // isToday checks the default zone, and both branches also format in the current default
        // zone, so the label and the time agree.
        if (isToday(timeMillis)) {
            return context.getResources().getString(R.string.jovicard_world_cup_schedule_today, formatInCurrentZone(timeMillis, "HH:mm"));
        } else {
            return formatInCurrentZone(timeMillis, "MM/dd HH:mm");
        }
    }

    /**
     * 判断两个时区是否为同一个时区
     */
    public static boolean isSameTimeZone(String timeZone1, String timeZone2) {
        // Compares short daylight-time display names, not IDs or current offsets, so two different
        // IDs that share a short name count as the same zone.
        TimeZone tz1 = TimeZone.getTimeZone(timeZone1);
        TimeZone tz2 = TimeZone.getTimeZone(timeZone2);
        boolean isSame = TextUtils.equals(tz1.getDisplayName(true, TimeZone.SHORT),
                tz2.getDisplayName(true, TimeZone.SHORT));
        if (isSame) {
            AppLog.debugLegacy(TAG, "isSameTimeZone: same");
            return true;
        }
        return false;
    }

    /**
     * 判断时间戳是否在 timeZone 这个时区是否是今年
     */
    private static boolean isSameYear(long timeMillis, String timeZone) {
        // Both calendars use the same zone, so a timestamp near New Year can be "this year" in one
        // zone and not in another.
        long currentTime = System.currentTimeMillis();
        Calendar calendarCurrent = getCalendar(currentTime, TimeZone.getTimeZone(timeZone));
        Calendar calendar = getCalendar(timeMillis, TimeZone.getTimeZone(timeZone));
        int year1 = calendarCurrent.get(Calendar.YEAR);
        int year2 = calendar.get(Calendar.YEAR);

        return year1 == year2;
    }

    /**
     * 判断时间戳是否是今天，不能跨时区
     */
    public static boolean isToday(long timeMillis) {
        // Zero and negative values are treated as no time and give false.
        if (timeMillis <= 0) {
            return false;
        }
        // One default-zone Calendar is reused: first for now, then for the argument. Both day of
        // year and year must match, since day of year alone repeats every year.
        Calendar current = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        current.setTimeInMillis(currentTime);
        int currentDay = current.get(Calendar.DAY_OF_YEAR);
        int currentYear = current.get(Calendar.YEAR);
        current.setTimeInMillis(timeMillis);
        int day = current.get(Calendar.DAY_OF_YEAR);
        int year = current.get(Calendar.YEAR);

        return currentDay == day && currentYear == year;
    }

    /**
     * 时间戳从当前时区转换到目标时区
     *
     * @param sourceTimeL -> 时间戳  target -> 目标时区
     */
    public static long convertTimeToZone(long sourceTimeL, String target) {
        // Returns -1 for a non-positive time or an empty zone, and also when parsing fails, so
        // callers must treat -1 as failure.
        if (sourceTimeL <= 0 || TextUtils.isEmpty(target)) {
            return -1;
        }
        long targetTimeL = -1;
        AppLog.debugLegacy(TAG, "timeConvert: sourceTimeL " + sourceTimeL + ", targetId = " + target);

        try {
            // Formats the instant as wall-clock text in the default zone, then parses that same
            // text as if it were in the target zone. Example: default UTC+8, target UTC+0; an
            // instant showing 12:00 is read back as 12:00 UTC, a value 8 hours later than the
            // input.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String sourceTime = sdf.format(sourceTimeL);
            AppLog.debugLegacy(TAG, "timeConvert: sourceTime = " + sourceTime);

            SimpleDateFormat calendar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            TimeZone toTimeZone = TimeZone.getTimeZone(target);
            AppLog.debugLegacy(TAG, "timeConvert: sourceTimeZone = " + toTimeZone);

            calendar.setTimeZone(toTimeZone);
            Date date = calendar.parse(sourceTime);
            targetTimeL = date.getTime();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "timeConvert: ", e);
        }

        return targetTimeL;
    }

    /**
     * 转换时间戳为时分数据
     */
    public static synchronized String formatHourAndMinutes(long timeMillis, String timeZoneID, String networkTimeZoneStr) {
        AppLog.debugLegacy(TAG, "convertTimeMillisToHourAndMins timeMillis = " + timeMillis
                + ",timeZoneID = " + timeZoneID + ",networkTimeZoneStr = " + networkTimeZoneStr);
        // Only exactly 0 short-circuits to ""; negative values are still formatted.
        if (timeMillis == 0) {
            return "";
        }
        // Stays "" when the try block throws, because the catch below only swallows the exception.
        String hourAndMins = "";
        try {
            TimeZone newTimeZone = null;
            // Zone precedence: timeZoneID if non-empty, then networkTimeZoneStr, then the device
            // default.
            if (!TextUtils.isEmpty(timeZoneID)) {
                newTimeZone = TimeZone.getTimeZone(timeZoneID);
            } else {
                if (!TextUtils.isEmpty(networkTimeZoneStr)) {
                    newTimeZone = TimeZone.getTimeZone(networkTimeZoneStr);
                    AppLog.info(TAG, "convertTimeMillisToHourAndMins timezone error use new time zone = " + newTimeZone);
                } else {
                    AppLog.info(TAG, "convertTimeMillisToHourAndMins timezone error use new time zone error networkTimeZoneStr empty");
                    newTimeZone = TimeZone.getDefault();
                }
            }
            if (newTimeZone != null) {
                Calendar cal = getCalendar(timeMillis, newTimeZone);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                // Hour 9 and minute 5 give "09" and "05", joined as "09:05".
                String strHour = twoDigitFormat.format(hour);
                String strMinute = twoDigitFormat.format(minute);
                hourAndMins = strHour + ":" + strMinute;
            } else {
                AppLog.info(TAG, "convertTimeMillisToHourAndMins timezone error totally error");
            }

            AppLog.info(TAG, "convertTimeMillisToHourAndMins hourAndMins = " + hourAndMins);
        } catch (Exception e) {
        }
        return hourAndMins;
    }

    /**
     * Pattern letters follow SimpleDateFormat in the default locale; the zone ID is resolved by
     * TimeZone.getTimeZone.
     */
    public static String formatWithPattern(long timeMillis, String pattern, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date(timeMillis));
    }

    /**
     * Parses in the default zone; text that does not match the pattern returns 0.
     */
    public static long parseDateTimeMillis(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(dateTime);
        } catch (ParseException e) {
        }
        return date == null ? 0 : date.getTime();
    }

    public static String formatDateTimeInZone(Context context, long timeMillis, int flags, boolean noWeekDay, String timeZone) {
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        AppLog.debugLegacy(TAG, "formatDateTime: timeZone = " + tz + ", tiemZoneId = " + timeZone);
        // An unrecognised ID yields a zone whose ID differs from the input, so the default zone is
        // used and the shift on the last line becomes zero.
        if (!TextUtils.equals(tz.getID(), timeZone)) {
            tz = TimeZone.getDefault();
        }
        TimeZone defaultTimeZone = TimeZone.getDefault();

        // Only a bare FORMAT_SHOW_TIME or FORMAT_SHOW_DATE is widened; combined flags pass through
        // unchanged. The time form follows the device 12/24-hour setting.
        if (flags == DateUtils.FORMAT_SHOW_TIME) {
            if (DateFormat.is24HourFormat(context)) {
                flags |= DateUtils.FORMAT_24HOUR;
            } else {
                flags |= DateUtils.FORMAT_12HOUR;
            }
        } else if (flags == DateUtils.FORMAT_SHOW_DATE) {
            // noWeekDay true adds a numeric date with the year; false gives a numeric date without
            // the year.
            flags |= noWeekDay ? DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR
                    : DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_NO_YEAR;
        }

        // DateUtils formats in the default zone, so the millis are moved by the offset difference.
        // Example: default UTC+8, target UTC+0; subtracting 8 hours makes the default-zone text
        // show the UTC wall time.
        return DateUtils.formatDateTime(context, timeMillis - defaultTimeZone.getOffset(timeMillis) + tz.getOffset(timeMillis), flags);
    }

    /**
     * Calendar.getInstance with a zone also takes the default locale's week rules; only the zone
     * matters for the fields read here.
     */
    public static Calendar getCalendar(long timeMillis, TimeZone newTimeZone) {
        TimeZone timeZone = newTimeZone;
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(timeMillis);
        return cal;
    }

    /**
     * offsetTime is in fractional hours. 5.5 adds 5 hours and 30 minutes; -3.5 adds -3 and -30,
     * because both the cast and % keep the sign. The calendar is in the default zone.
     */
    public static Calendar getCalendarWithOffset(long timeMillis, float offsetTime) {
        Calendar cal2 = null;
        try {
            cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(timeMillis);
            int hour = getHourOffsetPart(offsetTime);
            cal2.add(Calendar.HOUR_OF_DAY, hour);
            int min = getMinuteOffsetPart(offsetTime);
            cal2.add(Calendar.MINUTE, min);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getFormatTimeStr: e : ", e);
            return null;
        }
        return cal2;
    }

    public static String getCurrentTimeZoneName() {
        TimeZone tz = TimeZone.getDefault();
        // daylight=false gives the standard short name even while daylight time is in effect.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    public static String getCurrentTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    /**
     * flightDate is decimal millis as text; a NumberFormatException falls into the catch and
     * yields "".
     */
    public static String getFlightDayStrWithWeek(Context context, String flightDate, String monthStr, String timeZone, boolean needWeek) {
        AppLog.debugLegacy(TAG, "getDataDayStr4Flight: " + needWeek);
        if (TextUtils.isEmpty(flightDate)) {
            AppLog.debugLegacy(TAG, "getDataDayStr4Flight: time is empty");
            return "";
        }
        try {
            AppLog.debugLegacy(TAG, "getDataDayStr4Flight: " + timeZone + ", currentTimeZone = " + TimeUtils.getCurrentTimeZoneName());
            String flightDateStr = DateTimeUtils.formatDateTimeInZoneOrDefault(context, Long.parseLong(flightDate),
                    DateUtils.FORMAT_SHOW_DATE, false, timeZone);
            if (needWeek) {
                Calendar instance = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
                Date date = new Date(Long.parseLong(flightDate));
                instance.setTime(date);
                Locale def = Locale.getDefault();
                String week;
                // The weekday is computed in timeZone. A zh_CN locale gets the long weekday name
                // and every other locale the short one; it is appended after a space.
                if ("zh_CN".equals(def.toString())) {
                    week = instance.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, def);
                } else {
                    week = instance.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, def);
                }
                AppLog.debugLegacy(TAG, "getDataStr4FlightAndTrain: week=" + week);
                flightDateStr += " " + week;
            }
            return flightDateStr;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getDataStr4FlightAndTrain: e = ", e);
        }
        return "";
    }

    public static String getTrainDayStrWithWeek(Context context, String flightDate, String monthStr, String timeZone, boolean needWeek) {
        AppLog.debugLegacy(TAG, "getDataStr4FlightAndTrain: " + needWeek);
        if (TextUtils.isEmpty(flightDate)) {
            AppLog.debugLegacy(TAG, "getDataStr4FlightAndTrain: time is empty");
            return "";
        }
        try {
            AppLog.debugLegacy(TAG, "getDataStr4FlightAndTrain: " + timeZone + ", currentTimeZone = " + TimeUtils.getCurrentTimeZoneName());
            // The date part here takes no zone argument; only the weekday below is computed in
            // timeZone.
            String flightDateStr = DateTimeUtils.formatDateTimeWithFlags(context, Long.parseLong(flightDate),
                    DateUtils.FORMAT_SHOW_DATE, false);
            if (needWeek) {
                Calendar instance = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
                Date date = new Date(Long.parseLong(flightDate));
                instance.setTime(date);
                Locale def = Locale.getDefault();
                String week;
                if ("zh_CN".equals(def.toString())) {
                    week = instance.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, def);
                } else {
                    week = instance.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, def);
                }
                AppLog.debugLegacy(TAG, "getDataStr4FlightAndTrain: week=" + week);
                flightDateStr += " " + week;
            }
            return flightDateStr;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getDataStr4FlightAndTrain: e = ", e);
        }
        return "";
    }

    /**
     * @param flightDate    - time Millis
     */
    public static String getFlightDayStrZoned(Context context, String flightDate, String monthStr, String timeZone, boolean needWeek) {
        AppLog.debugLegacy(TAG, "getDataStr4FlightAndTrain: " + needWeek);
        if (TextUtils.isEmpty(flightDate)) {
            AppLog.debugLegacy(TAG, "getDataStr4FlightAndTrain: time is empty");
            return "";
        }
        try {
            AppLog.debugLegacy(TAG, "getDataStr4FlightAndTrain: " + timeZone + ", currentTimeZone = " + TimeUtils.getCurrentTimeZoneName());
            // noWeekDay=true with FORMAT_SHOW_DATE makes formatDateTimeInZone add a numeric date
            // with the year, shown in timeZone.
            String flightDateStr = formatDateTimeInZone(context, Long.parseLong(flightDate),
                    DateUtils.FORMAT_SHOW_DATE, true, timeZone);
            if (needWeek) {
                Calendar instance = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
                Date date = new Date(Long.parseLong(flightDate));
                instance.setTime(date);
                Locale def = Locale.getDefault();
                String week;
                if ("zh_CN".equals(def.toString())) {
                    week = instance.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, def);
                } else {
                    week = instance.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, def);
                }
                AppLog.debugLegacy(TAG, "getDataStr4FlightAndTrain: week=" + week);
                flightDateStr += " " + week;
            }
            return flightDateStr;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getDataStr4FlightAndTrain: e = ", e);
        }
        return "";
    }

    public static String getFilmDateString(Context context, long time, String timeZone) {
        AppLog.debugLegacy(TAG, "getDataStrFilm: ");
        if (time <= 0) {
            AppLog.debugLegacy(TAG, "getDataStrFilm: time is empty");
            return "";
        }
        try {
            // The year is passed as shown only when the time falls outside the current year in
            // timeZone. The time part comes from formatHourMinute in the default zone, after two
            // spaces.
            String dateStr = DateTimeUtils.formatDateTimeWithFlags(context, time,
                    DateUtils.FORMAT_SHOW_DATE, !isSameYear(time, timeZone));
            String timeStr = "  " + formatHourMinute(time);
            return dateStr + timeStr;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getDataStr4FlightAndTrain: e = ", e);
        }
        return "";
    }

    public static String getFilmDateTimeString(Context context, long time, String timeZone) {
        AppLog.debugLegacy(TAG, "getDataStrFilm: ");
        if (time <= 0) {
            AppLog.debugLegacy(TAG, "getDataStrFilm: time is empty");
            return "";
        }
        try {
            // Numeric date with the year, moved to timeZone's wall time by formatDateTimeInZone.
            String dateStr = formatDateTimeInZone(context, time,
                    DateUtils.FORMAT_SHOW_DATE, true, timeZone);
            return "" + dateStr;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getDataStr4FlightAndTrain: e = ", e);
        }
        return "";
    }

    public static String getHotelDateString(Context context, long strDate) {
        AppLog.debugLegacy(TAG, "getDataStrHotel: ");
        try {
            // Month and day are both taken in Asia/Shanghai and zero-padded by MM and dd; each is
            // followed by its resource suffix.
            String month = getMonthOfYear(strDate) + context.getResources().getString(R.string
                    .month_text);
            String day = getDayOfMonth(strDate) + context.getResources().getString(R.string.day_text);
            String strDateStr = month + day;
            return strDateStr;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getDataStr4FlightAndTrain: e = ", e);
        }
        return "";
    }

    public static String formatInCurrentZone(long timeMillis, String formatter) {
        SimpleDateFormat format = new SimpleDateFormat(formatter);
        // Resolving the default zone's own ID gives the current default zone, so this formats in
        // device time.
        TimeZone timeZone = TimeZone.getTimeZone(TimeUtils.getCurrentTimeZoneId());
        format.setTimeZone(timeZone);
        return format.format(new Date(timeMillis));

    }

    public static String getDayOfMonth(long strDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd");
        // Always Asia/Shanghai, whatever the device zone, so the day matches getMonthOfYear.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        format.setTimeZone(timeZone);

        return format.format(new Date(strDate));
    }

    public static int getDayDiff(long baseStr, String baseTimeZone, long targetStr, String targetTimeZone) {
        try {
            // Each timestamp is placed in its own zone before its day of year is taken; e.g. base
            // on day 60 and target on day 62 give 2. Any exception returns 0.
            Calendar calendar1 = getCalendar(targetStr, TimeZone.getTimeZone(targetTimeZone));
            int targetDay = calendar1.get(Calendar.DAY_OF_YEAR);
            AppLog.debugLegacy(TAG, "getDayDiffTime: " + targetDay);

            Calendar calendar2 = getCalendar(baseStr, TimeZone.getTimeZone(baseTimeZone));
            int baseDay = calendar2.get(Calendar.DAY_OF_YEAR);
            AppLog.debugLegacy(TAG, "getDayDiffTime2: " + baseDay);

            int diff = targetDay - baseDay;
            return diff;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "diffTime: e = ", e);
        }
        return 0;
    }

    public static String formatSignedOffset(float offset) {
        // The fractional hour is turned into minutes to decide the form: 8.0 gives "+8", -3.0
        // gives "-3", 5.5 gives "+5.5". Zero gets "+0"; negatives take their sign from the number
        // itself.
        float reminder = offset % 1.0f * 60.0f;

        String offsetStr;
        int offsetMin = (int) reminder;
        if (offsetMin == 0) {
            int offsetInt = (int) offset;
            if (offset >= 0) {
                offsetStr = "+" + offsetInt;

            } else {
                offsetStr = "" + offsetInt;
            }
        } else {
            if (offset >= 0) {
                offsetStr = "+" + offset;
            } else {
                offsetStr = "" + offset;
            }
        }
        return offsetStr;
    }

    public static String getDurationPattern(long duration) {
        int offset = (int) (duration / 1000);

        String pattern = BASE_DURATION_FORMAT;
        // At 3600 seconds or more the hour pattern is chosen, so formatDuration does not drop the
        // hours; 59:59 still uses minutes:seconds.
        if (offset >= 3600) {
            pattern = HOUR_DURATION_FORMAT;
        }
        return pattern;
    }

    public static String formatDate(long timeMillis, String pattern) {
        // An empty or null pattern gives ""; otherwise the default zone and locale apply.
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(timeMillis);
    }

    private static int getHourOffsetPart(float offset) {
        // Dividing by 1.0f leaves the value as it is; the cast truncates toward zero, so -3.5
        // gives -3.
        return (int) (offset / 1.0f);
    }

    private static int getMinuteOffsetPart(float offset) {
        float reminder = offset % 1.0f * 60.0f;
        return (int) reminder;
    }

    /**
     * 同一年内相差不超过一天显示 今天/明天/昨天 + 时分，否则显示日期 + 时分
     */
    public static String getRelativeDateTime(long timeMillis, Context context) {
        // Both calendars are in the default zone. Labels apply only within the same calendar year,
        // so 31 December against 1 January falls through to the date form.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date(System.currentTimeMillis()));

        Calendar inputCalendar = Calendar.getInstance();
        inputCalendar.setTime(new Date(timeMillis));

        if (inputCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
            // A difference of 0, 1 or -1 selects the today, tomorrow or yesterday template, each
            // filled with HH:mm.
            int dayDiffFromToday = inputCalendar.get(Calendar.DAY_OF_YEAR) - currentCalendar.get(Calendar.DAY_OF_YEAR);
            if (dayDiffFromToday == 0) {
                return context.getResources().getString(R.string.jovicard_world_cup_schedule_today, formatInCurrentZone(timeMillis, "HH:mm"));
            } else if (dayDiffFromToday == 1) {
                return context.getResources().getString(R.string.jovicard_world_cup_schedule_tomorrow, formatInCurrentZone(timeMillis, "HH:mm"));
            } else if (dayDiffFromToday == -1) {
                return context.getResources().getString(R.string.jovicard_world_cup_schedule_yesterday, formatInCurrentZone(timeMillis, "HH:mm"));
            }
        }
        return formatInCurrentZone(timeMillis, "MM/dd HH:mm");
    }

    public static String getMonthOfYear(long strDate) {
        // Month in Asia/Shanghai, zero-padded, e.g. "03", paired with getDayOfMonth.
        SimpleDateFormat format = new SimpleDateFormat("MM");
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        format.setTimeZone(timeZone);

        return format.format(new Date(strDate));
    }

    public static String formatDuration(String timeFormat, long durationInMillis) {
        // Negative durations are clamped to 0, giving all-zero text.
        if (durationInMillis <= 0) {
            durationInMillis = 0;
        }
        // 3725000 ms gives 3725 s, then seconds 5, minutes 2, hours 1.
        final int durationInSecs = (int) (durationInMillis / 1000);
        final int seconds = durationInSecs % 60;
        final int minutes = (durationInSecs / 60) % 60;
        final int hours = durationInSecs / 3600;

        // format duration to string
        String str = "";
        // The minutes:seconds pattern drops hours, so 3725000 ms would print "02:05";
        // getDurationPattern picks the hour pattern from one hour up.
        if (BASE_DURATION_FORMAT.equals(timeFormat)) {
            str = String.format(timeFormat, minutes, seconds);
        } else if (HOUR_DURATION_FORMAT.equals(timeFormat)) {
            str = String.format(timeFormat, hours, minutes, seconds);
        } else {
            // An empty or null format falls back to the default; any other format gets hours,
            // minutes and seconds in that order.
            timeFormat = TextUtils.isEmpty(timeFormat) ? DEFAULT_DURATION_FORMAT : timeFormat;
            str = String.format(timeFormat, hours, minutes, seconds);
        }
        return str;
    }

    public static float getTimeZoneDiffHours(String targetTimeZone, long timeMillis, String standardTimeZone) {
        AppLog.debugLegacy(TAG, "getTimeDiff: zoneId = " + targetTimeZone + ", standardTimeZone = " + standardTimeZone);
        int sourceTime;
        if (TextUtils.isEmpty(standardTimeZone)) {
            // An empty standardTimeZone falls back to the fixed zone ID written here.
            sourceTime = TimeZone.getTimeZone("GMT+:00:00").getOffset(timeMillis);
        } else {
            sourceTime = TimeZone.getTimeZone(standardTimeZone).getOffset(timeMillis);
        }
        // Offsets are taken at timeMillis, so daylight time at that instant counts.
        int targetTime = TimeZone.getTimeZone(targetTimeZone).getOffset(timeMillis);
        AppLog.debugLegacy(TAG, "getTimeDiff: sourceTime : " + sourceTime + ", targetTime : " + targetTime + ", zoneId : " + targetTimeZone);
        // Milliseconds become float hours; a target of +5:30 (19800000 ms) against 0 gives 5.5.
        float diffHour = (float) (targetTime - sourceTime) / 1000 / 60 / 60;
        AppLog.debugLegacy(TAG, "updateTimeDiff: diffHour = " + diffHour);
        return diffHour;
    }
}
