/*
 * Drives a press-feedback scale on one view from touch events the caller forwards. A press that
 * stays within the touch slop for 32 ms starts a spring toward targetScale, and any action other
 * than down or move starts a spring back to 1. Each phase calls j() on the other phase's animator
 * when that animator's m() returns true, and it skips itself when its own m() returns true. An
 * attach-state listener added at construction restores scale 1 on detach, and reset() does the
 * same on demand.
 */
package com.vivo.mirafen.anim

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.observe.registry.ObserverRegistry
import com.torviria.animation.google.MultiSpringAnimator
import com.vivo.mirafen.ktx.getClassName
import kotlin.math.abs
import app.log.AppLog

class PressScaleAnimHelper(private val targetView: View) {
    /**
     * Movement beyond this many pixels on either axis counts as a drag and withdraws the pending
     * press.
     */
    private val touchSlop: Int = ViewConfiguration.get(targetView.context).scaledTouchSlop

    private var downX = 0f
    private var downY = 0f
    /**
     * Read only when the down spring starts, so a new value affects the next press, not one
     * already animating.
     */
    private var targetScale = 1f
    private var downAnimator: MultiSpringAnimator<Any>? = null
    private var upAnimator: MultiSpringAnimator<Any>? = null

    /**
     * Posted through the view, so it runs on the UI thread and removeCallbacks can withdraw it
     * before it fires.
     */
    private val pressRunnable = Runnable {
        startDownAnim()
    }

    init {
        targetView.addOnAttachStateChangeListener(AttachStateListener())
    }

    fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // DOWN后延迟32ms执行
                targetView.removeCallbacks(pressRunnable)
                targetView.postDelayed(pressRunnable, 32)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(event.x - downX)
                val deltaY = abs(event.y - downY)
                // Axes are tested separately: with a slop of 8, a move of 9 px in x and 0 in y
                // cancels the press, while 6 px on both axes does not.
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    targetView.removeCallbacks(pressRunnable)
                }
            }

            else -> {
                // Up, cancel and every other action end the press. A tap shorter than 32 ms
                // removes the runnable before it fires, so only the return spring runs.
                targetView.removeCallbacks(pressRunnable)
                startUpAnim()
            }
        }
    }

    fun setTargetScale(targetScale: Float) {
        this.targetScale = targetScale
    }

    private fun startDownAnim() {
        if (upAnimator?.m() == true){
            AppLog.debugLegacy(TAG, "do down anim cancel up anim")
            upAnimator?.j()
        }
        if (downAnimator?.m() == true) return

        AppLog.debugLegacy(TAG, "down anim, currentScale = ${targetView.scaleX}, targetScale = $targetScale")

        downAnimator = ObserverRegistry.getOrCreate(targetView)
            .g(View.SCALE_X, targetScale, 0.3f, 0f)
            .g(View.SCALE_Y, targetScale, 0.3f, 0f)
        downAnimator?.s()
    }

    private fun startUpAnim() {
        if (downAnimator?.m() == true) {
                AppLog.debugLegacy(TAG, "doUpAnim cancel down anim")
            downAnimator?.j()
        }
        if (upAnimator?.m() == true) return

        AppLog.debugLegacy(TAG, "doUpAnim, currentScale = ${targetView.scaleX}, targetScale = 1f")

        // A view that is not visible gets scale 1 set directly, with no animation.
        if (targetView.visibility == View.VISIBLE) {
            upAnimator = ObserverRegistry.getOrCreate(targetView)
                .g(View.SCALE_X, 1f, 0.35f, 0f)
                .g(View.SCALE_Y, 1f, 0.35f, 0f)
            upAnimator?.s()
        } else {
            targetView.apply {
                scaleX = 1f
                scaleY = 1f
            }

        }
    }

    fun reset() {
        AppLog.debugLegacy(TAG, "reset scale, scale = ${targetView.scaleX}")
        if (downAnimator?.m() == true) {
            downAnimator?.j()
        }
        if (upAnimator?.m() == true) {
            upAnimator?.j()
        }
        targetView.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }

    private class AttachStateListener: View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        override fun onViewDetachedFromWindow(v: View) {
            // The reset happens only when both axes differ from 1.
            if (v.scaleX != 1f && v.scaleY != 1f) {
                AppLog.debugLegacy(TAG, "v = ${v.getClassName()} onViewDetachedFromWindow, reset scale")
                v.scaleX = 1f
                v.scaleY = 1f
            }
        }
    }

    companion object {
        private const val TAG = "PressScaleAnimHelper"
    }
}
