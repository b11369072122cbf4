/*
 * Holds one lazily built instance of each per-app component: proxy cache manager, settings, task
 * controller, network SDK and named reporter. Each one is built with this object's app id the
 * first time its accessor is called. Nothing is built until it is asked for. When the proxy cache
 * manager is first built it reads settings, which builds the settings object on demand.
 */
package com.vivo.popcorn.export;

import app.proxycache.ProxyContext;

import app.util4.LazyValue;

import com.vivo.popcorn.export.proxycache.ProxyCacheManager;

import delegate.NamedDelegate;

import netsdk.NetSdk;

import tasks.TaskController;

public class Singletons {
    private LazyValue<ProxyCacheManager> proxyCacheHolder = new LazyValue<ProxyCacheManager>(){
        @Override
        protected ProxyCacheManager create() {
            return new ProxyCacheManager(appId);
        }
    };

    private LazyValue<ProxyContext> settingsHolder = new LazyValue<ProxyContext>() {
        @Override
        protected ProxyContext create() {
            return new ProxyContext(appId);
        }
    };

    private LazyValue<TaskController> listenersHolder = new LazyValue<TaskController>() {
        @Override
        protected TaskController create() {
            return new TaskController(appId);
        }
    };

    private LazyValue<NetSdk> netsdkHolder = new LazyValue<NetSdk>() {
        @Override
        protected NetSdk create() {
            return new NetSdk(appId);
        }
    };

    private LazyValue<NamedDelegate> reporterHolder = new LazyValue<NamedDelegate>() {
        @Override
        protected NamedDelegate create() {
            return new NamedDelegate(appId);
        }
    };

    /**
     * The create methods read this field only when a holder is first used, so the constructor has
     * always set it by then.
     */
    private String appId;

    Singletons(String id) {
        this.appId = id;
    }

    public TaskController listeners() {
        return listenersHolder.get();
    }

    public NetSdk netsdk() {
        return netsdkHolder.get();
    }

    public ProxyCacheManager proxyCache() {
        return proxyCacheHolder.get();
    }

    public NamedDelegate reporter() {
        return reporterHolder.get();
    }

    public ProxyContext settings() {
        return settingsHolder.get();
    }
}
