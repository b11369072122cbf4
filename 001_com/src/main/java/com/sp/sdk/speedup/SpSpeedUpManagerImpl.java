/*
 * Carries out the SpSpeedUpManager operations by forwarding each one to the speed-up binder
 * interface obtained from SpServiceBinderMgr. Every method fetches the binder afresh, wraps the
 * caller's uid, pid and package into a record, and makes one remote call. A missing binder or any
 * exception is logged and turned into a neutral result: 0, false or an empty array. For a speed-up
 * request the client callback is adapted into a misc observer, so the outcome arrives later
 * through onMiscCallBack rather than in the return value.
 */
package com.sp.sdk.speedup;

import android.os.Bundle;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.SpServiceBinderMgr;
import com.sp.sdk.SpSpeedUpManager;
import com.sp.sdk.log.SdkLog;
import com.sp.sdk.observer.ISpMiscObserver;
import com.sp.sdk.observer.SpMiscObserverStub;

/**
 * Super Process - Speed Up manager
 */
public class SpSpeedUpManagerImpl extends SpSpeedUpManager {

    @Override
    protected long doEvaluate(int pid, int uid, String pkg, String reason, Bundle extras) {
        // Fetched on each call instead of being kept in a field, so every request uses whatever
        // binder the manager holds at that moment.
        final ISpSpeedUpManager b = SpServiceBinderMgr.getInstance().getSpeedUpManager();
        if ( b == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return 0;
        }
        try {
            // SpCallerRecord takes uid before pid, the reverse of this method's parameter order.
            return b.evaluate(new SpCallerRecord(uid, pid, pkg), reason, extras);
        } catch (Exception e) {
            SdkLog.e("evaluate failed!", e);
        }
        return 0;
    }

    @Override
    public boolean doRemoveTask(int pid, int uid, String pkg,
            int removeTaskId, String removeTaskPkg, int flags) {
        final ISpSpeedUpManager b = SpServiceBinderMgr.getInstance().getSpeedUpManager();
        if ( b == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        try {
            return b.removeTask(new SpCallerRecord(uid, pid, pkg), removeTaskId, removeTaskPkg, flags);
        } catch (Exception e) {
            SdkLog.e("removeTask failed!", e);
        }
        return false;
    }

    @Override
    public int[] doRemoveTaskForApp(int pid, int uid, String pkg,
            int removeTaskId, String removeTaskPkg) {
        final ISpSpeedUpManager b = SpServiceBinderMgr.getInstance().getSpeedUpManager();
        if ( b == null) {
            SdkLog.e("Cannot not get Super Process Service");
            // A fresh empty array rather than null, so callers can iterate the result without a
            // null check.
            return new int[0];
        }
        try {
            return b.removeTaskForApp(new SpCallerRecord(uid, pid, pkg), removeTaskId, removeTaskPkg);
        } catch (Exception e) {
            SdkLog.e("removeTaskForApp failed!", e);
        }
        return new int[0];
    }

    @Override
    protected boolean doSpeedUp(int pid, int uid, String pkg,
            boolean removeTask, boolean includeLockedTasks, boolean includeVisibleApps,
            boolean includePerceptibleApps, boolean showResult,
            int[] excludedUserId, String[] excludedPkgNames,
            String reason, Bundle extras, Callback cb) {
        final ISpSpeedUpManager b = SpServiceBinderMgr.getInstance().getSpeedUpManager();
        if ( b == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        try {
            // Without a callback the record carries a null observer, and the request is still
            // sent.
            ISpMiscObserver _cb = null;
            if (cb != null) {
                _cb = new CallbackWrapper(cb);
            }
            // uid and pid are passed in the constructor's uid, pid parameter order, the same as
            // SpCallerRecord above.
            SpeedUpRequestRecord rec = new SpeedUpRequestRecord(
                    uid, pid, pkg, removeTask, includeLockedTasks, includeVisibleApps,
                    includePerceptibleApps, showResult, excludedUserId, excludedPkgNames,
                    reason, extras, _cb);
            b.speedUp(rec);
            // true only means the request was handed to the service; the reclaimed amount and the
            // removed tasks come back through the callback.
            return true;
        } catch (Exception e) {
            SdkLog.e("speedUp failed!", e);
        }
        return false;
    }

    /**
     * A non-static inner class that adapts the client's callback into a misc observer, which can
     * travel to the service as a binder.
     */
    private class CallbackWrapper extends SpMiscObserverStub {

        SpSpeedUpManager.Callback base;

        @Override
        public void onMiscCallBack(String type, Bundle extras) {
            // Other event types are ignored. For "speed_up" the Bundle should hold a "reclaimed"
            // long and a "remove_task_list" int array; if a key is missing, the Bundle getters
            // yield 0 or null.
            if ("speed_up".equals(type)) {
                base.onSpeedUpFinished(extras.getLong("reclaimed"), extras.getIntArray("remove_task_list"));
            }
        }

        private CallbackWrapper(SpSpeedUpManager.Callback base) {
            this.base = base;
        }
    }
}
