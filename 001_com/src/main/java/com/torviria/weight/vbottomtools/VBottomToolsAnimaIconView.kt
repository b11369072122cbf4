/*
 * Bottom-tool icon that shows a Lottie animation and plays it when it becomes active. While
 * attached it registers itself as animator listener and forwards each callback to
 * customAnimaListener. updateIcon picks the night or day raw resource from the theme mode, then
 * sets the frame to match active without playing.
 */
package com.torviria.weight.vbottomtools

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.RawRes
import com.torviria.core.utils.VThemeIconUtils

class VBottomToolsAnimaIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null) :
    VBottomToolsIconView(context, attrs), Animator.AnimatorListener{

    @RawRes
    private var jsonRawRes: Int? = null

    @RawRes
    private var jsonNightRawRes: Int? = null

    var customAnimaListener: Animator.AnimatorListener? = null

    init {
        setAnimaListener(this)
        // Toggling goes through the active setter, so the animation and badge color update before
        // the item listener runs.
        setOnClickListener {
            active = !active
            onVBottomToolsItemClick?.onItemClick(this)
        }
    }

    override fun updateIcon() {
        jsonRawRes?.let {
            val temp = if (VThemeIconUtils.isNightMode(context)) {//是否是夜间模式以及深色模式计算
                jsonNightRawRes
            } else {
                jsonRawRes!!
            }
            // Falls back to the day resource when no night resource is set.
            setAnimation(if (temp == null) {
                jsonRawRes!!
            } else {
                temp
            })
            // Without running the animation, the frame reflects the state directly: 1 is the end
            // frame for active, 0 the start.
            progress = if (active) 1f else 0f
        }
    }

    override fun setAnimaIconRes(jsonRawRes: Int?, jsonNightRawRes: Int?) {
        this.jsonRawRes = jsonRawRes
        this.jsonNightRawRes = jsonNightRawRes
        updateIcon()
    }


    override fun onAnimationStart(animation: Animator) {
        customAnimaListener?.onAnimationStart(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        customAnimaListener?.onAnimationEnd(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        customAnimaListener?.onAnimationCancel(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
        customAnimaListener?.onAnimationRepeat(animation)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addAnimatorListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAnimatorListener(this)
    }

    private var activeFlag:Boolean = false
    override var active: Boolean
        get() = activatable && activeFlag
        set(value) {
            activeFlag = value
            if (activatable && activeFlag) {
                playAnimation()
            } else {
                // Only a running animation is cancelled; progress is then reset so an inactive
                // icon shows its first frame.
                if(isAnimating) {
                    cancelAnimation()
                }
                progress = 0f
            }
            updateNumberColor()
        }
}
