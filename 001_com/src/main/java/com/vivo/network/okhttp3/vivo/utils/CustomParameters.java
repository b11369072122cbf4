/*
 * Mutable set of two feature switches, read and written through plain getters and setters: HTTP
 * DNS defaults to on and quick-app interception defaults to off.
 */
package com.vivo.network.okhttp3.vivo.utils;

public class CustomParameters {
    boolean mHttpDnsEnable = true;
    boolean mQuickAppInterceptEnable = false;

    public boolean getHttpDnsEnable() {
        return mHttpDnsEnable;
    }

    public boolean getQuickAppInterceptEnable() {
        return mQuickAppInterceptEnable;
    }

    public void setHttpDnsEnable(boolean enable) {
        mHttpDnsEnable = enable;
    }

    public void setQuickAppInterceptEnable(boolean enable) {
        mQuickAppInterceptEnable = enable;
    }
}
