/*
 * Derives a scroll velocity from RecyclerView onScrolled deltas by feeding synthetic move events
 * into one shared VelocityTracker, keeping the latest value for the chosen axis. An idle scroll
 * state resets the tracker, the offsets and downTime, so each new scroll starts clean.
 */
package com.vivo.mirafen.news.mainviewnews.velocity

import android.os.SystemClock
import android.view.MotionEvent
import android.view.VelocityTracker
import androidx.recyclerview.widget.RecyclerView

class ScrollerVelocityListener(val orientation: Int = RecyclerView.VERTICAL) {

    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var downTime: Long = SystemClock.uptimeMillis()

    var currentVelocity: Float = 0f
        private set

    private val velocityTracker: VelocityTracker by lazy { VelocityTracker.obtain() }

    fun onScrollStateChanged(newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            velocityTracker.clear()

            lastX = 0f
            lastY = 0f
            downTime = SystemClock.uptimeMillis()
        }
    }

    fun onScrolled(dx: Int, dy: Int) {
        // Summing the deltas gives absolute positions, e.g. dy 10 then 15 yields y 10 then 25.
        lastX += dx
        lastY += dy
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, lastX, lastY, 0)
        velocityTracker.addMovement(event)
        // A unit of 1000 makes the velocity pixels per second.
        velocityTracker.computeCurrentVelocity(1000)
        when (orientation) {
            RecyclerView.HORIZONTAL -> {
                currentVelocity = velocityTracker.xVelocity
            }
            RecyclerView.VERTICAL -> {
                currentVelocity = velocityTracker.yVelocity
            }
        }
        event.recycle()
    }

}
