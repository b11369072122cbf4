package com.sp.sdk;

import android.os.IBinder;
import android.os.IInterface;

import com.sp.sdk.log.SdkLog;

/**
 * Turns the "sps_rms" binder into the service interface. Only a service living in this process
 * can be used: the remote protocol of the system's super process service is not part of this host.
 */
public final class SpServiceStub {
    public static final String DESCRIPTOR = "com.sp.sdk.ISpServiceManager";

    private SpServiceStub() {
    }

    public static ISpServiceManager asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ISpServiceManager) {
            return (ISpServiceManager) local;
        }
        SdkLog.e("sps_rms is a remote service; no protocol for it in this host");
        return null;
    }
}
