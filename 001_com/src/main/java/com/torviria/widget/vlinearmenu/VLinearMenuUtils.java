/*
 * Static helpers that work out a linear menu's background, item limits, item width, split layout,
 * colors, gravity and orientation from the view's settings and a ResponsiveState. Several branches
 * use the tabletpad resources when responsiveState.b is 2 and the general resources otherwise,
 * including when the state is null.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.ResponsiveStateManager;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VLinearMenuUtils {
    /**
     * An invalid id gives null. Without the default background, the given id goes straight to
     * ColorUtils2.k. With it, the given value is replaced by the style's background color and
     * stroke from VLinearMenuStyle, each converted through ColorUtils2 before the drawable is
     * built.
     */
    public static Drawable getBackgroundDrawable(VLinearMenuView linearMenuView, int backgroundColor) {
        if (!ColorUtils2.isValidResId(backgroundColor)) {
            return null;
        }
        Context context = linearMenuView.getContext();
        if (!linearMenuView.isUseDefaultBackground()) {
            return ColorUtils2.k(context, backgroundColor);
        }
        backgroundColor = VLinearMenuStyle.getBackgroundColor(linearMenuView);
        backgroundColor = ColorUtils2.e(context, backgroundColor);
        int strokeWidth = VLinearMenuStyle.getStrokeWidth(linearMenuView);
        int strokeColor = VLinearMenuStyle.getStrokeColor(linearMenuView);
        strokeWidth = ColorUtils2.i(context, strokeWidth);
        strokeColor = ColorUtils2.e(context, strokeColor);
        return new VRoundedCornerDrawable(0, backgroundColor, strokeColor, strokeWidth);
    }

    /**
     * True only for a non-null view that has card style, does not apply the global theme, and for
     * which OsVersionUtils.f returns true.
     */
    public static boolean isCardStyleActive(VLinearMenuView linearMenuView) {
        if (linearMenuView != null) {
            if (linearMenuView.isCardStyle() && !linearMenuView.isApplyGlobalTheme()) {
                return OsVersionUtils.f(linearMenuView.getContext());
            }
        }
        return false;
    }


    /**
     * On the tabletpad branch, OsVersionUtils.c(context) at or below 13.0 picks the rom13 count
     * and anything higher picks the rom13_5 count.
     */
    public static int getMaxItemCount(Context context, ResponsiveState responsiveState) {
        if (responsiveState != null && responsiveState.b == 2) {
            if (OsVersionUtils.c(context) <= 13.0f) {
                return ColorUtils2.r(context, R.integer.torviria_vlinearmenu_tabletpad_max_itemcount_rom13);
            } else {
                return ColorUtils2.r(context, R.integer.torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5);
            }

        } else {
            return ColorUtils2.r(context, R.integer.torviria_vlinearmenu_max_itemcount_rom13_5);
        }
    }

    /**
     * A positive minWidth from the caller always wins; 0 or a negative value falls back to the
     * dimension resource.
     */
    public static int getMinItemWidth(Context context, int minWidth, ResponsiveState responsiveState) {
        if (minWidth > 0) {
            return minWidth;
        }
        if (responsiveState != null && responsiveState.b == 2) {
            return ColorUtils2.i(context, R.dimen.torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5);
        } else {
            return ColorUtils2.i(context, R.dimen.torviria_vlinearmenu_menuitem_minwidth_rom13_5);
        }
    }

    /**
     * Every guard must pass: a non-null state, the menuView flag, menu type 3, exactly one item,
     * the split flag, c() not 2 or 8, not 16 on display id 1, and x(a) false; only then does m(h)
     * equal to 2 decide.
     */
    public static boolean isSplitLayoutEnabled(float systemVersion, boolean justTabletLandSplitLayoutEnable, ResponsiveState responsiveState, int itemCount, int menuType, boolean menuView) {
        if (responsiveState == null) {
            return false;
        }
        if (!menuView) {
            return false;
        }
        if (menuType != 3) {
            return false;
        }
        if (itemCount != 1) {
            return false;
        }
        if (!justTabletLandSplitLayoutEnable) {
            return false;
        }
        if (responsiveState.c() == 2) {
            return false;
        }
        if (responsiveState.c() == 8) {
            return false;
        }
        if (responsiveState.c() == 16 && responsiveState.f.getDisplayId() == 1) {
            return false;
        }
        if (ResponsiveStateManager.x(responsiveState.a)) {
            return false;
        }
        return ResponsiveStateManager.m(responsiveState.h) == 2;
    }

    /**
     * Example: with b equal to 2, mode 0 and 6 items, the result is the 5_6 width; with 0 items it
     * is WRAP_CONTENT. Outside that branch the item count is ignored and only the immersive mode
     * (1) changes the width.
     */
    public static int getMenuWidth(Context context, ResponsiveState responsiveState, int navigationBarColorMode, int itemCount) {
        if (responsiveState != null && responsiveState.b == 2) {
            if (navigationBarColorMode == 1) {
                return ColorUtils2.i(context, R.dimen.torviria_vlinearmenu_tabletpad_width_immesive_rom13_5);
            } else if (itemCount >= 7) {
                return ColorUtils2.i(context, R.dimen.torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5);
            } else if (itemCount >= 5) {
                return ColorUtils2.i(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5);
            } else if (itemCount >= 1) {
                return ColorUtils2.i(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5);
            } else {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        if (navigationBarColorMode == 1) {
            return ColorUtils2.i(context, R.dimen.torviria_vlinearmenu_width_immesive_rom13_5);
        } else {
            return ColorUtils2.i(context, R.dimen.torviria_vlinearmenu_width_rom13_5);
        }
    }

    /**
     * Only the default rom13_5 icon color is swapped: when OsVersionUtils.l(systemVersion) is true
     * it is kept, otherwise it becomes the rom15_0 color; any other id comes back unchanged.
     */
    public static int resolveIconColor(Context context, float systemVersion, int color) {
        if (color != R.color.torviria_vlinearmenu_icon_normal_rom13_5) {
            return color;
        }
        if (OsVersionUtils.l(systemVersion)) {
            return R.color.torviria_vlinearmenu_icon_normal_rom13_5;
        } else {
            return R.color.torviria_vlinearmenu_icon_normal_rom15_0;
        }
    }

    /**
     * Uses the same rule as resolveIconColor, applied to the default text color.
     */
    public static int resolveTextColor(Context context, float systemVersion, int color) {
        if (color != R.color.torviria_vlinearmenu_text_normal_rom13_5) {
            return color;
        }
        if (OsVersionUtils.l(systemVersion)) {
            return R.color.torviria_vlinearmenu_text_normal_rom13_5;
        } else {
            return R.color.torviria_vlinearmenu_text_normal_rom15_0;
        }
    }

    /**
     * Acts only on FrameLayout params: type 0, or text that is not single-row, centers fully;
     * otherwise the wrapper is centered horizontally only. setLayoutParams, which requests a
     * layout, is skipped when the gravity already matches.
     */
    public static void applyGravity(View wrapper, boolean textOnlySingleRow, int menuType) {
        if (wrapper == null || wrapper.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            int gravity;
            if (menuType != 0 && textOnlySingleRow) {
                gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                gravity = Gravity.CENTER;
            }

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            if (frameLayoutParams.gravity == gravity) {
                return;
            }
            frameLayoutParams.gravity = gravity;
            wrapper.setLayoutParams(frameLayoutParams);
        }
    }

    /**
     * Views that are not a LinearLayout are left alone, and the orientation is set only when it
     * differs, so no extra layout is triggered.
     */
    public static void applyOrientation(View textRootLayout, int orienation) {
        if (!(textRootLayout instanceof LinearLayout)) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) textRootLayout;
        if (linearLayout.getOrientation() == orienation) {
            return;
        }
        linearLayout.setOrientation(orienation);
    }
}
