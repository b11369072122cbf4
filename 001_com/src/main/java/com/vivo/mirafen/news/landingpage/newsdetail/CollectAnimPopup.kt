/*
 * Plays a Lottie animation in a non-touchable popup laid over an anchor view, hiding the anchor
 * while it plays. The constructor sizes the window (100 px each way by default) and the animation
 * view (dpToPx(50) by default), then builds the content in init, so showAnimation can be called at
 * once. On end or cancel the optional OnAnimationListener is told, the anchor is shown again and
 * the popup dismisses itself.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.display3.dpToPx
import com.airbnb.lottie.LottieAnimationView

/**
 * 收藏动画
 */
class CollectAnimPopup(
    context: Context,
    height: Int? = null, width: Int? = null,
    animHeight: Int? = null, animWidth: Int? = null
) : PopupWindow() {

    var context: Context = context

    private var mAnimHeight: Int
    private var mAnimWidth: Int

    private lateinit var lottieView: LottieAnimationView
    private var mListener: OnAnimationListener? = null

    init {
        this.width = width ?: 100
        this.height = height ?: 100
        mAnimHeight = animHeight ?: context.dpToPx(50)
        mAnimWidth = animWidth ?: context.dpToPx(50)
        // Not touchable, so touches over the popup fall through to the window beneath it instead
        // of being consumed.
        isTouchable = false
        isClippingEnabled = false
        initView()
    }

    private fun initView() {
        lottieView = LottieAnimationView(context).apply {
            setPadding(0, 0, 0, 0)
            setAnimation("favorites.json")
        }
        val view = FrameLayout(context)
        view.addView(lottieView, FrameLayout.LayoutParams(mAnimHeight, mAnimWidth).apply {
            Gravity.CENTER.let { gravity = it }
        })
        contentView = view
    }

    private fun innerShowAnimation(anchor: View) {
        // A y offset of minus the anchor height lifts the popup onto the anchor: with a 48 px
        // anchor it moves up 48 px so its top meets the anchor's top, and END lines up the right
        // edges.
        showAsDropDown(anchor, 0, -anchor.height, Gravity.END or Gravity.BOTTOM)
        lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                anchor.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                mListener?.onAnimationEnd()
                anchor.visibility = View.VISIBLE
                lottieView.visibility = View.GONE
                // Dismiss is posted, so it runs in a later message on the view's queue after this
                // callback has returned.
                lottieView.post {
                    dismiss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                mListener?.onAnimationEnd()
                anchor.visibility = View.VISIBLE
                lottieView.visibility = View.INVISIBLE
                lottieView.post {
                    dismiss()
                }
            }
        })
        lottieView.playAnimation()
    }

    fun setAnimationListener(listener: OnAnimationListener) {
        mListener = listener
    }

    fun showAnimation(anchor: View) {
        // Any exception while showing is swallowed, so no animation plays and the listener is
        // never called.
        try {
            innerShowAnimation(anchor)
        } catch (e: Exception) {
            // ignore
        }
    }

    interface OnAnimationListener {
        fun onAnimationEnd()
    }

}
