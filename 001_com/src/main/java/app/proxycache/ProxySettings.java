/*
 * Holds mutable network and download options for the proxy: timeouts, retry count, allowed network
 * types, HTTP/2, DNS and proxy flags, and an optional RangeFetchConfig. When that config turns
 * range fetching on, it supplies the read and connect timeouts in place of the defaults. Its block
 * size can also raise the download block size. Setters other than setDownloadBlockSize return the
 * same object for chaining, and toString prints the effective values.
 */
package app.proxycache;

import androidx.annotation.NonNull;

import com.vivo.popcorn.export.settings.RangeFetchConfig;

public class ProxySettings {
    /**
     * Both default timeouts start at 0 and change only through setTimeouts with positive values.
     */
    private long defaultReadTimeout;
    private long defaultConnTimeout;
    private String userAgent;
    private int maxRetry;
    private boolean allowSegment;
    private boolean strictMode;
    private boolean followRedirect;
    private boolean useExtWiFi;
    private boolean useExtWiFiGlobal;
    private boolean useDataNetwork;
    private boolean useDataNetworkGlobal;
    private boolean allowPartial;
    /**
     * 256 KiB = 262,144 bytes. This is also the floor used by getDownloadBlockSize when no
     * RangeFetchConfig is set.
     */
    private int downloadBlockSize = 1024 * 256;
    private boolean async;
    private boolean debug;
    private int priority;
    private boolean enableCache;
    private RangeFetchConfig rangeFetchConfig;
    private boolean supportHttp2;
    private int pingInterval;
    private int streamWindowSize;
    private boolean supportDnsResolveFailedRetry;
    private String httpdnsAccountId;
    private boolean supportProxy;
    private boolean retryWhenFailed;
    private boolean evaluateNetworkSpeedEnable;

    public void setDownloadBlockSize(int downloadBlockSize) {
        this.downloadBlockSize = downloadBlockSize;
    }

    public ProxySettings setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    /**
     * Non-positive arguments leave the current value. For example, setTimeouts(0, 5000) keeps the
     * read timeout and sets the connect timeout to 5000.
     */
    public ProxySettings setTimeouts(long readTimeout, long connTimeout) {
        if (readTimeout > 0) {
            defaultReadTimeout = readTimeout;
        }
        if (connTimeout > 0) {
            defaultConnTimeout = connTimeout;
        }
        return this;
    }

    public ProxySettings setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ProxySettings setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public ProxySettings setAllowPartial(boolean allowPartial) {
        this.allowPartial = allowPartial;
        return this;
    }

    public ProxySettings setUseDataNetwork(boolean useDataNetwork) {
        this.useDataNetwork = useDataNetwork;
        return this;
    }

    public ProxySettings setUseExtWiFi(boolean useExtWiFi) {
        this.useExtWiFi = useExtWiFi;
        return this;
    }

    public ProxySettings setUseExtWiFiGlobal(boolean useExtWiFiGlobal) {
        this.useExtWiFiGlobal = useExtWiFiGlobal;
        return this;
    }

    public ProxySettings setUseDataNetworkGlobal(boolean useDataNetworkGlobal) {
        this.useDataNetworkGlobal = useDataNetworkGlobal;
        return this;
    }

    public ProxySettings setRangeFetchConfig(RangeFetchConfig rangeFetchConfig) {
        this.rangeFetchConfig = rangeFetchConfig;
        return this;
    }

    public ProxySettings setSupportHttp2(boolean supportHttp2) {
        this.supportHttp2 = supportHttp2;
        return this;
    }

    public ProxySettings setPingInterval(int pingInterval) {
        this.pingInterval = pingInterval;
        return this;
    }

    public ProxySettings setStreamWindowSize(int streamWindowSize) {
        this.streamWindowSize = streamWindowSize;
        return this;
    }

    public ProxySettings setSupportDnsResolveFailedRetry(boolean supportDnsResolveFailedRetry) {
        this.supportDnsResolveFailedRetry = supportDnsResolveFailedRetry;
        return this;
    }

    public ProxySettings setHttpdnsAccountId(String httpdnsAccountId) {
        this.httpdnsAccountId = httpdnsAccountId;
        return this;
    }

    public ProxySettings setSupportProxy(boolean supportProxy) {
        this.supportProxy = supportProxy;
        return this;
    }

    public ProxySettings setRetryWhenFailed(boolean retryWhenFailed) {
        this.retryWhenFailed = retryWhenFailed;
        return this;
    }

    public ProxySettings setEvaluateNetworkSpeedEnable(boolean evaluateNetworkSpeedEnable) {
        this.evaluateNetworkSpeedEnable = evaluateNetworkSpeedEnable;
        return this;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public ProxySettings setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
        return this;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isUseDataNetwork() {
        return useDataNetwork;
    }

    public boolean isUseExtWiFi() {
        return useExtWiFi;
    }

    public ProxySettings setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isAllowPartial() {
        return allowPartial;
    }

    public boolean isAllowSegment() {
        return allowSegment;
    }

    public boolean isUseExtWiFiGlobal() {
        return useExtWiFiGlobal;
    }

    public boolean isUseDataNetworkGlobal() {
        return useDataNetworkGlobal;
    }

    public int getPriority() {
        return priority;
    }

    public ProxySettings setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
        return this;
    }

    public ProxySettings setAllowSegment(boolean allowSegment) {
        this.allowSegment = allowSegment;
        return this;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    public ProxySettings setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public ProxySettings setAsync(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * With range fetching on, the config's read timeout wins even if setTimeouts was called;
     * otherwise the default is returned.
     */
    public long getReadTimeout() {
        if (isUseRangeFetch()) {
            return rangeFetchConfig.readTimeOut();
        }
        return defaultReadTimeout;
    }

    /**
     * Needs both a config and that config's own switch. A config that is present but switched off
     * leaves the default timeouts in effect.
     */
    public boolean isUseRangeFetch() {
        return rangeFetchConfig != null && rangeFetchConfig.useRangeFetcher();
    }

    /**
     * Follows the same rule as getReadTimeout, for the connect timeout.
     */
    public long getConnTimeout() {
        if (isUseRangeFetch()) {
            return rangeFetchConfig.connTimeout();
        }
        return defaultConnTimeout;
    }

    public int getDownloadBlockSize() {
        // Returns the larger of the local value and the config's block size, or 262,144 when there
        // is no config, so a smaller setting never lowers it. For example, local 65,536 with no
        // config gives 262,144, and a config block of 1,048,576 gives 1,048,576. The config's size
        // counts even when range fetching is switched off.
        return Math.max(downloadBlockSize, rangeFetchConfig != null ? rangeFetchConfig.getDownloadBlockSize() : 1024 * 256);
    }

    @NonNull
    @Override
    public String toString() {
        // Timeouts and block size are read through their getters, so the text shows the values
        // after range-fetch overrides rather than the raw fields.
        return "  setting : " +
                "readTimeout : " + getReadTimeout() +
                " , connTimeout : " + getConnTimeout() +
                " , useExtWiFi : " + useExtWiFi +
                " , useExtWiFiGlobal : " + isUseExtWiFiGlobal() +
                " , useDataNetwork : " + useDataNetwork +
                " , useDataNetworkGlobal : " + useDataNetworkGlobal +
                " , useRangeFetch : " + isUseRangeFetch() +
                " , downloadBlockSize : " + getDownloadBlockSize();
    }
}
