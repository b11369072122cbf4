/*
 * Resolves a host name by posting a signed JSON query to each configured HTTP DNS server in turn.
 * The server list, secret and HTTPS choice come from NetworkSDKConfig. The server list and secret
 * fall back to NetworkStateInfo when the config is empty. lookUp checks the configuration, then
 * resolve walks the server list, calling buildRequestUrl and then sendRequest for each server and
 * parsing each reply. It stops at the first entry with IP addresses. Every step records its
 * scheme, server, response code and status in the caller's DnsMonitorForPlayer.
 */
package com.vivo.popcorn.io.dns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.internal.Util;
import com.vivo.network.okhttp3.vivo.httpdns.DomainJsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConstants;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsSign;
import com.vivo.network.okhttp3.vivo.httpdns.JsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;
import com.vivo.network.okhttp3.vivo.httpdns.SignModel;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.popcorn.io.NetworkStateInfo;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

import player.log.ProxyLog;

class HttpDnsResolver {
    /**
     * Sent as the Host header when the server is addressed by IP, and accepted as a certificate
     * name in verifyCertificate.
     */
    private static final String HTTP_DNS_HOST = "httpdns.example";
    /**
     * A single static client, built on the first sendRequest with that call's socket factory;
     * later calls reuse it, and their factory is not applied.
     */
    private static OkHttpClient httpClient;

    private String buildRequestUrl(String ip, String host, DnsMonitorForPlayer dnsMonitor) {
        if (NetworkSDKConfig.getInstance().isHttpsScheme()) {
            dnsMonitor.setHttpDnsScheme(HttpDnsConstants.PROTOCOL_HTTPS);
            return HttpDnsConstants.PROTOCOL_HTTPS + ip + "/index";
        } else {
            dnsMonitor.setHttpDnsScheme(HttpDnsConstants.PROTOCOL_HTTP);
            return HttpDnsConstants.PROTOCOL_HTTP + ip + "/index";
        }
    }

    /**
     * Returns the raw response body, or "" when signing fails or no Android context exists. Any
     * failure while building or executing the request is rethrown as IOException, which resolve
     * catches per server.
     */
    private String sendRequest(String url, String host, String serverIp, DnsMonitorForPlayer dnsMonitor, SocketFactory factory) throws IOException {
        String secret = NetworkSDKConfig.getInstance().getSecret();
        if (TextUtils.isEmpty(secret)) {
            // A config with an empty secret falls back to the one held by NetworkStateInfo.
            secret = NetworkStateInfo.getSecret();
        }

        ProxyLog.debug("VivoHttpDnsForPlayer", "do send request secret is empty : " + TextUtils.isEmpty(secret));
        SignModel generateVivoSign = HttpDnsSign.generateVivoSign(secret, host);

        if (generateVivoSign == null) {
            ProxyLog.warn("VivoHttpDnsForPlayer", "sign failed");
            return "";
        } else if (BaseLib.getContext() == null) {
            ProxyLog.warn("VivoHttpDnsForPlayer", "context is null");
            return "";
        } else {
            // requests go to the server's IP, so the Host header carries the service name
            if (Util.verifyAsIpAddress(serverIp)) {
                serverIp = HTTP_DNS_HOST;
            }
            ProxyLog.debug("VivoHttpDnsForPlayer", "do send request serverIp : " + serverIp);

            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder().connectTimeout(4, TimeUnit.SECONDS)
                        .readTimeout(4, TimeUnit.SECONDS)
                        .socketFactory(factory)
                        .retryOnConnectionFailure(true)
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return verifyHostname(hostname) && verifyCertificate(hostname, session);
                            }
                        }).proxy(Proxy.NO_PROXY)
                        .build();
            }

            try {
                // The signed body carries the query field 4, the host to resolve, the timestamp
                // and signature from the SignModel, and the calling app's package name.
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("query", 4);
                jSONObject.put("host", host);
                jSONObject.put("timestamp", generateVivoSign.getTimestamp());
                jSONObject.put("sign", generateVivoSign.getSign());
                jSONObject.put("from", BaseLib.getContext().getPackageName());
                RequestBody create = RequestBody.create(MediaType.parse("application/json"), jSONObject.toString());
                Request build = new Request.Builder().url(url)
                        .addHeader("Accept-Language", "zh-CN,zh;q=0.9")
                        .addHeader("Host", serverIp)
                        .post(create)
                        .build();
                Response execute = httpClient.newCall(build).execute();
                // The response code is stored before the body is read, so the monitor holds it
                // even when reading the body throws.
                dnsMonitor.setHttpDnsResponseCode(execute.code());
                return execute.body().string();
            } catch (Exception e) {
                ProxyLog.error("VivoHttpDnsForPlayer", "doSendRequest exception : " + e);
                throw new IOException(e);
            }
        }
    }

    private boolean verifyCertificate(String hostName, SSLSession session) {
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // The platform's default verifier accepts the session if the certificate matches the
        // requested name or the fixed service name.
        return verifier.verify(hostName, session) || verifier.verify(HTTP_DNS_HOST, session);
    }

    // only the configured HTTP DNS servers pass hostname verification
    private boolean verifyHostname(String hostName) {
        // An empty config list is replaced by NetworkStateInfo's list; if that one is null or
        // empty, verification fails.
        ArrayList<String> serverIpList = NetworkSDKConfig.getInstance().getServerIpList();
        if (serverIpList.size() == 0) {
            serverIpList = NetworkStateInfo.getServerIpList();
        }
        if (serverIpList != null && serverIpList.size() > 0) {
            return serverIpList.contains(hostName);
        }
        return false;
    }

    /**
     * Synchronized on this instance. Example with servers [A, B]: A throws IOException, so the
     * status becomes IOEXCEPTION and the loop moves on; B returns an entry with IPs, so the status
     * becomes PARSE_SUCCESS and that entry is returned.
     */
    public synchronized HostCacheEntry resolve(String host, DnsMonitorForPlayer dnsMonitor, SocketFactory factory) {
        JsonParser domainJsonParser = new DomainJsonParser();
        HostCacheEntry resolveHost = null;
        ArrayList<String> serverIpList = NetworkSDKConfig.getInstance().getServerIpList();
        if (serverIpList.size() == 0) {
            serverIpList = NetworkStateInfo.getServerIpList();
        }
        if (serverIpList != null && serverIpList.size() > 0) {
            for (String serverIp : serverIpList) {
                try {
                    ProxyLog.debug("VivoHttpDnsForPlayer", " request serverIp : " + serverIp);
                    // If the host being resolved is itself one of the servers, resolution stops at
                    // once with null, without trying the remaining servers.
                    if (TextUtils.equals(host, serverIp)) {
                        ProxyLog.info("VivoHttpDnsForPlayer", "can not use http dns because the request domain equals to http dns server");
                        return null;
                    } else {
                        dnsMonitor.setHttpDnsServerIp(serverIp);
                        String buildRequestUrl = buildRequestUrl(serverIp, host, dnsMonitor);
                        ProxyLog.debug("VivoHttpDnsForPlayer", "get ip from net work request url = " + buildRequestUrl + " , host : " + host + " , serverIp : " + serverIp);

                        String sendRequest = sendRequest(buildRequestUrl, host, serverIp, dnsMonitor, factory);
                        ProxyLog.debug("VivoHttpDnsForPlayer", "get ip from net work response " + sendRequest);
                        resolveHost = domainJsonParser.parseVivoHttpDns(sendRequest);
                        // A reply that parses to no entry marks the status IP_EMPTY and moves on
                        // to the next server.
                        if (resolveHost == null) {
                            dnsMonitor.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_IP_EMPTY);
                        }
                        if (resolveHost == null) {
                            continue;
                        }

                        // An entry with an empty IP list also moves on, but resolveHost keeps it,
                        // which the check after the loop handles.
                        if (!resolveHost.isResloveIpEmpty()) {
                            dnsMonitor.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_SUCCESS);
                            break;
                        } else {
                            continue;
                        }
                    }
                } catch (IOException e) {
                    ProxyLog.error("VivoHttpDnsForPlayer", "get ip io exception : " + e);
                    dnsMonitor.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_IOEXCEPTION);
                } catch (JSONException e) {
                    ProxyLog.error("VivoHttpDnsForPlayer", "get ip json exception : " + e);
                    dnsMonitor.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_SERVER_EXCEPTION);
                }
            }
        }
        // Reached when the last server tried produced an entry without IPs; that result becomes
        // null with status IP_EMPTY.
        if (resolveHost != null && resolveHost.isResloveIpEmpty()) {
            dnsMonitor.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_PARSE_IP_EMPTY);
            ProxyLog.warn("VivoHttpDnsForPlayer", "http dns result ip is empty");
            return null;
        }
        return resolveHost;
    }

    /**
     * Without a usable server list and secret, no request is made, the status becomes
     * HTTP_DNS_CONFIG_NULL and null is returned; otherwise it returns the resolved IP strings or
     * null.
     */
    public String[] lookUp(String str, DnsMonitorForPlayer dnsMonitorForPlayer, SocketFactory socketFactory) {
        if (!VivoCustomDnsForPlayer.isDnsServerAvailable()) {
            ProxyLog.info("VivoHttpDnsForPlayer", "lookUp host name : " + str + " , but config is null");
            dnsMonitorForPlayer.setHttpDnsStatusCode(HttpDnsConstants.HTTP_DNS_CONFIG_NULL);
            return null;
        }
        HostCacheEntry resolveHost = resolve(str, dnsMonitorForPlayer, socketFactory);
        if (resolveHost != null && !resolveHost.isResloveIpEmpty()) {
            return resolveHost.getResolveIp();
        }
        else return null;
    }
}
