/*
 * Resolves popup list sizes, the item count limit and the shadow decision from dimension
 * resources, a version number and the window's ResponsiveState. Every method is static and keeps
 * no state. Sizes come back in pixels through ColorUtils2, while the item count comes back as a
 * float read with getDimension. A ResponsiveState with deviceType 2 selects the tabletpad
 * resources, and a null state falls back to the regular ones. needsPopupShadow is the exception:
 * there, a null state means no shadow.
 */
package com.torviria.widget.popup;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.ResponsiveStateManager;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class PopupWindowDimens {
    /**
     * popu最大宽度
     * @param context 上下文
     * @param responsiveState 响应式状态信息
     * @return Item最大宽度
     */
    public static int getItemMaxWidth(Context context, ResponsiveState responsiveState) {
        // Returns the pixel size of one fixed dimension resource.
        return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
    }

    /**
     * 获取下拉菜单分割线margin距离
     * @param context 上下文
     * @param systemVersion 系统版本
     * @param responsiveState 响应式状态信息
     * @param isLandStyle 是否是横屏
     * @param hasIcon 是否有图标
     * @return 分割线两侧margins的距离
     */
    public static int getItemDividerMargin(Context context, float systemVersion, ResponsiveState responsiveState, boolean isLandStyle, boolean hasIcon) {
        // Starts from the landscape-style resource and overrides it in order, so the last matching
        // rule wins. Example: isLandStyle true, hasIcon false and systemVersion 15.0 end on the
        // rom15_0 resource, because the icon rule runs last.
        int itemDividerMarginId = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5;
        if (!isLandStyle) {
            itemDividerMarginId = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;
        }
        if (!hasIcon && systemVersion >= 15) {
            itemDividerMarginId = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0;
        }
        return ColorUtils2.getDimensionPixelSize(context, itemDividerMarginId);
    }

    /**
     * 获取弹出窗口最大高度
     * @param context 上下文
     * @param systemVersion 当前显示的条目数
     * @param originMaxHeight 原始最大高度
     * @param responsiveState 响应式状态信息
     * @return 新的最大高度
     */
    public static int getPopupMaxHeight(Context context, float systemVersion, int originMaxHeight, ResponsiveState responsiveState) {
        int maxHeightId;
        // The second argument is compared with the max shown item count for the device class, and
        // the height is capped only when the two are equal. Example: with a matching count,
        // originMaxHeight 900 px and a 600 px resource give 600, while a non-matching value
        // returns 900 unchanged.
        if (responsiveState != null && responsiveState.deviceType == 2) {
            if (systemVersion != ColorUtils2.getDimension(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5)) {
                return originMaxHeight;
            }
            maxHeightId = R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5;
        } else {
            if (systemVersion != ColorUtils2.getDimension(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5)) {
                return originMaxHeight;
            }
            maxHeightId = R.dimen.torviria_vlistpopupwindow_maxheight_rom13_5;
        }
        // Math.min keeps a smaller caller height, so the result never exceeds originMaxHeight.
        return Math.min(ColorUtils2.getDimensionPixelSize(context, maxHeightId), originMaxHeight);
    }

    /**
     * 是否需要显示弹出窗口阴影
     * @param systemVersion 系统版本
     * @param isSupportShadow 是否支持阴影效果
     * @param responsiveState 响应式状态信息
     * @return 是否需要显示弹出窗口阴影
     */
    public static boolean needsPopupShadow(float systemVersion, boolean isSupportShadow, ResponsiveState responsiveState) {
        boolean needShadow = false;

        // This null check must come first, because every later check reads fields of
        // responsiveState.
        if (responsiveState == null) {
            return false;
        }
        if (!isSupportShadow) { //不支持展示阴影
            return false;
        }
        // Window status 2, status 8, status 16 on display id 1, and multi-window mode each rule
        // out the shadow before orientation is checked.
        if (responsiveState.getWindowStatus() == 2) {
            return false;
        }
        if (responsiveState.getWindowStatus() == 8) {
            return false;
        }
        if (responsiveState.getWindowStatus() == 16 && responsiveState.display.getDisplayId() == 1) {
            return false;
        }
        if (ResponsiveStateManager.isMultiWindow(responsiveState.context)) {
            return false;
        }
        //只有方向值为2时才显示阴影
        if(ResponsiveStateManager.getOrientation(responsiveState.configuration) == 2) {
            return true;
        }
        // needShadow is never reassigned, so reaching this line returns false.
        return needShadow;
    }


    /**
     * 获取菜单最大显示个数
     * @param context 上下文
     * @return 菜单最大显示数目
     */
    public static float getMaxShowItemCount(Context context, ResponsiveState responsiveState) {
        float maxShowItemCount;
        // The count is read with getDimension and kept as a float, not rounded to pixels.
        if (responsiveState != null && responsiveState.deviceType == 2) {
            maxShowItemCount = ColorUtils2.getDimension(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5);
        } else {
            maxShowItemCount = ColorUtils2.getDimension(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
        }
        return maxShowItemCount;
    }
}
