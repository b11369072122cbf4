/*
 * Tracks response data for one Copilot widget. cacheWidgetInfo stores incoming WidgetInfo objects
 * by responseId. selectWidgetInfo then takes one out of the cache as the selection, and
 * buildWidgetInfo turns that selection into a new 2*2 WidgetInfo carrying this widget's id and
 * priority. isSameResponse reports whether the selection belongs to the current response id.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot

import android.text.TextUtils
import app.log.AppLog
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.assistant.vcorewdsdk.entity.WidgetInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Copilot卡片状态类，按responseId缓存并选取卡片信息
 */
class CopilotWidgetState {

    companion object {
        private const val SIZE_CACHE_WIDGETINFO = 5
    }

    private var widgetId: Int = 0
    private var priority: Int = 0
    // 当前卡片的responseId
    private var currentResponseId = ""
    // 选中的卡片responseId及卡片信息
    private var selectedResponseId = ""
    private var selectedWidgetInfo: WidgetInfo? = null
    // 按responseId缓存卡片数据，满5条时清空
    private val widgetInfoCache = ConcurrentHashMap<String, WidgetInfo>()

    fun getCurrentResponseId(): String {
        return currentResponseId
    }

    fun setWidgetId(widgetId: Int) {
        this.widgetId = widgetId
    }

    fun setPriority(priority: Int) {
        this.priority = priority
    }

    fun setCurrentResponseId(responseId: String) {
        this.currentResponseId = responseId
    }

    /**
     * Widget id and priority survive a reset; only the response ids, the selection and the cache
     * are cleared.
     */
    fun reset() {
        currentResponseId = ""
        selectedResponseId = ""
        selectedWidgetInfo = null
        widgetInfoCache.clear()
    }

    fun cacheWidgetInfo(responseId: String, widgetInfo: WidgetInfo) {
        // With five entries cached, storing a sixth empties the map first, leaving just the new
        // one; re-storing an id that is already cached at that size clears the map as well.
        if (widgetInfoCache.size >= SIZE_CACHE_WIDGETINFO) {
            widgetInfoCache.clear()
        }
        widgetInfoCache[responseId] = widgetInfo
    }

    fun selectWidgetInfo(responseId: String) {
        val widgetInfo = widgetInfoCache[responseId]
        if (widgetInfo != null) {
            selectedResponseId = responseId
            selectedWidgetInfo = widgetInfo
        } else {
            AppLog.info("CopilotWidgetInfo", "not find send widgetinfo for $responseId")
        }
        // The entry is dropped even on a miss, so each cached response can be selected only once,
        // and a miss leaves the previous selection in place.
        widgetInfoCache.remove(responseId)
    }

    fun isSameResponse(): Boolean {
        // After reset both ids are cleared to the same value, so this returns true until a new
        // current response id is set.
        return TextUtils.equals(currentResponseId, selectedResponseId)
    }

    fun buildWidgetInfo(): WidgetInfo {
        val itemInfoList: MutableList<ItemInfo> = ArrayList()
        // Only items of type 1 or 2 are kept; with no selection the built WidgetInfo gets an empty
        // item list.
        selectedWidgetInfo?.itemInfoList?.forEach {
            if (it.type == 1 || it.type == 2) {
                itemInfoList.add(it)
            }
        }
        val copilotWidgetInfo = WidgetInfo()
        copilotWidgetInfo.widgetId = widgetId
        copilotWidgetInfo.widgetType = 1
        copilotWidgetInfo.priority = priority
        copilotWidgetInfo.size = "2*2"
        copilotWidgetInfo.itemInfoList = itemInfoList
        return copilotWidgetInfo
    }
}
