/*
 * Holds one Calendar set to a chosen time zone and, when built, splits its hour and minute into
 * tens and units digits for a clock face. Each constructor picks the zone and time, then calls
 * init to derive the digit fields and the locale language. The formatting methods read either
 * those fields or the calendar itself. getTimeString and getmAmPmName depend on is24HourFormat,
 * which reads the system setting through mContext, so setmContext should come first. isTommorrow
 * resets the calendar's time but does not rerun init, so the digit fields keep their earlier
 * values.
 */
package com.norsabex.flightsdk.business.doubletimezoneclock;

import android.content.Context;
import android.text.TextUtils;

import com.norsabex.flightsdk.common.LogTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 指定时区的时钟时间，将小时和分钟按位拆分用于显示
 */

public class SimpleClockDateTime {
    /**
     * Whole-string shape of "yyyy-MM-dd HH:mm:ss" by digit counts only; values are not
     * range-checked, so a month of 13 still matches.
     */
    private static final String DATE_TIME_REGEX = "^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}$";
    private static final boolean IS_USE_LOCALE_TIME_STR = true;
    private static final String TAG = "SimpleClockDateTime";
    /**
     * Language codes whose 12-hour display uses pattern K (hours 0-11) instead of hh (01-12);
     * compared against the language read in init.
     */
    private static final String[] TIME_PATTERN_K_LANGUAGE = {"ja"};
    /**
     * Used as the zone when the two-argument constructor gets a null or empty id.
     */
    public static final String TIME_ZONE_ID_CHINA = "GMT+8:00";
    public static final String TIME_ZONE_ID_GREENWICH = "GMT+0:00";
    private String mAmPmName;
    private Calendar mCalendar;
    private Context mContext;
    private int mHour;//12小时格式
    private int mHourHighOfDay;//24小时格式-十位数
    private int mHourLowOfDay;//24小时格式-个位数
    private int mHourOfDay;//24小时格式
    private boolean mIs24HourFormat;
    private String mLanguage;
    private int mMinute;//分钟
    private int mMinuteHigh;//分钟-十位数  "分" 的10位
    private int mMinuteLow;//分钟-个位数  "分" 的个位
    private String mTimezoneId;

    public SimpleClockDateTime() {
        this.mCalendar = Calendar.getInstance();
        this.mTimezoneId = this.mCalendar.getTimeZone().getID();
        init();
    }

    /**
     * The epoch millis are set before init, so the digit fields describe that instant in the given
     * zone rather than the current time.
     */
    public SimpleClockDateTime(String timezoneId, long timeInMillis) {
        if (TextUtils.isEmpty(timezoneId)) {
            timezoneId = TIME_ZONE_ID_CHINA;
        }
        this.mTimezoneId = timezoneId;
        this.mCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
        this.mCalendar.setTimeInMillis(timeInMillis);
        init();
    }

    /**
     * The argument is used only as a time zone id and is kept as mTimezoneId, so getTimeString
     * formats this instance in that zone.
     */
    public SimpleClockDateTime(String string) {
        this.mTimezoneId = string;
        this.mCalendar = Calendar.getInstance(TimeZone.getTimeZone(string));
        init();
    }

    /**
     * Static and independent of any instance: the device's default zone id.
     */
    public static String getSuperXTimezoneId() {
        TimeZone superxDefaultTimeZone = TimeZone.getDefault();
        return superxDefaultTimeZone.getID();
    }

    /**
     * Example: 09:05 gives hour digits 0 and 9 and minute digits 0 and 5; Calendar.HOUR is 0-11,
     * so at 12:30 mHour is 0.
     */
    private void init() {
        this.mHourOfDay = this.mCalendar.get(Calendar.HOUR_OF_DAY);
        this.mHour = this.mCalendar.get(Calendar.HOUR);
        this.mMinute = this.mCalendar.get(Calendar.MINUTE);
        this.mHourHighOfDay = this.mHourOfDay / 10;
        this.mHourLowOfDay = this.mHourOfDay % 10;
        this.mMinuteHigh = this.mMinute / 10;
        this.mMinuteLow = this.mMinute % 10;
        // Read once here, so a later locale change is not seen by isTimePatternK on this instance.
        this.mLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Returns false for a null or empty array or an empty search string; otherwise it tests for an
     * exact equals match.
     */
    public static boolean isStringArrayCantainsString(String[] stringArray, String findElement) {
        if (!(stringArray == null || stringArray.length <= 0 || TextUtils.isEmpty(findElement))) {
            for (String temp : stringArray) {
                if (findElement.equals(temp)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isValidDateTime(String dateTime) {
        // The pattern is compiled on every call, and the whole string must match.
        return Pattern.compile(DATE_TIME_REGEX).matcher(dateTime).matches();
    }

    public static String longToString(long time) {
        // Formats in the device default time zone, not in any instance zone.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public String getTimeStr12Formate() {
        // The hour is unpadded and the minute is always two digits: 15:07 gives "3:07", and noon
        // gives "0:00".
        return this.mHour + ":" + this.mMinuteHigh + this.mMinuteLow;
    }

    public String getTimeStr24Formate() {
        // Always four digits, so 09:05 gives "09:05".
        return "" + this.mHourHighOfDay + this.mHourLowOfDay + ":" + this.mMinuteHigh + this.mMinuteLow;
    }

    public String getTimeString() {
        // 24-hour mode gives HH:mm; 12-hour mode gives K:mm for listed languages or hh:mm
        // otherwise, so 00:30 shows as "0:30" or "12:30".
        SimpleDateFormat simpleDateFormat = (!is24HourFormat() ? isTimePatternK() ? new SimpleDateFormat("K:mm") : new SimpleDateFormat("hh:mm") : new SimpleDateFormat("HH:mm"));
        if (!(is24HourFormat() || this.mHourHighOfDay >= 1 || isTimePatternK())) {
        }
        // Without this the formatter would use the default zone instead of the instance zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(this.mTimezoneId));
        return simpleDateFormat.format(this.mCalendar.getTime());
    }

    public String getmAmPmName() {
        // Fixed to English names ("AM"/"PM") whatever the locale; in 24-hour mode an empty string
        // is returned.
        this.mAmPmName = this.mCalendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.ENGLISH);
        return !is24HourFormat() ? this.mAmPmName : "";
    }

    public String getmTimezoneId() {
        return this.mTimezoneId;
    }

    public boolean is24HourFormat() {
        // Queried on every call, so a change to the system setting takes effect at once.
        this.mIs24HourFormat = android.text.format.DateFormat.is24HourFormat(this.mContext);
        return this.mIs24HourFormat;
    }

    public boolean isTimePatternK() {
        return !TextUtils.isEmpty(this.mLanguage) && isStringArrayCantainsString(TIME_PATTERN_K_LANGUAGE, this.mLanguage);
    }

    /**
     * Compares year and day-of-year of currentTime with "now plus one day" in this zone: if it is
     * Dec 31 there, a currentTime on Jan 1 of the next year returns true.
     */
    public boolean isTommorrow(long currentTime) {
        Calendar superxCalendar = Calendar.getInstance(TimeZone.getTimeZone(this.mTimezoneId));
        superxCalendar.setTimeZone(TimeZone.getTimeZone(this.mTimezoneId));
        // 明天的日期，跨月和跨年时也正确
        superxCalendar.add(Calendar.DAY_OF_MONTH, 1);
        this.mCalendar.setTimeZone(TimeZone.getTimeZone(this.mTimezoneId));
        // Overwrites this instance's time, so getTimeString afterwards formats currentTime while
        // the digit fields stay as init set them.
        this.mCalendar.setTimeInMillis(currentTime);
        boolean tomorrow = this.mCalendar.get(Calendar.YEAR) == superxCalendar.get(Calendar.YEAR)
                && this.mCalendar.get(Calendar.DAY_OF_YEAR) == superxCalendar.get(Calendar.DAY_OF_YEAR);
        LogTool.d(TAG, "isTommorrow tomorrow:" + tomorrow);
        return tomorrow;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }
}
