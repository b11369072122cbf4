/*
 * Shows or hides a view with animation, driven by the visibility that callers request. VISIBLE
 * fades it in over 150 ms after resetting its scale to 1. GONE or INVISIBLE fades it out and
 * shrinks it to zero over 250 ms, then applies the requested visibility. isShow stops a repeated
 * request from restarting the same animation, and any other visibility value is ignored.
 */
package com.vivo.mirafen.news.video.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator

class DoubleLikeFadeAnimator(val view: View) {

    private var isShow = false
    /**
     * Holds the visibility applied when a fade-out ends, or straight away when the view is already
     * hidden. setVisibility updates it before calling fadeOut.
     */
    internal var fadeOutVisibility = View.GONE

    private val fadeIn by lazy {
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                    // restore scale
                    view.scaleX = 1f
                    view.scaleY = 1f
                }
            })
            duration = 150L
            interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
        }
    }

    private val fadeOut by lazy {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0f)
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = fadeOutVisibility
                }
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }
            })
            duration = 250L
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
    }

    private fun fadeIn() {
        if (!isShow) {
            // Cancelling still fires the fade-out's end listener, which applies fadeOutVisibility.
            // The fade-in's start listener runs after that and sets VISIBLE again.
            fadeOut.cancel()
            fadeIn.start()
            isShow = true
        }
    }

    private fun fadeOut() {
        if (isShow) {
            fadeOut.start()
            isShow = false
        } else if (!fadeOut.isRunning) {
            view.visibility = fadeOutVisibility
        }
    }

    fun setVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                fadeIn()
            }
            View.GONE, View.INVISIBLE -> {
                fadeOutVisibility = visibility
                fadeOut()
            }
        }
    }
}
