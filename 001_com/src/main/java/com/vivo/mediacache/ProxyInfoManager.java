/*
 * Holds one global outbound proxy and the data needed to build its Proxy-Authorization value.
 * setProxy reads type, domain and port plus order fields from a map. If type, domain or port is
 * missing, everything is cleared; otherwise two prefixes are precomputed and the Proxy is built.
 * getProxyAuthInfo appends the request host to one prefix, hashes it, and appends the hash to the
 * other. shouldUseProxy needs a non-direct proxy and a non-empty value; malformed URL strings
 * yield null or false.
 */
package com.vivo.mediacache;

import android.text.TextUtils;

import com.vivo.mediacache.utils.Md5Utils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

public class ProxyInfoManager {
    /**
     * Proxy header authorization
     */
    public static final String PROXY_AUTH = "Proxy-Authorization";
    // Proxy information
    public static final String TYPE = "type";
    public static final String DOMAIN = "domain";
    public static final String PORT = "port";

    public static final String ORDER_ID = "orderId";
    public static final String ORDER_KEY = "orderKey";
    public static final String PACKAGE_NAME = "packageName";

    public static final String PROXY_HTTP_TYPE = "http";
    public static final String PROXY_SOCKS_TYPE = "socks";

    /**
     * Created lazily in getInstance.
     */
    private static ProxyInfoManager sInstance = null;
    private Proxy mProxy = Proxy.NO_PROXY;
    /**
     * "orderId|orderKey|"; the host is appended to this before hashing.
     */
    private String mAuthInfoPrefixForMd5;
    /**
     * "1|orderId|packageName|"; sent as plain text ahead of the hash.
     */
    private String mAuthInfoPrefix;

    public ProxyInfoManager() {

    }

    public static ProxyInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (ProxyInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new ProxyInfoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears all proxy parameters; mProxy falls back to NO_PROXY and is never null.
     */
    private void clearProxyInfo() {
        mAuthInfoPrefixForMd5 = null;
        mAuthInfoPrefix = null;
        mProxy = Proxy.NO_PROXY;
    }

    /**
     * The type is matched ignoring case. An unknown type, a non-numeric port such as "80x", or a
     * port that InetSocketAddress rejects all give NO_PROXY. For example, "Socks" with "1080"
     * gives a SOCKS proxy.
     */
    private Proxy generateProxy(String type, String domain, String port) {
        Proxy.Type proxyType = Proxy.Type.DIRECT;

        // The Proxy.Type.DIRECT type means no proxy.
        if (PROXY_HTTP_TYPE.equalsIgnoreCase(type)) {
            proxyType = Proxy.Type.HTTP;
        } else if (PROXY_SOCKS_TYPE.equalsIgnoreCase(type)) {
            proxyType = Proxy.Type.SOCKS;
        }

        if (proxyType != Proxy.Type.DIRECT) {
            try {
                int portValue = Integer.valueOf(port);
                return new Proxy(proxyType, new InetSocketAddress(domain, portValue));
            } catch (Exception e) {

            }
        }

        return Proxy.NO_PROXY;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public String getProxyAuthInfo(String uriString) {
        try {
            return getProxyAuthInfo(new URL(uriString));
        } catch (Exception e) {

        }
        return null;
    }

    public String getProxyAuthInfo(URL url) {
        // With no proxy there is no auth value, regardless of any prefixes left from setProxy.
        if (mProxy.type() == Proxy.Type.DIRECT || url == null) {
          return null;
        }

        // Proxy-Authorization: 1|orderId|packageName|md5(orderId|orderKey|host)
        String host = url.getHost();
        // For example, orderId "7", orderKey "k", packageName "p" and host "h" hash "7|k|h", and
        // the result is "1|7|p|" followed by that hash.
        String encryptPart = mAuthInfoPrefixForMd5 + host;
        return mAuthInfoPrefix + Md5Utils.md5(encryptPart);
    }

    public void setProxy(Map<String, String> proxyInfos) {
        if (proxyInfos == null || proxyInfos.isEmpty()) {
            clearProxyInfo();
            return;
        }
        
        String type = proxyInfos.get(TYPE);
        String domain = proxyInfos.get(DOMAIN);
        String port = proxyInfos.get(PORT);

        String orderId = proxyInfos.get(ORDER_ID);
        String orderKey = proxyInfos.get(ORDER_KEY);
        String packageName = proxyInfos.get(PACKAGE_NAME);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(port)) {
            clearProxyInfo();
            return;
        }

        // The prefixes are set before the proxy is built, so they stay even when generateProxy
        // returns NO_PROXY; getProxyAuthInfo then ignores them.
        mAuthInfoPrefixForMd5 = orderId + '|' + orderKey + '|';
        mAuthInfoPrefix = "1" + '|' + orderId + '|' + packageName + '|';
        mProxy = generateProxy(type, domain, port);
    }

    public boolean shouldUseProxy(String uriString) {
        try {
            return shouldUseProxy(new URL(uriString));
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * With a non-direct proxy the value starts with the non-empty prefix, so this is true exactly
     * when a proxy is set and url is non-null.
     */
    public boolean shouldUseProxy(URL url) {
        String encryptPart = getProxyAuthInfo(url);
        return mProxy.type() != Proxy.Type.DIRECT
                && !TextUtils.isEmpty(encryptPart);
    }
}
