/*
 * A layout that detects its own long press. A down event arms a delayed check, and moving past
 * touch slop, lifting or cancelling disarms it. If the check fires, it calls the registered
 * callback and then swallows the rest of the gesture. dispatchTouchEvent and the delayed runnable
 * share mEventHandled and the down coordinates.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.AppLog
import kotlin.math.abs

class LongClickWrapperView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr, defStyleRes) {

    private var mLongPressDistance: Int = 0

    companion object {
        private const val LONG_CLICK_TIME_OUT = 300L
        private const val TAG = "ClickableConstraintLayout"
    }

    private var mCurrentX: Float = 0F
    private var mCurrentY: Float = 0F
    private var mStartDownX: Float = 0F
    private var mStartDownY: Float = 0F
    private var mEventHandled: Boolean = false

    private var onLongClick: ((View) -> Boolean)? = null

    /**
     * Fires 300 ms after a down that stayed within slop. With no callback set it does nothing and
     * the gesture continues normally. Blocking parent interception keeps a scrolling parent from
     * taking over the gesture after the long press.
     */
    private val mLongPressChecker = Runnable {
        AppLog.debugLegacy(TAG, "trigger long click event")
        if (onLongClick != null) {
            parent.requestDisallowInterceptTouchEvent(true)
            performHapticFeedback(0)
            mEventHandled = true
            onLongClick?.invoke(this)
        }

    }

    init {
        mLongPressDistance = ViewConfiguration.get(ctx).scaledTouchSlop
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Read before this event is handled, so the up or cancel that clears the flag is still
        // swallowed and the children never see the release.
        val ret = mEventHandled
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartDownX = event.x
                mStartDownY = event.y
                mCurrentX = event.x
                mCurrentY = event.y
                removeCallbacks(mLongPressChecker)
                postDelayed(mLongPressChecker, LONG_CLICK_TIME_OUT)
            }
            MotionEvent.ACTION_UP -> {
                removeCallbacks(mLongPressChecker)
                parent.requestDisallowInterceptTouchEvent(false)
                mEventHandled = false
            }
            MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(mLongPressChecker)
                parent.requestDisallowInterceptTouchEvent(false)
                mEventHandled = false
            }
            MotionEvent.ACTION_MOVE -> {
                mCurrentX = event.x
                mCurrentY = event.y
                // Distance is measured from the down point, not from the last move. For example,
                // with a slop of 16 px, two 10 px moves in x give dx 20 and cancel the check.
                val dx = abs(mCurrentX - mStartDownX)
                val dy = abs(mCurrentY - mStartDownY)
                if (dx > mLongPressDistance ||
                    dy > mLongPressDistance
                ) {
                    removeCallbacks(mLongPressChecker)
                }
            }
        }
        return if (!ret) {
            super.dispatchTouchEvent(event)
        } else {
            ret
        }
    }

    fun setItemLongClick(onLongClick: ((View) -> Boolean)?) {
        this.onLongClick = onLongClick
        // Registering a listener that returns false makes the view long-clickable without
        // consuming the framework's long click. The real handling is the delayed checker.
        setOnLongClickListener { false }
    }

}
