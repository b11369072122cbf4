/*
 * Static helpers turn flight times into display values: they pick the best known departure or
 * arrival instant, format an instant as a padded hour:minute string in a given time zone, and tell
 * whether an instant falls on a different calendar date than now. The instance view method returns
 * null here, so subclasses must supply real views. The formatting and date helpers catch their own
 * exceptions and log them, returning an empty string or false instead.
 */
package com.norsabex.flightsdk.business.privotia.adapter;

import android.annotation.SuppressLint;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.common.LogTool;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Aod 接入基类 所有和 Aod UI 相关的 UmeTrip处理 全部落于此类
 */
public class BaseAodNorsaBexViewAdapter {

    public static final String TAG = "BaseAodNorsaBexViewAdapter";

    public NorsabexUiView innerGenerateView(NorsabexFlightBean mBean) {
        return null;
    }

    /**
     * Prefers the actual time, then the estimated one, then the scheduled one, and treats zero or
     * negative as unknown. For example, scheduled 1000, estimated 1200 and actual 0 give 1200.
     */
    public static long getTicketArrivalTimeMillis(long scheduled, long estimated, long actual) {
        long time = scheduled;
        if (actual > 0) {
            time = actual;
        } else if (estimated > 0) {
            time = estimated;
        }
        return time;
    }

    /**
     * Uses the same precedence as the arrival rule: actual, else estimated, else scheduled,
     * skipping non-positive values.
     */
    public static long getTicketDepartureTimeMillis(long scheduled, long estimated, long actual) {
        long time = scheduled;
        if (actual > 0) {
            time = actual;
        } else if (estimated > 0) {
            time = estimated;
        }
        return time;
    }

    public static String convertTimeMillisToHourAndMinute(long millis, String timeZoneId, boolean is24hour) {
        LogTool.d(TAG, "convertTimeMillisToHourAndMinute");
        String timeString = "";
        // Zero means no time, so the result is an empty string rather than a formatted epoch.
        if (millis == 0) {
            return timeString;
        }

        try {
            // A null or empty zone id falls back to Asia/Shanghai.
            TimeZone timeZone = !TextUtils.isEmpty(timeZoneId) ? TimeZone.getTimeZone(timeZoneId) : TimeZone.getTimeZone("Asia/Shanghai");
            if (timeZone != null) {
                Calendar calendar = Calendar.getInstance(timeZone);
                calendar.setTimeInMillis(millis);

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                timeString = getTimeString(is24hour, hour, minute);
            } else {
                LogTool.i(TAG, "convertTimeMillisToHourAndMinute error!");
            }
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage());
        }
        //这个简单点就好了这个格式：08:50
        return timeString;
    }

    public static String getTimeString(boolean is24hour, int hour, int minute) {
        // In 12-hour mode, 0 maps to 12 and 13 maps to 1, with no AM/PM marker added. Both parts
        // are zero-padded, so hour 9 and minute 5 give 09:05.
        if (!is24hour) {
            hour = hour % 12;
            hour = hour == 0 ? 12 : hour;
        }
        return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean isDiffDay(long millis, String timeZoneId) {
        boolean isDiff = false;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String date = df.format(Calendar.getInstance().getTime());

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TextUtils.isEmpty(timeZoneId) ? "Asia/Shanghai" : timeZoneId));

            String allruleDate;
            calendar.setTimeInMillis(millis);
            allruleDate = df.format(calendar.getTime());
            // Both dates are yyyy-MM-dd strings from the same formatter, and any exception leaves
            // the result false.
            isDiff = !date.equalsIgnoreCase(allruleDate);

            LogTool.d(TAG, "isDiffDay isDiff = " + isDiff);
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage());
        }
        return isDiff;
    }
}
