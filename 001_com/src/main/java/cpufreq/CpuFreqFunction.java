/*
 * Checks a cpu-frequency boost request before it goes on. The permission level for the CPU_FREQ
 * index is checked first, then the timeout and scene, then each min/max percent pair, and the
 * first check that fails decides the return code.
 */
package cpufreq;

import android.util.Log;

import app.draverio.BoostIndexes;
import boost.service.CpuCounter;
import boost.service.LogUtils2;
import boost.service.PermissionTable;
import boost.service.RequestRateLimiter;
import boost.service.Strings;

/**
 * Rate limit and parameter/permission check for cpu-freq boost requests.
 */
public final class CpuFreqFunction extends RequestRateLimiter {
    /**
     * The limit is never below 5: with 8 cpus the limit handed to the rate limiter is 8, and with
     * 4 it is 5.
     */
    public static final int maxRequests = Math.max(5, CpuCounter.cpuCount);

    public CpuFreqFunction() {
        super(maxRequests);
    }

    /**
     * Returns a permission code of 1 or lower unchanged, -2 for bad params, and 0 when the request
     * may go ahead.
     */
    public final int checkCpuBoost(int timeout, int scene, int[] percentMinList, int[] percentMaxList, int topPriority) {
        int permissionCode = PermissionTable.getLevelOf(BoostIndexes.CPU_FREQ);
        if (permissionCode <= 1) {
            Log.w(LogUtils2.logTag("CpuFreqFunction"), Strings.concat("setCpuBoost failed!!!permissionCode:", permissionCode));
            return permissionCode;
        }
        // The timeout must lie in 1..10000 and both lists must be non-null and of equal length;
        // two empty lists pass and the method returns 0.
        if (timeout <= 0 || timeout > 10000 || scene < 0 || percentMinList == null || percentMaxList == null
                || percentMinList.length != percentMaxList.length) {
            Log.w(LogUtils2.logTag("CpuFreqFunction"), Strings.concat("param err timeout:", timeout, " related:", scene));
            return -2;
        }
        for (int i = 0; i < percentMinList.length; i++) {
            // Each pair needs 0 <= min <= max <= 100; for example, min {20, 50} with max {80, 40}
            // fails at index 1 and returns -2.
            if (percentMinList[i] < 0 || percentMaxList[i] > 100 || percentMinList[i] > percentMaxList[i]) {
                Log.w(LogUtils2.logTag("CpuFreqFunction"), Strings.concat("param err percent index:", i));
                return -2;
            }
        }
        return 0;
    }
}
