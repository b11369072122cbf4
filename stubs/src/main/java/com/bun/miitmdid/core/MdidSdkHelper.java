// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): no id provider on this device. InitSdk tells
// the listener at once "not supported" with a supplier whose ids are "", and answers ErrorCode INIT_ERROR_DEVICE_NOSUPPORT.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IdSupplier;

public final class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() { }

    public static int InitSdk(Context context, boolean logEnable, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override public String getOAID() { return ""; }
                @Override public String getVAID() { return ""; }
                @Override public String getAAID() { return ""; }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
