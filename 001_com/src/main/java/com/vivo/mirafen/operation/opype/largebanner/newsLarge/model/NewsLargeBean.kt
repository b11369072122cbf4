/*
 * Turns a JSON operation payload into a list of large-banner news items. The JSON constructor sets
 * the inherited templateName and operationId. It passes the freeze-strategy value to
 * OperationManager before reading any items. Each array entry becomes a NewsLargeItemBean and is
 * kept only if its own checkValid passes. The bean as a whole counts as valid only when at least
 * three items remain.
 */
package com.vivo.mirafen.operation.opype.largebanner.newsLarge.model

import app.log.AppLog
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import org.json.JSONObject

class NewsLargeBean: InnerBaseBean {

    companion object{
        const val TAG = "NewsLargeBean"
    }
    val newsLargeItemList: MutableList<NewsLargeItemBean> = ArrayList()

    constructor()

    /**
     * A null object sets nothing, so the list stays empty and checkValid fails. A missing
     * "hotNewsFreezeStrategy" key still saves 0, because optInt returns 0 for it.
     */
    constructor(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            templateName = jsonObject.optString("templateName")
            operationId = jsonObject.optInt("operationId")
            //热点freeze策略字段设置
            OperationManager.saveNewsLargeFreezePeriod(jsonObject.optInt("hotNewsFreezeStrategy"))
            val hotNewsBanner = jsonObject.optJSONObject("hotNewsBanner")
            var listArray = hotNewsBanner?.optJSONArray("data")
            // A missing hotNewsBanner or data key ends here with an empty list, after the freeze
            // period is already saved.
            if (listArray == null) {
                AppLog.d(TAG, "constructor. listArray is null")
                return
            }
            for (x in 0 until listArray.length()) {
                // Entries that are not JSON objects give null from optJSONObject and are skipped.
                listArray.optJSONObject(x)?.let {
                    val newsLargeItemBean = NewsLargeItemBean(it)

                    if (newsLargeItemBean.checkValid()) {
                        newsLargeItemList.add(newsLargeItemBean)
                    }
                }
            }
        }
    }

    override fun checkValid(): Boolean {
        // For example, five entries of which three fail the item check leave two items, so this
        // returns false.
        return newsLargeItemList.size >= 3
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as NewsLargeBean

        // List equality compares items in order using NewsLargeItemBean.equals, so the same items
        // in a different order are unequal.
        if (newsLargeItemList != other.newsLargeItemList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + newsLargeItemList.hashCode()
        return result
    }

    override fun toString(): String {
        return "NewsLargeBean(newsLargeItemList=$newsLargeItemList)"
    }


}
