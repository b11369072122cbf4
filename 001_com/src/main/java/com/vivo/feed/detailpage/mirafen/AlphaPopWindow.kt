/*
 * Overlays the screen behind a popup: each show puts a foreground drawable on the anchor's root
 * view and fades its alpha in, and dismiss fades it out and then removes the drawable. Both show
 * methods store that root view in decorView first, because the foreground helpers read the field
 * rather than a parameter. Below Android M the drawable is neither set nor animated.
 */
package com.vivo.feed.detailpage.mirafen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.PopupWindow
import com.vivo.mirafen.R

open class AlphaPopWindow : PopupWindow {
    constructor() : super() {
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    constructor(context: Context? = null,
                attrs: AttributeSet? = null,
                defStyleAttr: Int = 0,
                defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    /**
     * Delegates with defStyleAttr 0, so this constructor also gets the touch and focus setup of
     * the four-argument one.
     */
    constructor(context: Context?,
                attrs: AttributeSet?,
                defStyleRes: Int) : this(context, attrs, 0, defStyleRes)

    /**
     * Root view from the latest show call; stays unset until a show runs.
     */
    private lateinit var decorView: View

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // The non-null assertion throws before any state changes when parent is null, and
        // decorView must be assigned before setDecorForeground reads it.
        decorView = parent!!.rootView
        setDecorForeground(parent.resources.getDrawable(
            com.vivo.mirafen.R.drawable.pop_window_foreground, null))
        try {
            super.showAtLocation(parent, gravity, x, y)
            fadeInForeground(decorView)
        } catch (e: Exception) {
            setDecorForeground(null)
            throw e
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        decorView = anchor!!.rootView
        setDecorForeground(anchor.resources.getDrawable(
            com.vivo.mirafen.R.drawable.pop_window_foreground, null))
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity)
            fadeInForeground(decorView)
        } catch (e: Exception) {
            setDecorForeground(null)
            throw e
        }
    }

    private fun setDecorForeground(foreground: Drawable?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.foreground = foreground
        }
    }

    private fun fadeInForeground(decorView: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val interpolator: TimeInterpolator = PathInterpolator(0.4f, 0f, 0.2f, .96f)
        // Alpha rises from 0 to 76 (0.3 × 256 = 76.8, truncated by toInt), about 30% opacity.
        val alphaAnimator = ObjectAnimator.ofInt(decorView.foreground, "alpha",
            0, 0.3.times(256).toInt())
        alphaAnimator.interpolator = interpolator
        alphaAnimator.duration = 300
        alphaAnimator.start()
    }

    private fun fadeOutForeground(decorView: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val interpolator: TimeInterpolator = PathInterpolator(0.4f, 0f, 0.2f, .96f)
        val alphaAnimator = ObjectAnimator.ofInt(decorView.foreground, "alpha",
            0.3.times(256).toInt(), 0)
        alphaAnimator.interpolator = interpolator
        alphaAnimator.duration = 300
        alphaAnimator.start()
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Removes the drawable only after the fade finishes, so it does not vanish
                // mid-animation.
                setDecorForeground(null)
            }
        })
        // Backup clear at 303 ms (300 ms duration + 3): if the animator is still running it is
        // cancelled and the drawable removed.
        Handler(Looper.getMainLooper()).postDelayed({
            if (alphaAnimator.isRunning) {
                alphaAnimator.cancel()
                setDecorForeground(null)
            }
        }, alphaAnimator.duration + 3)
    }

    /**
     * Calling dismiss before any show leaves decorView uninitialized, so no fade runs.
     */
    override fun dismiss() {
        super.dismiss()
        if (::decorView.isInitialized) fadeOutForeground(decorView)
    }

    companion object

}
