/*
 * Turns one card payload JSON into a bean and decides whether the card may be shown. The secondary
 * constructor copies the payload fields and, as a side effect, stores the freeze strategy through
 * OperationManager. checkValid first requires both protocols, a card id and an engine version that
 * is set and not above 2. It then defers to checkJumpSupport, which either compares the installed
 * version of a target package or checks that every distinct deep-link jump in the data protocol
 * resolves to an intent. getExposedMap flattens the data protocol's report pairs for exposure
 * reporting.
 */
package com.vivo.mirafen.operation.opype.universal.model

import android.net.Uri
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import org.json.JSONObject

class UniversalBean : InnerBaseBean {
    var universalCardId = -1 // 卡片ID
    var layoutProtocol: JSONObject? = null // 卡片样式协议
    var dataProtocol: JSONObject? = null // 卡片数据协议
    var novelFreezeStrategy = 14
    var icon: String? = null
    var title: String? = null

    private var engineVersion = -1 // 引擎版本

    var minVersionCode = 0 // 所要拉起的三方的最低 jumpVersionCode
    var packageName:String? = null // 所要拉起的 packageName

    constructor() : super()

    /**
     * With a null payload only templateName is set and every other field keeps its default;
     * optString yields an empty string, not null, for a missing icon, title or packageName.
     */
    constructor(templateName: String?, jsonObject: JSONObject?) : this() {
        this.templateName = templateName
        jsonObject?.let {
            universalCardId = it.optInt("cardId", -1)
            operationId = it.optInt("operationId", 0)
            layoutProtocol = it.optJSONObject("layoutProtocol")
            dataProtocol = it.optJSONObject("dataProtocol")
            novelFreezeStrategy = it.optInt("novelFreezeStrategy", 14)
            OperationManager.saveNovelFreezePeriod(novelFreezeStrategy)
            engineVersion = it.optInt("engineVersion", -1)
            icon = it.optString("icon")
            title = it.optString("title")
            minVersionCode = it.optInt("minVersionCode", 0)
            packageName = it.optString("packageName")
        }
    }

    /**
     * A positive minVersionCode with a non-blank package name decides the result on its own; only
     * otherwise are the jump links inspected, and a missing data protocol or an absent or empty
     * updateCommonValues counts as supported.
     */
    private fun checkJumpSupport(): Boolean {
        if (minVersionCode > 0 && !packageName.isNullOrBlank()) { // 优先判断 minVersionCode 和 packageName
            val currentVersion = BaseUtils.getPackageVersionCode(BaseModuleApplication.getApplication(), packageName)
            AppLog.debugLegacy(TAG, "checkJumpSupport  currentVersion:$currentVersion  minVersionCode:$minVersionCode")
            return currentVersion >= minVersionCode
        }

        val dataProtocol = dataProtocol
        if (dataProtocol == null) {
            return true
        }
        val updateCommonValues = dataProtocol.optJSONArray("updateCommonValues")
        if (updateCommonValues == null || updateCommonValues.length() == 0) {
            return true
        }
        // 忽略url后的参数，协议去重
        val commonValueSet = HashSet<String>()
        for (i in 0 until updateCommonValues.length()) {
            val commonValue = updateCommonValues.optJSONObject(i)
            val clickJump = commonValue?.optString("click_jump")
            if (!clickJump.isNullOrBlank() && clickJump.contains("DP")) {
                val split = clickJump.split("|")
                if (split.size < 2) {
                    return false
                }
                val clickJumpProtocol = clickJump.substring(split[0].length + 1)
                val builder = Uri.parse(clickJumpProtocol).buildUpon()
                builder.clearQuery()
                commonValueSet.add(builder.build().toString())
            }
        }
        // The set holds each link once, so repeated links are resolved once, and any single
        // unresolvable link makes the card invalid.
        val resolveIterator = commonValueSet.iterator()
        while (resolveIterator.hasNext()) {
            val next = resolveIterator.next()
            if (!BaseUtils.isIntentResolvable(next, null, BaseModuleApplication.getApplication())) {
                return false
            }
        }
        return true
    }

    override fun checkValid(): Boolean {
        // 基础样式协议和卡片ID检查
        if (layoutProtocol == null || dataProtocol == null || universalCardId == -1 || engineVersion == -1 || engineVersion > 2) {
            return false
        }
        if (!checkJumpSupport()) {
            return false
        }
        return true
    }


    /**
     * Entries with an empty key or value are skipped, a repeated reportKey keeps its last value,
     * and a missing data protocol or report array gives an empty map.
     */
    fun getExposedMap(): HashMap<String, String> {
        val exposedMap = HashMap<String, String>()
        val dataProtocol = dataProtocol
        if (dataProtocol != null) {
            val reportDataArrays = dataProtocol.optJSONArray("exposedReportData")
            if (reportDataArrays == null || reportDataArrays.length() == 0) {
                return exposedMap
            }
            for (i in 0 until reportDataArrays.length()) {
                val reportObject = reportDataArrays.optJSONObject(i)
                val key = reportObject?.optString("reportKey")
                val value = reportObject?.optString("reportValue")
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    exposedMap[key!!] = value!!
                }
            }
        }
        return exposedMap
    }

    override fun toString(): String {
        return "templateName: $templateName, operationId = $operationId  universalCardId = $universalCardId"
    }

    companion object {
        private const val TAG = "UniversalBean"
    }
}
