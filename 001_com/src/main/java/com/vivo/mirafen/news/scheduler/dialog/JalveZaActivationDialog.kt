/*
 * Adapts the ad promotion activation popup as a priority-3 scheduler item: show passes the stored
 * ADInfo, which may be null, to the manager, and isShowing asks that manager. The scheduler skips
 * its duplicate checks for this class.
 */
package com.vivo.mirafen.news.scheduler.dialog

import com.vivo.mirafen.news.adpromotion.AdPromotionActivationManager
import com.vivo.mirafen.news.info.ADInfo

class JalveZaActivationDialog(private var adInfo: ADInfo? = null) : INewsDialogItem {

    var dismissListener: (() -> Unit)? = null

    override fun isShowing(): Boolean {
        return AdPromotionActivationManager.getInstance().isShowing()
    }

    override fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun getPriority(): Int {
        return INewsDialogItem.DIALOG_PRIORITY_THIRD
    }

    override fun show() {
        AdPromotionActivationManager.getInstance().show(adInfo)
    }

    override fun dismiss() {

    }

}
