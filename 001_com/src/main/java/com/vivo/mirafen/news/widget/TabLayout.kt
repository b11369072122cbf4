/*
 * A tab strip built on VTabLayout that keeps its indicator and tab text colors in step with the
 * night bit of the UI mode and with system color events. The cached night bit in uiModeNight is
 * compared on attach and on configuration change, and colors refresh only when it differs. While
 * attached, the view listens on EventBus2 so ThemeColors messages repaint the indicator on the
 * main thread. Touch interception and a one-time layout step handle horizontal scrolling and
 * collapsing.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.torviria.widget.tabs.VTabLayout
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils
import app.event.ThemeColors
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VTabLayout(context, attrs) {

    /**
     * Latches after the first qualifying layout so setCoordinatorOffsetChanged(-1f) runs at most
     * once per instance.
     */
    private var isTabLayoutCollapsed = false
    /**
     * Holds only the night bits of uiMode, captured at construction and updated whenever a change
     * is detected.
     */
    var uiModeNight: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    init {
        setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent_color))
    }

    private fun canScroll(): Boolean {
        val count: Int = getChildCount()
        if (count < 1) {
            return false
        }
        val firstChild: View? = getChildAt(0)
        // Scrollable when the first child plus horizontal padding is wider than this view, e.g.
        // width 1080 with a 1200-wide child and 24+24 padding gives 1080 < 1248, so true.
        return firstChild != null && getWidth() < firstChild.width + getPaddingLeft() + getPaddingRight()
    }

    private fun updateTabTextColor() {
        val colorStateList = getContext().getColorStateList(R.color.torviria_vtablayout_tab_item_color_rom13_0)
        setTabItemColors(colorStateList)
        setTabTextColors(colorStateList)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val uiModeNight = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Text colors reload only if the night bit changed since construction or the last check,
        // while the indicator color is reapplied on every attach.
        if (uiModeNight != this.uiModeNight) {
            updateTabTextColor()
            this.uiModeNight = uiModeNight
        }
        setIndicatorColor(NewsBackgroundButtonUtils.getSystemColor(getContext()))
        // Paired with unregister in onDetachedFromWindow, so events arrive only while attached.
        EventBus2.getDefault().register(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        newConfig.let {
            if ((it.uiMode and Configuration.UI_MODE_NIGHT_MASK) != uiModeNight) {
                setIndicatorColor(NewsBackgroundButtonUtils.getSystemColor(getContext()))
                updateTabTextColor()
                uiModeNight = it.uiMode and Configuration.UI_MODE_NIGHT_MASK
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus2.getDefault().unregister(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // On a down event over a scrollable strip the parent is told not to intercept, so
        // horizontal drags reach the tabs instead of an enclosing scroller.
        if (canScroll() && ev.action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Needs a changed layout with nonzero height on ROM 16 or later, and only before the latch
        // is set.
        if (changed && height != 0 &&
            SystemPropertyUtil2.isRomVersionAtLeast16() &&
            !isTabLayoutCollapsed) {
            isTabLayoutCollapsed = true
            setCoordinatorOffsetChanged(-1f)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemColorChange(message: ThemeColors) {
        setIndicatorColor(NewsBackgroundButtonUtils.getSystemColor(getContext()))
    }
}
