/*
 * Runs the recommendation exchange between the on-screen widgets and a decision engine over data
 * bus channel 2 of VipcClient. Callers go through requestWidgetData, which queues a RefreshRequest
 * and brings the bus up when the initialized flag is clear, and otherwise posts handleRequest to
 * HeavyWorkerThread. handleRequest throttles, builds one RequestData from every widget source, and
 * routes it either to CopilotWidgetManager or out over the bus. Replies come back through
 * handleResponse, which splits update notifications, data responses and switch changes.
 * lastRequestTime, lastResponseTime, retryCount and the unHandledRefreshRequest queue are shared
 * by both paths, and resolveUnHandledTask drains the queue.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card

import android.app.Application
import android.os.Handler
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.annotation.WorkerThread
import app.norlatia.VNorlaTiaConfig
import app.event.AppletValueState
import app.http.NetworkManager
import app.log.AppLog
import app.threading.ExecutorHelper
import app.threading.HeavyWorkerThread
import app.pririrex.client.VipcClient
import jalsaren.JalsaRenWidgetManager
import com.bumptech.glide.request.FutureTarget
import com.vivo.assistant.baseapp.entity.RequestDTO
import com.vivo.assistant.baseapp.entity.ResponseDTO
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.assistant.vcorewdsdk.entity.JumpInfo
import com.vivo.assistant.vcorewdsdk.entity.RequestData
import com.vivo.assistant.vcorewdsdk.entity.ResponseData
import com.vivo.assistant.vcorewdsdk.entity.ScreenInfo
import com.vivo.assistant.vcorewdsdk.entity.VCoreJump
import com.vivo.assistant.vcorewdsdk.entity.VCoreSwitch
import com.vivo.assistant.vcorewdsdk.entity.WidgetInfo
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ClickItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.AppBadgeHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.RecommendWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.AppIconLoader
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendUpdateAction as reportRequest
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendUpdateActionRecord as reportResponse
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendDuration as reportResponseDelay
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.CopilotWidgetManager
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.mainapp.api.QsChangeListener
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.widgetcard.utils.specialIds
import eventbus.EventBus2
import copilot.CopilotDataCleaner
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import suggestion.widget.VivoSuggestionWidgetManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Singleton state holder, so every field below is shared by all callers and by the data bus
 * callback thread.
 */
object AiRequestManager {
    private const val TAG = "AiRequestManager"

    /**
     * Read once when the object is first touched, so the application instance must already exist
     * before any member of this object is used.
     */
    private val appContext: Application = WidgetCardApplication.getInstance()
    /**
     * Time of the newest accepted data response: onRecommendDataResponse drops anything older and
     * copies it into each AieResponseInfo; reset to 0 when the clock is seen to have moved
     * backwards.
     */
    private var lastResponseTime: Long = 0
    /**
     * Set at the end of every handleRequest that is not throttled; drives the 1 s throttle, the 5
     * s and 10 s replay windows, the 30 minute queueing window and the reported response delay.
     */
    private var lastRequestTime: Long = 0
    /**
     * Set only at the end of initDataBus and cleared by releaseDataBus; volatile so a request on
     * any thread sees whether it must queue or may post.
     */
    @Volatile
    private var initialized = false

    /**
     * Counts image-preload retries in processRecommendData; reset by a successful preload, by
     * releaseDataBus and by onMoveOutMirafen.
     */
    @Volatile
    private var retryCount = 0

    /** True once a switch state has come in over the data bus. */
    @Volatile
    private var switchChecked = false

    /**
     * Looked up in initDataBus, so before init buildRequestData gets no quick-service list and
     * sends an empty filter list.
     */
    private var mainAppService: IMainAppModuleService? = null

    /**
     * One parsed response handed to the widget managers, stamped with lastResponseTime as it
     * stands at dispatch.
     */
    data class AieResponseInfo(
        val responseTime: Long,
        val responseId: String,
        val responseData: ResponseData
    )

    // 0: delayed badge refresh, 1: immediate badge refresh
    private val mHandlerCallback = Handler.Callback { msg ->
        try {
            // Both branches act only while CopilotDataCleaner reports enabled; any exception is
            // logged here so it never escapes into the looper.
            val msgWhat = msg!!.what
            AppLog.d(TAG, "mHandlerCallback : msg.what = $msgWhat")
            when (msgWhat) {
                0 -> {
                    if (CopilotDataCleaner.isEnabled()) {
                        AppBadgeHelper.instance.onFetcherUpdate()
                    }
                }
                1 -> {
                    if (CopilotDataCleaner.isEnabled()) {
                        AppBadgeHelper.instance.refreshFetcher()
                    }
                }
                else-> {}

            }
        } catch (e: Exception) {
            AppLog.e(TAG, "mHandlerCallback error = $e")
        }
        /**
         * Returning true marks every message as consumed, including unknown what values.
         */
        return@Callback true
    }

    /**
     * Bound to the HeavyWorkerThread looper; only scheduleDelayedRefresh, triggerImmediateRefresh
     * and cancelScheduledRequest post or remove its messages.
     */
    private val workHandler: Handler? = Handler(HeavyWorkerThread.getLooper(), mHandlerCallback)

    /**
     * Copy-on-write so adds from response threads never break an iteration in resolveUnHandledTask
     * or hasPendingRefresh, which walk a snapshot; handleRequest clears it whenever a request
     * actually goes out.
     */
    private val unHandledRefreshRequest = CopyOnWriteArrayList<RefreshRequest>()

    /**
     * Queued refresh. Local entries use -2 (asked before init) or -3 (throttled) with
     * Long.MAX_VALUE so they never expire, while engine entries are parsed by Gson from the notify
     * payload, which is why the class is kept; resolveUnHandledTask interprets type and expTime.
     */
    @Keep
    data class RefreshRequest(
        val type: Int,
        val expTime: Long,
        var requestReason: Int,
        var responseId: String? = null
    ){
        override fun toString(): String {
            return "{type=$type, expTime=$expTime,requestReason=$requestReason, responseId=$responseId}"
        }
    }

    /**
     * Synchronized with the early return so two threads cannot register the listener, the
     * VipcClient callback or the EventBus subscriber twice.
     */
    @Synchronized
    @WorkerThread
    fun initDataBus() {
        AppLog.d(TAG, "init data bus")
        if (initialized) {
            AppLog.d(TAG, "data bus is already init")
            return
        }
        // The quick-service listener is registered only when the service lookup returns non-null.
        mainAppService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
        mainAppService?.registerQSChangeListener(mQuickServiceListener)
        // Every reply on channel 2 arrives through this callback into handleResponse.
        VipcClient.init(appContext, 2) { response ->
            handleResponse(response)
        }
        if (!EventBus2.getDefault().isRegistered(this)) {
            // The registration delivers AppletValueState events to onMoveOutMirafen.
            EventBus2.getDefault().register(this)
        }
        AppBadgeHelper.instance.initialize()
        // Set before draining so the requests that resolveUnHandledTask issues go straight to
        // posting instead of being queued again.
        initialized = true
        resolveUnHandledTask()
    }

    @WorkerThread
    fun releaseDataBus() {
        // Teardown runs even when the flag is already clear; the check only logs.
        AppLog.d(TAG, "release data bus")
        if (!initialized) {
            AppLog.d(TAG, "databus is uninit")
        }
        mainAppService?.unregisterQSChangeListener(mQuickServiceListener)
        VipcClient.release(appContext, 2)
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        // A fresh bus starts with the full image-retry budget.
        retryCount = 0
        AppBadgeHelper.instance.release()
        initialized = false
    }

    /**
     * Both callbacks only trigger a new widget request, each with its own requestReason code.
     */
    private val mQuickServiceListener: QsChangeListener = object : QsChangeListener {
        override fun onServiceRefresh() {
            AppLog.d(TAG, "onAddedQSInfoChange")
            onAddedCydaViaChange()
        }

        override fun onSwitchStateChanged(isSwitchOpen: Boolean) {
            AppLog.d(TAG, "onQuickServiceSwitchChange, isSwitchOpen = $isSwitchOpen")
            onQuickServiceSwitchStateChange(isSwitchOpen)
        }
    }

    /**
     * isSwitchOpen is only logged; a request goes out whether the switch opened or closed.
     */
    fun onQuickServiceSwitchStateChange(isSwitchOpen: Boolean) {
        AppLog.d(TAG, "onQuickServiceSwitchStateChange, isSwitchOpen = $isSwitchOpen")
        requestWidgetData(requestReason = 210)
    }

    private fun onAddedCydaViaChange() {
        AppLog.d(TAG, "onAddedCydaViaChange")
        requestWidgetData(requestReason = 211)
    }

    /**
     * Blocks while images download, hence worker-thread only. Each distinct URL is waited on once
     * because the map is keyed by URL: two services sharing one icon URL plus one background image
     * give 2 entries and 2 waits. Services with protVersion below 1 are skipped, and an empty or
     * null service list returns true.
     */
    @WorkerThread
    private fun preloadImages(responseData: ResponseData): Boolean {
        val preloadImages =
            LinkedHashMap<String, FutureTarget<File>>()
        try {
            // Only URLs that are non-null and non-empty start a load.
            responseData.serviceInfoList?.forEach {
                if (it == null) {
                    return@forEach
                }
                if (it.protVersion < 1) {
                    return@forEach
                }
                if (!it.serviceIconUrl.isNullOrEmpty()) {
                    preloadImages[it.serviceIconUrl] =
                        AppIconLoader.loadIcon(appContext, it.serviceIconUrl)
                }
                if (!it.bgImage?.bgImageUrl.isNullOrEmpty()) {
                    preloadImages[it.bgImage.bgImageUrl] =
                        AppIconLoader.loadIcon(appContext, it.bgImage.bgImageUrl)
                }
                if (!it.extraZoneInfo?.extraImageUrl.isNullOrEmpty()) {
                    preloadImages[it.extraZoneInfo.extraImageUrl] =
                        AppIconLoader.loadIcon(appContext, it.extraZoneInfo.extraImageUrl)
                }
                if (!it.extraZoneInfo?.subIconInfo?.iconUrl.isNullOrEmpty()) {
                    preloadImages[it.extraZoneInfo.subIconInfo.iconUrl] =
                        AppIconLoader.loadIcon(appContext, it.extraZoneInfo.subIconInfo.iconUrl)
                }
                if (!it.extraZoneInfo?.subIconInfo?.iconDarkUrl.isNullOrEmpty()) {
                    preloadImages[it.extraZoneInfo.subIconInfo.iconDarkUrl] =
                        AppIconLoader.loadIcon(appContext, it.extraZoneInfo.subIconInfo.iconDarkUrl)
                }
            }

            // Waits in insertion order and returns false at the first missing file without waiting
            // for the rest; any exception from get() also yields false.
            for (image in preloadImages) {
                val file: File = image.value.get()
                if (!file.exists()) {
                    AppLog.e(TAG, "download image ${image.key} error")
                    return false
                }
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "download image error: $e")
            return false
        }
        AppLog.d(TAG, "preload image size ${preloadImages.size} success")
        return true
    }

    /**
     * Requests widget data; if the data bus is not ready yet it is initialized
     * and the request is queued.
     */
    fun requestWidgetData(
        requestAction: String = "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_REQUEST",
        blockList: List<ItemInfo?>? = null,
        requestType: Int = 1,
        extraInfo: JSONObject? = null,
        requestReason: Int = 214,
        responseId: String? = null
    ) {

        // Before init only requestReason and responseId are kept in the -2 entry; the action,
        // block list, extra info and type of this call are not stored.
        if (!initialized) {
            AppLog.d(TAG, "request data but data bus uninit")
            initDataBus()
            unHandledRefreshRequest.add(
                RefreshRequest(
                    -2,
                    Long.MAX_VALUE,
                    requestReason,
                    responseId
                )
            )
            return
        }
        // Posted so that building the request, which reads widget managers and the network state,
        // runs off the caller's thread.
        HeavyWorkerThread.getInstance().post {
            handleRequest(
                requestAction,
                requestType,
                blockList,
                extraInfo,
                requestReason,
                responseId = responseId
            )
            return@post
        }
    }

    private fun handleRequest(
        requestAction: String,
        requestType: Int,
        blockList: List<ItemInfo?>? = null,
        extraInfo: JSONObject?,
        requestReason: Int,
        responseId: String? = null
    ) {
        AppLog.d(TAG, "request recommend widget data, requestAction = $requestAction")
        // Type 0 skips the throttle; replays and image retries use it. Example: a request at
        // t=10,000 and another at t=10,600 gives 600 ≤ 1000, so the second is queued as -3 and a
        // drain runs about 1 s later, sending it as type 0.
        if (requestType != 0) {
            if (System.currentTimeMillis() - lastRequestTime <= 1000L) {
                unHandledRefreshRequest.add(
                    RefreshRequest(
                        -3,
                        Long.MAX_VALUE,
                        requestReason,
                        responseId
                    )
                )
                HeavyWorkerThread.getInstance().postDelayed({ resolveUnHandledTask() }, 1000L)
                // A throttled call returns before lastRequestTime is updated, so the window still
                // counts from the last request that went out.
                return
            }
        }
        // The four presence flags are read once and used for both the request body and the routing
        // below.
        val isCopilotDataBusAvailable = CopilotWidgetManager.isWidgetReady()
        val isVivoSuggestionWidgetAvailable = VivoSuggestionWidgetManager.getWidgetInfoMap()
            .isNotEmpty()
        val apprecommendAdded: Boolean = RecommendWidgetManager.isSuggestWidgetOnScreen()
        val isJalsaRen22WidgetAvailable = JalsaRenWidgetManager.getWidgetInfoMap()
            .isNotEmpty()
        val showInfoRequestData: RequestData = buildRequestData(
            isCopilotDataBusAvailable,
            isVivoSuggestionWidgetAvailable,
            isJalsaRen22WidgetAvailable,
            blockList,
            extraInfo
        )
        AppLog.d(
            TAG,
            "show info request data = " + GsonUtils.toJson(showInfoRequestData) + ", isCopilotDataBusAvailable : " + isCopilotDataBusAvailable + ", isVivoSuggestionWidgetAvailable : " + isVivoSuggestionWidgetAvailable + ",  isAppRecommendWidgetAvailable : " + apprecommendAdded
        )
        if (BaseUtils.isAssistantWidgetSupported()) {
            val isAiSwitchOpen: Boolean = JoviAdviceSettingsDataManager.isAiSwitchEnabled()
            // && binds tighter than ||, so the copilot path is taken when the copilot bus is ready
            // and either none of the suggestion and app-recommend widgets is present, or the AI
            // switch is off, or the assistant is unauthorized. Example: bus ready, suggestion
            // widget present, switch on, authorized gives false, so the request goes out over the
            // data bus.
            if (isCopilotDataBusAvailable && (!isVivoSuggestionWidgetAvailable && !apprecommendAdded || !isAiSwitchOpen || !isAssistantAuthorized())) {
                AppLog.d(TAG, "OS5.0, only copilot widget databus available, request by copilotwidget")
                requestByCopilotWidget(requestAction, showInfoRequestData)
            } else {
                // Serialized with Gson into the request's extra string.
                val notifyInfo = HashMap<String, String>()
                notifyInfo["notifyPkgName"] = "com.vivo.launchercopilot"
                notifyInfo["requestReason"] = requestReason.toString()
                var requestActionStr = requestAction

                // Only the default app-suggest action becomes the mix action, and only with at
                // least two widget kinds present; here the copilot count uses hasCopilotWidget
                // rather than the readiness flag used above. Example: copilot widget plus
                // app-recommend widget gives count 2, so the action switches, while a
                // lose-interest action is never rewritten.
                if (hasAtLeastTwoWidgets(
                        CopilotWidgetManager.hasCopilotWidget(),
                        isVivoSuggestionWidgetAvailable,
                        apprecommendAdded,
                        isJalsaRen22WidgetAvailable
                    ) && TextUtils.equals(
                        requestActionStr,
                        "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_REQUEST"
                    )
                ) {
                    requestActionStr = "content://com.vivo.aiengine.decision/AppSuggestConvener/MIX_SUGGEST_REQUEST"

                }
                AppLog.d(
                    TAG,
                    "OS5.0, request by mirafen , requestAction : $requestActionStr"
                )
                val extra = GsonUtils.toJson(notifyInfo)
                sendRequest(
                    requestActionStr,
                    showInfoRequestData,
                    extra,
                    requestReason,
                    responseId
                )
            }
        } else {
            // Without assistant widget support, routing depends only on copilot bus readiness and
            // the extra string is empty.
            if (isCopilotDataBusAvailable) {
                AppLog.d(TAG, "copilot widget databus available, request by copilotwidget")
                requestByCopilotWidget(requestAction, showInfoRequestData)
            } else {
                AppLog.d(TAG, "copilot widget databus inavailable, request by mirafen")
                sendRequest(requestAction, showInfoRequestData, "", requestReason, responseId)
            }
        }
        // Reached by both routes; clearing the queue drops every queued refresh because this
        // request supersedes them.
        lastRequestTime = System.currentTimeMillis()
        unHandledRefreshRequest.clear()
    }

    private fun sendRequest(
        requestAction: String,
        showInfoRequestData: RequestData,
        extra: String,
        requestReason: Int,
        responseId: String?
    ) {
        AppLog.d(TAG, "request by mirafen")
        // Each request gets a random id unless the branch below substitutes one.
        var requestId = RequestDTO.randomId(WidgetCardApplication.getInstance())
        var finalResponseId = requestId
        // For a reason listed in specialIds with a known responseId, the engine's id is reused as
        // the request id, tying this request to the notification that caused it.
        if (specialIds.contains(requestReason) && responseId != null) {
            AppLog.d(
                TAG,
                "passive request, replace requestId , responseId : $responseId"
            )
            requestId = responseId
            finalResponseId = responseId
        }
        val requestDTO = RequestDTO.Builder<RequestData>()
            .setAction(requestAction)
            .setRequestPkg("com.vivo.mirafen")
            .setRequestTime(System.currentTimeMillis())
            .setData(showInfoRequestData)
            .setExtra(extra)
            .build()
        requestDTO.requestId = requestId
        VipcClient.send(
            appContext, 2
            ,
            requestDTO
        )
        // Reported only while the suggest widget is on screen, under the same id that was sent.
        if (RecommendWidgetManager.isSuggestWidgetOnScreen()) {
            reportRequest(requestAction, finalResponseId)
        }
    }

    /**
     * Sends a feedback request about the given items, such as a lose-interest action: the items
     * go as the request's block list.
     */
    fun sendRequest(requestAction: String, itemInfos: List<ItemInfo>, requestReason: Int) {
        // The request carries only the block list, with no screen info or extra data; with a null
        // responseId the random request id is always used.
        val requestData = RequestData()
        requestData.blockList = itemInfos
        sendRequest(requestAction, requestData, "", requestReason, null)
    }

    private fun hasAtLeastTwoWidgets(
        isCopilotWidgetAvailable: Boolean,
        isVivoSuggestionWidgetAvailable: Boolean,
        apprecommendAdded: Boolean,
        isJalsaRen22WidgetAvailable: Boolean
    ): Boolean {
        // Counts how many of the four flags are true. Example: copilot and JalsaRen true, the
        // others false gives 2, so true.
        var count = 0
        if (isCopilotWidgetAvailable) count++
        if (isVivoSuggestionWidgetAvailable) count++
        if (apprecommendAdded) count++
        if (isJalsaRen22WidgetAvailable) count++
        return count >= 2
    }

    @WorkerThread
    fun buildRequestData(
        isCopilotDataBusAvailable: Boolean,
        isVivoSuggestionWidgetAvailable: Boolean,
        isJalsaRen22WidgetAvailable: Boolean,
        blockList: List<ItemInfo?>?,
        extraInfo: JSONObject?
    ): RequestData {
        // Each quick-service entry is a JSON string; optInt yields 0 for a missing key, so a
        // missing uniqueId is sent as "0".
        val quickServiceList: MutableList<ItemInfo> = ArrayList()
        val quickServiceListJsonArr: List<String>? = mainAppService?.showCydaVia
        if (quickServiceListJsonArr != null) {
            for (serviceInfoStr in quickServiceListJsonArr) {
                val jsonService = JSONObject(serviceInfoStr)
                val itemInfo = ItemInfo()
                itemInfo.uniqueId = jsonService.optInt("uniqueId").toString()
                itemInfo.userId = jsonService.optInt("userId")
                itemInfo.packageName = jsonService.optString("packageName")
                itemInfo.type = jsonService.optInt("type")
                quickServiceList.add(itemInfo)
            }
        }
        // Everything goes into one screen with id 1, and quick services become its filter list.
        val screenInfo = ScreenInfo().apply {
            screenId = 1
            filterList = quickServiceList
            widgetInfoList = ArrayList()
        }

        val recommendWidgetList = RecommendWidgetManager.buildWidgetInfoList()
        // Data from the network is needed when any recommend widget has no items while its state
        // equals 3.
        val needNet = recommendWidgetList.any {
            it.itemInfoList.isNullOrEmpty() && RecommendWidgetManager.getWidgetState(
                it.widgetId
            ) == 3
        }
        // Widget order in the request is recommend widgets, then copilot, then suggestion, then
        // JalsaRen, each group added only when its flag is set.
        screenInfo.widgetInfoList.addAll(recommendWidgetList)

        if (isCopilotDataBusAvailable) {
            val weatherWdCallbackList: List<WidgetInfo> =
                CopilotWidgetManager.getAllWidgetInfos()
            screenInfo.widgetInfoList.addAll(weatherWdCallbackList)
        }
        if (isVivoSuggestionWidgetAvailable) {
            val vfitnessAppWidgetList: List<WidgetInfo> =
                VivoSuggestionWidgetManager.widgetInfoList
            screenInfo.widgetInfoList.addAll(vfitnessAppWidgetList)
        }
        if (isJalsaRen22WidgetAvailable) {
            val jalsaRen22WidgetList: List<WidgetInfo> =
                JalsaRenWidgetManager.getWidgetInfoList()
            screenInfo.widgetInfoList.addAll(jalsaRen22WidgetList)
        }
        val requestData = RequestData()
        requestData.screenInfoList= listOf(screenInfo)
        // An empty block list is left unset rather than sent empty.
        if (!blockList.isNullOrEmpty()) {
            requestData.blockList = blockList
        }
        // A caller-supplied extraInfo is the same object that gets written into, and any
        // needService it already has always wins. Without network needService becomes 2; with
        // network and needNet it becomes 1; otherwise it stays absent. Example: the retry's
        // {needService:2} with network up and needNet still sends 2.
        val extraJson = extraInfo ?: JSONObject()
        // Refreshes the cached network state before it is read on the next line.
        NetworkManager.getInstance().updateNetworkState(null)
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            if (!extraJson.has("needService")) {
                extraJson.put(
                    "needService",
                    2
                )
            }
        } else if (needNet && !extraJson.has("needService")) {
            extraJson.put(
                "needService",
                1
            )
        }
        requestData.dataExtra = (extraJson.toString())

        AppLog.debugLongLegacy(TAG, "build requestData = " + GsonUtils.toJson(requestData))
        return requestData
    }

    fun handleResponse(response: ResponseDTO<*, *>?) {
        AppLog.d(
            TAG,
            "response action = " + response?.action + ", responseId = " + response?.responseId
        )
        AppLog.debugLongLegacy(TAG, "response data = " + response?.data)
        // A null response or an unknown action only logs; the four request and feedback actions
        // all share one data handler.
        when (response?.action) {
            "content://com.vivo.aiengine.decision/DecisionNotify/APP_SUGGEST_UPDATE_NOTIFY" -> {
                onAppSuggestUpdate(response)
            }
            "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_REQUEST", "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_LOSE_INTEREST", "content://com.vivo.aiengine.decision/AppSuggestConvener/MIX_SUGGEST_REQUEST", "content://com.vivo.aiengine.decision/AppSuggestConvener/COPILOT_SUGGEST_REQUEST" -> {
                onRecommendDataResponse(response)
            }
            "switch" -> {
                onSwitchStateChange(response)
            }
            else -> {
                AppLog.d(TAG, "other response scene, not handle")
            }
        }
    }

    /**
     * Read-only view of the init flag for callers outside this object.
     */
    val isInitialized: Boolean
        get() = initialized

    /** Brings the data bus up (if needed) and sends the first widget data request. */
    fun startRequest() {
        requestWidgetData()
    }

    /**
     * Tears the data bus down; requests made later bring it back up through requestWidgetData.
     */
    fun stopRequest() {
        releaseDataBus()
    }

    /**
     * True from init until release, not while a request is in flight.
     */
    fun isRequesting(): Boolean = initialized

    /**
     * refreshRequest and requestAi both make a default request exactly like startRequest.
     */
    fun refreshRequest() {
        requestWidgetData()
    }

    fun requestAi() {
        requestWidgetData()
    }

    /** Requests recommendation data; the scene (empty for a plain refresh) is only logged. */
    fun requestRecommend(scene: String = "") {
        AppLog.d(TAG, "requestRecommend, scene = $scene")
        requestWidgetData()
    }

    /** Drops the queued refresh requests and the pending badge refreshes. */
    fun cancelScheduledRequest() {
        // A drain already posted by a throttled handleRequest still runs, but it finds the queue
        // empty and sends nothing.
        unHandledRefreshRequest.clear()
        workHandler?.removeMessages(0)
        workHandler?.removeMessages(1)
    }

    /**
     * Listens for switch changes: they arrive as the "switch" action on the data bus, so the bus
     * is brought up if it is not yet.
     */
    @WorkerThread
    fun registerSwitchReceiver() {
        initDataBus()
    }

    /**
     * Set by the first switch reply and not cleared by releaseDataBus.
     */
    fun isSwitchChecked(): Boolean = switchChecked

    fun getLastRequestTime(): Long {
        return lastRequestTime
    }

    /**
     * Only types 0, 1, 2, -1 and -2 count, so entries of type -3 and any other type are not
     * reported as pending.
     */
    fun hasPendingRefresh(): Boolean {
        return unHandledRefreshRequest.any {
            it.type == 0 ||
            it.type == 1 ||
            it.type == 2 ||
            it.type == -1 ||
            it.type == -2
        }
    }

    /**
     * Drops a pending immediate refresh and schedules message 0 after 60 s; an existing message 0
     * is not removed, so two calls 10 s apart leave two delayed refreshes queued.
     */
    fun scheduleDelayedRefresh() {
        if (workHandler != null) {
            if (workHandler.hasMessages(1)) {
                workHandler.removeMessages(1)
            }
            workHandler.sendEmptyMessageDelayed(
                0,
                60_000L
            )
        }
    }

    /**
     * Drops every pending delayed refresh and runs message 1 as soon as the looper reaches it.
     */
    fun triggerImmediateRefresh() {
        if (workHandler != null) {
            if (workHandler.hasMessages(0)) {
                workHandler.removeMessages(0)
            }
            workHandler.sendEmptyMessage(1)
        }
    }

    fun resolveUnHandledTask(): Boolean {
        AppLog.d(TAG, "resolveUnHandledTask, task size = " + unHandledRefreshRequest.size)
        val currentTime = System.currentTimeMillis()
        // A last request time in the future means the clock moved backwards: both timestamps reset
        // to 0 and the newest entry's reason and id are replayed as a type 0 request.
        if (unHandledRefreshRequest.isNotEmpty() && lastRequestTime > currentTime) {
            AppLog.d(TAG, "lastRequestTime > currentTime, user modify time")
            lastRequestTime = 0
            lastResponseTime = 0
            val requestReason: Int =
                unHandledRefreshRequest[unHandledRefreshRequest.size - 1].requestReason
            val responseId: String? =
                unHandledRefreshRequest[unHandledRefreshRequest.size - 1].responseId
            unHandledRefreshRequest.clear()
            requestWidgetData(
                requestType = 0,
                requestReason = requestReason,
                responseId = responseId
            )
            return true
        }
        var requested = false
        // The first entry that qualifies triggers one request and stops the loop; non-qualifying
        // entries are skipped. Example: a type 1 entry whose expTime is still ahead, with the last
        // request 3 s ago, fails the 5 s check, so nothing is sent and false is returned.
        for (request in unHandledRefreshRequest) {
            val type = request.type
            val expTime = request.expTime
            val requestReason = request.requestReason
            val responseId = request.responseId
            when (type) {
                -3, -2, -1, 0 -> {
                    requested = true
                    // These replays carry no reason or responseId, so the defaults apply.
                    requestWidgetData(requestType = 0)
                    break
                }
                1 -> {
                    if (currentTime < expTime && currentTime - lastRequestTime > 5000L) {
                        requestWidgetData()
                        requested = true
                        break
                    }
                }
                2 -> {
                    if (currentTime < expTime && currentTime - lastRequestTime > 10000L) {
                        requestWidgetData()
                        requested = true
                        break
                    }
                }
                else -> {
                    AppLog.d(TAG, "invalid refresh type")
                }
            }
        }
        // The queue is always emptied, whether or not a request was made.
        unHandledRefreshRequest.clear()
        return requested
    }

    private fun onAppSuggestUpdate(response: ResponseDTO<*, *>?) {
        // All three flags must be true for the notification to have any effect beyond the report.
        val isAieOpen = isAieOpen()
        val isAssistantAuthorized = isAssistantAuthorized()
        val isAssistantOpen = isAssistantOpen()
        if (RecommendWidgetManager.isSuggestWidgetOnScreen() && response != null) {
            reportResponse(response.action!!, response.responseId)
        }
        if (isAssistantAuthorized && isAieOpen && isAssistantOpen) {
            // Only a non-empty String payload is used; any other data type ends the handling here.
            val feedBack = response?.data as? String
            if (feedBack.isNullOrEmpty()) {
                return
            }
            // Outside mirafen, and within 30 minutes (1800000 ms) of the last request, the notify
            // payload is only queued for a later drain. Inside mirafen, or after that window, data
            // is requested immediately.
            if (!MiraFenStatusManager.getInstance().isInMirafen && System.currentTimeMillis() - lastRequestTime <= 1800000L) {
                try {
                    // The engine's payload supplies type and expTime; reason and responseId are
                    // overwritten, and a parse failure is only logged. Example: outside mirafen
                    // with the last request 10 minutes ago, 600,000 ≤ 1,800,000, so the entry
                    // waits in the queue until resolveUnHandledTask runs.
                    val refreshRequest = GsonUtils.fromJson(
                        feedBack,
                        RefreshRequest::class.java
                    )
                    refreshRequest.requestReason = 214
                    refreshRequest.responseId = response?.responseId
                    unHandledRefreshRequest.add(refreshRequest)
                    AppLog.d(
                        TAG,
                        "add new unhandled request = $refreshRequest"
                    )
                } catch (e: Exception) {
                    AppLog.e(TAG, "onReceiveRefreshRequest error: $e")
                }
            } else {
                AppLog.d(TAG, "receive refresh request, current in mirafen, request data")
                requestWidgetData(
                    requestReason = 214,
                    responseId = response?.responseId
                )
            }
        } else {
            AppLog.d(
                TAG,
                "receive data response, but isAieOpen = $isAieOpen, isAssistantAuthorized = $isAssistantAuthorized, isAssistantOpen = $isAssistantOpen"
            )
        }
    }

    private fun onSwitchStateChange(response: ResponseDTO<*, *>?) {
        // A payload that is not a VCoreSwitch leaves label null, yet the reply still counts as
        // checked.
        val vCoreSwitch: VCoreSwitch? = response?.data as? VCoreSwitch
        switchChecked = true
        val label = vCoreSwitch?.label
        // The states come from VNorlaTiaConfig, not from the reply.
        val isAieOpen = isAieOpen()
        val isAssistantOpen = isAssistantOpen()
        val isAssistantAuthorized = isAssistantAuthorized()
        AppLog.d(
            TAG,
            "onReceiveSwitchStateChange, switchlabel = $label, isAieOpen = $isAieOpen, isAssistantOpen = $isAssistantOpen, isAssistantAuthorized = $isAssistantAuthorized"
        )
        // a closed switch drops all pending refresh requests
        if (!isAieOpen || !isAssistantAuthorized || !isAssistantOpen) {
            AppLog.d(
                TAG,
                "has switch close, reset unHandledRefreshRequest null"
            )
            unHandledRefreshRequest.clear()
        }
        // Both managers are told about every switch reply, open or closed.
        RecommendWidgetManager.onAieSwitchChanged(
            label,
            isAieOpen,
            isAssistantOpen,
            isAssistantAuthorized
        )
        CopilotWidgetManager.onAieStateChanged(
            label,
            isAieOpen,
            isAssistantOpen,
            isAssistantAuthorized
        )
    }

    private fun onRecommendDataResponse(response: ResponseDTO<*, *>?) {
        // A reply without its own time is stamped with now.
        var responseTime = response?.responseTime ?: System.currentTimeMillis()
        // A reply time or stored time in the future means the clock moved backwards, so the stored
        // time resets and this reply is stamped with now.
        if (responseTime > System.currentTimeMillis() || lastResponseTime > System.currentTimeMillis()) {
            AppLog.d(TAG, "user may modify system time")
            lastResponseTime = 0L
            responseTime = System.currentTimeMillis()
        }
        // Keeps accepted responses in time order. Example: stored time 5000 and reply time 4000
        // drops the reply.
        if (responseTime < lastResponseTime) { // ignore invalid response
            AppLog.i(TAG, "current response time lower than last response")
            return
        }
        // The stored time advances even when the reply carries no usable data.
        lastResponseTime = responseTime
        reportResponseDelay(responseTime - lastRequestTime)
        val responseId = response?.responseId
        val feedBack = response?.data as? String
        if (!feedBack.isNullOrEmpty() && !responseId.isNullOrEmpty()) {
            val finalResponseId = responseId
            // Offloaded because preloadImages blocks on downloads; it proceeds only with non-empty
            // String data and a non-empty responseId.
            ExecutorHelper
                .execute({
                    processRecommendData(
                        feedBack, finalResponseId, response
                    )
                }, "onRecommendDataResponse")
        }
    }

    private fun processRecommendData(
        feedBack: String,
        finalResponseId: String,
        response: ResponseDTO<*, *>?
    ) {
        try {
            val responseData = GsonUtils.fromJson<ResponseData>(
                feedBack,
                ResponseData::class.java
            )
            // A null parse or a parse exception skips the preload and falls through to dispatch,
            // which then parses again.
            if (responseData != null) {
                // A failed image preload re-requests with needService=2, for up to 4 tries
                // (retryCount 0..3), and skips dispatch. After that limit the failed response is
                // dropped silently until retryCount is reset by a success, by a release, or by
                // moving out of mirafen.
                if (!preloadImages(responseData)) {
                    if (retryCount <= 3) {
                        val extra: JSONObject = JSONObject()
                        extra.put(
                            "needService",
                            2
                        )
                        // Type 0 lets the retry bypass the 1 s throttle.
                        requestWidgetData(
                            requestType = 0,
                            extraInfo = extra,
                            requestReason = 212
                        )
                        retryCount++
                    }
                    return
                }
            }
        } catch (e: Exception) {
            AppLog.e(
                TAG,
                "format response data error: $e"
            )
        }
        // Any path that reaches dispatch restores the retry budget.
        retryCount = 0
        // Dispatch is posted to HeavyWorkerThread, the same thread handleRequest runs on.
        HeavyWorkerThread.getInstance().post {
            dispatchRecommendData(
                feedBack,
                finalResponseId,
                response
            )
            return@post
        }
    }

    private fun dispatchRecommendData(
        feedBack: String,
        responseId: String?,
        response: ResponseDTO<*, *>?
    ) {
        try {
            // Parsed separately for each consumer, each inside its own try, so a failure while
            // feeding RecommendWidgetManager does not stop delivery to CopilotWidgetManager, and
            // the two get distinct ResponseData objects.
            val testResponseData = GsonUtils.fromJson<ResponseData>(
                feedBack,
                ResponseData::class.java
            )
            if (null != testResponseData) {
                val aieResponseInfo =
                    AieResponseInfo(
                        lastResponseTime,
                        responseId!!,
                        testResponseData
                    )
                RecommendWidgetManager.handleResponse(
                    response!!.action!!, aieResponseInfo
                )
            }
        } catch (e: Exception) {
            AppLog.e(
                TAG,
                "format response data error: $e"
            )
        }
        try {
            val responseData = GsonUtils.fromJson<ResponseData>(
                feedBack,
                ResponseData::class.java
            )
            if (null != responseData) {
                val aieResponseInfo =
                    AieResponseInfo(
                        lastResponseTime,
                        responseId!!,
                        responseData
                    )
                CopilotWidgetManager.onAieResponse(aieResponseInfo)
            }
        } catch (e: Exception) {
            AppLog.e(
                TAG,
                "format response data error: $e"
            )
        }
    }

    /**
     * Each check reads one bit flag of VNorlaTiaConfig: 16, 65536 and 1048576 are separate bits.
     */
    fun isAieOpen(): Boolean {
        return VNorlaTiaConfig.isEnable(16)
    }

    /**
     * Must be on, together with the other two flags, for onAppSuggestUpdate to act on a
     * notification.
     */
    fun isAssistantAuthorized(): Boolean {
        return VNorlaTiaConfig.isEnable(65536)
    }

    fun isAssistantOpen(): Boolean {
        return VNorlaTiaConfig.isEnable(1048576)
    }

    /**
     * Hands the request to the copilot widget data bus.
     */
    fun requestByCopilotWidget(requestAction: String, showInfoRequestData: RequestData) {
        AppLog.d(TAG, "request by copilotwidget")
        // Only the lose-interest action maps to a dislike request; every other action, including
        // the app-suggest one, is a normal request.
        val requestType = if (TextUtils.equals(
                requestAction,
                "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_LOSE_INTEREST"
            )
        ) {
            "request_dislike"
        } else {
            "request_normal"
        }
        CopilotWidgetManager.notifyRequestData(showInfoRequestData, requestType)
    }

    /**
     * Leaving mirafen restores the full image-retry budget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoveOutMirafen(msg: AppletValueState) {
        // Written on the main thread per the subscription; the field is volatile, so worker
        // threads see the reset.
        retryCount = 0
    }

    fun sendWxJump(jumpInfo: JumpInfo) {
        // Builds the jump from the user name and path of jumpInfo's wxSdk; unlike the other sends
        // it sets the service id on the builder and assigns no request id.
        val requestDTO = RequestDTO.Builder<VCoreJump>()
            .setAction("wx_jump")
            .setRequestPkg("com.vivo.mirafen")
            .setServiceId(2)
            .setData(
                VCoreJump(
                    jumpInfo.wxSdk.userName,
                    jumpInfo.wxSdk.path,
                    ""
                )
            )
            .build()
        VipcClient.send(
            appContext,
            2,
            requestDTO
        )
    }

    fun sendItemClick(
        widgetType: Int,
        widgetId: Int,
        showItemInfo: ShowItemInfo
    ) {
        // The same id is sent with the click and reported, so both can be matched.
        val requestId = RequestDTO.randomId(WidgetCardApplication.getInstance())
        val requestDTO = RequestDTO.Builder<ClickItemInfo>()
            .setAction("content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_CLICK")
            .setRequestPkg("com.vivo.mirafen")
            .setData(
                ClickItemInfo(
                    showItemInfo.itemInfo.packageName,
                    showItemInfo.screenId,
                    showItemInfo.slotId,
                    if (showItemInfo.itemInfo.type == 2) showItemInfo.serviceInfo?.getTitle()
                        ?: "" else showItemInfo.itemInfo.title ?: "",
                    showItemInfo.itemInfo.type,
                    showItemInfo.itemInfo.uniqueId ?: "",
                    showItemInfo.itemInfo.userId,
                    widgetId,
                    widgetType
                )
            )
            .build()
        requestDTO.requestId = requestId
        VipcClient.send(
            appContext, 2
            ,
            requestDTO
        )
        // Only clicks from widget type 0 are reported.
        if (widgetType == 0) {
            reportRequest("content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_CLICK", requestId)
        }
    }
}
