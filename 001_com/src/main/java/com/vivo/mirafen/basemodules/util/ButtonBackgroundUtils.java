/*
 * Builds the drawables, colors, radii and sizes used for buttons and cards, choosing among them
 * through the SystemPropertyUtil2 OS-version checks and the VThemeIconUtils theme calls. Every
 * method is static and holds no state. Each call builds a new GradientDrawable or
 * StateListDrawable, sets its shape and colors from resource dimensions and colors, and returns it
 * to the caller. The background getters delegate to the small factory methods lower down, and
 * getAccentThemeColor falls back on getThemeButtonColor.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.mirafen.common.R;

/**
 * 用于处理按钮背景的工具类
 *
 */
public class ButtonBackgroundUtils {

    /**
     * 创建纯色圆角背景drawable
     */
    public static GradientDrawable createSolidCornerDrawable(int color, float radius) {
        // Fills the shape with one solid color and applies one radius to all four corners. No
        // stroke is set.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 获取原子主题色
     * @param context 上下文
     * @return 主题色
     */
    public static int getPrimaryThemeColor(Context context) {
        // A null context is replaced by the holder's context so that the resource lookups below
        // still have something to read from.
        if (context == null) {
            context = com.vivo.mirafen.basemodules.util.AppContextHolder.getContext();
        }
        if (VThemeIconUtils.H()) {
            // The ROM version is read twice. It must be at least 14 and also not Float.MAX_VALUE,
            // so that value is sent to the older-ROM branch below.
            if (com.torviria.core.utils.VRomVersionUtils.getRomVersion(context) >= 14 && com.torviria.core.utils.VRomVersionUtils.getRomVersion(context) != Float.MAX_VALUE) {
                int[] colors = VThemeIconUtils.r();
                // When VThemeIconUtils.J rejects the array, the colors in it are not used and the
                // fixed base primary color is returned instead.
                if (!VThemeIconUtils.J(colors)) {
                    return context.getResources().getColor(R.color.base_my_primary_color, null);
                }
                // Index 1 or index 2 is chosen by VThemeIconUtils.G(context), so this line needs
                // an array of at least three entries.
                return VThemeIconUtils.G(context) ? colors[1] :colors[2];
            } else {
                int color = VThemeIconUtils.w();
                // A value of -1 from VThemeIconUtils.w() is treated as "no color" and falls back
                // to the base primary resource color.
                return color != -1 ? color : context.getResources().getColor(R.color.base_my_primary_color, null);
            }
        } else {
            return context.getResources().getColor(R.color.base_my_primary_color, null);
        }
    }

    /**
     * 获取强调按钮背景
     *
     * @param context 上下文
     * @return 强调按钮背景
     */
    public static Drawable getEmphasizeButtonBackground(Context context) {
        Drawable drawable;
        // The OS checks run from the newest version down, and the first one that matches decides
        // the result. Newer systems get a filled rounded shape, while the last two branches return
        // only an outline.
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            //使用自定义圆角，颜色
            if (ThemeManager2.getInstance().isNightMode()) {
                drawable = createSolidCornerDrawable(context.getColor(R.color.color_1A579CF8), context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_os_2));
                return drawable;
            } else {
                drawable = createSolidCornerDrawable(context.getColor(R.color.color_1A579CF8), context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_os_2));
                return drawable;
            }
        } else if (SystemPropertyUtil2.isOsAtLeast12()) {
            // 使用自定义圆角，颜色
            drawable = createSolidCornerDrawable(context.getColor(R.color.fos11_normal_button_bg_color), context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_fos11));
            return drawable;
        } else if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
            // FOS9 默认圆角
            return createButtonStrokeDrawable(context,context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_fos9), context.getColor(R.color.fos9_theme_color));
        } else {
            // 不满足上述条件，FOS4 默认圆角
            return createButtonStrokeDrawable(context,context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_fos4), context.getColor(R.color.fos4_theme_color));
        }
    }

    /**
     * 获取小按钮背景
     *
     * @param context 上下文
     * @return 小按钮背景
     */
    public static Drawable getSmallButtonBackground(Context context) {
        Drawable drawable;
        // Unlike the emphasize background, this has no separate OS 13 branch. The final fallback
        // reuses the emphasize button's FOS4 corner dimension, not a small-button one.
        if (SystemPropertyUtil2.isOsAtLeast12()) {
            // 使用自定义圆角，颜色
            drawable = createSolidCornerDrawable(context.getColor(R.color.fos11_normal_button_bg_color), context.getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11));
            return drawable;
        } else if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
            // FOS9 默认圆角
            return createButtonStrokeDrawable(context,context.getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos9), context.getColor(R.color.fos9_theme_color));
        } else {
            // 不满足上述条件，FOS4 默认圆角
            return createButtonStrokeDrawable(context,context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_fos4), context.getColor(R.color.fos4_theme_color));
        }
    }

    /**
     * Returns only a color and builds no drawable. getAccentThemeColor uses it as its fallback on
     * every path where no theme color is taken.
     */
    public static int getThemeButtonColor(Context context){
        if(SystemPropertyUtil2.isOsAtLeast12()){
            return BaseUtils.getButtonFillAlphaBlueTextColor(context);
        } else if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)){
            return context.getColor(R.color.fos9_theme_color);
        } else {
            return context.getColor(R.color.fos4_theme_color);
        }
    }

    /**
     * 创建按钮的状态列表，用于在不同状态下显示不同的drawable
     *
     * @param context 上下文
     * @return StateListDrawable 按钮的状态列表
     */
    public static StateListDrawable createButtonStateList(Context context) {
        // StateListDrawable picks the first entry whose state set matches, so the disabled entry
        // comes first and wins even while the button is pressed. The entry marked "not pressed"
        // then matches any enabled, unpressed state. All three entries share the radius, the
        // transparent fill and the dp_3 stroke width, which is cast to int and so drops any
        // fraction. Only the stroke color differs.
        StateListDrawable stateListDrawable = new StateListDrawable();
        //禁用状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},
                createSolidStrokeDrawable(context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_os_2), context.getColor(R.color.transparent_color), context.getColor(R.color.color_26FFFFFF), (int) context.getResources().getDimension(R.dimen.dp_3)));

        //按下状态
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                createSolidStrokeDrawable(context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_os_2), context.getColor(R.color.transparent_color), context.getColor(R.color.color_FFFFFF), (int) context.getResources().getDimension(R.dimen.dp_3)));

        //默认状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed},
                createSolidStrokeDrawable(context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_os_2), context.getColor(R.color.transparent_color), context.getColor(R.color.color_FFFFFF), (int) context.getResources().getDimension(R.dimen.dp_3)));
        return stateListDrawable;
    }

    /**
     * 创建按钮边框
     *
     * @param radius 圆角半径
     * @param color  描边颜色
     * @param width  描边宽度
     * @return GradientDrawable 按钮drawable
     */
    public static GradientDrawable createStrokeDrawable(float radius, int color, int width) {
        // No fill color is set, so only the outline is painted. The width is in pixels, and a
        // width of 0 draws no visible stroke.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(width, color);
        return drawable;
    }

    /**
     * 创建按钮背景drawable,需要填充背景色，圆角，描边，描边宽度
     *
     * @param radius 圆角半径
     * @param color  颜色
     * @param color_stroke 描边颜色
     * @param width  描边宽度
     * @return GradientDrawable 按钮drawable
     */
    public static GradientDrawable createSolidStrokeDrawable(float radius, int color, int color_stroke, int width) {
        // The fill and the stroke are set separately, so a transparent fill with an opaque stroke
        // gives an outlined button, as createButtonStateList uses it.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        drawable.setStroke(width, color_stroke);
        return drawable;
    }

    /**
     * 创建只带描边的按钮背景drawable,描边宽度取自资源
     *
     * @param radius 圆角半径
     * @param color  描边颜色
     * @return GradientDrawable 按钮drawable
     */
    public static GradientDrawable createButtonStrokeDrawable(Context context, float radius, int color) {
        // Same shape as createStrokeDrawable, but the stroke width comes from button_stroke_width
        // as a pixel offset, so callers cannot change it.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.button_stroke_width), color);
        return drawable;
    }


    /**
     * 创建GradientDrawable
     *
     * @param colors      颜色数组
     * @param cornerRadii 圆角半径数组
     * @param orientation 渐变方向
     * @return GradientDrawable
     */
    public static GradientDrawable createGradientDrawable(int[] colors, float[] cornerRadii, GradientDrawable.Orientation orientation) {
        // cornerRadii follows GradientDrawable's format of eight values, an x and y radius for
        // each corner starting top-left and going clockwise. The colors are spread along the given
        // orientation.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(colors);
        gradientDrawable.setCornerRadii(cornerRadii);
        gradientDrawable.setOrientation(orientation);
        return gradientDrawable;
    }

    /**
     * Follows the same decision tree as getPrimaryThemeColor, but every fallback goes to
     * getThemeButtonColor rather than the base primary color. The version check here has only the
     * ">= 14" condition.
     */
    public static int getAccentThemeColor(Context context) {
        if (context == null) {
            context = com.vivo.mirafen.basemodules.util.AppContextHolder.getContext();
        }
        if (VThemeIconUtils.H()) {
            if (com.torviria.core.utils.VRomVersionUtils.getRomVersion(context) >= 14) {
                int[] colors = VThemeIconUtils.r();
                if (!VThemeIconUtils.J(colors)) {
                    return getThemeButtonColor(context);
                }
                return VThemeIconUtils.G(context) ? colors[1] : colors[2];
            } else {
                int color = VThemeIconUtils.w();
                return color != -1 ? color : getThemeButtonColor(context);
            }
        } else {
            return getThemeButtonColor(context);
        }
    }

    /** Corner radius of a middle-size button, in pixels. */
    public static float getButtonCornerRadius(Context context) {
        // getDimension returns the unrounded float pixel value, unlike the getDimensionPixelOffset
        // calls elsewhere.
        return context.getResources().getDimension(R.dimen.torviria_button_m_radius_rom15_0);
    }

    /**
     * 获取卡片的圆角半径
     * 卡片默认圆角与小圆角相同时返回小圆角，否则返回大圆角。
     *
     * @param context 上下文对象，用于获取系统资源。
     * @return 返回卡片的圆角半径（像素）。
     */
    public static float getCardCornerRadius(Context context) {
        // 默认的卡片视图圆角
        int cardRatio = context.getResources().getDimensionPixelOffset(R.dimen.card_view_radius);
        // 卡片的小半径圆角
        int smallCardRatio = context.getResources().getDimensionPixelOffset(R.dimen.news_base_small_radius);
        // 卡片的大半径圆角
        int bigCardRatio = context.getResources().getDimensionPixelOffset(R.dimen.news_base_big_radius);

        // 根据不同的圆角配置，返回相应的圆角半径
        if (cardRatio == smallCardRatio) {
            // For example, if card_view_radius and news_base_small_radius both resolve to 12 px,
            // 12 is returned. If the card radius resolves to anything else, the big radius is
            // returned whatever its value.
            return smallCardRatio;
        } else {
            return bigCardRatio;
        }
    }

    /**
     * Returns at once on a null view or context. The width is always MATCH_PARENT; only the height
     * depends on the OS, dp_60 from OS 13 and dp_40 below it, cast to int.
     */
    public static void applyButtonLayoutSize(View button, Context context) {
        if (button == null || context == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp_60);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp_40);
        }
        // The params object is changed in place and then set again on the view, so the new size is
        // applied and the view is laid out again.
        button.setLayoutParams(layoutParams);
    }
}
