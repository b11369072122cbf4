package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Horizontal pager of the news channels: a RecyclerView that shows one page at a time and snaps
 * to whole pages. User swiping can be switched off while pages still change by code.
 */
class MainNewsViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val pagerLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    private val snapHelper = PagerSnapHelper()
    private var disallowUserInput = false

    /** The page shown, or the one being scrolled to. */
    var currentItem = 0
        private set

    init {
        layoutManager = pagerLayoutManager
        snapHelper.attachToRecyclerView(this)
    }

    /**
     * Shows page [item], clamped to the pages there are; [smoothScroll] scrolls there instead of
     * jumping.
     */
    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val count = adapter?.itemCount ?: 0
        if (count <= 0) {
            return
        }
        val target = min(max(item, 0), count - 1)
        currentItem = target
        if (smoothScroll) {
            smoothScrollToPosition(target)
        } else {
            scrollToPosition(target)
        }
    }

    /** With [disallow] set, touches no longer swipe between pages. */
    fun setDisallowUserInput(disallow: Boolean) {
        disallowUserInput = disallow
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            snapHelper.findSnapView(pagerLayoutManager)?.let { snapView ->
                val position = getChildAdapterPosition(snapView)
                if (position != NO_POSITION) {
                    currentItem = position
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return !disallowUserInput && super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return !disallowUserInput && super.onTouchEvent(e)
    }
}
