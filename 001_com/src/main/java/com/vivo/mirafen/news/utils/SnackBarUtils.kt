/*
 * Shows at most one snackbar at a time for an anchor view and keeps it only through a weak
 * reference, so the query, callback and dismiss functions silently do nothing once it is gone.
 * showSnackBar bails out for a destroyed activity, a snackbar already showing, or a view without a
 * parent or window. It may then cap the width before building and showing the snackbar.
 */
package com.vivo.mirafen.news.utils

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.log.AppLog
import app.display3.dimenToPixelSize
import com.google.android.material.snackbar.VBaseTransientBottomBarInternal
import com.google.android.material.snackbar.VSnackbarInternal
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.news.R
import ui.snackbar.SnackbarBuilder
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import java.lang.ref.WeakReference

/**
 * Snackbar工具类，设置SnackBarWeak对象
 */
object SnackBarUtils {
    private var snackBarWeak: WeakReference<SnackbarBuilder>? = null
    private var marginBottom: Int = 0

    private const val TAG = "SnackBarUtils"

    fun showSnackBar(view: View?, message: String?, actionText: String?, duration: Int, clickListener: View.OnClickListener?) {
        // A null view passes this check and the shown check, then returns at the parent check.
        if (view?.context is Activity && (view?.context as Activity).isDestroyed) return
        if (snackBarWeak?.get()?.isShown() == true) return
        if (view?.parent == null) {
            return
        }
        if (!view.isAttachedToWindow) {
            AppLog.info(TAG, "View is detach from window and return.")
            return
        }

        // The MMKV flag takes priority: when true, the width is capped at dp_150 on any ROM;
        // otherwise the cap applies only on ROM 15 inner foldable screens.
        val trackNews = MMKV.defaultMMKV().decodeBool("flag_is_showing", false)
        val snackbar = SnackbarBuilder(view.context, view, message, duration)
        if (trackNews) {
            snackbar.setMaxWidth(view.context.dimenToPixelSize(R.dimen.dp_150))
        } else if (SystemPropertyUtil2.isRomVersion15()) {
            val configuration = view.context.resources.configuration
            if (ScreenUtils.isInnerScreenByFoldable(configuration)) {
                // The pixel value is computed on first need and reused by later calls.
                if (marginBottom == 0) {
                    marginBottom = view.context.dimenToPixelSize(R.dimen.dp_150)
                }
                snackbar.setMaxWidth(marginBottom)
            }
        }

        snackBarWeak = WeakReference(snackbar.buildSnackbar())
        if (!TextUtils.isEmpty(actionText) && clickListener != null) {
            snackBarWeak?.get()?.setAction3(actionText, clickListener) // 添加action
        }
        snackBarWeak?.get()?.show()
    }

    fun isSnackBarShowing(): Boolean{
        return snackBarWeak?.get()?.isShown() == true
    }

    fun addCallback(callback: VBaseTransientBottomBarInternal.BaseCallback<VSnackbarInternal>) {
        snackBarWeak?.get()?.addCallback3(callback)
    }

    fun dismissSnackBar() {
        snackBarWeak?.get()?.dismiss()
    }
}
