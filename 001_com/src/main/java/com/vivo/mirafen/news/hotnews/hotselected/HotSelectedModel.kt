/*
 * Builds the hot selected request with the device's ids as parameters and returns it as an
 * Observable of BaseResult; HotSelectedViewModel.requestDataList subscribes to it and reads data
 * and requestId from the result.
 */
package com.vivo.mirafen.news.hotnews.hotselected

import android.app.Application
import com.vivo.hiboard.network.HttpManager
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemvvm.BaseModel
import io.reactivex.Observable

/**
 * Model of the hot selected page, made by HotNewsViewModelFactory with the application.
 */
class HotSelectedModel(application: Application) : BaseModel(application) {

    /** The selected hot news, with the device ids the news server takes. */
    fun requestHotNewsObservable(): Observable<BaseResult<HotSelectedInfoVo>> {
        // A new map is built on each call, and each value is read from the device at call time.
        val args = HashMap<String, Any>()
        args["imei"] = SystemPropertyUtil2.getDeviceId(application)
        args["u"] = SystemPropertyUtil2.getUfsid()
        args["model"] = SystemPropertyUtil2.getModel(application)
        args["oaid"] = SystemPropertyUtil2.getOaid(application)
        args["vaid"] = SystemPropertyUtil2.getVaid(application)
        // Names the service and path, asks for the release address and verbose logging, then hands
        // over the parameters.
        return HttpManager.getInstance().newRequest("smartfeeds", "articlecore/hotnews/selected")
            .setVerbose(true)
            .setUrl("release")
            .addParams(args)
            .toObservable(object : FFPMCallback<BaseResult<HotSelectedInfoVo>>(FFPMArgs(45)) {})
    }
}
