/*
 * Formats flight times for notifications and computes calendar-day gaps. Each zone-aware helper
 * reads its time in an explicit time zone ID and falls back to Asia/Shanghai when the ID is null
 * or empty. Those helpers build a Calendar for that zone and set the instant. They then either
 * compare its year and day-of-year fields or pass it to Android's DateFormat. The remaining
 * helpers use ICU number and date formatting with device defaults, and every method is static and
 * keeps no shared state.
 */
package com.norsabex.flightsdk.business.systemui.notification.util;

import android.annotation.TargetApi;
import android.icu.text.NumberFormat;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Description 计算日期差或格式化的工具类
 */
public class TimeUtil {

    /**
     * Android's DateFormat reads kk as HH (hours 0-23), so midnight prints as "00:00".
     */
    private static final String HOUR_24_PATTERN = "kk:mm";//例"14:00"
    /**
     * The h field runs 1-12 and no am/pm marker is added, so 14:00 and 02:00 both print as "2:00".
     */
    private static final String HOUR_12_PATTERN = "h:mm";//例"2:00","12:00"

    /**
     * 获取日期差
     *
     * @param preTimeMillis 前一个日期（用于计算差的左值）
     * @param preTimeZoneID 前一个日期所在时区ID
     * @param postTimeMillis 后一个日期（用于计算差的右值）
     * @param postTimeZoneID 后一个日期所在时区ID
     * @return 日期差
     */
    public static int dayDiff(long preTimeMillis, String preTimeZoneID, long postTimeMillis, String postTimeZoneID) {
        // Equal or reversed instants count as zero days rather than a negative gap.
        if (preTimeMillis >= postTimeMillis) {
            return 0;
        }
        Calendar dateSubTem;
        // An unknown non-empty ID is not rejected, because TimeZone.getTimeZone falls back to GMT
        // for it.
        if (TextUtils.isEmpty(preTimeZoneID)) {
            dateSubTem = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        } else {
            dateSubTem = Calendar.getInstance(TimeZone.getTimeZone(preTimeZoneID));
        }
        dateSubTem.setTimeInMillis(preTimeMillis);
        Calendar dateSubTem2;
        if (TextUtils.isEmpty(postTimeZoneID)) {
            dateSubTem2 = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        } else {
            dateSubTem2 = Calendar.getInstance(TimeZone.getTimeZone(postTimeZoneID));
        }
        dateSubTem2.setTimeInMillis(postTimeMillis);
        // Days are counted between local calendar dates, not 24-hour periods, so 23:00 to 01:00
        // the next day counts as 1.
        int d1 = dateSubTem.get(Calendar.DAY_OF_YEAR);
        int d2 = dateSubTem2.get(Calendar.DAY_OF_YEAR);
        int y1 = dateSubTem.get(Calendar.YEAR);
        int y2 = dateSubTem2.get(Calendar.YEAR);
        if (y1 != y2) {
            int dayCount = 0;
            // Adds the full length of every year from y1 up to but not including y2, using the
            // Gregorian leap rule. For example, d1 = 365 in a non-leap year and d2 = 1 in the next
            // year gives 365 + (1 - 365) = 1.
            while (y1 < y2) {
                if ((y1 % 4 == 0 && y1 % 100 != 0) || (y1 % 400 == 0)) {
                    dayCount += 366;
                } else {
                    dayCount += 365;
                }
                y1++;
            }
            return dayCount + (d2 - d1);
        }
        // Within one year the gap is clamped at zero, which matters when the two zones put the
        // later instant on an earlier local day.
        return Math.max((d2 - d1), 0);
    }

    /**
     * 获取日期格式：MM/dd
     *
     * @param timeMillis 需要格式化的日期
     * @param timeZoneID 日期所在时区ID
     * @return 格式化的日期字符串：MM/dd
     */
    public static String getDateStr(long timeMillis, String timeZoneID) {
        Calendar dateSubTem;
        if (TextUtils.isEmpty(timeZoneID)) {
            dateSubTem = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        } else {
            dateSubTem = Calendar.getInstance(TimeZone.getTimeZone(timeZoneID));
        }
        dateSubTem.setTimeInMillis(timeMillis);
        return DateFormat.format("MM/dd", dateSubTem).toString();
    }

    /**
     * 格式化阿拉伯数字字符串
     *
     * @param num 阿拉伯数字
     * @param maxNum 最大可显示数字，如果@param{num}大于等于@param{maxNum}，则显示"···"
     * @return 返回格式化后的展示字符串，例如："18"
     */
    public static String getNumStr(int num, int maxNum) {
        // Values at or above the cap collapse to the ellipsis marker, so getNumStr(99, 99) returns
        // it while 98 is formatted.
        if (num >= maxNum) {
            return "···";
        }
        // The integer instance follows the default locale, so grouping separators may appear, such
        // as 1,234 in a US locale.
        NumberFormat numFormat = NumberFormat.getIntegerInstance();
        return numFormat.format(num);
    }

    /**
     * 获取时、分信息
     *
     * @param timeMillis 需要格式化的日期
     * @param timeZoneID 日期所在时区ID
     * @param is24Hour 是否为二十四小时制
     * @return 格式化的时分字符串，例如："14:00"，"2:00"
     */
    public static String getTimeStr(long timeMillis, String timeZoneID, boolean is24Hour) {
        Calendar dateSubTem;
        if (TextUtils.isEmpty(timeZoneID)) {
            dateSubTem = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        } else {
            dateSubTem = Calendar.getInstance(TimeZone.getTimeZone(timeZoneID));
        }
        dateSubTem.setTimeInMillis(timeMillis);
        return DateFormat.format(is24Hour ? HOUR_24_PATTERN : HOUR_12_PATTERN, dateSubTem).toString();
    }

    /**
     * 将指定格式的字符串日期转成时间戳，解析失败时返回当前时间
     * @param originDate 字符串日期
     * @return 时间戳
     */
    public static long getTimestampForDate(String originDate){
        String datePattern = "yyyy-MM-dd-HH:mm";// 日期格式
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        // Seeded with the current time so that a ParseException leaves this fallback in place,
        // since no zone is set on the formatter and parsing uses the device default.
        long timestamp = System.currentTimeMillis();
        try {
            Date date = format.parse(originDate);
            timestamp = date.getTime();
        } catch (ParseException e) {
        }
        return timestamp;
    }

    /**
     * The android.icu classes used here need API 24, hence the N target.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static String getTimeStr(long timestamp) {
        // The formatter applies the device default zone on its own, matching this Calendar's zone,
        // and prints hours in 24-hour form.
        Calendar dateSubTem = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
        dateSubTem.setTimeInMillis(timestamp);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateSubTem.getTime());
    }
}
