/*
 * Declares the optional controls of a gear seek bar: ticks and their colors, snapping, animations,
 * toasts, talkback text and progress setters. Every method has a default body that does nothing or
 * returns a fixed 0, false or true. An implementation overrides only what it supports, and callers
 * can drive any bar through this one type without checking its class.
 */
package com.torviria.widget.vgearseekbar;

import androidx.annotation.ColorInt;

import java.util.List;

public interface GearSeekbarApi {

    default void setShowTickMark(boolean isShowTickMark) {
    }

    default int getTickCount() {
        // Unless overridden, the bar reports zero ticks, even after setTickCount.
        return 0;
    }

    default void setTickCount(int tickCount) {
    }

    default void setTickProgress(int[] tickProgress) {
    }

    /**
     * 是否预览滑动:进度值是否在手指滑动时实时显示
     *
     * @param progressChangeImmediately
     */
    default void setProgressChangeImmediately(boolean progressChangeImmediately) {
    }

    /**
     * 是否将拉伸范围调整为“四舍五入”范围
     *
     * @param enableStrengthRound
     */
    default void enableStrengthRound(boolean enableStrengthRound) {
    }

    /**
     * 是否开启点击动画
     *
     * @param enable
     */
    default void enableClickAnim(boolean enable) {
    }

    /**
     * 是否开启轨道和滑块动画
     *
     * @param enable
     */
    default void enableTrackAndThumbAnim(boolean enable) {
    }

    /**
     * 根据档位改设置颜色
     *
     * @param pos        档位
     * @param thumbColor 滑块颜色
     */
    default void changeTickMarkColor(int pos, int thumbColor) {
    }

    /**
     * This single-argument form and the positional overload below have separate defaults, so
     * overriding one leaves the other a no-op.
     */
    default void setTickMarkColor(int color) {
    }

    /**
     * 设置位置对应的刻度点的颜色
     *
     * @param pos   刻度点位置
     * @param color
     */
    default void setTickMarkColor(int pos, int color) {
    }

    /**
     * 是否跟随系统talkback开关显示文案
     *
     * @param isFollowSystemTalkback true：是的话会跟随系统talkback开关，false：不是的话不会跟随系统talkback开关
     */
    default void setFollowSystemTalkback(boolean isFollowSystemTalkback) {
    }

    /**
     * 设置刻度点对应文案内容
     *
     * @param contentDes 列表显示的内容
     */
    default void setTickContentDes(List<String> contentDes) {
    }

    /**
     * 是否刷新颜色（资源释放再加载时重新加载一遍vigour包更新颜色。针对资源释放时可调用）
     *
     * @param isAllow
     */
    default void setAllowRefreshColorWhenAttach(boolean isAllow) {
    }

    /**
     * 是否开启stick效果，不开启时，滑动是自由滑动；开启stick时，会有stick动画
     *
     * @param isStick
     */
    default void enableStick(boolean isStick) {
    }

    /**
     * 设置进度
     *
     * @param progress
     * @param fromUser
     * @param withAnimation 是否显示动画
     */
    default boolean setProgressInternal(int progress, boolean fromUser, boolean withAnimation) {
        // The default returns true although no progress was stored, so the result shows nothing
        // unless an implementation overrides it.
        return true;
    }

    default boolean setProgressInternal(int progress, boolean fromUser, boolean withAnimation, boolean immediately) {
        // This overload adds the immediately flag and has its own default; it does not delegate to
        // the three-argument form.
        return true;
    }

    /**
     * 是否必须有seekbar的进度轨迹设置
     *
     * @param isNeedSpecificTrack
     */
    default void setEnableHighlightProgress(boolean isNeedSpecificTrack) {
    }

    /**
     * 滑块定住动画偏移域值
     * 滑块定住的条件
     * 滑动超过上一个刻度点偏移域值内，滑动到上一刻度点
     * 滑动超过下一个刻度点的偏移域值内，滑动到下一刻度点
     *
     * @param offset
     */
    default void setAnimDistance(int offset) {
    }

    /**
     * 是否使能吸附模式
     */
    default void setEnableStick(boolean isEnableStick) {
    }

    /**
     * 在连续滑动模式，最小滑动值
     *
     * @param minSlidingValue
     */
    default void setMinSlidingValue(int minSlidingValue) {
    }

    /**
     * 在连续滑动模式下，是否必须有最小滑动值
     *
     * @param needMinSlidingValue
     */
    default void setNeedMinSlidingValue(boolean needMinSlidingValue) {
    }

    /**
     * Seekbar的滑块的计算模式
     *
     * @param calculateMode
     */
    default void setCalculateMode(int calculateMode) {
    }

    /**
     * Together with the getter's fixed 0, a default implementation returns 0 after any set.
     */
    default void setKeyProgressIncrement(int increNum) {
    }

    default int getKeyProgressIncrement() {
        return 0;
    }

    default boolean isContinuous() {
        // With the default false, callers see discrete mode unless an implementation overrides
        // this.
        return false;
    }

    default int getCurrentTickLevel() {
        // Neither setter below changes this default, so the level stays 0 unless all three are
        // overridden.
        return 0;
    }

    default void setCurrentTickLevel(int tickLevel) {
    }

    default void setCurrentTickLevel(int tickLevel, boolean fromUser) {
    }

    /**
     * Takes the continuous flag as an argument rather than reading isContinuous(), so the caller
     * picks the mode for this one call.
     */
    default boolean setProgressInternalThroughMode(int progress, boolean fromUser, boolean isContinuous, boolean withAnimation) {
        return true;
    }

    default void setToastColor(@ColorInt int toastColor) {
    }

    default void setToastTextColor(@ColorInt int toastTextColor) {
    }

    /**
     * Three overloads take different listener types, so a bare null argument is ambiguous and does
     * not compile; cast it to the intended type.
     */
    default void setToastListener(CommonToastListener listener) {
    }

    default void setToastListener(ToastListener listener) {
    }

    default void setToastListener(VProgressSeekbarCompat.ToastListener listener) {
    }

    default void enableToast(boolean enable) {
    }

    default void setupVigourTheme() {
    }

    default void dismissToast() {
    }
}
