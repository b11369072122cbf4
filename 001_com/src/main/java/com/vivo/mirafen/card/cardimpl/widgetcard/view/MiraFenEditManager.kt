package com.vivo.mirafen.card.cardimpl.widgetcard.view

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Main-view edit mode as the card views read it: the current edit state, and whether a stack
 * card may draw its outline rectangle now.
 */
object MiraFenEditManager {

    /** Current edit state; whoever enters or leaves edit mode sets its value. */
    @JvmStatic
    val editStateFlow: MutableStateFlow<EditState> = MutableStateFlow(EditState.Normal)

    /** Whether stack cards may draw their outline rectangle; cleared while something covers them. */
    @JvmStatic
    var widgetCanDisplayOutlineRect: Boolean = true
}

enum class EditState {
    Normal,
    Edit
}
