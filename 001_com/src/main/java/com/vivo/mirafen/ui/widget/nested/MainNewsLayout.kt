/*
 * Hosts a vertically stacked news area that shares nested scrolling with a listener and with the
 * current RecyclerView supplied by pagerInterface. Touches are filtered by ancestor callbacks and
 * the clip inset, and are then clamped into the padded area before they reach the children. A
 * release over a visible child posts a content-click callback. Height comes from the nearest
 * parent callback. An optional FloatedIndicator bar is drawn over the children, follows night mode
 * and has its own alpha.
 */
package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import app.display3.dimenToPixelSize
import app.display3.dpToPx
import app.display3.floatDpToPx
import com.vivo.mirafen.ktx.scrollByAndConsume
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.widgets.R
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

/**
 * 整体嵌套布局
 */
class MainNewsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedLinearLayout(context, attrs, defStyleAttr) {
    /**
     * A release over this child is treated as a hit but never posts the click callback.
     */
    var ignoreClickContentChildView: View? = null
    /**
     * Supplies the current RecyclerView that canScrollHorizontally, canScrollVertically and
     * dispatchNestedScrollBy consult; when it is null, those paths fall back to this layout alone.
     */
    var pagerInterface: NewsFeedHost? = null
    var nestedScrollListener: NestedScrollListener? = null
    var onClickContentListener: OnClickContentListener? = null

    /**
     * Gates every use of floatedIndicator: configuration changes, attach and draw.
     */
    var floatedIndicatorEnabled = false
    /**
     * Lazy, so the indicator and its Paint are created only on first access.
     */
    val floatedIndicator by lazy { FloatedIndicator(this) }
    private var isInnerScreenByFoldable = false
    private val newsItemMarginLeft: Int
    private val newsItemMarginRight: Int
    private var currentRadius = 0f
    /**
     * Field initializers run first, so the margins are read here once; later dimension changes do
     * not update them.
     */
    init {
        setWillNotDraw(false)
        orientation = VERTICAL
        isInnerScreenByFoldable = ScreenUtils.isInnerScreenByFoldable(context.resources.configuration)
        setSupportG2(SystemPropertyUtil2.isSupportG2())
        newsItemMarginLeft = context.dimenToPixelSize(R.dimen.news_card_list_margin_left)
        newsItemMarginRight = context.dimenToPixelSize(R.dimen.news_card_list_margin_right)
    }

    /**
     * Width left for news items after padding and item margins; for example, width 1080 with
     * padding 24 and 24 and margins 16 and 16 gives 1000.
     */
    val contentWidth: Int
        get() = width -
                paddingStart -
                paddingEnd -
                newsItemMarginLeft -
                newsItemMarginRight

    val newsLayoutWidth: Int
        get() = width - paddingStart - paddingEnd

    /**
     * A single Runnable instance is reused, so every post hands the same object to the message
     * queue.
     */
    private val onClickContentRunnable by lazy {
        Runnable {
            onClickContentListener?.onClickContent()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Effectively copies the new configuration's inner-screen state into the cached flag.
        if (isInnerScreenByFoldable != ScreenUtils.isInnerScreenByFoldable(newConfig)) {
            isInnerScreenByFoldable = !isInnerScreenByFoldable
        }
        if (floatedIndicatorEnabled) {
            floatedIndicator.applyConfiguration(newConfig)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        checkOnClickContent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        checkOnClickContent(event)
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isDisallowDispatchTouchEvent()) {
            return false
        }
        val actionMasked = ev.actionMasked
        // Only ACTION_DOWN is checked, so a gesture that starts below the inset keeps receiving
        // its later events even if they move above it.
        if (actionMasked == MotionEvent.ACTION_DOWN && ev.y < clipInsetTop) {
            // 触点在clip区域外，不进行触摸事件分发
            return false
        }
        if (onClickContentListener?.isFoldInnerCloseOverlay() == true) {
            return false
        }
        // Runs before dispatch, so the listener hears about the release even if a child consumes
        // it.
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            nestedScrollListener?.onTouchLoosen()
        }
        var newEvent: MotionEvent? = null
        // Touches in the left or right padding are moved half a pixel inside the content edge, so
        // children still receive them; for example, with paddingLeft 20, x = 5 becomes 20.5.
        if (ev.x < paddingLeft) {
            newEvent = MotionEvent.obtain(ev)
            newEvent.setLocation(paddingLeft + 0.5f, ev.y)
        } else if (ev.x > width - paddingRight) {
            newEvent = MotionEvent.obtain(ev)
            newEvent.setLocation(width - paddingRight - 0.5f, ev.y)
        }
        // The copied event is recycled in finally even if dispatch throws; the original event is
        // never recycled here.
        return try {
            super.dispatchTouchEvent(newEvent ?: ev)
        } finally {
            newEvent?.recycle()
        }
    }

    private fun checkOnClickContent(ev: MotionEvent) {
        // Children are scanned in index order, and the first visible one whose bounds, shrunk
        // horizontally by the item margins, contain the release decides the outcome.
        if (ev.actionMasked == MotionEvent.ACTION_UP && onClickContentListener != null) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child != null && child.visibility == VISIBLE
                    && (child.left + newsItemMarginLeft) <= ev.x && ev.x <= (child.right - newsItemMarginRight)
                    && child.top <= ev.y && ev.y <= child.bottom
                ) {
                    if (child != ignoreClickContentChildView) {
                        // Posting defers the callback until the current touch dispatch has
                        // finished.
                        post(onClickContentRunnable)
                    }
                    return
                }
            }
        }
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (nestedScrollListener?.onNestedPreFling(target, velocityX, velocityY) == true) {
            return true
        }
        return super.onNestedPreFling(target, velocityX, velocityY)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // consumed may already hold values from the caller, so only the change across each call
        // counts as consumption.
        val tempX = consumed[0]
        val tempY = consumed[1]
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        val consumedX = consumed[0]
        val unconsumedX = dx - (consumedX - tempX)
        val consumedY = consumed[1]
        val unconsumedY = dy - (consumedY - tempY)
        // The listener sees only what super left. For example, dy = 30 and super takes 10, so the
        // listener gets 20; if it takes 5, 15 remains.
        nestedScrollListener?.onNestedPreScroll(target, unconsumedX, unconsumedY, consumed, type)
        val leftUnconsumedX = unconsumedX - (consumed[0] - consumedX)
        val leftUnconsumedY = unconsumedY - (consumed[1] - consumedY)
        // Only a positive leftover on either axis reaches onNestedScrollInternal.
        if (leftUnconsumedX > 0 || leftUnconsumedY > 0) {
            onNestedScrollInternal(leftUnconsumedX, leftUnconsumedY, consumed, type)
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        val tempX = consumed[0]
        val tempY = consumed[1]
        // The listener gets first claim on the child's leftover scroll; whatever it takes is moved
        // from unconsumed to consumed before super runs. For example, dyUnconsumed 20 with 8 taken
        // passes 12 on as unconsumed.
        nestedScrollListener?.onNestedScroll(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
        val consumedX = consumed[0] - tempX
        val consumedY = consumed[1] - tempY
        super.onNestedScroll(
            target,
            dxConsumed + consumedX,
            dyConsumed + consumedY,
            dxUnconsumed - consumedX,
            dyUnconsumed - consumedY,
            type,
            consumed
        )
    }

    /**
     * Routes a scroll delta that no one has consumed. The first matching branch wins, so mixed
     * signs such as dx > 0 and dy < 0 take the positive path, and zero on both axes does nothing.
     */
    fun dispatchNestedScrollBy(dxUnconsumed: Int, dyUnconsumed: Int, consumed: IntArray, type: Int) {
        val tempX = consumed[0]
        val tempY = consumed[1]
        when {
            // A positive delta goes to onNestedScrollInternal first, and any remainder scrolls the
            // current RecyclerView.
            dxUnconsumed > 0 || dyUnconsumed > 0 -> {
                onNestedScrollInternal(dxUnconsumed, dyUnconsumed, consumed, type)
                val leftUnconsumedX = dxUnconsumed - (consumed[0] - tempX)
                val leftUnconsumedY = dyUnconsumed - (consumed[1] - tempY)
                pagerInterface?.getCurrentRecyclerView()?.let { recyclerView ->
                    recyclerView.scrollByAndConsume(leftUnconsumedX, leftUnconsumedY, consumed)
                }
            }

            // A negative delta scrolls the RecyclerView first; the listener may then claim the
            // remainder and stop it, otherwise it goes to onNestedScrollInternal.
            dxUnconsumed < 0 || dyUnconsumed < 0 -> {
                pagerInterface?.getCurrentRecyclerView()?.let { recyclerView ->
                    recyclerView.scrollByAndConsume(dxUnconsumed, dyUnconsumed, consumed)
                }
                val leftUnconsumedX = dxUnconsumed - (consumed[0] - tempX)
                val leftUnconsumedY = dyUnconsumed - (consumed[1] - tempY)
                if (nestedScrollListener?.onInterceptNestedScroll(
                        leftUnconsumedX,
                        leftUnconsumedY,
                        type,
                        consumed
                    ) == true
                ) {
                    return
                }
                onNestedScrollInternal(leftUnconsumedX, leftUnconsumedY, consumed, type)
            }
        }
    }

    /**
     * Walks up the ancestors and lets only the nearest NestedParentCallback decide; with no such
     * ancestor, dispatch is allowed.
     */
    private fun isDisallowDispatchTouchEvent(): Boolean {
        var parent: ViewParent? = parent
        while (parent != null) {
            if (parent is NestedParentCallback) {
                return parent.isDisallowDispatchTouchEvent(this@MainNewsLayout)
            }
            parent = parent.parent
        }
        return false
    }

    /**
     * 判断是否能滑动RecyclerView
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        // Reports scrollable when either this layout or the current RecyclerView can scroll in
        // that direction.
        return super.canScrollHorizontally(direction)
                || pagerInterface?.getCurrentRecyclerView()?.canScrollHorizontally(direction) == true
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return super.canScrollVertically(direction)
                || pagerInterface?.getCurrentRecyclerView()?.canScrollVertically(direction) == true
    }

    override fun isSkipClip(): Boolean {
        return super.isSkipClip()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (floatedIndicatorEnabled) {
            floatedIndicator.applyConfiguration(context.resources.configuration)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            // Puts the pivot at the bottom centre, so scale and rotation are anchored to the
            // bottom edge.
            pivotX = width / 2f
            pivotY = height.toFloat()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var h = heightMeasureSpec
        val parent = parent
        // Only a direct parent that implements the callback sets the height; the width spec passes
        // through unchanged.
        if (parent is NestedParentCallback) {
            // 高度模式未指定时按AT_MOST处理
            val mode = View.MeasureSpec.getMode(heightMeasureSpec)
                .takeIf { it != View.MeasureSpec.UNSPECIFIED } ?: View.MeasureSpec.AT_MOST
            h = View.MeasureSpec.makeMeasureSpec(
                parent.getNestedParentMeasureHeight(this, widthMeasureSpec, heightMeasureSpec),
                mode
            )
        }
        super.onMeasure(widthMeasureSpec, h)
    }

    override fun measureChildWithMargins(
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // heightUsed is forced to 0, so each child is measured against the full height regardless
        // of the siblings stacked above it.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, 0)
    }

    fun onLauncherRadiusChange(curRadius: Float) {
        // Skips setClipRadius when the radius is unchanged; the new radius goes to the first two
        // corner arguments and 0 to the last two.
        if (currentRadius != curRadius) {
            currentRadius = curRadius
            setClipRadius(curRadius, curRadius, 0f, 0f)
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (floatedIndicatorEnabled) {
            // Drawn after super.draw, so the bar sits on top of the children and is offset by the
            // current clip inset.
            floatedIndicator.draw(canvas, clipInsetTop)
        }
    }

    /**
     * Draws a fixed-size bar centred horizontally in the host's padded width, with a colour chosen
     * by night mode and an alpha set through setAlpha.
     */
    class FloatedIndicator(private val view: View) {
        companion object {
            private const val INDICATOR_TOP_MARGIN = 8
            private const val INDICATOR_WIDTH = 48
            private const val INDICATOR_HEIGHT = 3
            private const val INDICATOR_CORNER_RADIUS = 0f

            private const val COLOR_LIGHT = 0xCCC1C1C1.toInt()
            private const val COLOR_DARK = 0xFF595F66.toInt()
        }

        private val indicatorWidth = view.context.dpToPx(INDICATOR_WIDTH)
        private val indicatorHeight = view.context.dpToPx(INDICATOR_HEIGHT)
        private val indicatorTopMargin = view.context.dpToPx(INDICATOR_TOP_MARGIN)
        private val cornerRadius = view.context.floatDpToPx(INDICATOR_CORNER_RADIUS).toFloat()
        /**
         * Starts with alpha 0, so the bar is invisible until setAlpha raises it.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            alpha = 0
        }
        /**
         * Keeps the chosen alpha separately because setting paint.color also overwrites the
         * paint's alpha.
         */
        private var alpha: Int = paint.alpha
        /**
         * The property initializer does not call the setter; the colour is first applied in init,
         * which runs after alpha is initialized.
         */
        private var uiMode = view.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            set(value) {
                field = value
                updateColor()
            }

        init {
            updateColor()
        }

        private fun updateColor() {
            paint.color = if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                COLOR_DARK
            } else {
                COLOR_LIGHT
            }
            // Reapplies the stored alpha after the colour change.
            paint.alpha = alpha
        }

        fun draw(canvas: Canvas, insertTop: Float) {
            // Centres the bar in the padded width; for example, width 1080, padding 40 and 40 and
            // bar width 144 give x = 40 + 428 = 468.
            val x = view.paddingLeft + (view.width - view.paddingLeft - view.paddingRight - indicatorWidth) / 2f
            val y = insertTop + indicatorTopMargin
            canvas.drawRoundRect(
                x, y, x + indicatorWidth, y + indicatorHeight,
                cornerRadius, cornerRadius, paint
            )
        }

        fun setAlpha(alpha: Float) {
            // Maps 0 to 1 onto 0 to 255; for example, 0.5 gives 127.5, which rounds to 128. The
            // view is invalidated only when the value changes.
            val newAlpha = (alpha * 255).roundToInt()
            if (paint.alpha != newAlpha) {
                paint.alpha = newAlpha
                this@FloatedIndicator.alpha = newAlpha
                view.invalidate()
            }
        }

        /**
         * return true if updated
         */
        fun applyConfiguration(newConfig: Configuration): Boolean {
            // Compares only the night-mode bits, so other uiMode changes return false without a
            // redraw.
            val newMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (newMode != uiMode) {
                uiMode = newMode
                view.invalidate()
                return true
            }
            return false
        }
    }

    /**
     * Receives the posted content click; isFoldInnerCloseOverlay returning true makes
     * dispatchTouchEvent drop every event.
     */
    interface OnClickContentListener {
        fun onClickContent()
        fun isFoldInnerCloseOverlay(): Boolean
    }

    /**
     * Called around nested scrolling: onNestedPreScroll after super, onNestedScroll before super,
     * onInterceptNestedScroll only for negative deltas in dispatchNestedScrollBy, and
     * onTouchLoosen on release or cancel.
     */
    interface NestedScrollListener {
        fun onNestedScroll(
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int,
            consumed: IntArray
        )

        fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int)
        fun onInterceptNestedScroll(dx: Int, dy: Int, type: Int, consumed: IntArray): Boolean
        fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean
        fun onTouchLoosen()
    }
}
