/*
 * Gives callers one entry class for global-theme state and resource-id lookups. Every method only
 * forwards its arguments to ResourceIdUtils and returns that answer unchanged, so a null context
 * or an unknown name behaves as that class decides.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Global-theme checks and resource lookups (see {@link ResourceIdUtils}). */
public class DeviceUtils {

    public static boolean isGlobalTheme(Context context) {
        return ResourceIdUtils.isGlobalTheme(context);
    }

    /**
     * Makes the same call as isGlobalTheme, so the two methods never disagree.
     */
    public static boolean isGlobalThemeSet(Context context) {
        return ResourceIdUtils.isGlobalTheme(context);
    }

    public static boolean isApplyTheme(Context context) {
        return ResourceIdUtils.isApplyGlobalTheme(context);
    }

    /**
     * Shares its single delegate call with isApplyTheme above.
     */
    public static boolean isApplyGlobalTheme(Context context) {
        return ResourceIdUtils.isApplyGlobalTheme(context);
    }

    public static boolean isSystemColorAvailable(Context context) {
        return ResourceIdUtils.isSystemColorEnabled(context);
    }

    /** Id of resource {@code pkg:type/name}, 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return ResourceIdUtils.getIdentifier(context, name, type, pkg);
    }

    /**
     * Runs the same lookup as getIdentifier under a second name.
     */
    public static int getResourceId(Context context, String name, String type, String pkg) {
        return ResourceIdUtils.getIdentifier(context, name, type, pkg);
    }
}
