/*
 * Static wrappers over android.os.Trace for opening and closing trace sections. start() also looks
 * up Trace's setAppTracingAllowed method by reflection and calls it with true, logging any failure
 * instead of throwing.
 */
package com.vivo.trace;

import android.annotation.SuppressLint;
import android.os.Trace;

import app.log.AppLog;

import java.lang.reflect.Method;

/**
 * @file VTrace
 *
 * @brief VTrace功能类
 */
public class VTrace {
    private static final String TAG = "VTrace";
    private  static Class<?> aClass;
    private static Method setAppTracingAllowedMethod;

    /**
     * Calls to begin and end must be paired on the same thread, because endSection closes the
     * section most recently opened by that thread.
     */
    @SuppressLint("UnclosedTrace")
    public static void begin(String tag) {
        android.os.Trace.beginSection(tag);
    }

    public static void end() {
        android.os.Trace.endSection();
    }

    /**
     * 开启ATrace功能
     */
    public static void start() {
        try {
            aClass = Class.forName("android.os.Trace");
            // getMethods lists only public methods. If several share the name, the last one found
            // is kept, and if none is found nothing is invoked.
            for (Method method : aClass.getMethods()) {
                if ("setAppTracingAllowed".equals(method.getName())) {
                    setAppTracingAllowedMethod = method;
                }
            }
            if (setAppTracingAllowedMethod != null) {
                // invoke with a null receiver works only if the method is static.
                setAppTracingAllowedMethod.invoke(null, true);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Error in VTrace.start()", e);
        }
    }
}
