/*
 * Builds and runs the HTTP connections the player uses to fetch media ranges. The constructor
 * makes one base client, which can be bound to a data-network or extended Wi-Fi socket factory.
 * For each request hop, createClient derives a client from it that takes the app's current
 * settings, proxy choice and event listener while sharing the base client's connection pool.
 * makeConnection builds each request, follows redirects by hand, attaches a reporting callback and
 * wraps the final call and response in an HttpConnection. On failure it resets data-network or
 * extended Wi-Fi state, then rethrows. The remaining methods set keep-alive on a connection, watch
 * the shared pool and pre-open connections.
 */
package player.http;

import android.text.TextUtils;

import com.vivo.mediabase.proxy.ProxyInfoManager;
import com.vivo.mediabase.report.ReportConstants;
import com.vivo.mediabase.report.ReportManager;
import com.vivo.mediabase.utils.JsonParserUtils;
import com.vivo.network.okhttp3.Authenticator;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.ConnectionPool;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Protocol;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.Route;
import com.vivo.network.okhttp3.internal.Util;
import com.vivo.network.okhttp3.vivo.httpdns.VivoHttpHostResolver;
import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;
import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.player.scene.SceneUtil;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.io.DataNetSocketFactory;
import com.vivo.popcorn.io.ExtWiFiSocketFactory;
import com.vivo.popcorn.io.MediaSource2;
import com.vivo.popcorn.io.NetworkStateInfo;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.dns.DnsMonitorForPlayer;
import com.vivo.popcorn.io.dns.VivoCustomDnsForPlayer;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import app.media.http.ContentRangeUtils;
import app.proxycache.ProxySettings;
import events.ConnectionChangedListener;
import events.PlayListeners;
import lombok.SneakyThrows;
import network.CronetManager;
import player.log.ProxyLog;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerHttpClient {
    /**
     * Base client built once in the constructor. Its socket factory tells the other methods which
     * network this instance routes over, and its pool is shared by every client derived from it.
     */
    private OkHttpClient okHttpClient;
    /**
     * Key for the PlayerService and ReportManager lookups. Settings and listeners are fetched
     * through it on every connection, so a settings change applies from the next connection on.
     */
    private String appId;

    /**
     * Any socketFactoryType other than 1 or 2, or a factory creation that returns null, leaves the
     * default socket factory and DNS in place.
     */
    PlayerHttpClient(String appId, int socketFactoryType) {
        this.appId = appId;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        // Automatic redirects are off because makeConnection follows 3xx responses itself,
        // counting hops and closing each one.
        builder.followRedirects(false);
        builder.followSslRedirects(false);

        // Keeps up to 50 idle connections, each for up to 300 seconds before it is evicted.
        ConnectionPool pool = new ConnectionPool(50, 300, TimeUnit.SECONDS);
        builder.connectionPool(pool);
        // 1: route over the data network, 2: route over the extended Wi-Fi
        if (socketFactoryType == 1) {
            SocketFactory socketFactory = DataNetSocketFactory.createSocket();
            if (socketFactory != null) {
                builder.socketFactory(socketFactory);
                if (NetworkStateInfo.getHttpDnsConfig()) {
                    // Host lookups go through the same socket factory, so name resolution travels
                    // over the same network as the sockets. Without the httpdns config the default
                    // resolver is used.
                    builder.dns(host -> lookUpDataNetwork(socketFactory, host));
                }
            }
        } else if (socketFactoryType == 2){
            SocketFactory socketFactory = ExtWiFiSocketFactory.createSocket();
            if (socketFactory != null) {
                builder.socketFactory(socketFactory);
                if (NetworkStateInfo.getHttpDnsConfig()) {
                    builder.dns(host -> lookUpExtWiFi(socketFactory, host));
                }
            }
        }

        ProxyLog.info("OkHttps", "okhttp init appId : " + appId + " , socketFactoryType : " + socketFactoryType);
        this.okHttpClient = builder.build();
    }

    /**
     * Derived via newBuilder, so the base client's pool, socket factory and DNS carry over, while
     * timeouts, protocols, proxy and listener come from the current settings. Called once per
     * request hop and by preconnect2.
     */
    private OkHttpClient createClient(final String url) {
        final ProxySettings settings = PlayerService.get(appId).settings().getSettings();
        final PlayListeners listeners = PlayerService.get(appId).listeners().getEventListener();
        VivoHttpHostResolver.setAliAccountID(settings.getUserAgent());
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // A fresh listener per client ties its connection events to this url.
        builder.eventListener(new ConnectionEventListener(url, listeners));
        builder.readTimeout(settings.getReadTimeout(), TimeUnit.MILLISECONDS);
        builder.connectTimeout(settings.getConnTimeout(), TimeUnit.MILLISECONDS);

        // The engine is attached only when both checks pass. makeConnection switches a call to it
        // only for QUIC hosts.
        if (CronetManager.getInstance().isInitialized() && CronetManager.getInstance().getEngine() != null) {
            builder.setCronetEngine(CronetManager.getInstance().getEngine());
        }

        if (settings.isFollowRedirect()) {
            builder.pingInterval(settings.getPriority(), TimeUnit.MILLISECONDS);
            builder.streamWindowSize(settings.getMaxRetry());
        }

        // When isFollowRedirect is true, HTTP/2 is offered before HTTP/1.1 and the two tuning
        // calls above apply; otherwise the client speaks only HTTP/1.1.
        builder.protocols(settings.isFollowRedirect()  ? Util.immutableList(Protocol.HTTP_2, Protocol.HTTP_1_1): Util.immutableList(Protocol.HTTP_1_1));
        // Clients bound to the data network or extended Wi-Fi never use a proxy. Otherwise a proxy
        // is bypassed when strict mode is off and the url needs none. In strict mode with no proxy
        // needed, neither branch runs and the builder keeps the proxy setting it inherited.
        if (DataNetSocketFactory.isDataNetworkSocketFactory(okHttpClient != null ? okHttpClient.socketFactory() : null)) {
            builder.proxy(Proxy.NO_PROXY);
        } else if (ExtWiFiSocketFactory.isExtWiFiNetworkSocketFactory(okHttpClient != null ? okHttpClient.socketFactory() : null)) {
            builder.proxy(Proxy.NO_PROXY);
        } else {
            if (!settings.isStrictMode() && !ProxyInfoManager.getInstance().shouldUseProxy(url)) {
                builder.proxy(Proxy.NO_PROXY);
            }
            if (ProxyInfoManager.getInstance().shouldUseProxy(url)) {
                builder.proxy(ProxyInfoManager.getInstance().getProxy());
                // Answers a proxy challenge by repeating the request with auth info looked up for
                // the url this client was built for.
                builder.proxyAuthenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) {
                        return response.request().newBuilder().header("Proxy-Authorization", ProxyInfoManager.getInstance().getProxyAuthInfo(url)).build();
                    }
                });
            }
        }
        builder.capturePrivateInfoEnable(settings.isAllowSegment());
        return builder.build();
    }

    /**
     * Each call builds a new resolver and monitor and resolves the host through the given socket
     * factory. lookUpExtWiFi does the same; the two differ only in which factory the constructor
     * passes.
     */
    private static List<InetAddress> lookUpDataNetwork(SocketFactory socketFactory, String host) {
        VivoCustomDnsForPlayer customDnsForPlayer = new VivoCustomDnsForPlayer();
        return customDnsForPlayer.lookUp(host, new DnsMonitorForPlayer(), socketFactory);
    }

    private static List<InetAddress> lookUpExtWiFi(SocketFactory socketFactory, String host) {
        VivoCustomDnsForPlayer customDnsForPlayer = new VivoCustomDnsForPlayer();
        return customDnsForPlayer.lookUp(host, new DnsMonitorForPlayer(), socketFactory);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * SneakyThrows lets the caught exception be rethrown below without a throws clause. Each hop
     * builds a new client and request, so a redirect picks up current settings and a proxy
     * decision for the new url. The returned HttpConnection holds the last call and its response.
     * isDataOnly, isExtWiFiOnly and reason feed only logging and the report; the network actually
     * used comes from the base client's socket factory.
     */
    @SneakyThrows
    public HttpConnection makeConnection(HttpDataSpec dataSpec, long reserveReadBytes, boolean isDataOnly, boolean isExtWiFiOnly, int reason) {
        if (PlaySDKConfig.getInstance().isDebug()) {
            ProxyLog.debug("OkHttps", "makeConnection start url : " + dataSpec.url() + " , range:" + dataSpec.range() + " , hitUseDataNetwork : " + isDataOnly + " , hitExtWiFi : " + isExtWiFiOnly);
        }
        int count = 0;
        OkHttpClient client = null;
        Request request = null;
        Response response = null;
        Call dataCall = null;
        Exception exception = null;
        ProxySettings settings = PlayerService.get(appId).settings().getSettings();
        PlayListeners listeners = PlayerService.get(appId).listeners().getEventListener();
        // Query params are merged into the url once. Redirect targets later replace the url as a
        // whole.
        String url = ContentRangeUtils.appendQueryParams(dataSpec.url(), dataSpec.params());
        // These two flags describe this instance's network and are reported as useDataNetwork and
        // useExtWiFi. The caller's flags are reported as hitUseDataNetwork and hitExtWiFi.
        boolean hitUseDataNetwork = okHttpClient != null && DataNetSocketFactory.isDataNetworkSocketFactory(okHttpClient.socketFactory());
        boolean hitExtWiFi = okHttpClient != null && ExtWiFiSocketFactory.isExtWiFiNetworkSocketFactory(okHttpClient.socketFactory());

        if (hitExtWiFi) {
            ProxyLog.info("OkHttps", "okhttp use ext wifi true");
        }

        boolean useDataNetworkConfig = settings.isUseDataNetwork();
        boolean useDataNetworkGlobalConfig = settings.isUseDataNetworkGlobal();
        boolean useExtWiFiConfig = settings.isUseExtWiFi();
        boolean useExtWiFiGlobalConfig = settings.isUseExtWiFiGlobal();
        ProxyLog.info("OkHttps", "okhttp makeConnection setting config useDataNetworkGlobalConfig: " + useDataNetworkGlobalConfig + " ,  useExtWiFiGlobalConfig : " + useExtWiFiGlobalConfig);

        try {
            // follow at most 20 redirects
            while (count < 20) {
                ProxyLog.info("OkHttps", "okhttp makeConnection count : " + count + " ,  url " + url);

                // A new id per hop pairs the start notice below with the end notice sent from the
                // report callback.
                final String connectionId = UUID.randomUUID().toString();
                // The start notice goes out only when a global switch is on and the matching
                // network is held. The callback repeats this same test before sending the end
                // notice.
                if ((useDataNetworkGlobalConfig && DataNetSocketFactory.isDataNetworkNotNull()) || (useExtWiFiGlobalConfig && ExtWiFiSocketFactory.isExtWiFiNetworkNotNull())) {
                    NetworkStateInfo.notifyDownloadStart(dataSpec.url(), dataSpec.range(), hitUseDataNetwork, hitExtWiFi, connectionId);
                }
                client = createClient(url);
                Request.Builder builder = new Request.Builder()
                        .url(url);
                // The proxy test uses the original url, while the header value is looked up for
                // the current hop's url.
                if (ProxyInfoManager.getInstance().shouldUseProxy(dataSpec.url())) {
                    builder.addHeader("Proxy-Authorization", ProxyInfoManager.getInstance().getProxyAuthInfo(url));
                }
                for (ValuePair pair : dataSpec.headers()) {
                    String name = pair.name();
                    String value = pair.value();

                    // Headers with an empty name or value are dropped. Duplicates are kept,
                    // because addHeader appends.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        builder.addHeader(name, value);
                        if (PlaySDKConfig.getInstance().isDebug()) {
                            ProxyLog.info("OkHttps", " name = " + name + " value = " + value);
                        }
                    }
                }

                request = builder.build();
                // Final copies for the anonymous callback, since url and request are reassigned on
                // each hop.
                final Request finalRequest = request;
                final String requestUrl = url;
                dataCall = client.newCall(request, new DataReceivedCallback() {
                    @Override
                    public void onReportData(Response response, JSONObject jsonObject) throws JSONException {
                        jsonObject.put("useDataNetworkSwitch", NetworkStateInfo.getUserSwitch());
                        jsonObject.put("useDataNetworkSize", NetworkStateInfo.getDataDownloadSize());
                        jsonObject.put("useDataNetwork", hitUseDataNetwork);
                        jsonObject.put("useDataNetworkConfig", useDataNetworkConfig);
                        jsonObject.put("useDataNetworkGlobalConfig", useDataNetworkGlobalConfig);
                        jsonObject.put("hitUseDataNetwork", isDataOnly);
                        jsonObject.put("useMobileDataSwitch", DataNetSocketFactory.getSimCardState());
                        jsonObject.put("maxDataNetworkSize", NetworkStateInfo.getMaxDataNetworkDownloadSize());
                        jsonObject.put("hitUseDataNetworkReason", reason);
                        jsonObject.put("useExtWiFiGlobalConfig", useExtWiFiGlobalConfig);
                        jsonObject.put("useExtWiFiConfig", useExtWiFiConfig);
                        jsonObject.put("hitExtWiFi", isExtWiFiOnly);
                        jsonObject.put("useExtWiFi", hitExtWiFi);
                        jsonObject.put("sceneType", SceneUtil.getInstance().getLastSceneType());
                        jsonObject.put("sceneTime", SceneUtil.getInstance().getSceneTime());
                        jsonObject.put("wifiStrength", NetworkUtils.getWIFIStrength());
                        ProxyLog.info("OkHttps", "makeConnection report json data : " + jsonObject);

                        listeners.recordJson(requestUrl, jsonObject);

                        Map<String, String> reportMap = JsonParserUtils.toMap(jsonObject);
                        ReportManager.ReportInfo reportInfo = new ReportManager.ReportInfo(ReportConstants.REPORT_NAME_DOWNLOAD_INFO, reportMap);
                        ReportManager.get(appId).onSingleDelayEvent(reportInfo);

                        if ((useDataNetworkGlobalConfig && DataNetSocketFactory.isDataNetworkNotNull()) || (useExtWiFiGlobalConfig && ExtWiFiSocketFactory.isExtWiFiNetworkNotNull())) {
                            NetworkStateInfo.notifyDownloadEnd(requestUrl, jsonObject, hitUseDataNetwork, hitExtWiFi, response.code(), connectionId, appId);
                        }
                    }
                }, settings.isAllowPartial(), false);
                // With the global data-network switch on, the whole call is bounded by
                // reserveReadBytes, taken as milliseconds.
                if (useDataNetworkGlobalConfig) {
                    dataCall.timeout().timeout(reserveReadBytes, TimeUnit.MILLISECONDS);
                }
                if (CronetManager.getInstance().isQuicHost(url)) {
                    dataCall.useCronet(true);
                }
                // Speed evaluation needs the disk id as its request key, so it is skipped when the
                // id is empty.
                if (settings.isDebug() && !TextUtils.isEmpty(dataSpec.diskId())) {
                    dataCall.setEvaluateNetworkSpeedEnable(true);
                    dataCall.setRequestUniqueKey(dataSpec.diskId());
                }

                dataCall.setCustomReportParametersMap(dataSpec.extra());

                // Runs synchronously. Any exception thrown here goes to the catch block.
                response = dataCall.execute(true);

                if (response != null) {
                    int code = response.code();
                    ProxyLog.info("OkHttps", "okhttp makeConnection response code : " + code + " , count : " + count + " , url : " + url + " , for range : " + finalRequest.header("Range"));
                    // Redirects are followed only if a Location header is present; without one,
                    // the 3xx response is returned as it is. The previous redirect response is
                    // closed before the next hop.
                    if (!dataSpec.isIgnoreRedirect() && (code == 300
                            || code == 301
                            || code == 302
                            || code == 303
                            || code == 307
                            || code == 308)) {
                        String location = response.header("Location");
                        if (!TextUtils.isEmpty(location)) {
                            count++;
                            // A relative location is taken against the url that answered.
                            url = new URL(new URL(url), location).toString();
                            Utils.closeQuietly(response);
                            continue;
                        }
                    }
                }
                // Reached for a non-redirect code, a redirect without Location, an ignored
                // redirect or a null response. That response is handed back unclosed.
                break;
            }
            if (PlaySDKConfig.getInstance().isDebug()) {
                ProxyLog.info("OkHttps", "makeConnection end : " + url + ", range:" + dataSpec.range());
            }
            return new HttpConnection(dataCall, response);
        } catch (final Exception e) {
            exception = e;
            ProxyLog.errorWithException("OkHttps", "makeConnection exception , useDataNetwork : " + hitUseDataNetwork
                            + " , useExtWiFi : " + hitExtWiFi + " , exception : " + e.getMessage(), e);
            if (client != null) {
                if (useDataNetworkGlobalConfig) {
                    // If the call went over the data network, the network is dropped when there is
                    // no SIM or mobile data is off. The app's cached data-net client is cleared in
                    // either case.
                    if (DataNetSocketFactory.isDataNetworkSocketFactory(client.socketFactory())) {
                        ProxyLog.error("OkHttps", "makeConnection exception use data network! ");
                        if (!DataNetSocketFactory.hasSimCard(PlayContext.getAppCtx()) || !DataNetSocketFactory.isMobileEnableReflex(PlayContext.getAppCtx())) {
                            DataNetSocketFactory.setNetworkNUll();
                        }
                        ClientFactory.clearDataNet(appId);
                    } else if (!DataNetSocketFactory.isDataNetworkNotNull()) {
                        ProxyLog.error("OkHttps", "makeConnection exception , init data net socket factory! ");
                        ClientFactory.clearDataNet(appId);
                        DataNetSocketFactory.init(PlayContext.getAppCtx());
                    }
                }
                if (useExtWiFiGlobalConfig) {
                    // Same steps for extended Wi-Fi. The network is kept only if dual Wi-Fi is
                    // supported, is in state 1 and has net info.
                    if (ExtWiFiSocketFactory.isExtWiFiNetworkSocketFactory(client.socketFactory())) {
                        ProxyLog.error("OkHttps", "makeConnection exception use ext wifi ! ");
                        // state 1: dual Wi-Fi is open
                        if (!ExtWiFiSocketFactory.isSupportDualWifi(PlayContext.getAppCtx())
                                || ExtWiFiSocketFactory.getDualWifiState(PlayContext.getAppCtx()) != 1
                                || ExtWiFiSocketFactory.isExtWiFiNetInfoIsNull(PlayContext.getAppCtx())) {
                            ExtWiFiSocketFactory.setNetworkNUll();
                        }
                        ClientFactory.clearExtWiFi(appId);
                    } else if (!ExtWiFiSocketFactory.isExtWiFiNetworkNotNull()) {
                        ProxyLog.error("OkHttps", "makeConnection exception , init ext wifi socket factory! ");
                        ClientFactory.clearExtWiFi(appId);
                        ExtWiFiSocketFactory.init(PlayContext.getAppCtx());
                    }
                }
            }

            if (response != null) {
                Utils.closeQuietly(response);
            }
            throw exception;
        }

    }

    /**
     * Only a connection of type HttpConnection takes the keep-alive flag. A null source or any
     * other connection type is left alone.
     */
    public void applyConnectionFlag(HttpDataSource httpDataSource, boolean connectionFlag) {
        if (httpDataSource == null) {
            return;
        }
        MediaSource2 dataSource = httpDataSource.connection();
        if (HttpConnection.class.isInstance(dataSource)) {
            HttpConnection connection = (HttpConnection) dataSource;
            connection.setKeepAlive(connectionFlag);
        }
    }

    /**
     * Registers on the base client's pool, which clients derived by createClient share, so changes
     * made by every request are reported. A null listener is tolerated; the wrapper then forwards
     * nothing.
     */
    public void setConnectionChangedListener(ConnectionChangedListener listener) {

        ConnectionPool.ConnectionChangedListener connectionChangedListener = new ConnectionPool.ConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Map<String, Integer> connectionsMap) {
                if (listener != null) {
                    listener.onConnectionChanged(connectionsMap);
                }
            }
        };

        if (okHttpClient.connectionPool() != null) {
            okHttpClient.connectionPool().addConnectionChangedListener(connectionChangedListener);
        }
    }

    /**
     * Builds a settings-derived client for the url computed from host and url, then opens a
     * connection to the host ahead of use.
     */
    public void preconnect2(String url, String host) throws Exception {
        OkHttpClient client = createClient(com.vivo.network.okhttp3.vivo.utils.NetworkUtils.computeUrlString(host, url));
        client.preconnect(host, url);
    }
}
