/*
 * Client-side facade that forwards calls to the super process through the ISpAms binder held by
 * SpServiceBinderMgr. Every method fetches that binder afresh, returns null or false when it is
 * missing, and catches any exception from the remote call, logging it and returning the same
 * default. Successful registrations are also recorded in SpObserverReRegisterMgr, and successful
 * unregistrations are removed from it. The reRegister entry points register without recording
 * again.
 */
package com.sp.sdk.ams;

import android.os.Bundle;

import com.sp.sdk.SpObserverReRegisterMgr;
import com.sp.sdk.SpServiceBinderMgr;
import com.sp.sdk.SuperSdk;
import com.sp.sdk.log.SdkLog;
import com.sp.sdk.observer.ISpActivityObserver;
import com.sp.sdk.observer.ISpMiscObserver;

public class SpAms implements ISpAms {

    private static class Instance {
        private static final SpAms INSTANCE = new SpAms();
    }

    public static SpAms getInstance() {
        return Instance.INSTANCE;
    }

    private SpAms() {
    }

    @Override
    public Bundle getBundle(String key) {
        // The binder is looked up on each call rather than cached here; null means the service
        // could not be obtained.
        ISpAms ams = SpServiceBinderMgr.getInstance().getAms();
        if (ams == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return null;
        }
        try {
            return ams.getBundle(key);
        } catch (Exception e) {
            SdkLog.e("getBundle failed!", e);
        }
        return null;
    }

    @Override
    public boolean isMonkeyTesting() {
        ISpAms ams = SpServiceBinderMgr.getInstance().getAms();
        if (ams == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        try {
            return ams.isMonkeyTesting();
        } catch (Exception e) {
            SdkLog.e("isMonkeyTesting failed!", e);
        }
        return false;
    }

    /**
     * With isReserve true the record step is skipped, so re-registering an observer does not
     * record it again in SpObserverReRegisterMgr. The record is made only when the remote call
     * returned true, and a false return covers both a refusal and a failed call.
     */
    private boolean doRegisterActivityObserver(boolean isReserve, String packageName, ISpActivityObserver observer) {
        ISpAms ams = SpServiceBinderMgr.getInstance().getAms();
        boolean ret = false;
        if (ams == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        try {
            ret = ams.registerActivityObserver(packageName, observer);
            if (!isReserve && ret) {
                SpObserverReRegisterMgr.getInstance().register(packageName, observer, null);
            }
        } catch (Exception e) {
            SdkLog.e("registerActivityObserver failed!", e);
        }
        return ret;
    }

    /**
     * Same flow as doRegisterActivityObserver, but for ISpMiscObserver and the remote
     * registerMiscObserver call.
     */
    private boolean doRregisterMiscObserver(boolean isReserve, String packageName, ISpMiscObserver observer) {
        ISpAms ams = SpServiceBinderMgr.getInstance().getAms();
        boolean ret = false;
        if (ams == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        try {
            ret = ams.registerMiscObserver(packageName, observer);
            if (!isReserve && ret) {
                SpObserverReRegisterMgr.getInstance().register(packageName, observer, null);
            }
        } catch (Exception e) {
            SdkLog.e("doRregisterMiscObserver failed!", e);
        }
        return ret;
    }

    public boolean reRegisterActivityObserver(String packageName, ISpActivityObserver observer) {
        return this.doRegisterActivityObserver(true, packageName, observer);
    }

    public boolean reRegisterMiscObserver(String packageName, ISpMiscObserver observer) {
        return this.doRregisterMiscObserver(true, packageName, observer);
    }

    /**
     * Uses the package name captured during SuperSdk init, which is null if init has not run yet;
     * registerMiscObserver below does the same.
     */
    public boolean registerActivityObserver(ISpActivityObserver observer) {
        return doRegisterActivityObserver(false, SuperSdk.getInstance().getModulePackageName(), observer);
    }

    public boolean registerMiscObserver(ISpMiscObserver observer) {
        return doRregisterMiscObserver(false, SuperSdk.getInstance().getModulePackageName(), observer);
    }

    @Override
    public boolean registerActivityObserver(String packageName, ISpActivityObserver observer) {
        return doRegisterActivityObserver(false, packageName, observer);
    }

    @Override
    public boolean registerMiscObserver(String packageName, ISpMiscObserver observer) {
        return doRregisterMiscObserver(false, packageName, observer);
    }

    @Override
    public boolean setBundle(String key, Bundle value) {
        ISpAms ams = SpServiceBinderMgr.getInstance().getAms();
        if (ams == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        try {
            return ams.setBundle(key, value);
        } catch (Exception e) {
            SdkLog.e("setBundle failed!", e);
        }
        return false;
    }

    @Override
    public void setGameSecen(String packageName, String gpDt, int one, int two, int three) {
        ISpAms ams = SpServiceBinderMgr.getInstance().getAms();
        if (ams == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return;
        }
        try {
            ams.setGameSecen(packageName, gpDt, one, two, three);
        } catch (Exception e) {
            SdkLog.e("setGameSecen failed!", e);
        }
    }

    @Override
    public boolean unregisterActivityObserver(ISpActivityObserver observer) {
        ISpAms ams = SpServiceBinderMgr.getInstance().getAms();
        boolean ret = false;
        if (ams == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        try {
            ret = ams.unregisterActivityObserver(observer);
            if (ret) {
                SpObserverReRegisterMgr.getInstance().unregister(observer);
            }
        } catch (Exception e) {
            SdkLog.e("registerActivityObserver failed!", e);
        }
        return ret;
    }

    @Override
    public boolean unregisterMiscObserver(ISpMiscObserver observer) {
        ISpAms ams = SpServiceBinderMgr.getInstance().getAms();
        boolean ret = false;
        if (ams == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        try {
            ret = ams.unregisterMiscObserver(observer);
            if (ret) {
                SpObserverReRegisterMgr.getInstance().unregister(observer);
            }
        } catch (Exception e) {
            SdkLog.e("unregisterMiscObserver failed!", e);
        }
        return ret;
    }
}
