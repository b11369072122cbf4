/*
 * Fetches official sports-event cards over HTTP. getOfficialData builds the query parameters on
 * the IO dispatcher, waits for them, and returns an observable request to the smartfeeds
 * articlecore/sportEvent/cards endpoint. Results are handled by IntervalCallback. setInterval
 * changes the value used as the timeout for requests built afterwards.
 */
package com.vivo.hiboard.card.cardimpl.recommandcard.officialexpress

import android.app.Application
import app.http.NetworkManager
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.basemodules.util.HybridVersionHelper
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemvvm.BaseModel
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OfficialExpressBean
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.hiboard.network.HttpManager
import com.vivo.hiboard.network.ObservableRequest
import com.vivo.hiboard.network.response.BaseResult
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class OfficialExpressModel(application: Application?) : BaseModel(application) {

    companion object {
        private const val TAG = "OfficialExpressModel"
    }

    private val mainAppService: IMainAppModuleService? =
            ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
    private var requestInterval = 300000L
    /**
     * Null means the OS version has not been checked yet. After the first buildParams call it
     * caches whether the version is at least 12.0.
     */
    private var featureEnabled: Boolean? = null

    private fun buildParams(): Map<String, Any> {
        AppLog.debugLegacy(TAG, "getpatams:${Thread.currentThread().name}")
        val param: MutableMap<String, Any> = HashMap()
        val networkManager = NetworkManager.getInstance()
        // Network types other than 1 and 2 leave netType out of the map.
        when (networkManager.getNetworkType()) {
            1 -> param["netType"] = "4g"
            2 -> param["netType"] = "wifi"
            else -> {
            }
        }
        param["uid"] = SystemPropertyUtil2.getDeviceId(application)
        param["engineVersion"] = 38
        param["platformVersion"] = HybridVersionHelper.getPlatformVersionCode(application)
        param["vaid"] = SystemPropertyUtil2.getVaid(application)
        // Without a main app service, the safe call gives null and toString turns it into the text
        // "null", so both version fields are still sent.
        param["clientVersionCode"] = mainAppService?.getMirafenVersionCode().toString()
        param["clientVer"] = mainAppService?.getMirafenVersion().toString()
        param["cardStyle"] = "OFFICIAL_WORLD_CUP"
        if (featureEnabled == null) {
            featureEnabled = SystemPropertyUtil2.getOsVersion() >= 12.0f
        }
        // featureValues is added only when the cached check passed and is otherwise absent.
        if (featureEnabled == true) {
            param["featureValues"] = "1"
        }
        return param
    }

    suspend fun getOfficialData(): ObservableRequest<BaseResult<List<OfficialExpressBean>>> {
        AppLog.debugLegacy(TAG, "getOfficialData")
        // Starts buildParams in a new IO scope. The function suspends at await until the map is
        // ready, then passes it to the request builder.
        val params = CoroutineScope(Dispatchers.IO).async {
            buildParams()
        }
        return HttpManager.getInstance().newRequest("smartfeeds", "articlecore/sportEvent/cards").setUrl("release")
                .addParams(params.await())
                .setTimeout(requestInterval)
                .setVerbose(true)
                .toObservable(IntervalCallback(FFPMArgs(49)))
    }

    /**
     * Adds only a log line to the base handling when onIntervalFalse fires.
     */
    class IntervalCallback(ffpmArgs: FFPMArgs): FFPMCallback<BaseResult<List<OfficialExpressBean>>>(ffpmArgs) {
        override fun onIntervalFalse() {
            super.onIntervalFalse()
            AppLog.debugLegacy(TAG, "onIntervalFalse false, so do nothing")
        }
    }

    /**
     * Has no effect on a request that was already built.
     */
    fun setInterval(interval: Long) {
        requestInterval = interval
        AppLog.debugLegacy(TAG, "setInterval request interval :$interval")
    }
}
