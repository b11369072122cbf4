/*
 * Holds the video proxy cache's settings in final fields that the constructor fills once, so an
 * instance never changes afterwards. Cache sizes, timeouts, the port and the network switches all
 * arrive as positional arguments of one long constructor. The getters return the stored values,
 * and for objects the stored references, exactly as given; nothing is validated, defaulted or
 * derived here. Only part of the settings has a getter.
 */
package com.vivo.mediacache;

import android.content.Context;

import com.vivo.popcorn.export.settings.RangeFetchConfig;

import java.io.File;

/**
 * Settings of the video proxy cache, made once by VideoProxyCacheManager.Build and applied by
 * VideoProxyCacheManager.initConfig (cache sizes and root, network timeouts and switches).
 */
public class VideoCacheConfig {
    /**
     * Kept as given, so the config holds a reference to this context for as long as the config
     * itself lives.
     */
    private final Context mContext;
    /**
     * getCacheRoot returns this same File object, not a copy.
     */
    private final File mCacheRoot;
    /**
     * Stored apart from the played and not-played sizes below; nothing in this class relates or
     * checks the three against each other.
     */
    private final long mCacheSize;
    private final boolean mFlowControl;
    private final boolean mAutoClean;
    private final boolean mSupportRedirect;
    /**
     * Read and connect timeouts are separate ints with no range check, so zero or negative values
     * are stored as passed.
     */
    private final int mReadTimeOut;
    private final int mConnTimeOut;
    private final int mSocketTimeOut;
    private final long mExpiredTime;
    private final long mLimitBufferSize;
    private final int mPort;
    private final boolean mUseOkHttp;
    private final boolean mIgnoreHeader;
    private final boolean mMp4Enable;
    private final boolean mUseBlockingProxy;
    private final boolean mSupportHttp2;
    private final boolean mSupportProxy;
    private final boolean mSupportDnsResolveFailedRetry;
    /**
     * May be null; the constructor stores it without a check, and httpdnsAccountId returns it as
     * is.
     */
    private final String mHttpdnsAccountId;
    private final int mPingInterval;
    private final int mStreamWindowSize;
    private final boolean mSupportQuic;
    private final boolean mEvaluateNetworkSpeedEnable;
    /**
     * A shared reference: changes made to this RangeFetchConfig elsewhere show through
     * getRangeFetchConfig.
     */
    private final RangeFetchConfig mRangeFetchConfig;
    /**
     * Played and not-played sizes are independent longs; no sum or comparison with mCacheSize is
     * made here.
     */
    private final long mPlayedCacheSize;
    private final long mNotPlayedCacheSize;
    private final boolean mCacheMode;
    private final boolean mRetryWhenFailed;
    /**
     * Each network switch comes in a plain and a Global form, kept as independent booleans that
     * this class never combines.
     */
    private final boolean mUseDataNetwork;
    private final boolean mUseDataNetworkGlobal;
    private final boolean mUseExtWiFi;
    private final boolean mUseExtWiFiGlobal;

    /**
     * Thirty-three parameters, many of the same type, bound by position only. Swapping two
     * booleans or two longs still compiles and silently stores each value in the other's field, so
     * a change to the order must be matched in every caller.
     */
    public VideoCacheConfig(Context context, File cacheRoot, long cacheSize, boolean flowControl, boolean autoClean, boolean supportRedirect, int readTimeOut, int connTimeOut, int socketTimeOut, long expiredTime, long limitBufferSize, int port, boolean useOkHttp, boolean ignoreHeader, boolean mp4Enable, boolean useBlockingProxy, boolean supportHttp2, boolean supportProxy, boolean supportDnsResolveFailedRetry, String httpdnsAccountId, int pingInterval, int streamWindowSize, boolean supportQuic, boolean evaluateNetworkSpeedEnable, RangeFetchConfig rangeFetchConfig, long playedCacheSize, long notPlayedCacheSize, boolean cacheMode, boolean retryWhenFailed, boolean useDataNetwork, boolean useDataNetworkGlobal, boolean useExtWiFi, boolean useExtWiFiGlobal) {
        // Each argument is assigned to its field as passed, in parameter order, with no
        // validation.
        mContext = context;
        mCacheRoot = cacheRoot;
        mCacheSize = cacheSize;
        mFlowControl = flowControl;
        mAutoClean = autoClean;
        mSupportRedirect = supportRedirect;
        mReadTimeOut = readTimeOut;
        mConnTimeOut = connTimeOut;
        mSocketTimeOut = socketTimeOut;
        mExpiredTime = expiredTime;
        mLimitBufferSize = limitBufferSize;
        mPort = port;
        mUseOkHttp = useOkHttp;
        mIgnoreHeader = ignoreHeader;
        mMp4Enable = mp4Enable;
        mUseBlockingProxy = useBlockingProxy;
        mSupportHttp2 = supportHttp2;
        mSupportProxy = supportProxy;
        mSupportDnsResolveFailedRetry = supportDnsResolveFailedRetry;
        mHttpdnsAccountId = httpdnsAccountId;
        mPingInterval = pingInterval;
        mStreamWindowSize = streamWindowSize;
        mSupportQuic = supportQuic;
        mEvaluateNetworkSpeedEnable = evaluateNetworkSpeedEnable;
        mRangeFetchConfig = rangeFetchConfig;
        mPlayedCacheSize = playedCacheSize;
        mNotPlayedCacheSize = notPlayedCacheSize;
        mCacheMode = cacheMode;
        mRetryWhenFailed = retryWhenFailed;
        mUseDataNetwork = useDataNetwork;
        mUseDataNetworkGlobal = useDataNetworkGlobal;
        mUseExtWiFi = useExtWiFi;
        mUseExtWiFiGlobal = useExtWiFiGlobal;
    }

    /**
     * Returns the context reference held since construction.
     */
    public Context getContext() {
        return mContext;
    }

    public File getCacheRoot() {
        return mCacheRoot;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public int getConnTimeOut() {
        return mConnTimeOut;
    }

    public long getExpiredTime() {
        return mExpiredTime;
    }

    public long getLimitBufferSize() {
        return mLimitBufferSize;
    }

    /**
     * Boolean switches are exposed without a get prefix but are plain reads of the stored flag.
     */
    public boolean supportHttp2() {
        return mSupportHttp2;
    }

    public boolean supportProxy() {
        return mSupportProxy;
    }

    public boolean supportDnsResolveFailedRetry() {
        return mSupportDnsResolveFailedRetry;
    }

    /**
     * Returns the stored account id unchanged, including null when none was passed.
     */
    public String httpdnsAccountId() {
        return mHttpdnsAccountId;
    }

    public int getPingInterval() {
        return mPingInterval;
    }

    public int getStreamWindowSize() {
        return mStreamWindowSize;
    }

    public boolean supportQuic() {
        return mSupportQuic;
    }

    public boolean isEvaluateNetworkSpeedEnabled() {
        return mEvaluateNetworkSpeedEnable;
    }

    public RangeFetchConfig getRangeFetchConfig() {
        return mRangeFetchConfig;
    }

    public long getPlayedCacheSize() {
        return mPlayedCacheSize;
    }

    public long getNotPlayedCacheSize() {
        return mNotPlayedCacheSize;
    }

    /**
     * Despite the get prefix and its name, this returns a boolean read straight from mCacheMode.
     */
    public boolean getCacheMode() {
        return mCacheMode;
    }

    public boolean retryWhenFailed() {
        return mRetryWhenFailed;
    }

    /**
     * Reads only the plain switch. The Global form has its own getter, so a caller needing both
     * must ask for each.
     */
    public boolean useDataNetwork() {
        return mUseDataNetwork;
    }

    public boolean useDataNetworkGlobal() {
        return mUseDataNetworkGlobal;
    }

    /**
     * The Wi-Fi pair follows the same pattern: plain and Global are separate reads with no
     * combined answer.
     */
    public boolean useExtWiFi() {
        return mUseExtWiFi;
    }

    public boolean useExtWiFiGlobal() {
        return mUseExtWiFiGlobal;
    }
}
