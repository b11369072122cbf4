/*
 * Turns one JSON item into a flat model that mixes display fields with ad tracking data. The
 * secondary constructor reads the top-level keys and the classify tags, then passes "adInfo" and
 * "bottomButtonRgb" to parseAdInfo. A missing key leaves the field at the default declared below,
 * because the org.json opt getters fall back instead of throwing. parseAdInfo is public, so it can
 * also fill an instance built with the no-arg constructor. It reads the application context to
 * check whether the package is installed.
 */
package com.vivo.mirafen.operation.opype.sspBelnoNex.model

import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemvvm.BaseBean
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import org.json.JSONObject

class SspBelnoNexItemBean : BaseBean {

    constructor(): super() {

    }

    constructor(jsonObject: JSONObject): this() {
        auroraAward = jsonObject.optBoolean("auroraAward")
        dynamicIcon = jsonObject.optString("dynamicIcon")
        rankContent  = jsonObject.optString("rankContent")
        var transData = jsonObject.optJSONObject("transData")
        // adxStParam stays null when "transData" is absent, but becomes "" when "transData" exists
        // without the key.
        if (transData != null) {
            adxStParam = transData.optString("adxStParam")
        }
        val classifyJsonArray = jsonObject.optJSONArray("classifyList")
        if (classifyJsonArray != null && classifyJsonArray.length() > 0) {
            var length = classifyJsonArray.length()
            var index = 0
            while (index < length) {
                // Each element is read as a string and parsed again as an object, and elements
                // that fail are logged and dropped. For example, ["{\"tag\":\"a\"}", 5] gives
                // ["a"], because JSONObject("5") throws.
                val json = classifyJsonArray.optString(index)
                val item = try {
                    JSONObject(json)
                } catch (e: Exception) {
                    AppLog.d("BelnoNexItemBean", "classify error")
                    null
                }
                item?.let {
                    classifyList.add(it.optString("tag"))
                }
                index++
            }
        }
        // 广告部分
        val adInfoJSONObject = jsonObject.optJSONObject("adInfo")
        // 底部背景色
        val bottomButtonRgb = jsonObject.optString("bottomButtonRgb");
        // buttonColor only takes bottomButtonRgb inside the appInfo branch, so without "appInfo"
        // the colour stays "".
        parseAdInfo(adInfoJSONObject, bottomButtonRgb)
    }

    /**
     * A null adInfo leaves every ad field as it was. "materials", "appInfo" and "deepLink" are
     * each optional and are applied independently of one another.
     */
    fun parseAdInfo(adInfoJSONObject: JSONObject?, bottomButtonRgb: String = "") {
        // 广告事件部分
        adInfoJSONObject?.let {
            adUUID = it.optString("adUuid")
            adToken = it.optString("token")
            adPstUUID = it.optString("positionId")
            dldStyle = it.optInt("dldStyle")
            // 上报数据
            monitorUrls = ArrayList()
            it.optJSONArray("monitorUrls")?.let { array ->
                (0..array.length()).forEach { index ->
                    val monitor = array.optJSONObject(index)
                    monitor?.let {
                        monitorUrls?.add(MonitorUrl(it))
                    }
                }
            }
        }
        // logo部分
        val materials = adInfoJSONObject?.optJSONObject("materials")
        materials?.let {
            adMUuid = it.optString("uuid")
            iconImage = it.optString("fileUrl")
            standardDimensions = it.optString("standardDimensions")
        }

        val appInfo = adInfoJSONObject?.optJSONObject("appInfo")
        appInfo?.let {
            appId = it.optInt("id")
            cnName = it.optString("name")
            packageName = it.optString("appPackage")
            // Installation state is captured once during parsing and is not refreshed by this
            // class.
            isInstalled = BaseUtils.isAppInstalled(BaseModuleApplication.getApplication(), packageName)
            appRemark = it.optString("promoteSlogan")
            icon = it.optString("iconUrl")
            storeDownload = it.optLong("downloadCount")
            versionCode = it.optInt("versionCode")
            versionName = it.optString("versionName")
            score = it.optDouble("score")
            val encryptParamRaw = it.optString("encryptParam")
            // The result is a string shaped like {"encrypt_param":{...}}. If the raw value is not
            // valid JSON, encryptParam keeps its previous value, which is null by default.
            if (encryptParamRaw.isNotEmpty()) {
                try {
                    val jsonObject = JSONObject(encryptParamRaw)
                    encryptParam = JSONObject()
                        .put("encrypt_param", jsonObject).toString()
                } catch (e: Exception) {
                    AppLog.d(TAG, "encryptParam error")
                }
            }
            // Unlike encryptParam, this raw value is wrapped as a plain string and is set even
            // when empty, giving {"third_st_param":""}.
            val thirdStParamRaw = it.optString("thirdStParam")
            thirdStParam = JSONObject()
                .put("third_st_param", thirdStParamRaw).toString()
            // 底部样式背景色
            buttonColor = bottomButtonRgb
        }
        val deepLink = adInfoJSONObject?.optJSONObject("deepLink")
        deepLink?.let {
            deeplink = it.optString("url")
        }
    }

    private val TAG = "SspBelnoNexItemBean"
    var appId = 0
    var packageName = ""
    var cnName = ""
    var appRemark = ""
    var versionName = ""
    /**
     * Stays null until appInfo is parsed. After that optLong gives 0 when "downloadCount" is
     * missing.
     */
    var storeDownload: Long? = null
    var versionCode = 0
    var icon = ""
    var iconImage = ""
    var deeplink: String? = ""
    var classifyList: MutableList<String> = ArrayList()
    var adUUID: String? = ""
    var adToken: String? = ""
    var adPstUUID: String? = ""
    var adMUuid: String? = ""
    var monitorUrls: MutableList<MonitorUrl>? = null
    var dldStyle: Int? = null
    var standardDimensions: String = ""
    var auroraAward: Boolean = false
    var dynamicIcon: String? = null  // 动态图标的地址
    var rankContent: String? = null // 排名信息
    var buttonColor: String = "" // 按钮颜色
    var adxStParam: String? = null
    var encryptParam: String? = null
    var thirdStParam: String? = null
    /**
     * labelType, label and showClassify are never written by the parsing code here.
     */
    var labelType: Int = -1
    var isInstalled: Boolean = false
    var score : Double?= null
    var label : String?= null
    var showClassify = false

    /**
     * Prints only identity and version fields and leaves out tokens and tracking data.
     */
    override fun toString(): String {
        return "SspBelnoNexItemBean(appId=$appId, packageName='$packageName', cnName='$cnName', appRemark='$appRemark', versionName='$versionName', versionCode=$versionCode, icon='$icon')"
    }


    /**
     * Holds one reporting entry from "monitorUrls", with a type code such as TYPE_CLICK = 3 and a
     * level code. Missing keys give 0, which matches none of the constants.
     */
    class MonitorUrl : BaseBean {
        companion object {
            const val TYPE_LOAD = 1
            const val TYPE_SHOW = 2
            const val TYPE_CLICK = 3
            const val TYPE_DEEP_LINK = 21

            const val LEVEL_VIVO = 1
            const val LEVEL_OTHER = 2
            const val LEVEL_NEW_VIVO = 3 // 新的vivo的定义
            const val LEVEL_NEW_OTHER = 4 // 新的third的定义
        }
        var type: Int = 0
        var level: Int = 0
        var url: String = ""

        constructor(jsonObject: JSONObject) : super() {
            type = jsonObject.optInt("type")
            level = jsonObject.optInt("level")
            url = jsonObject.optString("url")

        }
    }
}
