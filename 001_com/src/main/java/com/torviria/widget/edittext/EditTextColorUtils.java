/*
 * Builds ColorStateList values for the edit text widget from single colors, theme colors and color
 * resources. createColorStateList and createDisabledColorStateList hand five colors to
 * VViewUtils.buildFullColorStateList. resolveColorStateList turns a resource id into such a list.
 * resolveDefaultColors fills missing cursor, highlight and handle lists from night-mode or theme
 * colors, and uses a red cursor for warning type 2. isSimilarColor compares two colors by RGB
 * distance, and all methods are static and keep no state.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.ColorUtils2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class EditTextColorUtils {

    /**
     * Puts colorNormalPressSelect in the first slot, colorSelect in the second and colorNormal in
     * the last three; which state each slot stands for is decided by buildFullColorStateList.
     */
    public static ColorStateList createColorStateList(int colorNormalPressSelect, int colorSelect, int colorNormal) {
        // 创建一个颜色状态列表
        return VViewUtils.buildFullColorStateList(colorNormalPressSelect, colorSelect, colorNormal, colorNormal, colorNormal);
    }

    public static ColorStateList createDisabledColorStateList(int baseColor) {
        // Alpha is scaled to 30% and truncated while RGB is kept, e.g. an opaque color (alpha 255)
        // gives (int) 76.5 = 76.
        int transparentColor = Color.argb((int) (0.3f * Color.alpha(baseColor)),
                Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
        // The faded copy goes only in the second slot; the other four slots keep the base color.
        return VViewUtils.buildFullColorStateList(baseColor, transparentColor, baseColor, baseColor, baseColor);
    }

    public static ColorStateList resolveColorStateList(Context context, int colorAttrResId) {
        // Returns null for an invalid id, so callers such as applyStyleAttributes pass null on to
        // the text and hint color setters.
        if (ColorUtils2.isValidResId(colorAttrResId)) {
            final int color = ColorUtils2.getColor(context, colorAttrResId);
            return createDisabledColorStateList(color);
        }
        return null;
    }

    public static boolean isSimilarColor(int color1, int color2) {
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);

        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);

        // Euclidean distance over RGB only, with alpha ignored: black against (30, 40, 0) gives
        // exactly 50 and counts as similar, while black against (30, 40, 1) gives about 50.01 and
        // does not.
        double distance = Math.sqrt(Math.pow(r2 - r1, 2) + Math.pow(g2 - g1, 2) + Math.pow(b2 - b1, 2));
        final double threshold = 50.0;
        return distance <= threshold;
    }

    public static ColorStateList[] resolveDefaultColors(Context context, boolean isNightMode,
                                                        int errorType, ColorStateList[] colorStateListArr) {
        // Copies the first three entries so the caller's array is not changed; the input needs at
        // least three entries (0 cursor, 1 highlight, 2 handle), and only null entries get filled.
        ColorStateList[] colorStateListsLeft = {colorStateListArr[0], colorStateListArr[1], colorStateListArr[2]};
        final int redColor = ColorUtils2.getColor(context, R.color.torviria_vedittext_line_color_red_rom13_5);
        if (isNightMode) {
            // In night mode a color resource looked up by name supplies all three defaults and the
            // method returns early; if the lookup fails it falls through to the theme path below.
            final int attrColor = ResourceIdUtils.getIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            if (ColorUtils2.isValidResId(attrColor)) {
                final int color = ColorUtils2.getColor(context, attrColor);
                if (colorStateListsLeft[0] == null) {
                    // Warning type 2 makes the cursor red instead of the resolved color.
                    colorStateListsLeft[0] = ColorStateList.valueOf(errorType == 2 ? redColor : color);
                }
                if (colorStateListsLeft[1] == null) {
                    // The highlight uses the same color passed through applyAlphaToColor with
                    // 0.35.
                    colorStateListsLeft[1] = ColorStateList.valueOf(VViewUtils.applyAlphaToColor(color, 0.35f));
                }
                if (colorStateListsLeft[2] == null) {
                    colorStateListsLeft[2] = ColorStateList.valueOf(color);
                }
                return colorStateListsLeft;
            }
        }

        // The theme's primary color, falling back to the default theme color, is the fallback for
        // each specific theme key below; the highlight falls back to it at 0.35.
        final int system_accent1_50 = VThemeIconUtils.getDefaultThemeColor(context);
        final int primaryColor = VThemeIconUtils.getThemeColor(context, VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR, system_accent1_50);
        if (colorStateListsLeft[0] == null) {
            colorStateListsLeft[0] = ColorStateList.valueOf(errorType == 2 ? redColor : VThemeIconUtils.getThemeColor(context, VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR_CURSOR, primaryColor));
        }
        if (colorStateListsLeft[1] == null) {
            colorStateListsLeft[1] = ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR_HIGHLIGHT, VViewUtils.applyAlphaToColor(primaryColor, 0.35f)));
        }
        if (colorStateListsLeft[2] == null) {
            colorStateListsLeft[2] = ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context, VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR_HANDLE, primaryColor));
        }
        return colorStateListsLeft;
    }

    /**
     * One color for every state.
     */
    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    /**
     * Cursor, highlight and handle colors for the given warning type; see resolveDefaultColors.
     */
    public static ColorStateList[] getStyleColors(Context context, boolean isNightMode, int errorType, ColorStateList[] colorStateListArr) {
        return resolveDefaultColors(context, isNightMode, errorType, colorStateListArr);
    }
}
