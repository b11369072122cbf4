/*
 * Picks the styling resources for an edit-text widget (corner radius, stroke height and padding,
 * background, hint and text colors, text size, error color and state color lists). The choice
 * rests on the system version, whether the device is a tablet and whether day-night defaults are
 * in use. Most getters take a caller-supplied resource id and return it unchanged unless it is one
 * of the library's own default ids. Only a default id is swapped for the variant that matches the
 * ROM, with the legacy-ROM case tested before the others. Most results are resource ids; the
 * stroke and padding getters resolve pixels and getErrorColor resolves a color. The methods share
 * no state, so they can be called in any order.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * Holds only static helpers; it inherits createDisabledColorStateList, which getStateColorList
 * calls unqualified.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EditTextStyleHelper extends EditTextColorUtils{

    /**
     * Returns a dimension resource id, not pixels. The four-level rom13_5 set is used on a legacy
     * ROM, or when new style is not forced and the version is at most 14.0. For example, 14.0
     * without forcing picks the rom13_5 set while 14.5 picks the rom15_0 fillet set.
     * VThemeIconUtils.getFilletLevelResId picks one of the four ids it is given.
     */
    public static int getCornerRadius(Context context) {
        float systemVersion = OsVersionUtils.getSystemVersion(context);
        if (FeatureUtils.isLegacyRom(systemVersion) || (!FeatureUtils.isForceNewStyle() && systemVersion <= 14.0f)) {
            return VThemeIconUtils.getFilletLevelResId(R.dimen.torviria_vedittext_corner_radius_leve0_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve2_rom13_5, R.dimen.torviria_vedittext_corner_radius_leve3_rom13_5);
        }
        return VThemeIconUtils.getFilletLevelResId(R.dimen.torviria_vedittext_fillet_s_value_rom15_0, R.dimen.torviria_vedittext_fillet_m_value_rom15_0, R.dimen.torviria_vedittext_fillet_l_value_rom15_0, R.dimen.torviria_vedittext_fillet_xl_value_rom15_0);
    }

    public static ColorStateList getStateColorList(float systemVersion, int baseColor) {
        if (FeatureUtils.isLegacyRom(systemVersion)) {
            // Keeps the RGB of the base color and scales its alpha to 30%; an opaque base (alpha
            // 255) gives (int) 76.5 = 76. This color fills the first four state slots and the base
            // color fills the last.
            int pressColor = Color.argb((int) (0.3f * Color.alpha(baseColor)), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
            return VViewUtils.buildFullColorStateList(pressColor, pressColor, pressColor, pressColor, baseColor);
        }
        // Non-legacy ROMs delegate to the inherited createDisabledColorStateList.
        return createDisabledColorStateList(baseColor);
    }

    /**
     * userPx is treated as a dimension resource id. When it is not a valid id, defaultPx is
     * returned as is, already in pixels. A valid id is resolved to pixels, after two library
     * defaults are swapped for their version or tablet variants.
     */
    public static int getStrokeHeight(Context context, float systemVersion, int userPx, int defaultPx) {
        if (ColorUtils2.isValidResId(userPx)) {
            // Legacy ROMs resolve the given id without any remapping.
            if (FeatureUtils.isLegacyRom(systemVersion)) {
                return ColorUtils2.getDimensionPixelSize(context, userPx);
            }
            // The round-stroke default switches on a context-based ROM 15 check, unlike the
            // bottom-line branch below, which tests systemVersion.
            if (userPx == R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5) {
                if (OsVersionUtils.isRom15OrAbove(context)) {
                    userPx = R.dimen.torviria_vedittext_bg_stroke_round_height_rom15_0;
                } else {
                    userPx = R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5;
                }
            }
            // The bottom-line default picks tablet or phone first, then pre-15 or 15+. Any other
            // valid id skips both branches and is resolved unchanged.
            if (userPx == R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5) {
                if (FeatureUtils.isPad()) {
                    if (OsVersionUtils.isBeforeRom15(systemVersion)) {
                        userPx = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5;
                    } else {
                        userPx = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
                    }
                } else if (OsVersionUtils.isBeforeRom15(systemVersion)) {
                    userPx = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5;
                } else {
                    userPx = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
                }
            }
            return ColorUtils2.getDimensionPixelSize(context, userPx);
        }
        return defaultPx;
    }

    /**
     * Only the bottom-line padding default id is remapped. Any other valid id, or any id on a
     * legacy ROM, is resolved as given. A tablet gets a tablet id for its version, while a phone
     * on ROM 15 or later keeps the rom13_5 default.
     */
    public static int getBottomLineStrokePadding(Context context, float systemVersion, int userPx, int defaultPx) {
        if (ColorUtils2.isValidResId(userPx)) {
            if (userPx != R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5) {
                return ColorUtils2.getDimensionPixelSize(context, userPx);
            }
            if (FeatureUtils.isLegacyRom(systemVersion)) {
                return ColorUtils2.getDimensionPixelSize(context, userPx);
            }
            if (FeatureUtils.isPad()) {
                if (OsVersionUtils.isBeforeRom15(systemVersion)) {
                    userPx = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5;
                } else {
                    userPx = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0;
                }
            } else if (OsVersionUtils.isBeforeRom15(systemVersion)) {
                userPx = R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5;
            }
            return ColorUtils2.getDimensionPixelSize(context, userPx);
        }
        return defaultPx;
    }

    /**
     * Returns a color resource id. A usrColor other than the two library defaults is the caller's
     * own choice and is returned untouched; either default is first folded into the rom13_5 id.
     * The order is: legacy ROM, then the day-night lookup through ResourceIdUtils.getSystemResId
     * with the library's day-night id and a system resource name, then pre-15, else the rom15_0
     * id.
     */
    public static int getBgSolidColor(Context context, float systemVersion, boolean isDefaultDayNight, int usrColor) {
        int defaultColor;
        if (usrColor != R.color.torviria_vedittext_bg_solid_rom13_5 && usrColor != R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5) {
            return usrColor;
        }
        defaultColor = R.color.torviria_vedittext_bg_solid_rom13_5;
        if (FeatureUtils.isLegacyRom(systemVersion)) {
            return defaultColor;
        }
        if (isDefaultDayNight) {
            return ResourceIdUtils.getSystemResId(context, R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5, true, "vigour_divider_horizontal_light", "color", "vivo");
        }
        if (OsVersionUtils.isBeforeRom15(systemVersion)) {
            return defaultColor;
        }
        return R.color.torviria_vedittext_bg_solid_rom15_0;
    }

    /**
     * Follows the same order as getBgSolidColor, except that the day-night case returns the
     * library's own disabled-solid id without a system lookup, so context is never read.
     */
    public static int getBgSolidDisableColor(Context context, float systemVersion, boolean isDefaultDayNight, int usrColor) {
        int defaultColor;
        if (usrColor != R.color.torviria_vedittext_bg_solid_disenable_rom13_5 && usrColor != R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5) {
            return usrColor;
        }
        defaultColor = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
        if (FeatureUtils.isLegacyRom(systemVersion)) {
            return defaultColor;
        }
        if (isDefaultDayNight) {
            return R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5;
        }
        if (OsVersionUtils.isBeforeRom15(systemVersion)) {
            return defaultColor;
        }
        return R.color.torviria_vedittext_bg_solid_disenable_rom15_0;
    }

    /**
     * Follows the same order as getBgSolidColor, using its own stroke ids and system resource
     * name.
     */
    public static int getBgStrokeColor(Context context, float systemVersion, boolean isDefaultDayNight, int usrColor) {
        int defaultColor;
        if (usrColor != R.color.torviria_vedittext_bg_stroke_rom13_5 && usrColor != R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5) {
            return usrColor;
        }
        defaultColor = R.color.torviria_vedittext_bg_stroke_rom13_5;
        if (FeatureUtils.isLegacyRom(systemVersion)) {
            return defaultColor;
        }
        if (isDefaultDayNight) {
            return ResourceIdUtils.getSystemResId(context, R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5, true, "title_btn_text_defualt_normal_light", "color", "vivo");
        }
        if (OsVersionUtils.isBeforeRom15(systemVersion)) {
            return defaultColor;
        }
        return R.color.torviria_vedittext_bg_stroke_rom15_0;
    }

    /**
     * Like getBgSolidColor, but a tablet returns the tablet hint id before the day-night check. On
     * a tablet, isDefaultDayNight and the version past the legacy check have no effect.
     */
    public static int getHintColor(Context context, float systemVersion, boolean isDefaultDayNight, int usrColor) {
        int defaultColor;
        if (usrColor != R.color.torviria_vedittext_hintcolor_rom13_5 && usrColor != R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5) {
            return usrColor;
        }
        defaultColor = R.color.torviria_vedittext_hintcolor_rom13_5;
        if (FeatureUtils.isLegacyRom(systemVersion)) {
            return defaultColor;
        }
        if (FeatureUtils.isPad()) {
            return R.color.torviria_vedittext_padtablet_hintcolor_rom13_5;
        }
        if (isDefaultDayNight) {
            return ResourceIdUtils.getSystemResId(context, R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5, true, "vigour_title_horizontal_line_color_light", "color", "vivo");
        }
        if (OsVersionUtils.isBeforeRom15(systemVersion)) {
            return defaultColor;
        }
        return R.color.torviria_vedittext_hintcolor_rom15_0;
    }

    /**
     * Follows the same order as getHintColor. The tablet id carries a rom13_0 suffix and is used
     * for every non-legacy version.
     */
    public static int getTextColor(Context context, float systemVersion, boolean isDefaultDayNight, int usrColor) {
        int defaultColor;
        if (usrColor != R.color.torviria_vedittext_textcolor_rom13_5 && usrColor != R.color.torviria_vedittext_round_textcolor_rom13_5) {
            return usrColor;
        }
        defaultColor = R.color.torviria_vedittext_textcolor_rom13_5;
        if (FeatureUtils.isLegacyRom(systemVersion)) {
            return defaultColor;
        }
        if (FeatureUtils.isPad()) {
            return R.color.torviria_vedittext_padtablet_textcolor_rom13_0;
        }
        if (isDefaultDayNight) {
            return ResourceIdUtils.getSystemResId(context, R.color.torviria_vedittext_round_textcolor_rom13_5, true, "text_menu_color", "color", "vivo");
        }
        if (OsVersionUtils.isBeforeRom15(systemVersion)) {
            return defaultColor;
        }
        return R.color.torviria_vedittext_textcolor_rom15_0;
    }

    /**
     * Returns a dimension resource id. On a legacy ROM usrSize is returned, which at that point
     * equals the rom13_5 default. A tablet chooses between two tablet ids by version, and a phone
     * chooses between the rom13_5 and rom15_0 ids.
     */
    public static int getTextSize(float systemVersion, int usrSize) {
        int defaultValue;
        if (usrSize != R.dimen.torviria_vedittext_text_size_rom13_5) {
            return usrSize;
        }
        defaultValue = R.dimen.torviria_vedittext_text_size_rom13_5;
        if (FeatureUtils.isLegacyRom(systemVersion)) {
            return usrSize;
        }
        if (FeatureUtils.isPad()) {
            if (OsVersionUtils.isBeforeRom15(systemVersion)) {
                return R.dimen.torviria_vedittext_tablet_text_size_rom13_5;
            }
            return R.dimen.torviria_vedittext_tablet_text_size_rom15_0;
        }
        if (OsVersionUtils.isBeforeRom15(systemVersion)) {
            return defaultValue;
        }
        return R.dimen.torviria_vedittext_text_size_rom15_0;
    }

    /**
     * Unlike the color getters, this returns a resolved color int and reads the version from the
     * context itself. Legacy and pre-15 ROMs share the rom13_5 red.
     */
    public static int getErrorColor(Context context) {
        float systemVersion = OsVersionUtils.getSystemVersion(context);
        if (FeatureUtils.isLegacyRom(systemVersion)) {
            return ColorUtils2.getColor(context, R.color.torviria_vedittext_bg_solid_red_rom13_5);
        }
        if (OsVersionUtils.isBeforeRom15(systemVersion)) {
            return ColorUtils2.getColor(context, R.color.torviria_vedittext_bg_solid_red_rom13_5);
        }
        return ColorUtils2.getColor(context, R.color.torviria_vedittext_bg_solid_red_rom15_0);
    }

    /**
     * Stroke colors per state built from one base color; see getStateColorList.
     */
    public static ColorStateList getStrokeColorState(float systemVersion, int baseColor) {
        return getStateColorList(systemVersion, baseColor);
    }
}
