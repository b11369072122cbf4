/*
 * A SeekBar that takes the touch stream on press by asking its parent not to intercept, then gives
 * it back once a move goes past the system touch slop while no drag is in progress. A private
 * listener wrapper is installed once at construction. It records whether tracking has started and
 * forwards every callback to the listener supplied through setOnSeekBarChangeListener, so the
 * platform listener is never replaced.
 */
package com.vivo.mirafen.news.video.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.SeekBar
import kotlin.math.abs

@SuppressLint("AppCompatCustomView")
class NestedTouchSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SeekBar(context, attrs, defStyleAttr) {
    private var touchDownX = 0f
    private var touchDownY = 0f
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private val onSeekBarChangeListenerWrapper = OnSeekBarChangeListenerWrapper()

    private class OnSeekBarChangeListenerWrapper : OnSeekBarChangeListener {
        var listener: OnSeekBarChangeListener? = null
        // Set to true between onStartTrackingTouch and onStopTrackingTouch; onTouchEvent reads it
        // to decide whether the parent may take the gesture back.
        var isSeekBarDragging = false

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            listener?.onProgressChanged(seekBar, progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            isSeekBarDragging = true
            listener?.onStartTrackingTouch(seekBar)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            isSeekBarDragging = false
            listener?.onStopTrackingTouch(seekBar)
        }
    }

    /**
     * The comparison is strict on either axis: with a slop of 8, a move of exactly 8 px does not
     * count but 9 px does.
     */
    private fun checkTouchSlop(event: MotionEvent): Boolean {
        return (abs(event.x - touchDownX) > touchSlop
                || abs(event.y - touchDownY) > touchSlop)
    }

    init {
        super.setOnSeekBarChangeListener(onSeekBarChangeListenerWrapper)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.x
            touchDownY = event.y
            parent.requestDisallowInterceptTouchEvent(true)
        }
        // This runs before the move check so that any tracking started by this event is already
        // reflected in the dragging flag.
        val handled = super.onTouchEvent(event)
        if (action == MotionEvent.ACTION_MOVE) {
            if (checkTouchSlop(event) && !onSeekBarChangeListenerWrapper.isSeekBarDragging) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return handled
    }

    /**
     * Only stores the listener in the wrapper; passing null stops forwarding, while drag tracking
     * keeps working.
     */
    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
        onSeekBarChangeListenerWrapper.listener = l
    }
}
