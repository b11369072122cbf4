/*
 * Chooses, for each media request, which pooled PlayerHttpClient carries it (a data-network
 * client, an ext-WiFi client or the app's default client) together with a timeout and a retry
 * type, and openConnection hands that plan to the client's makeConnection. Clients live in three
 * static maps keyed by app id and are built lazily with kinds 0 (default), 1 (data net) and 2 (ext
 * WiFi). Each map is checked once without a lock and again under the class lock before a client is
 * created. The clear methods drop a data-net or ext-WiFi entry so that the next lookup builds a
 * fresh client. Keep-alive, the connection-change listener and preconnect all act on the default
 * client.
 */
package player.http;

import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.io.DataNetSocketFactory;
import com.vivo.popcorn.io.ExtWiFiSocketFactory;
import com.vivo.popcorn.io.NetworkStateInfo;
import com.vivo.popcorn.io.WiFiSniffer;
import com.vivo.popcorn.io.dns.VivoCustomDnsForPlayer;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;
import com.vivo.popcorn.proxy.RangeHeader;

import app.proxycache.ProxySettings;
import events.ConnectionChangedListener;
import player.log.ProxyLog;

import java.util.HashMap;
import java.util.Map;

/**
 * factory class, determines which http client is used for a request
 */
public class ClientFactory {

    private ClientFactory() {
    }


    /**
     * Builds the plan in two stages. The try block may pick the data-net client, but only when all
     * of these hold: the user switch is on, the global data-net setting is on, the url is the
     * playing url or the prepared url under preload config, a data network exists, WiFi is
     * connected and the custom DNS server is available. The finally block then tries ext WiFi if
     * no client was picked, and falls back to the default client last. A null app id yields null,
     * not a plan.
     */
    public static ConnectionResult resolveConnectionPlan(String appId, String url, boolean retry, RangeHeader.ByteRange range) {
        if (appId == null) {
            return null;
        }
        boolean useDataNet = false, useExtWifi = false;
        PlayerHttpClient okHttpClient = null;
        // Default timeout of 20000 ms; only the data-net branch below lowers it.
        long timeoutMillis = 20 * 1000;
        // -1 means the data-net switch was not chosen; 1 and 2 are set below.
        int retryType = -1;
        // settings may be null, which is why each branch tests it before reading any flag.
        ProxySettings settings = PlayerService.get(appId).settings().getSettings();
        try {
            if (NetworkStateInfo.getUserSwitch()) {
                if (settings != null && settings.isUseDataNetworkGlobal()) {
                    if ((NetworkStateInfo.getPlayingUrl() != null && url.equals(NetworkStateInfo.getPlayingUrl()))
                            || (NetworkStateInfo.getPreparePreloadConfig() && NetworkStateInfo.getPrepareUrl() != null
                            && url.equals(NetworkStateInfo.getPrepareUrl()))) {
                        ProxyLog.info("OkHttps", "okhttp makeConnection playing url : " + url + " , range : " + range + settings);
                        // Without a data network or a WiFi connection there is nothing to switch
                        // between, so the request only logs here and stays on the later paths.
                        if (!DataNetSocketFactory.isDataNetworkNotNull() || !NetworkUtils.isWifiConnected()) {
                            ProxyLog.debug("OkHttps", "okhttp makeConnection preload url : " + url + " , retry : " + retry + " , range : " + range);
                        } else {
                            if (VivoCustomDnsForPlayer.isDnsServerAvailable()) {
                                boolean weakNetwork = NetworkStateInfo.isWeakNetwork();
                                boolean apiWeakNetwork = NetworkStateInfo.isApiWeakNetwork();
                                ProxyLog.debug("OkHttps", "okhttp makeConnection hit data net work ? retry : " + retry + " , is weak network : " + weakNetwork + " , is api weak : " + apiWeakNetwork + " , range : " + range);
                                // Example: retry=true gives retryType 1; retry=false with a weak
                                // network gives retryType 2.
                                if (retry || weakNetwork || apiWeakNetwork) {
                                    useDataNet = true;
                                    if (retry) {
                                        retryType = 1;
                                    } else {
                                        retryType = 2;
                                    }
                                    // useDataNet stays true even when no client is taken here,
                                    // whether the per-app flag is off or the download-size limit
                                    // for this range is exceeded, so the plan can carry useDataNet
                                    // with an ext-WiFi or default client.
                                    if (settings.isUseDataNetwork() && !NetworkStateInfo.isDataNetworkDownloadSizeExceed(range)) {
                                        okHttpClient = getDataNetConnection(appId);
                                    }
                                } else {
                                    // With a good network the request stays on the current client
                                    // but gets a 6000 ms timeout when data net is enabled for the
                                    // app.
                                    if (settings.isUseDataNetwork()) {
                                        timeoutMillis = 6 * 1000;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ProxyLog.debug("OkHttps", "okhttp makeConnection playing setting in try: " + settings);
                }
            }
        } catch (Exception e) {
            ProxyLog.errorWithException("OkHttps", "okhttp makeConnection get data net work exception : " + url + " , retry : " + retry + " , range : " + range, e);
        } finally {
            // the ext wifi client is only tried when no data net client was taken
            if (okHttpClient == null) {
                ProxyLog.debug("OkHttps", "okhttp makeConnection playing setting in finally : " + settings);
                // Ext WiFi needs the global setting, the DNS server and an ext-WiFi network;
                // otherwise control goes straight to the default fallback.
                if (settings != null && settings.isUseExtWiFiGlobal()
                        && VivoCustomDnsForPlayer.isDnsServerAvailable()
                        && ExtWiFiSocketFactory.isExtWiFiNetworkNotNull()) {
                    // The sniff runs before the url checks, so it happens for every request that
                    // reaches this point.
                    WiFiSniffer.sniff(appId, url);
                    // Unlike the data-net branch, a prepared url matches here without the
                    // preload-config flag.
                    if ((NetworkStateInfo.getPlayingUrl() != null && url.equals(NetworkStateInfo.getPlayingUrl()))
                            || (NetworkStateInfo.getPrepareUrl() != null && url.equals(NetworkStateInfo.getPrepareUrl()))) {
                        ProxyLog.debug("OkHttps", "okhttp makeConnection ext wifi playing url : " + url + " , retry : " + retry + " , range : " + range);
                        if (NetworkStateInfo.isExtWifiGood()) {
                            useExtWifi = true;
                            if (settings.isUseExtWiFi()) {
                                okHttpClient = getExtWiFiConnection(appId);
                            }
                        }
                    } else {
                        ProxyLog.debug("OkHttps", "okhttp makeConnection ext wifi preload url : " + url + " , retry : " + retry + " , range : " + range);
                        // Urls that are neither playing nor prepared are split by range start at
                        // 524288 bytes. A start of 100000 asks isExtWifiGood, while a start of
                        // 600000 asks isUseExtWifi.
                        if (range.getStart() < 512 * 1024) {
                            if (NetworkStateInfo.isExtWifiGood()) {
                                useExtWifi = true;
                                if (settings.isUseExtWiFi()) {
                                    okHttpClient = getExtWiFiConnection(appId);
                                }
                            }
                        } else {
                            if (NetworkStateInfo.isUseExtWifi()) {
                                useExtWifi = true;
                                if (settings.isUseExtWiFi()) {
                                    okHttpClient = getExtWiFiConnection(appId);
                                }
                            }
                        }
                    }
                }
            }

            // Reached when nothing was picked, or when the picked getter returned null because its
            // network went away.
            if (okHttpClient == null) {
                okHttpClient = getDefaultConnection(appId);
            }
            // returns a plan even when an error was thrown above
            return new ConnectionResult(okHttpClient, appId, useDataNet, useExtWifi, timeoutMillis, retryType);
        }
    }

    /**
     * Opens a connection for the request on the client chosen for it
     *
     * @param request  http request
     * @param retry    try again or not
     * @return the opened connection
     */
    public static HttpConnection openConnection(HttpDataSpec request, boolean retry) {
        // The plan's client, timeout, network flags and retry type are passed straight to
        // makeConnection.
        ConnectionResult connectionResult = resolveConnectionPlan(request.appId(), request.url(), retry, request.range());
        return connectionResult.getConnection().makeConnection(request, connectionResult.getTimeoutMillis(), connectionResult.isUseDataNet(), connectionResult.isUseExtWifi(), connectionResult.getRetryType());
    }

    /**
     * Opens a connection for the request without retry. When gzip is not allowed the request asks
     * for the identity encoding, so byte ranges map one-to-one onto the stored file.
     */
    public static HttpConnection createConnection(HttpDataSpec request, boolean allowGzip) {
        // Only a disallowed gzip changes the headers; with gzip allowed the request is sent as
        // given.
        if (!allowGzip) {
            request.addHeader(new com.vivo.popcorn.io.ValuePair("Accept-Encoding", "identity"));
        }
        return openConnection(request, false);
    }

    /**
     * One default client (kind 0) per app id; neither clearAll nor clearDataNet removes entries
     * from this map.
     */
    private static Map<String, PlayerHttpClient> defaultPool = new HashMap<>();

    /**
     * Returns the default client of the app id, creating it on first use
     */
    public static PlayerHttpClient getDefaultConnection(String appId) {
        // The first read takes no lock, and the second read under the class lock keeps two threads
        // from both creating a client for the same app id.
        PlayerHttpClient okHttpClient = defaultPool.get(appId);
        ProxyLog.info("OkHttps", "okhttp get appId : " + appId);
        if (okHttpClient == null) {
            synchronized (ClientFactory.class) {
                okHttpClient = defaultPool.get(appId);
                if (okHttpClient == null) {
                    okHttpClient = new PlayerHttpClient(appId, 0);
                    defaultPool.put(appId, okHttpClient);
                }
            }
        }
        return okHttpClient;
    }

    /**
     * One ext-WiFi client (kind 2) per app id, removed by clearExtWiFi.
     */
    private static Map<String, PlayerHttpClient> extWifiPool = new HashMap<>();

    /**
     * Empties only the data-net pool. It locks on the map itself, not on the class lock the
     * getters use.
     */
    public static void clearAll() {
        synchronized (dataNetPool) {
            ProxyLog.info("OkHttps", "okhttp clearAllDataNetWork");
            dataNetPool.clear();
        }
    }

    public static void clearDataNet(String appId) {
        synchronized (dataNetPool) {
            ProxyLog.info("OkHttps", "okhttp clearDataNetWork appId : " + appId);
            dataNetPool.remove(appId);
        }
    }

    /**
     * When the data network is gone, the cached client is dropped and null is returned, so
     * resolveConnectionPlan falls back to ext WiFi or the default client.
     */
    private static PlayerHttpClient getDataNetConnection(String appId) {
        if (!DataNetSocketFactory.isDataNetworkNotNull()) {
            clearDataNet(appId);
            return null;
        }
        PlayerHttpClient okHttpClient = dataNetPool.get(appId);
        if (okHttpClient == null) {
            synchronized (ClientFactory.class) {
                okHttpClient = dataNetPool.get(appId);
                if (okHttpClient == null) {
                    okHttpClient = new PlayerHttpClient(appId, 1);
                    dataNetPool.put(appId, okHttpClient);
                }
            }
        }
        ProxyLog.info("OkHttps", "okhttp getDataNetWork appId : " + appId);
        return okHttpClient;
    }

    /**
     * One data-net client (kind 1) per app id, removed by clearDataNet and clearAll.
     */
    private static Map<String, PlayerHttpClient> dataNetPool = new HashMap<>();

    /**
     * Applies the flag through the default client, creating that client if it does not exist yet.
     */
    public static void setKeepAliveEnabled(String appId, HttpDataSource httpDataSource, boolean enable) {
        ProxyLog.debug("OkHttps", "okhttp set KeepAlive appId :" + appId + " , enable : " + enable);
        PlayerHttpClient defaultConnection = getDefaultConnection(appId);
        defaultConnection.applyConnectionFlag(httpDataSource, enable);
    }

    public static void addConnChangeListener(String appId, ConnectionChangedListener connectionStatusListener) {
        ProxyLog.debug("OkHttps", "okhttp add ConnChange Listener appId :" + appId);
        PlayerHttpClient mHttpClient = getDefaultConnection(appId);
        mHttpClient.setConnectionChangedListener(connectionStatusListener);
    }

    /**
     * Preconnects on the default client only; exceptions from preconnect2 reach the caller.
     */
    public static void preConnect(String appId, String url, String tag) throws Exception {
        ProxyLog.debug("OkHttps", "okhttp pre connect appId :" + appId + " , domain : " + tag);
        PlayerHttpClient defaultConnection = getDefaultConnection(appId);
        defaultConnection.preconnect2(url, tag);
    }

    public static void clearExtWiFi(String appId) {
        synchronized (extWifiPool) {
            ProxyLog.info("OkHttps", "okhttp clearExtWiFi appId : " + appId);
            extWifiPool.remove(appId);
        }
    }

    /**
     * Same lazy pattern as the data-net getter: a missing ext-WiFi network clears the cached entry
     * and returns null.
     */
    public static PlayerHttpClient getExtWiFiConnection(String appId) {
        if (!ExtWiFiSocketFactory.isExtWiFiNetworkNotNull()) {
            clearExtWiFi(appId);
            return null;
        }
        PlayerHttpClient okHttpClient = extWifiPool.get(appId);
        ProxyLog.info("OkHttps", "okhttp getExtWiFi appId : " + appId);
        if (okHttpClient == null) {
            synchronized (ClientFactory.class) {
                okHttpClient = extWifiPool.get(appId);
                if (okHttpClient == null) {
                    ProxyLog.info("OkHttps", "okhttp getExtWiFi , new  TYPE_SOCKET_FACTORY_EXT_WIFI , appId : " + appId + " , okHttpsExtWiFi size :" + extWifiPool.size());
                    okHttpClient = new PlayerHttpClient(appId, 2);
                    extWifiPool.put(appId, okHttpClient);
                }
            }
        }
        return okHttpClient;
    }
}
