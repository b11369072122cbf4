/*
 * Static helpers that set up a VTabLayout for the segmented button tab style. initLayout fixes
 * mode, gravity, padding, and a height chosen by OS version. createButton puts a
 * VTabItemButtonStyleImpl into a tab, and applyFillet rounds its corners according to its place in
 * the row. updateMargins spaces the buttons 1dp apart.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DockUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class TabLayoutHelper {

    /**
     * Corner radii in pixels, shared by every tab and layout; the last writer wins. Only
     * createButton loads middleCornerSize, so it must run before applyFillet.
     */
    static int startEndCornerSize;
    static int middleCornerSize;
    public static void initLayout(Context context, VTabLayout tabLayout) {
        tabLayout.setTabMode(1);
        // Integer resource id for the height. ROM 16 and later pick a different id, and VOS 7
        // another again. The id is resolved through ColorUtils2.getInteger.
        int mTabLayoutDefaultHeight = R.integer.tab_sub_button_style_height;
        if (OsVersionUtils.isRom16OrAbove(context)) {
            mTabLayoutDefaultHeight = OsVersionUtils.isVos7OrAbove() ? R.integer.tab_sub_button_style_height_vos7_0 :
                    R.integer.tab_sub_button_style_height_rom16_0;
        }
        tabLayout.setDefaultHeight(ColorUtils2.getInteger(context, mTabLayoutDefaultHeight));
        tabLayout.setTabPaddingStart(0);
        tabLayout.setTabPaddingEnd(0);

        tabLayout.setTabGravity(1);
    }

    /**
     * Centers the button's content horizontally, attaches it to the tab, and loads both corner
     * sizes from the default dimensions. Returns the button so the caller can pass it to
     * applyFillet.
     */
    public static TabItemStyle createButton(Context context, VTabLayoutInternal.Tab tab) {
        VTabItemButtonStyleImpl button = new VTabItemButtonStyleImpl(context);
        //设置子组件内容水平居中
        tab.tabView.setGravity(
                Gravity.CENTER_HORIZONTAL);
        tab.setTabItem(button);
        startEndCornerSize = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size);
        middleCornerSize = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_middle_corner_size);
        return button;
    }

    /**
     * Maps the system fillet level to the start/end radius: 0, 2 and 3 select small, medium and
     * large, and any other level, 1 included, selects the default. middleCornerSize is left
     * unchanged.
     */
    private static void updateCornerSize(Context context) {
        int cornerSizeType = VThemeIconUtils.getSystemFilletLevel();
        switch (cornerSizeType) {
            case 0:
                startEndCornerSize = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size_small);
                break;
            case 2:
                startEndCornerSize = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size_medium);
                break;
            case 3:
                startEndCornerSize = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size_large);
                break;
            default:
                startEndCornerSize = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_button_item_start_end_corner_size);
                break;
        }
    }

    /**
     * Refreshes the start/end radius on each call. The button must be a VTabItemButtonStyleImpl,
     * or the cast throws ClassCastException. Corners 1 and 2 take the start/end radius on the
     * first tab, and corners 3 and 4 take it on the last. With three tabs, tab 1 gets the middle
     * radius on all four corners.
     */
    public static void applyFillet(Context context, VTabLayoutInternal.Tab tab, TabItemStyle button) {

        updateCornerSize(context);
        VTabItemButtonStyleImpl tabItemButton = (VTabItemButtonStyleImpl) button;
        // Checked first because a lone tab is both first and last, and it needs the start/end
        // radius on every corner.
        if (tab.parent.getTabCount() == 1) {
            tabItemButton.setFillet(1, startEndCornerSize);
            tabItemButton.setFillet(2, startEndCornerSize);
            tabItemButton.setFillet(3, startEndCornerSize);
            tabItemButton.setFillet(4, startEndCornerSize);
        } else if (tab.getPosition() == 0) {
            tabItemButton.setFillet(1, startEndCornerSize);
            tabItemButton.setFillet(2, startEndCornerSize);
            tabItemButton.setFillet(3, middleCornerSize);
            tabItemButton.setFillet(4, middleCornerSize);
        } else if (tab.getPosition() == tab.parent.getTabCount() - 1) {
            tabItemButton.setFillet(1, middleCornerSize);
            tabItemButton.setFillet(2, middleCornerSize);
            tabItemButton.setFillet(3, startEndCornerSize);
            tabItemButton.setFillet(4, startEndCornerSize);
        } else {
            tabItemButton.setFillet(1, middleCornerSize);
            tabItemButton.setFillet(2, middleCornerSize);
            tabItemButton.setFillet(3, middleCornerSize);
            tabItemButton.setFillet(4, middleCornerSize);
        }
    }

    /**
     * Each tab view's layout params must be LinearLayout.LayoutParams. A 1dp margin goes on each
     * side that faces a neighbor, so adjacent buttons are 2dp apart and the outer edges sit flush.
     * With three tabs in LTR, tab 0 gets start 0 and end 1dp, tab 1 gets 1dp on both sides, and
     * tab 2 gets start 1dp and end 0. When DockUtils.isRtl is true, the first and last tabs swap
     * their start and end values.
     */
    public static void updateMargins(VTabLayout tabLayout) {
        int count = tabLayout.getTabCount();
        boolean isRtl = DockUtils.isRtl();

        // 遍历所有 Tab
        for (int i = 0; i < count; i++) {
            VTabLayoutInternal.Tab tab = tabLayout.getTabAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.tabView.getLayoutParams();

            if (count == 1) {
                // 仅有一个 Tab 时，两端 margin 为 0
                params.setMarginStart(0);
                params.setMarginEnd(0);
                tab.tabView.setLayoutParams(params);
            } else {
                // 根据 Tab 的位置设置 margin
                if (i == 0) {
                    // 第一个 Tab
                    params.setMarginStart(isRtl ? DensityUtils2.dp2Px(1.0f) : 0);
                    params.setMarginEnd(isRtl ? 0 : DensityUtils2.dp2Px(1.0f));
                } else if (i == count - 1) {
                    // 最后一个 Tab
                    params.setMarginStart(isRtl ? 0 : DensityUtils2.dp2Px(1.0f));
                    params.setMarginEnd(isRtl ? DensityUtils2.dp2Px(1.0f) : 0);
                } else {
                    // 中间的 Tab
                    params.setMarginStart(DensityUtils2.dp2Px(1.0f));
                    params.setMarginEnd(DensityUtils2.dp2Px(1.0f));
                }
            }
        }
    }
}
