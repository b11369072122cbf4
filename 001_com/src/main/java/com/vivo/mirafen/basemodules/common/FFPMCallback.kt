/*
 * Base request callback that turns a failed response into a failure report. fail maps the response
 * code onto the reason of ffpmArgs through setFFPMReason. It then sends a server-failure event
 * unless the failure was mapped to ReasonCodeFailThrowable or came from a business ApiException.
 * Without ffpmArgs nothing is set or sent.
 */
package com.vivo.mirafen.basemodules.common

import androidx.annotation.CallSuper
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs.Companion.ReasonCodeDefault
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs.Companion.ReasonCodeFailThrowable
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs.Companion.ReasonCodeRequestError
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs.Companion.ReasonCodeRequestReturnSuccessWithDataError
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs.Companion.ReasonCodeRequestReturnSuccessWithNoData
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs.Companion.ReasonCodeServer
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.network.exception.ApiException
import com.vivo.mirafen.network.exception.ResponseThrowable
import net.sydalor.SimpleCallback

abstract class FFPMCallback<T>(var ffpmArgs: FFPMArgs? = null) :
    SimpleCallback<T>() {
    private fun setFFPMReason(responseThrowable: ResponseThrowable?) {
        // Business exceptions leave the reason untouched, and the calling feature must report them
        // itself.
        if (responseThrowable?.cause is ApiException) {
            AppLog.debug("FFPM_NET_ERROR", "业务异常，不认为是通用异常，请到具体的业务逻辑去增加失效埋点")
            return
        }
        val code = responseThrowable?.code
        // A null code or missing args also leaves the earlier reason in place.
        if (code != null && ffpmArgs != null) {
            // Example: code "100003" sets reason 3 and is reported; "100007" sets 1 and is not;
            // any unlisted code falls back to 5.
            when (code) {
                "100001" -> {
                    ffpmArgs?.reason = ReasonCodeRequestReturnSuccessWithDataError
                }

                "100003" -> {
                    ffpmArgs?.reason = ReasonCodeRequestError
                }

                "100005" -> {
                    ffpmArgs?.reason = ReasonCodeRequestReturnSuccessWithNoData
                }

                "100006" -> {
                    ffpmArgs?.reason = ReasonCodeServer
                }

                "100007" -> {
                    ffpmArgs?.reason = ReasonCodeFailThrowable
                }

                else -> ffpmArgs?.reason = ReasonCodeDefault
            }
        }
    }

    /**
     * 请求-响应过程中出现问题时执行，比如：请求超时，数据异常
     * @param responseThrowable Throwable
     */
    @CallSuper
    override fun fail(responseThrowable: ResponseThrowable?) {
        // Subclasses overriding fail must call super, as @CallSuper demands, or this report is
        // skipped.
        ffpmArgs?.let {
            setFFPMReason(responseThrowable)
            // Failures mapped to code 100007 and business ApiException causes are not reported as
            // server failures here.
            if (it.reason != ReasonCodeFailThrowable && responseThrowable?.cause !is ApiException) {
                // 上报自定义请求服务端失败埋点
                FFPMReporter.getInstance()
                    .reportEventForServer(it.subtype, it.level, it.reason, it.trouble, responseThrowable?.toString(), null)
            }
        }
    }
}
