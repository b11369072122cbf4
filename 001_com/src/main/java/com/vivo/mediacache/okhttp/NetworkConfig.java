/*
 * Bundles network settings (timeouts, certificate handling, HTTP/2, proxy, DNS retry, an account
 * id, ping interval and stream window size) that OkHttpManager reads when it builds clients and
 * request controls. Every instance field is final and set only by the constructor, so a config
 * cannot change once built. The private-info capture flag is the exception: it is static and
 * mutable, shared by the whole process regardless of which instance is in use.
 */
package com.vivo.mediacache.okhttp;

public class NetworkConfig {

    /**
     * Defaults to false, and a call to the static setter changes the value seen by every reader in
     * the process, not by one config.
     */
    private static boolean mCapturePrivateInfoEnable = false;
    private final int mReadTimeOut;
    private final int mConnTimeOut;

    private final boolean mIgnoreCert;

    private final boolean mSupportHttp2;
    private final boolean mSupportProxy;
    private final boolean mSupportDnsResolveFailedRetry;
    private final String mHttpdnsAccountId;
    private final int mPingInterval;
    private final int mStreamWindowSize;

    /**
     * Arguments are stored exactly as given with no range or null checks, so zero or negative
     * values reach the client factory unchanged.
     */
    public NetworkConfig(int readTimeOut, int connTimeOut, boolean ignoreCert,
                         boolean supportHttp2, boolean supportProxy,
                         boolean supportDnsResolveFailedRetry, String httpdnsAccountId,
                         int pingInterval, int streamWindowSize) {
        mReadTimeOut = readTimeOut;
        mConnTimeOut = connTimeOut;
        mIgnoreCert = ignoreCert;
        mSupportHttp2 = supportHttp2;
        mSupportProxy = supportProxy;
        mSupportDnsResolveFailedRetry = supportDnsResolveFailedRetry;
        mHttpdnsAccountId = httpdnsAccountId;
        mPingInterval = pingInterval;
        mStreamWindowSize = streamWindowSize;
    }

    public static boolean isCapturePrivateInfoEnable() {
        return mCapturePrivateInfoEnable;
    }

    public static void setCapturePrivateInfoEnable(boolean capturePrivateInfoEnable) {
        mCapturePrivateInfoEnable = capturePrivateInfoEnable;
    }

    public int getConnTimeOut() {
        return mConnTimeOut;
    }

    public int getPingInterval() {
        return mPingInterval;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public int getStreamWindowSize() {
        return mStreamWindowSize;
    }

    public String httpdnsAccountId() {
        return mHttpdnsAccountId;
    }

    public boolean ignoreCert() {
        return mIgnoreCert;
    }

    public boolean supportDnsResolveFailedRetry() {
        return mSupportDnsResolveFailedRetry;
    }

    public boolean supportHttp2() {
        return mSupportHttp2;
    }

    public boolean supportProxy() {
        return mSupportProxy;
    }
}
