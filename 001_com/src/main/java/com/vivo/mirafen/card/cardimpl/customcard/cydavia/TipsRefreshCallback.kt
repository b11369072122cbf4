/*
 * Handles a tips refresh: a non-empty result shows its first tip as the new tip, otherwise the
 * card's manager-icon tip is hidden; failures change nothing.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.bean.NewTipsBean
import network.intercept.ResponseCallback

internal class TipsRefreshCallback : ResponseCallback<List<NewTipsBean?>?> {
    override fun onFailure(errorMsg: String) {
    }

    override fun onSuccess(newTipsBeanList: List<NewTipsBean?>?) {
        if (newTipsBeanList != null && !newTipsBeanList.isEmpty()) {
            QuickServiceManager.showNewTips(newTipsBeanList[0])
        } else {
            // The hide is skipped when no adapter or card is attached.
            val adapter: QuickServiceCardListener? = QuickServiceManager.getCardAdapter()
            if (adapter != null) {
                val card: CydaViaCard? = adapter.getCydaViaCard()
                card?.hideMangerIconNewTip()
            }
        }
    }
}
