package com.vivo.mirafen.fastwebview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import com.vivo.v5.webkit.WebView

/**
 * The fast web view: a V5 web view that hands its page view's draw and scroll to overridable
 * "Compat" hooks, so subclasses (nested scrolling) can follow the page's own scroll.
 */
open class TelnoTorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    init {
        getWebView()?.setOnScrollChangeListener { _, l, t, oldl, oldt -> onScrollChangedCompat(l, t, oldl, oldt) }
    }

    /** The view that shows the page. */
    override fun getWebView(): ViewGroup? {
        return super.getWebView() as? ViewGroup
    }

    override fun dispatchDraw(canvas: Canvas) {
        onDrawCompat(canvas)
    }

    /** Draws the page; overriders call super to keep it drawn. */
    open fun onDrawCompat(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    /** The page view scrolled from (oldl, oldt) to (l, t). */
    override fun onScrollChangedCompat(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    /**
     * Scrolls the page view by the delta, kept within the scroll range widened by the allowed
     * over-scroll; returns true when the wanted position had to be clamped.
     */
    open fun overScrollByCompat(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
        maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean
    ): Boolean {
        val page = getWebView() ?: return false
        val wantedX = scrollX + deltaX
        val wantedY = scrollY + deltaY
        val newX = wantedX.coerceIn(-maxOverScrollX, scrollRangeX + maxOverScrollX)
        val newY = wantedY.coerceIn(-maxOverScrollY, scrollRangeY + maxOverScrollY)
        page.scrollTo(newX, newY)
        return newX != wantedX || newY != wantedY
    }
}
