/*
 * Adapts an OriginMainViewManager into an (Int) -> Unit function that forwards each index to its
 * highLightStaticCard method.
 */
package com.vivo.mirafen.ui

/**
 * Reference wrapper for highLightStaticCard method
 */
internal class HighlightStaticCardReference : (Int) -> Unit {
    private val receiver: OriginMainViewManager

    constructor(receiver: OriginMainViewManager) {
        this.receiver = receiver
    }

    override fun invoke(index: Int) {
        receiver.highLightStaticCard(index)
    }
}
