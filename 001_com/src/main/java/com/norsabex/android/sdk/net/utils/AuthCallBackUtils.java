/*
 * Process-wide holder of one AuthCodeCallBack: code registers it with inject and later fetches it
 * through the shared instance that getInstance creates on first use.
 */
package com.norsabex.android.sdk.net.utils;

/**
 * 模拟单例双重锁,统一管理Callback
 */
public class AuthCallBackUtils {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AuthCallBackUtils mInstance = null;

    private AuthCodeCallBack authCodeCallBack;//返回的callback

    private AuthCallBackUtils() {
    }

    public static AuthCallBackUtils getInstance() {
        if (mInstance == null) {
            synchronized (AuthCallBackUtils.class) {
                if (mInstance == null) {
                    mInstance = new AuthCallBackUtils();
                }
            }
        }
        return mInstance;
    }

    public AuthCodeCallBack getAuthCodeCallBack() {
        return authCodeCallBack;
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public void inject(AuthCodeCallBack authCodeCallBack) {
        this.authCodeCallBack = authCodeCallBack;
    }
}
