/*
 * Parses an operation JSON payload into a banner model with topic fields and a list of app items,
 * then marks each item as installed or not and preloads images. The secondary constructor does all
 * the parsing: it reads the shared base fields, stores the freeze strategy through
 * OperationManager, fills the topic fields from appStoreBanner, keeps only items whose own
 * checkValid passes, and finally calls processShowList. checkValid is then used to decide whether
 * the parsed bean is usable.
 */
package com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.model

import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.utils.OperationUtils
import org.json.JSONObject

class BelnoNexLargeBean() : InnerBaseBean() {
    /**
     * Holds only items that passed their own checkValid, in JSON order; the first four are the
     * ones whose icons get preloaded.
     */
    var belnoNexLargeItemList: MutableList<BelnoNexLargeItemBean> = mutableListOf()
    /**
     * Stays -1 only when appStoreBanner is missing; when it is present, optLong gives 0 for an
     * absent topicId.
     */
    var topicId = -1L
    var topicName = ""
    var topicPic = ""
    var iconBackgroundColor = ""
    var link = ""
    var topicBigPic = ""
    var bigBackgroundColor = ""

    constructor(jsonObject: JSONObject?) : this() {
        jsonObject?.let {
            templateName = it.optString("templateName")
            operationId = it.optInt("operationId")
            val freezeStrategy = it.optInt("appStoreFreezeStrategy")
            // Stored before any validation, so the period is saved even if the bean later fails
            // checkValid.
            OperationManager.saveBelnoNexLargeFreezePeriod(freezeStrategy)

            val topBeanObj = it.optJSONObject("appStoreBanner")
            topBeanObj?.let { topBean ->
                topicId = topBean.optLong("topicId")
                topicName = topBean.optString("topicName")
                topicPic = topBean.optString("topicPic")
                iconBackgroundColor = topBean.optString("iconBackgroundColor")
                link = topBean.optString("link")
                topicBigPic = topBean.optString("topicBigPic")
                bigBackgroundColor = topBean.optString("bigBackgroundColor")
            }

            val listArray = topBeanObj?.optJSONArray("apps")
            if (listArray == null) {
                AppLog.info("NewsLargeBean", "constructor. listArray is null")
                // Returning here skips processShowList, so no install state is set and no images
                // are preloaded when apps is absent or appStoreBanner itself is missing.
                return
            }
            for (i in 0 until listArray.length()) {
                // optJSONObject returns null for entries that are not objects, and those entries
                // are skipped rather than failing the parse.
                val itemObject: JSONObject? = listArray.optJSONObject(i)
                if (itemObject != null) {
                    val item = BelnoNexLargeItemBean(itemObject)
                    if (item.checkValid()) {
                        belnoNexLargeItemList.add(item)
                    }
                }
            }

            processShowList()
        }
    }

    private fun processShowList() {
        for (item in belnoNexLargeItemList) {
            val application = BaseModuleApplication.getApplication()
            // Install state is recorded at parse time and reflects the device as it was when the
            // bean was built.
            val isInstalled = BaseUtils.isAppInstalled(application, item.packageName)
            if (isInstalled) {
                item.isInstalled = true
                AppLog.debugLegacy(TAG, "processShowList install:${item.titleZh}")
            } else {
                item.isInstalled = false
                AppLog.debugLegacy(TAG, "processShowList uninstall:${item.titleZh}")
            }
        }

        OperationUtils.preloadImageRgb565(topicBigPic)
        // Icons are preloaded only when at least four items survived; with three, only the big
        // topic picture is preloaded, and items past the fourth are not preloaded here.
        if (belnoNexLargeItemList.size >= 4) {
            OperationUtils.preloadImageRgb565(belnoNexLargeItemList[0].iconUrl)
            OperationUtils.preloadImageRgb565(belnoNexLargeItemList[1].iconUrl)
            OperationUtils.preloadImageRgb565(belnoNexLargeItemList[2].iconUrl)
            OperationUtils.preloadImageRgb565(belnoNexLargeItemList[3].iconUrl)

        }
    }

    override fun checkValid(): Boolean {
        if (topicName.isBlank() || topicBigPic.isBlank() || bigBackgroundColor.isBlank() || link.isBlank()) {
            return false
        }
        // Example: six apps in the JSON with three failing their own check leave three items, so
        // the bean is rejected.
        if (belnoNexLargeItemList.size < 4) {
            return false
        }
        return super.checkValid()
    }

    /**
     * Equality compares the superclass state and the item list only; topic fields such as
     * topicName or link take no part, and hashCode combines the same two parts.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as BelnoNexLargeBean

        if (belnoNexLargeItemList != other.belnoNexLargeItemList) return false

        return true
    }

    override fun hashCode(): Int {
        return super.hashCode() + belnoNexLargeItemList.hashCode()
    }

    override fun toString(): String {
        return "BelnoNexLargeBean(belnoNexLargeItemList=$belnoNexLargeItemList, topicId='$topicId', topicName='$topicName', topicPic='$topicPic', iconBackgroundColor='$iconBackgroundColor', link='$link', templateName=$templateName)"
    }

    companion object {
        const val TAG =  "BelnoNexLargeBean"
    }
}
