/*
 * Resolves a host to InetAddress values and tries four sources in a fixed order. First the
 * in-memory map, then the on-disk HostCacheDataBase, but only when the DNS cache TTL is positive.
 * Then HttpDnsResolver, and finally the system resolver. Cache entries store an expiry time and
 * are used only before it passes. Addresses from HTTP DNS go into the in-memory map, which all
 * instances share. The source that answered is written to the DnsMonitorForPlayer as type 1 to 4.
 */
package com.vivo.popcorn.io.dns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Dns;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheDataBase;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;
import com.vivo.popcorn.io.NetworkStateInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.SocketFactory;

import player.log.ProxyLog;

public class VivoCustomDnsForPlayer {
    private static final String TAG = "VivoCustomDnsForPlayer";
    /**
     * Static and keyed by host alone, so every instance shares it, across network changes; the
     * database cache is keyed by host and network id.
     */
    private static ConcurrentHashMap<String, HostCacheEntry> mHostCacheEntryHashMap = new ConcurrentHashMap<String, HostCacheEntry>();

    /**
     * Reads the entry for this host on the current network id; returns null if the entry is
     * missing, expired, or has any address that fails to parse. Empty strings are skipped.
     */
    private List<InetAddress> getIpFromLocalCache(String host) {
        ProxyLog.debug(TAG, "getIpFromLocalCache start , host : " + host);
        int networkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
        HostCacheEntry hostCacheEntry = HostCacheDataBase.getInstance().getIpFromCache(host, networkId);
        List<InetAddress> list = new ArrayList<>();
        if (hostCacheEntry == null || !isIpAvailable(hostCacheEntry)) {
            if (hostCacheEntry == null) {
                ProxyLog.debug(TAG, "getIpFromLocalCache end , cache null");
            } else {
                ProxyLog.debug(TAG, "getIpFromLocalCache end , cache unAvailable");
            }
            return null;
        }
        String[] resolveIp = hostCacheEntry.getResolveIp();
        for (int i = 0; i < resolveIp.length; i++) {
            try {
                if (!TextUtils.isEmpty(resolveIp[i])) {
                    list.add(InetAddress.getByName(resolveIp[i]));
                }
            } catch (UnknownHostException e) {
                ProxyLog.error(TAG, "getIpFromLocalCache UnknownHostException : " + e);
                return null;
            }
        }
        return list;
    }

    /**
     * Follows the same rules as the database read, but looks up the static map by host only.
     */
    private List<InetAddress> getIpFromMemoryCache(String host) {
        ProxyLog.debug(TAG, "getIpFromMemoryCache start , host : " + host);
        HostCacheEntry hostCacheEntry = mHostCacheEntryHashMap.get(host);
        List<InetAddress> list = new ArrayList<>();
        if (hostCacheEntry == null || !isIpAvailable(hostCacheEntry)) {
            if (hostCacheEntry == null) {
                ProxyLog.debug(TAG, "getIpFromMemoryCache end , cache null");
            } else {
                ProxyLog.debug(TAG, "getIpFromMemoryCache end , cache unAvailable");
            }
            return null;
        }
        String[] resolveIp = hostCacheEntry.getResolveIp();
        for (int i = 0; i < resolveIp.length; i++) {
            try {
                if (!TextUtils.isEmpty(resolveIp[i])) {
                    list.add(InetAddress.getByName(resolveIp[i]));
                }
            } catch (UnknownHostException e) {
                ProxyLog.error(TAG, "UnknownHostException : " + e);
                return null;
            }
        }
        return list;
    }

    /**
     * True when either NetworkSDKConfig or NetworkStateInfo has both a non-empty server list and a
     * non-empty secret; e.g. an empty config list with NetworkStateInfo fully set still returns
     * true.
     */
    public static boolean isDnsServerAvailable() {
        if ((NetworkSDKConfig.getInstance().getServerIpList().size() == 0 || NetworkSDKConfig.getInstance().getSecret().isEmpty())
                && (NetworkStateInfo.getServerIpList().size() == 0 || NetworkStateInfo.getSecret().isEmpty())) {
            ProxyLog.error(TAG, "dns server configs is un available!!!");
            return false;
        } else {
            return true;
        }
    }

    private boolean isIpAvailable(HostCacheEntry hostCacheEntry) {
        ProxyLog.debug(TAG, "isIpAvailable entry : " + hostCacheEntry.toString());
        // the entry's timestamp holds its expiry time
        return (System.currentTimeMillis() - hostCacheEntry.getTimeStamp()) < 0;
    }

    /**
     * The expiry is now plus the configured TTL; entries with an empty host or no IPs are dropped,
     * and only the in-memory map is written.
     */
    private void saveHostCache(String host, String[] resloveIp) {
        int networkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
        long timeStamp = System.currentTimeMillis() + NetworkSDKConfig.getInstance().getDnsCacheTTL();
        HostCacheEntry hostCacheEntry = new HostCacheEntry(host, networkId, resloveIp, timeStamp);
        ProxyLog.debug(TAG, "saveHostCache entry : " + hostCacheEntry);
        if (TextUtils.isEmpty(hostCacheEntry.getHost()) || hostCacheEntry.isResloveIpEmpty()) {
            return;
        }
        String entryHost = hostCacheEntry.getHost();
        mHostCacheEntryHashMap.put(entryHost, hostCacheEntry);
    }

    public List<InetAddress> lookUp(String str, DnsMonitorForPlayer dnsMonitorForPlayer, SocketFactory socketFactory) {
        List<InetAddress> ipFromMemoryCache = getIpFromMemoryCache(str);
        if (ipFromMemoryCache != null && !ipFromMemoryCache.isEmpty()) {
            ProxyLog.debug(TAG, "host dns from memory cache : " + str);
            dnsMonitorForPlayer.setHttpDnsType(1);
            return ipFromMemoryCache;
        }
        // A TTL of zero or less skips the database cache entirely.
        if (NetworkSDKConfig.getInstance().getDnsCacheTTL() > 0) {
            List<InetAddress> ipFromLocalCache = getIpFromLocalCache(str);
            if (ipFromLocalCache != null && !ipFromLocalCache.isEmpty()) {
                ProxyLog.debug(TAG, "host dns from local cache : " + str);
                dnsMonitorForPlayer.setHttpDnsType(2);
                return ipFromLocalCache;
            }
        }
        // A new resolver is created per lookup, so its synchronized resolve does not serialize
        // lookups that run through separate calls.
        HttpDnsResolver httpDnsResolver = new HttpDnsResolver();
        List<InetAddress> arrayList = new ArrayList<>();
        String[] resolve = httpDnsResolver.lookUp(str, dnsMonitorForPlayer, socketFactory);
        if (resolve != null && resolve.length > 0) {
            for (int i = 0; i < resolve.length; i++) {
                try {
                    if (!TextUtils.isEmpty(resolve[i])) {
                        arrayList.add(InetAddress.getByName(resolve[i]));
                    }
                } catch (UnknownHostException e) {
                    ProxyLog.error(TAG, "acme httpDns unable to resolve host : " + str + " , dns exception : " + e);
                }
            }
        }
        if (!arrayList.isEmpty()) {
            ProxyLog.debug(TAG, "host dns from http dns : " + str);
            saveHostCache(str, resolve);
            dnsMonitorForPlayer.setHttpDnsType(3);
            return arrayList;
        }
        // If the system lookup throws, arrayList stays the empty list built above, and that empty
        // list is returned with no type recorded.
        try {
            arrayList = Dns.SYSTEM.lookup(str);
        } catch (UnknownHostException e) {
            ProxyLog.error(TAG, "acme system dns unable to resolve host : " + str + " , dns exception : " + e);
        }
        if (arrayList == null || arrayList.isEmpty()) {
            return arrayList;
        }
        ProxyLog.debug(TAG, "host dns from system : " + str);
        saveHostCache(str, resolve);
        // System answers are recorded as type 4.
        dnsMonitorForPlayer.setHttpDnsType(4);
        return arrayList;
    }
}
