/*
 * Fades a ColorDrawable's alpha between 0 and 255 over 150 ms with one shared animator: fadeIn
 * plays it forward, and fadeOut reverses it from wherever it stands.
 */
package com.vivo.mirafen.news.video.cover

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.animation.PathInterpolator

/**
 * 控制器背景颜色动画:淡入淡出
 */
class ControllerBgAnimator(val colorDrawable: ColorDrawable) {

    /**
     * Guards against restarting or reversing twice in a row; calls that would not change the state
     * do nothing.
     */
    private var isShow = false
    private val animator: ValueAnimator = ValueAnimator.ofInt(0, 255)
            .apply {
                duration = 150
                interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
                addUpdateListener {
                    colorDrawable.alpha = it.animatedValue as Int
                }
            }

    init {
        // Starts fully transparent so the first fadeIn begins from 0.
        colorDrawable.alpha = 0
    }
    fun fadeIn() {
        if (!isShow) {
            animator.start()
            isShow = true
        }
    }
    fun fadeOut() {
        if (isShow) {
            animator.reverse()
            isShow = false
        }
    }
}
