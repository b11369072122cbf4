/*
 * Wraps the G2 rounded-corner drawable with an optional fill colour and an optional stroke, both
 * given as resource ids. At construction it records whether the context is in night mode. Each
 * draw compares that record with the current mode and re-resolves both colours after a switch.
 */
package com.vivo.mirafen.news.widget.drawable

import android.content.Context
import android.graphics.Canvas
import com.torviria.core.utils.VRoundedCornerDrawable
import com.vivo.mirafen.ktx.isNightMode

open class UiModeG2Drawable(private val context: Context,
                            private val colorResId: Int = 0,
                            private val strokeWidth: Int = 0,
                            private val strokeColorResId: Int = 0) : VRoundedCornerDrawable() {
    /**
     * This is the mode as last seen. draw updates it so that each switch triggers one refresh.
     */
    private var isNightMode = context.isNightMode()

    init {
        updateUI()
        setDrawG2RoundRectRadii(true)
    }

    /**
     * A resource id of 0 means no fill or no stroke. Colours are read through context so that they
     * follow the current night mode.
     */
    private fun updateUI() {
        if (colorResId != 0) {
            setColor(context.getColor(colorResId))
        }
        if (strokeColorResId != 0) {
            setStroke(strokeWidth, context.getColor(strokeColorResId))
        }
    }

    override fun draw(canvas: Canvas) {
        if (isNightMode != context.isNightMode()) {
            isNightMode = context.isNightMode()
            updateUI()
        }
        super.draw(canvas)
    }

}
