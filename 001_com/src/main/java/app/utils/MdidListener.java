/*
 * Collects device identifiers through MdidSdkHelper. Construction initializes the SDK with this
 * object as the callback, and OnSupport stores the support flag and the three identifiers for the
 * getters to return.
 */
package app.utils;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IdSupplier;

public class MdidListener implements IIdentifierListener {

    private String oaid;
    private String vaid;
    private String aaid;
    private boolean supported;

    public MdidListener(Context context) {
        init(context);
    }

    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public String getAaid() {
        return aaid;
    }

    /**
     * Registers this object as the listener; the getters return null until OnSupport runs.
     */
    public void init(Context context) {
        long startTime = System.currentTimeMillis();
        initSdk(context);
        long endTime = System.currentTimeMillis();
    }

    public String getOaid() {
        return oaid;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier leaves the earlier values, including the support flag, unchanged.
        if (_supplier == null) {
            return;
        }
        supported = isSupport;
        oaid = _supplier.getOAID();
        vaid = _supplier.getVAID();
        aaid = _supplier.getAAID();
    }

    public String getVaid() {
        return vaid;
    }

    public boolean isSupported() {
        return supported;
    }
}
