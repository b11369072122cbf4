/*
 * Cleans the dataType 0 entries of a recommendation list and publishes the surviving CardInfo
 * payloads to StaticCardModel's live data, while entries of other types pass through untouched.
 * Each dataType 0 entry goes through a fixed sequence of checks: missing payload, universal style,
 * failed validity check, custom style without a known height, already added, and repeated type.
 * Most of these removals are also reported through WidgetDownloadFfpmReporter with code 2.
 */
package com.vivo.mirafen.card.servicerecommend.data.filter

import androidx.lifecycle.MutableLiveData
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.news.model.config.CardInfo
import card2.CardHeightHelper
import app.card2.StaticCardModel
import talrara.WidgetDownloadFfpmReporter

class StaticCardFilter : RecommendServiceFilterChain.RecommendServiceFilter {

    companion object {
        private const val TAG = "StaticCardFilter"
    }

    override fun filter(infoList: List<RecommendServiceInfo>): List<RecommendServiceInfo> {
        // 过滤非法数据
        val filterList = mutableListOf<RecommendServiceInfo>()
        filterList.addAll(infoList)
        // filerFreeCard removes entries in place through an iterator, so it needs this mutable
        // copy. The posted value then uses postValue because the chain runs on a worker thread;
        // after this pruning every remaining type 0 entry holds a CardInfo, so filterNotNull drops
        // nothing there.
        filerFreeCard(filterList)
        AppLog.debugLegacy(TAG, "infoList.size = ${infoList.size}, filerList.size = ${filterList.size}")
        (StaticCardModel.getInstance().getLiveData() as MutableLiveData<List<CardInfo>>).postValue(
            filterList.filter { rsi -> rsi.dataType == 0 }
                .map { rsi -> rsi.dataContent as? CardInfo }
                .filterNotNull()
        )
        return filterList
    }

    // 过滤静态卡片
    private fun filerFreeCard(filterList: MutableList<RecommendServiceInfo>) {
        // 已添加的静态卡片类型
        val currentAddedCard = MirafenWidgetManager.getAddedWidgetInfoList()
            .filter { wi -> wi.widgetId == -1000001 }
            .map { wi ->
                try {
                    // Only entries whose widgetId is -1000001 are read here, and their
                    // componentNameStr is parsed as the card type; text that does not parse
                    // becomes null and is dropped by filterNotNull.
                    wi.componentNameStr.toInt()
                } catch (e: Exception) {
                    null
                }
            }
            .filterNotNull()

        val iterator = filterList.iterator()
        // Holds the types kept so far in this pass. A type is added only once its entry passes
        // every check, so the first valid entry of a type wins: types 5, 5, 7 in that order keep
        // the first 5 and the 7 and drop the second 5.
        val addedTypeList = mutableListOf<Int>()

        // 使用迭代器遍历列表
        while (iterator.hasNext()) {
            val recommendService = iterator.next()
            if (recommendService.dataType == 0) {

                // 过滤非法服务卡片
                val cardInfo = recommendService.dataContent as? CardInfo
                if (cardInfo == null) {
                    iterator.remove()
                    val msg = "recommend cardInfo is invalid $recommendService"
                    AppLog.debugLegacy(TAG, msg)
                    WidgetDownloadFfpmReporter.reportDownloadError(2, msg)
                    continue
                }

                // 过滤通用卡片样式
                if (cardInfo.cardStyle == 0) {
                    iterator.remove()
                    val msg = "recommendCardInfo is universal card $recommendService"
                    AppLog.debugLegacy(TAG, msg)
                    WidgetDownloadFfpmReporter.reportDownloadError(2, msg)
                    continue
                }

                // 过滤无效卡片
                if (!BaseUtils.isCardValid(cardInfo.type, cardInfo.cardStyle, cardInfo.packageName)) {
                    // This removal and the already-added case are only logged, not reported.
                    iterator.remove()
                    AppLog.debugLegacy(TAG, "recommendCardInfo is invalid card $recommendService")
                    continue
                }

                // 过滤缺少高度数据的自定义卡片
                if (cardInfo.cardStyle == 2 && !CardHeightHelper.getCardHeights().containsKey(cardInfo.type)) {
                    iterator.remove()
                    val msg = "recommendCardInfo is invalid custom card $recommendService"
                    AppLog.debugLegacy(TAG, msg)
                    WidgetDownloadFfpmReporter.reportDownloadError(2, msg)
                    continue
                }

                // 过滤已添加的卡片
                if (currentAddedCard.contains(cardInfo.type)) {
                    AppLog.debugLegacy(TAG, "cardInfo is already added, remove $recommendService")
                    iterator.remove()
                    continue
                }

                // 过滤重复数据
                if (addedTypeList.contains(cardInfo.type)) {
                    iterator.remove()
                    val msg = "recommendCardInfo is repeat $recommendService"
                    AppLog.debugLegacy(TAG, msg)
                    WidgetDownloadFfpmReporter.reportDownloadError(2, msg)
                    continue
                }

                // 类型 11 使用自定义样式
                if (cardInfo.type == 11) {
                    // Runs after the checks, so the height check above saw the style as received
                    // rather than this override. The CardInfo is changed in place, so the posted
                    // live data also carries style 2.
                    cardInfo.cardStyle = 2
                }

                addedTypeList.add(cardInfo.type)
            }
        }
    }
}
