/*
 * Each resource getter follows one pattern: a null context or an id that isValidResId rejects
 * returns the neutral value (0, 0f, null or an empty string) at once, and a
 * Resources.NotFoundException is caught, logged through LogUtils2 (getTextFromRes stays quiet) and
 * answered with the same neutral value. The single-letter and alternative names only forward to
 * these getters. Conversions without a context use the system display density; those given a
 * context use that context's metrics. The switch methods at the end forward to OsVersionUtils.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Resource and dimension helper of the widget library: reads colours, dimensions, drawables and
 * strings by id (0 and failed look-ups give 0/null instead of throwing), converts dp/sp to px and
 * formats sizes for the library's debug logs.
 */
public class ColorUtils2 {
    private static final String TAG = "ColorUtils2";
    /** Largest font scale used by {@link #dp2pxLimited}. */
    private static final float MAX_FONT_SCALE = 1.25f;

    /**
     * Density comes from the system resources rather than from a context, so it ignores any
     * per-context display metrics; e.g. density 2.75 turns 4dp into 11px. It serves the
     * context-free conversions and the log formatters.
     */
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    // ---------------------------------------------------------------- ids

    public static boolean isValidResId(int resId) {
        // View.NO_ID is -1, so both 0 and -1 count as no resource.
        return resId != 0 && resId != View.NO_ID;
    }

    public static boolean isValid(int resId) {
        return isValidResId(resId);
    }

    /** Ids of application/framework resources have a package byte (0x01 framework, 0x7f app). */
    public static boolean isIconResource(int resId) {
        // The unsigned shift keeps only the top byte of the id; e.g. 0x7f080012 >>> 24 is 0x7f,
        // which is nonzero, so the result is true.
        return isValidResId(resId) && (resId >>> 24) != 0;
    }

    public static int getIdentifierId(Context context, String name, String type, String packageName) {
        // getIdentifier returns 0 when no such resource exists, and isValidResId then rejects that
        // 0 in every getter.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getColorIdentifier(Context context, String name, String type, String packageName) {
        return getIdentifierId(context, name, type, packageName);
    }

    public static String getResourceName(Context context, int resId) {
        try {
            // An unknown id falls back to its decimal number, e.g. 2131230738 for 0x7f080012, so a
            // log line still names it.
            return context.getResources().getResourceName(resId);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(resId);
        }
    }

    // ---------------------------------------------------------------- values

    public static int getColor(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return 0;
        }
        try {
            // The theme is passed so colours that refer to theme attributes resolve against this
            // context's theme.
            return context.getResources().getColor(resId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            LogUtils2.e(TAG, "getColor not found " + resId);
            return 0;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return null;
        }
        try {
            return context.getResources().getColorStateList(resId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            LogUtils2.e(TAG, "getColorStateList not found " + resId);
            return null;
        }
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return 0;
        }
        try {
            // Rounds the pixel value and keeps any nonzero dimension at least 1px; e.g. 0.3px
            // gives 1 here, while getDimensionPixelOffset gives 0.
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils2.e(TAG, "getDimensionPixelSize not found " + resId);
            return 0;
        }
    }

    public static int getDimenPixelSize(Context context, int resId) {
        return getDimensionPixelSize(context, resId);
    }

    public static int getDimensionPx(Context context, int resId) {
        return getDimensionPixelSize(context, resId);
    }

    /**
     * The single-letter i, k, e and r forward to getDimensionPixelSize, getDrawable, getColor and
     * getInteger, with the same neutral results.
     */
    public static int i(Context context, int resId) {
        return getDimensionPixelSize(context, resId);
    }

    public static Drawable k(Context context, int resId) {
        return getDrawable(context, resId);
    }

    public static int getDimensionPixelOffset(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return 0;
        }
        try {
            // Truncates toward zero instead of rounding; 10.7px gives 10.
            return context.getResources().getDimensionPixelOffset(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils2.e(TAG, "getDimensionPixelOffset not found " + resId);
            return 0;
        }
    }

    public static int getDimensionOffset(Context context, int resId) {
        return getDimensionPixelOffset(context, resId);
    }

    public static float getDimension(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return 0f;
        }
        try {
            // The unrounded float pixel value; e.g. 1.5dp at density 3 gives 4.5f.
            return context.getResources().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils2.e(TAG, "getDimension not found " + resId);
            return 0f;
        }
    }

    public static int e(Context context, int resId) {
        return getColor(context, resId);
    }

    public static int getInteger(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return 0;
        }
        try {
            return context.getResources().getInteger(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils2.e(TAG, "getInteger not found " + resId);
            return 0;
        }
    }

    public static int r(Context context, int resId) {
        return getInteger(context, resId);
    }

    /** An integer resource holding a dp value, in px. */
    public static int getDimensionPxInteger(Context context, int resId) {
        // A missing integer resource reads as 0 and so converts to 0px; an integer of 8 at density
        // 2 gives 16px.
        return dp2px(context, getInteger(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return null;
        }
        try {
            return context.getResources().getDrawable(resId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            LogUtils2.e(TAG, "getDrawable not found " + resId);
            return null;
        }
    }

    /** With {@code mutate}, the drawable gets its own state (tints do not reach other users). */
    public static Drawable getDrawable(Context context, int resId, boolean mutate) {
        Drawable drawable = getDrawable(context, resId);
        return drawable != null && mutate ? drawable.mutate() : drawable;
    }

    public static String getString(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return "";
        }
        try {
            return context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils2.e(TAG, "getString not found " + resId);
            return "";
        }
    }

    public static CharSequence getTextFromRes(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return "";
        }
        try {
            // getText keeps the styling spans of the string resource, unlike getString.
            return context.getResources().getText(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        if (context == null || !isValidResId(resId)) {
            return "";
        }
        try {
            // The args fill the format specifiers of the string the way String.format does.
            return context.getResources().getString(resId, args);
        } catch (Resources.NotFoundException e) {
            LogUtils2.e(TAG, "getFormattedString not found " + resId);
            return "";
        }
    }

    public static String getFormatString(Context context, int resId, Object... args) {
        return getFormattedString(context, resId, args);
    }

    // ---------------------------------------------------------------- conversions

    public static int dp2Px(float dp) {
        // Rounds to the nearest pixel: 1.3dp at density 2.625 is 3.4125, giving 3.
        return Math.round(dp * density());
    }

    public static int dp2Px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(float dp) {
        return dp2Px(dp);
    }

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            // Without a context the system density is used.
            return dp2Px(dp);
        }
        // The context's own display metrics apply here, which can differ from the system's.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2PxByContext(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2PxInt(float dp) {
        return dp2Px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2Px(dp);
    }

    public static int dpToPxInt(float dp) {
        return dp2Px(dp);
    }

    /** Hairline sizes: dp to px rounded up, so a fraction of a dp still draws one pixel. */
    public static int floatDp2Px(float dp) {
        // 0.5dp at density 3 is 1.5, giving 2; 0.1dp at density 2 is 0.2, still giving 1.
        return (int) Math.ceil(dp * density());
    }

    /** sp-like size in px whose font scale is capped at {@link #MAX_FONT_SCALE}. */
    public static int dp2pxLimited(Context context, float dp) {
        // A font scale of 1.5 is cut to 1.25, so 10dp at density 2 gives 25px; a scale under the
        // cap, such as 0.9, is kept and gives 18px.
        float fontScale = Math.min(context.getResources().getConfiguration().fontScale, MAX_FONT_SCALE);
        return Math.round(dp * context.getResources().getDisplayMetrics().density * fontScale);
    }

    /** Text size in sp scaled by the font scale of the context. */
    public static float scaleTextSize(Context context, float sp) {
        // The sp value is multiplied by scaledDensity, which already includes the font scale; e.g.
        // 14sp at scaledDensity 3.3 gives 46.2px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** px to sp. */
    public static float toSpValue(Context context, float px) {
        // The inverse of scaleTextSize: 42px at scaledDensity 3 gives 14sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    // ---------------------------------------------------------------- colours

    /** {@code color} with its alpha replaced by {@code alpha} (0..255). */
    public static int withAlpha(int color, int alpha) {
        // The mask keeps the RGB bits, and alpha & 0xFF keeps only the low byte, so values must
        // lie in 0..255 (256 would become 0); e.g. 0xFF336699 with 0x80 gives 0x80336699.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** {@code color} with its alpha multiplied by {@code fraction} (0..1). */
    public static int applyAlpha(int color, float fraction) {
        // The product is rounded: alpha 255 times 0.5 is 127.5, giving 128.
        return withAlpha(color, Math.round(Color.alpha(color) * fraction));
    }

    // ---------------------------------------------------------------- logging helpers

    /** "12px(4.0dp)" for the debug logs. */
    public static String formatPx(float px) {
        // The dp part uses the system density, not a view's context.
        return px + "px(" + (px / density()) + "dp)";
    }

    /** "36px(12.0sp)" for the debug logs. */
    public static String formatSp(Context context, float px) {
        return px + "px(" + toSpValue(context, px) + "sp)";
    }

    /** Entry name of a view's id, or its id number when it has no name. */
    public static String getViewIdentifier(View view) {
        if (view == null) {
            return "null";
        }
        int id = view.getId();
        if (id == View.NO_ID) {
            return "no-id";
        }
        try {
            // Ids without a resource entry, such as ones generated at runtime, throw here and are
            // shown in hex instead.
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    public static String describeView(View view) {
        return view == null ? "null" : view.getClass().getSimpleName() + "-" + getViewIdentifier(view);
    }

    /** The background colour of a view as #AARRGGBB, or its background class. */
    public static String describeColor(View view) {
        if (view == null || view.getBackground() == null) {
            return "none";
        }
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            // Integer.toHexString drops leading zeros and prints lower case, so 0x0A000000 appears
            // as #a000000.
            return "#" + Integer.toHexString(((ColorDrawable) background).getColor());
        }
        return background.getClass().getSimpleName();
    }

    // ---------------------------------------------------------------- switches

    /** Text height is measured from the font metrics on the newer ROM look only. */
    public static boolean isMeasureTextHeightEnabled(Context context) {
        return OsVersionUtils.isNewStyle(context);
    }

    /** Title padding is dropped on the version-15 look. */
    public static boolean isTitlePaddingDisabled(Context context) {
        return OsVersionUtils.isRom15Style(context);
    }

    public static int x(int resId) {
        // Maps 0 and View.NO_ID to 0 and passes any other id through unchanged.
        return isValidResId(resId) ? resId : 0;
    }
}
