/*
 * Fills in the caller's own uid, pid and module package name for each memory query and hands the
 * work to abstract methods that subclasses implement.
 */
package com.sp.sdk;

import java.util.List;

public abstract class SpPerfDataManager {

    public long acquireAvailableMemory() {
        return doAcquireAvailableMemory(android.os.Process.myUid(), android.os.Process.myPid(),
                SuperSdk.getInstance().getModulePackageName());
    }

    public long acquireCameraMemoryUsage(List<String> packageNames) {
        return doAcquireCameraMemoryUsage(android.os.Process.myUid(), android.os.Process.myPid(),
                SuperSdk.getInstance().getModulePackageName(), packageNames);
    }

    protected abstract long doAcquireAvailableMemory(int uid, int pid, String packageName);

    protected abstract long doAcquireCameraMemoryUsage(int uid, int pid, String packageName, List<String> packageNames);
}
