/*
 * A FrameLayout whose onMeasure passes the incoming specs through RatioHelper, which may replace
 * one side with a size derived from the ratio set in XML or by setRatio. Normal frame measurement
 * then runs on the result.
 */
package com.vivo.mirafen.ui.widget.ratio

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class RatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val helper = RatioHelper(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredSpecs = helper.measure(widthMeasureSpec, heightMeasureSpec, this.layoutParams)
        super.onMeasure(measuredSpecs[0], measuredSpecs[1])
    }

    fun setRatio(ratio: Float) {
        if (helper.getRatio() != ratio) {
            helper.setRatio(ratio)
            requestLayout()
        }
    }

    fun setRatio() = helper.getRatio()
}
