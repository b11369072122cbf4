/*
 * Builds the list shown by the quick-service card and hands it on. startLoad first takes the added
 * services, drops those of type -1 and records them with CydaViaRecommendManger. When the
 * recommend switch is on, it appends recommendations plus default services, deduplicated and
 * filtered against the added ones. The combined list goes through
 * QuickServiceManager.buildDisplayList, is pushed to QSHelperForOtherModule, and startLoading is
 * cleared. A preload with no card adapter sends the list to the preloader and clears needRefresh;
 * otherwise the card is refreshed on the main thread.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QSHelperForOtherModule
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaRecommendDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import preload.MirafenDataPreloaderManager
import app.log.AppLog

/**
 * 开始加载数据
 * @param from 加载来源
 */
internal suspend fun startLoad(from: String) {
    var serviceInfoList: MutableList<CydaViaInfo> =
        java.util.ArrayList<CydaViaInfo>()
    var addedServiceList: ArrayList<CydaViaInfo>? = null

    // query added service
    val newList: MutableList<CydaViaInfo>? =
        QuickServiceDataHelper.queryAddedQuickServiceInfoList(
            WidgetCardApplication.getInstance(),
            from
        )
    if (newList != null) {
        addedServiceList = java.util.ArrayList<CydaViaInfo>()
        for (info in newList) {
            // Entries whose type is -1 are left out, so they reach neither the recommend manager
            // nor the display list.
            if (info.type != -1) {
                addedServiceList.add(info)
            }
        }
    }

    // A null or empty added list leaves the manager's added list unchanged rather than clearing
    // it.
    if (addedServiceList != null && !addedServiceList.isEmpty()) {
        CydaViaRecommendManger.setNewAddedInfoList(addedServiceList)
        serviceInfoList.addAll(addedServiceList)
    }

    // requery the info of recommend
    if (CydaViaRecommendManger.isRecommendSwitchOn()) {
        val oldRecommendList: MutableList<CydaViaInfo> =
            java.util.ArrayList<CydaViaInfo>()
        val recommendList: List<CydaViaInfo> =
            CydaViaRecommendDataHelper.queryRecommendInfoList(QuickServiceManager.application)
        AppLog.debugLegacy("QuickServiceManager", "recommend info list = $recommendList")

        // update data
        CydaViaRecommendManger.setRecommendInfoList(recommendList)

        var serviceInfo: CydaViaInfo
        for (o in recommendList) {
            serviceInfo = o
            // Recommendations come first and default services after, each kept once by equals;
            // e.g. recommended [A, B, A] and defaults [B, C] give [A, B, C].
            if (!oldRecommendList.contains(serviceInfo)) {
                oldRecommendList.add(serviceInfo)
            }
        }

        // 追加列表中还没有的默认服务
        val serviceInfos: MutableList<CydaViaInfo> =
            CydaViaRecommendManger.getDefaultServices()
        for (o in serviceInfos) {
            serviceInfo = o
            if (!oldRecommendList.contains(serviceInfo)) {
                oldRecommendList.add(serviceInfo)
            }
        }
        // filter out the service of added item
        serviceInfoList.addAll(
            CydaViaRecommendDataHelper.filterRecommendInfo(
                QuickServiceManager.application,
                oldRecommendList,
                addedServiceList
            )
        )
    }

    // data process
    val buildDisplayListFor: List<CydaViaInfo> =
        QuickServiceManager.buildDisplayList(serviceInfoList)
    QSHelperForOtherModule.updateQsInfo(buildDisplayListFor)
    QuickServiceManager.startLoading = false


    // A preload with no card adapter attached ends here, so refreshCardData is not called.
    if ((from == "preload") && QuickServiceManager.getCardAdapter() == null) {
        MirafenDataPreloaderManager.onCydaViaLoaded(buildDisplayListFor)
        QuickServiceManager.needRefresh = false
        return
    }
    AppLog.debugLegacy("QuickServiceManager", "便捷生活正常请求数据setData")
    withContext(Dispatchers.Main) {
        QuickServiceManager.refreshCardData(buildDisplayListFor, from)
    }
    AppLog.debugLegacy(
        "QuickServiceManager",
        "start load mForceRefresh: " + QuickServiceManager.forceFresh
    )
}
