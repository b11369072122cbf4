/*
 * Builds a card model from an operation JSON payload that holds one top item and a list of bottom
 * items, all parsed into CpdBelnoNexItemBean. The init block does the parsing and keeps only valid
 * bottom items, and checkValid then requires a valid top item and at least four bottom items.
 */
package com.vivo.mirafen.operation.opype.largebanner.cpdBelnoNexLarge.model

import app.log.AppLog
import com.vivo.mirafen.operation.bean.InnerBaseBean
import org.json.JSONObject
import belnonex.CpdBelnoNexItemBean

class CpdBelnoNexLargeBean(jsonObject: JSONObject?) : InnerBaseBean() {

    var mTopItemData: CpdBelnoNexItemBean? = null
    var mBottomItemDataList: MutableList<CpdBelnoNexItemBean> = mutableListOf()
    /**
     * Copied from the top item's backgroundRgb; stays empty when topData is absent.
     */
    var mBottomGroundRgb = ""
    init {
        if (jsonObject != null) {
            // Defaults to -1 when operationId is missing.
            operationId = jsonObject.optInt("operationId", -1)
            templateName = jsonObject.optString("templateName")
            val cpdBigCardData = jsonObject.optJSONObject(KEY_CARD_DATA)
            if (cpdBigCardData != null) {
                val topData = cpdBigCardData.optJSONObject(KEY_TOP_DATA)
                val bottomData = cpdBigCardData.optJSONArray(KEY_BOTTOM_DATA)
                if (topData != null) {
                    val mTopData =  CpdBelnoNexItemBean(topData)
                    mTopItemData = mTopData
                    mBottomGroundRgb = mTopData.backgroundRgb
                }
                // The four-entry minimum is checked on the raw array before filtering, so five
                // entries with two invalid leave three items, and checkValid later rejects the
                // card.
                if (bottomData != null && bottomData.length() >= 4) {
                    for (index in 0 until bottomData.length()) {
                        // getJSONObject throws JSONException for an entry that is not an object,
                        // so every bottomData entry must be an object.
                        val mBottomItemData = CpdBelnoNexItemBean(bottomData.getJSONObject(index))
                        if (mBottomItemData.isValid()) {
                            mBottomItemDataList.add(mBottomItemData)
                        }
                    }
                }
            }
        }

    }

    /**
     * Logging is guarded by AppLog.logEnabled, so the reason for a rejection shows only when
     * logging is on.
     */
    override fun checkValid(): Boolean {
        if (mTopItemData == null) {
            if (AppLog.logEnabled) {
                AppLog.d(TAG, "checkValid, topItemData is null")
            }
            return false
        }
        if (mTopItemData != null && !mTopItemData!!.isValid()) {
            if (AppLog.logEnabled) {
                AppLog.d(TAG, "checkValid, topItemData is invalid")
            }
            return false
        }
        if (mBottomItemDataList.size < 4) {
            if (AppLog.logEnabled) {
                AppLog.d(TAG, "checkValid, bottomItemDataList.size: ${mBottomItemDataList.size}")
            }
            return false
        }
        return true
    }

    override fun toString(): String {
        return "CpdBelnoNexLargeBean(mTopItemData=$mTopItemData, mBottomItemDataList=$mBottomItemDataList)"
    }


    companion object {
        const val TAG = "CpdBelnoNexLargeBean"
        private const val KEY_CARD_DATA = "cpdBigCardData"
        private const val KEY_TOP_DATA = "topData"
        private const val KEY_BOTTOM_DATA = "bottomData"
    }
}
