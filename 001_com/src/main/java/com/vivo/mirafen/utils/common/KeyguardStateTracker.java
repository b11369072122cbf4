/*
 * Tracks whether the device keyguard is locked and since when, as one process-wide instance built
 * on the first getInstance call. The constructor and isKeyguardLocked2 query KeyguardManager
 * through readKeyguardLockedStatus, and external callers can push state directly through
 * setKeyguardLocked. Every path funnels into setKeyguardLocked, which owns the lock timestamp and
 * the refresh flag. getLockedDuration reads that timestamp, and setRefreshBlocked lets callers
 * stop isKeyguardLocked2 from re-querying the system.
 */
package com.vivo.mirafen.utils.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.SystemClock;

import app.log.AppLog;

public class KeyguardStateTracker {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile KeyguardStateTracker instance;

    private boolean locked = false;
    private long lockedSinceMillis = 0;
    private Context context;
    private boolean needsRefresh = false;
    private boolean refreshBlocked = false;

    private KeyguardStateTracker(Context context) {
        this.context = context;
        readKeyguardLockedStatus(context);
    }

    /**
     * Only the context from the very first call is kept; later calls ignore their argument. If
     * that first context is null, no system query happens and the state starts as unlocked.
     */
    public static KeyguardStateTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyguardStateTracker.class) {
                if (instance == null) {
                    instance = new KeyguardStateTracker(context);
                }
            }
        }
        return instance;
    }

    private void readKeyguardLockedStatus(Context context) {
        try {
            if (context != null) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // Routed through setKeyguardLocked rather than assigning the field, so a
                // system-reported change also updates lockedSinceMillis and needsRefresh.
                setKeyguardLocked(km.isKeyguardLocked());
                AppLog.debugLegacy("HBKeyguardManager", "readKeyguardLockedStatus: isKeyguardLocked " + locked);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("HBKeyguardManager", "HBKeyguardManager: ", e);
        }
    }


    public long getLockedDuration() {
        if (locked) {
            // Uses elapsed realtime, which keeps running during deep sleep, so time asleep while
            // locked is counted.
            return SystemClock.elapsedRealtime() - lockedSinceMillis;
        } else {
            return 0;
        }
    }

    public boolean isKeyguardLocked2() {
        // 解锁后且未被阻止刷新时，重新读取系统锁屏状态
        if (!refreshBlocked && needsRefresh) {
            readKeyguardLockedStatus(context);
        }
        return locked;
    }

    public void setRefreshBlocked(boolean refreshBlocked) {
        this.refreshBlocked = refreshBlocked;
    }


    public void setKeyguardLocked(boolean locked) {
        // Only real transitions touch the timestamp, so repeated calls with true keep the first
        // lock time. Example: locked at elapsedRealtime 10000 and set true again at 20000, then
        // getLockedDuration at 25000 gives 15000, not 5000.
        if (this.locked != locked) {
            this.locked = locked;
            if (locked) {
                lockedSinceMillis = SystemClock.elapsedRealtime();
                needsRefresh = false;
            } else {
                lockedSinceMillis = 0;
                // Stays true for as long as the device is unlocked, so each isKeyguardLocked2 call
                // re-queries KeyguardManager until a lock transition clears it.
                needsRefresh = true;
            }
        }
        AppLog.debugLegacy("HBKeyguardManager", "setKeyguardLocked = " + this.locked);
    }
}
