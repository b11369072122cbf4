/*
 * Turns each touch event into a parent-interception decision and a scroll-state report before
 * normal dispatch. dispatchTouchEvent runs dealConflict first: ACTION_DOWN stops the parent from
 * intercepting, and ACTION_MOVE hands the gesture back if the drag is mostly vertical. After a
 * lift with enough horizontal travel, ScrollStateChecker polls scrollX every RECHECK_DELAY_MILLIS,
 * reporting FLING while it changes and IDLE once it holds still. lastScrollX and isHasMove are
 * shared between the touch path and the checker.
 */
package com.vivo.mirafen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import com.vivo.mirafen.util.LogUtils

class CustomHorizontalScrollView : HorizontalScrollView {

    /**
     * scrollX seen at the checker's previous run; it is kept between gestures, so the first check
     * after a lift compares against where the last poll stopped.
     */
    private var lastScrollX = 0
    private var mTouchX = 0f
    private var mTouchY = 0f
    /**
     * Set once horizontal travel passes the touch slop; only then does ACTION_UP start polling, so
     * a tap reports no FLING or IDLE.
     */
    private var isHasMove = false
    private val stateHandleRunnable: Runnable

    private var mTouchSlop = 0
    var mScrollStateListener: ScrollStateListener? = null

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context, attrs, defStyleAttr, 0
    ) {
    }

    /**
     * Runs before the body of the four-argument constructor, so the single reused checker exists
     * before any touch arrives.
     */
    init {
        stateHandleRunnable = ScrollStateChecker(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        // Until this runs mTouchSlop is 0, and any movement counts as past the slop.
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        LogUtils.i(TAG, "mTouchSlop:$mTouchSlop")
    }

    private fun dealConflict(ev: MotionEvent?) {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                mTouchX = ev.x
                mTouchY = ev.y
                LogUtils.i(TAG, "ACTION_DOWN mTouchX: $mTouchX  mTouchX: $mTouchY")
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val diffX1 = Math.abs(ev.x - mTouchX)
                val diffY1 = Math.abs(ev.y - mTouchY)
                // The parent may take over only when vertical travel beats horizontal by more than
                // the slop, e.g. slop 8, dx 5, dy 14 gives 14 > 13.
                if (diffY1 > diffX1 + mTouchSlop) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                if (diffX1 > mTouchSlop) {
                    isHasMove = true
                }
                // Reported on every move event, even those under the slop.
                setScrollState(ScrollStateListener.ScrollType.TOUCH_SCROLL)
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                if (isHasMove) {
                    // Posting the same instance each time means one polling chain per lift; the
                    // flag is cleared so the next gesture must move again.
                    post(stateHandleRunnable)
                    isHasMove = false
                }
                LogUtils.i(TAG, "ACTION_UP")
            }
            MotionEvent.ACTION_CANCEL -> {
                setScrollState(ScrollStateListener.ScrollType.IDLE)
                isHasMove = false
            }
        }
    }

    //通过事件拦截方式，处理CustomHorizontalScrollView与父布局的滑动冲突问题
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        dealConflict(ev)
        return super.dispatchTouchEvent(ev)
    }

    internal class ScrollStateChecker(private val scrollView: CustomHorizontalScrollView) : Runnable {
        override fun run() {
            if (scrollView.lastScrollX != scrollView.scrollX) {
                // Reposts itself before updating lastScrollX, so polling continues every 50 ms
                // until two consecutive checks see the same scrollX.
                scrollView.postDelayed(this, RECHECK_DELAY_MILLIS)
                scrollView.lastScrollX = scrollView.scrollX
                scrollView.setScrollState(ScrollStateListener.ScrollType.FLING)
            } else {
                LogUtils.i(TAG, "stop fling")
                scrollView.setScrollState(ScrollStateListener.ScrollType.IDLE)
            }
        }
    }

    internal fun setScrollState(type: ScrollStateListener.ScrollType) {
        mScrollStateListener?.onScrollStateChanged(type)
    }

    interface ScrollStateListener {
        fun onScrollStateChanged(type: ScrollType)

        enum class ScrollType {
            IDLE, TOUCH_SCROLL, FLING
        }
    }

    companion object {
        private const val TAG = "CustomHorizontalScrollView"
        private const val RECHECK_DELAY_MILLIS = 50L
    }
}
