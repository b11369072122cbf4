/*
 * Builds requests to the customization models endpoint and exposes each one as an RxJava
 * Observable. One method returns the response parsed into ModelsResponse and the other returns it
 * as a raw String. Both send the parameters from getParams to the same path in the release
 * environment, with the one-hour interval and forceUpdate off.
 */
package com.vivo.mirafen.operation.mobilecustom.model

import android.app.Application
import com.vivo.mirafen.basemvvm.BaseModel
import com.vivo.hiboard.network.HttpManager
import net.sydalor.SimpleCallback
import app.log.AppLog
import io.reactivex.Observable

class CustomizationModel(application: Application) : BaseModel(application) {
    private val TAG = CustomizationModel::class.java.simpleName

    //1个小时更新
    private var mInterval = 60 * 60 * 1000L;
    /**
     * A new map is built on every call, so a caller can change it without affecting later
     * requests. modelIds holds the three ids from CustomizationBean.kt in a fixed order.
     */
    fun getParams(): MutableMap<String, Any>{
        val list = listOf(MANGO_TV_CLUB_MODEL, MANGO_TV_RINGTONE_MODEL, MANGO_TV_AI_MOEL)
        val params = HashMap<String,Any>()
        params.put("activityId","23a3dff2d1569f2d")
        params.put("device","")
        params.put("modelIds",list)
        return params
    }

    fun requestMangoData(): Observable<ModelsResponse> {

        AppLog.debugLegacy(TAG,"requestMangoData")
        return HttpManager.getInstance().request("customization", "api/mgcact/get/models/getModels")
                .env("release")
                .params(getParams())
                .interval(mInterval)
                .forceUpdate(false)
                .toObservable(object : SimpleCallback<ModelsResponse>() {})
    }

    fun requestMangoString(): Observable<String> {
        AppLog.debugLegacy(TAG, "requestMangoData")

        return HttpManager.getInstance().request("customization", "api/mgcact/get/models/getModels")
            .env("release")
            .params(getParams())
            .interval(mInterval)
            .forceUpdate(false)
            .toObservable(object : SimpleCallback<String>() {})
    }

}
