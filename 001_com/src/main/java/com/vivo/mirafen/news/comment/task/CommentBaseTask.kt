package com.vivo.mirafen.news.comment.task

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vivo.hiboard.network.HttpManager
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.utils.FeedUtils
import app.environment.EnvironmentInfo
import net.sydalor.ResponseCallback

/**
 * 评论请求基类: posts the task's params with the common user and device params to the comment
 * server path of the task, signed when the task gives a sign list.
 */
abstract class CommentBaseTask(var callback: ResponseCallback<*>) {

    var lifecycleTag: Any? = null

    /** User and device params every comment request carries; the token falls back to "". */
    fun getCommonParams(): Map<String, Any?> = mapOf(
        "userId" to AccountManager.getInstance().getOpenId(),
        "vivoToken" to (AccountManager.getInstance().getvivoToken() ?: ""),
        "e" to SystemPropertyUtil2.getUfsId(),
        "model" to EnvironmentInfo.getProductName(),
        "scene" to 1,
        "vaid" to SystemPropertyUtil2.getVaid(AppContextProvider.getContext()),
        "oaid" to SystemPropertyUtil2.getOaid(AppContextProvider.getContext())
    )

    abstract fun getPath(): String

    /** Cancels the request with the given Activity or Fragment. */
    fun bindLifecycle(tag: Any?): CommentBaseTask {
        this.lifecycleTag = tag
        return this
    }

    /** An empty list means the request is sent without timestamp, sign or featureValues. */
    open fun getSignList(params: Map<String, Any>, timestamp: String): ArrayList<String> {
        return arrayListOf()
    }

    protected fun post(params: Map<String, Any?>) {
        val request = HttpManager.getInstance()
            .post("browser_article", getPath())
            .setVerbose(true)
        for ((key, value) in params) {
            request.addParam(key, value)
        }
        // The same timestamp string is both signed and sent, so they always match. Params
        // without a value take no part in the signature.
        val timestamp = System.currentTimeMillis().toString()
        val sign = getSignList(params.filterValues { it != null }.mapValues { it.value!! }, timestamp)
        if (sign.isNotEmpty()) {
            request.addParam("timestamp", timestamp)
            request.addParam("sign", FeedUtils.signParams(sign))
            request.addParam("featureValues", "99")
        }
        when (val tag = lifecycleTag) {
            is FragmentActivity -> request.bindToSupportActivity(tag)
            is Activity -> request.bindToActivity(tag)
            is Fragment -> request.bindToSupportFragment(tag)
            is android.app.Fragment -> request.bindToFragment(tag)
        }
        request.send<Any>(callback)
    }
}
