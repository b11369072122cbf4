/*
 * A ratio-aware RelativeLayout whose outline is a rounded rectangle of radius, which is read from
 * XML or set later. setClipView turns clipping to that outline on or off.
 */
package com.vivo.mirafen.ui.widget.viewgroup

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout
import com.vivo.mirafen.widgets.R

/**
 * 圆角RelativeLayout
 */
open class RoundedRelativeLayout : RatioRelativeLayout {

    /**
     * 圆角radius
     */
    var radius = 0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        // The radius is read only when the view is inflated with attributes; views built in code
        // keep 0, which gives square corners, until radius is assigned.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.Custom_Round_Image_View)
            radius = typedArray.getDimension(R.styleable.Custom_Round_Image_View_radius, 0f)
            typedArray.recycle()
        }

        // The provider reads radius on every outline query, so a new radius shows only once the
        // outline is invalidated.
        outlineProvider = RoundedOutlineProvider()
    }

    /**
     * 设置圆角
     */
    fun setClipView(clip: Boolean) {
        // Invalidation is skipped when the clip state does not change.
        if (clipToOutline != clip) {
            clipToOutline = clip
            invalidateOutline()
        }
    }

    /**
     * 圆角裁切
     */
    private inner class RoundedOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // A negative radius leaves the outline without a shape.
            if (radius >= 0) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }
}
