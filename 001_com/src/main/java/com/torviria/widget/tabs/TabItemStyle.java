/*
 * Contract a tab item view implements so the tab layout can set text, colors, sizes, padding,
 * indicator and animation options without knowing the concrete view. Only setText, getTextView and
 * getIconView are abstract. Every other method has a default that does nothing, so an
 * implementation ignores any option it does not override.
 */
package com.torviria.widget.tabs;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

public interface TabItemStyle {

    // 设置选中指示条高度
    default void setIndicatorHeight(int indicatorHeight) {
    }

    // 设置指示条颜色
    default void setIndicatorColor(int indicatorColor) {
    }

    // 设置指示条位于控件最外侧时，设置距离底部距离
    default void setIndicatorOffsetY(int offset) {
    }

    // 设置文本
    public  void setText(CharSequence text);

    // 获取TextView
    public TextView getTextView();

    /**
     * Implementations without an icon can return null, as the button style does, so callers check
     * before use.
     */
    public ImageView getIconView();

    // 开启onTable颜色增强
    default void setLightEffectEnable(boolean enable) {
    }
    // 获取onTable颜色增强是否开启
    default boolean isLightEffectEnable() {
        // Light effect is off unless an implementation overrides this.
        return false;
    }

    default void setTabLayoutArea(int tabLayoutArea) {
    }

    default void setButtonPaddingTopAndBottom(int paddingTop, int paddingBottom) {
    }

    default void setButtonStyleColors(int normalColor, int selectColor, int normalColorText, int selectColorText) {
    }

    default void setColors(ColorStateList color) {
    }

    default void setSize(float normalSize, float selectSize) {
    }

    // 设置SelectList动画时长
    default void setAnimationDuration(int mDuration) {
    }

    // 设置指示条动画
    default void setAnimType(int mAnimType) {
    }

    // 开启点击触感
    default void enableSelectAni(boolean isSelect) {
    }

    /**
     * @param followSystemColor 是否跟随系统颜色
     */
    default void setFollowSystemColor(boolean followSystemColor) {
    }

    /**
     * @param followNightSystemColor 设置夜间未适配吸取系统颜色
     */
    default void setFollowNightSystemColor(boolean followNightSystemColor) {
    }
}
