/*
 * Maps scroll progress onto the service feed's alpha, scale and extra Y offset, each through its
 * own ProgressInterpolator. Visibility follows alpha. The offset is written to
 * animationTranslationY, which the view adds to its own scroll offset.
 */
package com.vivo.mirafen.ui.widget.nested

import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.PathInterpolator
import androidx.annotation.FloatRange
import app.display3.floatDpToPx

/**
 * 灵动页的动效
 * 动效顺序（及动效表现）
 * 1.0 -->（透明度）--> 0.0
 * 1.0 -->（缩放）--> 0.9
 * 0 -->（位移）--> -100dp
 */
class ServiceFeedAnimator(
    private val serviceFeed: ServiceFeedRecyclerView
) {

    private val interpolator = PathInterpolator(0.17f, 0f, 1f, 1f)
    private val alphaAnimator = ProgressInterpolator(PathInterpolator(0.08f, 0.55f, 1f, 1f), 1.0f, 0.0f)
    private val scaleAnimator =  ProgressInterpolator(interpolator, 1.0f, 0.9f)
    private val translationAnimator: ProgressInterpolator = ProgressInterpolator(
        interpolator, 0f, serviceFeed.context.floatDpToPx(-100f).toFloat()
    )

    /**
     * Progress 0 puts the feed back at alpha 1, scale 1 and, when it has no scroll offset, a zero
     * animation offset.
     */
    fun reset() {
        updateProgress(true, 0f, 0f)
    }

    /**
     * @param isNestedScrollFromNewsFeed 用于判断本次滑动是否从新闻流发起。
     *          是：以传入的 alphaProgress 为进度更新 UI
     *          否：以 newsFeedScaleProgress 为进度更新缩放
     * @param alphaProgress 透明度进度（0 - 1），灵动页透明度从1变为0
     * @param newsFeedScaleProgress 新闻流的缩放进度（0 - 1），非新闻流发起时灵动页据此从1缩放到0.9
     */
    fun updateProgress(
        isNestedScrollFromNewsFeed: Boolean,
        @FloatRange(from = 0.0, to = 1.0) alphaProgress: Float,
        @FloatRange(from = 0.0, to = 1.0) newsFeedScaleProgress: Float
    ) {
        // 计算灵动页透明度
        serviceFeed.alpha = alphaAnimator.interpolate(alphaProgress)
        // 基于透明度数值，强制对齐设置可见性
        serviceFeed.visibility = if (serviceFeed.alpha <= 0f) View.INVISIBLE else View.VISIBLE

        // Alpha always follows alphaProgress. Scale and offset follow alphaProgress for scrolls
        // that start in the news feed, and newsFeedScaleProgress otherwise.
        val progress = if (isNestedScrollFromNewsFeed) {
            // 二级页滑动的时候，灵动页的缩放比例需要用二级页在滑动时所处的进度直接去计算灵动页的缩小比例
            alphaProgress
        } else {
            // 否则灵动页的缩放比例需要由新闻流比例决定
            newsFeedScaleProgress
        }
        // 计算灵动页缩放
        val scaleProgress = scaleAnimator.interpolate(progress)
        serviceFeed.scaleX = scaleProgress
        serviceFeed.scaleY = scaleProgress

        // 计算灵动页Y坐标偏移
        serviceFeed.animationTranslationY = if (isNestedScrollFromNewsFeed && serviceFeed.scrollTranslationY == 0f) {
            // Used only when the feed has no scroll offset of its own; in every other case the
            // animation offset is reset to 0.
            translationAnimator.interpolate(progress) // 灵动页位移
        } else {
            0f
        }
    }

    class ProgressInterpolator(
        private val interpolator: TimeInterpolator,
        private val startValue: Float,
        private val endValue: Float
    ) {
        /**
         * Linear blend of start and end by the eased fraction. For scale, an eased value of 0.5
         * gives 1 + 0.5 × (0.9 − 1) = 0.95.
         */
        fun interpolate(fraction: Float): Float {
            return startValue + interpolator.getInterpolation(fraction) * (endValue - startValue)
        }
    }
}
