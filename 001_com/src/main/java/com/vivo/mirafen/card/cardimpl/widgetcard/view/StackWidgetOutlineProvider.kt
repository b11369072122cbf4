/*
 * Outlines the view's bounds as a rounded rectangle and enables clipping to it. The radius is the
 * Nx1 or standard widget radius plus a fixed 4, the same value the moving provider gives when
 * strokeWidthDiff is 0.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.vivo.mirafen.ui.LauncherRadiusManager

/**
 * stack card widget outline provider
 */
class StackWidgetOutlineProvider(private val spanY: Int) : ViewOutlineProvider() {
    private val label = "StackWidgetOutlineViewOutline"
    override fun getOutline(view: View?, outline: Outline?) {
        outline ?: return
        view ?: return
        view.clipToOutline = true
        val path = when (spanY) {
            1 -> {
                LauncherRadiusManager.getWidgetRadiusNx1() + 4
            }
            else -> {
                LauncherRadiusManager.getWidgetRadius() + 4
            }
        }
        outline.setRoundRect(0, 0, view.width, view.height, path)
    }
}
