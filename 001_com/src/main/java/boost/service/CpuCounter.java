/*
 * Counts CPU cores once, when the class loads, by listing the sysfs entries that CpuDirFilter
 * accepts. The rate limiters use the count as max(5, cpuCount), so a failed count of -1 still
 * gives them a limit of 5.
 */
package boost.service;

import android.util.Log;

import java.io.File;

public abstract class CpuCounter {
    public static final int cpuCount;

    static {
        int result = -1;
        try {
            // The sysfs directory that lists one cpuN entry per core.
            final String dirPath = "/sys/devices/system/cpu/";
            File[] files = new File(dirPath).listFiles(new CpuDirFilter());
            // listFiles returns null when the path cannot be read as a directory, and then the
            // count stays -1.
            if (files != null) {
                result = files.length;
            }
        } catch (Exception e) {
            Log.e(LogUtils2.logTag("CpuInfoUtils"), "getCpuNum failed!!!", e);
        }
        cpuCount = result;
    }
}
