package com.vivo.mirafen.operation.opype.sspBelnoNex.model

import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import org.json.JSONObject

/**
 * SSP hot-app banner: the app list, the material switch and the dynamic-icon control. Built from
 * a template10 item, or by fromJson from the adInfos of a comprehensive (bidding) banner.
 */
class SspBelnoNexBean() : InnerBaseBean() {
    var belnoNexItemList: MutableList<SspBelnoNexItemBean> = mutableListOf()

    /**
     * True for a bidding banner that lists several SSP apps (the four-slot bidding layout).
     */
    var isBiddingSSPListAd: Boolean = false
    var materialEnabled: Boolean = false
    var sspControlBean: BelnoNexBean.CpdControlBean? = null

    /**
     * Slot whose icon may animate, and how: 0 plays the GIF, 1 the scan.
     */
    var dynamicIconIndex: Int = 0
    var dynamicIconType: Int = -1

    constructor(templateName: String?, jsonObject: JSONObject?) : this() {
        this.templateName = templateName
        jsonObject ?: return
        operationId = jsonObject.optInt("operationId")
        materialEnabled = jsonObject.optBoolean("materialEnabled")
        parseControl(jsonObject.optJSONObject("cpdControl"))
        val listArray = jsonObject.optJSONArray("apps")
        if (listArray == null) {
            AppLog.info(TAG, "constructor. listArray is null")
            return
        }
        for (i in 0 until listArray.length()) {
            listArray.optJSONObject(i)?.let { belnoNexItemList.add(SspBelnoNexItemBean(it)) }
        }
        processShowList()
    }

    private fun parseControl(control: JSONObject?) {
        control ?: return
        sspControlBean = BelnoNexBean.CpdControlBean(control)
        dynamicIconIndex = control.optInt("dynamicIconIndex", 0)
        dynamicIconType = control.optInt("dynamicIconType", -1)
    }

    /**
     * Marks each app installed or not; the dynamic-icon slot falls back to 0 when it lies outside
     * the list.
     */
    private fun processShowList() {
        val application = BaseModuleApplication.getApplication()
        for (item in belnoNexItemList) {
            item.isInstalled = BaseUtils.isAppInstalled(application, item.packageName)
        }
        if (dynamicIconIndex !in belnoNexItemList.indices) {
            dynamicIconIndex = 0
        }
    }

    /**
     * Needs at least one app with a package name.
     */
    override fun checkValid(): Boolean {
        if (belnoNexItemList.isEmpty() || belnoNexItemList.any { it.packageName.isBlank() }) {
            AppLog.d(TAG, "checkValid, belnoNexItemList: ${belnoNexItemList.size}")
            return false
        }
        return super.checkValid()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as SspBelnoNexBean
        return belnoNexItemList == other.belnoNexItemList && isBiddingSSPListAd == other.isBiddingSSPListAd
    }

    override fun hashCode(): Int {
        return super.hashCode() + belnoNexItemList.hashCode()
    }

    override fun toString(): String {
        return "SspBelnoNexBean(templateName=$templateName, operationId=$operationId, isBiddingSSPListAd=$isBiddingSSPListAd, belnoNexItemList=$belnoNexItemList)"
    }

    companion object {
        const val TAG = "SspBelnoNexBean"

        /**
         * Builds the bean from a comprehensive banner: every entry of "adInfos" becomes one app
         * (only the first when isSingle), and a multi-app banner is marked as a bidding list.
         */
        @JvmStatic
        fun fromJson(templateName: String, comprehensiveAdBanner: JSONObject?, isSingle: Boolean, operationId: Int): SspBelnoNexBean {
            val bean = SspBelnoNexBean()
            bean.templateName = templateName
            bean.operationId = operationId
            bean.isBiddingSSPListAd = !isSingle
            comprehensiveAdBanner ?: return bean
            bean.materialEnabled = comprehensiveAdBanner.optBoolean("materialEnabled")
            bean.parseControl(comprehensiveAdBanner.optJSONObject("cpdControl"))
            val adInfos = comprehensiveAdBanner.optJSONArray("adInfos") ?: return bean
            val count = if (isSingle) minOf(1, adInfos.length()) else adInfos.length()
            for (i in 0 until count) {
                adInfos.optJSONObject(i)?.let {
                    val item = SspBelnoNexItemBean()
                    item.parseAdInfo(it)
                    bean.belnoNexItemList.add(item)
                }
            }
            bean.processShowList()
            return bean
        }
    }
}
