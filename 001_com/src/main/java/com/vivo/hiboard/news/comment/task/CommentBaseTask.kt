/*
 * Builds a POST to the "browser_article" service at the path a subclass supplies. It can sign the
 * request and binds it to an optional lifecycle owner. Subclasses copy commonParams into their own
 * map, add fields and call post. Signing happens only when getSignList returns a non-empty list,
 * and the owner must be set with bindLifecycle before post.
 */
package com.vivo.hiboard.news.comment.task

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.hiboard.network.HttpManager
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.utils.FeedUtils
import app.environment.EnvironmentInfo
import net.sydalor.ResponseCallback

/**
 * 评论请求基类
 */
abstract class CommentBaseTask(var callback: ResponseCallback<*>) {

    /**
     * Read once at construction. The token falls back to an empty string, while userId may stay
     * null, which is why the maps allow null values.
     */
    protected val commonParams = mapOf(
        "userId" to AccountManager.getInstance().getOpenId(),
        "vivoToken" to (AccountManager.getInstance().getvivoToken() ?: ""),
        "e" to SystemPropertyUtil2.getUfsId(),
        "model" to EnvironmentInfo.getProductName(),
        "scene" to 1,
        "vaid" to SystemPropertyUtil2.getVaid(AppContextProvider.getContext()),
        "oaid" to SystemPropertyUtil2.getOaid(AppContextProvider.getContext())
    )

    var lifecycleTag: Any? = null

    abstract val path: String

    fun bindLifecycle(tag: Any?): CommentBaseTask {
        this.lifecycleTag = tag
        return this
    }

    /**
     * By default no fields are signed, so post adds no timestamp, sign or featureValues.
     */
    open fun getSignList(
        params: Map<String, Any?>,
        timestamp: String
    ): ArrayList<String> {
        return arrayListOf()
    }

    protected fun post(params: Map<String, Any?>) {
        HttpManager
            .getInstance()
            .post("browser_article", path)
            .setVerbose(true)
            .addParams(params)
            .also {
                // One timestamp serves both the signed list and the "timestamp" parameter, so the
                // server sees the same value the signature covers.
                val timestamp = System.currentTimeMillis().toString()
                val sign = getSignList(params, timestamp)
                if (sign.isNotEmpty()) {
                    val signStr = FeedUtils.signParams(sign)
                    it.addParam("timestamp", timestamp)
                    it.addParam("sign", signStr)
                    it.addParam("featureValues", "99")
                }
            }
            .also {
                // FragmentActivity is tested before Activity because it is an Activity subclass.
                // Any other tag, including null, sends the request unbound.
                when (val tag = lifecycleTag) {
                    is FragmentActivity -> it.bindToSupportActivity(tag)
                    is Activity -> it.bindToActivity(tag)
                    is Fragment -> it.bindToSupportFragment(tag)
                    is android.app.Fragment -> it.bindToFragment(tag)
                }
            }
            .send<Any>(callback)
    }

    companion object {
        const val HI_BOARD_APP = 4
    }
}
