package com.sp.sdk.protect;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.SpObserverReRegisterMgr;
import com.sp.sdk.SpProtectManager;
import com.sp.sdk.SpServiceBinderMgr;
import com.sp.sdk.log.SdkLog;

import java.util.List;

public class SpProtectManagerImpl extends SpProtectManager {

    /** A first add (reAdd false) that the service takes is kept so it can be sent again after a service restart. */
    @Override
    public boolean doAddProtectList(boolean reAdd, int uid, int pid, String packageName, List<SpProtectRecord> records) {
        final ISpProtectManager b = SpServiceBinderMgr.getInstance().getProtectManager();
        if (b == null) {
            SdkLog.e("Cannot not get Super Process Service");
            return false;
        }
        boolean ret = false;
        try {
            ret = b.addProtectList(new SpCallerRecord(uid, pid, packageName), reAdd, records);
            if (!reAdd && ret) {
                SpObserverReRegisterMgr.getInstance().addProtectList(records);
            }
        } catch (Exception e) {
            SdkLog.e("addProtectList failed!", e);
        }
        return ret;
    }
}
