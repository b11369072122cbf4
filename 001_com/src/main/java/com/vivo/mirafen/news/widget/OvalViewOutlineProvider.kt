package com.vivo.mirafen.news.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outline of an oval filling the view's bounds (a circle for square views), used with
 * clipToOutline for round avatars.
 */
class OvalViewOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(0, 0, view.width, view.height)
    }
}
