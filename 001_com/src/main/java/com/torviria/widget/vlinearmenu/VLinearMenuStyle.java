/*
 * Static lookups that pick the menu's colors, dimensions, shadow values and text settings. Each
 * choice depends on the ROM version, the Vos check, the responsive device type, the orientation
 * and a few theme flags. The color and stroke getters return resource ids for the caller to
 * resolve. Most other getters resolve pixel sizes, colors or integers through ResUtils. In every
 * chain of tests the first match wins, so moving a test reorders which branch a device gets.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.VosUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.widget.responsive.ResponsiveState;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VLinearMenuStyle extends VLinearMenuUtils {

    /**
     * The title's measured width takes priority, then the icon's intrinsic width, then minWidth.
     * Example: a 30 px title with min 48 and max 120 returns 48.
     */
    protected static int measureItemWidth(Menu menu, TextView textView, int maxWidth, int minWidth) {
        Paint p = textView.getPaint();
        if (p == null) {
            return minWidth;
        }
        String title = menu.getTitle();
        if (!TextUtils.isEmpty(title)) {
            int textWidth = (int) p.measureText(title);
            return clampInt(textWidth, minWidth, maxWidth);
        }
        if (menu.getIcon() != null) {
            int w = menu.getIcon().getIntrinsicWidth();
            // Clamping twice gives the same result as clamping once.
            return clampInt(clampInt(w, minWidth, maxWidth), minWidth, maxWidth);
        }
        return clampInt(minWidth, minWidth, maxWidth);
    }

    /**
     * Returns 0 for a null view, a null paint or empty text, so callers can add the result without
     * null checks.
     */
    protected static float measureTextWidth(TextView tv, String text) {
        if (tv == null) {
            return 0;
        }
        Paint p = tv.getPaint();
        if (p == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return p.measureText(text);
    }

    /**
     * When min is greater than max, small values return min and large values return max. Example:
     * clampInt(5, 10, 8) gives 10, and clampInt(12, 10, 8) gives 8.
     */
    protected static int clampInt(int val, int min, int max) {
        if (val < min) {
            return min;
        }
        if (val > max) {
            return max;
        }
        return val;
    }

    //获取沉浸样式的背景色
    public static int getBackgroundColor(VLinearMenuView vLinearMenuView) {
        // The Vos test comes first, so device type 2 only applies to non-Vos versions. The
        // returned id may be replaced by getGlobalColorRes, which also receives the global-theme
        // flag and the named system color.
        ResponsiveState responseState = vLinearMenuView.getResponsiveState();
        float romversion = vLinearMenuView.getRomVersion();
        boolean isImmersyle = vLinearMenuView.isApplyGlobalTheme();
        Context context = vLinearMenuView.getContext();
        if (VosUtils.isVos(romversion)) {
            return R.color.torviria_vlinearmenu_background_color_vos5_0;
        }
        if (responseState != null && responseState.deviceType == 2) {
            return R.color.torviria_vlinearmenu_tabletpad_background_color_rom13_5;
        }
        // Before ROM 15 the base color is rom13_5. From ROM 15, card style wins. Otherwise ROM 16
        // or later with menu type 0 gets the float color, and everything else gets rom15_0.
        return GlobalThemeUtils.getGlobalColorRes(context, !RomUtils.isRom15OrLater(vLinearMenuView.getContext()) ? R.color.torviria_vlinearmenu_background_color_rom13_5 : (isCardStyleActive(vLinearMenuView)) ? R.color.torviria_vlinearmenu_background_color_card_rom15_0 :
                (RomUtils.isRom16OrLater(vLinearMenuView.getContext()) && vLinearMenuView.getLinearMenuType() == 0) ? R.color.torviria_vlinearmenu_float_background_color_rom16_0 : R.color.torviria_vlinearmenu_background_color_rom15_0, isImmersyle, "vivo_window_statusbar_bg_color");
    }


    //获取沉浸样式描边色
    public static int getStrokeColor(VLinearMenuView vLinearMenuView) {
        ResponsiveState responseState = vLinearMenuView.getResponsiveState();
        float romversion = vLinearMenuView.getRomVersion();
        boolean isImmersyle = vLinearMenuView.isApplyGlobalTheme();
        if (VosUtils.isVos(romversion)) {
            return RomUtils.isVos6(vLinearMenuView.getContext()) ? R.color.torviria_vlinearmenu_background_stroke_color_vos6_0 : R.color.torviria_vlinearmenu_background_stroke_color_vos5_0;
        }
        if (responseState != null && responseState.deviceType == 2) {
            return RomUtils.isBeforeRom15(romversion) ? R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 : R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0;
        }
        // Applying the global theme without the new style wins over the ROM 16 and ROM 15 stroke
        // colors on phones.
        if (isImmersyle && !VosUtils.isNewStyle()) {
            return R.color.torviria_vlinearmenu_background_stroke_color_rom13_5;
        }
        // This test reads the version from mContext, while the other tests use getRomVersion from
        // the view.
        if (RomUtils.isRom16OrLater(vLinearMenuView.mContext)) {
            return R.color.torviria_vlinearmenu_background_stroke_color_rom16_0;
        }
        return RomUtils.isBeforeRom15(romversion) ? R.color.torviria_vlinearmenu_background_stroke_color_rom13_5 : R.color.torviria_vlinearmenu_background_stroke_color_rom15_0;
    }


    //获取描边宽度
    public static int getStrokeWidth(VLinearMenuView vLinearMenuView) {
        ResponsiveState responseState = vLinearMenuView.getResponsiveState();
        float romversion = vLinearMenuView.getRomVersion();
        if (VosUtils.isVos(romversion)) {
            return R.dimen.torviria_vlinearmenu_background_stroke_width_vos5_0;
        }
        if (responseState != null && responseState.deviceType == 2) {
            return RomUtils.isBeforeRom15(romversion) ? R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5 : R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0;
        }
        // The ROM 16 width needs a non-overseas build and a version above 15. It is tested before
        // Vos7, so a device matching both gets the ROM 16 width.
        if (!ReflectionUtils.isOverseas() && RomUtils.getRomVersion(vLinearMenuView.mContext) > 15f) {
            return R.dimen.torviria_vlinearmenu_background_stroke_width_rom16_0;
        }
        if (RomUtils.isVos7(vLinearMenuView.getContext())) {
            return R.dimen.torviria_vlinearmenu_background_stroke_width_vos7_0;
        }
        return RomUtils.isBeforeRom15(romversion) ? R.dimen.torviria_vlinearmenu_background_stroke_width_rom13_5 : R.dimen.torviria_vlinearmenu_background_stroke_width_rom15_0;
    }


    //总阴影的颜色 1ns阴影，控件环境阴影
    public static int getSpotShadowColor(Context context, float version, int style) {
        // The before-15 test runs before the Vos test, and both return the same rom13_5 color.
        // Only non-Vos ROM 15 and later gets rom15_0.
        if (RomUtils.isBeforeRom15(version)) {
            return ResUtils.getColor(context, R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5);
        }
        if(VosUtils.isVos(version)){
            return ResUtils.getColor(context, R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5);
        }
        return ResUtils.getColor(context, R.color.torviria_vlinearmenu_icon_spot_shadow_rom15_0);
    }

    // 总阴影的半径 1ns阴影，控件环境阴影
    public static int getShadowRadius(Context context, float version, int style) {
        // Style 1 gives a radius of 0 on Vos and on ROM 15 or later. Before ROM 15, style is
        // ignored and the radius is always 288.
        if (VosUtils.isVos(version)) {
            if (style == 1) {
                return 0;
            }
            return 288;
        }
        if (!RomUtils.isBeforeRom15(version)) {
            return style == 1 ? 0 : 328;
        }
        return 288;
    }

    // 总阴影的透明度 1ns阴影参数，控件环境阴影参数
    public static float[] getShadowAlphas(Context context, float version, int style) {
        // Index 0 is 0 on every path, and only index 1 varies.
        float[] alphas = new float[2]; // 透明度
        // Because the version test comes first, a version before 15 gets 0.1 even if it is also
        // Vos. Vos at 15 or later gets 0.13, and others get 0.28.
        if (RomUtils.isBeforeRom15(version)) {
            alphas[0] = 0f;
            alphas[1] = 0.1f;
        } else {
            if(VosUtils.isVos(version)){
                alphas[0] = 0f;
                alphas[1] = 0.13f;
                return alphas;
            }
            alphas[0] = 0f;
            alphas[1] = 0.28f;
        }
        return alphas;
    }

    // 总阴影的offsets和blurRadius 1ns阴影参数，控件环境阴影参数
    public static float[] getShadowValues(float version) {
        // The values depend only on the Vos check, and the non-Vos pair is 100 times the Vos pair.
        float[] values = new float[2];
        if (VosUtils.isVos(version)) {
            values[0] = 10000f;
            values[1] = 2650f;
        } else {
            values[0] = 1000000f;
            values[1] = 265000f;
        }
        return values;
    }

    public static int getPaddingStartEnd(Context context) {
        int paddingStartEnd = VosUtils.isVos(RomUtils.getRomVersion(context)) ? R.dimen.torviria_vlinearmenu_item_paddingstartend_vos5_0 : R.dimen.torviria_vlinearmenu_item_paddingstartend_rom13_5;
        return ResUtils.getDimensionPixelSize(context, paddingStartEnd);
    }


    public static int getIconSize(Context context, ResponsiveState responsivestate, int orientattion, int iconSize) {

        // 0 if the user hasn't specified an icon size
        if (iconSize > 0) {
            //如果不为0,则优先用户设置iconSize
            return iconSize;
        }
        if (VosUtils.isVos(RomUtils.getRomVersion(context))) {
            return ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos5_0);
        }

        if (responsivestate.deviceType == 2) {
            return ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_padtablet_item_icon_size_rom12_0);
        }

        int iconSizeRes;
        // Orientation 0 always uses the rom13_5 size. Other orientations choose, in order, the ROM
        // 16 size for a non-overseas build above version 15, then Vos7, then the rom13_5 immersive
        // size.
        if (orientattion == 0) {
            iconSizeRes = R.dimen.torviria_vlinearmenu_item_icon_size_rom13_5;
        } else {
            if (!ReflectionUtils.isOverseas() && RomUtils.getRomVersion(context) > 15f) {
                iconSizeRes = R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom16_0;
            } else {
                iconSizeRes = RomUtils.isVos7(context) ? R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos7_0 : R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom13_5;
            }
        }
        return ResUtils.getDimensionPixelSize(context, iconSizeRes);
    }

    public static int getTitleTopMargin(Context context, ResponsiveState rs, int orientation) {
        int titleTopMargin;
        if (orientation == 0) {
            // Vos with orientation 0 returns 0 directly instead of looking up a dimension.
            if (VosUtils.isVos(RomUtils.getRomVersion(context))) {
                return 0;
            } else {
                titleTopMargin = R.dimen.torviria_vlinearmenu_item_title_top_margin_float_rom13_5;
            }
        } else {
            if (VosUtils.isVos(RomUtils.getRomVersion(context))) {
                titleTopMargin = RomUtils.isVos6(context) ? R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_vos6_0 : R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_vos5_0;
            } else {
                titleTopMargin = R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5;
            }
        }
        return ResUtils.getDimensionPixelSize(context, titleTopMargin);
    }

    public static int getMenuHeight(Context context, ResponsiveState responseState, int orientation, boolean immedateShowTitle) {
        // Vos ignores orientation, device type and immedateShowTitle. immedateShowTitle only
        // changes the result for orientation 1 on devices other than type 2.
        if (VosUtils.isVos(RomUtils.getRomVersion(context))) {
            if (RomUtils.isVos6(context)) {
                return ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_immesive_vos6_0);
            }
            return ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_immesive_vos5_0);
        }

        if (responseState != null && responseState.deviceType == 2) {
            return orientation == 1 ? ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_height_immesive_rom13_5) : ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_height_rom13_5);
        }

        return orientation == 1 ? ResUtils.getDimensionPixelSize(context, immedateShowTitle ? R.dimen.torviria_vlinearmenu_height_immesive_landstyle_rom13_5 : R.dimen.torviria_vlinearmenu_height_immesive_rom13_5) :
                ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_rom13_5);
    }

    public static int getTitleMaxLines(Context context, ResponsiveState responseState, int orientation) {
        return ResUtils.getInteger(context, VosUtils.isVos(RomUtils.getRomVersion(context)) ? R.integer.torviria_vlinearmenu_item_title_maxline_vos5_0 : R.integer.torviria_vlinearmenu_item_title_maxline_rom13_5);
    }

    public static void applyTextSize(TextView textView, ResponsiveState responseState, int orientation, float romVersion) {
        if (textView == null) {
            return;
        }
        // The TypedValue's own unit is passed along with the size, so the dimension keeps the unit
        // it was declared in.
        TypedValue type = ResUtils.getTypedValue(textView.getContext(), getTextSizeRes(textView.getContext(), romVersion));
        VViewUtils.setTextSize(textView, ResUtils.getTypedValueUnit(type), ResUtils.getTypedValueSize(type));
    }

    protected static int getTextSizeRes(Context context, float romVersion) {
        int textSizeRes;
        if (VosUtils.isVos(romVersion)) {
            if (RomUtils.isVos6(context)) {
                textSizeRes = R.dimen.torviria_vlinearmenu_item_text_size_vos6_0;
            } else {
                textSizeRes = R.dimen.torviria_vlinearmenu_item_text_size_vos5_0;
            }
        } else {
            textSizeRes = R.dimen.torviria_vlinearmenu_item_text_size_rom13_5;
        }
        return textSizeRes;
    }

    public static boolean isFloatingStyle(Context context) {
        return !VosUtils.isVos(RomUtils.getRomVersion(context));
    }

    public static void applyTopMargin(View view, boolean isRecommend, ResponsiveState responseState, int orientation, float romVersion) {
        int topMarginRes = 0;
        // A margin resource is chosen only for a recommended item in a non-zero orientation.
        // Otherwise topMarginRes stays 0 and is passed on as is.
        if (orientation != 0 && isRecommend) {
            if (VosUtils.isVos(romVersion)) {
                topMarginRes = RomUtils.isVos6(view.getContext()) ? R.dimen.torviria_vlinearmenu_item_top_margin_immersive_vos6_0 : R.dimen.torviria_vlinearmenu_item_top_margin_immersive_vos5_0;
            } else {
                topMarginRes = R.dimen.torviria_vlinearmenu_item_top_margin_immersive_rom13_5;
            }
        }
        // The margin is set on the view's parent, not on the view, so the view must already be
        // attached to a parent.
        VViewUtils.setMarginTop((View) view.getParent(), ResUtils.getDimensionPixelSize(view.getContext(), topMarginRes));
    }

    public static int getCornerRadius(Context context) {
        return ResUtils.getDimensionPixelSize(context, VosUtils.isVos(RomUtils.getRomVersion(context)) ? (RomUtils.isVos6(context) ? R.dimen.torviria_vlinearmenu_corner_radius_imersive_vos6_0
                : R.dimen.torviria_vlinearmenu_corner_radius_imersive_vos5_0)
                : R.dimen.torviria_vlinearmenu_corner_radius_imersive_rom13_5);
    }

    public static int getCornerRadiusLevel(Context context, boolean isRound) {
        float romVersion = RomUtils.getRomVersion(context);
        // Vos devices, and devices below the new style at version 14 or lower, pick one of four
        // rom13_5 dimensions by the theme corner level. All other devices take the radius from
        // VThemeIconUtils.getThemeCornerRadius with 101 and isRound.
        if (VosUtils.isVos(romVersion) || (!VosUtils.isNewStyle() && romVersion <= 14)) {
            return ResUtils.getDimensionPixelSize(context, VThemeIconUtils.selectByCornerLevel(R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5));
        }
        return VThemeIconUtils.getThemeCornerRadius(context, 101, isRound);
    }

    public static int getBlurLevel(Context context, ResponsiveState responseState) {
        // Only the new-style flag decides the level: -1 with the new style, 4 without it.
        return VosUtils.isNewStyle() ? -1 : 4;
    }

    public static int getPadMode(float romVersion) {
        // The result depends only on RomUtils.isPad: 1 on a pad, otherwise 0.
        if (RomUtils.isPad()) {
            return 1;
        }
        return 0;
    }

    /**
     * 是否需要为系统导航栏留出避让区域：有导航栏时需要
     */
    public static boolean needAvoidNavigationBar(Context context) {
        return NavigationBarUtils.getNavigationBarHeight(context) > 0;
    }

    /**
     * 默认最大字号等级（见 TextViewUtils.FONT_SCALE_LEVELS）：平板为6，其它为5
     */
    public static int getDefaultMaxFontLevel(Context context, ResponsiveState responseState) {
        // A null responsive state falls back to 5.
        return responseState != null && responseState.deviceType == 2 ? 6 : 5;
    }
}
