/*
 * Short toast helpers that skip null messages and turn a ResponseThrowable into text through
 * toastMsg.
 */
package com.vivo.mirafen.news.comment

import android.content.Context
import androidx.annotation.StringRes
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.network.exception.ResponseThrowable

object Toast {

    /**
     * Shows nothing when the throwable is null or when its resolved message is null.
     */
    fun showShort(context: Context, responseThrowable: ResponseThrowable?) {
        showShort(context, responseThrowable.toastMsg())
    }
    fun showShort(context: Context, msg: String?) {
        if (msg != null) {
            ToastUtils.showToastText(context, msg, 0)
        }
    }

    fun showShort(context: Context, @StringRes resId: Int) {
        ToastUtils.showToast(context, resId, 0)
    }
}
