/*
 * Looks up the "sps_rms" service once, caches its proxy and hands the same proxy back for every
 * service interface getter. Only the first lookup waits for the service, polling for a few
 * seconds; later lookups check once. A death recipient clears the cached proxy, so the next getter
 * call looks the service up again and watches the new binder.
 */
package com.sp.sdk;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.sp.sdk.ams.ISpAms;
import com.sp.sdk.log.SdkLog;
import com.sp.sdk.perfdata.ISpPerfDataManager;
import com.sp.sdk.proc.ISpProcessManager;
import com.sp.sdk.protect.ISpProtectManager;
import com.sp.sdk.reflect.ServiceManagerDelegate;
import com.sp.sdk.scene.ISpSceneEventManager;
import com.sp.sdk.scene.ISpSystemStateManager;
import com.sp.sdk.speedup.ISpSpeedUpManager;

public class SpServiceBinderMgr {

    private static class Instance {

        private static final SpServiceBinderMgr INSTANCE = new SpServiceBinderMgr();
    }

    public static SpServiceBinderMgr getInstance() {
        return Instance.INSTANCE;
    }

    private SpServiceBinderMgr() {

    }

    private volatile ISpServiceManager mRemote;

    /**
     * Set after the first lookup, whether it succeeded or gave up, so only that call ever blocks.
     */
    private boolean hasCheckServiceRetried = false;

    private boolean mDeathListening = false;

    /**
     * First call: a failed check sleeps 200 ms and tries again, and the loop gives up when the
     * count passes 20, after 21 checks and 20 sleeps, about four seconds of blocking. Returns null
     * if no binder has been found yet.
     */
    private ISpServiceManager getService() {
        IBinder binder;
        if (!hasCheckServiceRetried) {
            int count = 0;
            while (true) {
                binder = ServiceManagerDelegate.getInstance().checkService("sps_rms");
                if (binder != null) {
                    if (count > 0) {
                        SdkLog.e("check sps_rms successed, has retried count=" + count);
                    }
                    hasCheckServiceRetried = true;
                    break;
                } else {
                    SdkLog.e("check sps_rms failed, retried count=" + count);
                    count++;
                    if (count > 20) {
                        hasCheckServiceRetried = true;
                        SdkLog.e("check sps_rms finally failed, retried count=" + count);
                        break;
                    } else {
                        SystemClock.sleep(200);
                    }
                }
            }
        } else {
            binder = ServiceManagerDelegate.getInstance().checkService("sps_rms");
        }

        if (binder != null) {
            leakToDeathIfNeed(binder);
            mRemote = SpServiceStub.asInterface(binder);
        }
        return mRemote;
    }

    /**
     * The flag is set before linkToDeath and put back on RemoteException, so a failed link is
     * tried again on the next lookup while a live link is never added twice.
     */
    private void leakToDeathIfNeed(IBinder binder) {
        synchronized (this) {
            if (!mDeathListening) {
                mDeathListening = true;
                try {
                    binder.linkToDeath(mLinster, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    mDeathListening = false;
                }
            }
        }
    }

    /**
     * Each getter returns the single ISpServiceManager proxy, which is assignable to all of these
     * interfaces; all of them trigger a lookup while no proxy is cached.
     */
    public ISpAms getAms() {
        if (mRemote != null) {
            return mRemote;
        } else {
            return getService();
        }
    }

    public ISpPerfDataManager getPerfDataManager() {
        if (mRemote != null) {
            return mRemote;
        } else {
            return getService();
        }
    }

    public ISpProcessManager getProcessManager() {
        if (mRemote != null) {
            return mRemote;
        } else {
            return getService();
        }
    }

    public ISpProtectManager getProtectManager() {
        if (mRemote != null) {
            return mRemote;
        } else {
            return getService();
        }
    }

    public ISpSceneEventManager getSceneEventManager() {
        if (mRemote != null) {
            return mRemote;
        } else {
            return getService();
        }
    }

    public ISpSpeedUpManager getSpeedUpManager() {
        if (mRemote != null) {
            return mRemote;
        } else {
            return getService();
        }
    }

    public ISpSystemStateManager getSystemStateManager() {
        if (mRemote != null) {
            return mRemote;
        } else {
            return getService();
        }
    }

    private final DeathListener mLinster = new DeathListener();

    /**
     * Clearing both fields under the same lock used by leakToDeathIfNeed makes the next lookup
     * link the new binder.
     */
    private class DeathListener implements IBinder.DeathRecipient {
        @Override
        public void binderDied() {
            SdkLog.e("SpService has died");
            synchronized (SpServiceBinderMgr.this) {
                mDeathListening = false;
                mRemote = null;
            }
        }
    }


}
