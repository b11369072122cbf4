/*
 * Outlines the view's bounds as a rounded rectangle and turns on clipping, using the Nx1 widget
 * radius for one-row stacks and the standard radius otherwise, with no extra 4 or stroke allowance
 * added.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.vivo.mirafen.ui.LauncherRadiusManager

/**
 * Stack Widget PagedView Outline Provider
 */
class StackWidgetPagedOutlineProvider(private val spanY: Int) : ViewOutlineProvider() {
    private val label = "StackWidgetPagedViewOutline"
    override fun getOutline(view: View?, outline: Outline?) {
        outline ?: return
        view ?: return
        view.clipToOutline = true
        val path = when (spanY) {
            1 -> {
                LauncherRadiusManager.getWidgetRadiusNx1()
            }
            else -> {
                LauncherRadiusManager.getWidgetRadius()
            }
        }
        outline.setRoundRect(0, 0, view.width, view.height, path)
    }
}
