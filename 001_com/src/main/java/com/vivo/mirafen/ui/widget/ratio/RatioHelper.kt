/*
 * Parses a width-to-height ratio and a pixel offset from RatioLayout attributes, then rewrites a
 * view's measure specs so one side follows the other. Each ratio view calls measure from onMeasure
 * and passes the result to its superclass. The same two-element array is reused, so it must be
 * read before the next call.
 */
package com.vivo.mirafen.ui.widget.ratio

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.vivo.mirafen.widgets.R
import kotlin.math.roundToInt

class RatioHelper(
    context: Context,
    attrs: AttributeSet?
) {
    companion object {
        private const val DEFAULT_RATIO = -1f
    }
    private var ratio: Float = DEFAULT_RATIO
    private var ratioOffset: Int = 0
    private val measuredSpecs: IntArray = IntArray(2)

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.RatioLayout)

            val ratioWh = a.getString(R.styleable.RatioLayout_ratio_w2h)
            if (ratioWh != null) {
                // Only text with exactly one colon is accepted: "16:9" gives about 1.778, while
                // "16" or "1:2:3" keeps the default, as does a non-numeric part.
                ratio = (ratioWh.trim()?.split(":")?.takeIf { whs -> whs.size == 2 })?.let { whs ->
                    try {
                        whs[0].trim()?.toFloat()!! / whs[1].trim()?.toFloat()!!
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        DEFAULT_RATIO
                    }
                } ?: DEFAULT_RATIO
            }

            ratioOffset = a.getDimensionPixelSize(R.styleable.RatioLayout_ratio_offset, 0)

            a.recycle()
        }
    }

    fun getRatioOffset() = ratioOffset

    fun getRatio() = ratio

    fun setRatioOffset(ratioOffset: Int) {
        this.ratioOffset = ratioOffset
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int, layoutParam: ViewGroup.LayoutParams): IntArray {
        measuredSpecs[0] = widthMeasureSpec
        measuredSpecs[1] = heightMeasureSpec
        // A ratio at or below zero, which includes the default, returns the specs untouched.
        if (ratio > 0) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(measuredSpecs[1])
            val widthSpecSize = MeasureSpec.getSize(measuredSpecs[0])
            val heightSpecSize = MeasureSpec.getSize(measuredSpecs[1])
            // When the width is open and the height exact, width becomes height times ratio; for
            // example, 900 at 16:9 gives 1600, and the offset is then added to the built spec.
            if (widthSpecMode != MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                measuredSpecs[0] = MeasureSpec.makeMeasureSpec((heightSpecSize * ratio).roundToInt(), MeasureSpec.EXACTLY) + ratioOffset
            } else if (layoutParam.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParam.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                measuredSpecs[0] = MeasureSpec.makeMeasureSpec((heightSpecSize * ratio).roundToInt(), MeasureSpec.EXACTLY) + ratioOffset
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode != MeasureSpec.EXACTLY
                    || layoutParam.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParam.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // When the width is fixed or the height wraps, height becomes width divided by
                // ratio; for example, 1600 at 16:9 gives 900.
                measuredSpecs[1] = MeasureSpec.makeMeasureSpec((widthSpecSize / ratio).roundToInt(), MeasureSpec.EXACTLY) + ratioOffset
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY
                    || layoutParam.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParam.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // When both sides are bounded, the result fits inside them: 1280 by 900 at 16:9
                // gives w=1600, which is too wide, so height becomes 720 instead.
                val w = (heightSpecSize * ratio).roundToInt()
                if (w <= widthSpecSize) {
                    measuredSpecs[0] = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) + ratioOffset
                } else {
                    measuredSpecs[1] = MeasureSpec.makeMeasureSpec((widthSpecSize / ratio).roundToInt(), MeasureSpec.EXACTLY) + ratioOffset
                }
            }
        }
        // No branch matches when, for example, both params wrap with no exact spec, and the specs
        // return unchanged.
        return measuredSpecs
    }
}
