/*
 * Reads per-app usage time from a content provider for the period chosen by mode, turning each row
 * into an AppUsageStats keyed by package name. getTotalTime builds on getAppUsageStats, so each
 * call runs a fresh query and nothing is cached between calls. A null cursor or any exception
 * during the query gives an empty map (or the rows read before the failure), never a thrown error.
 */
package app.usage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cymerio.secure.screentimeusagestats.AppUsageStats;

import java.util.HashMap;
import java.util.Map;

import app.log.AppLog;

/**
 * 时间管理应用（家庭守护）的使用时长 provider 的客户端：mode 1 为今天，2 为最近 7 天。
 * provider 不存在或查询失败时没有数据（空表、总时长 0）。
 */
public class TimeManagerProviderClient {
    private static final String TAG = "TimeManagerProviderClient";
    private static final String AUTHORITY = "com.vivo.familycare.local.TimeManagerAppProvider";
    private static final Uri APP_USAGE_URI = Uri.parse("content://" + AUTHORITY + "/app_usage_time");
    private static final String COLUMN_PACKAGE = "package";
    private static final String COLUMN_USAGE_TIME = "usage_time";
    private static final String PARAM_MODE = "mode";

    private final Context context;
    private final int mode;

    public TimeManagerProviderClient(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /** 系统中是否有时间管理的使用时长 provider */
    public static boolean isSupportTimeManagerProvider(Context context) {
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    /** 按包名的使用时长；没有数据时为空表 */
    public Map<String, AppUsageStats> getAppUsageStats() {
        Map<String, AppUsageStats> statsByPackage = new HashMap<>();
        Uri uri = APP_USAGE_URI.buildUpon().appendQueryParameter(PARAM_MODE, String.valueOf(mode)).build();
        // Try-with-resources closes the cursor on every path; an exception while querying or
        // reading is logged below and the rows already put in the map are still returned.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] {COLUMN_PACKAGE, COLUMN_USAGE_TIME}, null, null, null)) {
            if (cursor == null) {
                return statsByPackage;
            }
            // getColumnIndex gives -1 for a missing column, and reading index -1 throws, which
            // ends in the catch below.
            int packageIndex = cursor.getColumnIndex(COLUMN_PACKAGE);
            int timeIndex = cursor.getColumnIndex(COLUMN_USAGE_TIME);
            while (cursor.moveToNext()) {
                AppUsageStats stats = new AppUsageStats(0);
                stats.pkgName = cursor.getString(packageIndex);
                stats.totalUsedTime = cursor.getLong(timeIndex);
                // When a package appears in several rows, the later row replaces the earlier one.
                statsByPackage.put(stats.pkgName, stats);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getAppUsageStats: e = ", e);
        }
        return statsByPackage;
    }

    /** 总使用时长（各应用之和）；没有数据时为 0 */
    public long getTotalTime() {
        // Sums the fresh map, so an empty or failed query yields 0.
        long total = 0;
        for (AppUsageStats stats : getAppUsageStats().values()) {
            total += stats.totalUsedTime;
        }
        return total;
    }
}
