/*
 * Adapts a lambda into a Function1 object that passes each mask-show integer on to it unchanged.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

internal class ChildMaskShowCallback(private val onMaskShow: (Int) -> Unit) : Function1<Int, Unit> {
    override fun invoke(maskShow: Int) {
        onMaskShow.invoke(maskShow)
    }
}
