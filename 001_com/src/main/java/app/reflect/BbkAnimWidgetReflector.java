/*
 * Lazily created singleton that finds a widget base class by name and three of its methods by
 * reflection, once, in its constructor. Callers can then test views against that class and invoke
 * the methods on any object. A failed lookup leaves that field and every later one null. Each
 * public method checks its field, logs, and returns a default (null, false or nothing) instead of
 * throwing. Exceptions raised by invoked methods are logged and swallowed.
 */
package app.reflect;

import android.view.View;

import app.log.AppLog;

import java.lang.reflect.Method;

public final class BbkAnimWidgetReflector {
    private static BbkAnimWidgetReflector instance;
    private Class baseClass;
    private Method deepShortcutsMethod;
    private Method onActiveMethod;
    private Method onInactiveMethod;

    private BbkAnimWidgetReflector() {
        try {
            // Lookups run in this order, so if the class is missing all three methods stay null.
            // If onInactive is missing, onActive remains usable while the shortcuts method stays
            // null.
            baseClass = Class.forName("com.vivo.common.widget.BBKAnimWidgetBase");
            onActiveMethod = baseClass.getMethod("onActive", new Class[]{Integer.TYPE, Integer.TYPE});
            onInactiveMethod = baseClass.getMethod("onInactive", new Class[]{Integer.TYPE});
            deepShortcutsMethod = baseClass.getMethod("getWidgetDeepShortcutsData", new Class[0]);
            // The logged booleans are the null checks themselves, so false means the method was
            // found.
            AppLog.debugLegacy("BBKAnimWidgetBaseReflect", "init onActive success " + (onActiveMethod == null) + ";onInactive success " + (onInactiveMethod == null) + ";getWidgetDeepShortcutsData success " + (deepShortcutsMethod == null));
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("BBKAnimWidgetBaseReflect", "instance BBKAnimWidgetBaseReflect error", e);
        }
    }

    /**
     * Creation is synchronized on the class, so at most one instance is made and the reflection
     * cost is paid once; later calls return that same instance.
     */
    public static BbkAnimWidgetReflector getInstance() {
        BbkAnimWidgetReflector bbkAnimWidgetReflector;
        synchronized (BbkAnimWidgetReflector.class) {
            if (instance == null) {
                instance = new BbkAnimWidgetReflector();
            }
            bbkAnimWidgetReflector = instance;
        }
        return bbkAnimWidgetReflector;
    }

    public String getDeepShortcutsData(Object obj) {
        if (deepShortcutsMethod == null) {
            AppLog.debugLegacy("BBKAnimWidgetBaseReflect", "getWidgetDeepShortcutsData method not found");
            return null;
        }
        try {
            // Any failure, including a receiver of the wrong type or a non-String result, is
            // caught below and yields null.
            return (String) deepShortcutsMethod.invoke(obj, new Object[0]);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("BBKAnimWidgetBaseReflect", "getWidgetDeepShortcutsData error, " + obj, e);
            return null;
        }
    }

    public boolean isBbkAnimWidget(View view) {
        if (baseClass == null) {
            AppLog.debugLegacy("BBKAnimWidgetBaseReflect", "isBBKAnimWidgetBase, BBkAnimWidgetBase not found");
            return false;
        }
        boolean z = false;
        try {
            if (view != null) {
                // True only when the class was found, the view is non-null, and the view's class
                // is that class or a subclass of it.
                z = baseClass.isAssignableFrom(view.getClass());
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("BBKAnimWidgetBaseReflect", "isBBKAnimWidgetBase error", e);
        }
        return z;
    }

    public void onActive(Object obj, int i, int i2) {
        if (onActiveMethod == null) {
            AppLog.debugLegacy("BBKAnimWidgetBaseReflect", "onActive method not found");
            return;
        }
        try {
            // The two ints are boxed in order; errors thrown by the target are logged and not
            // rethrown.
            onActiveMethod.invoke(obj, new Object[]{Integer.valueOf(i), Integer.valueOf(i2)});
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("BBKAnimWidgetBaseReflect", "onActive error, " + obj, e);
        }
    }

    public void onInactive(Object obj, int i) {
        if (onInactiveMethod == null) {
            AppLog.debugLegacy("BBKAnimWidgetBaseReflect", "onInactive method not found");
            return;
        }
        try {
            // Same handling as onActive, with one boxed int argument.
            onInactiveMethod.invoke(obj, new Object[]{Integer.valueOf(i)});
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("BBKAnimWidgetBaseReflect", "onInactive error, " + obj, e);
        }
    }
}
