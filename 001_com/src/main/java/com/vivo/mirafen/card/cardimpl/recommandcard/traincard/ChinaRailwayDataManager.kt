/*
 * Keeps the railway SDK's connection, its bind and enable state, and its card views in step with
 * the recommended-card list. initSdk registers sdkCallback and abilityCallback with RailwaySdk,
 * then connectSdk connects. Connection callbacks copy the SDK's bind and enable flags into
 * CpAccountBindManager under the "12306" key and post EventBus2 events only when a flag really
 * changes. View callbacks are moved to the main looper, where the cached views are rebuilt,
 * displayed CHINARAILWAY cards missing from the batch are dismissed, and a JSON summary is
 * dispatched. The jump callback that the SDK hands back is kept and used to send refresh events.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.traincard

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.event.AppletCardSlotQ
import app.event.AppletLabelState
import app.event.CpSwitch
import app.event.RailwayCardClickMsg
import app.event.RailwayOnlineMsg
import app.log.AppLog
import app.model2.GlobalValueChangedEvent
import card.data.CardInfo2
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.guotietraincard.GuoTieDataManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.util.ChinaRailwayHelper
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import com.vivo.railwaysdk.business.data.DataReportBean
import com.vivo.railwaysdk.common.BusinessType
import com.vivo.railwaysdk.common.EventType
import com.vivo.railwaysdk.event.data.EventData
import com.vivo.railwaysdk.event.data.JiJianMode
import com.vivo.railwaysdk.event.data.RefreshEventData
import eventbus.EventBus2
import feature.RailwaySdk
import mirafen.railway.MirafenBusinessWrapper2
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import railway3.RailwayJumpCallback
import railway3.RailwayScheduleHost
import railway3.RailwayStateListener
import java.util.concurrent.ConcurrentHashMap

object ChinaRailwayDataManager {
    private const val TAG = "ChinaRailwayDataManager"
    /**
     * Used only to move SDK view callbacks onto the main looper, where the EventBus MAIN
     * subscribers also run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by initSdk after RailwaySdk.init3 and cleared on disconnect or connection death, so a
     * later connectSdk runs init3 again.
     */
    private var sdkInited = false
    /**
     * Set by connectSdk and never cleared here; initSdk reads it only to skip calls whose source
     * is "application_init".
     */
    private var sdkConnected = false
    /**
     * Becomes true at the end of callbackServiceConnected, so during that callback it still holds
     * the state from before the connection.
     */
    private var online = false
    /**
     * Supplied by the SDK through setJumpCallback; while it is null, sendRefreshEvent does
     * nothing.
     */
    private var railwayAbility: RailwayJumpCallback? = null
    /**
     * Maps card id (the CardInfo2 title) to that card's views from the latest callbackViews batch;
     * getCardView reads it.
     */
    private val cardViewMap = ConcurrentHashMap<String, CardInfo2>()

    init {
        // Runs on first access to the object; because both subscriptions are sticky, the last
        // AppletCardSlotQ and RailwayOnlineMsg already posted are delivered as soon as this
        // registration happens.
        registerEventBus()
    }

    private val sdkCallback = object : RailwayStateListener {

        // Both request callbacks only open the app-store dialog; they differ only in the string
        // resource passed to it.
        override fun onRequestStarted() {
            val context = BaseModuleApplication.getApplication()
            ChinaRailwayHelper.showAppStoreDialog(
                context,
                BaseModuleApplication.getApplication().getString(R.string.app_store_update)
            )
        }

        override fun onRefreshRequested() {
            val context = BaseModuleApplication.getApplication()
            ChinaRailwayHelper.showAppStoreDialog(
                context,
                BaseModuleApplication.getApplication()
                    .getString(R.string.norsabex_guide_card_btn_install)
            )
        }

        override fun callbackServiceConnected() {
            AppLog.debugLegacy(TAG, "callbackServiceConnected")
            // The stored state is refreshed from the SDK on every connection, because changes made
            // while disconnected arrive through no other path.
            updateBindStatus(isAssistantAuthorized())
            val isEnabled: Boolean = isAssistantEnabled()
            val hasChanged = updateEnableStatus(isEnabled)
            // Example: the stored enable flag is false, the SDK reports enabled, and online is
            // still false from before. updateEnableStatus then returns true, the global value is
            // posted once, and online is set to true afterwards.
            if (isEnabled && hasChanged && !isOnline()) {
                EventBus2.getDefault()
                    .post(GlobalValueChangedEvent("mt_12306_is_online", 1))
            }
            online = true
        }

        override fun callbackServiceDisconnect() {
            AppLog.debugLegacy(TAG, "callbackServiceDisconnect")
            online = false
            sdkInited = false
        }

        override fun callbackConnectDie() {
            AppLog.debugLegacy(TAG, "callbackConnectDie")
            online = false
            sdkInited = false
        }

        override fun callbackAuthState(isBind: Boolean) {
            AppLog.debugLegacy(TAG, "callbackAuthState, isBind:$isBind")
            updateBindStatus(isBind)
        }

        override fun callbackEnableState(enable: Boolean) {
            AppLog.debugLegacy(TAG, "callbackEnableState, enable:$enable")
            updateEnableStatus(enable)
        }

        // A null bean is only logged; any other bean is forwarded unchanged as a
        // RailwayCardClickMsg.
        override fun reportData(bean: DataReportBean?) {
            AppLog.info(TAG, "callbackDataReport: DataReportBean[action=${bean?.action}, cardId=${bean?.cardId}]")
            bean?.let {
                EventBus2.getDefault().post(
                    RailwayCardClickMsg(
                        cardId = it.cardId,
                        action = it.action,
                        actionDesc = it.desc
                    )
                )
            }
        }

        override fun callbackViews(listData: MutableList<MutableMap<String, CardInfo2>>?) {
            AppLog.debugLegacy(TAG, "callbackViews: list：${listData?.size ?: "null"}")
            // Processing is queued on the main looper rather than run on the thread the SDK calls
            // back on.
            mainHandler.post(Runnable { ChinaRailwayDataManager.processCallBackViews(listData) })
        }

        // Exceptions are only logged; no state is reset here.
        override fun callbackException(code: Int, exception: Exception?) {
            AppLog.info(TAG, "callbackException: i = $code, e = $exception")
        }
    }

    private fun processCallBackViews(list: MutableList<MutableMap<String, CardInfo2>>?) {
        // Returning here leaves cardViewMap holding the previous batch, because the clear further
        // down is never reached.
        if (!JoviCardManager.hasAdapter()) {
            AppLog.debugLegacy(TAG, "processCallBackViews, Jovi adapter not init, return.")
            return
        }

        updateEnableStatus(isAssistantEnabled())
        updateBindStatus(isAssistantAuthorized())

        // The ids of displayed cards must be captured before the map is rebuilt. Each id still in
        // this list at the end belongs to a card that is dismissed.
        val exist12306List = getExist12306CardIds()
        cardViewMap.clear()

        // An empty or null batch means none of the displayed railway cards are still valid, so all
        // of them are dismissed.
        if (list.isNullOrEmpty()) {
            AppLog.debugLegacy(TAG, "processCallBackViews: empty list, remove all 12306 card.")
            removeNoExist12306Cards(exist12306List)
            return
        }



        // When the "12306" switch is off, every displayed railway card is dismissed and the map
        // stays empty, even though the batch holds views.
        if (!CpAccountBindManager.getInstance().getCpSwitchStatus("12306")) {
            AppLog.debugLegacy(TAG, "processCallBackViews: ${list.size}, 12306 no subscribe , return.")

            removeNoExist12306Cards(exist12306List)
            return
        }
        val array = JSONArray()
        AppLog.info(TAG, "processCallBackViews: ${list.size}")
        // Example: cards A and B are displayed and the batch holds B and C. The map ends up with B
        // and C, the array holds both, and A is dismissed.
        list.forEach {
            // An entry without the view key is skipped silently and adds nothing to the array.
            val cardInfo = it[MirafenBusinessWrapper2.viewKey]
            cardInfo?.let {
                val jsonObject = JSONObject()
                val cardId = cardInfo.title
                jsonObject.put("cardId", cardId)
                // return@let skips only this entry. Its id stays in exist12306List, so a displayed
                // card with this id is dismissed.
                if (TextUtils.isEmpty(cardId) || cardInfo.views.isNullOrEmpty()) {
                    AppLog.debugLegacy(
                        TAG,
                        "processCallBackViews,  cardId or views is null, return. cardId:$cardId"
                    )
                    return@let
                }
                // The JSON fields are renamed from CardInfo2: updateTime becomes departureTime,
                // expireTime becomes removeTime and desc becomes statusCode.
                jsonObject.put("departureTime", cardInfo.updateTime)
                jsonObject.put("removeTime", cardInfo.expireTime)
                jsonObject.put("statusCode", cardInfo.desc)
                array.put(jsonObject)
                AppLog.debugLegacy(
                    TAG,
                    "processCallBackViews, forEach, data: $jsonObject viewsHash:${cardInfo.views[0].hashCode()}"
                )
                if (exist12306List.contains(cardId)) {
                    exist12306List.remove(cardId)
                }
                // The !! cannot throw here, because the isEmpty check above has already returned
                // for a null or empty title.
                cardViewMap[cardId!!] = cardInfo

            }
        }
        removeNoExist12306Cards(exist12306List)
        // The array is dispatched even when it is empty, for example when every entry was skipped.
        RecommandCardDataManager.getInstance().dispatchPenetration(19, array.toString())
    }

    private fun registerEventBus() {
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    /**
     * Each remaining id is looked up among the cards on display and dismissed when found; ids that
     * are no longer displayed are ignored.
     */
    private fun removeNoExist12306Cards(exist12306List: ArrayList<String>) {
        if (exist12306List.isNullOrEmpty()) {
            return
        }
        exist12306List.forEach {
            val info = findCardInfo(it)
            AppLog.debugLegacy(TAG, "removeNoExist12306Card, info:$info")
            if (info != null) {
                RecommandCardDataManager.getInstance().dismissCard(info)
            }
        }
    }

    /**
     * Linear scan of the displayed cards that returns the first card whose recommendCardId
     * matches; null entries are skipped.
     */
    private fun findCardInfo(cardId: String): RecommandCardInfo? {
        val cards = RecommandCardDataManager.getInstance().getDisplayCards()
        cards.forEach {
            if (it != null && it.recommendCardId == cardId) {
                return it
            }
        }
        return null
    }

    /**
     * Only cards whose schema is exactly "CHINARAILWAY" are collected. The list is mutable because
     * processCallBackViews removes ids from it.
     */
    private fun getExist12306CardIds(): ArrayList<String> {
        val cardInfos = RecommandCardDataManager.getInstance().getDisplayCards()
        val exist12306CardIds = ArrayList<String>()
        cardInfos.forEach {
            if (it != null && it.schema == "CHINARAILWAY") {
                exist12306CardIds.add(it.recommendCardId)
                AppLog.debugLegacy(TAG, "getExist12306Card, cardId:${it.recommendCardId}")
            }
        }
        return exist12306CardIds
    }

    /**
     * Host-side answers the SDK queries after init3 registers this object; several methods here
     * return values from unrelated helpers and ignore their arguments.
     */
    private val abilityCallback = object : RailwayScheduleHost {
        override fun getStartStation(): String {
            return SystemPropertyUtil2.getVaid(BaseModuleApplication.getApplication())
        }

        override fun getRouteName(): String {
            AppLog.warn(TAG, "Not yet implemented, queryVivoToken")
            return ""
        }

        override fun jumpToScheduleAllActivity(
            start: String?,
            startTime: String?,
            endTime: String?
        ) {
        }

        override fun getStationNameById(name: String?): String {
            AppLog.warn(TAG, "Not yet implemented, checkDeviceAuthenticity > nonce=$name")
            return ""
        }

        override fun getTitle(): String {
            return AccountManager.getInstance().getOpenId()
        }

        // The type argument is ignored; the answer is always the current "12306" switch status.
        override fun isScheduled(type: String?): Boolean {
            return CpAccountBindManager.getInstance().getCpSwitchStatus("12306")
        }

        override fun getScale(): Float {
            return SystemPropertyUtil2.getRomVersion()
        }

        override fun getJiJianModeParams(): JiJianMode? {
            AppLog.warn(TAG, "Not yet implemented, getJiJianModeParams")
            return null
        }

        // The stored callback is the only channel that sendRefreshEvent uses to reach the SDK.
        override fun setJumpCallback(ability: RailwayJumpCallback?) {
            railwayAbility = ability
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNightModeChangeMessage(cardSlotQ: AppletCardSlotQ) {
        AppLog.debugLegacy(TAG, "onNightModeChangeMessage")
        // The event object itself is not read; each delivery, including the sticky one at
        // registration, sends a refresh of type 6.
        sendRefreshEvent(6)
    }

    private fun sendRefreshEvent(refreshType: Int) {
        // The refresh event is serialized to JSON through GsonUtils and passed with
        // BusinessType.MIRAFEN.
        railwayAbility?.callbackJump(BusinessType.MIRAFEN, GsonUtils.toJson(buildRefreshEvent(refreshType)))
    }

    private fun buildRefreshEvent(refreshType: Int): EventData {
        val refreshEventData = RefreshEventData()
        refreshEventData.setEventType(EventType.EVENT_REFRESH.toString())
        refreshEventData.setRefreshType(refreshType)
        return refreshEventData
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onOnlineStateChanged(railwayOnlineMsg: RailwayOnlineMsg) {
        AppLog.debugLegacy(TAG, "onOnlineStateChanged ${railwayOnlineMsg.key}")
        // Support type 2 refreshes only GuoTieDataManager, type 1 only this manager, type 3 both
        // in that order, and any other value does nothing.
        when (ChinaRailwayHelper.getSupportType(BaseModuleApplication.getApplication())) {
            2 -> {
                // Inside with, the calls resolve to GuoTieDataManager wherever it declares members
                // of these names.
                with(GuoTieDataManager) {
                    updateBindStatus(isAuthorized())
                    updateEnableStatus(isEnabled())
                    connectSdk()
                }
            }
            1 -> {
                updateBindStatus(isAssistantAuthorized())
                updateEnableStatus(isAssistantEnabled())
                connectSdk()
            }
            3 -> {
                with(GuoTieDataManager) {
                    updateBindStatus(isAuthorized())
                    updateEnableStatus(isEnabled())
                    connectSdk()
                }
                updateBindStatus(isAssistantAuthorized())
                updateEnableStatus(isAssistantEnabled())
                connectSdk()
            }
        }
    }

    /**
     * sdkConnected is set even when initSdk returns early, for example when the SDK is already
     * initialized.
     */
    fun connectSdk() {
        val context = BaseModuleApplication.getApplication()
        if (!ChinaRailwayHelper.is12306Supported(context)) {
            AppLog.debugLegacy(TAG, "connectSdk, jovi not support, return.")
            return
        }
        AppLog.debugLegacy(TAG, "connectSdk")
        val application = BaseModuleApplication.getApplication()
        initSdk(application, "connect_sdk")
        sdkConnected = true
        RailwaySdk.connect()
    }

    fun getCardView(cardId: String): CardInfo2? {
        return cardViewMap[cardId]
    }

    /**
     * Synchronized so that concurrent callers cannot both pass the sdkInited check and call init3
     * twice.
     */
    @Synchronized
    fun initSdk(application: Application, from: String?) {
        // The checks run in this order: already initialized, then unsupported device, then
        // skipping the startup call.
        if (sdkInited) {
            AppLog.warn(TAG, "initSdk, sdk already inited, return.")
            return
        }
        if (!ChinaRailwayHelper.is12306Supported(application)) {
            AppLog.debugLegacy(TAG, "initSdk, jovi not support, return.")
            return
        }
        // 已连接过SDK时，应用启动时的初始化不再重复执行
        if (sdkConnected && from == "application_init") {
            AppLog.info(TAG, "initSdk, already connected, return. from = $from")
            return
        }

        AppLog.info(TAG, "initSdk")
        RailwaySdk.init3(application, BusinessType.MIRAFEN, sdkCallback, abilityCallback)
        sdkInited = true
    }

    fun isOnline(): Boolean {
         return  online
    }

    /**
     * Returns false on unsupported devices without calling RailwaySdk; otherwise returns the SDK's
     * bound state.
     */
    fun isAssistantAuthorized(): Boolean {
        val context = BaseModuleApplication.getApplication()
        if (!ChinaRailwayHelper.is12306Supported(context)) {
            AppLog.debugLegacy(TAG, "queryAssistant12306Authorize, jovi not support, return.")
            return false
        }
        return RailwaySdk.isBound()
    }

    /**
     * Same guard as isAssistantAuthorized, but returns RailwaySdk.isEnabled.
     */
    fun isAssistantEnabled(): Boolean {
        val context = BaseModuleApplication.getApplication()
        if (!ChinaRailwayHelper.is12306Supported(context)) {
            AppLog.debugLegacy(TAG, "queryAssistant12306Enable, jovi not support, return.")
            return false
        }
        return RailwaySdk.isEnabled()
    }

    fun updateBindStatus(isBind: Boolean) {
        val cpAccountBindStatusInfo =
            CpAccountBindManager.getInstance()
                .getCpAccountBindStatusInfo("12306")
        val currentIsBind = cpAccountBindStatusInfo.isBind
        AppLog.debugLegacy(
            TAG,
            "update12306BindStatus isBind:$isBind  currentIsBind:$currentIsBind"
        )
        // The value is written and AppletLabelState is posted only on a change. Reporting true
        // twice in a row posts once.
        if (currentIsBind != isBind) {
            CpAccountBindManager.getInstance()
                .setBooleanCpInfo(
                    "12306",
                    "isBind",
                    isBind
                )
            EventBus2.getDefault().post(
                AppletLabelState(
                    isBind,
                    "12306"
                )
            )
        }
    }

    /**
     * Returns true only when the stored enable flag was different and has been overwritten, after
     * CpSwitch has been posted. callbackServiceConnected relies on this return value.
     */
    fun updateEnableStatus(enable: Boolean): Boolean {
        val cpAccountBindStatusInfo =
            CpAccountBindManager.getInstance()
                .getCpAccountBindStatusInfo("12306")
        val currentEnable = cpAccountBindStatusInfo.enable
        AppLog.debugLegacy(
            TAG,
            "update12306EnableStatus enable:$enable  currentEnable:$currentEnable"
        )
        if (currentEnable != enable) {
            CpAccountBindManager.getInstance()
                .setBooleanCpInfo(
                    "12306",
                    "enable",
                    enable
                )
            EventBus2.getDefault().post(
                CpSwitch(
                    "12306",
                    enable
                )
            )
            return true
        }
        return false
    }
}
