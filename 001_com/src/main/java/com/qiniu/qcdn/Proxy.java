/*
 * Drives the QcdnSDK from an Android app: the constructor passes the token and workspace to the
 * SDK, starts it and listens for connectivity broadcasts, and close undoes those steps. Callers
 * register strategies keyed by origin (scheme plus host), with "*" as a catch-all, and then pass
 * URLs through makeDownloadUrl or makeVodUrl. Once any strategy exists, a URL whose origin matches
 * neither an exact key nor the wildcard is returned unchanged; every other URL goes to the SDK and
 * its result is returned. The strategy map is a ConcurrentHashMap, so entries can be added while
 * other threads read it.
 */
package com.qiniu.qcdn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class Proxy {
    /**
     * Key for the catch-all entry; because UrlBase compares by value, the fresh "*" instance built
     * by parseUrlBase matches it.
     */
    private static final UrlBase wildcardBase = new UrlBase("*", "*");
    /**
     * Maps UrlBase to StrategyUrls; a second setStrategy for the same origin replaces the first.
     */
    private final Map strategies = new ConcurrentHashMap();
    private Context context;
    /**
     * Null means no receiver is registered; this is the guard both register and unregister check.
     */
    private NetworkChangeReceiver2 networkReceiver;

    public Proxy(Proxy.Config config) {
        // A null config or a null context both end in the "illegal config!" exception; the SDK is
        // given the token and workspace before start is called.
        if (config != null) {
            Context context = config.context;
            if (context != null) {
                this.context = context;
                QcdnSDK.setToken(config.token);
                String workspace = config.workspace;
                // Without an explicit workspace the SDK works in the app's private files
                // directory.
                QcdnSDK.setWorkspace(workspace == null ? config.context.getFilesDir().getAbsolutePath() : workspace);
                QcdnSDK.start();
                this.registerNetworkReceiver(this.context);
                return;
            }
        }
        throw new RuntimeException("illegal config!");
    }

    /**
     * Finds the targets for an origin: an empty map gives a pair of nulls, an exact key wins over
     * the wildcard, and null means the origin is not covered.
     */
    private StrategyUrls resolveStrategy(UrlBase urlBase) {
        if (this.strategies.isEmpty()) {
            return new StrategyUrls((UrlBase)null, (UrlBase)null);
        } else if (this.strategies.containsKey(urlBase)) {
            return (StrategyUrls)this.strategies.get(urlBase);
        } else if (this.strategies.containsKey(wildcardBase)) {
            // Example: with "*" mapped to backup "*" and no boot, a request for https on host h
            // gets backup (https, h) and a null boot.
            Proxy.StrategyUrls wildcardStrategyUrls = (Proxy.StrategyUrls)this.strategies.get(wildcardBase);
            // Wildcard targets resolve to the requested base
            UrlBase boot = wildcardStrategyUrls.boot;
            if (boot != null && boot.equals(wildcardBase)) {
                boot = new UrlBase(urlBase.scheme, urlBase.host);
            }

            UrlBase backup = wildcardStrategyUrls.backup;
            if (backup != null && backup.equals(wildcardBase)) {
                backup = new UrlBase(urlBase.scheme, urlBase.host);
            }

            // The constructor takes backup first, then boot.
            return new StrategyUrls(backup, boot);
        } else {
            return null;
        }
    }

    /**
     * Uses the same context the receiver was registered with, which close passes in.
     */
    private void unregisterNetworkReceiver(Context context) {
        if (this.networkReceiver == null) {
            return;
        }

        try {
            context.unregisterReceiver(this.networkReceiver);
        } catch (Throwable e) {
            Log.e("QcdnProxy", "unregisterNetworkStatusListener: failed", e);
        } finally {
            // Cleared even when unregistering throws, so a repeated call returns early and a later
            // register can create a new receiver.
            this.networkReceiver = null;
        }

    }

    /**
     * The Config constructor is private, so this factory is the only way to get one.
     */
    public static Proxy.Config config(Context context) {
        return new Config(context);
    }

    public static Proxy.Strategy strategy(String backup) {
        return new Strategy(backup);
    }

    /**
     * After the first close the receiver field is null, so a second close returns early in
     * unregister rather than touching the null context.
     */
    public void close() {
        this.unregisterNetworkReceiver(this.context);
        QcdnSDK.stop();
        this.context = null;
    }

    public String makeDownloadUrl(String downloadUrl, int reserved) {
        if (this.strategies.size() > 0) {
            try {
                URL url = new URL(downloadUrl);
                // The key holds only scheme and host, so the port and path of the URL play no part
                // in matching.
                Proxy.StrategyUrls strategyUrls = this.resolveStrategy(new UrlBase(url.getProtocol(), url.getHost()));
                // Only a null result short-circuits; a found strategy still leads to the SDK call
                // below.
                if (strategyUrls == null) {
                    Log.d("QcdnProxy", "makeDownloadUrl: strategy not found");
                    return downloadUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return QcdnSDK.getDownloadUrl(downloadUrl, "");
    }

    public String makeVodUrl(String resourceUrl, int second) {
        if (this.strategies.size() > 0) {
            try {
                URL url = new URL(resourceUrl);
                // Same lookup as makeDownloadUrl; only the SDK call at the end differs.
                Proxy.StrategyUrls strategyUrls = this.resolveStrategy(new UrlBase(url.getProtocol(), url.getHost()));
                if (strategyUrls == null) {
                    Log.d("QcdnProxy", "makeVodUrl: strategy not found");
                    return resourceUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return QcdnSDK.getVodUrl(resourceUrl, "");
    }

    public void setLogLevel(Proxy.LogLevel logLevel) {
        QcdnSDK.setLogLevel(logLevel.level);
    }

    /**
     * parseUrlBase throws before the map is touched, so an invalid origin leaves existing
     * strategies intact; backup and boot may themselves be "*".
     */
    public void setStrategy(String urlBase, Proxy.Strategy strategy) {
        UrlBase urlBaseObj = Proxy.parseUrlBase(urlBase);
        UrlBase backupObj = strategy.backup != null ? Proxy.parseUrlBase(strategy.backup) : null;
        UrlBase bootObj = strategy.boot != null ? Proxy.parseUrlBase(strategy.boot) : null;
        this.strategies.put(urlBaseObj, new StrategyUrls(backupObj, bootObj));
    }

    private void registerNetworkReceiver(Context context) {
        if (this.networkReceiver != null) {
            return;
        }

        try {
            // The field is set before registering, so it stays non-null even if registerReceiver
            // throws.
            this.networkReceiver = new Proxy.NetworkChangeReceiver2();
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(this.networkReceiver, filter);
        } catch (Throwable e) {
            Log.e("QcdnProxy", "registerNetworkStatusListener: failed", e);
        }
    }

    /**
     * Reduces a URL to scheme and host; a path of "" or "/" is accepted, while "/v" is rejected,
     * and any parse failure becomes the same RuntimeException.
     */
    private static UrlBase parseUrlBase(String url) {
        if ("*".equals(url)) {
            return new UrlBase("*", "*");
        } else {
            try {
                URL u = new URL(url);
                if (u.getPath().length() > 1) {
                    throw new RuntimeException("invalid urlBase");
                } else {
                    return new UrlBase(u.getProtocol(), u.getHost());
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("invalid urlBase");
            }
        }
    }

    /**
     * Forwards each connectivity broadcast to the SDK and logs, rather than rethrows, any failure.
     */
    static class NetworkChangeReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                QcdnSDK.onNetWorkChanged();
            } catch (Throwable e) {
                Log.e("QcdnProxy", String.format("[BroadcastReceiver] intent=%s", intent == null ? "(null)" : intent.getAction()), e);
            }
        }
    }

    /**
     * Either target may be null, when the Strategy omitted it or the map was empty.
     */
    private static class StrategyUrls {
        UrlBase backup;
        UrlBase boot;

        public StrategyUrls(UrlBase backup, UrlBase boot) {
            this.backup = backup;
            this.boot = boot;
        }
    }

    private static class UrlBase {
        String scheme;
        String host;

        public UrlBase(String scheme, String host) {
            this.scheme = scheme;
            this.host = host;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                Proxy.UrlBase urlBase = (Proxy.UrlBase) o;
                // Objects.equals keeps the comparison correct when scheme or host is null.
                return Objects.equals(this.scheme, urlBase.scheme) && Objects.equals(this.host, urlBase.host);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields equals compares, which the map keys rely on.
            return Objects.hash(this.scheme, this.host);
        }

        @Override
        public String toString() {
            return "UrlBase{scheme='" + this.scheme + "', host='" + this.host + "'}";
        }
    }

    /**
     * Builder passed to the Proxy constructor; the token stays 0 unless setToken is called.
     */
    public static class Config {
        Context context;
        int token;
        String workspace;

        public Proxy.Config setToken(int token) {
            this.token = token;
            return this;
        }

        public Proxy.Config setWorkspace(String workspace) {
            this.workspace = workspace;
            return this;
        }

        public Proxy.Config setTimeout(int timeoutInSecond) {
            return this;
        }

        private Config(Context context) {
            this.context = context;
        }
    }

    /**
     * Built through Proxy.strategy with a backup origin; the boot origin is optional.
     */
    public static class Strategy {
        private String backup;
        private String boot;

        public Proxy.Strategy setBoot(String boot) {
            this.boot = boot;
            return this;
        }

        private Strategy(String backup) {
            this.backup = backup;
        }
    }

    /**
     * Each constant carries the integer handed to QcdnSDK.setLogLevel, from 0 for debug up to 3
     * for none.
     */
    public enum LogLevel {
        LOG_LEVEL_DEBUG(0),
        LOG_LEVEL_INFO(1),
        LOG_LEVEL_ERROR(2),
        LOG_LEVEL_NONE(3);

        int level;

        private LogLevel(int level) {
            this.level = level;
        }
    }
}
