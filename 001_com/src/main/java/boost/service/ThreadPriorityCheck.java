/*
 * Validates a request to set a thread priority and returns a status code, logging a warning on
 * each failure. Checks run in a fixed order: the caller's permission level, then the argument
 * ranges, then the level-specific permission, then whether the tid belongs to this process. The
 * class is also a RequestRateLimiter limited to max(5, CPU count).
 */
package boost.service;

import android.util.Log;

import app.draverio.BoostIndexes;

public final class ThreadPriorityCheck extends RequestRateLimiter {
    public static final int size = Math.max(5, CpuCounter.cpuCount);

    public ThreadPriorityCheck() {
        super(size);
    }

    /**
     * Returns the permission code when it is 1 or less, and -2 for bad arguments or a foreign
     * thread. Returns 1 when the level is refused for that code, and 0 when every check passes.
     */
    public static int checkThreadPriority(int timeout, int tid, int level, int type) {
        PermissionTable permissions = PermissionHolder.permissions;
        // getLevel is static and is reached through the instance; the uid looked up is
        // BoostIndexes.slot4.
        int permissionCode = permissions.getLevel(BoostIndexes.slot4);
        String msg;
        if (permissionCode <= 1) {
            msg = Strings.concat("setThreadPriority failed!!!permissionCode:", permissionCode);
            Log.w(LogUtils2.logTag("ThreadPriorityFunction"), msg);
            return permissionCode;
        } else if (timeout <= 0 || timeout > 10000 || tid <= 0 || level < 1 || level > 8 || type < 0 || type > 2) {
            msg = Strings.concat("param err timeout:", timeout, " tid:", tid, " level:", level, " type:", type);
            Log.w(LogUtils2.logTag("ThreadPriorityFunction"), msg);
            return -2;
        } else if ((permissionCode == 3 && level < 7) || ((permissionCode == 4 && level == 7) || (permissionCode == 5 && level == 8))) {
            msg = Strings.concat("don't have permission to set thread priority. level:", level);
            Log.w(LogUtils2.logTag("ThreadPriorityFunction"), msg);
            return 1;
        } else {
            // The pid is cached in a field that uses -1 as its unset marker.
            if (ProcTaskUtils.cachedValue == -1) {
                ProcTaskUtils.cachedValue = android.os.Process.myPid();
            }
            // A true result, meaning tid is a task of this pid, ends validation with 0.
            if (ProcTaskUtils.canAccessTask(ProcTaskUtils.cachedValue, tid)) {
                return 0;
            }
            if (ProcTaskUtils.cachedValue == -1) {
                ProcTaskUtils.cachedValue = android.os.Process.myPid();
            }
            msg = Strings.concat("this thread not belongs to this process!!!", " pid:", ProcTaskUtils.cachedValue, " tid:", tid);
            Log.w(LogUtils2.logTag("ThreadPriorityFunction"), msg);
            return -2;
        }
    }
}
