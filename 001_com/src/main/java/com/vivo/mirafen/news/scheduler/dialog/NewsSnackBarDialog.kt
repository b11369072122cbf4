/*
 * Wraps the shared snackbar as a scheduler dialog item with a fixed priority of 2. show hands the
 * held context and view to PlayerCartonUtils, while the showing state and the dismiss callback
 * both come from SnackBarUtils. dismiss does nothing, so the close is reported only through the
 * listener that setOnDismissListener registers.
 */
package com.vivo.mirafen.news.scheduler.dialog

import android.content.Context
import android.view.View
import app.log.AppLog
import com.google.android.material.snackbar.VBaseTransientBottomBarInternal
import com.google.android.material.snackbar.VSnackbarInternal
import com.vivo.mirafen.news.utils.SnackBarUtils
import com.vivo.mirafen.news.video.PlayerCartonUtils

/**
 * 以 Snackbar 形式展示的资讯弹窗
 */
class NewsSnackBarDialog(
    private val context: Context, private var view: View?
) : INewsDialogItem {

    /**
     * No reference to this item's view is passed, so the answer comes from SnackBarUtils' own
     * state and not from this instance.
     */
    override fun isShowing(): Boolean {
        return SnackBarUtils.isSnackBarShowing()
    }

    override fun isViewAttached(): Boolean {
        return (view?.isAttachedToWindow == true)
    }

    override fun getPriority(): Int = 2

    override fun setOnDismissListener(listener: () -> Unit) {
        SnackBarUtils.addCallback(object : VBaseTransientBottomBarInternal.BaseCallback<VSnackbarInternal>() {
            override fun onDismissed(transientBottomBar: VSnackbarInternal?, event: Int) {
                if (AppLog.isDebug) {
                    AppLog.d("DialogSchedulerManager", "SnackBar onDismissed.")
                }
                listener.invoke()
            }
        })
    }

    override fun show() {
        PlayerCartonUtils.showSnackBar(context, view)
    }

    override fun dismiss() {
        //ignore
    }
}
