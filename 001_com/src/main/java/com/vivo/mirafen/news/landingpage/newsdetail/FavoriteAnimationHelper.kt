/*
 * Plays the same Lottie asset inside a caller-supplied container instead of a popup, reusing one
 * animation view across calls. The first call creates the view to fill the container; later calls
 * only show it again. Each call replaces the animator listeners, so only the latest button and
 * callback react. End and cancel both notify the callback, show the button and hide the view and
 * container. A null container means nothing plays and the callback is never called.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView

/**
 * 收藏动画
 */

class FavoriteAnimationHelper {
    private var lottieView: LottieAnimationView ?= null

    fun playFavoriteAnimation(
        favoriteAnimContainer: FrameLayout?,
        favoriteButton: ImageView,
        listener: OnFavoriteAnimationListener? = null) {
        // 播放动画
        favoriteAnimContainer?.run {
            visibility = View.VISIBLE
            if (lottieView == null) {
                lottieView = LottieAnimationView(context).apply {
                    setPadding(0, 0, 0, 0)
                    setAnimation("favorites.json")
                }
                addView(lottieView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                })
            } else {
                lottieView?.visibility = View.VISIBLE
            }
            // Clearing first stops listeners from earlier calls firing again for this playback.
            lottieView?.removeAllAnimatorListeners()
            lottieView?.addAnimatorListener(object: AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // 动画开始时隐藏收藏按钮
                    favoriteButton.visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    endFavoriteAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {
                    endFavoriteAnimation()
                }

                // End and cancel share this path, so either way the button ends up visible.
                private fun endFavoriteAnimation() {
                    listener?.onAnimationEnd()
                    // 动画结束后恢复显示收藏按钮
                    favoriteButton.run {
                        visibility = View.VISIBLE
                    }
                    lottieView?.run {
                        visibility = View.GONE
                        // The reset and the container hide are posted, so they run after the
                        // callback returns; progress 0 leaves the view on its first frame.
                        post {
                            progress = 0f
                            favoriteAnimContainer.visibility = View.GONE
                        }
                    }
                }
            })
            lottieView?.playAnimation()
        }
    }

    interface OnFavoriteAnimationListener {
        fun onAnimationEnd()
    }
}
