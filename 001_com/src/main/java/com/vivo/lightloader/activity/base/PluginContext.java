package com.vivo.lightloader.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.lightloader.loader.PluginInfo;

/**
 * Context of a plugin: the host's context, but classes come from the plugin's class loader and
 * the application is the plugin's own application once one is set.
 */
public class PluginContext extends ContextWrapper {
    private PluginInfo pluginInfo;
    private volatile ClassLoader classLoader;
    private Application application;

    public PluginContext() {
        super(null);
    }

    /** Sets the host context this plugin context wraps; it can be set only once. */
    public void init(PluginInfo info, Context host, ClassLoader classLoader) {
        attachBaseContext(host);
        this.pluginInfo = info;
        this.classLoader = classLoader;
    }

    public void attach(PluginInfo info, Context context, ClassLoader classLoader) {
        init(info, context, classLoader);
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void updateClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader != null ? classLoader : super.getClassLoader();
    }

    @Override
    public Context getApplicationContext() {
        return application != null ? application : super.getApplicationContext();
    }
}
