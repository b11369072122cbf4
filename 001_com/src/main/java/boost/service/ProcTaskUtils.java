/*
 * Tells whether /proc/<pid>/task/<tid> exists, meaning thread tid belongs to process pid. Disk
 * reads are allowed under StrictMode during the check, and any exception counts as not present.
 */
package boost.service;

import android.os.StrictMode;
import android.system.Os;
import android.system.OsConstants;

public abstract class ProcTaskUtils {
    public static int cachedValue = -1;

    public static boolean canAccessTask(int pid, int tid) {
        boolean access;
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            String path = Strings.concat("/proc/", pid, "/task/", tid);
            access = Os.access(path, OsConstants.F_OK);
        } catch (Exception e) {
            access = false;
        } finally {
            // Restoring the old policy in finally keeps the caller's StrictMode setting even when
            // access throws.
            StrictMode.setThreadPolicy(oldPolicy);
        }
        return access;
    }
}
