package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls the vendor framework's extra View/Canvas methods (night mode of a view or canvas, material
 * effects...) by reflection: where the framework lacks a method, the call does nothing and gives
 * null. Also the style switches that depend on the ROM.
 */
public class CanvasUtils {
    private static final String TAG = "CanvasUtils";

    // ---------------------------------------------------------------- reflection

    /** The public or declared method of {@code clazz} or its super classes, or null. */
    public static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException | SecurityException ignored) {
                // try the super class
            }
        }
        return null;
    }

    /** {@link #findMethod(Class, String, Class[])} on the class of {@code target}; null target gives null. */
    public static Method findMethod(Object target, String name, Class<?>[] parameterTypes) {
        return target == null ? null : findMethod(target.getClass(), name, parameterTypes);
    }

    public static Method getMethod(Object target, String name, Class<?>[] parameterTypes) {
        return findMethod(target, name, parameterTypes);
    }

    public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        return findMethod(clazz, name, parameterTypes);
    }

    /** The declared field {@code name} of the class of {@code target} or its super classes, or null. */
    public static Field findField(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException | SecurityException ignored) {
                // try the super class
            }
        }
        return null;
    }

    /** The value of field {@code name} of {@code target}, or null. */
    public static Object getFieldValue(Object target, String name) {
        Field f = findField(target, name);
        if (f == null) {
            return null;
        }
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** The class named {@code className}, or null when it is not there. */
    public static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static Class<?> typeOf(Object arg) {
        if (arg instanceof Integer) return int.class;
        if (arg instanceof Float) return float.class;
        if (arg instanceof Boolean) return boolean.class;
        if (arg instanceof Long) return long.class;
        if (arg instanceof Double) return double.class;
        return arg == null ? Object.class : arg.getClass();
    }

    private static Object invoke(Object target, Class<?> clazz, String name, Class<?>[] types, Object[] args) {
        Method m = findMethod(clazz, name, types);
        if (m == null) {
            return null;
        }
        try {
            return m.invoke(target, args);
        } catch (Exception e) {
            LogUtils2.e(TAG, "invoke " + name + " failed", e);
            return null;
        }
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return target == null ? null : invoke(target, target.getClass(), name, types, args);
    }

    /** {@code logFailure} false keeps a missing method quiet (it is quiet either way here). */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args, boolean logFailure) {
        return invokeMethod(target, name, types, args);
    }

    /** Calls {@code name} with the given arguments; boxed numbers stand for primitive parameters. */
    public static Object invokeMethod(Object target, String name, Object... args) {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = typeOf(args[i]);
        }
        return invokeMethod(target, name, types, args);
    }

    public static Object callMethod(Object target, String name, Object... args) {
        return invokeMethod(target, name, args);
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args) {
        try {
            return invoke(null, Class.forName(className), name, types, args);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- night / canvas modes

    /** Night-mode handling of a view: 0 keeps the view's own colours when the system darkens apps. */
    public static void setNightMode(View view, int mode) {
        invokeMethod(view, "setNightMode", mode);
    }

    public static void setViewNightMode(View view, int mode) {
        setNightMode(view, mode);
    }

    public static void setViewMode(View view, int mode) {
        setNightMode(view, mode);
    }

    public static void setViewStyle(View view, int mode) {
        setNightMode(view, mode);
    }

    public static void applyViewStyle(View view, int mode) {
        setNightMode(view, mode);
    }

    public static void configureView(View view, int mode) {
        setNightMode(view, mode);
    }

    public static void applyIconStyle(ImageView view, int mode) {
        setNightMode(view, mode);
    }

    public static void setTextViewStyle(TextView view, int mode) {
        setNightMode(view, mode);
    }

    public static void setTextLayoutMode(TextView view, int mode) {
        setNightMode(view, mode);
    }

    /** Sets the view's layer type (View.LAYER_TYPE_*) without a layer paint. */
    public static void setLayerType(View view, int layerType) {
        if (view != null) {
            view.setLayerType(layerType, null);
        }
    }

    /** Night-mode handling of what is drawn on a canvas (see {@link #setNightMode}). */
    public static void setCanvasMode(Canvas canvas, int mode) {
        invokeMethod(canvas, "setNightMode", mode);
    }

    public static void clearCanvas(Canvas canvas, int mode) {
        setCanvasMode(canvas, mode);
    }

    public static void applyCanvasMode(Canvas canvas, int mode) {
        setCanvasMode(canvas, mode);
    }

    public static void applyCanvasState(Canvas canvas, int mode) {
        setCanvasMode(canvas, mode);
    }

    public static void applyFlags(Canvas canvas, int mode) {
        setCanvasMode(canvas, mode);
    }

    public static void prepareCanvas(Canvas canvas, int mode) {
        setCanvasMode(canvas, mode);
    }

    public static void resetCanvas(Canvas canvas, int mode) {
        setCanvasMode(canvas, mode);
    }

    public static void drawColor(Canvas canvas, int mode) {
        setCanvasMode(canvas, mode);
    }

    // ---------------------------------------------------------------- ROM switches

    public static float getRomVersion() {
        return OsVersionUtils.getRomVersion();
    }

    /** Plain Android without the vendor ROM. */
    public static boolean isPureSystem() {
        return OsVersionUtils.getRomVersion() <= 0;
    }

    public static boolean isOverseas() {
        return OsVersionUtils.isOverseas();
    }

    /** Blur costs too much on a restricted (low-RAM) device. */
    public static boolean isBlurRestricted() {
        return FeatureUtils.isRestrictedDevice();
    }

    public static boolean isOverSeas() {
        return isOverseas();
    }

    public static boolean isVos() {
        return OsVersionUtils.isVos();
    }

    public static boolean isVos6() {
        return OsVersionUtils.isVos6Style(null);
    }

    public static boolean isVos7() {
        return OsVersionUtils.isVos7(null);
    }

    public static boolean isPad() {
        return OsVersionUtils.isPad(null);
    }

    public static boolean isSpecialDevice() {
        return isPad();
    }

    /** The largest system fillet level draws fully round buttons. */
    public static boolean isRoundStyle() {
        return VThemeIconUtils.getSystemFilletLevel() == VThemeIconUtils.FILLET_LEVEL_LARGE;
    }

    public static boolean isNewUiStyle() {
        return OsVersionUtils.isRom15Style(null);
    }

    public static boolean isSupportNewStyle() {
        return isNewUiStyle();
    }

    public static boolean isLargeTitleStyle() {
        return isNewUiStyle();
    }

    public static boolean isNewRomVersion() {
        return OsVersionUtils.getRomVersion() >= 15.0f;
    }

    public static boolean isSupportedRom() {
        return !isPureSystem();
    }

    public static boolean isSupported() {
        return !isPureSystem();
    }

    public static boolean isEnabled() {
        return !isPureSystem();
    }

    public static boolean isSupportAnimation() {
        return OsVersionUtils.isNewStyle(null);
    }

    public static boolean isUseFontWeight() {
        return !OsVersionUtils.isFontWeightDisabled();
    }

    public static boolean isLowFontLevel() {
        return OsVersionUtils.isLegacyFontStyle();
    }

    /** Tablets lay the library out in fixed dp (no font/display-size scaling). */
    public static boolean useFixedDensity() {
        return isPad();
    }
}
