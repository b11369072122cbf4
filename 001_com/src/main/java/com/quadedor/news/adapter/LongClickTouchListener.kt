/*
 * Passes a view's long press to a DownPointLongClickListener together with the press position.
 * onTouch records each ACTION_DOWN point and hands every event to the view's own onTouchEvent,
 * which keeps the normal long-press detection that calls onLongClick.
 */
package com.quadedor.news.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.log4.LogUtil2

internal class LongClickTouchListener(
    private val onLongClickListener: DownPointLongClickListener,
    private val disallowInterceptTouchEventAtConsumed: Boolean = true,
) : View.OnTouchListener, View.OnLongClickListener {

    private var downX = 0F
    private var downY = 0F

    override fun onLongClick(v: View): Boolean {
        // The reflected field is preferred. A null field or a failed read falls back to the
        // recorded down point.
        val x = try {
            longClickXField?.getFloat(v) ?: downX
        } catch (e: Exception) {
            LogUtil2.errorWithThrowable(
                "LongClickDownPointer",
                "mLongClickXField get Error",
                e
            )
            downX
        }
        val y = try {
            longClickYField?.getFloat(v) ?: downY
        } catch (e: Exception) {
            LogUtil2.errorWithThrowable(
                "LongClickDownPointer",
                "mLongClickYField get Error",
                e
            )
            downY
        }
        val consumed = onLongClickListener.onDownPointLongClick(
            v,
            x,
            y
        )
        if (consumed && disallowInterceptTouchEventAtConsumed) {
            // After a consumed long press, the parent, such as a scrolling list, is asked not to
            // intercept the rest of the gesture.
            v.parent?.requestDisallowInterceptTouchEvent(true)
        }
        return consumed
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        }
        return v.onTouchEvent(event)
    }
}
