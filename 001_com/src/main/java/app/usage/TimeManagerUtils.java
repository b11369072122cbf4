/*
 * Holds the screen-time helpers: the feature switch and its start time read from secure settings,
 * launching the managing app, and shaping usage data for display. getAppUsageList turns a
 * tracker's per-package stats into an app list sorted by time, and groupAppUsageByType folds that
 * list into per-category totals; the category id is a string resource id that serves both as map
 * key and as label. The date helpers work in the device's default time zone, except isSameDay,
 * which takes its zone.
 */
package app.usage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.cymerio.secure.screentimeusagestats.AppUsageInfo;
import com.cymerio.secure.screentimeusagestats.AppUsageStats;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.log.AppLog;

/**
 * 屏幕使用时间：时间管理功能的开关与开启时间、按应用/按类型整理的使用时长、日期工具
 */
public class TimeManagerUtils {
    private static final String TAG = "TimeManagerUtils";
    private static final String FAMILY_CARE_PACKAGE = "com.vivo.familycare.local";
    private static final String SECURE_PACKAGE = "com.cymerio.secure";
    private static final String KEY_FUNCTION_SWITCH = "key_time_manager_function_switch";
    private static final String KEY_FUNCTION_OPEN_TIME = "key_time_manager_function_open_time";
    private static final long DAY_MILLIS = 86400000L;

    /** The usage events the tracker reads (resumed/paused, keyguard hidden) exist from Android 10 on. */
    public static boolean supportsNewProvider(Context context) {
        // The context is not read; the check is only the platform level, API 29 or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** 时间管理功能是否开启（系统设置值为 1） */
    public static boolean isFunctionSwitchOn(Context context) {
        // A missing setting reads as 0, so the feature counts as off.
        return Settings.Secure.getInt(context.getContentResolver(), KEY_FUNCTION_SWITCH, 0) == 1;
    }

    /** 功能开启的时间；未记录时为 0，即从统计区间的开始计 */
    public static long getFunctionOpenTime(Context context) {
        return Settings.Secure.getLong(context.getContentResolver(), KEY_FUNCTION_OPEN_TIME, 0L);
    }

    /** 打开时间管理：优先家庭守护应用，否则手机管家 */
    public static void openTimeManager(Context context) {
        // Only the first package is checked for installation; when the chosen package has no
        // launch intent the method logs and returns without starting anything.
        String pkg = isPackageInstalled(context, FAMILY_CARE_PACKAGE) ? FAMILY_CARE_PACKAGE : SECURE_PACKAGE;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            AppLog.error(TAG, "openTimeManager: no launch intent of " + pkg);
            return;
        }
        // NEW_TASK lets the launch work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "openTimeManager: e = ", e);
        }
    }

    /** 按使用时长从多到少排列的应用列表（只含用过的应用） */
    public static List<AppUsageInfo> getAppUsageList(Context context, AppUsageTimeTracker tracker) {
        List<AppUsageInfo> list = new ArrayList<>();
        for (AppUsageStats stats : tracker.getStatsByPackage().values()) {
            // Apps with a total of zero or less are left out, so the list only holds apps that
            // were used.
            if (stats.getAppTotalTime() <= 0) {
                continue;
            }
            AppUsageInfo info = new AppUsageInfo();
            info.packageName = stats.pkgName;
            info.values = stats.getAppTotalTime();
            info.label = BaseUtils.getAppLabel(context, stats.pkgName);
            info.typeId = getAppType(context, stats.pkgName);
            list.add(info);
        }
        // Descending by time, e.g. an app with 300000 ms comes before one with 120000 ms.
        list.sort((a, b) -> Long.compare(b.values, a.values));
        return list;
    }

    /** 按应用类型合并时长，类型名取自时间管理的类型名，按时长从多到少排列 */
    public static List<AppUsageInfo> groupAppUsageByType(Context context, List<AppUsageInfo> appUsageList) {
        // A null list stays null; an empty list gives an empty result.
        if (appUsageList == null) {
            return null;
        }
        // LinkedHashMap keeps categories in first-seen order until the sort below.
        Map<Integer, AppUsageInfo> byType = new LinkedHashMap<>();
        for (AppUsageInfo app : appUsageList) {
            AppUsageInfo type = byType.get(app.typeId);
            if (type == null) {
                type = new AppUsageInfo();
                type.typeId = app.typeId;
                // typeId is a string resource id from getAppType, so it resolves straight to the
                // category name.
                type.label = context.getString(app.typeId);
                byType.put(app.typeId, type);
            }
            // E.g. two games at 60000 ms and 30000 ms become one game entry of 90000 ms that lists
            // both apps.
            type.values += app.values;
            type.mAppUsageInfoList.add(app);
        }
        List<AppUsageInfo> list = new ArrayList<>(byType.values());
        list.sort((a, b) -> Long.compare(b.values, a.values));
        return list;
    }

    /** 应用类型（类型名的字符串 id），取自应用声明的类别 */
    private static int getAppType(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // Only system apps without a declared category count as system; a system app with a
            // category goes through the switch like any other.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && info.category == ApplicationInfo.CATEGORY_UNDEFINED) {
                return R.string.time_manager_app_type_system;
            }
            switch (info.category) {
                case ApplicationInfo.CATEGORY_GAME:
                    return R.string.time_manager_app_type_game;
                case ApplicationInfo.CATEGORY_AUDIO:
                // Audio and video apps share one category.
                case ApplicationInfo.CATEGORY_VIDEO:
                    return R.string.time_manager_app_type_video;
                case ApplicationInfo.CATEGORY_IMAGE:
                    return R.string.time_manager_app_type_camera;
                case ApplicationInfo.CATEGORY_SOCIAL:
                    return R.string.time_manager_app_type_chat;
                case ApplicationInfo.CATEGORY_NEWS:
                    return R.string.time_manager_app_type_read;
                case ApplicationInfo.CATEGORY_MAPS:
                    return R.string.time_manager_app_type_life;
                case ApplicationInfo.CATEGORY_PRODUCTIVITY:
                    return R.string.time_manager_app_type_work;
                case ApplicationInfo.CATEGORY_ACCESSIBILITY:
                    return R.string.time_manager_app_type_tools;
                default:
                    return R.string.time_manager_app_type_other;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return R.string.time_manager_app_type_other;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws for a missing package rather than returning null, so the catch
            // is what yields false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 应用版本号；未安装时为 -1 */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // getLongVersionCode needs API 28; the cast to int keeps only the low 32 bits of the
            // long code.
            return (int) info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isSameDay(long time1, long time2, TimeZone timeZone) {
        // Both times are read in the given zone, so two instants match when they fall on the same
        // calendar date there.
        Calendar c1 = Calendar.getInstance(timeZone);
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance(timeZone);
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** days 天前的 0 点（0 为今天 0 点） */
    public static long getDaysAgoStartMillis(int days) {
        // DAY_OF_YEAR arithmetic crosses month and year ends, e.g. days = 1 on the first of
        // January gives midnight of the last day of December.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return getDayStartMillis(calendar.getTimeInMillis());
    }

    /** time 所在那天的 0 点 */
    public static long getDayStartMillis(long time) {
        // Midnight of that day in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static Date normalizeDate(long time) {
        return new Date(getDayStartMillis(time));
    }

    /** date 是否在 now 所在这一周（今天和前 6 天）之内 */
    public static boolean isWithinWeek(Date date, Date now) {
        // The window opens at today's midnight minus six days of 86400000 ms, e.g. now on a
        // Wednesday afternoon opens it at midnight of the previous Thursday; dates after now are
        // outside it.
        long weekStart = getDayStartMillis(now.getTime()) - 6 * DAY_MILLIS;
        return date.getTime() >= weekStart && date.getTime() <= now.getTime();
    }

    public static String formatDateTime(long time) {
        // A new formatter is made on each call; it uses the default zone, and Locale.US keeps the
        // digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String formatDuration(long duration) {
        // E.g. 3723000 ms is 3723 s and prints "1h2m3s"; milliseconds are cut off and hours are
        // not capped at 24.
        long seconds = duration / 1000;
        return (seconds / 3600) + "h" + (seconds % 3600 / 60) + "m" + (seconds % 60) + "s";
    }
}
