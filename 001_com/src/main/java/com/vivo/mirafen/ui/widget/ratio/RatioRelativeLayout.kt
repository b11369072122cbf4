/*
 * A RelativeLayout measured through RatioHelper so one side follows the other by the ratio. It
 * exposes both the ratio and the pixel offset as properties that write through to the helper and
 * relayout only on a real change.
 */
package com.vivo.mirafen.ui.widget.ratio

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class RatioRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val helper = RatioHelper(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredSpecs = helper.measure(widthMeasureSpec, heightMeasureSpec, this.layoutParams)
        super.onMeasure(measuredSpecs[0], measuredSpecs[1])
    }

    var ratio: Float
        get() = helper.getRatio()
        set(value) {
            if (helper.getRatio() != value) {
                helper.setRatio(value)
                requestLayout()
            }
        }

    /**
     * Setting a new offset requests layout, since the helper adds it to every spec it derives.
     */
    var ratioOffset: Int
        get() = helper.getRatioOffset()
        set(value) {
            if (helper.getRatioOffset() != value) {
                helper.setRatioOffset(value)
                requestLayout()
            }
        }
}
