/*
 * Maps a response error to toast text. The five listed codes all get the shared network-error
 * string from the app context, any other code uses the throwable's own message, and a null
 * receiver gives null.
 */
@file:JvmName("ToastKt")

package com.vivo.mirafen.news.comment

import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.mirafen.news.R

fun ResponseThrowable?.toastMsg(): String? {
    return if(this != null) {
        when(this.code) {
            "100003", "100002", "100005", "100006", "100007" -> AppContextHolder.getContext().getString(R.string.news_net_error_os5)
            else -> { this.message }
        }
    }else {
        null
    }
}
