/*
 * Wraps uid, pid and package into an SpCallerRecord and asks the binder held by
 * SpServiceBinderMgr. Both methods return 0 when the binder is missing or the call throws, so 0
 * cannot be told apart from a real zero reading.
 */
package com.sp.sdk.perfdata;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.SpPerfDataManager;
import com.sp.sdk.SpServiceBinderMgr;
import com.sp.sdk.log.SdkLog;

import java.util.List;

public class SpPerfDataManagerImpl extends SpPerfDataManager {

    @Override
    protected long doAcquireAvailableMemory(int uid, int pid, String packageName) {
        // The binder is looked up on each call, and a null result skips the call.
        final ISpPerfDataManager b = SpServiceBinderMgr.getInstance().getPerfDataManager();
        if (b == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return 0;
        }
        try {
            return b.acquireAvailableMemory(new SpCallerRecord(uid, pid, packageName));
        } catch (Exception e) {
            SdkLog.e("acquireAvailableMemory failed!", e);
        }
        return 0;
    }

    @Override
    protected long doAcquireCameraMemoryUsage(int uid, int pid, String packageName, List<String> packageNames) {
        final ISpPerfDataManager b = SpServiceBinderMgr.getInstance().getPerfDataManager();
        if (b == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return 0;
        }
        try {
            return b.acquireCameraMemoryUsage(new SpCallerRecord(uid, pid, packageName), packageNames);
        } catch (Exception e) {
            SdkLog.e("acquireCameraMemoryUsage failed!", e);
        }
        return 0;
    }
}
