/*
 * A RecyclerView that, on an ACTION_DOWN arriving while it is settling, can stop its own scroll
 * and touch nested scroll if a subclass's hook allows it, and records this in
 * isDisallowInterceptForNestedSettling. It also intercepts a DOWN when the nearest enclosing
 * ScrollingInterceptRecyclerView has that flag set. The result is combined with RecyclerView's own
 * interception decision.
 */
package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

open class ScrollingInterceptRecyclerView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0): RecyclerView(context, attr, defStyleAttr) {

    /** 当前的滚动事件是否是在NestedScrolling过程中的DOWN触发的 */
    var isDisallowInterceptForNestedSettling : Boolean = false
        private set

    /**
     * Returns false by default, so the base class never stops a settle on DOWN.
     */
    protected open fun isDisallowInterceptTouchDownForNestedSettling(e: MotionEvent) : Boolean = false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Captured before super runs, because RecyclerView's own DOWN handling moves a settling
        // list into dragging.
        val scrollState = scrollState
        var intercept = if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            // Reset on every DOWN so the flag describes only the current gesture.
            isDisallowInterceptForNestedSettling = false
            if (scrollState == SCROLL_STATE_SETTLING && isDisallowInterceptTouchDownForNestedSettling(e)) {
                isDisallowInterceptForNestedSettling = true
                stopScroll()
                stopNestedScroll(ViewCompat.TYPE_TOUCH)
            }
            // Follow the nearest enclosing ScrollingInterceptRecyclerView's state
            var parentDisallow = false
            // Only the nearest enclosing ScrollingInterceptRecyclerView counts; any further
            // ancestors are ignored.
            var parent = parent
            while (parent is ViewGroup) {
                if (parent is ScrollingInterceptRecyclerView) {
                    parentDisallow = parent.isDisallowInterceptForNestedSettling
                    break
                }
                parent = parent.getParent()
            }
            parentDisallow
        } else {
            // For every other action, only RecyclerView's own logic decides.
            false
        }
        try {
            intercept = intercept or super.onInterceptTouchEvent(e)
        } finally {
            if (e.actionMasked == MotionEvent.ACTION_DOWN && scrollState == SCROLL_STATE_SETTLING)
                // RecyclerView asks its parent not to intercept when a DOWN arrives during
                // settling. This lifts that request so ancestors can still take the gesture, and
                // the finally block runs it even if super throws.
                parent.requestDisallowInterceptTouchEvent(false)
        }
        return intercept
    }
}
