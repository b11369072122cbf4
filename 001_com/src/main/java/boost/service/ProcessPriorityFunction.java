/*
 * Request limiter and argument check for process priority requests. It first gets the PMGR
 * permission level, then requires a timeout of 1 to 10000 and a priority of 1 to 7, then checks
 * that the level allows that priority. It returns 0 to go ahead, the level when it is 1 or less,
 * -2 for bad arguments, or 1 when the priority is not allowed.
 */
package boost.service;

import android.util.Log;

import app.draverio.BoostIndexes;

public final class ProcessPriorityFunction extends RequestRateLimiter {
    public static final int maxRequests = Math.max(5, CpuCounter.cpuCount);

    public ProcessPriorityFunction() {
        super(maxRequests);
    }

    public final int checkProcessPriority(int timeout, int priority) {
        int result;
        int permissionCode = PermissionTable.getLevelOf(BoostIndexes.PMGR);
        if (permissionCode <= 1) {
            String message = Strings.concat("setProcessPriority failed!!!permissionCode:", permissionCode);
            String tag = LogUtils2.logTag("ProcessPriorityFunction");
            Log.w(tag, message);
            return permissionCode;
        } else if (timeout <= 0 || timeout > 10000 || priority < 1 || priority > 7) {
            String message2 = Strings.concat("param err timeout:", timeout, " level:", priority);
            String tag2 = LogUtils2.logTag("ProcessPriorityFunction");
            Log.w(tag2, message2);
            return -2;
        } else if (permissionCode == 3 && priority != 7) {
            result = 1;
        } else if (permissionCode != 4 || priority != 7) {
            return 0;
        } else {
            result = 1;
        }
        String message3 = Strings.concat("don't have permission to set process priority. level:", priority);
        String tag3 = LogUtils2.logTag("ProcessPriorityFunction");
        Log.w(tag3, message3);
        return result;
    }
}
