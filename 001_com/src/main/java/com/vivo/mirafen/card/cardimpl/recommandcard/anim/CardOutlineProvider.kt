/*
 * Outlines a view as a rounded rectangle with the launcher widget corner radius, widened 10 px on
 * each side and raised 20 px above its top; a null outline is skipped.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.vivo.mirafen.ui.LauncherRadiusManager

/**
 * @describe: 卡片的outlineProvider
 */
class CardOutlineProvider() : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline?.let {
            it.setRoundRect(
                -10,
                -20,
                (view?.width ?: 0) + 10,
                (view?.height ?: 0),
                LauncherRadiusManager.getWidgetRadius()
            )
        }
    }
}
