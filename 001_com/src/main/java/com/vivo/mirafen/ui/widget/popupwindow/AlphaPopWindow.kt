/*
 * Dims the window behind a PopupWindow by putting a foreground drawable on the anchor's root view
 * and fading that drawable's alpha. showAtLocation and showAsDropDown save the root view in
 * decorView, set the drawable, show the popup and fade alpha from 0 to 76 over 300 ms. dismiss
 * closes the popup first, then fades the same drawable back to 0 and clears it. Calling
 * delayedScreenBrightnessAnim beforehand makes that one exit fade start 400 ms later.
 */
package com.vivo.mirafen.ui.widget.popupwindow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.PopupWindow
import com.vivo.mirafen.widgets.R
import kotlin.jvm.JvmOverloads

open class AlphaPopWindow : PopupWindow {
    private lateinit var decorView: View
    /**
     * Milliseconds to wait before the exit fade starts, where zero means start at once;
     * showExitAnim resets it to zero after each use.
     */
    private var alphaAnimatorDelayed: Long = 0L

    @JvmOverloads
    constructor(
        context: Context? = null,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor() : super()

    constructor(width: Int, height: Int) : super(width, height)

    constructor(contentView: View? = null, width: Int, height: Int) : super(contentView, width, height)

    constructor(contentView: View? = null, width: Int, height: Int, focusable: Boolean) :
        super(contentView, width, height, focusable)

    /**
     * Makes only the next exit fade wait 300 + 100 = 400 ms.
     */
    fun delayedScreenBrightnessAnim() {
        alphaAnimatorDelayed = ANIM_DURATION + 100
    }

    /**
     * Runs after whichever constructor is used, so every instance is touchable, focusable and
     * receives outside touches.
     */
    init {
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
    }

    /**
     * Without a prior showAtLocation or showAsDropDown, decorView is uninitialized and no fade
     * runs.
     */
    override fun dismiss() {
        super.dismiss()
        if (::decorView.isInitialized) showExitAnim(decorView)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // parent!! throws NullPointerException on a null parent before anything changes. The
        // drawable is set before showing so the fade has a target; if showing throws, it is
        // cleared so the root view is not left dimmed, and the exception is rethrown.
        decorView = parent!!.rootView
        decorView.foreground = parent.resources.getDrawable(R.drawable.pop_window_foreground, null)
        try {
            super.showAtLocation(parent, gravity, x, y)
            showEnterAnim(decorView)
        } catch (e: Exception) {
            decorView.foreground = null
            throw e
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        // Same steps as showAtLocation, keyed on the anchor's root view.
        decorView = anchor!!.rootView
        decorView.foreground = anchor.resources.getDrawable(R.drawable.pop_window_foreground, null)
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity)
            showEnterAnim(decorView)
        } catch (e: Exception) {
            decorView.foreground = null
            throw e
        }
    }

    private fun showEnterAnim(alphaView: View) {
        val interpolator = PathInterpolator(0.4F, 0F, 0.2F, 0.96F)
        val animator = ObjectAnimator.ofInt(alphaView.foreground, "alpha",
            OPACITY_PERCENT_START, OPACITY_PERCENT_ENTER)
        animator.interpolator = interpolator
        animator.duration = ANIM_DURATION
        animator.start()
    }

    private fun showExitAnim(alphaView: View) {
        val interpolator = PathInterpolator(0.4F, 0F, 0.2F, 0.96F)
        val animator = ObjectAnimator.ofInt(alphaView.foreground, "alpha",
            OPACITY_PERCENT_ENTER, OPACITY_PERCENT_EXIT)
        animator.interpolator = interpolator
        animator.duration = ANIM_DURATION
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Also runs after cancel, so the dimming drawable is removed whether the fade
                // finishes or is cut short.
                decorView.foreground = null
            }
        })
        val handler = Handler(Looper.getMainLooper())
        if (alphaAnimatorDelayed > 0) {
            handler.postDelayed({
                animator.start()
            }, alphaAnimatorDelayed)
        } else {
            animator.start()
        }
        // Clear the foreground if the animation is still running past its expected end
        handler.postDelayed({
            // With a 400 ms delay the fade starts at 400 ms and should end at 700 ms, so this
            // check at 703 ms acts only if the fade is still running then.
            if (animator.isRunning) {
                animator.cancel()
                decorView.foreground = null
            }
        }, ANIM_DURATION + 3 + alphaAnimatorDelayed)
        // Both delays have already been passed to postDelayed, so resetting here limits the delay
        // to this one dismiss.
        alphaAnimatorDelayed = 0L
    }

    companion object {

        /**
         * Alpha values given to the foreground drawable: 0 up to 76 on show, and 76 back down to 0
         * on dismiss.
         */
        private const val OPACITY_PERCENT_START = 0
        private const val OPACITY_PERCENT_ENTER = 76
        private const val OPACITY_PERCENT_EXIT = 0

        private const val ANIM_DURATION = 300L
    }
}
