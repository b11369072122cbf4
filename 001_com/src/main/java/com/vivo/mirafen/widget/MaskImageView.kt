/*
 * Overlays a mask color on the image's drawable through a SRC_OVER color filter. The color comes
 * from the maskColor attribute and defaults to transparent. The filter is applied after
 * construction and again whenever setImageDrawable sets a new drawable.
 */
package com.vivo.mirafen.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.vivo.mirafen.R

open class MaskImageView : AppCompatImageView {
    private var maskColor = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The attribute is read before addMask, so the filter is built with the configured color
        // rather than the field's initial 0.
        initAttrs(attrs)
        addMask()
    }

    private fun addMask() {
        if (drawable != null) {
            val colorFilter = PorterDuffColorFilter(maskColor, PorterDuff.Mode.SRC_OVER)
            drawable.colorFilter = colorFilter
        }
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MaskImageView)
        maskColor = ta.getColor(R.styleable.MaskImageView_maskColor, Color.TRANSPARENT)
        ta.recycle()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        addMask()
    }

    /**
     * Only stores the color; it is applied the next time a drawable is set through
     * setImageDrawable.
     */
    fun setMaskColor(color: Int) {
        this.maskColor = color
    }
}
