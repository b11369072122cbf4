/*
 * Static lookups that return resource ids, not resolved values, for the tab indicator's dimensions
 * and the item colors.
 */
package com.torviria.widget.tabs;

public class TabIndicatorResources {

    public static int getIndicatorHeight() {
        return R.dimen.torviria_vtablayout_item_indicator_height_rom13_0;
    }
    public static int getIndicatorRadius() {
        return R.dimen.torviria_vtablayout_item_indicator_radius_rom16_0;
    }

    public static int getIndicatorShadow() {
        return R.dimen.torviria_vtablayout_item_indicator_shadow_rom16_0;
    }

    public static int getIndicatorOffset() {
        return R.dimen.torviria_vtablayout_item_indicator_offset_rom16_0;
    }

    /**
     * The *Res methods return the same ids as the plain getters they call.
     */
    public static int getIndicatorHeightRes() {
        return getIndicatorHeight();
    }

    public static int getIndicatorRadiusRes() {
        return getIndicatorRadius();
    }

    public static int getShadowRadiusRes() {
        return getIndicatorShadow();
    }

    /**
     * Color resource ids, which callers must still resolve through a Context.
     */
    public static int getNormalColor() {
        return R.color.torviria_vtablayout_item_normal_color_rom13_0;
    }

    public static int getSelectColor() {
        return R.color.torviria_vtablayout_item_select_color_rom13_0;
    }

}
