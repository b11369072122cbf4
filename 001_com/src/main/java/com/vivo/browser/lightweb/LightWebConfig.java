/*
 * Static, process-wide configuration for the library. init copies every Builder field into static
 * fields and then registers the ActivityMonitor singleton with the Application. Other classes read
 * these values through the static getters, for example ActivityMonitor reading
 * getLauncherActivityClass. Before init the getters return the field defaults: null context, data
 * report and launcher class, logging off, system animations on and browser tag on.
 */
package com.vivo.browser.lightweb;

import android.app.Application;
import android.content.Context;

import com.vivo.browser.lightweb.util.IDataReport;

public class LightWebConfig {

    // 该库业务中需要 Application进行初始化

    private static Context mContext;
    private static boolean mUseSystemActivityAni = true;
    /**
     * Defaults to false until init runs, whereas Builder defaults it to true. A built config
     * therefore enables logging unless enableLog(false) is called.
     */
    private static boolean mEnableLog;
    private static String mOaid;
    private static String mVaid;
    private static IDataReport mDataReport;
    private static boolean mAppendBrowserTag = true;
    private static Class<?> mLauncherActivityClass;

    private LightWebConfig() {

    }

    public static boolean appendBrowserTag() {
        return mAppendBrowserTag;
    }

    public static boolean enableLog() {
        return mEnableLog;
    }

    public static Context getContext() {
        return mContext;
    }

    public static IDataReport getDataReport() {
        return mDataReport;
    }

    public static Class<?> getLauncherActivityClass() {
        return mLauncherActivityClass;
    }

    public static String getOaid() {
        return mOaid;
    }

    /**
     * Replaces the value set by init. A later init call overwrites it again with the builder's
     * value.
     */
    public static void setOaid(String mOaid) {
        LightWebConfig.mOaid = mOaid;
    }

    public static String getVaid() {
        return mVaid;
    }

    public static void setVaid(String mVaid) {
        LightWebConfig.mVaid = mVaid;
    }

    /**
     * The context passed to applicationContext must be an Application instance. A different
     * context type makes the cast throw ClassCastException, and a null context throws
     * NullPointerException. Both failures happen after the static fields are already assigned. The
     * lifecycle registration only sees activities created after this call, so ActivityMonitor's
     * counter misses any activities that already exist.
     */
    public static void init(Builder builder) {
        mContext = builder.mContext;
        mEnableLog = builder.mEnableLog;
        mOaid = builder.mOaid;
        mUseSystemActivityAni = builder.mUseSystemActivityAni;
        mVaid = builder.mVaid;
        mDataReport = builder.mDataReport;
        mAppendBrowserTag = builder.mAppendBrowserTag;
        mLauncherActivityClass = builder.mLauncherActivityClass;

        // 注册生命周期监听
        ((Application) LightWebConfig.getContext()).registerActivityLifecycleCallbacks(
                ActivityMonitor.getInstance());
    }

    public static boolean useSystemActivityAni() {
        return mUseSystemActivityAni;
    }

    /**
     * Takes effect for later reads of useSystemActivityAni without rebuilding the config.
     */
    public static void setUseSystemActivityAni(boolean useSystemActivityAni) {
        mUseSystemActivityAni = useSystemActivityAni;
    }

    /**
     * Plain setters that return the builder for chaining. Nothing is validated until init uses the
     * context.
     */
    public static class Builder {
        private Context mContext;
        private boolean mUseSystemActivityAni = true;
        private boolean mEnableLog = true;
        private String mOaid;
        private String mVaid;
        private IDataReport mDataReport;
        private boolean mAppendBrowserTag = true;
        private Class<?> mLauncherActivityClass;// 启动页面，启动页创建时将轻量网页页面带到前台

        public Builder appendBrowserTag(boolean appendBrowserTag) {
            mAppendBrowserTag = appendBrowserTag;
            return this;
        }

        public Builder applicationContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder dataReport(IDataReport dataReport) {
            mDataReport = dataReport;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            mEnableLog = enableLog;
            return this;
        }

        public Builder oaid(String oaid) {
            mOaid = oaid;
            return this;
        }

        public Builder launcherActivityClass(Class<?> launcherActivityClass) {
            mLauncherActivityClass = launcherActivityClass;
            return this;
        }

        public Builder useSystemActivityAni(boolean useSystemActivityAni) {
            mUseSystemActivityAni = useSystemActivityAni;
            return this;
        }

        public Builder vaid(String vaid) {
            mVaid = vaid;
            return this;
        }
    }
}
