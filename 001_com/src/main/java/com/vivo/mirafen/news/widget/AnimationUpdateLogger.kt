/*
 * Logs the running animation fraction on every update under the NewsTitleLayout tag, e.g.
 * "onTransitionChange:0.5" at halfway.
 */
package com.vivo.mirafen.news.widget

import android.animation.ValueAnimator
import app.log.AppLog

/** 输出动画进度（animatedFraction）日志 */
class AnimationUpdateLogger : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppLog.debugLegacy("NewsTitleLayout", "onTransitionChange:" + animation.animatedFraction)
    }
}
