/*
 * Fades a view that stays in its hierarchy, turning visibility requests into animations. VISIBLE
 * plays the alpha animator forward. INVISIBLE or GONE plays it in reverse, and when that reverse
 * ends the requested value is applied. Other values are ignored.
 */
package com.vivo.mirafen.news.video.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator

class FadeVisibilityAnimator(val view: View) {
    /**
     * This holds the visibility to apply when a reverse ends. Each hide request replaces it.
     */
    private var fadeOutVisibility = View.GONE

    private val animator by lazy {
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            duration = 150L
            interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    if (isReverse) {
                        view.visibility = fadeOutVisibility
                    }
                }
            })
        }
    }

    private var isShow = false

    private fun fadeIn() {
        if (!isShow) {
            animator.start()
            isShow = true
        }
    }

    private fun fadeOut() {
        if (isShow) {
            animator.reverse()
            isShow = false
        } else {
            // When the view is already logically hidden and nothing is animating, the requested
            // value is set at once, so going from INVISIBLE to GONE needs no animation.
            if (!animator.isRunning) {
                view.visibility = fadeOutVisibility
            }
        }
    }

    fun setVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                fadeIn()
            }
            View.INVISIBLE, View.GONE -> {
                // This is stored before fadeOut so that a reverse already running uses the latest
                // value. For example, calling GONE during a reverse started by INVISIBLE finds
                // isShow false and the animator running, so the view ends GONE.
                fadeOutVisibility = visibility
                fadeOut()
            }
        }
    }
}
