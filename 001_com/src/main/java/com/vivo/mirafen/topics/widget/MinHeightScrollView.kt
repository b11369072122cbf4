/*
 * Stretches the first child to at least the height the parent passes in, and turns overscroll off
 * whenever the measured content does not exceed this view.
 */
package com.vivo.mirafen.topics.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * 子View最小高度撑满可视区域，内容未超出时关闭越界滚动
 */
class MinHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child = getChildAt(0)
        // Set before super.onMeasure so the new minimum applies in this same measure pass.
        child?.setMinimumHeight(View.MeasureSpec.getSize(heightMeasureSpec))
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (child != null) {
            overScrollMode =
                if (child.measuredHeight <= measuredHeight) OVER_SCROLL_NEVER else OVER_SCROLL_ALWAYS
        }
    }
}
