package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resource lookups by name and the global-theme switch of the widget library.
 * <p>
 * A global theme is in effect when the vendor framework resource package ({@code "vivo"}) is
 * present: its themed colours and drawables (window_Title_Color_light, vigour_* ...) then replace
 * the widget's own defaults. Without that package (a plain device, a test host) every lookup
 * falls back to the resource id the caller passed in.
 */
public class ResourceIdUtils {
    private static final String TAG = "ResourceIdUtils";
    /** Package of the vendor framework resources. */
    public static final String VENDOR_PACKAGE = "vivo";
    /** A colour every vendor framework package carries; used to tell whether the package is there. */
    private static final String PROBE_COLOR = "window_Title_Color_light";

    private static Boolean sGlobalTheme;

    /** Id of resource {@code name} of {@code type} in {@code pkg}, 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type, String pkg) {
        if (context == null || name == null) {
            return 0;
        }
        try {
            return context.getResources().getIdentifier(name, type, pkg);
        } catch (Exception e) {
            LogUtils2.e(TAG, "getIdentifier " + pkg + ":" + type + "/" + name + " " + e);
            return 0;
        }
    }

    /** True when the vendor framework resources are there, so the global theme drives colours. */
    public static boolean isGlobalTheme(Context context) {
        if (sGlobalTheme == null) {
            if (context == null) {
                return false;
            }
            sGlobalTheme = getIdentifier(context, PROBE_COLOR, "color", VENDOR_PACKAGE) != 0;
        }
        return sGlobalTheme;
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean isGlobalThemeApplied(Context context) {
        return isGlobalTheme(context);
    }

    public static boolean shouldApplyTheme(Context context) {
        return isGlobalTheme(context);
    }

    /** System colours (the vendor package's dialog/text colours) can be used. */
    public static boolean isSystemColorEnabled(Context context) {
        return isGlobalTheme(context);
    }

    /**
     * The ROM-version resource map is skipped under a global theme: the theme's own resources
     * are then used as they are.
     */
    public static boolean isResMapSkipped(Context context) {
        return isGlobalTheme(context);
    }

    /** The context's theme resource id (the application theme when the context has none of its own). */
    public static int getThemeId(Context context) {
        if (context == null) {
            return 0;
        }
        if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
            return ((androidx.appcompat.view.ContextThemeWrapper) context).getThemeResId();
        }
        if (context instanceof android.view.ContextThemeWrapper) {
            try {
                return ((android.view.ContextThemeWrapper) context).getThemeResId();
            } catch (Throwable ignored) {
                // hidden on some framework versions
            }
        }
        return context.getApplicationInfo() != null ? context.getApplicationInfo().theme : 0;
    }

    /** True when the context's theme is one of the vendor framework's (BBK) themes. */
    public static boolean isBbkTheme(Context context) {
        int themeId = getThemeId(context);
        if (themeId == 0) {
            return false;
        }
        try {
            return VENDOR_PACKAGE.equals(context.getResources().getResourcePackageName(themeId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * With {@code applyGlobalTheme}, the id of {@code pkg:type/name} (the global theme's resource)
     * when it exists; otherwise {@code defaultResId}.
     */
    public static int getGlobalIdentifier(Context context, int defaultResId, boolean applyGlobalTheme,
                                          String name, String type, String pkg) {
        if (!applyGlobalTheme) {
            return defaultResId;
        }
        int id = getIdentifier(context, name, type, pkg);
        return id != 0 ? id : defaultResId;
    }

    /** {@link #getGlobalIdentifier} for a vendor framework colour. */
    public static int getGlobalColorResId(Context context, int defaultResId, boolean applyGlobalTheme, String name) {
        return getGlobalIdentifier(context, defaultResId, applyGlobalTheme, name, "color", VENDOR_PACKAGE);
    }

    public static int getGlobalResId(Context context, int defaultResId, boolean applyGlobalTheme,
                                     String name, String type, String pkg) {
        return getGlobalIdentifier(context, defaultResId, applyGlobalTheme, name, type, pkg);
    }

    public static int getGlobalThemeResId(Context context, int defaultResId, boolean applyGlobalTheme,
                                          String name, String type, String pkg) {
        return getGlobalIdentifier(context, defaultResId, applyGlobalTheme, name, type, pkg);
    }

    public static int getSystemResId(Context context, int defaultResId, boolean applyGlobalTheme,
                                     String name, String type, String pkg) {
        return getGlobalIdentifier(context, defaultResId, applyGlobalTheme, name, type, pkg);
    }

    public static int getResourceId(Context context, int defaultResId, boolean applyGlobalTheme,
                                    String name, String type, String pkg) {
        return getGlobalIdentifier(context, defaultResId, applyGlobalTheme, name, type, pkg);
    }

    public static int getThemeIdentifier(Context context, int defaultResId, boolean applyGlobalTheme,
                                         String name, String type, String pkg) {
        return getGlobalIdentifier(context, defaultResId, applyGlobalTheme, name, type, pkg);
    }

    public static int getThemedColorId(Context context, int defaultResId, boolean applyGlobalTheme,
                                       String name, String type, String pkg) {
        return getGlobalIdentifier(context, defaultResId, applyGlobalTheme, name, type, pkg);
    }
}
