/*
 * Looks up resource ids by name and type in the calling context's own package through
 * Resources.getIdentifier; the methods differ only in the type string they pass.
 */
package com.norsabex.flightsdk.common;

import android.content.Context;

public class ResTool {

    private static final String TYPE_ID = "id";
    private static final String TYPE_LAYOUT = "layout";
    private static final String TYPE_COLOR = "color";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_ARRAY = "array";
    private static final String TYPE_DRAWABLE = "drawable";
    private static final String TYPE_STYLE = "style";

    /**
     * getIdentifier returns 0 when no resource matches, so callers should check for 0 before using
     * the id. Example: getLayoutId(context, "main") looks up layout main in
     * context.getPackageName().
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, TYPE_ID, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, TYPE_LAYOUT, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, TYPE_STRING, context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, TYPE_COLOR, context.getPackageName());
    }

    public static int getArrayId(Context context, String name) {
        return context.getResources().getIdentifier(name, TYPE_ARRAY, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, TYPE_DRAWABLE, context.getPackageName());
    }

    /**
     * Names are matched exactly as given, so a misspelt name silently yields 0.
     */
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, TYPE_STYLE, context.getPackageName());
    }
}
