/*
 * Asks a vendor color manager class, found by reflection, whether wide color gamut is supported,
 * and caches the answer. getInstance returns the one lazily created instance and runs init on it
 * with the application context. init looks the manager up only once. isSupportWideColorGamut
 * queries it on its first call and returns the stored answer afterwards.
 */
package com.vivo.mirafen.util;

import android.content.Context;

import app.log.AppLog;

import java.lang.reflect.Method;

public class WideColorGamutChecker {



    public static WideColorGamutChecker getInstance(Context context) {
        // init ignores every call after the first, so only the first caller's application context
        // is ever used.
        WideColorGamutChecker.Holder.INSTANCE.init(context.getApplicationContext());
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final WideColorGamutChecker INSTANCE = new WideColorGamutChecker();
    }

    private final String managerClassName = "vivo.common.AbsVivoColorManager";
    private final String getInstanceMethodName = "getInstance";

    private Class<?> colorManagerClass;
    private Object colorManager;
    private boolean initialized = false;
    private boolean cacheStale = true;
    private boolean wideColorGamutSupported = false;

    private WideColorGamutChecker() {}

    private void init(Context context) {
        if (initialized) {
            return;
        }
        try {
            // initialized is set before the lookup, so a failed lookup is never retried; it leaves
            // colorManagerClass or colorManager null.
            initialized = true;
            colorManagerClass = Class.forName(managerClassName);
            Method getInstanceMethod = colorManagerClass.getDeclaredMethod(getInstanceMethodName, Context.class);
            getInstanceMethod.setAccessible(true);
            colorManager = getInstanceMethod.invoke(null, context);
        } catch (Exception e) {
            AppLog.errorWithThrowable("LayerColorTransformUtils", "init error ", e);
        }
    }

    public boolean isSupportWideColorGamut() {
        if (!cacheStale) {
            AppLog.d("LayerColorTransformUtils", "isSupportWideColorGamut: cache: " + wideColorGamutSupported);
            return wideColorGamutSupported;
        }
        try {
            // cacheStale is cleared before the query and nothing sets it back, so the reflective
            // call runs at most once. If init failed, the answer stays false, and an exception
            // during the query also stores false.
            cacheStale = false;
            if (colorManagerClass != null && colorManager != null) {
                Method isWideColorGamutSupportMethod = colorManagerClass.getMethod("isWideColorGamutSupport");
                wideColorGamutSupported = (Boolean) isWideColorGamutSupportMethod.invoke(colorManager);
                AppLog.d("LayerColorTransformUtils", "isSupportWideColorGamut: mIsWideColorGamutSupport = " + wideColorGamutSupported);
            }
        } catch (Exception e) {
            AppLog.e("LayerColorTransformUtils", "isSupportWideColorGamut  e = " + e + ", mIsWideColorGamutSupport = " + wideColorGamutSupported);
            wideColorGamutSupported = false;
        }
        AppLog.d("LayerColorTransformUtils", "isSupportWideColorGamut: " + wideColorGamutSupported);
        return wideColorGamutSupported;
    }
}
