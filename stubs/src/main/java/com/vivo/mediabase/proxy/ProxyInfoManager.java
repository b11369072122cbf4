// Stand-in for the vivo media base library (com.vivo.mediabase; not served by any registry):
// the HTTP proxy hosts the player may be told to use; none until setProxy gives them.
// setProxy keys: "host", "port", "auth" (Proxy-Authorization value), "hosts" (comma list of proxied hosts; empty = all).
package com.vivo.mediabase.proxy;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ProxyInfoManager {
    private static final ProxyInfoManager INSTANCE = new ProxyInfoManager();
    private volatile Map<String, String> proxy = new HashMap<>();

    public static ProxyInfoManager getInstance() { return INSTANCE; }

    public void setProxy(Map<String, String> hosts) { proxy = hosts == null ? new HashMap<>() : new HashMap<>(hosts); }

    public boolean shouldUseProxy(String url) {
        Map<String, String> p = proxy;
        if (TextUtils.isEmpty(p.get("host")) || url == null) return false;
        String only = p.get("hosts");
        if (TextUtils.isEmpty(only)) return true;
        String host = Uri.parse(url).getHost();
        for (String h : only.split(",")) if (h.trim().equalsIgnoreCase(host)) return true;
        return false;
    }

    public Proxy getProxy() {
        Map<String, String> p = proxy;
        String host = p.get("host");
        if (TextUtils.isEmpty(host)) return Proxy.NO_PROXY;
        int port;
        try { port = Integer.parseInt(p.get("port")); } catch (Exception e) { port = 80; }
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }

    public String getProxyAuthInfo(String url) {
        String auth = proxy.get("auth");
        return auth == null ? "" : auth;
    }
}
