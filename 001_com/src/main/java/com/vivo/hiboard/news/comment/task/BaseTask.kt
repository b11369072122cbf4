/*
 * Builds a POST to the "smartfeeds" service at the path a subclass supplies. It adds the caller's
 * parameters, binds the request to an optional lifecycle owner and delivers the response to the
 * callback. Callers set the owner with bindLifecycle before calling post.
 */
package com.vivo.hiboard.news.comment.task

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.hiboard.network.HttpManager
import net.sydalor.ResponseCallback

/**
 * Http请求基类
 */
abstract class BaseTask(var callback: ResponseCallback<*>) {

    var lifecycleTag: Any? = null

    /**
     * Evaluated once when each task is constructed, so the device values are read then, not at
     * send time.
     */
    protected val commonParams = mapOf(
        "uid" to SystemPropertyUtil2.getImei(AppContextProvider.getContext()),
        "oaid" to SystemPropertyUtil2.getOaid(AppContextProvider.getContext()),
        "vaid" to SystemPropertyUtil2.getVaid(AppContextProvider.getContext()),
        "model" to SystemPropertyUtil2.getSafeMarketName(AppContextProvider.getContext()),
        "emmcid" to SystemPropertyUtil2.getUfsId(),
        "av" to SystemPropertyUtil2.getSdkVersion(),
        "clientVer" to "7.70.5.0"
    )

    abstract val path: String

    /**
     * Returns this, so it can be chained before a subclass call that sends the request.
     */
    fun bindLifecycle(tag: Any?): BaseTask {
        this.lifecycleTag = tag
        return this
    }

    protected fun post(params: Map<String, Any>) {
        HttpManager.getInstance()
            .post("smartfeeds", path)
            .setVerbose(true)
            .addParams(params)
            .also {
                // FragmentActivity is tested before Activity because it is a subclass of Activity
                // and would otherwise get the plain activity binding. A null tag or any other type
                // leaves the request unbound.
                when (val tag = lifecycleTag) {
                    is FragmentActivity -> it.bindToSupportActivity(tag)
                    is Activity -> it.bindToActivity(tag)
                    is Fragment -> it.bindToSupportFragment(tag)
                    is android.app.Fragment -> it.bindToFragment(tag)
                }
            }
            .send<Any>(callback)
    }
}
