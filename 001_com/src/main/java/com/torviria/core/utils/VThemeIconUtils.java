/*
 * Turns palette tones into colours, picks which colour callback a view gets, and scales corner
 * radii by a fillet level. Every colour lookup ends in paletteColor: shadeOfTone maps a tone to a
 * shade, which is read from the framework's colour resources on API 31+ or else computed from the
 * hue of DEFAULT_THEME_COLOR. Most public methods are aliases that delegate unchanged to a handful
 * of these core methods. For a non-null callback, applySystemColor calls one ISystemColorRom14
 * method per call. It picks that method from the follow flag, the API level, the array from
 * getSystemColors and the night mode. Corner sizes come from the volatile sFilletLevel through n,
 * selectByCornerLevel and getSystemCornerRadius, and no call order is required.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.graphics.ColorUtils;

import java.util.Locale;

/**
 * Theme colour and corner ("fillet") helper of the widget library.
 *
 * <p>Colours are read from the system's dynamic palette ({@code system_accent1_*},
 * {@code system_neutral1_*}...) when the framework has one (API 31+). A palette is named by a
 * String constant and a colour inside it by a tone 0..100 (0 = black, 100 = white), as in the
 * Material tonal palettes. Without a system palette, tones are computed from the default theme
 * colour. The system colour array handed to {@link ISystemColorRom14} holds the accent palette
 * in the order of {@link #SYSTEM_COLOR_SHADES}: index 0 day primary, 1 night primary, 2 main
 * colour, 3 night accent, and lighter/darker shades after that.
 */
public class VThemeIconUtils {
    private static final String TAG = "VThemeIconUtils";

    /** Callbacks of the colour passes: one of them runs for each {@code applySystemColor}. */
    public interface ISystemColorRom14 {
        /** The view keeps (or goes back to) its own default colours. */
        default void setViewDefaultColor() {
        }

        /**
         * Each pass method falls back to setViewDefaultColor by default, so an implementation
         * overriding only that method gets it on every branch of applySystemColor.
         */
        default void setMyDynamicColor() {
            setViewDefaultColor();
        }

        default void setMyDynamicColorNightMode() {
            setViewDefaultColor();
        }

        /**
         * Receives the 14-entry array from getSystemColors in day mode; the night variant gets the
         * same array, not different shades, so choosing indices per mode is left to the
         * implementation.
         */
        default void setSystemColorByDayModeRom14(int[] colors) {
            setViewDefaultColor();
        }

        default void setSystemColorNightModeRom14(int[] colors) {
            setViewDefaultColor();
        }

        /**
         * applySystemColor passes 0f as romVersion, so implementations get no version number from
         * it.
         */
        default void setSystemColorRom13AndLess(float romVersion) {
            setViewDefaultColor();
        }
    }

    // ---- palettes (groups) ----
    public static final String PALETTE_PRIMARY = "system_accent1";
    public static final String PALETTE_SECONDARY = "system_accent2";
    public static final String PALETTE_TERTIARY = "system_accent3";
    public static final String PALETTE_NEUTRAL = "system_neutral1";
    public static final String PALETTE_NEUTRAL_VARIANT = "system_neutral2";

    /**
     * Aliases of the palettes above: each holds one of the system_* names, so any of them is
     * accepted wherever a palette name is expected and isPalette returns true for all of them.
     */
    public static final String SYSTEM_PRIMARY = PALETTE_PRIMARY;
    public static final String SYSTEM_NEUTRAL = PALETTE_NEUTRAL;
    public static final String SYSTEM_KEY = PALETTE_PRIMARY;
    public static final String BBK_SYSTEM_KEY = PALETTE_SECONDARY;
    public static final String SYSTEM_COLOR_SCHEME = PALETTE_PRIMARY;
    public static final String SYSTEM_COLOR_MAP = PALETTE_PRIMARY;
    public static final String SYSTEM_COLOR_TYPE = PALETTE_PRIMARY;
    public static final String THEME_COLOR_SYSTEM = PALETTE_NEUTRAL;
    public static final String THEME_COLOR_GROUP = PALETTE_NEUTRAL;
    public static final String FRAME_COLOR_GROUP = PALETTE_NEUTRAL_VARIANT;
    public static final String TYPE_THEME_COLOR = PALETTE_NEUTRAL;
    public static final String TYPE_SYSTEM_COLOR = PALETTE_PRIMARY;
    public static final String COLOR_SCHEME = PALETTE_PRIMARY;
    public static final String COLOR_SET = PALETTE_PRIMARY;
    public static final String GROUP_BASE = PALETTE_PRIMARY;
    public static final String GROUP_INDICATOR = PALETTE_PRIMARY;
    public static final String GROUP_HIGHLIGHT = PALETTE_TERTIARY;
    public static final String MY_DYNAMIC_COLOR_MAIN = PALETTE_PRIMARY;
    public static final String MY_DYNAMIC_COLOR_ROLE = PALETTE_NEUTRAL;
    public static final String MY_TEXT_COLOR = PALETTE_NEUTRAL;
    public static final String GLOBAL_COLOR_TYPE = PALETTE_PRIMARY;
    public static final String DYNAMIC_COLOR_TYPE = PALETTE_PRIMARY;
    public static final String SYSTEM_COLOR_KEY = PALETTE_PRIMARY;
    public static final String SYSTEM_COLOR_FALLBACK_KEY = PALETTE_SECONDARY;
    public static final String THEME_MAIN = PALETTE_PRIMARY;
    public static final String TEXT_COLOR_KEY = PALETTE_NEUTRAL;
    public static String systemColorType = PALETTE_PRIMARY;
    /** Short names used by the obfuscated callers: z and A text/background groups, w the accent group. */
    public static final String z = PALETTE_NEUTRAL;
    public static final String w = PALETTE_PRIMARY;
    public static final String A = PALETTE_PRIMARY;
    public static final String D = PALETTE_PRIMARY;

    // ---- tones ----
    public static final int TONE_N10 = 10;
    /**
     * Tones use the 0..100 scale of getSystemColor; through shadeOfTone, 40 becomes shade 600, 80
     * becomes 200 and 95 becomes 50.
     */
    public static final int TONE_N40 = 40;
    public static final int NIGHT_TONE_PRIMARY = 80;
    public static final int NIGHT_TONE_SECONDARY = 70;
    public static final int TONE_MAIN_DAY = 40;
    public static final int TONE_MAIN_NIGHT = 80;
    public static final int TONE_BG_DAY = 90;
    public static final int TONE_BG_NIGHT = 30;
    public static final int TONE_TEXT_DAY = 10;
    public static final int TONE_TEXT_NIGHT = 90;
    public static final int PRIMARY_COLOR_DAY = 40;
    public static final int PRIMARY_COLOR_NIGHT = 80;
    public static final int SECONDARY_COLOR_DAY = 50;
    public static final int SECONDARY_COLOR_NIGHT = 70;
    public static final int TEXT_COLOR_DAY = 10;
    public static final int TEXT_COLOR_NIGHT = 90;
    public static final int HINT_COLOR_DAY = 50;
    public static final int HINT_COLOR_NIGHT = 60;
    public static final int FILL_COLOR_DAY = 95;
    public static final int SYSTEM_COLOR_DAY = 40;
    public static final int SYSTEM_COLOR_NIGHT = 80;
    public static final int TITLE_COLOR = 10;
    public static final int TITLE_COLOR_NIGHT = 90;
    public static final int SUBTITLE_COLOR = 50;
    public static final int SUBTITLE_COLOR_NIGHT = 70;
    public static final int SYSTEM_ITEM_COLOR = 40;
    public static final int SYSTEM_ITEM_COLOR_NIGHT = 80;
    public static final int BBK_SYSTEM_ITEM_COLOR = 40;
    public static final int BBK_ITEM_COLOR = 100;
    public static final int COLOR_PRIMARY = 40;
    public static final int COLOR_PRIMARY_NIGHT = 80;
    public static final int COLOR_PRIMARY_TERTIARY = 90;
    public static final int COLOR_PRIMARY_TERTIARY_NIGHT = 30;
    /**
     * COLOR_ACCENT and COLOR_TEXT are palette names, not tones, and go in the palette argument.
     */
    public static final String COLOR_ACCENT = PALETTE_PRIMARY;
    public static final int COLOR_MAIN = 40;
    public static final String COLOR_TEXT = PALETTE_NEUTRAL;
    public static final int COLOR_ACTIVE = 40;
    public static final int COLOR_ACTIVE_NIGHT = 80;
    public static final int COLOR_INDICATOR = 40;
    public static final int COLOR_INDICATOR_NIGHT = 80;
    public static final int COLOR_SECONDARY = 50;
    public static final int COLOR_SECONDARY_NIGHT = 70;
    public static final int COLOR_CARD_BACKGROUND = 99;
    public static final int COLOR_CONTENT_PRIMARY_HEADER = 10;
    public static final int COLOR_KITPRO_NORMAL = 95;
    public static final int COLOR_KITPRO_OVERLAY = 90;
    public static final int MY_DYNAMIC_COLOR_DAY = 40;
    public static final int MY_DYNAMIC_COLOR_NIGHT = 80;
    public static final int MY_DYNAMIC_COLOR_TONE = 98;
    public static final int MY_DAY_SHADE = 10;
    public static final int MY_NIGHT_SHADE = 90;
    public static final int SELECTED_COLOR_DAY = 40;
    public static final int SELECTED_COLOR_NIGHT = 80;
    public static final int ITEM_COLOR_DAY = 10;
    public static final int ITEM_COLOR_NIGHT = 90;
    public static final int BACKGROUND_COLOR_DAY = 99;
    public static final int BACKGROUND_COLOR_NIGHT = 10;
    public static final int KEY_MAIN_COLOR = 40;
    public static final int KEY_MAIN_COLOR_NIGHT = 80;
    public static final int KEY_BG_COLOR = 95;
    public static final int KEY_BG_COLOR_DARK = 20;
    public static final int KEY_TEXT_DAY = 10;
    public static final int KEY_TEXT_NIGHT = 90;
    public static final int KEY_CHECKED_DAY = 40;
    public static final int KEY_CHECKED_NIGHT = 80;
    public static final int KEY_BACKGROUND_DAY = 95;
    public static final int LEVEL_TEXT_DAY = 10;
    public static final int LEVEL_TEXT_NIGHT = 90;
    public static final int LEVEL_ACCENT_DAY = 40;
    public static final int LEVEL_ACCENT_NIGHT = 80;
    public static final int THEME_LEVEL_DAY = 40;
    public static final int THEME_LEVEL_NIGHT = 80;
    public static final int DAY_COLOR_LEVEL = 40;
    public static final int NIGHT_COLOR_LEVEL = 80;
    public static final int LIGHT_COLOR_LEVEL = 90;
    public static final int DARK_COLOR_LEVEL = 20;
    public static final int DAY_BACKGROUND_LEVEL = 95;
    public static final int NIGHT_BACKGROUND_LEVEL = 20;
    public static final int DAY_FRAME_LEVEL = 90;
    public static final int NIGHT_FRAME_LEVEL = 30;
    public static final int GLOBAL_COLOR_LEVEL = 40;
    public static final int DYNAMIC_COLOR_FALLBACK = 40;
    public static int defaultSystemColor = 40;
    /** Tones of the obfuscated callers: text C/K, hint I, cursor F/J, background L/M, accent N. */
    public static final int C = 10;
    public static final int I = 50;
    public static final int F = 40;
    public static final int J = 80;
    public static final int K = 90;
    public static final int L = 95;
    public static final int M = 20;
    public static final int N = 80;
    public static final int E = 40;
    public static final int s = 40;
    public static final String G = "";

    /** Fillet (corner) levels. */
    public static final int FILLET_LEVEL_SMALL = 0;
    public static final int FILLET_LEVEL_STANDARD = 1;
    public static final int FILLET_LEVEL_MEDIUM = 2;
    /**
     * FILLET_LEVEL_LARGE is also the cap that m and getSystemCornerRadius pass to n.
     */
    public static final int FILLET_LEVEL_LARGE = 3;

    /** Colour used when neither the system nor the theme gives one. */
    public static final int DEFAULT_THEME_COLOR = 0xFF579CF8;
    /**
     * Shades of the accent palette that make up the system colour array; callers read up to index
     * 13: 12 the pressed/divider tint, 13 the floating background.
     */
    public static final int[] SYSTEM_COLOR_SHADES = {600, 200, 500, 300, 100, 700, 50, 800, 400, 900, 10, 1000, 50, 10};

    /**
     * No method in this class assigns it after initialisation, so getSystemFilletLevel returns
     * FILLET_LEVEL_STANDARD; volatile keeps reads current across threads with any write.
     */
    private static volatile int sFilletLevel = FILLET_LEVEL_STANDARD;

    // ------------------------------------------------------------------ palette

    private static int shadeOfTone(int tone) {
        // Maps a tone to an Android palette shade, where a higher shade is darker: 100 gives 0, 99
        // gives 10, 95..98 give 50, and 0 or below gives 1000; these checks run before the general
        // formula.
        if (tone >= 100) return 0;
        if (tone >= 99) return 10;
        if (tone >= 95) return 50;
        if (tone <= 0) return 1000;
        // Other tones round (100 - tone) / 10 half up and multiply by 100: tone 40 gives 600, 80
        // gives 200, 45 gives 5.5 rounded to 6, so 600, and 5 gives 9.5 rounded to 10, so 1000.
        return Math.round((100 - tone) / 10f) * 100;
    }

    private static int paletteColor(String palette, int shade) {
        // Only palette names starting with system_ are looked up, and only on API 31+, where the
        // framework has these colour resources.
        if (Build.VERSION.SDK_INT >= 31 && palette != null && palette.startsWith("system_")) {
            try {
                Resources res = Resources.getSystem();
                // Builds a resource name such as system_accent1_600 in the android package; a name
                // with no resource gives id 0 and falls through to the computed colour.
                int id = res.getIdentifier(palette + "_" + shade, "color", "android");
                if (id != 0) {
                    return res.getColor(id, null);
                }
            } catch (Exception e) {
                // A lookup that throws is logged with its palette and shade, and the computed
                // colour is returned just as for a missing id.
                LogUtils2.e(TAG, "paletteColor failed " + palette + " " + shade, e);
            }
        }
        // Computed fallback: hue and saturation of DEFAULT_THEME_COLOR, lightness from the shade,
        // e.g. shade 600 gives 0.4, shade 0 gives white and 1000 black.
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(DEFAULT_THEME_COLOR, hsl);
        if (palette != null && palette.startsWith("system_neutral")) {
            // Neutral palettes keep the hue but drop to saturation 0.04, almost grey.
            hsl[1] = 0.04f;
        }
        hsl[2] = 1f - shade / 1000f;
        return ColorUtils.HSLToColor(hsl);
    }

    private static boolean isPalette(String key) {
        return key != null && key.startsWith("system_");
    }

    /** Colour of a tone (0..100) in a palette. */
    public static int getSystemColor(Context context, String palette, int tone) {
        // Example: palette system_accent1 and tone 40 reads system_accent1_600 on API 31+.
        return paletteColor(palette, shadeOfTone(tone));
    }

    /** The main colour of the system palette. */
    public static int getSystemColor() {
        // Shade 500 directly, the same shade stored at index 2 of getSystemColors.
        return paletteColor(PALETTE_PRIMARY, 500);
    }

    /** A palette tone when {@code key} names a palette, otherwise {@code fallbackColor}. */
    public static int getThemeColor(Context context, String key, int fallbackColor) {
        if (isPalette(key)) {
            return getSystemColor(context, key, fallbackColor);
        }
        return fallbackColor;
    }

    public static int getThemeColor(Context context) {
        return getThemeMainColor(context);
    }

    public static int getDynamicColor(Context context, String palette, int tone) {
        return getSystemColor(context, palette, tone);
    }

    /** Colour of a palette for the current mode: text tones for neutral, main tones otherwise. */
    public static int getDynamicColor(Context context, String scheme, String palette) {
        boolean night = isNightMode(context);
        // Neutral palettes get the text tone, 10 by day and 90 at night; any other palette gets
        // the main tone, 40 or 80.
        if (palette != null && palette.startsWith("system_neutral")) {
            return getSystemColor(context, palette, night ? TONE_TEXT_NIGHT : TONE_TEXT_DAY);
        }
        // When palette is not a system_ name, scheme is used instead; if scheme is not one either,
        // paletteColor returns the computed accent colour. Example: night with system_accent2
        // reads shade 200.
        return getSystemColor(context, isPalette(palette) ? palette : scheme, night ? TONE_MAIN_NIGHT : TONE_MAIN_DAY);
    }

    public static int getMyDynamicColor(Context context, String palette, int tone) {
        return getSystemColor(context, palette, tone);
    }

    public static int getThemeSystemColor(Context context, String palette, int tone) {
        return getSystemColor(context, palette, tone);
    }

    public static int getColorByKey(Context context, String palette, int tone) {
        return getSystemColor(context, palette, tone);
    }

    public static int getGlobalColor(Context context, String palette, int tone) {
        return getSystemColor(context, palette, tone);
    }

    public static int q(Context context, String palette, int tone) {
        return getSystemColor(context, palette, tone);
    }

    public static int g(Context context, String palette, int tone) {
        return getSystemColor(context, palette, tone);
    }

    /** Main colour as "#RRGGBB" (the group/key pair only picks day or night tone). */
    public static String g(Context context, String palette, String key) {
        // Only the night mode affects the tone; key is ignored and a non-palette name is replaced
        // by the primary palette.
        int color = getSystemColor(context, isPalette(palette) ? palette : PALETTE_PRIMARY,
                isNightMode(context) ? TONE_MAIN_NIGHT : TONE_MAIN_DAY);
        // Masking the alpha leaves six hex digits, e.g. 0xFF1A2B3C becomes #1A2B3C; any alpha,
        // including transparency, is dropped.
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    /** The system colour array (see the class comment). */
    public static int[] getSystemColors() {
        // One colour per entry of SYSTEM_COLOR_SHADES, so the array always has 14 entries, and
        // entries 12 and 13 repeat the shades of entries 6 and 10.
        int[] colors = new int[SYSTEM_COLOR_SHADES.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = paletteColor(PALETTE_PRIMARY, SYSTEM_COLOR_SHADES[i]);
        }
        return colors;
    }

    public static int[] r() {
        return getSystemColors();
    }

    /** Whether the system gives a colour palette. */
    public static boolean isSystemColorEnabled() {
        // The only check is the API level; the palette resources themselves are not probed here,
        // and paletteColor handles their absence.
        return Build.VERSION.SDK_INT >= 31;
    }

    /**
     * The context is ignored; availability depends only on the API level.
     */
    public static boolean isSystemColorEnabled(Context context) {
        return isSystemColorEnabled();
    }

    public static boolean H() {
        return isSystemColorEnabled();
    }

    public static boolean isSystemGlobalColorEnabled() {
        return isSystemColorEnabled();
    }

    public static boolean isGlobalColorEnabled(Context context) {
        return isSystemColorEnabled();
    }

    public static boolean isThemeColorEnabled(Context context) {
        return isSystemColorEnabled();
    }

    public static boolean s(Context context) {
        return isSystemColorEnabled();
    }

    public static boolean I(Context context) {
        return isSystemColorEnabled();
    }

    public static int getSystemGlobalColor() {
        return getSystemPrimaryColor();
    }

    /** Whether an array from {@link #getSystemColors()} is usable: full length, main colour set. */
    public static boolean isSystemColorValid(int[] colors) {
        // Index 2 holds shade 500; a zero there counts as unset, and a shorter array fails because
        // callers read up to index 13.
        return colors != null && colors.length >= SYSTEM_COLOR_SHADES.length && colors[2] != 0;
    }

    public static boolean J(int[] colors) {
        return isSystemColorValid(colors);
    }

    public static boolean E(int[] colors) {
        return isSystemColorValid(colors);
    }

    /** A valid array whose main colour is not the default theme colour. */
    public static boolean isCustomColorScheme(int[] colors) {
        // Forcing full alpha first makes a colour that differs from the default only in alpha
        // count as the default.
        return isSystemColorValid(colors) && (colors[2] | 0xFF000000) != DEFAULT_THEME_COLOR;
    }

    /** A scheme with an almost grey main colour (black/white themes). */
    public static boolean isSpecialColorScheme(int[] colors) {
        if (!isSystemColorValid(colors)) {
            return false;
        }
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(colors[2], hsl);
        // Saturation under 0.1 counts as grey, whatever the lightness.
        return hsl[1] < 0.1f;
    }

    public static boolean isLightColorScheme(int[] colors) {
        // Relative luminance above 0.5 counts as light; an invalid array is never light.
        return isSystemColorValid(colors) && ColorUtils.calculateLuminance(colors[2]) > 0.5;
    }

    public static boolean isLightBackground(int[] colors) {
        return isLightColorScheme(colors);
    }

    public static int getSystemPrimaryColor() {
        // Below API 31 this returns DEFAULT_THEME_COLOR as is, rather than the computed shade 500
        // that getSystemColor would give.
        return isSystemColorEnabled() ? getSystemColor() : DEFAULT_THEME_COLOR;
    }

    public static int getSystemPrimaryColor(Context context) {
        return getSystemPrimaryColor();
    }

    public static int w() {
        return getSystemPrimaryColor();
    }

    public static int getSystemColorRom13() {
        return getSystemPrimaryColor();
    }

    public static int getRom13SystemColor() {
        return getSystemPrimaryColor();
    }

    public static int getLegacySystemColor() {
        return getSystemPrimaryColor();
    }

    public static int getSystemThemeColor() {
        return getSystemPrimaryColor();
    }

    /** 0 when the system gives no colour, 1 day palette, 2 night palette. */
    public static int getSystemColorMode() {
        if (!isSystemColorEnabled()) {
            return 0;
        }
        // Reads the system-wide configuration rather than a Context's, so it can disagree with
        // isNightMode(context) when an app overrides its own night mode.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES ? 2 : 1;
    }

    /**
     * Ignores the context and the system palette; always the constant.
     */
    public static int getDefaultThemeColor(Context context) {
        return DEFAULT_THEME_COLOR;
    }

    /** Main colour for the current day/night mode. */
    public static int getThemeMainColor(Context context) {
        if (!isSystemColorEnabled()) {
            // Without a system palette the default colour is used, lightened through toNightColor
            // at night.
            return isNightMode(context) ? toNightColor(DEFAULT_THEME_COLOR) : DEFAULT_THEME_COLOR;
        }
        // With a system palette the tone is 40 by day and 80 at night, i.e. shades 600 and 200.
        return getSystemColor(context, PALETTE_PRIMARY, isNightMode(context) ? TONE_MAIN_NIGHT : TONE_MAIN_DAY);
    }

    public static int getMainThemeColor(Context context) {
        return getThemeMainColor(context);
    }

    public static int A(Context context) {
        return getThemeMainColor(context);
    }

    // ------------------------------------------------------------------ night colours

    public static boolean isNightMode(Context context) {
        Context c = context != null ? context : null;
        // A null context falls back to the system-wide configuration.
        Configuration configuration = c != null ? c.getResources().getConfiguration()
                : Resources.getSystem().getConfiguration();
        // Only the night bits of uiMode matter; an undefined night mode counts as day.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean G(Context context) {
        return isNightMode(context);
    }

    public static boolean t(Context context) {
        return isNightMode(context);
    }

    /** Lightens a day colour for dark backgrounds (HSL lightness raised, saturation kept). */
    public static int toNightColor(int color) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        // Lightness is clamped into 0.6..0.85: 0.3 becomes 0.6, 0.9 becomes 0.85 and 0.7 stays, so
        // very light colours are darkened too.
        hsl[2] = Math.min(0.85f, Math.max(hsl[2], 0.6f));
        // The input's alpha is put back, since HSLToColor returns an opaque colour.
        return (color & 0xFF000000) | (ColorUtils.HSLToColor(hsl) & 0xFFFFFF);
    }

    public static int toNightModeColor(int color) {
        return toNightColor(color);
    }

    public static int getNightColor(int color) {
        return toNightColor(color);
    }

    public static int getDarkModeColor(int color) {
        return toNightColor(color);
    }

    public static int adjustNightSystemColor(int color) {
        return toNightColor(color);
    }

    public static int K(int color) {
        return toNightColor(color);
    }

    /** Dark text on light colours, white text on dark ones. */
    public static int toTextColor(int backgroundColor) {
        // The 0.5 luminance threshold is the same one isLightColorScheme uses.
        return ColorUtils.calculateLuminance(backgroundColor) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    // ------------------------------------------------------------------ follow flags

    public static boolean isFollowSystemColor() {
        // Constant true, so every alias below also returns true.
        return true;
    }

    public static boolean getFollowSystemColor() {
        return isFollowSystemColor();
    }

    public static boolean o() {
        return isFollowSystemColor();
    }

    public static boolean isDefaultFollowSystemColor() {
        return isFollowSystemColor();
    }

    public static boolean getDefaultFollowSystemColor() {
        return isFollowSystemColor();
    }

    public static boolean getDefaultFollowColor() {
        return isFollowSystemColor();
    }

    public static boolean isFollowSystemColorByDefault() {
        return isFollowSystemColor();
    }

    public static boolean isFollowSystemRadius() {
        // Constant true as well; the radius aliases below share it.
        return true;
    }

    public static boolean getFollowSystemRadius() {
        return isFollowSystemRadius();
    }

    public static boolean getDefaultFollowSystemRadius() {
        return isFollowSystemRadius();
    }

    public static boolean isDefaultFollowRadius() {
        return isFollowSystemRadius();
    }

    public static boolean getFollowSystemFillet() {
        return isFollowSystemRadius();
    }

    public static boolean p() {
        return isFollowSystemRadius();
    }

    // ------------------------------------------------------------------ colour passes

    /**
     * Runs one pass of {@code callback}: default colours when not following, otherwise the
     * system palette for the current day/night mode.
     */
    public static void applySystemColor(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        // Order of checks: a null callback does nothing, then come the follow flag, the API level
        // and the array's validity, and only then day or night.
        if (callback == null) {
            return;
        }
        if (!followSystemColor) {
            // When not following, neither the API level nor the palette is consulted.
            callback.setViewDefaultColor();
            return;
        }
        if (!isSystemColorEnabled()) {
            // Below API 31 the legacy pass runs with romVersion 0f.
            callback.setSystemColorRom13AndLess(0f);
            return;
        }
        int[] colors = getSystemColors();
        // An array without a main colour gets the default colours instead of a palette pass.
        if (!isSystemColorValid(colors)) {
            callback.setViewDefaultColor();
        } else if (isNightMode(context)) {
            // Night mode comes from the context's configuration, not from getSystemColorMode.
            callback.setSystemColorNightModeRom14(colors);
        } else {
            callback.setSystemColorByDayModeRom14(colors);
        }
    }

    /** Same as {@link #applySystemColor}; the UI mode is not used by the passes. */
    public static void applySystemColor(Context context, boolean followSystemColor, ISystemColorRom14 callback, int uiMode) {
        // uiMode is dropped; night mode comes from the context.
        applySystemColor(context, followSystemColor, callback);
    }

    public static void applySystemColors(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        applySystemColor(context, followSystemColor, callback);
    }

    public static void applySystemColorRom14(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        applySystemColor(context, followSystemColor, callback);
    }

    public static void setSystemColor(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        applySystemColor(context, followSystemColor, callback);
    }

    public static void setSystemColor(Context context, boolean followSystemColor, ISystemColorRom14 callback, int uiMode) {
        applySystemColor(context, followSystemColor, callback);
    }

    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        applySystemColor(context, followSystemColor, callback);
    }

    public static void setSystemColorRom14(Context context, boolean followSystemColor, ISystemColorRom14 callback, int uiMode) {
        applySystemColor(context, followSystemColor, callback);
    }

    public static void updateSystemColor(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        applySystemColor(context, followSystemColor, callback);
    }

    public static void M(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        applySystemColor(context, followSystemColor, callback);
    }

    // ------------------------------------------------------------------ fillet / corners

    /** Current system fillet level, {@link #FILLET_LEVEL_SMALL}..{@link #FILLET_LEVEL_LARGE}. */
    public static int getSystemFilletLevel() {
        return sFilletLevel;
    }

    public static int u() {
        return getSystemFilletLevel();
    }

    public static int getSystemCornerLevel() {
        return getSystemFilletLevel();
    }

    public static int getSystemRadiusLevel() {
        return getSystemFilletLevel();
    }

    public static int getRadiusLevel() {
        return getSystemFilletLevel();
    }

    /** Corner scale of a fillet level: 0.5 (small) .. 2 (large); {@code maxLevel} caps the level. */
    public static float n(int level, int maxLevel) {
        // level is clamped into 0..maxLevel, then scaled: 0 gives 0.5, 1 gives 1.0, 2 gives 1.5
        // and 3 gives 2.0; a negative maxLevel still yields 0.5.
        int l = Math.max(0, Math.min(level, maxLevel));
        return 0.5f + l * 0.5f;
    }

    /**
     * With the largest level as cap, each level from 0 to 3 keeps its own scale.
     */
    public static float m(int level) {
        return n(level, FILLET_LEVEL_LARGE);
    }

    /** Picks one of four values by the current fillet level. */
    public static int selectByCornerLevel(int level0, int level1, int level2, int level3) {
        // The default branch covers FILLET_LEVEL_STANDARD and any level outside 0..3, so those get
        // level1.
        switch (getSystemFilletLevel()) {
            case FILLET_LEVEL_SMALL:
                return level0;
            case FILLET_LEVEL_MEDIUM:
                return level2;
            case FILLET_LEVEL_LARGE:
                return level3;
            default:
                return level1;
        }
    }

    public static int getFilletLevelResId(int level0, int level1, int level2, int level3) {
        return selectByCornerLevel(level0, level1, level2, level3);
    }

    public static int getCornerLevelRes(int level0, int level1, int level2, int level3) {
        return selectByCornerLevel(level0, level1, level2, level3);
    }

    public static int getRadiusLevelRes(int level0, int level1, int level2, int level3) {
        return selectByCornerLevel(level0, level1, level2, level3);
    }

    public static int v(int level0, int level1, int level2, int level3) {
        return selectByCornerLevel(level0, level1, level2, level3);
    }

    /** Base corner of a radius token (100 smallest .. 103 largest), in dp at the standard level. */
    private static float tokenBaseDp(int token) {
        switch (token) {
            case 100:
                return 4f;
            case 101:
                return 8f;
            case 102:
                return 12f;
            case 103:
                return 16f;
            default:
                // Other tokens continue the 4 dp steps: 104 gives 20 dp and 105 gives 24, while
                // any token below 100 gives 4 dp.
                return Math.max(0, token - 100) * 4f + 4f;
        }
    }

    /** Corner radius in px of a radius token, scaled by the fillet level when following it. */
    public static int getSystemCornerRadius(Context context, int token, boolean followSystemRadius) {
        // Example: token 102 at level 3 gives 12 * 2.0 = 24 dp, which is 72 px at density 3; with
        // followSystemRadius false the scale is 1.0, so 12 dp, 36 px.
        float dp = tokenBaseDp(token) * (followSystemRadius ? n(getSystemFilletLevel(), FILLET_LEVEL_LARGE)
                : n(FILLET_LEVEL_STANDARD, FILLET_LEVEL_LARGE));
        // A null context uses the system display density.
        float density = context != null ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        // Rounded to whole pixels, e.g. 2 dp at density 2.625 is 5.25 and becomes 5 px.
        return Math.round(dp * density);
    }

    public static int k(Context context, int token, boolean followSystemRadius) {
        return getSystemCornerRadius(context, token, followSystemRadius);
    }

    public static int getSystemFillet(Context context, int token, boolean followSystemRadius) {
        return getSystemCornerRadius(context, token, followSystemRadius);
    }

    public static int getSystemFilletRadius(Context context, int token, boolean followSystemRadius) {
        return getSystemCornerRadius(context, token, followSystemRadius);
    }

    public static int getSystemRadius(Context context, int token, boolean followSystemRadius) {
        return getSystemCornerRadius(context, token, followSystemRadius);
    }

    public static int getThemeCornerRadius(Context context, int token, boolean followSystemRadius) {
        return getSystemCornerRadius(context, token, followSystemRadius);
    }

    public static int getCornerRadius(Context context, int token, boolean followSystemRadius) {
        return getSystemCornerRadius(context, token, followSystemRadius);
    }

    /** Radius of the standard token (101) at the current level, with the system density. */
    public static int getSystemRadius() {
        // Token 101 is 8 dp before scaling, so the result is 8 dp times the current fillet scale.
        return getSystemCornerRadius(null, 101, true);
    }

    /** Fillet changes come from the system's theme service; without one there is nothing to listen to. */
    public static void registerSystemFilletListener(Context context, Handler handler, Object listener) {
        // A null listener returns without logging.
        if (listener == null) {
            return;
        }
        // Only the current level is logged; the listener is not stored, so no callback follows
        // from this call.
        LogUtils2.d(TAG, "registerSystemFilletListener level=" + sFilletLevel);
    }
}
