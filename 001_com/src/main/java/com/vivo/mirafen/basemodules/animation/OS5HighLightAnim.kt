/*
 * Animates a highlight mask in and out by driving three material properties of maskBgView in
 * parallel over 300 ms: blur radius, darken percent and scale. showWithAlpha and hideWithAlpha
 * each build a new AnimatorSet of three ValueAnimators and store it in maskAnimatorSet, after
 * cancelling a set that is still running, so only the latest set writes to the view. The show
 * listeners save their latest blur and scale values in alphaProgress and scaleProgress. The hide
 * path starts from those values, so an exit that interrupts an entry continues from where the
 * entry stopped. When a show set ends it suppresses material updates, and both reset and
 * hideWithAlpha turn that suppression off again.
 */
package com.vivo.mirafen.basemodules.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.PathInterpolator
import app.log.AppLog
import com.vivo.mirafen.ktx.clearMaterial
import com.vivo.mirafen.ktx.setMaterial
import com.vivo.mirafen.ktx.setMaterialBlurRadius
import com.vivo.mirafen.ktx.setMaterialDarkenPercent
import com.vivo.mirafen.ktx.setMaterialScale
import com.vivo.mirafen.ktx.setMaterialUpdateSuppressed

/**
 * 高亮遮罩动画
 * 控制遮罩的模糊半径、压暗比例与缩放
 */
class OS5HighLightAnim(pathInterpolator: PathInterpolator, maskBgView: View) :
    HighLightAnim(pathInterpolator, maskBgView) {

    /**
     * Holds whichever set, show or hide, was started last; it is null before the first call, and
     * hideWithAlpha then uses the initial progress values of 0.
     */
    private var maskAnimatorSet: AnimatorSet? = null
    /**
     * Last blur radius written by the show animation; hideWithAlpha reads it as the exit start
     * point, or overwrites it with the full value if the previous set had finished.
     */
    private var alphaProgress = 0f
    private var scaleProgress = 0f

    /**
     * Removes the plain background so only the material draws, then sets a white material with
     * zero blur and the MASK_BG_COLOR_ALPHA darken level, and clears any update suppression left
     * by a finished show set.
     */
    override fun reset() {
        AppLog.debugLegacy(TAG, "initMaskView: ")
        maskBgView.background = null

        maskBgView.setMaterial(Color.WHITE, 3)
        maskBgView.setMaterialBlurRadius(0f)
        maskBgView.setMaterialDarkenPercent(MASK_BG_COLOR_ALPHA)
        maskBgView.setMaterialUpdateSuppressed(false)
    }

    /**
     * 隐藏遮罩, 从当前进度播放退出动画
     */
    override fun hideWithAlpha(listener: Animator.AnimatorListener) {
        // A running set is cancelled and the progress fields keep the last values the show
        // listeners wrote; a finished set means the mask is fully shown, so the progress jumps to
        // the end values.
        maskAnimatorSet?.run {
            if (this.isRunning) {
                cancel()
            } else {
                alphaProgress = MASK_ALPHA_PROGRESS
                scaleProgress = MASK_SCALE_FINAL
            }
        }

        // Clamps the start point into the shown range: a show cancelled at blur 0.3 and scale
        // 0.975 gives 0.3 and 0.975, while the initial values of 0 give blur 0 and scale max(0.95,
        // 0) = 0.95.
        val alphaValue = MASK_ALPHA_PROGRESS.coerceAtMost(alphaProgress)
        val scaleValue = MASK_SCALE_FINAL.coerceAtLeast(scaleProgress)

        // Must come after the cancel above: cancelling a running show set fires its end listener,
        // which suppresses material updates, and the exit animation needs updates enabled.
        maskBgView.setMaterialUpdateSuppressed(false)
        AppLog.debugLegacy(TAG, "maskHideAlphaAnim: " +
                "mAlphaProgress = $alphaProgress, maskBgView alpha = ${maskBgView.alpha}, "+
                "alphaValue = $alphaValue, mScale = $scaleProgress, scaleValue = $scaleValue")
        val maskBgAlphaAnim = ValueAnimator.ofFloat(alphaValue, 0f)
        maskBgAlphaAnim.duration = DURATION_MASK
        maskBgAlphaAnim.interpolator = interpolator
        maskBgAlphaAnim.addUpdateListener { maskAlphaHide(it) }
        // Darkening always restarts from MASK_BG_COLOR_ALPHA, not from an interrupted show's
        // level; the caller's listener is attached only to this child animator.
        val maskBgColorAnim = ValueAnimator.ofFloat(MASK_BG_COLOR_ALPHA, 0f).apply {
            duration = DURATION_MASK
            interpolator = this@OS5HighLightAnim.interpolator
            addUpdateListener { bgAlphaHide(it) }
            addListener(listener)
        }
        val maskScaleAnim = ValueAnimator.ofFloat(scaleValue, 1f)
        maskScaleAnim.duration = DURATION_MASK
        maskScaleAnim.interpolator = interpolator
        maskScaleAnim.addUpdateListener { maskScaleHide(it) }

        // The set's end listener also runs when the set is cancelled, so the material is cleared
        // whether the exit completes or is interrupted.
        maskAnimatorSet = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    maskBgView.clearMaterial()
                }
            })
        }

        // All three children share one duration and interpolator, so blur, scale and darkening
        // stay in step.
        maskAnimatorSet?.play(maskBgAlphaAnim)?.with(maskScaleAnim)?.with(maskBgColorAnim)
        maskAnimatorSet?.start()
    }

    /**
     * 显示遮罩, 播放进入动画
     */
    override fun showWithAlpha() {
        AppLog.debugLegacy(TAG, "maskShowAlphaAnim: ")
        // A cancelled exit set still runs its end listener, so the material is cleared before this
        // entry starts.
        if (maskAnimatorSet?.isRunning == true) {
            maskAnimatorSet?.cancel()
        }

        val maskBgAlphaAnim = ValueAnimator.ofFloat(0f, MASK_ALPHA_PROGRESS)
        maskBgAlphaAnim.duration = DURATION_MASK
        maskBgAlphaAnim.interpolator = interpolator
        maskBgView.alpha = 1f
        maskBgAlphaAnim.addUpdateListener { alphaProgressShow(it) }

        val maskScaleAnim = ValueAnimator.ofFloat(1f, MASK_SCALE_FINAL)
        maskScaleAnim.duration = DURATION_MASK
        maskScaleAnim.interpolator = interpolator
        maskScaleAnim.addUpdateListener { scaleProgressShow(it) }

        val maskBgColorAnim = ValueAnimator.ofFloat(0f, MASK_BG_COLOR_ALPHA).apply {
            duration = DURATION_MASK
            interpolator = this@OS5HighLightAnim.interpolator
            addUpdateListener { bgAlphaShow(it) }
        }

        maskAnimatorSet = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                // Runs only when the set ends; after a full entry, material updates stay
                // suppressed until hideWithAlpha or reset turns the suppression off.
                override fun onAnimationEnd(animation: Animator) {
                    AppLog.info(TAG, "maskShowAlphaAnim onAnimationEnd: ")
                    maskBgView.setMaterialUpdateSuppressed(true)
                }
            })
        }
        maskAnimatorSet?.play(maskBgAlphaAnim)?.with(maskScaleAnim)?.with(maskBgColorAnim)
        maskAnimatorSet?.start()
    }

    /**
     * All six update listeners follow this pattern: pass the animated value to one material
     * setter, then reassign the view's own layout params, which makes the view request a new
     * layout. Only this listener and scaleProgressShow save the value for the hide path.
     */
    private fun alphaProgressShow(animation: ValueAnimator) {
        val layoutParams = maskBgView.layoutParams
        val animatedValue = animation.animatedValue as Float
        maskBgView.setMaterialBlurRadius(animatedValue)
        alphaProgress = animatedValue
        maskBgView.layoutParams = layoutParams
    }

    private fun scaleProgressShow(animation: ValueAnimator) {
        val layoutParams = maskBgView.layoutParams
        val animatedValue = animation.animatedValue as Float
        maskBgView.setMaterialScale(animatedValue)
        scaleProgress = animatedValue
        maskBgView.layoutParams = layoutParams
    }

    /**
     * Does not save its value, because the hide path restarts darkening from a constant.
     */
    private fun bgAlphaShow(animation: ValueAnimator) {
        val layoutParams = maskBgView.layoutParams
        val animatedValue = animation.animatedValue as Float
        maskBgView.setMaterialDarkenPercent(animatedValue)
        maskBgView.layoutParams = layoutParams
    }

    /**
     * The exit listeners record no progress, so a show that interrupts a hide still animates from
     * 0.
     */
    private fun maskAlphaHide(animation: ValueAnimator) {
        val layoutParams = maskBgView.layoutParams
        val animatedValue = animation.animatedValue as Float
        maskBgView.setMaterialBlurRadius(animatedValue)
        maskBgView.layoutParams = layoutParams
    }

    private fun bgAlphaHide(animation: ValueAnimator) {
        val layoutParams = maskBgView.layoutParams
        val animatedValue = animation.animatedValue as Float
        maskBgView.setMaterialDarkenPercent(animatedValue)
        maskBgView.layoutParams = layoutParams
    }

    private fun maskScaleHide(animation: ValueAnimator) {
        val layoutParams = maskBgView.layoutParams
        val animatedValue = animation.animatedValue as Float
        maskBgView.setMaterialScale(animatedValue)
        maskBgView.layoutParams = layoutParams
    }

    companion object {
        private const val TAG = "OS5HighLightAnim"
        /**
         * Used as the blur target on show and as the cap on hide; MASK_SCALE_FINAL is the shrink
         * target, MASK_BG_COLOR_ALPHA the darken target, and DURATION_MASK, in ms, is shared by
         * all six animators.
         */
        private const val MASK_ALPHA_PROGRESS = 0.6f
        private const val MASK_SCALE_FINAL = 0.95f
        private const val MASK_BG_COLOR_ALPHA = 0.12f
        private const val DURATION_MASK = 300L
    }
}
