/*
 * Keeps one service per app id in a static map, and an empty id maps to the default id. Each
 * service hands out that id's per-app components: listeners, network SDK, proxy cache, reporter
 * and settings. Its Singletons holder builds each of these lazily. Callers first get the service
 * with get() and then reach every component through it.
 */
package com.vivo.popcorn.export;

import android.text.TextUtils;

import app.popcorn.PopcornConfig;
import app.proxycache.ProxyContext;

import com.vivo.popcorn.export.proxycache.ProxyCacheManager;

import delegate.Delegate;

import netsdk.NetSdk;

import tasks.TaskController;

import java.util.HashMap;
import java.util.Map;

public class PlayerService {
    private static Map<String, PlayerService> sServices = new HashMap<>();
    private Singletons singletons;
    private String appId = "com.vivo.popcorn";

    private PlayerService(String appId) {
        this.appId = TextUtils.isEmpty(appId) ? this.appId : appId;
        singletons = new Singletons(appId);
    }

    /**
     * The second map read, inside the class lock, stops two threads that both missed from each
     * creating a service for the same id.
     */
    public static PlayerService get(String appId) {
        if (TextUtils.isEmpty(appId)) {
            appId = "com.vivo.popcorn";
        }

        PlayerService ret = sServices.get(appId);
        if (ret == null) {
            synchronized (PlayerService.class) {
                ret = sServices.get(appId);
                if (ret == null) {
                    ret = new PlayerService(appId);
                    sServices.put(appId, ret);
                }
            }
        }

        return ret;
    }

    public String appId() {
        return appId;
    }

    public TaskController listeners() {
        return singletons.listeners();
    }

    public NetSdk netsdk() {
        return singletons.netsdk();
    }

    public ProxyCacheManager proxyCache() {
        return singletons.proxyCache();
    }

    public Delegate reporter() {
        return singletons.reporter();
    }

    public void setDataReporter(Delegate dataReporter) {
        // This swaps the delegate inside the existing NamedDelegate instead of replacing it, so
        // the object that reporter() returns stays the same.
        singletons.reporter().setDelegate(dataReporter);
    }

    public ProxyContext settings() {
        return singletons.settings();
    }

    /**
     * The server hash both picks the PopcornConfig instance and is the argument of the fetch.
     */
    public void sync(String serverHash) {
        PopcornConfig.getInstance(serverHash).fetchServerConfig(serverHash);
    }
}
