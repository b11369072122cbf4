/*
 * Reads string metadata declared by the installed com.vivo.mirafen package and answers whether a
 * given feature flag appears in it. getSupportMeta returns the raw value of one key. isSupported
 * reads a second key through readSupportFunctionMeta and looks for the flag in that value's
 * comma-separated list. Both readers cache their result in static fields shared by every caller. A
 * failure, such as the package not being installed, yields an empty string that is not stored in
 * either cache.
 */
package com.quadedor.news.dplinks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadedor.news.base.utils.StringUtils2;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

/**
 * Reads two metadata strings from the installed "com.vivo.mirafen" package and keeps them in
 * static fields, so each is fetched from the package manager at most once per process after a
 * successful read.
 */
public class NewsSupportManager {
    private static String sSupportMeta = null;
    private static String versionCache;

    /**
     * The JVM initializes this holder class only on first access to INSTANCE, which gives a lazily
     * created singleton without explicit locking.
     */
    private static final class InstanceHolder {
        private static final NewsSupportManager INSTANCE = new NewsSupportManager();

        static NewsSupportManager getInstance() {
            return INSTANCE;
        }
    }

    public static NewsSupportManager getInstance() {
        return NewsSupportManager.InstanceHolder.getInstance();
    }

    /**
     * Any non-null value is cached, including an empty string, so a package whose key is present
     * but blank is never queried again. A missing key stores null, and the next call retries the
     * lookup.
     */
    private String readSupportFunctionMeta() {
        try {
            if(null != versionCache) {
                return versionCache;
            }
            Context context = AppContextHolder.getAppContext();
            if (context == null) {
                LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaDataVersion context is null");
                return "";
            }
           PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaDataVersion packageManager is null");
                return "";
            }
            // getApplicationInfo throws NameNotFoundException when the package is absent, and the
            // catch below turns that into an empty result.
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.vivo.mirafen", PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                LogUtil2.debug("KNNewsSupportManager", "packageManager metaData is null");
                return "";
            }
            versionCache = metaData.getString("com.quadedor.news.sdk.support.function");
            LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaDataVersion metaData result : " + versionCache);
            // This is null when the key is missing, so callers must handle null as well as an
            // empty string.
            return versionCache;
        } catch (Throwable throwable) {
            LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaDataVersion error " + throwable);
            LogUtil2.warnThrowable(throwable);
        }
        LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaDataVersion empty for error");
        return "";
    }

    public String getSupportMeta() {
        try {
            // Unlike versionCache, this cache is used only when non-empty, so a blank or missing
            // value triggers a fresh package lookup on every call.
            if (!StringUtils2.isEmpty(sSupportMeta)) {
                return sSupportMeta;
            }
            Context context = AppContextHolder.getAppContext();
            if (context == null) {
                LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaData context is null");
                return "";
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaData packageManager is null");
                return "";
            }
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.vivo.mirafen", PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                LogUtil2.debug("KNNewsSupportManager", "packageManager metaData is null");
                return "";
            }
            String res = metaData.getString("com.quadedor.news.sdk.support");
            LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaData metaData result : " + res);
            // A missing key stores and returns null here rather than an empty string.
            sSupportMeta = res;
            return res;
        } catch (Throwable throwable) {
            LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaData error " + throwable);
            LogUtil2.warnThrowable(throwable);
        }
        LogUtil2.debug("KNNewsSupportManager", "getNewsSupportMetaData empty for error");
        return "";
    }

    /**
     * Splits on commas and compares each part exactly, with no trimming or case folding. For the
     * value "a,b" the flag "b" matches, but for "a, b" it does not, because that part is " b".
     */
    public boolean isSupported(String flag) {
        String res = readSupportFunctionMeta();
        if (StringUtils2.isEmpty(res)) {
            return false;
        }
        String[] split = res.split(",");
        for (String s : split) {
            if (TextUtils.equals(s, flag)) {
                return true;
            }
        }
        return false;
    }
}
