package com.quadedor.news.base.utils;

import android.content.Context;
import android.view.View;

import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * 统一管理圆角设置的工具类
 */
public class RoundedCornerUtils {
    
    // 圆角级别资源ID数组
    private static final int[] cornerRadiusIds = {
        R.dimen.kn_base_dimen_round_corner_xxxs_value,
        R.dimen.kn_base_dimen_round_corner_xxs_value,
        R.dimen.kn_base_dimen_round_corner_xs_value,
        R.dimen.kn_base_dimen_round_corner_s_value,
        R.dimen.kn_base_dimen_round_corner_m_value,
        R.dimen.kn_base_dimen_round_corner_l_value,
        R.dimen.kn_base_dimen_round_corner_xl_value
    };

    /**
     * 创建圆角背景 Drawable
     * @param context 上下文
     * @param radius 圆角半径
     * @param backgroundColor 背景色（0表示透明）
     * @param strokeColor 描边色（0表示无边框）
     * @param strokeWidth 描边宽度（像素）
     * @return 圆角 Drawable，如果 context 为 null 或背景色和描边色都为0则返回 null
     */
    public static VRoundedCornerDrawable createRoundedDrawable(
            Context context, float radius, int backgroundColor, int strokeColor, int strokeWidth) {
        
        if (context == null) {
            return null;
        }
        
        // 背景色和描边色都为0时不生效
        if (backgroundColor == 0 && strokeColor == 0) {
            return null;
        }

        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(
            radius, 
            backgroundColor, 
            strokeWidth, 
            strokeColor);

        if (isG2RoundRect()) {
            drawable.setDrawG2RoundRectRadii(true);
        }

        return drawable;
    }

    public static float scaleByIconFactor(float dp) {
        return dp * VThemeIconUtils.m(VThemeIconUtils.u());
    }

    /**
     * 创建圆角背景 Drawable
     * @param context 上下文
     * @param radii 角的半径
     * @param backgroundColor 背景色
     * @return 圆角 Drawable，如果 context 为 null 则返回 null
     */
    public static VRoundedCornerDrawable createRoundedDrawableWithRadii(
            Context context, float[] radii, int backgroundColor) {

        if (context == null) {
            return null;
        }

        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable();

        drawable.setColor(backgroundColor);
        drawable.setCornerRadii(radii);

        // The flag is set explicitly, true or false, unlike createRoundedDrawable, which only sets
        // it to true.
        drawable.setDrawG2RoundRectRadii(isG2RoundRect());

        return drawable;
    }
    
    /**
     * 根据圆角级别创建圆角背景 Drawable
     * @param context 上下文
     * @param level 圆角级别 0-6
     * @param backgroundColor 背景色（0表示透明）
     * @param strokeColor 描边色（0表示无边框）
     * @param strokeWidth 描边宽度（像素）
     * @return 圆角 Drawable，如果 context 为 null 则返回 null
     */
    public static VRoundedCornerDrawable createRoundedDrawableByLevel(
            Context context, int level, int backgroundColor, int strokeColor, int strokeWidth) {
        
        return createRoundedDrawable(
                context,
                getCornerRadius(level),
                backgroundColor,
                strokeColor,
                strokeWidth);
    }
    
    /**
     * 根据圆角级别获取圆角半径
     *
     * 返回 scaleByIconFactor 后的半径。
     *
     * @param level 圆角级别 0-6
     * @return 圆角价值值（单位：像素），如果 level 超出范围则返回 -1
     */
    public static float getCornerRadius(int level) {
        // Out-of-range levels return -1. That value passes through createRoundedDrawableByLevel
        // and setCornerRadiusLevel unchecked.
        if (level < 0 || level >= cornerRadiusIds.length) {
            return -1;
        }
        // A missing dimen reads as 0 before scaling.
        return scaleByIconFactor(ResourceUtils.getDimenPixelOffsetSafe(cornerRadiusIds[level]));
    }


    
    public static boolean isG2RoundRect() {
        return ThemeColorUtils.isOs15OrAbove() && com.torviria.core.utils.SmoothCornerUtils.u();
    }

    private static void applyCornerRadius(View view, float radius) {
        com.torviria.core.utils.SmoothCornerUtils.B(view, radius);
    }

    public static void postCornerRadius(View view, float radius) {
        if (view == null) {
            return;
        }
        // Posting the change delays it until the view has been processed by its message queue,
        // which is typically after layout.
        view.post(() -> applyCornerRadius(view, radius));
    }
    
    /**
     * 设置View的圆角（根据圆角级别）
     * @param view 目标View
     * @param level 圆角级别 0-6
     */
    public static void setCornerRadiusLevel(View view, int level) {
        postCornerRadius(view, getCornerRadius(level));
    }
}
