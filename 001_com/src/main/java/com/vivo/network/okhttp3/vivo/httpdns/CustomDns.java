/*
 * Resolves a host name for a call by trying, in order, a forced ip-direct retry path, an in-memory
 * host cache, an ip-direct-first strategy, and finally network resolution through the system
 * resolver or HTTP DNS, depending on configuration. lookup is the entry point. Each private helper
 * resolves one way, tags the call's EventListener with a dns type code, and reports success or
 * failure through a fresh DnsMonitorDataInfoManager. Results of network resolution are written
 * back through HostCacheDataBase, keyed by host and the current network id, and
 * getIpFromLocalCache reads them back until they expire. When ip-direct-first succeeds, a
 * background thread still queries the system resolver so it can refresh the cache.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Dns;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 自定义dns类
 */
public class CustomDns {
    private static final String TAG = "CustomDns";
    //每一次dns解析只缓存1个dns解析结果
    private static final int DNS_CACHE_STORED_LENGTH = 1;

    /**
     * Resolves through VivoHttpDnsResolverHelper and records exactly one monitoring entry per
     * outcome: the thrown exception's text, an "addresses is empty" failure, or success with the
     * list. A null or empty result becomes an UnknownHostException, so callers get either a
     * non-empty list or an exception.
     */
    private List<InetAddress> doHttpDnsResolve(String hostname, Call call, EventListener eventListener) throws UnknownHostException {

        // The start time is taken before resolving, so failure and success records both cover the
        // whole resolve time.
        Long callStartTimeMs = System.currentTimeMillis();
        List<InetAddress> addresses;
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();
        try {
            VivoHttpDnsResolverHelper vivoHttpdDnsResolverHelper = new VivoHttpDnsResolverHelper();
            addresses = vivoHttpdDnsResolverHelper.getHttpDnsResult(hostname, monitorDataInfoManager);
        } catch (UnknownHostException e) {
            monitorDataInfoManager.addHttpDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                    "http", false, hostname, null, e.toString());
            // Rethrown after recording so that callers such as tryHttpDnsToLocalDns can catch it
            // and fall back to local DNS.
            throw e;
        }

        if (addresses == null || addresses.isEmpty()) {
            monitorDataInfoManager.addHttpDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                    "http", false, hostname, null, "addresses is empty");
            throw new UnknownHostException("http dns returned no addresses for " + hostname);
        }

        monitorDataInfoManager.addHttpDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                "http", true, hostname, addresses, "");
        return addresses;
    }

    private List<InetAddress> doIpDirectResolve(String hostname, boolean isIpDirectFirst) throws UnknownHostException {
        ArrayList<String> ipstr = null;
        try {
            // Any Throwable from the strategy manager leaves unchanged through rethrow, including
            // checked ones this method does not declare.
            ipstr = IpDirectStrategyManager.getInstance().getIpDirectStrategyResult(hostname);
        } catch (Throwable th) {
            rethrow(th);
        }

        if (ipstr == null || ipstr.isEmpty()) {
            // Null means no candidate is configured; both callers treat it the same as an empty
            // result.
            return null;
        } else {
            List<InetAddress> results = new ArrayList<>();
            Random r = new Random();
            int size = ipstr.size();
            // One candidate is picked uniformly at random; with three configured entries,
            // nextInt(3) yields index 0, 1 or 2.
            int randomIndex = r.nextInt(size);
            String ipChoice = ipstr.get(randomIndex);
            try {
                // When pop acceleration is on and a pop IP is set, its addresses go first in the
                // result list.
                if (NetworkSDKConfig.getInstance().popAccelerationEnable()) {
                    String popIp = NetworkSDKConfig.getInstance().getPopIp();
                    if (!TextUtils.isEmpty(popIp)) {
                        InetAddress[] popAddresses = InetAddress.getAllByName(popIp);
                        results.addAll(Arrays.asList(popAddresses));
                    }
                }

                // In ip-direct-first mode, a resolved pop address takes the place of the direct
                // candidate. In guaranteed mode, or when no pop address was added, the chosen
                // candidate is appended after any pop addresses.
                if (results.isEmpty() || !isIpDirectFirst) {
                    InetAddress[] inetAddresses = InetAddress.getAllByName(ipChoice);
                    results.addAll(Arrays.asList(inetAddresses));
                }
            } catch (NullPointerException e) {
                // A NullPointerException from the resolution block is rewrapped, with its cause
                // kept, as the UnknownHostException type this method declares.
                UnknownHostException unknownHostException = new UnknownHostException(
                        "Broken system behaviour for dns lookup of " + hostname + "because of the direct IP or pop IP.");
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
            return results;
        }
    }

    /**
     * Resolves with the system resolver and records one local monitoring entry per outcome. Only a
     * non-empty list that NetworkSDKConfig does not flag as hijacked is returned; every other case
     * throws UnknownHostException.
     */
    private List<InetAddress> doLocalDnsResolve(String hostname, Call call, EventListener eventListener) throws UnknownHostException {
        List<InetAddress> addresses;
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();
        Long callStartTimeMs = System.currentTimeMillis();
        try {
            addresses = Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            monitorDataInfoManager.addLocalDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                    "local", false, hostname, null, e.toString());
            throw e;
        }

        if (addresses == null || addresses.isEmpty()) {
            monitorDataInfoManager.addLocalDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                    "local", false, hostname, null, "address empty");
            throw new UnknownHostException("local dns returned no addresses for " + hostname);
        }

        // A hijacked list is still attached to the failure record, so the rejected addresses show
        // up in monitoring.
        if (NetworkSDKConfig.getInstance().isHijacked(addresses)) {
            monitorDataInfoManager.addLocalDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                    "local", false, hostname, addresses, "local dns has been hijacked");
            throw new UnknownHostException(hostname + " local dns has been hijacked.");
        } else {
            monitorDataInfoManager.addLocalDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                    "local", true, hostname, addresses, "");
            return addresses;
        }
    }

    /**
     * Uses direct IPs only when the call asks for ip-direct-first, has used neither ip direct nor
     * the cache yet, and the global config enables it. Otherwise it returns null, and lookup moves
     * on to network resolution.
     */
    private List<InetAddress> getAddressFromIpDirectFirst(String hostname, Call call, EventListener eventListener) throws UnknownHostException {
        List<InetAddress> addresses = null;
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();

        if (call.isUseIpDirectFirst() && !call.hasUsedIpDirect() && !call.hasUsedCache()
                && NetworkSDKConfig.getInstance().ipDirectFirstEnable()) {
            eventListener.setDnsType(6);
            addresses = doIpDirectResolve(hostname, true);
            if (addresses != null && !addresses.isEmpty()) {
                // 直接使用直连ip，同时异步查询本地DNS，查到的话保存到本地缓存数据库
                Thread parallelLocalDnsThread = new ParallelLocalDnsThread(hostname);
                // The direct addresses are returned at once while this thread resolves the host
                // normally in the background and caches a clean result for later lookups.
                parallelLocalDnsThread.start();

                monitorDataInfoManager.addIpDirectInfo(call, eventListener, "ip direct first",
                        true, hostname, addresses, "");
            }
        }
        return addresses;
    }

    /**
     * Serves a call that is retrying on configured direct IPs. It has no fallback and throws when
     * no candidate exists. Because it passes false, the direct candidate is appended even when a
     * pop address was resolved.
     */
    private List<InetAddress> getAddressFromIpDirectGuaranteed(String hostname, Call call, EventListener eventListener) throws UnknownHostException {
        List<InetAddress> addresses;
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();
        // 变更dns类型为直连ip解析
        int connectType = 7;
        eventListener.setDnsType(connectType);
        addresses = doIpDirectResolve(hostname, false);
        if (addresses == null || addresses.isEmpty()) {
            throw new UnknownHostException("ip direct guaranteed: no corresponding address in the online configuration for "
                    + hostname);
        }
        monitorDataInfoManager.addIpDirectInfo(call, eventListener, "ip direct guaranteed",
                true, hostname, addresses, "");
        return addresses;
    }

    /**
     * Local DNS is used when HTTP DNS mode is 0, the host is on the HTTP DNS blacklist, or the
     * call disables HTTP DNS. Otherwise mode 2 tries HTTP DNS then local, mode 1 tries local then
     * HTTP DNS, and any other mode uses local only. Each branch sets its own dns type code on the
     * listener before resolving.
     */
    private List<InetAddress> getIpFromNet(String hostname, Call call, EventListener eventListener) throws UnknownHostException {
        if (NetworkSDKConfig.getInstance().httpDnsEnable() == 0) {
            eventListener.setDnsType(0);
            return doLocalDnsResolve(hostname, call, eventListener);
        } else if (NetworkSDKConfig.getInstance().isInHttpDnsBlackList(hostname)) {
            eventListener.setDnsType(4);
            return doLocalDnsResolve(hostname, call, eventListener);
        } else if (!call.httpDnsEnable()) {
            // 设置关闭httpdns
            eventListener.setDnsType(5);
            return doLocalDnsResolve(hostname, call, eventListener);
        } else {
            List<InetAddress> addresses;
            int httpDnsEnableMode = NetworkSDKConfig.getInstance().httpDnsEnable();
            switch (httpDnsEnableMode) {
                case 2:
                    addresses = tryHttpDnsToLocalDns(hostname, call, eventListener);
                    break;
                case 1:
                    addresses = tryLocalDnsToHttpDns(hostname, call, eventListener);
                    break;
                default:
                    // 只用本地dns
                    eventListener.setDnsType(0);
                    addresses = doLocalDnsResolve(hostname, call, eventListener);
                    break;
            }
            return addresses;
        }
    }

    /**
     * The stored timestamp is an expiry time, so an entry stays usable while now is earlier than
     * it. For an expiry of 10000 and a current time of 9000, timeLapse is -1000 and the entry is
     * usable.
     */
    private boolean isIpAvailable(HostCacheEntry entry) {
        long timeLapse = System.currentTimeMillis() - entry.getTimeStamp();
        return timeLapse < 0;
    }

    /**
     * Caches only the first DNS_CACHE_STORED_LENGTH addresses as strings, with an expiry of now
     * plus the configured TTL. The call argument is not read, which lets the background thread
     * pass null.
     */
    private void saveHostCacheResult(String hostname, List<InetAddress> addresses, Call call) {
        if (addresses.size() > 0) {
            // 最多保存备选ip的个数
            String[] clonedAddresses = new String[DNS_CACHE_STORED_LENGTH];
            for (int i = 0; i < DNS_CACHE_STORED_LENGTH; i++) {
                clonedAddresses[i] = addresses.get(i).getHostAddress();
            }
            // The network id becomes the entry's connect type, which is half of the cache key, so
            // a result cached on one network is not looked up on another.
            int networkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
            // 使用当前时间戳加上设置的缓存失效时间作为过期时间，用来判定当前ip是否有效。
            long expiredTime = System.currentTimeMillis() + NetworkSDKConfig.getInstance().getDnsCacheTTL();
            HostCacheDataBase.getInstance().saveHostCacheResult(new HostCacheEntry(hostname, networkId,
                    clonedAddresses, expiredTime));
        }
    }

    /**
     * A call flagged to retry local DNS goes straight to the system resolver, and any failure
     * becomes a generic UnknownHostException. Otherwise HTTP DNS runs first, and any IOException
     * from it, UnknownHostException included, falls back to local DNS, whose own failure
     * propagates.
     */
    private List<InetAddress> tryHttpDnsToLocalDns(String hostname, Call call, EventListener eventListener) throws UnknownHostException {
        List<InetAddress> addresses;

        if (call.isNeedRetryLocalDns()) {
            try {
                eventListener.setDnsType(2);
                addresses = doLocalDnsResolve(hostname, call, eventListener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + hostname);
            }
        } else {
            try {
                eventListener.setDnsType(3);
                addresses = doHttpDnsResolve(hostname, call, eventListener);
            } catch (IOException e) {
                eventListener.setDnsType(2);
                addresses = doLocalDnsResolve(hostname, call, eventListener);
            }
        }
        return addresses;
    }

    /**
     * A call flagged to retry HTTP DNS uses only HTTP DNS. Otherwise local DNS runs first, and an
     * UnknownHostException, which also covers a hijacked result, falls back to HTTP DNS. A failure
     * in the HTTP DNS step is replaced by a generic UnknownHostException.
     */
    private List<InetAddress> tryLocalDnsToHttpDns(String hostname, Call call, EventListener eventListener) throws UnknownHostException {
        List<InetAddress> addresses;

        if (call.isNeedRetryHttpDns()) {
            try {
                eventListener.setDnsType(1);
                addresses =  doHttpDnsResolve(hostname, call, eventListener);
            } catch (IOException e) {
                throw new UnknownHostException("returned no addresses for " + hostname);
            }
        } else {
            try {
                eventListener.setDnsType(0);
                addresses = doLocalDnsResolve(hostname, call, eventListener);
            } catch (UnknownHostException e) {
                try {
                    eventListener.setDnsType(1);
                    addresses = doHttpDnsResolve(hostname, call, eventListener);
                } catch (IOException ex) {
                    throw new UnknownHostException("returned no addresses for " + hostname);
                }
            }
        }
        return addresses;
    }

    /**
     * Returns cached addresses for the host on the current network. It returns null on a miss, on
     * an expired entry, or when a stored IP fails to parse, and an expired entry is also removed
     * from memory and the database. Each outcome records one "cache" monitoring entry. Empty
     * strings in the stored array are skipped, so a non-null result can still be empty, and lookup
     * then treats it as a miss.
     */
    public List<InetAddress> getIpFromLocalCache(String hostname, EventListener eventListener, Call call) {
        DnsMonitorDataInfoManager monitorDataInfoManager = new DnsMonitorDataInfoManager();
        List<InetAddress> addresses;
        Long callStartTimeMs = System.currentTimeMillis();
        int networkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
        // 从缓存中获取缓存数据，是否超过ttl在这里自行判定
        HostCacheEntry entry = HostCacheDataBase.getInstance().getIpFromCache(hostname, networkId);
        addresses = new ArrayList<>();
        if (entry != null && isIpAvailable(entry)) {
            // 如果缓存没有到过期时间，那么就使用缓存中保存的结果
            String[] resolveIp = entry.getResolveIp();
            for (int i = 0; i < resolveIp.length; i++) {
                try {
                    if (!TextUtils.isEmpty(resolveIp[i])) {
                        // The stored strings come from getHostAddress, so they are literal
                        // addresses. One failure discards the whole cached result.
                        addresses.add(InetAddress.getByName(resolveIp[i]));
                    }
                } catch (UnknownHostException e) {
                    LogUtils.i(TAG, e.toString());
                    monitorDataInfoManager.addLocalDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                            "cache", false, hostname, null, e.toString());
                    // 有一个异常就返回null
                    return null;
                }
            }
            monitorDataInfoManager.addLocalDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                    "cache", true, hostname, addresses, "");
            return addresses;
        } else {
            // entry为null（从来没有存过），或者entry已过期
            String errorMessage;
            if (entry == null) {
                errorMessage = "cache null";
                monitorDataInfoManager.addLocalDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                        "cache", false, hostname, null, errorMessage);
            } else {
                errorMessage = "cache unAvailable";
                monitorDataInfoManager.addLocalDnsInfo(call, eventListener, callStartTimeMs, System.currentTimeMillis(),
                        "cache", false, hostname, null, errorMessage);
                // 缓存已过期，那么就将这个entry删除掉
                HostCacheDataBase.getInstance().deleteHostCacheResult(entry.getHost(), entry.getConnectType());
            }
            return null;
        }
    }

    /**
     * A call flagged for ip-guaranteed retry uses only the direct-IP path. Otherwise the cache is
     * consulted when the TTL is positive, then ip-direct-first, then network resolution. A cache
     * hit sets dns type -1 and marks the listener as served from cache. Only network results are
     * saved to the cache here. Every path either returns a non-empty list or throws.
     */
    public List<InetAddress> lookup(String hostname, Call call) throws UnknownHostException {
        List<InetAddress> addresses = null;
        EventListener eventListener = call.getEventListener();

        if (call.hasNeedRetryIpGuaranteed()) {
            addresses = getAddressFromIpDirectGuaranteed(hostname, call, eventListener);
        } else {
            // 本地缓存，dns缓存开启
            if (NetworkSDKConfig.getInstance().getDnsCacheTTL() > 0) {
                addresses = getIpFromLocalCache(hostname, eventListener, call);
            }

            if (addresses != null && !addresses.isEmpty()) {
                eventListener.setDnsType(-1);
                eventListener.isDnsFromCache(true);
            } else {
                eventListener.isDnsFromCache(false);
                addresses = getAddressFromIpDirectFirst(hostname, call, eventListener);

                if (addresses == null || addresses.isEmpty()) {
                    addresses = getIpFromNet(hostname, call, eventListener);

                    // 配置开启了dns缓存，并且配置的缓存时间大于0
                    if ((addresses != null && !addresses.isEmpty()) && NetworkSDKConfig.getInstance().getDnsCacheTTL() > 0) {
                        saveHostCacheResult(hostname, addresses, call);
                    }
                }
            }
        }

        return addresses;
    }

    // 原样抛出任意异常，不需要在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        // Erasure turns this cast into a no-op: T is inferred at the call site, and the original
        // Throwable is thrown as it is.
        throw (T) thrown;
    }

    /**
     * Runs after an ip-direct-first hit. It stores a system-resolver result only when the result
     * is non-empty, not flagged as hijacked, and caching is enabled, and it drops lookup failures
     * silently.
     */
    private class ParallelLocalDnsThread extends Thread {
        String hostname;

        public ParallelLocalDnsThread(String hostname) {
            this.hostname = hostname;
        }

        @Override
        public void run() {
            List<InetAddress> inetAddresses;
            try {
                inetAddresses = Dns.SYSTEM.lookup(hostname);
                if (inetAddresses != null && !inetAddresses.isEmpty()
                        && !NetworkSDKConfig.getInstance().isHijacked(inetAddresses)
                        && NetworkSDKConfig.getInstance().getDnsCacheTTL() > 0) {
                    saveHostCacheResult(hostname, inetAddresses, null);
                }
            } catch (UnknownHostException e) {
                return;
            }
        }
    }
}
