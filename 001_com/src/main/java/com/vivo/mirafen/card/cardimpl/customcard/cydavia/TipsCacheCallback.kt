/*
 * Feeds cached tips to QuickServiceManager.showOperationBubble, passing null on failure.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.bean.NewTipsBean
import network.intercept.ResponseCallback

internal class TipsCacheCallback : ResponseCallback<List<NewTipsBean?>?> {
    override fun onFailure(errorMsg: String) {
        QuickServiceManager.showOperationBubble(null)
    }

    /**
     * A null list on success shows nothing, unlike failure, which still calls showOperationBubble
     * with null.
     */
    override fun onSuccess(newTipsBeanList: List<NewTipsBean?>?) {
        if (newTipsBeanList != null) {
            QuickServiceManager.showOperationBubble(newTipsBeanList)
        }
    }
}
