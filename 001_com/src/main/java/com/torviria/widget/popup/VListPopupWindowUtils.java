/*
 * Extends PopupWindowDimens with more static lookups for the list popup: colors, shadow radius and
 * alphas, divider sizes and margins, item paddings and widths, icon and text sizes, and corner
 * radius. Each lookup picks a resource by systemVersion, device class or a theme flag.
 * OsVersionUtils.isRom13 and thresholds of 14 and 15 on systemVersion decide the version branches.
 * Most methods resolve the resource to pixels or a color value, but getMenuBackgroundColor and
 * getItemTextColor return the resource id itself, so callers must resolve those. No state is kept
 * between calls.
 */
package com.torviria.widget.popup;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.RestrictTo;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VListPopupWindowUtils extends PopupWindowDimens {

    /**
     * 获取菜单项的背景色
     * @param context 上下文
     * @param systemVersion 系统版本
     * @param noGlobalTheme 不支持全局主题模式
     * @return 菜单项的背景色的id
     */
    public static int getItemBackgroundColor(Context context, float systemVersion, boolean noGlobalTheme) {
        int itemBackgroundColorId;
        // The rom13_0 selector applies when the version is ROM 13 or noGlobalTheme is set; only
        // otherwise is the resource named noglobaltheme_rom15_0 used.
        if (OsVersionUtils.isRom13(systemVersion) || noGlobalTheme) {
            itemBackgroundColorId = R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0;
        } else {
            itemBackgroundColorId = R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0;
        }
        return ColorUtils2.getColor(context, itemBackgroundColorId);
    }

    /**
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 菜单项背景色选中色是否跟随字体列表变化，默认true
     */
    public static boolean isItemBackgroundEnabled(Context context, float systemVersion) {
        // Returns true for every context and version.
        return true;
    }

    /**
     * 获取下拉菜单背景色
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 下拉菜单背景色id
     */
    public static int getMenuBackgroundColor(Context context, float systemVersion) {
        // Returns the color resource id rather than a resolved color, unlike
        // getItemBackgroundColor and getPopupShadowColor.
        int menuBackgroundColorId;
        if (OsVersionUtils.isRom13(systemVersion)) {
            menuBackgroundColorId = R.color.torviria_vlistpopupwindow_menu_background_rom13_0;
        } else {
            menuBackgroundColorId = R.color.torviria_vlistpopupwindow_menu_background_rom15_0;
        }
        return menuBackgroundColorId;
    }

    /**
     * 获取弹窗阴影色
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 弹窗阴影色
     */
    public static int getPopupShadowColor(Context context, float systemVersion) {
        int listPopupShadowColorId;
        if (OsVersionUtils.isRom13(systemVersion)) {
            listPopupShadowColorId = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0;
        } else {
            listPopupShadowColorId = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0;
        }
        return ColorUtils2.getColor(context, listPopupShadowColorId);
    }

    /**
     * 获取下拉菜单阴影的半径
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 阴影的半径
     */
    public static int getPopupShadowRadius(Context context, float systemVersion) {
        float menuShadowRadius;
        // Each version branch uses a fixed dp value, which ColorUtils2.dp2Px converts to pixels
        // for the given context.
        if (OsVersionUtils.isRom13(systemVersion)) {
            menuShadowRadius = 69;
        } else {
            menuShadowRadius = 76;
        }
        return ColorUtils2.dp2Px(context, menuShadowRadius);
    }

    /**
     * 获取下拉菜单阴影的透明度
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 阴影的透明度
     */
    public static float[] getShadowAlphas(Context context, float systemVersion) {
        float listPopupShadowFirstAlpha = 0;
        float listPopupShadowSecondAlpha = 0;
        // The array always holds two entries, first alpha then second, and both branches overwrite
        // the initial zeros. Example: a ROM 13 version gives {0, 0.13}, and any other gives {0,
        // 0.20}.
        if (OsVersionUtils.isRom13(systemVersion)) {
            listPopupShadowFirstAlpha = 0f;
            listPopupShadowSecondAlpha = 0.13f;
        } else {
            listPopupShadowFirstAlpha = 0.00f;
            listPopupShadowSecondAlpha = 0.20f;
        }
        return new float[]{listPopupShadowFirstAlpha, listPopupShadowSecondAlpha};
    }


    /**
     * 点击每个Item 下分割线
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 分割线高度
     */
    public static int getItemDividerHeight(Context context, float systemVersion) {
        int itemDividerHeightId = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom13_5;
        // Version 15 or higher swaps in the rom15_0 height; lower values such as 13.5 keep
        // rom13_5.
        if (systemVersion >= 15) {
            itemDividerHeightId = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom15_0;
        }
        return ColorUtils2.getDimensionPixelSize(context, itemDividerHeightId);
    }

    /**
     * 点击每个Item 下分割两侧边距
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 分割线父控件两侧边距
     */
    public static int[] getItemDividerMargins(Context context, float systemVersion) {
        // Returns {start, end} in pixels, with index 0 the start margin and index 1 the end
        // margin; both switch to rom15_0 resources at version 15 or higher.
        int itemDividerMarginLeftId = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
        int itemDividerMarginRightId = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;
        if (systemVersion >= 15) {
            itemDividerMarginLeftId = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0;
            itemDividerMarginRightId = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0;
        }
        return new int[]{
                ColorUtils2.getDimensionPixelSize(context, itemDividerMarginLeftId),
                ColorUtils2.getDimensionPixelSize(context, itemDividerMarginRightId)};
    }


    /**
     * 下拉菜单分割线颜色
     * @param context 上下文
     * @param systemVersion 系统版本
     * @param noGlobalTheme 不支持全局主题模式
     * @return 下拉菜单分割线颜色
     */
    public static int getGroupDividerColor(Context context, float systemVersion, boolean noGlobalTheme) {
        int menuDividerColorId = R.color.torviria_vlistpopupwindow_group_divider_color_rom15_0;
        // Defaults to the rom15_0 color and falls back to rom13_0 when the version is ROM 13 or
        // noGlobalTheme is set.
        if (OsVersionUtils.isRom13(systemVersion) || noGlobalTheme) {
            menuDividerColorId = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        }
        return ColorUtils2.getColor(context, menuDividerColorId);
    }

    /**
     * 获取菜单Item中的右边Icon的尺寸
     * @param context 上下文
     * @return 右边icon的尺寸
     */
    public static int getItemRightIconSize(Context context) {
        return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_right_icon_size_rom13_5);
    }

    /**
     * 获取菜单Item的最小高度及上下padding距离
     * @param context 上下文
     * @param systemVersion 系统版本
     * @param responsiveState 响应式状态信息
     * @param isLandStyle 是否是横屏
     * @return 最小高度、上padding、下padding
     */
    public static int[] getItemPaddings(Context context, float systemVersion, ResponsiveState responsiveState, boolean isLandStyle, int itemCount) {
        // Returns {minimum height, top padding, bottom padding} in pixels, with top and bottom
        // always from the same resource. In landscape style only the version matters. In portrait,
        // itemCount 3 selects the one-item padding. A count of 0 or 2 selects the top/bottom
        // padding, using the tabletpad variant when deviceType is 2 below version 15. Any other
        // count gets the middle padding below 15, or the top/bottom padding from 15 on. Example:
        // portrait, itemCount 1, version 13.5 gives the middle_item resource.
        int itemMinHeightId;
        int paddingVertical;
        if (isLandStyle) { //横竖屏区分, 横屏
            itemMinHeightId = R.dimen.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;
            if (systemVersion >= 15) {
                paddingVertical = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
            } else {
                paddingVertical = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            }
        } else { //横竖屏区分, 竖屏
            itemMinHeightId = R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            if (itemCount == 3) {
                if (systemVersion >= 15) {
                    paddingVertical =  R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                } else {
                    paddingVertical =  R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                }
            } else if(itemCount == 0 || itemCount == 2) {
                if (systemVersion >= 15) {
                    paddingVertical = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else {
                    if(responsiveState != null && responsiveState.deviceType == 2) {
                        paddingVertical = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                    } else {
                        paddingVertical = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
                    }
                }
            } else {
                if (systemVersion >= 15) {
                    paddingVertical = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else {
                    paddingVertical = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
                }
            }
        }
        return new int[]{ColorUtils2.getDimensionPixelSize(context, itemMinHeightId), ColorUtils2.getDimensionPixelSize(context, paddingVertical), ColorUtils2.getDimensionPixelSize(context, paddingVertical)};
    }

    /**
     * 获取菜单Item的最小宽度
     * @param context 上下文
     * @param systemVersion 系统版本
     * @param responsiveState 响应式状态信息
     * @return 菜单Item的最小宽度
     */
    public static int getItemMinWidth(Context context, float systemVersion, ResponsiveState responsiveState) {
        int itemMinWidth;
        // deviceType 2 selects the tabletpad minimum width; a null state uses the regular one.
        if (responsiveState != null && responsiveState.deviceType == 2) {
            itemMinWidth = R.dimen.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5;
        } else {
            itemMinWidth = R.dimen.torviria_vlistpopupwindow_item_minWidth_rom13_5;
        }
        return ColorUtils2.getDimensionPixelSize(context, itemMinWidth);
    }

    /**
     * 点击每个Item 下分割线
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 分割线高度
     */
    public static int getNormalItemDividerHeight(Context context, float systemVersion) {
        int itemDividerHeightId = R.dimen.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0;
        // The pad resource applies only when FeatureUtils.isPad() is true and the version is 15 or
        // higher. Otherwise the normal rom15_0 height is used, even for versions below 15.
        if (FeatureUtils.isPad() && systemVersion >= 15) {
            itemDividerHeightId = R.dimen.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0;
        }
        return ColorUtils2.getDimensionPixelSize(context, itemDividerHeightId);
    }

    /**
     * 下拉菜单分割线颜色
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 下拉菜单分割线颜色
     */
    public static int getNormalGroupDividerColor(Context context, float systemVersion, boolean mIsCSSRom13) {
        int menuDividerColorId = R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        // The flag alone decides: true selects the rom13_0 group divider color, false the normal
        // rom15_0 one.
        if (mIsCSSRom13) {
            menuDividerColorId = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        }
        return ColorUtils2.getColor(context, menuDividerColorId);
    }

    /**
     * 获取左边图标的外边距
     * @param context 上下文
     * @return 左边图标外边距
     */
    public static int getItemLeftIconMarginEnd(Context context) {
        return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5);
    }

    /**
     * 获取左边图标的尺寸
     * @param context 上下文
     * @return 左边icon的尺寸
     */
    public static int getItemLeftIconSize(Context context) {
        return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_left_icon_size_rom13_5);
    }

    /**
     * 获取列表项文本的颜色
     * @param context 上下文
     * @param systemVersion 系统版本
     * @param responsiveState 响应式状态信息
     * @return 列表项文本的颜色id
     */
    public static int getItemTextColor(Context context, float systemVersion, ResponsiveState responsiveState) {
        int itemTextColorId;
        // Returns a color resource id, not a resolved color. deviceType 2 takes precedence over
        // the version. Otherwise versions up to 14 use rom13_0, and anything above, such as 14.5
        // or 15, uses rom15_0.
        if (responsiveState != null && responsiveState.deviceType == 2) {
            itemTextColorId = R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        } else {
            if (systemVersion <= 14) {
                itemTextColorId = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0;
            } else {
                itemTextColorId = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0;
            }
        }
        return itemTextColorId;
    }

    /**
     * 获取列表项文本的字体大小
     * @param context 上下文
     * @return 文本的字体大小
     */
    public static int getItemTextSize(Context context) {
        return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_text_size_rom13_5);
    }

    /**
     * 获取分组列表标题的下外边距
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 分组列表标题的下外边距
     */
    public static int getItemTitleMarginBottom(Context context, float systemVersion) {
        return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5);
    }

    /**
     * 获取列表项背景圆角半径
     * @param context 上下文
     * @param systemVersion 系统版本
     * @return 列表项背景圆角半径
     */
    public static int getItemCornerRadius(Context context, float systemVersion) {
        // From version 15 the radius comes from VThemeIconUtils.getThemeCornerRadius with the
        // arguments 101 and true. Below 15, the level-based dimension id from getCornerRadiusResId
        // is converted to pixels.
        if (systemVersion >= 15) { //ROM15使用主题的圆角
            return VThemeIconUtils.getThemeCornerRadius(context, 101, true);
        }
        return ColorUtils2.getDimensionPixelSize(context, getCornerRadiusResId(context, systemVersion));
    }

    /**
     * 获得当前圆角等级对应id
     *
     * @param context 上下文
     * @return 当前圆角等级对应的dimen id
     */
    @DimenRes
    public static int getCornerRadiusResId(Context context, float systemVersion) {
        // Passes the level 0 to 3 dimension ids, in that order, to
        // VThemeIconUtils.getCornerLevelRes and returns the id it selects.
        return VThemeIconUtils.getCornerLevelRes(
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5,
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5,
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5,
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5);
    }
}
