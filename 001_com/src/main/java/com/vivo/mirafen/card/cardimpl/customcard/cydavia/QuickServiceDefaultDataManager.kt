/*
 * Supplies the default quick-service entries and the launch columns for each service type. The
 * entry list is parsed lazily from the quickLife JSON string. It is then split by its enabled flag
 * into two derived lists, each built on first read from the parsed list, so parsing runs at most
 * once per instance. fillQuickServiceValues uses none of that state: it maps a numeric type to
 * fixed package, jump target and jump type values. Callers reach everything through the single
 * instance held by the companion.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import android.content.ContentValues
import android.text.TextUtils
import app.log.AppLog
import defaults.MirafenDefaultData
import org.json.JSONArray

/**
 * Process-wide singleton holding the default quick-service entries parsed once from
 * MirafenDefaultData.quickLife.
 */
class QuickServiceDefaultDataManager private constructor() {

    /**
     * Built once, on first read, under lazy's default synchronized mode. Each array element
     * becomes a new CydaViaInfo with type, cellX, cellY, enabled, recommendShow, category and
     * categoryName copied over. A missing key reads as 0 from optInt and as an empty string from
     * optString, so {"type":3} yields an entry with enabled 0 and an empty categoryName.
     */
    val defaultQSInfos: List<CydaViaInfo> by lazy {
        val list = mutableListOf<CydaViaInfo>()

        // A null or empty quickLife skips parsing entirely and yields an empty list.
        if (!TextUtils.isEmpty(MirafenDefaultData.getInstance().quickLife)) {
            try {
                val jsonArray = JSONArray(MirafenDefaultData.getInstance().quickLife)
                for (i in 0 until jsonArray.length()) {
                    // optJSONObject returns null for an element that is not an object, and the
                    // next optInt call then throws. The catch keeps the entries already added, so
                    // a bad third element leaves a two-entry list.
                    val jsonObject = jsonArray.optJSONObject(i)
                    val qsInfo = CydaViaInfo()
                    qsInfo.type = jsonObject.optInt("type")
                    val cellX = jsonObject.optInt("cellX")
                    val cellY = jsonObject.optInt("cellY")
                    val enable = jsonObject.optInt("enabled")
                    val recommend = jsonObject.optInt("recommendShow")
                    val category = jsonObject.optInt("category")
                    val categoryName = jsonObject.optString("categoryName")
                    qsInfo.cellX = cellX
                    qsInfo.cellY = cellY
                    qsInfo.enabled = enable
                    qsInfo.recommendShow = recommend
                    qsInfo.category = category
                    qsInfo.categoryName = categoryName
                    list.add(qsInfo)
                }
            } catch (e: Exception) {
                // The failure is only logged; the list built so far is still returned.
                AppLog.error("TAG_QuickServiceDefaultDataManager", "parse pre qsinfo error: ${e.message}")
            }
        }
        return@lazy list
    }

    /**
     * Keeps the parsed entries whose enabled is 0, in source order. Because a missing enabled
     * reads as 0, such entries also land here.
     */
    val defaultQSAddInfos: List<CydaViaInfo> by lazy {
        var list = mutableListOf<CydaViaInfo>()
        for (info in defaultQSInfos) {
            if (info.enabled == 0) {
                list.add(info)
            }
        }
        list
    }

    /**
     * Keeps only entries whose enabled is exactly 1. Values other than 0 and 1 appear in neither
     * filtered list.
     */
    val defaultUnaddQSInfos: List<CydaViaInfo> by lazy {
        var list = mutableListOf<CydaViaInfo>()
        for (info in defaultQSInfos) {
            if (info.enabled == 1) {
                list.add(info)
            }
        }
        list
    }

    /**
     * The holder object is initialized on its first access, so the single instance is created when
     * getInstance is first called.
     */
    private object InstanceHolder {
        val instance = QuickServiceDefaultDataManager()
    }

    companion object {
        fun getInstance() = InstanceHolder.instance

        /**
         * The same process-wide manager as getInstance(); the provider reads the default entries
         * (defaultQSInfos) and fills the service columns (fillQuickServiceValues) through it.
         */
        fun getDefaultQSAddInfos() = InstanceHolder.instance
    }

    /**
     * Writes packageName, jumpType and, for most types, jumpUrl into the caller's ContentValues,
     * choosing them by qsType; put replaces any earlier value under the same key. Types 5, 8 and 9
     * set no jumpUrl, and type 1 is the only one given jumpType 1. Any qsType not listed leaves
     * values unchanged.
     */
    fun fillQuickServiceValues(values: ContentValues, qsType: Int) {
        when (qsType) {
            0 -> {
                values.put("packageName", "com.vivo.living")
                values.put(
                    "jumpUrl",
                    "hap://app/com.vivo.living/page/Main?chanel=fyp")
                values.put("jumpType", 2)
            }
            1 -> {
                values.put("packageName", "com.vivo.wallet")
                values.put(
                    "jumpUrl",
                    "vivowallet://com.vivo.wallet/livingpayment/flowrecharge_activity?source=com.vivo.mirafen&channelId=1564492543&page=Jovi&type=2")

                values.put("jumpType", 1)
            }
            6 -> {
                values.put("packageName", "com.trio.movie.quickapp")
                values.put("jumpUrl", "/pages/home?deeplinkParams=%7B%22channelId%22%3A%22Service%22%7D")
                values.put("jumpType", 2)
            }
            2 -> {
                values.put("packageName", "com.tongcheng.quickapp")
                values.put("jumpUrl", "hap://app/com.tongcheng.quickapp/main?jumpType=single&tactics=4&selectedTabIndex=0&ptag=huoche&refid=1478629315")
                values.put("jumpType", 2)
            }
            5 -> {
                values.put("packageName", "com.fcbox.express")
                values.put("jumpType", 2)
            }
            4 -> {
                values.put("packageName", "com.vivo.shop")
                values.put("jumpUrl", "hap://app/com.vivo.shop/pages/home?channel=fypshfw")
                values.put("jumpType", 2)
            }
            11 -> {
                values.put("packageName", "com.meituan.waimai.quickapp")
                values.put("jumpUrl", "hap://app/com.meituan.waimai.quickapp/Home?brand=vivofyp01")
                values.put("jumpType", 2)
            }
            9 -> {
                values.put("packageName", "com.cainiao.guoguoquickapp")
                values.put("jumpType", 2)
            }
            3 -> {
                values.put("packageName", "com.baidumapyongche.quick")
                values.put("jumpUrl", "hap://app/com.baidumapyongche.quick/Yongche/Home?hapSrc=com.vivo.fastlife.quickapp.yongche&showActivityDialog=true")
                values.put("jumpType", 2)
            }
            8 -> {
                values.put("packageName", "com.sanmaoyou.quickapp")
                values.put("jumpType", 2)
            }
            10 -> {
                values.put("packageName", "com.city.service")
                values.put("jumpUrl", "hap://app/com.city.service/pages/home?src=hb")
                values.put("jumpType", 2)
            }
        }
    }
}
