/*
 * Shows and hides a subclass-supplied view with a 150 ms alpha fade inside a container. The
 * fade-in adds the view to the container if it has no parent. The fade-out reverses the same
 * animator and detaches the view when that reverse ends. The private isShow flag turns a repeated
 * fadeIn or fadeOut call into a no-op, so the calls take effect only when they alternate.
 */
package com.vivo.mirafen.news.video.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator

abstract class FadeAnimator(protected val container: ViewGroup) {
    private var isShow = false

    abstract val view: View

    /**
     * The animator is lazy so that the abstract view is first read on the first fade, not while
     * the base class is being built before the subclass has set it up.
     */
    private val animator by lazy {
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            duration = 150L
            interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.apply {
                        // This skips addView when the view is already attached, such as when
                        // fadeIn follows a fadeOut whose reverse has not yet finished; adding a
                        // view that already has a parent throws.
                        if (parent == null) {
                            container.addView(this)
                            visibility = View.VISIBLE
                        }
                    }
                }

                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    // A forward end leaves the view shown; only a finished reverse hides it and
                    // detaches it.
                    if (isReverse) {
                        view.apply {
                            visibility = View.INVISIBLE
                            if (parent != null) {
                                container.removeView(this)
                            }
                        }
                    }
                }
            })
        }
    }

    fun fadeIn() {
        if (!isShow) {
            animator.start()
            isShow = true
        }
    }

    fun fadeOut() {
        if (isShow) {
            // When the fade-in is still running, reverse plays back from the current alpha instead
            // of jumping to full opacity.
            animator.reverse()
            isShow = false
        }
    }
}
