/*
 * Registers system-state observers with the service through one shared routine. A first
 * registration uses SuperSdk's module package name and, if the service accepts it, hands a copy of
 * the records to SpObserverReRegisterMgr. The re-register path passes isReserve true so nothing is
 * recorded twice.
 */
package com.sp.sdk.scene;

import com.sp.sdk.SpObserverReRegisterMgr;
import com.sp.sdk.SpServiceBinderMgr;
import com.sp.sdk.SpSystemStateManager;
import com.sp.sdk.SuperSdk;
import com.sp.sdk.log.SdkLog;
import com.sp.sdk.scene.observer.ISpSystemStateObserver;

import java.util.ArrayList;
import java.util.List;

public class SpSystemStateManagerImpl extends SpSystemStateManager {

    private static boolean doRegister(boolean isReserve, String packageName, ISpSystemStateObserver observer,
            List<SystemStateRecord> records) {
        ISpSystemStateManager b = SpServiceBinderMgr.getInstance().getSystemStateManager();
        if (b == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        // This stays false if the call throws, so a failed call is never recorded.
        boolean ret = false;
        try {
            ret = b.registerSystemStateObserver(packageName, observer, records);
            if (!isReserve && ret) {
                // The records are copied so that later changes to the caller's list do not alter
                // what is sent again.
                SpObserverReRegisterMgr.getInstance().register(packageName, observer, new ArrayList<>(records));
            }
        } catch (Exception e) {
            SdkLog.e("registerSystemStateObserver failed!", e);
        }
        return ret;
    }

    public static boolean reRegisterSystemStateObserver(String packageName, ISpSystemStateObserver observer,
            ArrayList records) {
        // The raw ArrayList passes unchecked into the typed records parameter.
        return doRegister(true, packageName, observer, records);
    }

    @Override
    public boolean registerObserver(ISpSystemStateObserver observer, List<SystemStateRecord> records) {
        return doRegister(false, SuperSdk.getInstance().getModulePackageName(), observer, records);
    }
}
