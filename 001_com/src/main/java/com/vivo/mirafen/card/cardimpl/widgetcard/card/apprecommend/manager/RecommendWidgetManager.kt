/*
 * Keeps the set of app-recommendation card views that are on screen and links them to
 * AiRequestManager. Lifecycle callbacks register or remove a card at once, then post the slower
 * work to HeavyWorkerThread: giving out priorities, checking the switches, and issuing or
 * cancelling recommendation requests. handleResponse checks a response against each registered
 * card, replaces the cached service list, and posts either the card's data or an empty state to
 * the main thread. onAieSwitchChanged chooses between a loading or empty state and showing the
 * switch status. Helper queries build the widget list sent outward and find out whether a suggest
 * widget is placed anywhere.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils
import androidx.annotation.WorkerThread
import jalsaren.JalsaRenWidgetManager
import copilot.CopilotDataCleaner
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.assistant.vcorewdsdk.entity.ResponseData
import com.vivo.assistant.vcorewdsdk.entity.ServiceInfo
import com.vivo.assistant.vcorewdsdk.entity.WidgetInfo
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.itemInfoPrinter
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAieResponse
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportInvalidResponse
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportShowRecommendData
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportSpecialStatus
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.CopilotWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import app.log.AppLog
import app.widget.AiWidgetPriorityAllocator
import settings.store.SettingsStore
import suggestion.widget.VivoSuggestionWidgetManager
import app.threading.HeavyWorkerThread

/**
 * The object keeps a Context from WidgetCardApplication.getInstance() in a static field for the
 * life of the process, and this suppression covers that field.
 */
@SuppressLint("StaticFieldLeak")
object RecommendWidgetManager {
    private const val TAG = "RecommendWidgetManager"
    /**
     * Cards are added and removed by the lifecycle callbacks and read in loops on worker and main
     * threads. Copy-on-write iteration works on a snapshot, so a card removed during a loop may
     * still get that loop's call.
     */
    private val dataHolders = CopyOnWriteArraySet<AppRecommendCardView>()
    private val appContext: Context = WidgetCardApplication.getInstance()
    /**
     * Every card UI callback in this object is posted through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Replaced on each valid response and read by findServiceInfo, which matches on both serviceId
     * and pkgName.
     */
    private val cachedServiceInfos = CopyOnWriteArrayList<ServiceInfo>()

    fun onWidgetCreate(recommendDataHolder: AppRecommendCardView) {
        AppLog.debugLegacyWithThrowable(
            TAG,
            "onWidgetCreate, recommendDataHolder = ${recommendDataHolder.getWidgetId()}",
            Throwable()
        )
        // Read before the add, so it is true only when the set was empty, meaning this card is the
        // first one. The posted block uses this captured value.
        val isFirstWidgetAdded = dataHolders.isEmpty()
        dataHolders.add(recommendDataHolder)
        HeavyWorkerThread.getInstance().post {
            //为卡片分配优先级
            val widgetId = recommendDataHolder.getWidgetId()
            // Priority is given out by widget id and is released again in onWidgetDestroy.
            recommendDataHolder.setPriority(AiWidgetPriorityAllocator.allocatePriority(widgetId))
            //首个卡片添加时，清空缓存数据
            if (isFirstWidgetAdded) {
                // The first card clears cached copilot data and registers the switch receiver. The
                // check below may register it again if the switch has not been checked yet.
                CopilotDataCleaner.clearCache(appContext)
                //重新注册监听开关的广播接收器
                AiRequestManager.registerSwitchReceiver()
            }
            //若未检测过开关，则注册
            if (!AiRequestManager.isSwitchChecked()) {
                AiRequestManager.registerSwitchReceiver()
            }
            val isAieOpen: Boolean = AiRequestManager.isAieOpen()
            val isAssistantOpen: Boolean = AiRequestManager.isAssistantOpen()
            val isAssistantAuthorized = AiRequestManager.isAssistantAuthorized()
            AppLog.debugLegacy(
                TAG,
                "isAieOpen = $isAieOpen, isAssistantOpen = $isAssistantOpen, isAssistantAuthorized = $isAssistantAuthorized"
            )
            // A request is made only when all three switches are on. Otherwise the card is told
            // the switch state on the main thread.
            if (isAieOpen && isAssistantOpen && isAssistantAuthorized) {
                AiRequestManager.requestRecommend()
            } else {
                mainHandler.post {
                    recommendDataHolder.onSwitchStateChange(
                        isAieOpen, isAssistantOpen, isAssistantAuthorized
                    )
                }
            }
        }
    }

    fun onWidgetDestroy(recommendDataHolder: AppRecommendCardView) {
        AppLog.debugLegacy(TAG, "onWidgetDestroy, recommendDataHolder = ${recommendDataHolder.getWidgetId()}")
        // Removed at once, so responses handled after this point no longer reach the card, even
        // before the worker block runs.
        dataHolders.remove(recommendDataHolder)
        HeavyWorkerThread.getInstance().post {
            AiWidgetPriorityAllocator.releasePriority(recommendDataHolder.getWidgetId())
            var hasJalsaRen = JalsaRenWidgetManager.getWidgetInfoMap().isNotEmpty()
            val hasSuggestion = VivoSuggestionWidgetManager.getWidgetInfoMap().isNotEmpty()
            // Scheduled requests are cancelled only when no suggest, copilot, suggestion or
            // JalsaRen widget is left. If any of them remains, a new recommendation request is
            // issued.
            if (!isSuggestWidgetOnScreen() && !CopilotWidgetManager.hasCopilotWidget()
                && !hasSuggestion && !hasJalsaRen
            ) {
                //取消定时任务
                AiRequestManager.cancelScheduledRequest()
            } else {
                AiRequestManager.requestRecommend()
            }
            // 桌面上已无推荐卡时清空缓存数据
            if (!isSuggestWidgetOnScreen()) {
                CopilotDataCleaner.clearCache(appContext)
            }
        }
    }

    /**
     * Only logs; making a card invisible has no other effect.
     */
    fun onWidgetInvisible(recommendDataHolder: AppRecommendCardView) {
        AppLog.debugLegacy(TAG, "onWidgetInvisible, recommendDataHolder = ${recommendDataHolder.getWidgetId()}")
    }

    fun onWidgetVisible(recommendDataHolder: AppRecommendCardView) {
        AppLog.debugLegacy(TAG, "onWidgetVisible, recommendDataHolder = ${recommendDataHolder.getWidgetId()}")
        HeavyWorkerThread.getInstance().post {
            // 被动策略1：直接触发请求
            val isAieClosed = AiRequestManager.hasPendingRefresh()

            val isTriggerRequest: Boolean
            if (isAieClosed) {
                isTriggerRequest = AiRequestManager.resolveUnHandledTask()
            } else {
                isTriggerRequest = false
            }
            //主动策略：若控件有空闲状态并且距上次请求超过15s，则触发请求
            val hasIdleWidget = hasIdleWidget()
            // When hasPendingRefresh is true, this counts as requested even if resolveUnHandledTask
            // returned false. In that case the state-0 report below is skipped.
            var isHasRequested = isAieClosed
            // This fallback runs only when nothing was triggered above, some card is in state -1
            // or 3, and more than 15000 ms have passed since the last request. For example, a last
            // request 10 s ago is skipped, while one 20 s ago issues a new request.
            if (!isTriggerRequest && hasIdleWidget) {
                if (System.currentTimeMillis() - AiRequestManager.getLastRequestTime() > 15 * DateUtils.SECOND_IN_MILLIS) {
                    AppLog.info(TAG, "trigger app recommend widget safeguard measures")
                    AiRequestManager.requestRecommend()
                    isHasRequested = true
                }
            }
            val currentState = recommendDataHolder.getCurrentState()
            val specialStatus = recommendDataHolder.getSpecialStatus()
            // State 0 reports the shown data only when no request was counted in this pass. States
            // 1 and 2 report the special status, and every other state reports nothing.
            when (currentState) {
                0 -> {
                    //没有请求的话，上报当前展示数据
                    if (!isHasRequested) {
                        reportShowRecommendData(recommendDataHolder.getWidgetId(), recommendDataHolder.getShowDataResponseId(), recommendDataHolder.getShowRecommendData())
                    }
                }
                1, 2 -> {
                    reportSpecialStatus(specialStatus)
                }
                else -> {}
            }
            // 引导逻辑
            var getUpgradeNotificationShow = true
            // The setting defaults to 1, so the guide counts as shown unless the stored value
            // differs. A read exception also leaves it true.
            try {
                getUpgradeNotificationShow = SettingsStore.getInstance()
                    .getIntOrDefault("vivo_suggestion_upgrade_show", 1) == 1
            } catch (e: Exception) {
                AppLog.error(TAG, "getUpgradeNotificationShow error:$e")
            }
            AppLog.debugLegacy(
                TAG,
                "getUpgradeNotificationShow:$getUpgradeNotificationShow"
            )
            // The guide request uses its own action string. It is issued on every visibility
            // change while both conditions hold, in addition to any request made above.
            if (BaseUtils.isAssistantWidgetSupported() && getUpgradeNotificationShow) {
                AiRequestManager.requestRecommend("asssisant_app_sugg_guide")
            }
        }
    }

    /**
     * Returns true only when three installed packages each declare a metadata integer of at least
     * 1. A missing package makes getApplicationInfo throw, which is caught and gives false. A
     * missing key reads as -1, which also gives false.
     */
    fun isSuggestWidgetSupported(context: Context): Boolean {
        var isSupport = false
        val supportVcoreDSVersion = 1
        try {
            val info = context.packageManager?.getApplicationInfo("com.evmerel.launcher2", PackageManager.GET_META_DATA)
            val vcoreDSVersion = info?.metaData?.getInt("launcher_support_suggest_widget", -1) ?: -1
            isSupport = (vcoreDSVersion >= supportVcoreDSVersion) == true
        } catch (e: java.lang.Exception) {
            isSupport = false
        }

        var isAieEngineSupport = false
        val supportAieEgineVersion = 1
        try {
            val info = context.packageManager?.getApplicationInfo("com.vivo.aiengine", PackageManager.GET_META_DATA)
            val aieEgineVersion = info?.metaData?.getInt("aiengine.appwidget.support.version", -1) ?: -1
            isAieEngineSupport = (aieEgineVersion >= supportAieEgineVersion) == true
        } catch (e: java.lang.Exception) {
            isAieEngineSupport = false
        }

        var isAieSupport = false
        val supportAieVersion = 1
        try {
            val info = context.packageManager?.getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA)
            val aieVersion = info?.metaData?.getInt("vivo.assistant.support.widget.code", -1) ?: -1
            isAieSupport = (aieVersion >= supportAieVersion) == true
        } catch (e: java.lang.Exception) {
            isAieSupport = false
        }
        return isSupport && isAieEngineSupport && isAieSupport
    }

    /**
     * Builds one WidgetInfo per registered card, in the set's insertion order. Each has type 0
     * (the only type isResponseValid accepts), size "4*2", and the items the card is showing now.
     */
    fun buildWidgetInfoList(): List<WidgetInfo> {
        val resultList = ArrayList<WidgetInfo>()
        dataHolders.forEach { dataHolder ->
            val widgetInfo = WidgetInfo()
            widgetInfo.widgetId = dataHolder.getWidgetId()
            widgetInfo.priority = dataHolder.getPriority()
            widgetInfo.widgetType = 0
            widgetInfo.size = "4*2"
            widgetInfo.itemInfoList = dataHolder.getShowRecommendData().map {
               it.itemInfo
            }
            AppLog.debugLongLegacy(
                TAG,
                "showing widget=${widgetInfo.widgetId}, priority=${widgetInfo.priority}," +
                    " itemInfoList=${widgetInfo.itemInfoList.joinToString(", ", transform = itemInfoPrinter)}"
            )
            resultList.add(widgetInfo)
        }
        return resultList
    }

    /**
     * Package names are gathered across all cards without removing duplicates, so an app shown on
     * two cards appears twice.
     */
    fun getShowPackageNames(): List<String> {
        val result = mutableListOf<String>()
        dataHolders.forEach { holder ->
            holder.getShowRecommendData().forEach {
                result.add(it.itemInfo.packageName)
            }
        }
        return result
    }

    fun getWidgetState(widgetId: Int): Int {
        // Gives -1 when no registered card has this id. hasIdleWidget also treats -1 as idle.
        return dataHolders.find { it.getWidgetId() == widgetId }?.getCurrentState() ?: -1
    }

    /**
     * Checks, in this order: the launcher's added cards (without the card being edited), the
     * members of each stack, the card entries in the service recommendation list, and last the
     * stack being edited. The first match returns true.
     */
    @WorkerThread
    fun isSuggestWidgetOnScreen(): Boolean {
        // A mutable copy is taken so that the editing stack's card can be removed without altering
        // the list MirafenWidgetManager returned.
        val widgetCards = MirafenWidgetManager.getAddedWidgetInfoList().toMutableList()
        // 检查编辑中的堆叠内是否包含推荐卡
        val isEditMode = BellaVelManager.isInEditMode()
        // Worked out before the edited stack's card is removed from the copy. This way a suggest
        // widget inside the stack being edited still counts through the final return.
        val isRecommendCardInStack = isEditMode && BellaVelManager.getEditingStackWidgetList().any { widgetInfo ->
            TextUtils.equals(widgetInfo.componentNameStr, "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")
        }
        //若处于编辑模式, 去掉编辑堆叠对应的卡片, 下面根据桌面卡片判断是否有推荐卡
        if (isEditMode) {
            val view: DragWrapperView? = BellaVelManager.getEditingStackView()
            val widgetCard = view?.mWidgetCardInfo
            if (widgetCard != null) {
                // Removal goes by equals on the card info object, so the launcher list copy loses
                // that entry only if an equal entry is present.
                widgetCards.remove(widgetCard)
            }
        }
        for (info in widgetCards) {
            // A stack is judged only by its member widgets; the stack's own componentNameStr is
            // never compared.
            if (info.isStackWidget == true) { //堆叠情况的逻辑
                val infos = info.widgetList
                if (infos.isNullOrEmpty()) { continue }
                for (temp in infos) {
                    if (TextUtils.equals("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider", temp.componentNameStr)) {
                        return true
                    }
                }
                continue
            }
            if (TextUtils.equals("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider", info.componentNameStr)) {
                return true
            }
        }
        //检查服务推荐列表中是否有推荐卡
        val currentList = RecommendServiceManager.getCurrentList()
        if (currentList.isNotEmpty()) {
            for (serviceInfo in currentList) {
                // dataType为1代表是卡片
                if (serviceInfo.dataType == 1) {
                    // 取出dataContent并转为WidgetCardInfo
                    val widgetCardInfo = serviceInfo.dataContent as? WidgetCardInfo
                    // 判断是否为推荐卡
                    if (TextUtils.equals("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider", widgetCardInfo?.componentNameStr)) {
                        // A dataType 1 entry whose content is not a WidgetCardInfo casts to null,
                        // and TextUtils.equals with null is false, so it never matches.
                        return true
                    }
                }
            }
        }
        //若编辑中的堆叠内也没有推荐卡, 返回False
        if (!isRecommendCardInStack) { return false }
        //若编辑中的堆叠内有推荐卡 也返回true
        return true
    }


    /**
     * Returns null when no cached entry matches both ids, for example before the first valid
     * response has filled the cache.
     */
    fun findServiceInfo(itemInfo: ItemInfo) : ServiceInfo? {
        return cachedServiceInfos.find {
            TextUtils.equals(it.serviceId, itemInfo.uniqueId) &&
            TextUtils.equals(it.pkgName, itemInfo.packageName)
        }
    }

    /**
     * The response is reported first. An invalid response sets every card to no-data state 0 and
     * is reported. A valid one replaces the cache, then either sends empty states or gives each
     * card its own WidgetInfo.
     */
    fun handleResponse(action: String, aieResponseInfo: AiRequestManager.AieResponseInfo) {
        val responseData = aieResponseInfo.responseData
        reportAieResponse(action, aieResponseInfo.responseId)
        if (!isResponseValid(responseData)) {
            AppLog.info(TAG, "widget info is invalid")
            dataHolders.forEach { holder ->
                mainHandler.post {
                    holder.onNoRecommendData(0)
                }
            }
            // 日志上报没有数据展示
            reportInvalidResponse(responseData)
            return
        }
        // The cache is cleared even when serviceInfoList is null, so entries from an earlier
        // response never survive.
        cachedServiceInfos.clear()
        if (responseData.serviceInfoList != null) {
            cachedServiceInfos.addAll(responseData.serviceInfoList)
        }

        // Only the first screen of the response is used; any further screens are ignored.
        val widgetInfoList = responseData.screenInfoList.firstOrNull()?.widgetInfoList
        // 服务端返回了空数据提示展示暂无推荐
        if (widgetInfoList == null || widgetInfoList.isEmpty()) {
            dataHolders.forEach { holder ->
                mainHandler.post {
                    holder.onNoRecommendData(0)
                }
            }
            return
        }
        // 返回数据中有widgetInfoList，但是每个WidgetInfo的数据都是空，那么提示展示暂无推荐
        val infoList = widgetInfoList.filter { it != null && !it.itemInfoList.isNullOrEmpty() }
        if (infoList.isEmpty()) {
            dataHolders.forEach { holder ->
                mainHandler.post {
                    holder.onNoRecommendData(0)
                }
            }
            return
        }
        // 找到WidgetInfo传给桌面侧
        dataHolders.forEach { holder ->
            val widgetId = holder.getWidgetId()
            // A card with no items in this response gets onNoRecommendData(1) only if the
            // assistant is authorized and open when the post runs. Otherwise its current display
            // is left as it is.
            val widgetInfo = widgetInfoList.find { it?.widgetId == widgetId }
            mainHandler.post {
                if (widgetInfo?.itemInfoList != null && widgetInfo.itemInfoList.isNotEmpty()) {
                    holder.onRecommendDataChange(aieResponseInfo.responseId, widgetInfo)
                } else if (AiRequestManager.isAssistantAuthorized() && AiRequestManager.isAssistantOpen()) {
                    holder.onNoRecommendData(1)
                }
            }
        }
    }

    /**
     * @param switchLabel 开关标识，aiengine为app推荐主控开关
     * @param isAieOpen 主控开关
     * @param isAssistantOpen 助手总开关
     * @param isAssistantAuthorized 助手授权
     */
    fun onAieSwitchChanged(
        switchLabel: String?,
        isAieOpen: Boolean,
        isAssistantOpen: Boolean,
        isAssistantAuthorized: Boolean
    ) {
        // With a non-empty label and all switches on, cards show loading, and a request is made
        // unless the label is "aiengine". With an empty label and all switches on, a request is
        // made and cards show no-data state 0. If any switch is off, every card gets the switch
        // state.
        if (!TextUtils.isEmpty(switchLabel)) {
            if (isAieOpen && isAssistantOpen && isAssistantAuthorized) {
                if (!TextUtils.equals(switchLabel, "aiengine")) {
                    AiRequestManager.requestRecommend()
                }
                mainHandler.post() {
                    dataHolders.forEach {
                        it.onLoading()
                    }
                }
            } else {
                mainHandler.post {
                    dataHolders.forEach { holder ->
                        holder.onSwitchStateChange(isAieOpen, isAssistantOpen, isAssistantAuthorized)
                    }
                }
            }
        } else {
            if (isAieOpen && isAssistantOpen && isAssistantAuthorized) {
                AiRequestManager.requestRecommend()
                mainHandler.post() {
                    dataHolders.forEach {
                        it.onNoRecommendData(0)
                    }
                }
            } else {
                mainHandler.post {
                    dataHolders.forEach { holder ->
                        holder.onSwitchStateChange(isAieOpen, isAssistantOpen, isAssistantAuthorized)
                    }
                }
            }
        }
    }

    /**
     * Checks only the widgets that match a registered card. The forEach returns act like continue,
     * and the plain return false ends the whole check. With no registered cards the result is
     * true.
     */
    private fun isResponseValid(responseData: ResponseData): Boolean {
        val serviceInfoList = responseData.serviceInfoList
        val widgetInfoList = responseData.screenInfoList.firstOrNull()?.widgetInfoList

        dataHolders.forEach { holder ->
            val widgetId = holder.getWidgetId()
            val widgetInfo = widgetInfoList?.find { it?.widgetId == widgetId }
            if (widgetInfo != null) {
                // Any widget type other than 0 rejects the whole response.
                if (widgetInfo.widgetType != 0) {
                    // 卡片类型不对
                    return false
                }
                if (widgetInfo.itemInfoList.isNullOrEmpty()) {
                    //无数据
                    return@forEach
                } else {
                    // Width units: a type 1 item counts 1, and a type 2 item counts 4 for cardSize
                    // 22 and 2 otherwise. A type 2 item with no matching service entry rejects the
                    // response. For example, two size-22 services give 8 and pass, while one app
                    // plus two size-21 services give 5 and fail.
                    var consumeSizeUnit = 0
                    widgetInfo.itemInfoList.forEach { itemInfo ->
                        val type = itemInfo.type
                        when(type) {
                            1 -> {
                                consumeSizeUnit++
                            }
                            2 -> {
                                val serviceInfo = serviceInfoList?.find {
                                    TextUtils.equals(it.serviceId, itemInfo.uniqueId) &&
                                            TextUtils.equals(it.pkgName, itemInfo.packageName)
                                } ?: return false
                                consumeSizeUnit += when (serviceInfo.cardSize) {
                                    21 -> 2
                                    22 -> 4
                                    else -> 2
                                }
                            }
                            else -> {
                                // 返回数据中有无效数据
                                AppLog.info(TAG, "invalid service size")
                                return false
                            }
                        }
                    }
                    // Totals of 8 or more are accepted, so three size-22 services (12 units) also
                    // pass.
                    if (consumeSizeUnit == 0 || consumeSizeUnit >= 8) {
                        return@forEach
                    } else {
                        // 返回数据中消耗总宽度不对
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * A card counts as idle when its state is -1 or 3, and any one idle card is enough to return
     * true.
     */
    private fun hasIdleWidget(): Boolean {
        dataHolders.forEach {
            when (it.getCurrentState()) {
                -1, 3 -> return true
                else -> {}
            }
        }
        return false
    }
}
