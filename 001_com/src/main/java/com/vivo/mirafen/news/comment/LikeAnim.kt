/*
 * Gives visual and spoken feedback when a like is toggled on an icon view. A LikeView handles the
 * change itself. Any other view, when liked, shrinks to nothing, grows to 1.2 times its size and
 * settles back to full size, and it switches to its selected look while it is invisible. Unliking
 * just clears the selected state. The second overload also keeps a root view's accessibility
 * description in step and can announce the change.
 */
package com.vivo.mirafen.news.comment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.widget.LikeView
import com.vivo.mirafen.utils.common.AccessibilityUtils

object LikeAnim {

    /**
     * Ease-in curve for the shrinking stage. interpolator2 is an ease-in-out curve shared by the
     * grow and settle stages, because interpolator3 is the same object.
     */
    private val interpolator1 = PathInterpolator(0.42f, 0f, 1f, 1f)
    private val interpolator2 = PathInterpolator(0.42f, 0f, 0.58f, 1f)
    private val interpolator3 = interpolator2

    /**
     * For a liked view the three stages run 100, 200 and 200 ms, so the whole animation takes 500
     * ms. A null view is ignored.
     */
    fun like(view: View?, liked: Boolean) {
        view ?: return
        if (view is LikeView) {
            view.setLike(liked)
            return
        }
        if (liked) {
            // Cleared first so the unselected look is what shrinks away. The selected look is
            // switched on in onAnimationEnd, once the scale has reached 0.
            view.isSelected = false
            AnimatorSet()
                .apply {
                    interpolator = interpolator1
                    playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f).setDuration(100),
                        ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f).setDuration(100)
                    )
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            view.isSelected = true
                        }
                    })
                }.also { set1 ->
                    val set2 = AnimatorSet().apply {
                        interpolator = interpolator2
                        playTogether(
                            ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f).setDuration(200),
                            ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f).setDuration(200)
                        )
                    }
                    val set3 = AnimatorSet().apply {
                        interpolator = interpolator3
                        playTogether(
                            ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f).setDuration(200),
                            ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f).setDuration(200)
                        )
                    }
                    AnimatorSet().apply {
                        // Runs the sets one after another, so set1's end listener fires between
                        // the shrink and the grow.
                        playSequentially(set1, set2, set3)
                        start()
                    }
                }
        } else {
            // Unliking has no animation; the selected state is cleared at once.
            view.isSelected = false
        }
    }

    /**
     * Same animation as the two-argument like. rootLikeView is used only for its accessibility
     * description.
     */
    fun like(view: View?, rootLikeView: View, liked: Boolean, isSpeech: Boolean = false) {
        view ?: return
        if (view is LikeView) {
            view.setLike(liked)
            return
        }
        if (liked) {
                // Set whenever the view is liked, before the animation starts, whether or not
                // isSpeech is true.
                AccessibilityUtils.setContentDescription(rootLikeView, view.context.getString(R.string.news_click_liked_talkback))
                view.isSelected = false
                AnimatorSet()
                    .apply {
                        interpolator = interpolator1
                        playTogether(
                            ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f).setDuration(100),
                            ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f).setDuration(100)
                        )
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                view.isSelected = true
                                // The liked announcement waits until the shrink stage ends, which
                                // is when the icon turns selected.
                                if(isSpeech){
                                    AccessibilityUtils.announce(view.context, view.context.getString(R.string.news_click_liked_talkback))
                                }
                            }
                        })
                    }.also { set1 ->
                        val set2 = AnimatorSet().apply {
                            interpolator = interpolator2
                            playTogether(
                                ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f).setDuration(200),
                                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f).setDuration(200)
                            )
                        }
                        val set3 = AnimatorSet().apply {
                            interpolator = interpolator3
                            playTogether(
                                ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f).setDuration(200),
                                ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f).setDuration(200)
                            )
                        }
                        AnimatorSet().apply {
                            playSequentially(set1, set2, set3)
                            start()
                        }
                    }
        } else {
            view.isSelected = false
            // On unlike, three things happen only when isSpeech is true: the announcement, the
            // reset of the description to the plain like label, and the delayAccessibility call
            // with 1200.
            if(isSpeech){
                AccessibilityUtils.announce(view.context, view.context.getString(R.string.news_click_cancel_like_talkback))
                AccessibilityUtils.setContentDescription(rootLikeView, view.context.getString(R.string.news_message_tab_like))
                AccessibilityUtils.delayAccessibility(view.context, 1200)
            }
        }
    }


}
