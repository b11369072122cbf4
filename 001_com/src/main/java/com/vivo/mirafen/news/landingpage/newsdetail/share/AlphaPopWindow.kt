/*
 * A PopupWindow that dims the screen behind itself by placing a foreground drawable on the root
 * view of the anchor or parent and fading its alpha. Each show override stores that root view in
 * decorView, sets the drawable, shows the popup, then fades the alpha from 0 to 76 over 300 ms.
 * dismiss fades it back to 0 and clears the foreground once the animation ends, or once a short
 * timeout passes. The exit fade runs only after some show call has set decorView.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.share

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.PopupWindow

import com.vivo.feed.R

open class AlphaPopWindow : PopupWindow {

    /**
     * Holds the root view from the last show call. Its foreground carries the dim.
     */
    private lateinit var decorView: View

    companion object {
        private const val ANIM_DURATION: Long = 300
    }

    init {
        this.isOutsideTouchable = true
        this.isTouchable = true
        this.isFocusable = true
    }

    constructor() : super()

    constructor(width: Int, height: Int) : super(width, height)

    constructor(contentView: View? = null, width: Int, height: Int) : super(contentView, width, height)

    constructor(contentView: View? = null, width: Int, height: Int, focusable: Boolean) : super(contentView, width, height, focusable)

    @JvmOverloads
    constructor(context: Context? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


    /**
     * 设置背景色，实现渐变
     */
    private fun setWindowForeground(drawable: Drawable?) {
        decorView.foreground = drawable
    }

    private fun showEnterAnim(alphaView: View) {
        //设置alphaView透明度
        val animAlpha = PathInterpolator(0.4f, 0f, 0.2f, 0.96f)
        // ofInt drives the drawable's setAlpha through the "alpha" property, so the dim rises from
        // fully transparent to 76 along the curve above.
        val objectAnim = ObjectAnimator.ofInt(
                alphaView.foreground,
                "alpha",
                0,
                76
        )
        objectAnim.interpolator = animAlpha
        objectAnim.duration = ANIM_DURATION
        objectAnim.start()

    }

    private fun showExitAnim(alphaView: View) {
        //设置alphaView透明度
        val animAlpha = PathInterpolator(0.4f, 0f, 0.2f, 0.96f)
        val objectAnim = ObjectAnimator.ofInt(
                alphaView.foreground,
                "alpha",
                76,
                0
        )
        objectAnim.interpolator = animAlpha
        objectAnim.duration = ANIM_DURATION
        objectAnim.start()

        // This clears the foreground outright rather than leaving a drawable at alpha 0. The
        // listener is added after start() but is still in place when the animation ends later.
        objectAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setWindowForeground(null)
            }
        })
        //动画超时仍未结束时，强制取消并清除前景
        val waitDimDuration: Long = 303
        Handler(Looper.getMainLooper()).postDelayed({
            if (objectAnim.isRunning) {
                objectAnim.cancel()
                setWindowForeground(null)
            }
        }, waitDimDuration)
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss(), so the dim fades out on the anchor's root view, not on the
        // popup. Without an earlier show call decorView is unset and no fade runs.
        if (::decorView.isInitialized) showExitAnim(decorView)

    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        decorView = anchor!!.rootView

        // The drawable is set before the popup is shown, so the dim is already in place, and the
        // enter animation then starts it from alpha 0.
        setWindowForeground(anchor.resources.getDrawable(R.drawable.pop_window_foreground, null))

        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity)
            showEnterAnim(decorView)
        } catch (e: Exception) {
            setWindowForeground(null)
            throw e
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        decorView = parent!!.rootView

        setWindowForeground(parent.resources.getDrawable(R.drawable.pop_window_foreground, null))
        try {
            super.showAtLocation(parent, gravity, x, y)
            showEnterAnim(decorView)
        } catch (e: Exception) {
            setWindowForeground(null)
            throw e
        }
    }

}
