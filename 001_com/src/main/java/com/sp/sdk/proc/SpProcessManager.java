/*
 * Lazily created singleton that re-sends a process observer registration to the service binder.
 * The nested holder class's static field is built only on the first getInstance call.
 */
package com.sp.sdk.proc;

import com.sp.sdk.SpServiceBinderMgr;
import com.sp.sdk.log.SdkLog;
import com.sp.sdk.observer.ISpProcessObserver;

import java.util.List;

/** Process observers of the service. */
public class SpProcessManager {

    private static class Instance {
        private static final SpProcessManager INSTANCE = new SpProcessManager();
    }

    public static SpProcessManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * The constructor is private so that the holder's instance is the only one.
     */
    private SpProcessManager() {
    }

    /** Registers again after a service restart; the observer is already recorded. */
    public boolean reRegisterProcessObserver(String packageName, ISpProcessObserver observer, List processes) {
        ISpProcessManager b = SpServiceBinderMgr.getInstance().getProcessManager();
        if (b == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        try {
            // The raw processes list is handed to the service unchanged, and nothing is recorded
            // here.
            return b.registerProcessObserver(packageName, observer, processes);
        } catch (Exception e) {
            SdkLog.e("registerProcessObserver failed!", e);
        }
        // False covers a missing binder, a thrown exception and a refusal by the service.
        return false;
    }
}
