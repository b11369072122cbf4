/*
 * A card layout that accepts every CardCallback event and does nothing with it. Each of the twelve
 * abstract methods has an empty body, and the three defaulted ones keep their empty defaults.
 */
package com.vivo.mirafen.card.cardimpl.customcard.common.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vivo.mirafen.card.CardCallback
import com.vivo.mirafen.card.ICardInfo

class InvalidStaticCardLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null
) : FrameLayout(context, attr), CardCallback {

    override fun onCardInit(cardInfo: ICardInfo) {
    }

    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
    }

    override fun onCardVisible(extraInfo: Bundle?) {
    }

    override fun onCardInVisible(extraInfo: Bundle?) {
    }

    override fun onCardRadiusChange(radius: Float) {
    }

    override fun onCardDelete() {
    }

    override fun onMovingOutMiraFen(outMode: Int) {
    }

    override fun onMovingInMiraFen(inMode: Int) {
    }

    override fun onCardForbidden() {
    }

    override fun onListScrollStart() {
    }

    override fun onListScrollStop() {
    }

    override fun onNightModeChanged(isNightMode: Boolean) {
    }

    /**
     * Returns the layout itself, so the nullable result is never null here, and callers that
     * forward events to it reach these empty methods.
     */
    fun getRealCardImpl(): CardCallback? {
        return this
    }
}
