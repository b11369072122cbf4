/*
 * Helpers for a calendar widget card. They shift a date by whole months and pick the day to show,
 * and map weekdays to 0-based column positions. They read the calendar provider to find which of
 * up to 31 Julian days from a start day have a visible, non-declined event, and load holiday data
 * only under a Chinese-language locale. They also format a month-and-year label and open the
 * calendar app at a given time, starting an install of the bundled package when it is absent.
 */
package app.calendar.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;

import com.evmerel.calendar.sdk.models.HolidayInfo;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.widgetcard.R;

import java.util.Calendar;
import java.util.Locale;

import app.calendar.data.CalendarDate;
import app.calendar.data.CalendarServiceLocator;
import app.calendar.festival.CalendarParams;
import app.calendar.week.WeekDefaults;
import app.log.AppLog;

public class CalendarCardUtils {

    /**
     * Mutates date in place. After the month shift the day becomes today's day only when the
     * result falls in the current year and month; any other month lands on day 1, so that a later
     * month never keeps an out-of-range day.
     */
    public static void fillToday(CalendarDate date, int monthOffset) {
        date.addToField(Calendar.MONTH, monthOffset);

        final CalendarDate today = new CalendarDate();
        today.setTimeInMillis(System.currentTimeMillis());
        if (today.getYear() == date.getYear()
                && today.getMonth() == date.getMonth()) {
            date.setDayOfMonth(today.getDayOfMonth());
        } else {
            date.setDayOfMonth(1);
        }
    }

    /**
     * Column of a weekday when weeks start on weekStart. Adding 7 keeps the operand non-negative
     * so % never yields a negative result. For example, Sunday (1) with a Monday (2) start gives
     * (1 + 7 - 2) % 7 = 6, the last column. With inputs in 1..7 the result is in 0..6.
     */
    public static int weekdayOffset(int day, int weekStart) {
        return (day + 7 - weekStart) % 7;
    }

    /**
     * Returns offsets from startDay (0-based) that have at least one instance. Offsets are capped
     * at 30 whatever daysCount is. An empty or null cursor yields an empty array. An exception is
     * logged and leaves whatever days were marked before it.
     */
    public static SparseBooleanArray queryEventDays(Context context, int startDay, int daysCount) {
        final int endDay = startDay + daysCount - 1;

        Uri.Builder builder = CalendarContract.Instances.CONTENT_BY_DAY_URI.buildUpon();
        ContentUris.appendId(builder, startDay);
        ContentUris.appendId(builder, endDay);

        ContentResolver resolver = context.getContentResolver();
        SparseBooleanArray eventDays = new SparseBooleanArray();

        Cursor c = null;
        try {
            // The two placeholders take SELECTION_ARGS in order: only visible instances, excluding
            // those the user declined.
            c = resolver.query(builder.build(), PROJECTION, CalendarContract.Instances.VISIBLE + " = ? AND " + CalendarContract.Instances.SELF_ATTENDEE_STATUS + " != ?", SELECTION_ARGS, "startDay ASC, allDay DESC, begin ASC");
            if (c == null || c.getCount() == 0) {
                return eventDays;
            }
            while (c.moveToNext()) {
                final int eventStartDay =
                        c.getInt(c.getColumnIndexOrThrow(CalendarContract.Instances.START_DAY)) - startDay;
                // The +1 makes the end exclusive for the loop below.
                final int eventEndDay =
                        c.getInt(c.getColumnIndexOrThrow(CalendarContract.Instances.END_DAY)) - startDay + 1;

                // Skips instances lying wholly outside offsets 0..30. For example, with startDay
                // 100, START_DAY 98 and END_DAY 101 give -2 and 2, which clamp to 0 and 2, so
                // offsets 0 and 1 are marked.
                if (eventStartDay >= 31 || eventEndDay < 0) {
                    continue;
                }

                final int start = eventStartDay < 0 ? 0 : eventStartDay;
                final int end = eventEndDay >= 31 ? 31 : eventEndDay;
                for (int i = start; i < end; i++) {
                    eventDays.put(i, true);
                }
            }
        } catch (Exception e) {
            AppLog.error("CalendarCardUtils", "read events data error");
        } finally {
            // Runs on the early empty-cursor return as well as on errors, so the cursor is closed
            // on every path.
            BaseUtils.closeQuietly(c);
        }
        return eventDays;
    }

    /**
     * tile is a 0-based column. The result is true when Sunday falls in that column for the given
     * week start.
     */
    public static boolean isSunday(int tile, int mFirstDayOfWeek) {
        return weekdayOffset(Calendar.SUNDAY, mFirstDayOfWeek) == tile;
    }

    public static boolean isSaturday(int tile, int mFirstDayOfWeek) {
        return weekdayOffset(Calendar.SATURDAY, mFirstDayOfWeek) == tile;
    }


    /**
     * Falls back to WeekDefaults.getDefault() when the system setting has no value.
     */
    public static int getFirstDayOfWeek(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                "calendar_first_day_of_week",
                WeekDefaults.getDefault());
    }

    /**
     * 加载节假日数据
     */
    public static HolidayInfo queryHoliday(Context context, int start, int days) {
        // Other languages get null without any query. The end date is the Julian day start + days,
        // one past a run of days counted from start.
        if (!CalendarCardUtils.isChineseLocale()) {
            return null;
        }

        final CalendarDate startDate = new CalendarDate();
        startDate.setFromJulianDay(start);

        final CalendarDate endDate = new CalendarDate();
        endDate.setFromJulianDay(start + days);

        CalendarParams holiParams = new CalendarParams.Builder()
                .setStartDate(startDate)
                .setEndDate(endDate)
                .build();
        // A null params object is logged and gives a null result.
        if (holiParams != null) {
            return CalendarServiceLocator.getInstance(context).getHolidayInfo(holiParams);
        } else {
            AppLog.error("CalendarCardUtils", "startQuery HolidayParams create failed");
        }
        return null;
    }

    /**
     * Compares only the language code, so every Chinese region variant counts as Chinese.
     */
    public static boolean isChineseLocale() {
        Locale default_locale = Locale.getDefault();
        Locale chinese = Locale.CHINESE;
        return default_locale.getLanguage().equals(chinese.getLanguage());
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Context context, long calendar) {
        // The flags drop the day of month and force the year, giving an abbreviated month and year
        // for the given epoch-millisecond time.
        return DateUtils.formatDateTime(context, calendar, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * Only the first and last Julian day of each instance are read, which is all queryEventDays
     * needs.
     */
    private static final String[] PROJECTION = new String[]{
            CalendarContract.Instances.START_DAY,
            CalendarContract.Instances.END_DAY,
    };

    private static final String[] SELECTION_ARGS = new String[]{"1", String.valueOf(CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED)};


    /**
     * Without the calendar package this only starts an install with a prompt message and returns
     * without opening anything. Otherwise it builds a view intent on the provider's time path,
     * sets beginTime and the caller's package and version code, and starts it through the main-app
     * service. Nothing starts when that service is absent, and failures are only logged.
     */
    public static void openCalendar(long beginTime) {
        Context context = AppContextHolder.getContext();
        if (!AppUtils2.isAppInstalled(context, "com.evmerel.calendar")) {
            AppUtils2.installApk(context, "/system/custom/app/VivoCalendar/VivoCalendar.apk", context.getString(R.string.calendar_install_message));
            return;
        }

        try {
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            ContentUris.appendId(builder, 0);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("beginTime", beginTime).putExtra("app_package", "com.vivo.mirafen").putExtra("app_version", BaseUtils.getPackageVersionCode(context, "com.vivo.mirafen"));
            IMainAppModuleService mainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
            if (mainAppModuleService != null) {
                mainAppModuleService.startToActivityFromDismiss(intent, context, -1, "com.vivo.mirafen");
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("CalendarCardUtils", "jump calendar,e:", e);
        }
    }


}
