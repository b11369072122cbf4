/*
 * Adapts the hot pop push controller as a priority-4 scheduler item: show asks the controller to
 * display using the app context, and isShowing reports the controller's shown state.
 */
package com.vivo.mirafen.news.scheduler.dialog

import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.hotpoppush.NewsHotPopPushController

class NewsHotPushDialog : INewsDialogItem {
    var dismissListener: (() -> Unit)? = null

    override fun isShowing(): Boolean {
        return NewsHotPopPushController.isShown()
    }

    override fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun getPriority(): Int {
        return INewsDialogItem.DIALOG_PRIORITY_FORTH
    }

    override fun show() {
        NewsHotPopPushController.show(AppContextProvider.getContext())
    }

    override fun dismiss() {

    }
}
