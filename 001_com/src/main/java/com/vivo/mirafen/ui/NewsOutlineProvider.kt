package com.vivo.mirafen.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import display.dimenToPixelSize

/**
 * Outline of the news pager with only its top corners rounded: the rounded rectangle reaches one
 * radius below the view, so the bottom corners fall outside it.
 */
class NewsOutlineProvider(private val target: View) : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline?) {
        val radius = dimenToPixelSize(target.context, 2131167231)
        outline?.setRoundRect(0, 0, target.width, target.height + radius, radius.toFloat())
    }
}
