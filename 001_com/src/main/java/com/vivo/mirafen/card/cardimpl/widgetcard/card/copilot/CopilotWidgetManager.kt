/*
 * Keeps track of the copilot widgets hosted here and fills their icons from AI responses. Host
 * views and per-widget state are kept in two maps keyed by widget id. Adding the first widget
 * registers the settings observer, style listener and event bus and starts requests. Removal
 * releases them once hasCopilotWidget finds no copilot widget left. Request data goes to one
 * widget as a state-change bundle, and responses arrive through onAieResponse. A widget reports
 * the response it holds with command 605, after which updateWidgetIcons diffs old and new items
 * into add, delete and show tag lists sent back to that view.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.annotation.WorkerThread
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.assistant.vcorewdsdk.entity.RequestData
import com.vivo.assistant.vcorewdsdk.entity.ServiceInfo
import com.vivo.assistant.vcorewdsdk.entity.WidgetInfo
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.UiStyleManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.RecommendWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.BaseItemView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.view.CopilotServiceItemView
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MiraFenAppWidgetHostView
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MirafenWidgetHost
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.util.GsonUtils
import app.widget.AiWidgetPriorityAllocator
import copilot.CopilotDataCleaner
import suggestion.widget.VivoSuggestionWidgetManager
import jalsaren.JalsaRenWidgetManager
import app.event.NightModeState
import app.event.AppletValueState
import com.vivo.mirafen.basemodules.util.AppUtils2 as AppUtils
import app.log.AppLog
import eventbus.EventBus2
import app.threading.HeavyWorkerThread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ConcurrentHashMap

/**
 * A process-wide singleton that keeps the Application and widget views in fields, which is what
 * the StaticFieldLeak suppression covers.
 */
@SuppressLint("StaticFieldLeak")
object CopilotWidgetManager {
    private val application: Application = WidgetCardApplication.getInstance()

    /**
     * Runs on the HeavyWorkerThread looper; the settings observer is dispatched on it, so its
     * onChange runs off the main thread.
     */
    private val workHandler: Handler = Handler(HeavyWorkerThread.getLooper())

    /**
     * Moves response handling and night-mode refreshes onto the main thread, where the widget
     * views are touched.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Resolved once when the object is first initialised; the cast throws if the registered
     * service is not an IMainAppModuleService.
     */
    private val mainAppService: IMainAppModuleService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService

    /**
     * Most recent AI response; a widget's order-ready command only rebuilds icons when its
     * response id equals this one's.
     */
    private var latestResponse: AiRequestManager.AieResponseInfo? = null
    private val itemHelper = ItemHelper()

    /**
     * Host views by widget id, written from the worker executor and read on the main thread, hence
     * the concurrent map. Whether it is empty marks whether any copilot view is tracked.
     */
    private val widgetViewMap = ConcurrentHashMap<Int, MiraFenAppWidgetHostView>()

    /**
     * Per-widget state by widget id; an entry is created only the first time an id is added,
     * together with its allocated priority.
     */
    private val widgetInfoMap = ConcurrentHashMap<Int, CopilotWidgetState>()

    /**
     * Cached value of the secure setting; -1 means not loaded yet or missing, and releaseData
     * resets it to -1 so the next isAvailable call reads the setting again.
     */
    private var copilotAvailable: Int = -1

    /**
     * Watches the availability setting; registered when the first widget is added and unregistered
     * in releaseData.
     */
    private val availableObserver = object : ContentObserver(workHandler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            AppLog.debugLegacy("CopilotWidgetManager","copilot widget available state change")
            // Reloads the flag before refreshing requests so the refresh sees the new value; when
            // copilot is no longer available every widget state is reset.
            loadAvailable(application)
            AiRequestManager.refreshRequest()
            if(!isAvailable()){
                widgetInfoMap.forEach { (_, copilotWidgetInfo) ->
                    copilotWidgetInfo.reset()
                }
            }
        }
    }

    /**
     * Forwards style changes to every tracked widget view; each kind of change passes its own
     * number to notifyIconChanged (1 for colour, 0 for style, 2 for theme), which ItemHelper
     * interprets.
     */
    private val themeChangeListener = object : UiStyleManager.UiStyleListener {
        override fun onIconColorChange() {
            widgetViewMap.forEach { (_, widgetView) ->
                itemHelper.notifyIconChanged(widgetView, 1)
            }
        }

        override fun onIconStyleChange() {
            widgetViewMap.forEach { (_, widgetView) ->
                itemHelper.notifyIconChanged(widgetView, 0)
            }
        }

        override fun onThemeChange() {
            widgetViewMap.forEach { (_, widgetView) ->
                itemHelper.notifyIconChanged(widgetView, 2)
            }
        }
    }

    /**
     * Runs on the main thread via onAieResponse. Stores the response, then for each widget whose
     * state does not report the same response, looks up that widget's entry and re-renders its
     * icons. Widgets lacking a view or an entry in the response are only logged.
     */
    private fun updateWidgetsForResponse(aieResponseInfo: AiRequestManager.AieResponseInfo) {
        latestResponse = aieResponseInfo
        widgetInfoMap.forEach { (widgetId, widgetInfo) ->
            if (!widgetInfo.isSameResponse()) {
                AppLog.debugLegacy("CopilotWidgetManager","copilot widgetId = $widgetId is not update finish")
                val widgetView = widgetViewMap[widgetId]
                val responseId = widgetInfo.getCurrentResponseId()
                // Only the first screen's widget list is searched, matching on widget id.
                val widget = latestResponse?.responseData?.screenInfoList?.firstOrNull()?.widgetInfoList?.firstOrNull {
                    it.widgetId == widgetId
                }
                if (widgetView != null && widget != null) {
                    updateWidgetIcons(widgetView, responseId, widget)
                } else {
                    AppLog.info("CopilotWidgetManager","widgetId = $widgetId widgetView = $widgetView or widgetInfo = $widget is null")
                }
            }
        }
    }

    /**
     * Rebinds every widget's parent view at once and then refreshes the AI request.
     */
    private fun refreshWidgetViews() {
        AppLog.debugLegacy("CopilotWidgetManager","onNightModeChange copilotWidgetViewMap : $widgetViewMap + size : ${widgetViewMap.size}")
        val copilotWidgetViewList = mutableListOf<MiraFenAppWidgetHostView>()
        // Copies the values into a list so the loop iterates a snapshot while rebinding.
        copilotWidgetViewList.addAll(widgetViewMap.values)
        for (i in copilotWidgetViewList) {
            // The host view may not itself be the parent type, so findWidgetParent walks up the
            // view tree; widgets with no such ancestor are skipped.
            findWidgetParent(i)?.rebindAtOnce()
        }
        AiRequestManager.refreshRequest()
    }

    /**
     * Handles command 606: reads the icon id the widget sent and selects it in that widget's
     * state. A null bundle, an unknown widget id or an empty icon id end the call without any
     * change.
     */
    private fun handleIconUpdate(copilotWidget: MiraFenAppWidgetHostView, extraInfo: Bundle?) {
        if (extraInfo == null) {
            AppLog.error("CopilotWidgetManager", "onWidgetIconUpdate, but widget ${copilotWidget.appWidgetId} extraInfo is null")
            return
        }
        val widgetId = copilotWidget.appWidgetId
        val copilotWidgetInfo = widgetInfoMap[widgetId]
        if (copilotWidgetInfo == null) {
            AppLog.info("CopilotWidgetManager", "not find info for widget=$widgetId")
            return
        }
        val updateIconIdToHost = extraInfo.getString("icon_update_id_to_host")
        if (TextUtils.isEmpty(updateIconIdToHost)) {
            AppLog.debugLegacy("CopilotWidgetManager", "widgetId = $widgetId updateIconId is empty")
            return
        }
        // The non-null assertion holds because TextUtils.isEmpty returns true for null.
        copilotWidgetInfo.selectWidgetInfo(updateIconIdToHost!!)
    }

    /**
     * Handles command 605: the widget reports which response id it shows. The id is stored in the
     * widget state first, and icons are rebuilt here only when it equals latestResponse's id;
     * otherwise the call just logs.
     */
    private fun handleOrderReady(copilotWidget: MiraFenAppWidgetHostView, extraInfo: Bundle?) {
        if (extraInfo == null) {
            AppLog.info("CopilotWidgetManager", "onWidgetOrderReady, but widget ${copilotWidget.appWidgetId} extraInfo is null")
            return
        }
        val widgetId = copilotWidget.appWidgetId
        val responseId = extraInfo.getString("response_id_to_host")
        AppLog.debugLegacy("CopilotWidgetManager", "copilot widgetId=$widgetId widgetView=$copilotWidget response $responseId data ready")
        if (TextUtils.isEmpty(responseId)) {
            AppLog.info("CopilotWidgetManager", "extraInfo responseId is empty")
            return
        }
        val copilotWidgetInfo = widgetInfoMap[widgetId]
        if (copilotWidgetInfo == null){
            AppLog.info("CopilotWidgetManager","not find widgetinfo for widgetId = $widgetId")
            return
        }
        copilotWidgetInfo.setCurrentResponseId(responseId!!)
        if (latestResponse != null && TextUtils.equals(responseId, latestResponse?.responseId)) {
            val widget = latestResponse?.responseData?.screenInfoList?.firstOrNull()?.widgetInfoList?.firstOrNull {
                it.widgetId == widgetId
            }
            if (widget != null) {
                updateWidgetIcons(copilotWidget, responseId, widget)
            } else {
                AppLog.info("CopilotWidgetManager", "not find widgetinfo for widget=$widgetId")
            }
        } else {
            AppLog.debugLegacy("CopilotWidgetManager","widget responseId = $responseId not same to aieResponseId = ${latestResponse?.responseId}")
        }
    }

    /**
     * Returns the first service in the latest response whose serviceId equals the item's uniqueId
     * and whose package matches, or null when there is no response, no service list or no match.
     * TextUtils.equals treats two nulls as equal.
     */
    private fun findServiceInfo(itemInfo: ItemInfo): ServiceInfo? {
        val reqResponseData = latestResponse?.responseData
        if (reqResponseData != null) {
            val recServiceList = reqResponseData.serviceInfoList
            recServiceList?.forEach { service ->
                if (TextUtils.equals(service.serviceId, itemInfo.uniqueId) && TextUtils.equals(
                        service.pkgName,
                        itemInfo.packageName
                    )
                ) {
                    return service
                }
            }
        }
        return null
    }

    /**
     * True only when at least one view is tracked and the availability setting is 1 or more; may
     * read the setting on first use.
     */
    fun isWidgetReady(): Boolean {
        return widgetViewMap.isNotEmpty() && isAvailable()
    }

    /**
     * Serialises the clicked item's ItemInfo to JSON and sends it to that widget with state code
     * 602; unknown widget ids are logged and ignored.
     */
    fun onIconClick(widgetId: Int, showItemInfo: ShowItemInfo) {
        val widgetView = widgetViewMap[widgetId]
        if (widgetView == null) {
            AppLog.error("CopilotWidgetManager", "not find copilot widget for $widgetId")
            return
        }
        val bundle = Bundle()
        bundle.putString("copilotWidgetIconClickInfo", GsonUtils.toJson(showItemInfo.itemInfo))
        widgetView.onWidgetStateChange(602, bundle)
    }

    /**
     * Entry point for commands from a widget: 605 and 606 go to the handlers above, 609 triggers a
     * request refresh, and any other code is only logged.
     */
    fun handleWidgetCommand(copilotWidget: MiraFenAppWidgetHostView, command: Int, extraInfo: Bundle?) {
        AppLog.debugLegacy("CopilotWidgetManager", "widgetId=${copilotWidget.appWidgetId} widget=$copilotWidget send command $command to mirafen")
        when (command) {
            605 -> {
                handleOrderReady(copilotWidget, extraInfo)
            }

            606 -> {
                handleIconUpdate(copilotWidget, extraInfo)
            }

            609 -> {
                AiRequestManager.refreshRequest()
            }
        }
    }

    /**
     * Sends the request data as JSON plus the scene key to one widget with code 601. Which widget
     * receives it depends on the map's iteration order; nothing is sent when no widget is tracked.
     */
    fun notifyRequestData(requestData: RequestData, scene: String) {
        AppLog.debugLegacy("CopilotWidgetManager","notify copilot widget request data, scene = $scene")
        val widgetView = widgetViewMap.values.firstOrNull()
        if (widgetView == null){
            AppLog.info("CopilotWidgetManager","not have copilot widget")
            return
        }
        val extraInfo = Bundle()
        extraInfo.putString("ai_widget_rd", GsonUtils.toJson(requestData))
        extraInfo.putString("request_business_key", scene)
        widgetView.onWidgetStateChange(601, extraInfo)
    }

    /**
     * Items of the first screen are normalised in place: each gets its widget's id, and type 1
     * items without a uniqueId get the flattened launch component of their package, which
     * findServiceInfo later compares with serviceId. Applying the response to views is then posted
     * to the main thread.
     */
    fun onAieResponse(aieResponseInfo: AiRequestManager.AieResponseInfo) {
        aieResponseInfo.responseData.screenInfoList?.firstOrNull()?.widgetInfoList?.let { recWidgetList ->
            recWidgetList.forEach { widget ->
                widget.itemInfoList.forEach { item ->
                    item.widgetId = widget.widgetId
                    if (item.type == 1 && TextUtils.isEmpty(item.uniqueId)) {
                        // When the package has no launch component, uniqueId is set to null.
                        item.uniqueId = AppUtils.getLaunchComponent(application, item.packageName)?.flattenToString()
                    }
                }
            }
        }
        mainHandler.post {
            updateWidgetsForResponse(aieResponseInfo)
        }
    }

    /**
     * Starts refreshAiData on the worker executor and, on the calling thread, asks ItemHelper to
     * refresh the widget's icons with argument 3; unknown ids skip the icon step.
     */
    fun refreshWidgetIcon(widgetId: Int) {
        HeavyWorkerThread.getInstance().execute {
            refreshAiData()
        }
        widgetViewMap[widgetId]?.let {
            itemHelper.notifyIconChanged(it, 3)
        }
    }

    /**
     * Issues a new AI request only when AiRequestManager reports one is already in progress;
     * otherwise does nothing.
     */
    private fun refreshAiData() {
        if (AiRequestManager.isRequesting()) {
            AiRequestManager.requestAi()
        }
    }

    /**
     * Defers the removal to the worker executor; the host argument is only logged.
     */
    fun onWidgetRemoved(widgetId: Int, copilotWidget: MirafenWidgetHost) {
        AppLog.debugLegacy("CopilotWidgetManager","remove copilot widgetId = $widgetId, widget = $copilotWidget")
        HeavyWorkerThread.getInstance().execute {
            doRemoveWidget(widgetId)
        }
    }

    /**
     * Drops the widget's view, state and priority, then decides on cleanup. hasWidgets comes from
     * hasCopilotWidget, which checks the added-widget list, the edit sheet, recommended services
     * and widgetViewMap, and it is read before this id leaves the map.
     */
    private fun doRemoveWidget(widgetId: Int) {
        val hasWidgets = hasCopilotWidget()
        widgetViewMap.remove(widgetId)
        widgetInfoMap.remove(widgetId)
        AiWidgetPriorityAllocator.releasePriority(widgetId)
        val isSuggestionWidget = !VivoSuggestionWidgetManager.getWidgetInfoMap().isEmpty()
        val isJalsaRenWidget = !JalsaRenWidgetManager.getWidgetInfoMap().isEmpty()
        // When no copilot widget remains, observers are released and copilot data cleared;
        // requests stop only if no suggestion, suggestion-manager or JalsaRen widget still exists.
        if (!hasWidgets) {
            AppLog.info("CopilotWidgetManager","remove last copilot widget")
            releaseData()
            CopilotDataCleaner.clean(application)
            if (!RecommendWidgetManager.isSuggestWidgetOnScreen() && !isSuggestionWidget && !isJalsaRenWidget) {
                AiRequestManager.stopRequest()
            }
        }
        // When copilot widgets remain, or other AI widgets are present, a refresh lets the request
        // reflect the changed widget set.
        if (hasWidgets || RecommendWidgetManager.isSuggestWidgetOnScreen() || isSuggestionWidget || isJalsaRenWidget) {
            //有推荐服务或者其他原因需要刷新
            AiRequestManager.refreshRequest()
        }
    }

    /**
     * Defers the add to the worker executor; the logged size is read before the add takes effect.
     */
    fun onWidgetAdded(widgetId: Int, copilotWidget: MiraFenAppWidgetHostView) {
        AppLog.debugLegacy("CopilotWidgetManager","add copilot widgetId = $widgetId, widget = $copilotWidget, widget list size = ${widgetViewMap.size}")
        HeavyWorkerThread.getInstance().execute {
            doAddWidget(widgetId, copilotWidget)
        }
    }

    /**
     * Both flags are read before the put below. Example: empty map, add id 5, so both are true,
     * observers register, requests start and a state with a new priority is created; adding id 5
     * again leaves both false and only swaps the view.
     */
    private fun doAddWidget(widgetId: Int, copilotWidget: MiraFenAppWidgetHostView) {
        val needAllocatePriority = !widgetViewMap.containsKey(widgetId)
        val isFirstWidget = widgetViewMap.isEmpty()
        widgetViewMap[widgetId] = copilotWidget
        // The first widget turns on the observers, clears stale copilot data and starts AI
        // requests; releaseData undoes the registrations.
        if (isFirstWidget) {
            AppLog.info("CopilotWidgetManager","add first copilot widget")
            registerObservers()
            CopilotDataCleaner.clean(application)
            AiRequestManager.startRequest()
        }

        // New ids get a fresh state with a priority from AiWidgetPriorityAllocator, released again
        // in doRemoveWidget, and a request refresh so the new widget is included.
        if (needAllocatePriority) {
            var copilotWidgetInfo = CopilotWidgetState()
            copilotWidgetInfo.setWidgetId(widgetId)
            copilotWidgetInfo.setPriority(AiWidgetPriorityAllocator.allocatePriority(widgetId))
            widgetInfoMap[widgetId] = copilotWidgetInfo
            AiRequestManager.refreshRequest()
        }
    }

    /**
     * Delivered on the main thread while this object is registered on the event bus; closes
     * ItemHelper's delete dialog if it is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMessage(message: AppletValueState) {
        if (itemHelper.deleteDialog != null && itemHelper.deleteDialog?.isShowing == true){
            itemHelper.deleteDialog?.dismiss()
        }
    }

    /**
     * Waits 100 ms on the main handler before rebinding the views and refreshing the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(nightModeChangeMessage: NightModeState) {
        mainHandler.postDelayed({
              refreshWidgetViews()
        }, 100)
    }

    /**
     * Called only when the first widget is added; the isRegistered check keeps a repeated call
     * from registering on the event bus twice.
     */
    private fun registerObservers() {
        AppLog.debugLegacy("CopilotWidgetManager","init copilot data")
        application.contentResolver.registerContentObserver(Settings.Secure.getUriFor("launcher_copilot_available"), true, availableObserver)
        // The style listener is only used above Android 10 (API 29); releaseData applies the same
        // check so register and unregister stay paired.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            UiStyleManager.registerListener(themeChangeListener)
        }
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    private fun releaseData() {
        AppLog.debugLegacy("CopilotWidgetManager","release copilot data")
        // Resetting to -1 makes isAvailable reload the setting after a later re-registration.
        copilotAvailable = -1
        application.contentResolver.unregisterContentObserver(availableObserver)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            UiStyleManager.unregisterListener(themeChangeListener)
        }
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    /**
     * Loads the setting lazily; values 1 and above count as available, while 0, -1 or a missing
     * setting do not.
     */
    private fun isAvailable(): Boolean {
        if (copilotAvailable == -1) {
            loadAvailable(application)
        }
        return copilotAvailable >= 1
    }

    /**
     * Must run on a worker thread. Reports whether a copilot widget exists in the added-widget
     * list (including inside stacks), in the edit sheet's stack while editing, among the
     * recommended services, or in widgetViewMap.
     */
    @WorkerThread
    fun hasCopilotWidget(): Boolean {
        val allWidgetList = MirafenWidgetManager.getAddedWidgetInfoList().toMutableList()
        var copilotInBellaVel = false
        BellaVelManager.takeIf { bellaVelManager ->
            bellaVelManager.isEditing
        }?.let { bellaVelManager ->
            copilotInBellaVel = bellaVelManager.stackWidgetList().any { widgetCardInfo ->
                TextUtils.equals(widgetCardInfo.componentNameStr, "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider")
            }
            // While editing, the dragged card is removed from the copy of the added list, so it is
            // not counted from that list.
            bellaVelManager.dragView()?.mWidgetCardInfo?.let {
                allWidgetList.remove(it)
            }
        }
        // db里包含copilot
        val copilotDbContains = allWidgetList.any {
            if (it.isStackWidget) {
                // Stack cards are checked through their inner widgets; the non-null assertion
                // requires every stack card to carry a widget list.
                it.widgetList!!.any { stackWidgetInfo ->
                    TextUtils.equals("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider", stackWidgetInfo.componentNameStr)
                }
            } else {
                TextUtils.equals("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider", it.componentNameStr)
            }
        }
        var recServiceContains = false
        // Only entries of data type 1 whose content is a WidgetCardInfo with the copilot provider
        // component count. The labelled return ends only that entry's lambda, so the loop still
        // visits the rest.
        RecommendServiceManager.getCurrentList().forEach { data ->
            val isServiceWidget = data.dataType == 1
            if (isServiceWidget && TextUtils.equals("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider", (data.dataContent as? WidgetCardInfo)?.componentNameStr)) {
                recServiceContains = true
                return@forEach
            }
        }
        AppLog.debugLegacy("CopilotWidgetManager", "isDbContains : $copilotDbContains , isBellaVelContains : $copilotInBellaVel , isRecommendContains : $recServiceContains , copilotWidgetViewMap.isNotEmpty() : ${widgetViewMap.isNotEmpty()}")
        // Same as copilotDbContains || copilotInBellaVel || recServiceContains ||
        // widgetViewMap.isNotEmpty().
        return !(!copilotDbContains && !copilotInBellaVel && !recServiceContains && widgetViewMap.isEmpty())
    }

    private fun loadAvailable(ctx: Context) {
        // A missing setting yields -1, the same value as not loaded, so isAvailable rereads it on
        // each call until a value exists.
        copilotAvailable = Settings.Secure.getInt(ctx.contentResolver, "launcher_copilot_available", -1)
        AppLog.debugLegacy("CopilotWidgetManager","loadCopilotAvailable $copilotAvailable")
    }

    /**
     * Builds a fresh WidgetInfo from each tracked widget state; order follows the map's iteration
     * and no widgets gives an empty list.
     */
    fun getAllWidgetInfos():List<WidgetInfo>{
        val widgetInfoList = mutableListOf<WidgetInfo>()
        widgetInfoMap.forEach { (_, widgetInfo) ->
            widgetInfoList.add(widgetInfo.buildWidgetInfo())
        }
        return widgetInfoList
    }

    /**
     * Only the three booleans are checked and switchLabel is unused; any one being false resets
     * every widget's state.
     */
    fun onAieStateChanged(switchLabel: String?, isAieOpen: Boolean, isAssistantOpen: Boolean, isAssistantAuthorized: Boolean) {
        //AI开关关闭置空推荐卡片
        if (!isAieOpen || !isAssistantOpen || !isAssistantAuthorized) {
            widgetInfoMap.forEach { (_, widgetInfo) ->
                widgetInfo.reset()
            }
        }
    }

    /**
     * Weights item views: a CopilotServiceItemView counts 2 and any other view 1; the list is
     * valid only when the total is exactly 2. One service view gives 2 (valid), two plain views
     * give 2 (valid), a service plus a plain view gives 3 (invalid); empty is invalid.
     */
    private fun isOldListValid(oldShowIconList: List<BaseItemView>): Boolean {
        if (oldShowIconList.isEmpty()) {
            AppLog.debugLegacy("CopilotWidgetManager", "valid old info list is empty")
            return false
        }
        var realIconNumber = 0
        for (i in oldShowIconList) {
            if (i is CopilotServiceItemView) {
                realIconNumber += 2
            } else {
                realIconNumber++
            }
        }
        return realIconNumber == 2
    }

    /**
     * Builds the icon update for one widget. The shown and new icon containers and the widget
     * state must all exist or nothing is sent. Code 607 goes out first with an empty bundle, then
     * the three tag lists are sent with code 600, and the response and widget info are cached
     * last.
     */
    private fun updateWidgetIcons(copilotWidget: MiraFenAppWidgetHostView, responseId: String, widgetInfo: WidgetInfo) {
        val widgetId = copilotWidget.appWidgetId
        val shownIconContainer = itemHelper.getShownIconContainer(copilotWidget)
        val newIconContainer = itemHelper.getNewIconContainer(copilotWidget)
        val copilotWidgetInfo = widgetInfoMap[copilotWidget.appWidgetId]
        if (shownIconContainer == null || newIconContainer == null || copilotWidgetInfo == null) {
            AppLog.error("CopilotWidgetManager", "widget ${copilotWidget.appWidgetId} not find icon container or copilotWidgetInfo")
            return
        }
        copilotWidget.onWidgetStateChange(607, Bundle())
        val updateAddList = arrayListOf<String>()
        val updateDeleteList = arrayListOf<String>()
        val updateToShowList = arrayListOf<String>()

        val oldShowItemViewList = itemHelper.getIconItems(shownIconContainer)
        // Data of the shown views, skipping views without data, so positions need not line up with
        // oldShowItemViewList.
        val oldShowItemInfoList = oldShowItemViewList.mapNotNullTo(mutableListOf()) {
            it.data
        }
        AppLog.debugLegacy("CopilotWidgetManager", "oldShowItemInfoList size=${oldShowItemInfoList.size}, data=[${oldShowItemInfoList.joinToString(", ") { it.toString() }}]")

        val newRecommendShowInfoList = mutableListOf<ShowItemInfo>()
        // Only item types 1 and 2 are shown, and their widgetId is overwritten with this widget's
        // id.
        val recommendItemInfoList = widgetInfo.itemInfoList.filter {
            it.type == 1 || it.type == 2
        }
        recommendItemInfoList.forEach {
            it.widgetId = widgetId
        }
        recommendItemInfoList.forEachIndexed { i, itemInfo ->
            val showItemInfo = ShowItemInfo(itemInfo)
            // Items fill a two-column grid row by row: index 3 gives row 1, column 1; index 4
            // gives row 2, column 0.
            showItemInfo.rowPos = i / 2
            showItemInfo.columnPos = i % 2
            val serviceInfo = findServiceInfo(showItemInfo.itemInfo)
            showItemInfo.serviceInfo = serviceInfo
            // Type 2 items put the app label into the service subtitle, only when a service was
            // found; other items take the label as title only if their title is empty.
            if (showItemInfo.itemInfo.type == 2) {
                showItemInfo.serviceInfo?.subTitle = AppUtils.getAppLabel(application, showItemInfo.itemInfo.packageName)
            } else if (TextUtils.isEmpty(showItemInfo.itemInfo.title)) {
                showItemInfo.itemInfo.title = AppUtils.getAppLabel(application, showItemInfo.itemInfo.packageName)
            }
            newRecommendShowInfoList.add(showItemInfo)
        }
        AppLog.debugLegacy("CopilotWidgetManager", "newRecommendShowInfoList size = ${newRecommendShowInfoList.size}")
        // A non-empty old layout failing isOldListValid is dropped whole: every String-tagged view
        // goes to the delete list and both old lists are cleared, so the next branch builds every
        // item anew.
        if (oldShowItemViewList.isNotEmpty() && !isOldListValid(oldShowItemViewList)) {
            AppLog.info("CopilotWidgetManager", "oldShowItemViewList list is invalid")
            oldShowItemViewList.forEach {
                (it.tag as? String)?.let { tag ->
                    updateDeleteList.add(tag)
                }
            }
            oldShowItemViewList.clear()
            oldShowItemInfoList.clear()
        }
        // 根据新老数据对比更新插槽
        if (oldShowItemViewList.isEmpty()) {
            // With nothing shown, every new item gets a view in the new container, and its tag
            // goes to both the add and show lists.
            newRecommendShowInfoList.forEach {
                val itemViewHolder = itemHelper.createItemView(widgetId, responseId, it, newIconContainer)
                val itemViewTag = buildViewTag(itemViewHolder)
                updateAddList.add(itemViewTag)
                updateToShowList.add(itemViewTag)
            }
        } else {
            // The differences rely on ShowItemInfo equality. Example: old {A, B}, new {B, C}: C is
            // added, A deleted and B kept, so the show list ends as [C tag, B tag].
            val toAddDataList = (newRecommendShowInfoList - oldShowItemInfoList.toSet())
            // 展示需要新增的
            toAddDataList.forEach {
                val itemViewHolder = itemHelper.createItemView(widgetId, responseId, it, newIconContainer)
                val itemViewTag = buildViewTag(itemViewHolder)
                updateAddList.add(itemViewTag)
                updateToShowList.add(itemViewTag)
            }
            AppLog.debugLegacy("CopilotWidgetManager", "toAddDataList size=${toAddDataList.size} data=[${toAddDataList.joinToString(", ") { it.toString() }}]")
            // 清理不需要的插槽
            val toDeleteDataList = (oldShowItemInfoList - newRecommendShowInfoList.toSet())
            // Views are matched to deletions by their data; views whose tag is not a String are
            // left out of the lists.
            oldShowItemViewList.forEach {
                val data = it.data
                if (toDeleteDataList.contains(data)) {
                    (it.tag as? String)?.let { tag ->
                        updateDeleteList.add(tag)
                    }
                }
            }
            AppLog.debugLegacy("CopilotWidgetManager", "toDeleteDataList size=${toDeleteDataList.size} data=[${toDeleteDataList.joinToString(", ") { it.toString() }}]")
            // 展示需要展示的
            val toShowDataList = (oldShowItemInfoList - toDeleteDataList.toSet())
            // Old views still present in the new data keep showing under their existing tags
            // instead of getting new views.
            oldShowItemViewList.forEach {
                val data = it.data
                if (toShowDataList.contains(data)) {
                    (it.tag as? String)?.let { tag ->
                        updateToShowList.add(tag)
                    }
                }
            }
        }
        AppLog.debugLegacy("CopilotWidgetManager","toAddItemViewTagList size = ${updateAddList.size}, toDeleteItemViewTagList size = ${updateDeleteList.size}, toShowItemViewTagList size = ${updateToShowList.size}")
        // The response id and widget id travel with the three tag lists in the one bundle sent
        // with code 600.
        val extraInfo = Bundle()
        extraInfo.putString("response_id_from_host", responseId)
        extraInfo.putInt("copilot_update_widget_id", copilotWidget.appWidgetId)
        extraInfo.putStringArrayList("copilot_update_add_list", updateAddList)
        extraInfo.putStringArrayList("copilot_update_delete_list", updateDeleteList)
        extraInfo.putStringArrayList("copilot_update_recommend_list", updateToShowList)
        copilotWidget.onWidgetStateChange(600, extraInfo)
        // Cached only after sending; this is the state the widget holds when
        // updateWidgetsForResponse next calls isSameResponse.
        copilotWidgetInfo.cacheWidgetInfo(responseId, widgetInfo)
    }

    /**
     * Joins the view's hash code with the item's own tag, so two views holding equal data still
     * get distinct tags; the second part reads null when the view has no data.
     */
    fun buildViewTag(itemView: BaseItemView): String {
        return "${itemView.hashCode()}_${itemView.data?.buildItemTag()}"
    }

    /**
     * Returns the view itself when it is the parent type, otherwise the first matching ancestor up
     * the parent chain, or null for a null view or no match.
     */
    private fun findWidgetParent(widgetView: View?): MirafenWidgetViewParent? {
        if (widgetView is MirafenWidgetViewParent) {
            return widgetView
        }
        var parent = widgetView?.parent
        while (parent != null) {
            if (parent is MirafenWidgetViewParent) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }
}
