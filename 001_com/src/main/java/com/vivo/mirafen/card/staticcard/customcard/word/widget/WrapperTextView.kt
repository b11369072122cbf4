/*
 * A TextView with an added method that sets its text size directly in pixels.
 */
package com.vivo.mirafen.card.staticcard.customcard.word.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

class WrapperTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr) {
    /**
     * COMPLEX_UNIT_PX makes size apply as given, with no density or font-scale conversion.
     */
    fun setTextSizePixel(size: Float) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
