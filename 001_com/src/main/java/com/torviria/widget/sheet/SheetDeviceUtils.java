package com.torviria.widget.sheet;

import android.content.Context;

import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VBlurUtils;

/**
 * Which look the bottom sheet takes on this device: the domestic ROM style (ROM 14 and later), the
 * overseas ROM 15 style, the large-screen style, and which corner radius family applies.
 */
public class SheetDeviceUtils {
    private static final float ROM_15 = 15.0f;

    /** Domestic ROM 14+ look. */
    public static boolean isRomStyle(Context context) {
        return !OsVersionUtils.isOverseas(context) && OsVersionUtils.isRomStyle(context);
    }

    /** Overseas ROM 15+ look. */
    public static boolean isFos15(Context context) {
        return OsVersionUtils.isOverseas(context) && OsVersionUtils.getRomVersion() >= ROM_15;
    }

    public static boolean isLargeStyle(Context context) {
        return OsVersionUtils.isLargeScreen(context);
    }

    public static boolean isNewStyle() {
        return OsVersionUtils.isNewStyleRom();
    }

    /** Window blur cannot be used, so the sheet keeps an opaque background. */
    public static boolean isBlurUnsupported() {
        return !VBlurUtils.isFeatureSupported();
    }

    /** Overseas builds pick their corner radius from their own styles instead of the ROM levels. */
    public static boolean isCustomCornerStyle() {
        return OsVersionUtils.isOverseas();
    }

    public static boolean isSystemCornerStyle(Context context) {
        return OsVersionUtils.isSystemCornerStyle(context);
    }

    /** Overseas builds before the new style use the medium (level 1) radius. */
    public static boolean isMediumCornerStyle(Context context) {
        return OsVersionUtils.isOverseas(context) && !OsVersionUtils.isNewStyle(context);
    }

    public static boolean isLargeIconStyle(Context context) {
        return OsVersionUtils.isRom15Style(context);
    }
}
