/*
 * Groups small helpers used across the card engine: a shared thread pool, a close that tolerates
 * null, typed reads of system properties through the hidden SystemProperties class, and reflective
 * lookups of AppWidgetHost and AppWidgetManager methods. The helpers catch the expected lookup or
 * close failures and hand back a default value or null instead of throwing. Close and widget
 * lookup failures are also logged through VivoLog.
 */
package com.vivo.card.engine.core.Util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    private static final String TAG = Utils.class.getName();
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 cores this gives 9 core threads and a maximum of 17. Because the queue is unbounded,
     * work beyond the busy core threads waits in the queue instead of starting extra threads.
     */
    public static ExecutorService S_EXECUTOR = new ThreadPoolExecutor(CPU_COUNT + 1, CPU_COUNT * 2 + 1,
            1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new SDKThreadFactory());

    /**
     * Builds named pool threads. poolNumber is static, so each factory instance takes the next
     * number. threadNumber counts threads within one factory, giving names like
     * cardengine-1-thread-1.
     */
    private static class SDKThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        SDKThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "cardengine-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 leaves the size to the runtime. A new thread copies its daemon
            // status and priority from the thread that creates it, so both are reset below to
            // non-daemon and normal priority 5.
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0L);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }

    /**
     * Closes the resource only when it is not null. Any exception from close is logged, not
     * rethrown.
     */
    public static void close(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                VivoLog.e(TAG, "close error ", e);
            }
        }
    }

    /**
     * The runtime type of defaultValueObj picks the getter: Boolean uses getBoolean, Integer uses
     * getInt, and String or null uses get. Any other type, an empty key or any reflection failure
     * returns the default unchanged. For example, getProperties("k", 3) calls
     * SystemProperties.getInt("k", 3).
     */
    public static <E> E getProperties(String key, E defaultValueObj) {
        if (TextUtils.isEmpty(key)) {
            return defaultValueObj;
        }
        Class<?> clazz = null;
        Method methodGet = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
            if (defaultValueObj instanceof Boolean) {
                // The hidden getters take primitive boolean and int parameters; the boxed default
                // is unboxed when the method is invoked.
                methodGet = clazz.getMethod("getBoolean", String.class, boolean.class);
            } else if (defaultValueObj instanceof Integer) {
                methodGet = clazz.getMethod("getInt", String.class, int.class);
            } else if ((defaultValueObj instanceof String) || defaultValueObj == null) {
                methodGet = clazz.getMethod("get", String.class, String.class);
            }

            if (methodGet != null) {
                // The getters are static, so invoke ignores the clazz receiver.
                return (E) methodGet.invoke(clazz, key, defaultValueObj);
            }
        } catch (Exception e) {
            return defaultValueObj;
        }
        return defaultValueObj;
    }

    /**
     * Looks up a method declared directly on AppWidgetHost and makes it accessible;
     * getDeclaredMethod does not find inherited methods. Returns null when the name is empty or
     * when the class or method is missing.
     */
    public static Method reflectVivoAppWidgetHost(String methodName, Class<?>... method) {
        Method reflectedMethod = null;
        if (!TextUtils.isEmpty(methodName)) {
            try {
                reflectedMethod = Class.forName("android.appwidget.AppWidgetHost").getDeclaredMethod(methodName,
                        method);
                if (reflectedMethod != null) {
                    reflectedMethod.setAccessible(true);
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                VivoLog.e(TAG, "reflectVivoAppWidgetHost error " + e.getMessage());
            }
        }
        return reflectedMethod;

    }

    public static Method reflectVivoAppWidgetManagerMethod(String methodName, Class<?>... method) {
        // Below API level S_V2, or with an empty name, no lookup is attempted and null is
        // returned. The Method found is returned without a setAccessible call.
        if (TextUtils.isEmpty(methodName) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2)
        {
            return null;
        }
        Method reflectedMethod = null;
        try {
            reflectedMethod = Class.forName("android.appwidget.AppWidgetManager").getDeclaredMethod(methodName, method);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            VivoLog.e(TAG, "reflectAppWidgetManagerMethod error ", e);
        }
        return reflectedMethod;
    }
}
