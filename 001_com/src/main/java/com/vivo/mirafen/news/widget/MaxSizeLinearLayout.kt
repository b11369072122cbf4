/*
 * LinearLayout whose measurement is capped by an optional maximum width and height, both turned
 * off while 0. onMeasure lowers the incoming spec size before the normal LinearLayout measure. The
 * setters request a new layout only when a limit actually changes.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlin.jvm.JvmOverloads

/**
 * 支持最大宽度与最大高度的线性布局。适合嵌入父布局中使用。
 * 在父布局中最大高度、最大宽度如果小于当前控制的最大宽度、最大高度，使用父布局的高度。
 *
 */
class MaxSizeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var mMaxHeight = 0

    private var mMaxWidth = 0

    fun getMaxHeight(): Int {
        return mMaxHeight
    }

    fun getMaxWidth(): Int {
        return mMaxWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        // Only the size is lowered and the parent's mode is kept: an AT_MOST 1000 spec with
        // mMaxWidth 600 becomes AT_MOST 600, while a spec already at 500 passes unchanged.
        if (mMaxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > mMaxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.getMode(widthMeasureSpec))
        }
        if (mMaxHeight > 0 && MeasureSpec.getSize(heightMeasureSpec) > mMaxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.getMode(heightMeasureSpec))
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 设置最大的高度
     *
     * @param maxHeight
     */
    fun setMaxHeight(maxHeight: Int) {
        // Setting the same value again skips requestLayout, and a value of 0 or less removes the
        // cap.
        if (mMaxHeight != maxHeight) {
            mMaxHeight = maxHeight
            requestLayout()
        }
    }

    /**
     * 设置最大的宽度
     *
     */
    fun setMaxWidth(maxWidth: Int) {
        if (mMaxWidth != maxWidth) {
            mMaxWidth = maxWidth
            requestLayout()
        }
    }
}
