/*
 * Builds the query parameters for the selected hot-news request on an IO coroutine. It then adds
 * them to a request from the shared HttpManager and returns an RxJava Observable whose results
 * pass through RequestHotNewsObservableCallback. The suspend function waits for the parameters
 * before it assembles the request, so the Observable is returned only after the device values are
 * read.
 */
package com.vivo.hiboard.news.hotnews.hotlist

import android.annotation.SuppressLint
import android.app.Application
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.HybridVersionHelper
import com.vivo.mirafen.basemvvm.BaseModel
import com.vivo.hiboard.network.HttpManager
import com.vivo.hiboard.network.response.BaseResult
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class HotListModel(application: Application?) : BaseModel(application) {

    companion object{
        /**
         * Sent as pagesize, so each request asks for 50 entries per page.
         */
        const val PAGE_SIZE = 50
    }

    /**
     * 获取热点新闻列表
     */
    @SuppressLint("CheckResult")
    suspend fun requestHotNewsObservable(): Observable<BaseResult<HotListInfoVo>> {
        // The device and system lookups run off the caller's thread, and await below suspends
        // until the map is ready.
        val deferred = CoroutineScope(Dispatchers.IO).async {
            val args = HashMap<String,Any>()
            args["imei"] = SystemPropertyUtil2.getDeviceId(application)
            args["u"] = SystemPropertyUtil2.getUfsid()
            args["model"] = SystemPropertyUtil2.getModel(application)
            args["build"] = SystemPropertyUtil2.getSystemProperties("ro.build.version.bbk", "unknow")
            args["an"] = SystemPropertyUtil2.getAdrVersionName()
            args["av"] = SystemPropertyUtil2.getAdrVersion()
            args["engineVersion"] = "38"
            args["platformVersion"] = HybridVersionHelper.getPlatformVersionCode(application).toString()
            args["oaid"] = SystemPropertyUtil2.getOaid(application)
            args["vaid"] = SystemPropertyUtil2.getVaid(application)
            args["pagesize"] = PAGE_SIZE

            args
        }

        val ffpmArgs = HttpManager.getInstance().newRequest("smartfeeds", "articlecore/hotnews/selected")
            .setVerbose(true)
            .setUrl("release")
        // All parameters are added before toObservable, so the request carries every one of them.
        return ffpmArgs.addParams(deferred.await()).toObservable(RequestHotNewsObservableCallback(FFPMArgs(45)))
    }
}
