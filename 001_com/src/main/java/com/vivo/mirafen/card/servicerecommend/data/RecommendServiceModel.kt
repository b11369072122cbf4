/*
 * Turns raw recommendation entries into a laid-out list and keeps the last list in an MMKV store
 * as JSON. processRecommendList computes each entry's span, runs the filter chain and assigns
 * widget ids by comparing against the cached list. It then reorders the list so half-width items
 * sit in adjacent pairs, with any odd one placed last. The cached list is the source both for id
 * reuse and for deleteNotShowWidgets, which releases the ids of cached widgets that are absent
 * from a new list. Both steps therefore need the previous list still cached, and
 * persistRecommendList replaces it.
 */
package com.vivo.mirafen.card.servicerecommend.data

import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.servicerecommend.data.filter.RecommendServiceFilterChain
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import app.log.AppLog
import app.reflect.isSpecialWidgetId

/**
 * 处理卡片本身相关数据类
 */
class RecommendServiceModel {
    companion object {
        const val TAG = "RecommendServiceModel"
        const val RECOMMEND_SERVICE_LIST = "recommend_service_list"
    }

    private class RecommendListType : TypeToken<List<RecommendServiceInfo>>()

    /**
     * Gson cannot rebuild a field declared as Any? by reflection alone, so the registered custom
     * classes convert RecommendServiceInfo in both directions.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(RecommendServiceInfo::class.java, RecommendServiceInfoSerializer())
        .registerTypeAdapter(RecommendServiceInfo::class.java, RecommendServiceInfoDeserializer())
        .setPrettyPrinting()
        .create()
    /**
     * The key RECOMMEND_SERVICE_LIST in this store holds the whole list as one JSON string, which
     * is read and written as a unit.
     */
    private val cache: MMKV = MMKV.mmkvWithID("recommend_service")
    private val filter = RecommendServiceFilterChain()
    /**
     * Resolved on first use, which is in deleteNotShowWidgets.
     */
    private val mainApp: IMainAppModuleService by lazy {
        ServiceManager2.getInstance().getService("mainapp")
    }

    /**
     * Returns {spanX, spanY}, defaulting to {4, 2}. A widget whose provider is installed takes its
     * span from WidgetUtil. A widget whose provider is not installed keeps the span carried in its
     * WidgetCardInfo, and one without a component name keeps the default.
     */
    private fun computeSpan(context: Context, recommendServiceInfo: RecommendServiceInfo): IntArray {
        val span = intArrayOf(4, 2)
        val appWidgetProviderInfos = MirafenWidgetManager.getAppWidgetManager().installedProviders
        val installedProviderName = ArrayList<ComponentName>().also { provide->
            appWidgetProviderInfos.forEach {
                provide.add(it.provider)
            }
        }
        when (recommendServiceInfo.dataType) {
            RecommendServiceInfo.ORIGIN_WIDGET -> {
                val info = recommendServiceInfo.dataContent as? WidgetCardInfo
                info?.componentName?.also {
                    if (!installedProviderName.contains(it)) {
                        span[0] = info.spanX
                        span[1] = info.spanY
                    } else {
                        val widgetSpan = WidgetUtil.getWidgetSpan(context, it)
                        span[0] = widgetSpan[0]
                        span[1] = widgetSpan[1]
                    }
                }
            }

            else -> {
                // Non-widget entries always end up 4 wide, because the returned default span is
                // also 4.
                recommendServiceInfo.spanX = 4
            }
        }
        return span
    }

    /**
     * 将未配对的双格子放到列表最后
     *
     * @param currentList 当前推荐服务列表
     * @return 最终的推荐服务列表
     */
    private fun moveUnpairedToEnd(currentList: List<RecommendServiceInfo>): List<RecommendServiceInfo> {
        if(currentList.isEmpty()) return listOf<RecommendServiceInfo>()
        if (currentList.size < 2) return currentList

        val result = ArrayList<RecommendServiceInfo>()
        result.addAll(currentList)
        var singleTailPos = -1
        result.listIterator(result.size).let {
            while (it.hasPrevious()) {
                if (it.previous().spanX == 2) {
                    // After previous(), nextIndex() is the index of the element just returned, so
                    // this records the position of the last half-width item.
                    singleTailPos = it.nextIndex()
                    break
                }
            }
        }
        var count = 0
        result.forEach {
            if (it.spanX == 2) {
                count++
            }
        }
        // Only an odd count leaves one half-width item unpaired, and it is moved only if it is not
        // already last. After pairing, [A2, D2, B4, E2, F4] has three half-width items. E sits at
        // index 3, which is not the end, so the result is [A2, D2, B4, F4, E2].
        if (count % 2 != 0 && singleTailPos >= 0 && singleTailPos != result.size -1) {
            val remove = result.removeAt(singleTailPos)
            result.add(remove)
            AppLog.debugLegacy(TAG, "put pos=$singleTailPos to last")
        }

        return result
    }

    /*
   * 复用widgetId
   * 如果是已经在hiboard上显示的已绑定的widget卡片就用原来的widgetId，没有绑定的就重新 allocateWidgetId
   * */
    private fun reuseWidgetIds(newInfoList: List<RecommendServiceInfo>) {
        // 缓存的数据
        val cacheInfoList = readRecommendListFromCache()
        // Only cached widget entries matter here. Each new widget entry is matched to the first
        // cached one with the same component name.
        val cacheFilteredList = cacheInfoList.filter {
            it.dataType == RecommendServiceInfo.ORIGIN_WIDGET
        }
        val oldInfoList = cacheFilteredList.mapNotNull {
            it.dataContent as? WidgetCardInfo
        }
        AppLog.debugLegacy(
            TAG,
            "reuseWidgetId cacheInfoList = ${oldInfoList.map { "${it.widgetId}_${it.componentNameStr}" }} + \n"
        )
        //获取到本在让hiboard保留的列表，无论是用原有保留的还是回收后重新分配的
        val allocatedIdList = MirafenWidgetManager.getAppWidgetHost().appWidgetIds
        AppLog.debugLegacy(TAG, "reuseWidgetId allocatedIdList = ${allocatedIdList.contentToString()}")
        AppLog.debugLegacy(TAG, "reuseWidgetId newInfoList = ${newInfoList.map { "${it.cardId}_${it.getComponentNameStr()}" }} + \n")
        val originWidgetInfo = newInfoList.filter {
            //过滤出ORIGIN_WIDGET的widgetInfo
            it.dataType == RecommendServiceInfo.ORIGIN_WIDGET
        }
        originWidgetInfo.forEach { recommendInfo ->
            val widgetInfo = recommendInfo.dataContent as? WidgetCardInfo
            val componentName = widgetInfo?.componentName
            // Entries without widget content or without a component name keep whatever id they
            // already had.
            if (widgetInfo == null || componentName == null) return@forEach
            val oldInfoInCache = oldInfoList.firstOrNull {
                //recommendInfo是newInfo需要补充数据
                it.componentName == componentName
            }
            val isSpecialScenario: Boolean = oldInfoInCache?.run {
                isSpecialWidgetId() &&  TextUtils.equals(oldInfoInCache.componentNameStr, componentName.flattenToString())
            } ?: false
            // The cached id is kept when the widget host still has it allocated, when the cached
            // component is one fixed provider name, or when isSpecialScenario holds. Otherwise a
            // fresh id is allocated. Either way the id is written into the entry's own
            // WidgetCardInfo, so the new list carries it afterwards.
            if (oldInfoInCache != null && (allocatedIdList.contains(oldInfoInCache.widgetId)
                        || TextUtils.equals(oldInfoInCache.componentNameStr, "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")
                        || isSpecialScenario)
            ) {//如果widgetId还在被分配状态(说明没被回收)，那么复用，否则，另外allocate id用
                //newInfoList中的回复成之前的widgetId
                widgetInfo.widgetId = oldInfoInCache.widgetId
                AppLog.debugLegacy(TAG, "reuse id = ${widgetInfo.widgetId} for ${componentName.flattenToString()}")
            } else {
                val appWidgetId = MirafenWidgetManager.allocateWidgetId(componentName)
                widgetInfo.widgetId = appWidgetId
                AppLog.debugLegacy(TAG, "allocate id = $appWidgetId for ${componentName.flattenToString()}")
            }
        }
    }


    /*
 *  最新的推荐列表里没有绑定的widget，需要进行删除
 * */
    @WorkerThread
    fun deleteNotShowWidgets(newInfoList: List<RecommendServiceInfo>) {
        val cacheList = readRecommendListFromCache()
            .filter { it.dataType == RecommendServiceInfo.ORIGIN_WIDGET }
        val newList = newInfoList.filter { it.dataType == RecommendServiceInfo.ORIGIN_WIDGET }
        // Entries are matched by widget id, so a widget cached under an older reqId whose id is
        // still used by the new list is kept.
        val newWidgetIds = newList.mapNotNull { (it.dataContent as? WidgetCardInfo)?.widgetId }.toSet()
        // Cached entries with no readable widget id land in deleteList. They are skipped below
        // because there is no WidgetCardInfo to delete.
        val deleteList = cacheList.filter {
            val id = (it.dataContent as? WidgetCardInfo)?.widgetId
            id == null || id !in newWidgetIds
        }
        // The widget being dragged and any ids the main app reports as in use stay allocated, even
        // when the new list no longer contains them.
        val draggingWidgetId = if (mainApp.getDraggingWidgetInfo() != null) mainApp.getDraggingWidgetInfo()!!.widgetId else null
        val usingOriginWidgetIds = mainApp.usingOriginWidgetIds
        deleteList.forEach { recommendInfo ->
            val widgetInfo = recommendInfo.dataContent as? WidgetCardInfo
            val componentName = widgetInfo?.componentName
            if (draggingWidgetId != null && draggingWidgetId == widgetInfo?.widgetId) {
                AppLog.debugLegacy(TAG, "deleteNotShowWidgetId dragging recommendWidget,don't deleteWidgetId draggingWidgetId = $draggingWidgetId")
                return@forEach
            }
            if (widgetInfo != null && usingOriginWidgetIds.contains(widgetInfo.widgetId)) {
                AppLog.debugLegacy(TAG, "deleteNotShowWidgetId usingOriginWidgetIds contains,don't deleteWidgetId recommendDraggingWidgetId = $draggingWidgetId")
                return@forEach
            }
            if (widgetInfo != null && componentName != null) {
                val widgetId = widgetInfo.widgetId
                MirafenWidgetManager.deleteAppWidget(widgetId, componentName)
                AppLog.debugLegacy(TAG, "deleteWidgetId: widgetId = $widgetId, componentName = ${componentName.flattenToString()}")
            }
        }
    }

    @WorkerThread
    fun filterList(dataList: List<RecommendServiceInfo>): List<RecommendServiceInfo> {
        val filteredList = filter.filter(dataList)
        AppLog.debugLegacy(TAG, "filter: dataList.size = ${dataList.size}, filterList.size = ${filteredList.size}")
        return filteredList
    }

    /**
     * Order matters here. Spans must be set before pairing, because pairing reads spanX.
     * reuseWidgetIds reads the cache, so the new list must not be persisted before this call. The
     * span is also copied into each WidgetCardInfo so both copies agree.
     */
    fun processRecommendList(originList: MutableList<RecommendServiceInfo>): List<RecommendServiceInfo> {
        originList.forEach {
            val span = computeSpan(WidgetCardApplication.getInstance().applicationContext, it)
            it.spanX = span[0]
            it.spanY = span[1]
            if (it.dataType == RecommendServiceInfo.ORIGIN_WIDGET) {
                val widgetCardInfo = it.dataContent as? WidgetCardInfo
                widgetCardInfo?.let {info->
                    info.spanX = it.spanX
                    info.spanY = it.spanY
                }
            }
        }
        val filterList = filterList(originList)
        // Returns nothing; ids are written in place into the filtered entries' WidgetCardInfo
        // objects.
        reuseWidgetIds(filterList)
        val arrangeList = arrangeSpanTwoItems(filterList)
        return moveUnpairedToEnd(arrangeList)
    }

    fun persistRecommendList(list: List<RecommendServiceInfo>) {
        // Errors are only logged. If serialization throws, nothing is written and the old cached
        // list remains.
        try {
            AppLog.debugLegacy(TAG, "persistRecommendList: list.size = ${list.size}")
            val listJson = gson.toJson(list)
            cache.encode(RECOMMEND_SERVICE_LIST, listJson)
        } catch (e: Exception) {
            AppLog.error(TAG, "persistRecommendList error: ${e.message}")
        }
    }

    /**
     * The first half-width item is appended and its index remembered. The next half-width item is
     * inserted right after it, ahead of any full-width items added in between. For [A2, B4, D2]
     * the result is [A2, D2, B4]. placeHolderIndex changes only when a new unpaired item is
     * appended.
     */
    fun arrangeSpanTwoItems(currentList: List<RecommendServiceInfo>?): List<RecommendServiceInfo> {
        if(currentList.isNullOrEmpty()) return listOf<RecommendServiceInfo>()

        var implacable = false
        var placeHolderIndex = -1
        var tempResult = ArrayList<RecommendServiceInfo>()
        currentList.forEach {
            if (it.spanX == 2) {
                if(implacable) {
                    tempResult.add(placeHolderIndex + 1, it)
                    implacable = false
                } else {
                    tempResult.add(it)
                    implacable = true
                    placeHolderIndex = tempResult.size - 1
                }
            } else {
                tempResult.add(it)
            }
        }
        return tempResult
    }

    /**
     * </p>
     * 获取数据缓存，是以实例的形式返回的
     * </p>
     */
    fun readRecommendListFromCache(): List<RecommendServiceInfo> {
        val cacheList = ArrayList<RecommendServiceInfo>()
        try {
            // A missing key, blank JSON or a parse error all yield an empty list, so callers see
            // no previously shown widgets.
            val listJson = cache.decodeString(RECOMMEND_SERVICE_LIST, "")
            if (!listJson.isNullOrBlank()) {
                val recommendServiceList =
                    gson.fromJson<List<RecommendServiceInfo>>(listJson, RecommendListType().type)
                cacheList.addAll(recommendServiceList)
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "readRecommendListFromCache error: ${e.message}")
        }
        AppLog.debugLegacy(TAG, "readRecommendListFromCache cacheList.size = ${cacheList.size}")
        return cacheList
    }
}
