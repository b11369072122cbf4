/*
 * Sends failure events to FFPMReporter from a background task after checking the network.
 * reportNewsGetDataFail fills in the fixed codes for data-fetch failures.
 */
package com.vivo.mirafen.news.mainviewnews

import app.http.NetworkManager
import app.log.AppLog
import app.threading.ExecutorHelper
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter

private const val TAG = "FailureFFPMReport"

fun reportFFPMEvent(
    errSubType: Int,
    level: Int,
    reason: Int,
    trouble: Int,
    exceptionSrc: String
) {
    ExecutorHelper.execute(Runnable {
        // The network state is refreshed before it is read, so the check reflects the current
        // connection. With no network the event is dropped, not queued.
        NetworkManager.getInstance().updateNetworkState(null)
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            AppLog.error(TAG, "network error,do not report")
            return@Runnable
        }
        AppLog.error(
            TAG,
            "FFPM event, errSubType: $errSubType, reason: $reason, exceptionSrc: $exceptionSrc"
        )

        val event: FFPMReporter.FFPMEvent =
            FFPMReporter.FFPMEvent(
                errSubType,
                level,
                reason,
                trouble,
                exceptionSrc
            )
        FFPMReporter.getInstance().reportEventForServerInternal(event)
    }, "reportFFPMEvent")
}

/**
 * FFPM接口数据异常上报
 * @param exceptionSrc 接口所属的页面（map）
 */
fun reportNewsGetDataFail(reason: Int, exceptionSrc: String) {
    // Only reason and exceptionSrc vary; errSubType 7, level 3 and trouble 1 are fixed.
    reportFFPMEvent(
        7,
        3,
        reason,
        1,
        exceptionSrc
    )
}
