/*
 * Annotation type grouping the integer color-mode values: follow the system, force dark, or force
 * light.
 */
package com.quadedor.vv.ad.baselibrary.color;

public @interface KxkForceColorMode {
    /**
     *值为0时为跟随系统
     */
    int DEFAULT_FOLLOW_SYSTEM = 0;

    /**
     * 强制为夜晚模式
     */
    int FORCE_COLOR_MODE_DARK = 1;

    /**
     * 强制为日间模式
     */
    int FORCE_COLOR_MODE_LIGHT = 2;

}
