/*
 * Holds the fields of one ad record parsed from a JSON string, and keeps the raw text alongside
 * the extracted values.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils

import com.vivo.mirafen.basemvvm.BaseBean
import org.json.JSONException
import org.json.JSONObject

data class QSSSPAdInfo(
    var dspId: String? = null,
    var packageName: String? = null,
    var positionId: String? = null,
    var token: String? = null,
    var adUuid: String? = null,
    var resourceJSONStr: String? = null
) : BaseBean() {

    companion object {
        /**
         * 将原始数据解析为实体类
         */
        @Throws(JSONException::class)
        fun parseFromJson(jsonStr: String): QSSSPAdInfo {
            // Malformed JSON throws JSONException here, before any field is set. Missing keys are
            // not errors, since optString returns an empty string for them.
            val jsonObject = JSONObject(jsonStr)
            val result = QSSSPAdInfo()
            // 原始json
            result.resourceJSONStr = jsonStr
            result.dspId = jsonObject.optString("dspId")
            result.positionId = jsonObject.optString("positionId")
            // 应用信息
            val appInfo = jsonObject.optJSONObject("appInfo")
            // packageName stays null when appInfo is absent, unlike the other parsed fields.
            result.packageName = appInfo?.optString("appPackage")
            // 广告token
            result.token = jsonObject.optString("token")
            // 广告uuid
            result.adUuid = jsonObject.optString("adUuid")
            return result
        }
    }
}
