/*
 * Holds one content item of an operation ad, built from JSON by the second constructor. Strings
 * come from optString, so a missing key gives an empty string rather than null. defaultBg is read
 * from the imgUrl key, and blur image urls are gathered by convertBlurImgArray from the
 * bulrImgUrl_7X array.
 */
package com.vivo.mirafen.operation.opype.operationAd.model

import app.log.AppLog
import com.vivo.mirafen.basemvvm.BaseBean

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OperationAdItemBean : BaseBean {
    var mainTitle: String? = null
    var subTitle: String? = null
    var url: String? = null //跳转链接
    var defaultBg: String? = null //默认图
    var newsInfo: OpAdNewsInfo? = null
    var jumpType = 0
    var versionCode: String? = null
    var packageName: String? = null

    var bulrImgUrl: MutableList<String>? = null

    var standbyH5: String? = null
    var standbyRpkLink: String? = null
    var standbyRpkPackage: String? = null
    var clickMonitorUrl: String? = null

    constructor() : super()
    constructor(jsonObject: JSONObject) : this() {
        mainTitle = jsonObject.optString("mainTitle")
        subTitle = jsonObject.optString("subTitle")
        url = jsonObject.optString("url")
        defaultBg = jsonObject.optString("imgUrl")
        // newsInfo stays null when the newsInfo key is absent or does not hold an object.
        newsInfo =
            if (jsonObject.optJSONObject("newsInfo") != null) OpAdNewsInfo(jsonObject.optJSONObject("newsInfo")) else null
        jumpType = jsonObject.optInt("jumpType")
        versionCode = jsonObject.optString("versionCode")
        packageName = jsonObject.optString("packageName")
        convertBlurImgArray(jsonObject.optJSONArray("bulrImgUrl_7X"))
        standbyH5 = jsonObject.optString("standbyH5")
        standbyRpkLink = jsonObject.optString("standbyRpkLink")
        standbyRpkPackage = jsonObject.optString("standbyRpkPackage")
        clickMonitorUrl = jsonObject.optString("clickMonitorUrl")
    }

    private fun convertBlurImgArray(array: JSONArray?): MutableList<String>? {
        // A fresh list is assigned even for a null array, so bulrImgUrl is never null after the
        // JSON constructor, unlike buttonArray in OperationAdBean.
        bulrImgUrl = ArrayList()
        var i = 0
        while (array != null && i < array.length()) {
            try {
                val jo = array.getJSONObject(i)
                // Takes each element's url field. An element that is not an object throws, is
                // logged and skipped, so an array of two objects and one number yields two urls.
                val s = jo.optString("url")
                bulrImgUrl!!.add(s)
            } catch (e: JSONException) {
                AppLog.debugLegacyWithThrowable(TAG, "convertBlurImgArray exception ", e)
            }
            i++
        }
        return bulrImgUrl
    }

    companion object {
        const val TAG = "OperationAdItemBean"
    }
}
