/*
 * Formats timestamps as strings for a chosen time zone. Each method either builds a Calendar in
 * that zone and formats its fields, or shifts the instant so that Android's DateUtils, which
 * formats in the device zone, prints the target zone's wall-clock time. A missing zone falls back
 * to the device default, or to Asia/Shanghai in formatDateRange. Methods that catch exceptions
 * return an empty string instead of failing.
 */
package util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import app.util2.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtils2 {

    /**
     * Pads to two digits, so 9 becomes "09". The fixed locale keeps the digit symbols the same
     * whatever the device locale is.
     */
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00", new DecimalFormatSymbols(Locale.CHINA));

    /**
     * Holder class: the Shanghai zone is looked up only when getShanghaiTimeZone is first called.
     */
    private static class TimeZoneHolder {
        static final TimeZone shanghai = TimeZone.getTimeZone("Asia/Shanghai");
    }

    public static String formatHourAndMinutes(long timeMillis, String tiamZoneStr) {
        Logger.debug("CalendarUtils", "convertTimeMillisToHourAndMins timeMillis = " +
                timeMillis + ",networkTimeZoneStr = " + tiamZoneStr);
        String hourAndMins = "";
        // Zero is treated as "no time" and returns an empty string.
        if (timeMillis == 0) {
            return hourAndMins;
        }
        try {
            TimeZone timeZone;
            if (!TextUtils.isEmpty(tiamZoneStr)) {
                // TimeZone.getTimeZone returns GMT for an unknown ID, so a bad string formats in
                // GMT rather than failing.
                timeZone = TimeZone.getTimeZone(tiamZoneStr);
            } else {
                Logger.info("CalendarUtils", "convertTimeMillisToHourAndMins two timezone error use new time zone error" +
                        " networkTimeZoneStr empty");
                timeZone = TimeZone.getDefault();
            }
            if (null != timeZone) {
                Calendar cal = getCalendar(timeMillis, timeZone);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int min = cal.get(Calendar.MINUTE);
                // Uses the 24-hour field. For example, 21:05 in the chosen zone gives "21:05".
                hourAndMins = twoDigitFormat.format(hour) + ":" + twoDigitFormat.format(min);
            } else {
                Logger.info("CalendarUtils", "convertTimeMillisToHourAndMins two timezone error totally error");
            }
            Logger.info("CalendarUtils", "convertTimeMillisToHourAndMins two hourAndMins = " + hourAndMins);
        } catch (Exception e) {
            Logger.errorWithThrowable("CalendarUtils", "convertTimeMillisToHourAndMins Exception: ", e);
        }
        return hourAndMins;
    }


    /**
     * Prints timeMillis as it reads in sTimeZoneId, using DateUtils flags that are adjusted for
     * the user's 12/24-hour setting or for whether to show the year.
     */
    public static String formatDateTime(Context context, long timeMillis, int flags,
                                        boolean isShort, String sTimeZoneId) {
        TimeZone targetTimeZone = TimeZone.getTimeZone(sTimeZoneId);
        Logger.debug("CalendarUtils", "formatDateTime: timeZone = " + targetTimeZone + ", tiemZoneId = " + sTimeZoneId);
        // getTimeZone answers an unknown ID with GMT, whose ID differs from the one requested. A
        // mismatch therefore means the ID was not recognised, and the device zone is used instead.
        if (!TextUtils.equals(targetTimeZone.getID(), sTimeZoneId)) {
            targetTimeZone = TimeZone.getDefault();
        }
        TimeZone currentTimeZone = TimeZone.getDefault();
        // Only an exact single flag is adjusted. Flags that are combined pass through unchanged.
        if (flags == DateUtils.FORMAT_SHOW_TIME) {
            if (DateFormat.is24HourFormat(context)) {
                flags |= DateUtils.FORMAT_24HOUR;
            } else {
                flags |= DateUtils.FORMAT_12HOUR;
            }
        } else if (flags == DateUtils.FORMAT_SHOW_DATE) {
            // isShort adds the year and the long form leaves it out.
            if (isShort) {
                flags |= DateUtils.FORMAT_SHOW_YEAR;
            } else {
                flags |= DateUtils.FORMAT_NO_YEAR;
            }
        } else if (flags == DateUtils.FORMAT_NUMERIC_DATE) {
            if (isShort) {
                flags |= DateUtils.FORMAT_SHOW_YEAR;
            } else {
                flags |= DateUtils.FORMAT_NO_YEAR;
            }
        }
        // Moves the instant by (target offset − device offset) because DateUtils prints in the
        // device zone. With the device at UTC+8 and a target of UTC+0, the time is moved back
        // eight hours so that the target's wall-clock time is printed.
        return DateUtils.formatDateTime(context, timeMillis - currentTimeZone.getOffset(timeMillis) +
                targetTimeZone.getOffset(timeMillis), flags);
    }

    /**
     * 格式化日期区间的
     */
    public static String formatDateRange(@NonNull Context context, long timeMillis, TimeZone timeZone) {
        String timeZoneId = timeZone != null ? timeZone.getID() : getShanghaiTimeZone().getID();

        // A range whose start equals its end formats a single numeric date with the year in the
        // given zone.
        String result = DateUtils.formatDateRange(context, new Formatter(new StringBuilder(50),
                Locale.getDefault()), timeMillis, timeMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE,
                timeZoneId).toString();

        return result;
    }


    public static TimeZone getShanghaiTimeZone() {
        return TimeZoneHolder.shanghai;
    }

    public static Calendar getCalendar(long timeMillis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    public static String formatMonthDay(long timeMillis, TimeZone timeZone) {
        TimeZone tz = timeZone == null ? TimeZone.getDefault() : timeZone;
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTimeInMillis(timeMillis);
        // Gives month and day zero-padded, for example "03/07".
        return DateFormat.format("MM/dd", calendar).toString();
    }

    public static String formatDate(long timeMillis, String dateFormat, TimeZone timeZone) {
        TimeZone tz = timeZone == null ? TimeZone.getDefault() : timeZone;
        String date = "";
        try {
            Calendar calendar = Calendar.getInstance(tz);
            calendar.setTimeInMillis(timeMillis);
            // An invalid pattern is caught and an empty string is returned.
            date = DateFormat.format(dateFormat, calendar).toString();
        } catch (Exception e) {
            Logger.errorWithThrowable("CalendarUtils", "getDateDayString Exception: ", e);
        }
        return date;
    }

    public static String formatDateTimeMinutes(long timeMillis, TimeZone timeZone) {
        TimeZone tz = timeZone == null ? TimeZone.getDefault() : timeZone;
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTimeInMillis(timeMillis);
        return DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
    }

    /**
     * 对比(TimeZone#getRawOffset)同时偏移值。
     */
    public static boolean isSameRawOffset(TimeZone timeZone) {
        Logger.debug("CalendarUtils", "targetTimeZone is : " + timeZone);
        TimeZone defaultTimeZone = TimeZone.getDefault();
        if (defaultTimeZone == null || timeZone == null) {
            Logger.debug("CalendarUtils", "defaultTimeZone or targetTimeZone is null, return true");
            // A missing zone counts as a match, so callers treat it as "no difference".
            return true;
        }

        // Raw offsets leave out daylight saving, so zones that differ only by DST compare as
        // equal.
        return TimeZone.getDefault().getRawOffset() == timeZone.getRawOffset();
    }
}
