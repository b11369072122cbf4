/*
 * Runs two kinds of view animation with a shared ease curve: an alpha fade on an ImageView and a
 * text cross-fade on a TextView. Only one cross-fade is held at a time, in crossFadeAnimator.
 * Starting a new one or calling cancelCrossFadeAnimation cancels the old one, and
 * CrossFadeListener then snaps the view to its final text and opaque color and clears the field.
 */
package com.vivo.mirafen.operation.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.log.AppLog

object OperationAnimationHelper {

    private const val TAG = "OperationAnimationHelper"
    /**
     * Built once on first use and shared by every animation this object starts.
     */
    private val mCustomInterpolator: PathInterpolator by lazy { PathInterpolator(0.3f, 0f, 0.3f, 1f) }

    private var crossFadeAnimator: ValueAnimator? = null


    private fun getCustomInterpolator(): TimeInterpolator {
        return mCustomInterpolator
    }

    fun animateAlphaForImage(
        view: ImageView,
        duration: Long,
        startAlpha: Float,
        endAlpha: Float
    ): ObjectAnimator {
        AppLog.debugLegacy(TAG, "animateAlphaForImage")
        // The animation starts right away, and the animator is returned so the caller can cancel
        // it or add listeners.
        val valueAnimator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha)
        valueAnimator.duration = duration
        valueAnimator.interpolator = getCustomInterpolator()
        valueAnimator.start()
        return valueAnimator
    }

    fun cancelCrossFadeAnimation() {
        AppLog.debugLegacy(TAG, "cancelCrossFadeAnimation")
        crossFadeAnimator?.cancel()
        crossFadeAnimator = null
    }

    fun animateTextCrossFade(textView: TextView, newText: String, duration: Long) {
        // Cancelling first lets the old listener write its final text, so oldText below holds that
        // target rather than a half-faded value.
        crossFadeAnimator?.cancel()

        val oldText = textView.text.toString()
        var progress = 0.0f
        val currentColor = textView.currentTextColor

        val red = Color.red(currentColor)
        val green = Color.green(currentColor)
        val blue = Color.blue(currentColor)
        // The end color keeps the text's RGB but forces full opacity, dropping any alpha the
        // original color had.
        val newColor = Color.argb(255, red, green, blue)

        crossFadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration

            addUpdateListener { anim ->
                progress = anim.animatedValue as Float
                // The first half fades the old text out and the second half fades the new text in.
                // For example, progress 0.25 gives the old text alpha 255 - 63 = 192, and progress
                // 0.75 gives the new text alpha 191.
                val displayText = if (progress < 0.5f) oldText else newText
                val alpha = (progress * 255).toInt()
                val currentStepColor = if (progress < 0.5f)
                    Color.argb(255 - alpha, red, green, blue)
                else
                    Color.argb(alpha, red, green, blue)

                textView.text = displayText
                textView.setTextColor(currentStepColor)
            }

            addListener(CrossFadeListener(textView, newText, newColor))
            start()
        }
    }

    class CrossFadeListener(
        private val textView: TextView,
        private val text: String,
        private val color: Int
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        /**
         * Both end and cancel leave the view on the final text and color, so an interrupted
         * cross-fade never stays half-faded.
         */
        override fun onAnimationEnd(animation: Animator) {
            textView.text = text
            textView.setTextColor(color)
            crossFadeAnimator = null
        }

        override fun onAnimationCancel(animation: Animator) {
            textView.text = text
            textView.setTextColor(color)
            crossFadeAnimator = null
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

}
