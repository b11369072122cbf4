package com.vivo.mirafen.telephony;

import android.telephony.TelephonyCallback;

/**
 * 电话回调
 *
 */
public final class TelephonyCallbacks {
    /**
     * to TelephonyCallback
     * 转换TelephonyCallback
     * @param object 传入对象
     */
    public static TelephonyCallback toTelephonyCallback(Object object) {
        // A plain cast with no check; a non-TelephonyCallback argument throws ClassCastException
        // here.
        return (TelephonyCallback) object;
    }
}
