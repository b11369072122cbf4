/*
 * Static helpers that resolve the menu's sizes, colors and background drawables. Most pick a
 * rom13_5 resource by default and switch to the vos7_0 variant when CanvasUtils.isVos() is true,
 * then read it in pixels through ColorUtils2.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;

/**
 * 工具类，包含反馈菜单所需各种资源的Helper方法。
 */
public class FeedbackMenuUtils {

    private static GradientDrawable createRoundDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // A 100dp radius exceeds half of typical row heights, giving rounded ends.
        gradientDrawable.setCornerRadius(ColorUtils2.dp2Px(100));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * 根据传入的颜色值创建默认状态和选中状态的背景Drawable。
     *
     * @param context 上下文
     * @param color   默认状态下的背景颜色
     * @param color2  选中状态下的背景颜色
     * @return 返回一个选择器的Drawable
     */
    public static Drawable createSelectorDrawable(Context context, int color, int color2) {
        // StateListDrawable uses the first entry whose states match, so the selected entry must
        // come before the empty catch-all entry; in the reverse order the catch-all would match
        // every state.
        GradientDrawable d1 = createRoundDrawable(color);
        GradientDrawable d2 = createRoundDrawable(color2);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, d2);
        selector.addState(new int[]{}, d1);
        return selector;
    }

    /**
     * 获取分隔线颜色
     */
    public static int getDividerColor(Context context, boolean dark) {
        int dividerColor = ColorUtils2.getColor(context, R.color.torviria_vfeedback_menu_linearlayout_divider_color_rom15_0);
        return dividerColor;
    }

    /**
     * 获取item的最小高度
     */
    public static int getItemMinHeight(Context context) {
        int resMinHeight = R.dimen.torviria_vfeedback_menu_item_minHeight_rom13_5;
        if (CanvasUtils.isVos()) {
            resMinHeight = R.dimen.torviria_vfeedback_menu_item_minHeight_vos7_0;
        }
        int minHeight = ColorUtils2.getDimensionPixelSize(context, resMinHeight);
        return minHeight;
    }

    /**
     * 获取items宽度的范围，返回一个数组包含最小宽度和最大宽度。
     *
     * @param context 上下文
     * @return 返回一个包含最小宽度和最大宽度的数组
     */
    public static int[] getItemWidthRange(Context context) {
        // The returned array holds the minimum at index 0 and the maximum at index 1;
        // FeedbackMenuAdapter and FeedbackMenuSizeCache rely on this order.
        int minWidthId = R.dimen.torviria_vfeedback_menu_item_minWidth_rom13_5;
        int maxWidthId = R.dimen.torviria_vfeedback_menu_item_maxWidth_rom13_5;
        if (CanvasUtils.isVos()) {
            minWidthId = R.dimen.torviria_vfeedback_menu_item_minWidth_vos7_0;
            maxWidthId = R.dimen.torviria_vfeedback_menu_item_maxWidth_vos7_0;
        }
        int min = ColorUtils2.getDimensionPixelSize(context, minWidthId);
        int max = ColorUtils2.getDimensionPixelSize(context, maxWidthId);

        int[] results = new int[2];
        results[0] = min;
        results[1] = max;
        return results;
    }

    /**
     * Returns exactly what getItemWidthRange returns.
     */
    public static int[] getWidthRange(Context context) {
        return getItemWidthRange(context);
    }

    /**
     * 获取默认偏移的垂直距离（Y轴）
     */
    public static int getDefaultOffsetY(Context context) {
        int resId = R.dimen.torviria_vfeedback_menu_default_offset_y_rom13_5;
        if (CanvasUtils.isVos()) {
            resId = R.dimen.torviria_vfeedback_menu_default_offset_y_vos7_0;
        }
        int offsetY = ColorUtils2.getDimensionPixelSize(context, resId);
        return offsetY;
    }

    /**
     * 获取垂直方向上的间距（GridView中的行间距）
     */
    public static int getGridVerticalSpacing(Context context) {
        int resId = R.dimen.torviria_vfeedback_menu_grid_view_vertical_spacing_rom13_5;
        if (CanvasUtils.isVos()) {
            resId = R.dimen.torviria_vfeedback_menu_grid_view_vertical_spacing_vos7_0;
        }
        int verticalSpacing = ColorUtils2.getDimensionPixelSize(context, resId);
        return verticalSpacing;
    }

    /**
     * 获取左侧图标的大小
     */
    public static int getLeftIconSize(Context context) {
        int resId = R.dimen.torviria_vfeedback_menu_item_left_icon_size_rom13_5;
        if (CanvasUtils.isVos()) {
            resId = R.dimen.torviria_vfeedback_menu_item_left_icon_size_vos7_0;
        }
        int iconSize = ColorUtils2.getDimensionPixelSize(context, resId);
        return iconSize;
    }

    /**
     * 获取项目左边距和右边距
     */
    public static int getItemMarginStartEnd(Context context) {
        int resId = R.dimen.torviria_vfeedback_menu_item_margin_start_end_rom13_5;
        if (CanvasUtils.isVos()) {
            resId = R.dimen.torviria_vfeedback_menu_item_margin_start_end_vos7_0;
        }
        int itemMargin = ColorUtils2.getDimensionPixelSize(context, resId);
        return itemMargin;
    }

    /**
     * 获取二级菜单左右边距
     */
    public static int getSecondItemPaddingStartEnd(Context context) {
        int resId = R.dimen.torviria_vfeedback_menu_second_item_padding_start_end_rom13_5;
        if (CanvasUtils.isVos()) {
            resId = R.dimen.torviria_vfeedback_menu_second_item_padding_start_end_vos7_0;
        }
        int padding = ColorUtils2.getDimensionPixelSize(context, resId);
        return padding;
    }

    /**
     * 二级菜单项最大宽度
     */
    public static int getSecondItemMaxWidth(Context context) {
        // Unlike the other getters, this one has no vos7_0 variant and reads the same resource on
        // every platform.
        int resId = R.dimen.torviria_vfeedback_second_item_max_width_rom13_5;
        int maxWidth = ColorUtils2.getDimensionPixelSize(context, resId);
        return maxWidth;
    }
}
