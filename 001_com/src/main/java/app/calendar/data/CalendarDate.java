/*
 * Wraps a GregorianCalendar and a time-zone id so callers can read and set date fields, convert to
 * and from Julian day numbers, and read the instant in milliseconds truncated to whole seconds.
 * Setters write straight into the calendar, which recomputes its other fields on the next read.
 * setTimeZoneId moves to a new zone but keeps the instant, and copyFrom swaps in a clone of
 * another instance's calendar.
 */
package app.calendar.data;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 让Date的使用更简单直接
 */
public class CalendarDate {
    public static final String UTC_ID = TimeZone.getTimeZone("UTC").getID();
    /**
     * Days per month for a common year, indexed by 0-based month. setMonth uses this table and the
     * leap-year table to clamp the day.
     */
    private static final int[] DAYS_IN_MONTH = new int[]{
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };
    private static final int[] DAYS_IN_LEAP_YEAR = new int[]{
            31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };
    private GregorianCalendar calendar;
    /**
     * Set by the constructors and by setTimeZoneId; copyFrom leaves it as it was.
     */
    public String timeZoneId;

    public CalendarDate() {
        this(TimeZone.getDefault().getID());
    }

    /**
     * Sets the timezone and recalculates all the fields (e.g., day of week,
     * etc.) in the class except the time in milliseconds.
     */
    private void applyTimeZone(TimeZone zone) {
        // Just set the timezone, but keep the time (in milliseconds).

        long millis = this.getTimeInMillis();
        // The instant is read first, already truncated to whole seconds. It is then applied again
        // after the zone change so that fields such as hour and day are recomputed for the new
        // zone.
        calendar.setTimeZone(zone);
        calendar.setTimeInMillis(millis);
    }

    /**
     * Integer Julian day formula for month 1 to 12. b is 1 for January and February, so they count
     * as months 13 and 14 of the previous year. Example: 2000, 1, 1 gives b=1, y=6799 and the
     * result 2451545.
     */
    public static int toJulianDay(int year, int month, int day) {
        int b = (14 - month) / 12;
        final int y = year + 4800 - b;
        return day + ((153 * (month + (12 * b) - 3) + 2) / 5)
                + (365 * y) + (y / 4) - (y / 100) + (y / 400) - 32045;
    }

    public static int millisToJulianDay(long millis, long gmtoff) {
        // 2440588 is the Julian day of 1970-01-01, so millis 0 with offset 0 gives 2440588. Adding
        // gmtoff first counts days in local time.
        return (int) ((millis + gmtoff) / DateUtils.DAY_IN_MILLIS) + 2440588;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
        applyTimeZone(TimeZone.getTimeZone(timeZoneId));
    }

    /**
     * The flag is not used. The value is the same truncated milliseconds that getTimeInMillis
     * returns, not seconds.
     */
    public long getEpochSeconds(boolean ignoreDst) {
        return this.getTimeInMillis();
    }

    public void addToField(int field, int amount) {
        calendar.add(field, amount);
    }

    public boolean isAfter(CalendarDate dateTime) {
        boolean result = this.calendar.after(dateTime.calendar);

        return result;
    }

    public int getActualMaximum(int field) {
        return calendar.getActualMaximum(field);
    }

    public long getZoneOffsetMillis() {
        // Raw zone offset plus any daylight-saving offset in force at the current instant, in
        // milliseconds.
        return calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }

    public int getHourOfDay() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @return 公历月份(0-11)
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public long getTimeInMillis() {
        // Integer division and then multiplication drop the millisecond part, so 1234567 becomes
        // 1234000.
        return calendar.getTimeInMillis() / 1000 * 1000;
    }

    public TimeZone getTimeZone() {
        return calendar.getTimeZone();
    }

    public int getDayOfWeek() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getYear() {
        if (calendar.get(GregorianCalendar.ERA) == GregorianCalendar.BC) {
            return 0;
        }
        return calendar.get(Calendar.YEAR);
    }

    public long getEpochMillisTruncated(boolean ignoreDst) {
        return this.getTimeInMillis();
    }

    public void setDate(int day, int month, int year) {
        calendar.set(year, month, day);
    }

    /**
     * 以实际的表示时间调用Calendar。Set 函数。
     *
     * @param sec   [0,60]
     * @param min   [0,60]
     * @param hour  [0, 24]
     * @param mDay  [1,31]
     * @param month [0,11]
     * @param year  1970
     */
    public void setDateTime(int sec, int min, int hour, int mDay, int month, int year) {
        calendar.set(year, month, mDay, hour, min, sec);
    }

    public void setTimeInMillis(long timeInMillis) {
        // -1 means no time is given, and the calendar is left unchanged.
        if (timeInMillis == -1) {
            return;
        }
        calendar.setTimeInMillis(timeInMillis);
    }

    public void copyFrom(CalendarDate miuiDate) {
        calendar = (GregorianCalendar) miuiDate.calendar.clone();
    }

    /**
     * Milliseconds are not reset here; getTimeInMillis drops them on read.
     */
    public void clearTime(boolean isFullDay) {
        if (isFullDay) {
            setHour(0);
            setMinute(0);
            setSecond(0);
        }
    }

    public void setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    /**
     * 时区，时间，年月日
     */
    @Override
    public String toString() {
        return getTimeZone().getID() + ","
                + getTimeInMillis() + ","
                + "" + getYear() + "-" + (getMonth() + 1) + "-" + getDayOfMonth();
    }

    public long setFromJulianDay(int julianDay) {
        // 由儒略日推算公历年月日，月份为0-11
        int e = (julianDay + 1401 + (julianDay * 4 + 274277) / 146097 * 3 / 4 - 38) * 4 + 3;
        // Inverse of toJulianDay. Example: 2451545 gives e=9811839 and h=1532, which yield day 1,
        // month 0 and year 2000, that is 1 January 2000.
        int h = e % 1461 / 4 * 5 + 2;
        int day = h % 153 / 5 + 1;
        int month = (h / 153 + 2) % 12;
        int year = e / 1461 - 4716 + (14 - (month + 1)) / 12;

        // The time is set to midnight in the calendar's zone, and the millisecond field keeps its
        // old value.
        calendar.set(year, month, day, 0, 0, 0);
        return getEpochSeconds(false);
    }

    public void setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
    }

    /**
     * @param month 公历月份(0-11)
     */
    public void setMonth(int month) {
        int[] daysInMonth = calendar.isLeapYear(getYear()) ? DAYS_IN_LEAP_YEAR : DAYS_IN_MONTH;
        // 1.月份值校验
        if (month >= 0 && month <= 11) {
            // 2. 设置该月最大天数
            int day = getDayOfMonth();
            // 目标月份的天数
            int maxDay = daysInMonth[month];
            // Clamping first stops the lenient calendar from rolling over. For example, 31 January
            // 2023 moved to month 1 becomes 28 February rather than early March.
            if (day > maxDay) {
                day = maxDay;
                setDayOfMonth(day);
            }
        }
        // Values outside 0 to 11 skip the clamp and go straight to the calendar.
        calendar.set(Calendar.MONTH, month);
    }

    public void setDayOfMonth(int day) {
        calendar.set(Calendar.DATE, day);
    }

    public void setSecond(int second) {
        calendar.set(Calendar.SECOND, second);
    }

    public void setYear(int year) {
        calendar.set(Calendar.YEAR, year);
    }

    public CalendarDate(String originDateTimeId) {
        this(TimeZone.getTimeZone(originDateTimeId), null);
    }

    public CalendarDate(TimeZone zone, Locale locale) {
        this.timeZoneId = zone.getID();
        if (locale == null) {
            this.calendar = new GregorianCalendar(zone);
        } else {
            this.calendar = new GregorianCalendar(zone, locale);
        }
    }
}
