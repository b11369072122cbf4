/*
 * Drives a dragged icon's scale and elevation with two spring animations. startDrag must run
 * first: it builds both springs on the view and springs the icon up to 1.1 scale, and pressDown
 * relies on them being initialized. pressDown then shrinks the icon toward 0.85 with a stiff,
 * non-bouncing spring. When that ends, the shared end listener swaps in a soft spring and settles
 * the icon back to 1.0.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget

import android.view.View
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.log.AppLog

class IconDragAnim {

    private val tag = "IconDragAnim"

    /**
     * Scale is animated in thousandths because custom properties default to a minimum visible
     * change of 1. So 1.1 becomes 1100, and the spring resolves steps of 0.001.
     */
    private val scaleBase = 1000F
    private val pressedScale = 1.1F
    private val targetScale = pressedScale * scaleBase

    private val endScale = 1f * scaleBase
    private val dragScale = 0.85f * scaleBase

    private var originalElevation = 0F

    private val scaleStiffness = 900F
    private val scaleDamping = 0.95F

    private val settleStiffness = 150F
    private val settleDamping = 0.6F

    private val pressStiffness = 1500F
    private val pressDamping = SpringForce.DAMPING_RATIO_NO_BOUNCY

    private val startVelocity = -4F

    private val zFinal = 60f
    private val zStiffness = 900F
    private val zDamping = 0.95F

    private val zPressStiffness = 500F
    private val zPressDamping = 0.75f

    /**
     * 自定义缩放属性，同时设置 scaleX 与 scaleY
     */
    private val scaleProperty: FloatPropertyCompat<View> = object : FloatPropertyCompat<View>("scale") {

        private val tag = "ScaleCompat"

        override fun getValue(view: View): Float {
            return view.scaleY * scaleBase
        }

        override fun setValue(view: View, value: Float) {
            AppLog.debugLegacy(tag, "setValue: value=${value / scaleBase}")
            view.scaleY = value / scaleBase
            view.scaleX = value / scaleBase
        }
    }

    /**
     * end listener
     */
    private var endListener: DynamicAnimation.OnAnimationEndListener? = null


    /**
     * 放大、回弹过程
     */
    private lateinit var springScale: SpringAnimation

    /**
     * 阴影动画
     */
    private lateinit var springZ: SpringAnimation

    companion object {

        /**
         * 放大后恢复到最后状态，重置动画参数
         */
        private fun onScaleEnd(
            iconDragAnim: IconDragAnim,
            animation: DynamicAnimation<*>?,
            canceled: Boolean,
            value: Float,
            velocity: Float
        ) {
            // The listener is removed before the settle animation starts, so the end of the settle
            // does not call back here and restart it.
            iconDragAnim.springScale.removeEndListener(iconDragAnim.endListener)

            iconDragAnim.springScale.spring.dampingRatio = iconDragAnim.settleDamping
            iconDragAnim.springScale.spring.stiffness = iconDragAnim.settleStiffness

            iconDragAnim.springScale.animateToFinalPosition(iconDragAnim.endScale)
        }
    }

    private fun updateEndListener() {
        // The listener is built once and reused. On later drags it is detached from the previous
        // springScale before that field is replaced. The first call never touches springScale,
        // which is still uninitialized then.
        if (endListener != null) {
            springScale.removeEndListener(endListener)
        } else {
            endListener = DynamicAnimation.OnAnimationEndListener { animation, canceled, value, velocity ->
                Companion.onScaleEnd(
                    this@IconDragAnim,
                    animation,
                    canceled,
                    value,
                    velocity
                )
            }  // 避免频繁创建end listener
        }
    }

    /**
     * 按压时
     */
    fun pressDown(view: View?) {
        springScale.spring.dampingRatio = pressDamping
        springScale.spring.stiffness = pressStiffness
        springScale.setStartVelocity(startVelocity)
        // Attaching the listener here means it fires when this shrink ends and hands off to
        // onScaleEnd.
        springScale.addEndListener(endListener)
        springScale.animateToFinalPosition(dragScale)

        // springZ only gets new spring parameters here; its final position stays at 60 from
        // startDrag.
        springZ.spring.dampingRatio = zPressDamping
        springZ.spring.stiffness = zPressStiffness
    }

    /**
     * 开始拖拽
     */
    fun startDrag(view: View?) {
        if (view == null) {
            AppLog.error(tag, "View is null !")
            return
        }
        originalElevation = ViewCompat.getElevation(view)
        updateEndListener()

        springScale = SpringAnimation(view, scaleProperty)

        val s = SpringForce()
        s.stiffness = scaleStiffness
        s.dampingRatio = scaleDamping
        s.finalPosition = targetScale
        springScale.spring = s
        springScale.start()

        // This spring is set up toward a z of 60 but is not started here.
        springZ = SpringAnimation(view, DynamicAnimation.Z)
        val sZ = SpringForce()
        sZ.stiffness = zStiffness
        sZ.dampingRatio = zDamping
        sZ.finalPosition = zFinal
        springZ.spring = sZ
    }
}
