/*
 * Gives a plugin its own Application object, whose base context is a PluginContext built from the
 * plugin info, the host application and a class loader. The constructor initialises that context
 * and points it back at this object. It then attaches the context as the base and creates and
 * registers each receiver the plugin declares. Lifecycle-callback, assist-data and receiver
 * registration calls are all passed to the host application, so they land in the host's
 * registries. getApplicationContext returns this object, so plugin code asking for its application
 * gets the plugin one.
 */
package com.vivo.lightloader.activity;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import app.log3.LogUtil2;
import com.vivo.lightloader.activity.base.PluginContext;
import com.vivo.lightloader.loader.PluginInfo;

import plugin.loader.ReceiverInfo;

import java.util.List;

/**
 * 插件application对象，只是构建插件的上下文环境
 */
public class PluginApplication extends Application {

    private PluginContext pluginContext;

    private Application hostApplication;

    /**
     * The host application is kept because every registration override below forwards to it.
     */
    public PluginApplication(Application hostApplication, PluginInfo info, ClassLoader classLoader) {
        this.hostApplication = hostApplication;
        pluginContext = new PluginContext();
        pluginContext.init(info, hostApplication, classLoader);
        pluginContext.setApplication(this);
        // attachBaseContext has to come before registerPluginReceivers. That loop calls
        // ContextWrapper methods, which need a base context in place.
        attachBaseContext(pluginContext);
        registerPluginReceivers(info);
    }

    private void registerPluginReceivers(PluginInfo pluginInfo) {
        List<ReceiverInfo> receivers = pluginInfo.receiverInfos;
        // A null or empty receiver list leaves nothing to register.
        if (receivers == null || receivers.size() <= 0) {
            return;
        }
        for (ReceiverInfo info : receivers) {
            // A receiver with no actions is skipped rather than registered with an empty filter.
            if (info.actions == null || info.actions.size() == 0) {
                continue;
            }
            IntentFilter intentFilter = new IntentFilter();
            for (String action : info.actions) {
                intentFilter.addAction(action);
            }
            // The receiver class comes from the plugin's class loader, which the base context serves.
            try {
                // The class must have a public no-argument constructor. A load, construct or cast
                // failure is logged and the loop goes on with the remaining receivers.
                // registerReceiver here is this class's override, so the receiver is registered on
                // the host application.
                registerReceiver((BroadcastReceiver) getClassLoader().loadClass(info.name).newInstance(), intentFilter);
            } catch (Exception e) {
                LogUtil2.error("PluginApplication", "registerPluginReceivers fail " + info.name, e);
            }
        }
    }

    /**
     * Only the context's loader changes. Receivers built in the constructor stay the instances
     * made with the earlier loader.
     */
    public void updateClassLoader(ClassLoader classLoader) {
        pluginContext.updateClassLoader(classLoader);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil2.debug("PluginApplication", "PluginApplication onCreate " + PluginApplication.this.getClass().getName());
    }

    /**
     * Forwarding means the callbacks are held by the host application, so they get the host's
     * activity events.
     */
    @Override
    public void registerActivityLifecycleCallbacks(
            ActivityLifecycleCallbacks callback) {
        hostApplication.registerActivityLifecycleCallbacks(callback);
    }

    @TargetApi(18)
    @Override
    public void registerOnProvideAssistDataListener(
            OnProvideAssistDataListener callback) {
        hostApplication.registerOnProvideAssistDataListener(callback);
    }

    /**
     * Registration and unregistration both go to the host application, so they match up whichever
     * of the two objects is used.
     */
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        return hostApplication.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(
            ActivityLifecycleCallbacks callback) {
        hostApplication.unregisterActivityLifecycleCallbacks(callback);
    }

    @TargetApi(18)
    @Override
    public void unregisterOnProvideAssistDataListener(
            OnProvideAssistDataListener callback) {
        hostApplication.unregisterOnProvideAssistDataListener(callback);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        hostApplication.unregisterReceiver(receiver);
    }

    /**
     * Returns this object rather than asking the base context, so the plugin application is what
     * plugin code sees as its application context.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
