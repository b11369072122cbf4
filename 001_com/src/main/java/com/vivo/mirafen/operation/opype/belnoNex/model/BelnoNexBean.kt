package com.vivo.mirafen.operation.opype.belnoNex.model

import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.operation.bean.InnerBaseBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hot-app (CPD) banner: the full app list from the server, the part of it that is shown
 * (showItemList, at most showCount apps), the style config and the dynamic-icon control.
 */
class BelnoNexBean() : InnerBaseBean() {
    var belnoNexItemList: MutableList<BelnoNexItemBean> = mutableListOf()
    var showItemList: MutableList<BelnoNexItemBean> = mutableListOf()

    /**
     * Number of apps the banner shows; 0 when the payload does not say.
     */
    var showCount: Int = 0
    var cpdConfigBean: CpdConfigBean = CpdConfigBean(null)
    var cpdControlBean: CpdControlBean? = null

    /**
     * Slot in showItemList whose icon may animate, and how: 0 plays the GIF, 1 the scan.
     */
    var dynamicIconIndex: Int = 0
    var dynamicIconType: Int = -1

    /**
     * One entry per parsed app, "packageName|cpdps", in server order.
     */
    var cpdReportList: MutableList<String> = mutableListOf()

    constructor(templateName: String?, jsonObject: JSONObject?) : this() {
        this.templateName = templateName
        jsonObject ?: return
        operationId = jsonObject.optInt("operationId")
        showCount = jsonObject.optInt("showCount")
        cpdConfigBean = CpdConfigBean(jsonObject.optJSONObject("cpdConfig"))
        jsonObject.optJSONObject("cpdControl")?.let {
            cpdControlBean = CpdControlBean(it)
            dynamicIconIndex = it.optInt("dynamicIconIndex", 0)
            dynamicIconType = it.optInt("dynamicIconType", -1)
        }
        val listArray = jsonObject.optJSONArray("apps")
        if (listArray == null) {
            AppLog.info(TAG, "constructor. listArray is null")
            return
        }
        for (i in 0 until listArray.length()) {
            val itemObject = listArray.optJSONObject(i) ?: continue
            try {
                val item = BelnoNexItemBean(itemObject)
                belnoNexItemList.add(item)
                cpdReportList.add("${item.packageName}|${item.cpdps}")
            } catch (e: Exception) {
                // BelnoNexItemBean throws when "third_param" is missing; such an item is skipped.
                AppLog.error(TAG, "constructor. item $i invalid: $e")
            }
        }
        processShowList()
    }

    /**
     * Marks each app installed or not and takes the first showCount apps (all of them when
     * showCount is 0) as the shown list. The dynamic-icon slot falls back to 0 when it lies
     * outside that list.
     */
    private fun processShowList() {
        val application = BaseModuleApplication.getApplication()
        for (item in belnoNexItemList) {
            item.isInstalled = BaseUtils.isAppInstalled(application, item.packageName)
        }
        val count = if (showCount > 0) minOf(showCount, belnoNexItemList.size) else belnoNexItemList.size
        showItemList = belnoNexItemList.subList(0, count).toMutableList()
        if (dynamicIconIndex !in showItemList.indices) {
            dynamicIconIndex = 0
        }
    }

    /**
     * The app list for the filter report: a JSON array with package, cpdps and the filter reason
     * of every parsed app.
     */
    fun getCardFilterReportCpdList(reason: String): String {
        val array = JSONArray()
        for (item in belnoNexItemList) {
            val obj = JSONObject()
            obj.put("app_pkg", item.packageName)
            obj.put("cpdps", item.cpdps)
            obj.put("reason", reason)
            array.put(obj)
        }
        return array.toString()
    }

    /**
     * Needs at least two apps to show, which every template requires.
     */
    override fun checkValid(): Boolean {
        if (showItemList.size < 2) {
            AppLog.d(TAG, "checkValid, showItemList.size: ${showItemList.size}")
            return false
        }
        return super.checkValid()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as BelnoNexBean
        return belnoNexItemList == other.belnoNexItemList
    }

    override fun hashCode(): Int {
        return super.hashCode() + belnoNexItemList.hashCode()
    }

    override fun toString(): String {
        return "BelnoNexBean(templateName=$templateName, operationId=$operationId, showCount=$showCount, belnoNexItemList=$belnoNexItemList)"
    }

    /**
     * Layout config; showStyle picks the template (0 is the material one).
     */
    class CpdConfigBean(jsonObject: JSONObject?) {
        var showStyle: Int = jsonObject?.optInt("showStyle", 1) ?: 1
    }

    /**
     * How often the dynamic icon may play: at most dynamicCount times per dynamicInterval.
     */
    class CpdControlBean(jsonObject: JSONObject?) {
        var dynamicCount: Int = jsonObject?.optInt("dynamicCount") ?: 0
        var dynamicInterval: Int = jsonObject?.optInt("dynamicInterval") ?: 0
    }

    companion object {
        const val TAG = "BelnoNexBean"
    }
}
