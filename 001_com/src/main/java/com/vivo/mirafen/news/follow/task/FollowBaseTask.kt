/*
 * Base for follow-related network requests: a subclass supplies path and calls post or postParam
 * with a map, usually a copy of commonParams plus its own entries. Both senders build a request on
 * the "browser_subscribe" target through HttpManager and turn on verbose mode. They add the params
 * and bind the request to the object stored by bindLifecycle, if it is a recognised type. The
 * response is then delivered to the callback given to the constructor. bindLifecycle has to be
 * called before sending for the binding to apply.
 */
package com.vivo.mirafen.news.follow.task

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.hiboard.network.HttpManager
import com.vivo.mirafen.news.model.AccountManager
import app.environment.EnvironmentInfo
import net.sydalor.ResponseCallback

abstract class FollowBaseTask(var callback: ResponseCallback<*>) {

    /**
     * Only Activity and Fragment types are acted on when sending; null or any other object leaves
     * the request unbound.
     */
    var lifecycleTag: Any? = null

    /**
     * Returns this so it can be chained right after construction.
     */
    fun bindLifecycle(tag: Any?): FollowBaseTask {
        lifecycleTag = tag
        return this
    }

    /**
     * Built once when the task is constructed, so a task kept around sends the userId and device
     * ids read at that moment.
     */
    protected val commonParams: Map<String, Any> = mapOf(
        "userId" to AccountManager.getInstance().openId,
        "model" to EnvironmentInfo.getProductName(),
        "vaid" to SystemPropertyUtil2.getVaid(AppContextHolder.getContext()),
        "oaid" to SystemPropertyUtil2.getOaid(AppContextHolder.getContext()),
        "an" to SystemPropertyUtil2.getReleaseVersion(),
        "av" to SystemPropertyUtil2.getSdkVersion(),
        "clientVersion" to AppUtils2.getAppVersionCode(
            BaseModuleApplication.getApplication(), "com.vivo.mirafen"
        )
    )

    protected fun post(params: Map<String, Any>) {
        with(HttpManager.getInstance().post("browser_subscribe", path).setVerbose(true)) {
            addParams(params)
            // FragmentActivity is a subclass of Activity, so it must be tested first or a support
            // activity would take the plain Activity branch.
            when (lifecycleTag) {
                is FragmentActivity -> bindToSupportActivity(lifecycleTag as FragmentActivity)
                is Activity -> bindToActivity(lifecycleTag as Activity)
                is androidx.fragment.app.Fragment -> bindToSupportFragment(lifecycleTag as androidx.fragment.app.Fragment)
                is android.app.Fragment -> bindToFragment(lifecycleTag as android.app.Fragment)
            }
            send<Any>(this@FollowBaseTask.callback)
        }
    }

    /**
     * Same steps as post; only the HttpManager builder differs.
     */
    protected fun postParam(params: Map<String, Any>) {
        with(HttpManager.getInstance().postParam("browser_subscribe", path).setVerbose(true)) {
            addParams(params)
            when (lifecycleTag) {
                is FragmentActivity -> bindToSupportActivity(lifecycleTag as FragmentActivity)
                is Activity -> bindToActivity(lifecycleTag as Activity)
                is androidx.fragment.app.Fragment -> bindToSupportFragment(lifecycleTag as androidx.fragment.app.Fragment)
                is android.app.Fragment -> bindToFragment(lifecycleTag as android.app.Fragment)
            }
            send<Any>(this@FollowBaseTask.callback)
        }
    }

    /**
     * Read by post and postParam each time a request is built.
     */
    abstract val path: String

    companion object {
        const val HI_BOARD_APP = 4
    }
}
