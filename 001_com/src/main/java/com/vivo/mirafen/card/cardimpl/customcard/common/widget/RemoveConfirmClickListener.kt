/*
 * Handles the cancel button of the card removal dialog: when the dialog came from the remove tip,
 * it resets the unused-card manager and posts a refresh event.
 */
package com.vivo.mirafen.card.cardimpl.customcard.common.widget

import android.content.DialogInterface
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.card.unusewidget.UnUseRefreshEvent
import eventbus.EventBus2

class RemoveConfirmClickListener(private val fromRemoveTip: Boolean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (fromRemoveTip) {
            MiraFenCardUnUseManager.reset()
            EventBus2.getInstance().post(UnUseRefreshEvent())
        }
    }

}
