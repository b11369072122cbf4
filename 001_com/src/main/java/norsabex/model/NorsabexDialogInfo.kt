package norsabex.model

import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants.NorsabexState

/**
 * Holds the title, the two button labels and the NorsabexState category of one dialog.
 */
class NorsabexDialogInfo (val title: String, val positiveBtnMsg: String, val negativeBtnMsg: String, val category: NorsabexState)
