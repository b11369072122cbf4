/*
 * Builds per-package usage time and notification counts in buckets: hourly buckets from
 * getDaysAgoStartMillis(0), or daily buckets from getDaysAgoStartMillis(6). When the provider
 * client is supported, the constructor copies its ready-made stats. Otherwise computeTotalTime
 * replays UsageStatsManager events: it tracks each package's resume time and splits each
 * foreground session across the buckets it spans. Installed packages outside the launcher list are
 * skipped. getStatsByPackage exposes the resulting map, and getTotalUsedTime either asks the
 * provider again or sums that map.
 */
package app.usage;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.cymerio.secure.screentimeusagestats.AppUsageStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import vivo.util.VLog;

/**
 * 统计应用使用时长：支持 provider 时从 provider 读取，否则根据 UsageStatsManager 的事件计算
 */

public class AppUsageTimeTracker {
    /**
     * Mode values for the constructor: 1 selects hourly buckets, 2 daily buckets.
     */
    public static int HOURLY_MODE = 1;
    public static int DAILY_MODE = 2;
    /**
     * Static, so shared by every instance; computeTotalTime clears it, getInstalledPackageNames
     * refills it and returns this same list.
     */
    private static List<String> installedPackages = new ArrayList<>();
    private Context context;
    private TimeManagerProviderClient provider;
    private UsageStatsManager usageStatsManager;
    /**
     * Package name to stats, filled from the provider or by the event replay, which clears it
     * first.
     */
    private HashMap<String, AppUsageStats> statsByPackage = new HashMap<>();
    private List<String> launcherPackages = new ArrayList<>();
    /**
     * Bucket count given to each new AppUsageStats; only computeTotalTime sets it, so it stays 0
     * on the provider path.
     */
    private long intervalNum = 0;

    /**
     * On the provider path usageStatsManager stays null and no events are replayed; the total
     * returned by computeTotalTime is not used here.
     */
    public AppUsageTimeTracker(Context context, int mode) {
        this.context = context;
        provider = new TimeManagerProviderClient(this.context, mode);
        if (TimeManagerProviderClient.isSupportTimeManagerProvider(this.context)) {
            Map<String, AppUsageStats> dailyPackageStats = provider.getAppUsageStats();
            if (dailyPackageStats != null) {
                for (AppUsageStats pair : dailyPackageStats.values()) {
                    statsByPackage.put(pair.pkgName, pair);
                }
            }
        } else {
            // Must be set before computeTotalTime, which queries it without a null check.
            usageStatsManager = (UsageStatsManager) this.context.getSystemService(Context.USAGE_STATS_SERVICE);
            computeTotalTime(context, mode);
        }
    }

    /**
     * Replays events from startTimeStamp to now into statsByPackage and returns the sum of all
     * package totals. startTime is the origin of bucket 1, while startTimeStamp is where the event
     * query begins, so events before the function was opened are not read.
     */
    private long computeTotalTime(Context context, final int mode) {
        launcherPackages = getLauncherPackages(context);
        installedPackages.clear();
        List<String> installedPackageNames = getInstalledPackageNames(context);
        statsByPackage.clear();
        long endTime = System.currentTimeMillis();
        long startTime = 0L;
        long startTimeStamp = 0L;
        // Bucket length in ms: 3600000 is one hour and 86400000 one day; a mode other than the two
        // constants leaves both start values at 0 with hourly buckets.
        long timeCounterInterval = 3600000L;

        long functionOpenTime = TimeManagerUtils.getFunctionOpenTime(context);
        if (mode == HOURLY_MODE) {
            // if open function time is later than now
            if (functionOpenTime > System.currentTimeMillis()) {
                startTimeStamp = System.currentTimeMillis();
            } else if (TimeManagerUtils.isSameDay(functionOpenTime, System.currentTimeMillis(), TimeZone.getDefault())) {
                startTimeStamp = functionOpenTime;
            } else {
                startTimeStamp = TimeManagerUtils.getDaysAgoStartMillis(0);
            }
            startTime = TimeManagerUtils.getDaysAgoStartMillis(0);
            timeCounterInterval = 3600000L;
        } else if (mode == DAILY_MODE) {
            // if open function time is later than now
            if (functionOpenTime > System.currentTimeMillis()) {
                startTimeStamp = System.currentTimeMillis();
            } else if (!TimeManagerUtils.isWithinWeek(TimeManagerUtils.normalizeDate(functionOpenTime), new Date())) {
                startTimeStamp = TimeManagerUtils.getDaysAgoStartMillis(6);
            } else {
                startTimeStamp = TimeManagerUtils.getDayStartMillis(functionOpenTime);
            }
            startTime = TimeManagerUtils.getDaysAgoStartMillis(6);
            timeCounterInterval = 86400000L;
        }
        // Whole buckets elapsed, plus one for a remainder longer than a second: with startTime
        // 14.5 hours before endTime, hourly mode gives 14 plus 1, so 15 buckets.
        intervalNum = (long) ((endTime - startTime) / timeCounterInterval);
        if ((endTime - startTime) % timeCounterInterval > 1000) {
            intervalNum++;
        }
        VLog.i("TimeStatsHelper_iqoosdk", "initTimeStatsByInterval startTime: " + TimeManagerUtils.formatDateTime(startTimeStamp)
                + " endTime: " + TimeManagerUtils.formatDateTime(endTime)
                + " interval: " + TimeManagerUtils.formatDuration(timeCounterInterval)
                + " mIntervalNum: " + intervalNum
                + " mAllNeedStatAppList: " + launcherPackages.size());


        UsageEvents events = usageStatsManager.queryEvents(startTimeStamp, endTime);
        UsageEvents.Event event = new UsageEvents.Event();
        // Counts pause, resume and stop events in the current bucket; reset whenever the loop
        // moves to a later bucket.
        int moveToFEventsCount = 0;

        // Buckets are numbered from 1; bucket n spans startTime + (n - 1) * interval to startTime
        // + n * interval.
        int currentIntervalNum = 1;
        // Stats of the package resumed most recently; its session is credited at the next resume
        // if no pause or stop closed it first.
        AppUsageStats prePausedStat = null;
        long currIntervalEndTime = 0;

        while (events.getNextEvent(event)) {
            int eventType = event.getEventType();
            if (eventType != UsageEvents.Event.ACTIVITY_PAUSED
                    && eventType != UsageEvents.Event.ACTIVITY_RESUMED
                    && eventType != UsageEvents.Event.ACTIVITY_STOPPED
                    && eventType != UsageEvents.Event.NOTIFICATION_INTERRUPTION
                    && eventType != UsageEvents.Event.KEYGUARD_HIDDEN) {
                continue;
            }
            long timeStamp = event.getTimeStamp();
            if (currIntervalEndTime == 0) {
                currIntervalEndTime = startTime + currentIntervalNum * timeCounterInterval;
            }
            // 前进到事件所在的时间段
            while (timeStamp > currIntervalEndTime) {
                // Only a later timestamp advances the bucket, so an event exactly on a bucket end
                // stays in the earlier bucket.
                currentIntervalNum++;
                currIntervalEndTime = startTime + currentIntervalNum * timeCounterInterval;
                moveToFEventsCount = 0;
            }
            // Clamped so it is never before startTime; used below to tell whether a session began
            // in an earlier bucket.
            long currIntervalStartTime = currIntervalEndTime - timeCounterInterval;
            if (currIntervalStartTime < startTime) {
                currIntervalStartTime = startTime;
            }
            // Keyguard-hidden events after the open time are dropped; earlier ones fall through
            // and are later skipped as pre-open events.
            if (eventType == UsageEvents.Event.KEYGUARD_HIDDEN) {
                if (timeStamp > functionOpenTime) {
                    continue;
                }
            }

            // A resume while another session is open closes that session, and the whole gap goes
            // to the current bucket. For example, if one package is resumed at 10:05 and another
            // at 10:25 with no pause in between, the first gets 20 minutes.
            if (prePausedStat != null && eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                long prePausedTime = prePausedStat.lastMoveToFTime;
                if (prePausedTime > 0) {
                    long prePausedUseTime = timeStamp - prePausedTime;
                    AppUsageStats stats = statsByPackage.get(prePausedStat.pkgName);
                    stats.totalUsedTime += prePausedUseTime;
                    stats.addAppTime(currentIntervalNum, prePausedUseTime);
                    stats.lastMoveToFTime = 0;
                    prePausedStat = null;
                }
            }
            if (eventType == UsageEvents.Event.ACTIVITY_PAUSED
                    || eventType == UsageEvents.Event.ACTIVITY_RESUMED
                    || eventType == UsageEvents.Event.ACTIVITY_STOPPED) {
                moveToFEventsCount++;
            }
            String curPkg = event.getPackageName();
            // Installed packages missing from the launcher list are skipped; packages not
            // installed at all are still tracked.
            if (!launcherPackages.contains(curPkg) && installedPackageNames.contains(curPkg)) {
                continue;
            }

            AppUsageStats stats;
            if (statsByPackage.containsKey(curPkg)) {
                stats = statsByPackage.get(curPkg);
            } else {
                // The entry is created even when the event is skipped further down.
                stats = new AppUsageStats(intervalNum);
                stats.pkgName = curPkg;
                statsByPackage.put(curPkg, stats);
            }
            // A notification after the open time adds one to its bucket and to the total; earlier
            // ones reach the else branch and are skipped as pre-open events.
            if (eventType == UsageEvents.Event.NOTIFICATION_INTERRUPTION && timeStamp > functionOpenTime) {
                stats.addAppNotifications(currentIntervalNum);
                stats.totalNotifications++;
            } else {
                if (timeStamp < functionOpenTime) {
                    continue;
                }
                // A pause or stop that is the bucket's first activity event, with a negative
                // lastMoveToFTime (a value this method never writes), means the app was already in
                // front when the query began, so time is counted from startTimeStamp.
                if (moveToFEventsCount == 1
                        && (eventType == UsageEvents.Event.ACTIVITY_PAUSED || eventType == UsageEvents.Event.ACTIVITY_STOPPED)
                        && stats.lastMoveToFTime < 0) {
                    long useTime = timeStamp - startTimeStamp;
                    if (useTime > timeCounterInterval) {
                        // Each earlier bucket whose end is after the open time gets a full
                        // interval, and the rest goes to the current bucket. For example, hourly,
                        // with startTimeStamp equal to startTime and a pause 2h20m later, buckets
                        // 1 and 2 get an hour each and bucket 3 gets 20 minutes.
                        for (int i = 1; i < currentIntervalNum; i++) {
                            final long interval = startTime + i * timeCounterInterval;
                            // 只统计功能开启以后的数据
                            if (interval > functionOpenTime) {
                                stats.addAppTime(i, timeCounterInterval);
                                stats.totalUsedTime += timeCounterInterval;
                            }
                        }
                        long intervalUseTime = useTime - (currentIntervalNum - 1) * timeCounterInterval;
                        stats.addAppTime(currentIntervalNum, intervalUseTime);
                        stats.totalUsedTime += intervalUseTime;
                    } else {
                        stats.addAppTime(currentIntervalNum, useTime);
                        stats.totalUsedTime += useTime;
                    }
                } else if (eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                    // Opens a session; it is closed by a pause or stop, by a later resume, or by
                    // the pass after the loop.
                    stats.lastMoveToFTime = timeStamp;
                    stats.lastEventsType = UsageEvents.Event.ACTIVITY_RESUMED;
                    prePausedStat = stats;
                }

                if (eventType == UsageEvents.Event.ACTIVITY_PAUSED) {
                    // Remembered so that a following stop of the same activity class is ignored.
                    stats.lastPauseClassName = event.getClassName();
                }
                if (eventType == UsageEvents.Event.ACTIVITY_STOPPED
                        && TextUtils.equals(stats.lastPauseClassName, event.getClassName())) {
                    continue;
                }

                // Time is added only when the last recorded event was a resume, so repeated pauses
                // or stops add nothing.
                if (stats.lastEventsType == UsageEvents.Event.ACTIVITY_RESUMED
                        && (eventType == UsageEvents.Event.ACTIVITY_PAUSED || eventType == UsageEvents.Event.ACTIVITY_STOPPED)) {
                    stats.lastEventsType = eventType;
                    if (stats.lastMoveToFTime > 0) {
                        // 本时间段前应用从未关闭
                        if (stats.lastMoveToFTime <= currIntervalStartTime) {
                            // The session began in an earlier bucket, so walk back from the
                            // current one. The current bucket gets the time since its start, each
                            // fully covered bucket a whole interval, and the bucket holding the
                            // resume time the part up to its end. For example, hourly from
                            // midnight, resumed 01:40 and paused 03:15: bucket 4 gets 15 minutes,
                            // bucket 3 gets 60 and bucket 2 gets 20.
                            int index = 0;
                            while (true) {
                                long intervalStart = currIntervalStartTime - index * timeCounterInterval;
                                // 判断本事件在哪个时间段内，直接退出循环，并增加统计
                                if (stats.lastMoveToFTime >= intervalStart) {
                                    stats.totalUsedTime += intervalStart + timeCounterInterval - stats.lastMoveToFTime;
                                    stats.addAppTime(currentIntervalNum - index, intervalStart + timeCounterInterval - stats.lastMoveToFTime);
                                    break;
                                }
                                if (index == 0) {
                                    stats.totalUsedTime += timeStamp - currIntervalStartTime;
                                    stats.addAppTime(currentIntervalNum - index, timeStamp - currIntervalStartTime);
                                } else {
                                    stats.totalUsedTime += timeCounterInterval;
                                    stats.addAppTime(currentIntervalNum - index, timeCounterInterval);
                                }
                                index++;
                            }
                        } else {
                            // 本应用关闭在本时段
                            stats.totalUsedTime += timeStamp - stats.lastMoveToFTime;
                            stats.addAppTime(currentIntervalNum, timeStamp - stats.lastMoveToFTime);
                        }
                        // Zero marks no open session, which keeps the package out of the closing
                        // pass after the loop.
                        stats.lastMoveToFTime = 0;
                    }
                }
            }
        }
        // Sessions still open at endTime are closed first, then each package's total is added to
        // the result.
        long allAppUseTime = 0L;
        for (AppUsageStats stats2 : statsByPackage.values()) {
            // 计算最后一个时间段前应用已经开启但还未关闭的数据
            if (stats2.lastMoveToFTime > 0) {
                addLastIntervalUsage(stats2, startTime, endTime, timeCounterInterval, (int) intervalNum);
            }
            allAppUseTime += stats2.getAppTotalTime();
        }
        VLog.i("TimeStatsHelper_iqoosdk", "mTotalTime   ========== " + allAppUseTime);
        return allAppUseTime;
    }

    /**
     * Adds each installed package name not yet present to the shared static list and returns that
     * list itself, so a later clear in computeTotalTime empties it for every holder.
     */
    public static List<String> getInstalledPackageNames(Context context) {
        List<PackageInfo> pi = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : pi) {
            if (!installedPackages.contains(info.packageName)) {
                installedPackages.add(info.packageName);
            }

        }
        return installedPackages;
    }

    /**
     * Credits a session still open at endTime, walking back from the last bucket as
     * computeTotalTime does. For example, hourly with 15 buckets from midnight, a resume at 13:50
     * and endTime 14:30: the last bucket starts at 14:00 and gets 30 minutes, and bucket 14 gets
     * 10.
     */
    private void addLastIntervalUsage(AppUsageStats stats, long startTime, long endTime, long timeCounterInterval, int totalIntervalNum) {
        final long lastIntervalStartTime = startTime + (totalIntervalNum - 1) * timeCounterInterval;
        final long lastIntervalUsedTime = endTime - stats.lastMoveToFTime;
        VLog.i("TimeStatsHelper_iqoosdk", "getIntervalLastUsageTime pkg: " + stats.pkgName
                + " lastIntervalUsedTime: " + lastIntervalUsedTime
                + " interval: " + timeCounterInterval
                + " totalIntervalNum: " + totalIntervalNum
                + " lastIntervalStartTime: " + lastIntervalStartTime);
        if (stats.lastMoveToFTime < lastIntervalStartTime) {
            int index = 0;
            long usedTime;
            while (true) {
                long intervalStart = lastIntervalStartTime - index * timeCounterInterval;
                if (stats.lastMoveToFTime >= intervalStart) {
                    long times = intervalStart + timeCounterInterval - stats.lastMoveToFTime;
                    stats.addAppTime(totalIntervalNum - index, times);
                    stats.totalUsedTime += times;
                    break;
                }
                if (index == 0) {
                    usedTime = endTime - lastIntervalStartTime;
                } else {
                    usedTime = timeCounterInterval;
                }
                stats.addAppTime(totalIntervalNum - index, usedTime);
                stats.totalUsedTime += usedTime;
                index++;
            }
        } else {
            stats.addAppTime(totalIntervalNum, lastIntervalUsedTime);
            stats.totalUsedTime += lastIntervalUsedTime;
        }
    }

    /**
     * Collects the package of every activity that answers the main launcher intent, then adds one
     * fixed package and removes three fixed ones.
     */
    private List<String> getLauncherPackages(Context context) {
        List<String> list = new ArrayList<>();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resolveList = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveList) {
            if (info != null && info.activityInfo != null) {
                list.add(info.activityInfo.packageName);
            }
        }

        list.add("com.vivo.hybrid");
        list.remove("com.vivo.childrenmode");
        list.remove("com.vivo.simplelauncher");
        list.remove("com.android.bbk.lockscreen3");
        return list;
    }

    /**
     * 获取按包名分组的app使用时长信息
     */
    public HashMap<String, AppUsageStats> getStatsByPackage() {
        // Returns the live map, not a copy.
        return statsByPackage;
    }

    /**
     * 获取总时长
     */
    public long getTotalUsedTime() {
        long totalUsedTime = 0;
        // 优先从 provider 获取总时长
        int versionCode = TimeManagerUtils.getVersionCode(context, "com.vivo.familycare.local");
        // The provider total is used only when a fixed package is installed at version code 100009
        // or later and the provider is supported; otherwise the per-package totals in the map are
        // summed.
        if (versionCode >= 100009
                && TimeManagerUtils.isPackageInstalled(context, "com.vivo.familycare.local")
                && TimeManagerProviderClient.isSupportTimeManagerProvider(context)) {
            if (provider == null) {
                return totalUsedTime;
            }
            totalUsedTime = provider.getTotalTime();
        } else {
            for (AppUsageStats stats : statsByPackage.values()) {
                totalUsedTime += stats.getAppTotalTime();
            }
        }
        return totalUsedTime;
    }
}
