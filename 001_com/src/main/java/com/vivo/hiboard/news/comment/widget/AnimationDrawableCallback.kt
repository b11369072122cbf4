package com.vivo.hiboard.news.comment.widget

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable

/**
 * Callback for AnimationDrawable
 *
 * @property animation the object to hold [Drawable.Callback]
 * @property callback forward invalid callback to it
 */
internal abstract class AnimationDrawableCallback(
    val animation: AnimationDrawable,
    val callback: Drawable.Callback
) : Drawable.Callback {

    /**
     * Captured once at construction, so frames changed later on the AnimationDrawable are not
     * seen. Throws if the animation has no frames, since index -1 is requested.
     */
    private val lastFrame: Drawable = animation.getFrame(animation.numberOfFrames - 1)
    private var isCallbackTriggered = false

    override fun invalidateDrawable(who: Drawable) {
        // forward
        callback.invalidateDrawable(who)
        // Forward first so drawing continues; the flag makes completion fire at most once, even
        // when a looping animation reaches the last frame again.
        if (!isCallbackTriggered && lastFrame == who.current) {
            isCallbackTriggered = true
            onAnimationComplete()
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        // forward
        callback.scheduleDrawable(who, what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        // forward
        callback.unscheduleDrawable(who, what)
    }

    /**
     * Called For last frame drawn
     *
     */
    abstract fun onAnimationComplete()
}
