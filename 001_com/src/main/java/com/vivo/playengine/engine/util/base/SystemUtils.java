/*
 * Collects device performance samples and system values for playback reporting. calcCpuUsage is
 * called once per play: it counts plays in sPlayTimes and turns two successive /proc/stat
 * snapshots into a CPU load fraction, with initCpuUsage seeding the first snapshot and the
 * first-play timestamp. The play count then gates the other samplers. Memory statistics are
 * produced only on the 30th play for a timestamp-selected fraction of sessions, and the proxy
 * cache size is computed in the background on the 3rd play and returned on the 5th. The remaining
 * methods read hidden platform values through reflection and return a default on failure.
 */
package com.vivo.playengine.engine.util.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import util.DateTimeUtils;

public class SystemUtils {
    private final static String TAG = "SystemUtils";

    /**
     * This counts calls to calcCpuUsage and is never reset. getLocalProxyTotalSizeMB and
     * allowCalcMemInfo act only at exact counts, so each of their windows opens once per process.
     */
    private static int sPlayTimes = 0;
    private static long sFirstPlayTs = 0;

    /**
     * Samples a subset of sessions. It passes only on the 30th play, on Android 11 (R) or later,
     * and when the last two digits of the first-play millisecond timestamp fall strictly between 0
     * and range. For example, a timestamp ending in 07 passes with range 10, while one ending in
     * 67 fails. If initCpuUsage never ran, the timestamp is 0 and this always fails.
     */
    public static boolean allowCalcMemInfo(int range) {
        long playTs = sFirstPlayTs % 100;
        int sdk = Build.VERSION.SDK_INT;
        BBKLog.i(TAG, "range = " + range + ", sFirstPlayTs = " + playTs +
                ", sdk = " + sdk + ", sPlayTimes = " + sPlayTimes);
        return sPlayTimes == 30 && sdk >= Build.VERSION_CODES.R && playTs > 0 && playTs < range;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperties(String key, String def) {
        String ret = def;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. A
            // missing property comes back empty, which is then replaced by def.
            ret = (String) get.invoke(c, key);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        if (ret == null || ret.length() == 0) {
            ret = def;
        }
        return ret;
    }

    /**
     * Returns "-1" unless allowCalcMemInfo passes. Otherwise it returns four comma-separated
     * values read from Debug.MemoryInfo, in this order: Java heap, native heap, graphics and total
     * PSS. An exception while reading leaves "-1".
     */
    public static String getCurrentMemory(int range) {
        String memory = "-1";
        if (!allowCalcMemInfo(range)) {
            return memory;
        }
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            memory = memoryInfo.getMemoryStat("summary.java-heap") + "," +
                    memoryInfo.getMemoryStat("summary.native-heap") + "," +
                    memoryInfo.getMemoryStat("summary.graphics") + "," +
                    memoryInfo.getMemoryStat("summary.total-pss");
        } catch (Exception ex) {
        }
        return memory;
    }

    /**
     * Reads the static int NetworkCapabilities.TRANSPORT_EXTWIFI3 through reflection and returns
     * -1 when the class has no such field or it cannot be read.
     */
    public static int getExtWifiTransport() {
        String className = "android.net.NetworkCapabilities";
        String fieldName = "TRANSPORT_EXTWIFI3";
        try {
            Class<?> aClass = Class.forName(className);
            Field field = aClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (int) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static long sProxyCacheSize = -1;
    public static long getLocalProxyTotalSizeMB(File rootDir) {
        // The size is computed on the IO thread once the play count reaches 3. Integer division
        // truncates, so 52,428,800 bytes give 50.
        if (sProxyCacheSize == -1 && sPlayTimes == 3) { // 第三个视频开始计算对应值
            ThreadUtils.getIOThread().execute(() ->
                    sProxyCacheSize = DateTimeUtils.getFileSize(rootDir) / (1024 * 1024));
        }
        // Only on the 5th play is the stored value returned, and it is still -1 if the background
        // computation has not finished by then.
        if (sPlayTimes == 5) { // 第五个视频才能取到
            return sProxyCacheSize;
        }
        return -1;
    }

    private static long[] sLastCpuUsage;

    /**
     * The first call with no baseline only stores a snapshot and returns -1. Later calls return
     * the load since the previous successful snapshot and then make the new snapshot the baseline.
     * If reading /proc/stat fails, the call returns -1 and the old baseline is kept.
     */
    public static float calcCpuUsage() {
        sPlayTimes++;
        if (sLastCpuUsage == null) {
            sLastCpuUsage = getCpuUsage();
            return -1;
        }
        long[] nowCpuUsage = getCpuUsage();
        if (nowCpuUsage == null || sLastCpuUsage == null) {
            return -1;
        }
        float usage = calculateCpuUsage(sLastCpuUsage, nowCpuUsage);
        sLastCpuUsage = nowCpuUsage;
        return usage;
    }

    private static float calculateCpuUsage(long[] last, long[] now) {
        if (last == null || now == null) {
            return 0;
        }
        try {
            long totalLast = 0, totalNow = 0;
            for (long value : last) {
                totalLast += value;
            }
            for (long value : now) {
                totalNow += value;
            }
            // Index 3 is the idle column of the aggregate cpu line, which follows user, nice and
            // system. For example, totals moving from 1000 to 1200 with idle moving from 800 to
            // 950 give 1 - 150/200 = 0.25.
            long idleLast = last[3], idleNow = now[3];
            long totalUsed = totalNow - totalLast;
            long idleUsed = idleNow - idleLast;

            // 计算CPU占用率
            return 1f - ((float) idleUsed / totalUsed);
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Only the first line of /proc/stat is read, which holds the aggregate counters for all CPUs.
     * The leading "cpu" label is skipped, so usage[i] holds column i+1. Any read or parse error
     * returns null.
     */
    private static long[] getCpuUsage() {
        try {
            FileReader fileReader = new FileReader("/proc/stat");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String cpuLine = bufferedReader.readLine();
            String[] cpuInfo = cpuLine.split("\\s+");
            long[] usage = new long[cpuInfo.length - 1];

            for (int i = 0; i < usage.length; i++) {
                usage[i] = Long.parseLong(cpuInfo[i + 1]);
            }
            bufferedReader.close();
            fileReader.close();
            return usage;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Seeding the baseline here means the first calcCpuUsage call already has a previous snapshot
     * to diff against. The first-play timestamp is set only once per process and feeds the
     * sampling in allowCalcMemInfo.
     */
    public static void initCpuUsage() {
        if (sLastCpuUsage == null) {
            // 第一次获取cpu占用率没有意义，所以先模拟计算一次
            sLastCpuUsage = getCpuUsage();
        }
        if (sFirstPlayTs == 0) {
            sFirstPlayTs = System.currentTimeMillis();
        }
    }
}
