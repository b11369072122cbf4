/*
 * Spaces staggered-grid cards and paints the list background. getItemOffsets leaves outRect alone
 * and sets each child's padding instead: outer spacing at the grid edges and half that between
 * columns. onDraw fills the area between the list's start and end padding with a vertical gradient
 * twice the list height, moved up by the scroll offset. The gradient goes from the host background
 * colour to the list colour, which it reaches halfway. Once the scroll passes one list height,
 * onDraw paints that colour flat. updateBackground caches the colours and the shader and rebuilds
 * them only when dark mode or the list height changes.
 */
package com.quadedor.news.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.KNStaggeredGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadedor.news.base.utils.ResourceUtils
import com.quadedor.news.bundle.R
import app.host.HostConfigHolder
import app.math.MathUtils2
import shader.uniform.UiModeUtils

/**
 * 卡片分隔线
 */
class KNNewsItemDecoration @JvmOverloads constructor(scaleFactor: Float = 1f) : RecyclerView.ItemDecoration() {

    /**
     * Sizes are dp divided by scaleFactor; e.g. scaleFactor 2 converts 3 dp for spacing and 1.5 dp
     * for the inner paddings.
     */
    private val spacing = ResourceUtils.dpToPx(6 / scaleFactor)
    private var firstLeftPadding = spacing
    private var lastRightPadding = spacing
    private var topPadding = spacing
    private var bottomPadding = 0
    private var innerLeftPadding = ResourceUtils.dpToPx(3 / scaleFactor)
    private var innerRightPadding = ResourceUtils.dpToPx(3 / scaleFactor)

    /**
     * Null until the first draw, so the first updateBackground call always fills the colours.
     */
    private var darkMode: Boolean? = null

    // 背景色画笔
    private val backgroundPaint = Paint()
    // 纯色画笔
    private val solidPaint = Paint()
    private val gradientRect = RectF()
    // 渐变颜色：宿主背景色过渡到列表背景色
    private val gradientColors = IntArray(3)
    /**
     * The last two stops share the list colour, so the fade ends at one list height and stays flat
     * below.
     */
    private val gradientPositions = floatArrayOf(0f, 0.5f, 1f)

    private fun updateBackground(context: Context, parent: RecyclerView) {
        var gradientChanged = false

        val isDarkMode = UiModeUtils.isDarkMode(context)
        if (darkMode != isDarkMode) {
            darkMode = isDarkMode
            // The host colour is read only here, so it is refreshed only when dark mode flips.
            gradientColors[0] = HostConfigHolder.getHostConfig().hostBgColor
            val midColor = context.getColor(if (isDarkMode) R.color.kn_news_list_bg_color_dark else R.color.kn_news_list_bg_color_light)
            gradientColors[1] = midColor
            gradientColors[2] = midColor
            solidPaint.color = midColor

            gradientChanged = true
        }

        // Example: a list 1000 px high gets a gradient from 0 to 2000, reaching the list colour at
        // 1000.
        val bottom = 2f * parent.height
        if (gradientRect.bottom != bottom) {
            gradientRect.set(0f, 0f, 0f, bottom)
            gradientChanged = true
        }

        if (gradientChanged) {
            backgroundPaint.shader = LinearGradient(
                0f, gradientRect.top, 0f, gradientRect.bottom,
                gradientColors, gradientPositions, Shader.TileMode.CLAMP
            )
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val vh = parent.findContainingViewHolder(view)
        // Views of type -1 keep whatever padding they already have.
        if (vh != null && vh.itemViewType == -1) {
            return
        }
        // Precondition: any layout manager or layout params other than
        // KNStaggeredGridLayoutManager's throw ClassCastException here.
        val manager = parent.layoutManager as KNStaggeredGridLayoutManager
        val lp = view.layoutParams as KNStaggeredGridLayoutManager.LayoutParams
        // With spanCount 2, span 0 gets spacing on the left and 3 dp on the right, span 1 the
        // reverse; a full-span item gets spacing on both sides.
        val left = if (lp.spanIndex == 0) firstLeftPadding else innerLeftPadding
        val right = if (lp.spanIndex == manager.spanCount - 1 || lp.isFullSpan) {
            lastRightPadding
        } else {
            innerRightPadding
        }
        view.setPadding(left, topPadding, right, bottomPadding)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val context = parent.context

        updateBackground(context, parent)

        // 渐变背景随列表滚动偏移，滚动超过一屏后改画纯色
        val y = MathUtils2.clamp(parent.computeVerticalScrollOffset(), 0).toFloat()
        // At an offset of one height or more, only the flat half would be visible, and the shifted
        // rect would end too soon to cover the bottom.
        if (y >= parent.height) {
            c.drawRect(0f + parent.paddingStart, 0f, parent.width.toFloat() - parent.paddingEnd, parent.height.toFloat(), solidPaint)
            return
        }

        // Example: height 1000 and offset 400 show gradient positions 400 to 1400; translating
        // back keeps later drawing unshifted.
        c.translate(0f, -y)
        c.drawRect(0f + parent.paddingStart, gradientRect.top, parent.width.toFloat() - parent.paddingEnd, gradientRect.bottom, backgroundPaint)
        c.translate(0f, y)
    }
}
