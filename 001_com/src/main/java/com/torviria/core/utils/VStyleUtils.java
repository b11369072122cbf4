package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Style bookkeeping of the widget toolkit: each component reports the toolkit version it was
 * built against (logged once per view at creation), style switches, and the night-mode handling
 * of views and canvases.
 */
public class VStyleUtils {

    private static final String TAG = "VStyleUtils";

    private static void logVersion(Object component, String version) {
        LogUtils2.logd(TAG, (component == null ? "null" : component.getClass().getSimpleName()) + " version " + version);
    }

    public static void setComponentVersion(View view, String version) {
        logVersion(view, version);
    }

    public static void setVersion(View view, String version) {
        logVersion(view, version);
    }

    public static void setStyleVersion(View view, String version) {
        logVersion(view, version);
    }

    public static void setWidgetVersion(View view, String version) {
        logVersion(view, version);
    }

    public static void markVersion(View view, String version) {
        logVersion(view, version);
    }

    public static void markViewVersion(View view, String version) {
        logVersion(view, version);
    }

    public static void recordVersion(View view, String version) {
        logVersion(view, version);
    }

    public static void tagVersion(View view, String version) {
        logVersion(view, version);
    }

    /** A new anti-aliased paint for a component of the given version. */
    public static Paint getPaint(String version) {
        logVersion(Paint.class, version);
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** Records that {@code style} was switched on or off for {@code view}. */
    public static void setStyleEnabled(View view, boolean enable, String style) {
        LogUtils2.logd(TAG, describe(view) + " style " + style + " enabled=" + enable);
    }

    public static void applyStyle(View view, boolean enable, String style) {
        setStyleEnabled(view, enable, style);
    }

    public static void setComponentType(View view, boolean enable, String type) {
        setStyleEnabled(view, enable, type);
    }

    public static boolean isOverseas() {
        return OsVersionUtils.isOverseas();
    }

    public static void setViewNightMode(View view, int mode) {
        CanvasUtils.setViewNightMode(view, mode);
    }

    public static void setCanvasNightMode(Canvas canvas, int mode) {
        CanvasUtils.setCanvasMode(canvas, mode);
    }

    private static String describe(View view) {
        return view == null ? "null" : view.getClass().getSimpleName() + "@" + view.hashCode();
    }
}
