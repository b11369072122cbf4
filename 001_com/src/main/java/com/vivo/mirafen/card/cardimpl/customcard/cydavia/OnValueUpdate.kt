/*
 * Refreshes the icon and title of the CydaViaCard held by the registered card adapter, if both
 * exist.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

internal fun onValueUpdate() {
    val adapter: QuickServiceCardListener? = QuickServiceManager.getCardAdapter()
    if (adapter != null) {
        val card: CydaViaCard? = adapter.getCydaViaCard()
        card?.refreshIconAndTitle()
    }
}
