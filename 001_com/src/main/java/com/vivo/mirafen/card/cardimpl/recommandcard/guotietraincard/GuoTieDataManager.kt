/*
 * Keeps the train-trip reminder cards in step with a railway SDK that pushes card data and
 * bind/enable state through callbacks. connectSdk and initSdk hand sdkCallback and abilityCallback
 * to RailwaySdk. Each callbackViews delivery is posted to the main looper and processed by
 * processCallBackViews. That method rebuilds cardCache, dismisses displayed GUOTIE cards that are
 * no longer valid, and dispatches the survivors as JSON. Bind and enable state is mirrored into
 * CpAccountBindManager under the "guotie" key, and an EventBus event is posted only when a stored
 * value changes. The singleton also subscribes to EventBus events that clear the cards or push a
 * refresh back to the SDK.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.guotietraincard

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.device.BusinessEventListener
import app.device.RailwayHost
import app.device.RailwayListener
import app.event.AppletCardSlotQ
import app.event.AppletLabelState
import app.event.CardActionInfo
import app.event.CpSwitch
import app.log.AppLog
import app.railway.manager.RailwaySdk
import com.dorrelix.trainsdk.business.data.DataReportBean
import com.dorrelix.trainsdk.common.BusinessType
import com.dorrelix.trainsdk.common.EventType
import com.vivo.railwaysdk.event.data.EventData
import com.vivo.railwaysdk.event.data.JiJianMode
import com.vivo.railwaysdk.event.data.RefreshEventData
import com.vivo.mirafen.basemodules.util.EncodeUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.traincard.ChinaRailwayDataManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.util.ChinaRailwayHelper
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.util.GuoTieUtils
import com.vivo.mirafen.util.JumpUtils2
import eventbus.EventBus2
import mirafen.MirafenBusinessWrapper2
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import card.CardParams
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

object GuoTieDataManager {
    private const val TAG = "GuoTieDataManager"

    /**
     * Becomes true in callbackServiceConnected and false again in callbackConnectDie or
     * callbackServiceDisconnect; only sdkCallback writes it.
     */
    var serviceConnected = false
        private set
    /**
     * Lets callbackViews move card processing onto the main thread, the same thread the MAIN-mode
     * subscribers below run on.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    //key: cardId, value: CardParams
    private val cardCache = ConcurrentHashMap<String, CardParams>()

    /**
     * Kotlin runs object initializers in declaration order, so this block runs before
     * railwayAbility, abilityCallback and sdkCallback below are assigned.
     */
    init {
        // 当前EventBus在构造时订阅一次，确保事件分发时该单例构造完成后，已订阅
        registerEventBus()
    }

    /*******领跑回调功能方法*******/
    private var railwayAbility: BusinessEventListener? = null

    /**
     * Returns silently unless both support checks pass. It then registers the callbacks through
     * initSdk before asking the SDK to connect, and that order is what lets the connection
     * callbacks reach sdkCallback.
     */
    fun connectSdk() {
        if(!GuoTieUtils.isAssistantSupportGuoTie(BaseModuleApplication.getApplication())){
            AppLog.debugLegacy(TAG, "connectSdk, jovi not support, return.")
            return
        }
        if (!ChinaRailwayHelper.isCrgtSupported(BaseModuleApplication.getApplication())) {
            AppLog.debugLegacy(TAG, "not support gtjx, return.")
            return
        }
        AppLog.debugLegacy(TAG, "connectSdk")
        initSdk(BaseModuleApplication.getApplication())
        RailwaySdk.connectSdk()
    }

    /**
     * Repeats the support checks so a direct caller is gated too; init4 is what registers
     * sdkCallback and abilityCallback with the SDK.
     */
    fun initSdk(application: Application) {
        if(!GuoTieUtils.isAssistantSupportGuoTie(application)){
            AppLog.debugLegacy(TAG, "initSdk, jovi not support, return.")
            return
        }
        if (!ChinaRailwayHelper.isCrgtSupported(BaseModuleApplication.getApplication())) {
            AppLog.debugLegacy(TAG, "not support gtjx, return.")
            return
        }
        AppLog.info(TAG, "initSdk")
        RailwaySdk.init4(application, BusinessType.MIRAFEN, sdkCallback, abilityCallback)
    }

    fun disconnectSdk() {
        RailwaySdk.refreshUI()
    }

    /**
     * Reports false without querying the SDK when the assistant lacks support; otherwise returns
     * the SDK's own bound flag.
     */
    fun isAuthorized(): Boolean {
        if(!GuoTieUtils.isAssistantSupportGuoTie(BaseModuleApplication.getApplication())){
            AppLog.debugLegacy(TAG, "queryAssistantGuoTieAuthorize, jovi not support, return.")
            return false
        }
        return RailwaySdk.isRailwayBound()
    }

    /**
     * Follows the same gate as isAuthorized, then returns the SDK's enabled flag.
     */
    fun isEnabled(): Boolean {
        if(!GuoTieUtils.isAssistantSupportGuoTie(BaseModuleApplication.getApplication())){
            AppLog.debugLegacy(TAG, "queryAssistantGuoTieEnable, jovi not support, return.")
            return false
        }
        return RailwaySdk.isRailwayEnabled()
    }

    /**
     * When the "12306" label becomes enabled, an empty callback is simulated, which clears every
     * GUOTIE card and the cache. Events posted by updateBindStatus carry the label "guotie", so
     * they never re-enter here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountBindStatusChange(message: AppletLabelState) {
        if (TextUtils.equals(message.label, "12306") && message.isEnabled) {
            sdkCallback.callbackViews(null)
        }
    }

    /**
     * The subscription is sticky, so an already-posted AppletCardSlotQ is delivered as soon as
     * init registers the singleton. The refresh is dropped if the SDK has not yet supplied a
     * business listener.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNightModeChangeMessage(message: AppletCardSlotQ) {
        AppLog.debugLegacy(TAG, "onNightModeChangeMessage")
        sendRefreshEvent(6)
    }

    /**
     * Answers the SDK's queries about the host and routes its navigation requests into the app.
     */
    private val abilityCallback: RailwayHost = object : RailwayHost {
        override fun recordEvent(path: String?, packageName: String?) {
            AppLog.debugLegacy(TAG, "iCrgtDevAbility, jumpToHybrid, path:$path  packageName:$packageName")
            if (path.isNullOrBlank() || packageName.isNullOrBlank()) {
                return
            }
            JumpUtils2.startToRpk(BaseModuleApplication.getApplication(), path, packageName)
        }

        override fun isLoggedIn(): Boolean {
            return false
        }

        override fun isRailwayEnabled(): Boolean {
            return false
        }

        override fun isTrainAllowed(name: String?): Boolean {
            return CpAccountBindManager.getInstance().getCpSwitchStatus("guotie")
        }

        override fun queryUIVersion(): Int {
            return 1// 标识当前为V1版本
        }

        override fun getJiJianModeParams(): JiJianMode {
            return JiJianMode()
        }

        override fun getFontScale(): Float {
            return SystemPropertyUtil2.getOsVersion()
        }

        override fun getPageName(): String {
            return AccountManager.getInstance().openId
        }

        // Stores the SDK's listener so sendRefreshEvent can later push events back; until this is
        // called, refreshes are no-ops.
        override fun setBusinessListener(ability: BusinessEventListener?) {
            railwayAbility = ability
        }

        override fun jumpToScheduleAllActivity(first: String?, second: String?, third: String?) {
        }

        override fun setSessionToken(recognizeId: String?) {
            AppLog.debugLegacy(TAG, "iCrgtDevAbility, jumpCrgtWxDetail recognizeId ：$recognizeId")
            if (recognizeId == null) return
            // Base64 解码
            val decodedBytes = Base64.getDecoder().decode(recognizeId)
            // The token is Base64 text whose decoded UTF-8 content is embedded, URL-encoded, as
            // the travelid query value.
            val combinedJsonStr = String(decodedBytes, Charsets.UTF_8)
            try {
                val intent = Intent(Intent.ACTION_VIEW)

                var schemeStr = "assistant://assistant.example/guide?from=mirafen&to=crgecentdetail&travelid=TRAVEL_ID"

                // URL encoding keeps any reserved characters in the decoded text from breaking the
                // query string.
                schemeStr = schemeStr.replace("TRAVEL_ID", EncodeUtils.urlEncode(combinedJsonStr))

                intent.data = Uri.parse(schemeStr)
                // Starting an activity from the Application context requires
                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK also clears any existing task of the target
                // first.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // ✅ 使用 Application Context + FLAG_ACTIVITY_NEW_TASK
                BaseModuleApplication.getApplication().startActivity(intent)
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "jumpCrgtWxDetail error", e)
            }
        }
    }

    /**
     * 数据处理，自愈机制
     */
    private fun processCallBackViews(list: List<Map<String, CardParams>>?) {
        // Status is refreshed from the SDK on every delivery, including empty ones; each update
        // posts an event only on change.
        updateEnableStatus(isEnabled());
        updateBindStatus(isAuthorized());
        // A fresh mutable list of displayed GUOTIE card ids. Ids that survive filtering are
        // removed from it, so whatever remains at the end is dismissed.
        val tempExistGuoTieCards = getExistGuoTieCards()
        // Cleared before the early returns, so an empty, unsubscribed or 12306-authorized delivery
        // leaves getCardData returning null for every id.
        cardCache.clear()
        if (list == null || list.size == 0) {
            AppLog.debugLegacy(TAG, "processCallBackViews: empty list, remove all guotie card.")
            removeNonExistentCards(tempExistGuoTieCards)
            return
        }
        // If the user's "guotie" switch is off, every displayed GUOTIE card is dismissed, even
        // when the SDK sent data.
        if (!CpAccountBindManager.getInstance().getCpSwitchStatus("guotie")) {
            AppLog.debugLegacy(
                TAG,
                "processCallBackViews: " + list.size + ", guotie no subscribe , return."
            )
            removeNonExistentCards(tempExistGuoTieCards)
            return
        }

        // 检查是否授权12306
        if (ChinaRailwayDataManager.isAssistantAuthorized()) {
            AppLog.warn(TAG, "12306 is authorized!")
            // Recursing with null runs the empty-list branch: the status is refreshed again and
            // all existing GUOTIE cards are dismissed.
            processCallBackViews(null)
            return
        }

        val data = JSONArray()
        AppLog.info(TAG, "processCallBackViews: " + list.size)
        for (item in list) {
            // Entries without the wrapper's view key are skipped. A card shown earlier that only
            // arrives this way therefore stays in the leftover list and is dismissed.
            val cardParams: CardParams? = item[MirafenBusinessWrapper2.viewKey]
            if (cardParams == null) {
                continue
            }

            val jsonObj = JSONObject()
            val cardId = cardParams.getRecognizeId()
            jsonObj.put("cardId", cardId)

            // The cardId is put into jsonObj before this check, but a skipped object is never
            // added to data, so it has no effect.
            if (TextUtils.isEmpty(cardId) || cardParams.getViews().isEmpty()) {
                AppLog.debugLegacy(TAG, "processCallBackViews,  cardId or views is null, return. cardId:$cardId")
                continue
            }

            // An entry counts as expired once the current time reaches removeTime. Example:
            // displayed cards A and B; the list holds valid A, B with a past removeTime, and new
            // valid C. The result is that B is dismissed, and A and C are cached and dispatched.
            if (System.currentTimeMillis() >= cardParams.getRemoveTime()) {
                AppLog.debugLegacy(
                    TAG,
                    "processCallBackViews, need remove, cardId:" + cardId + "  train:" + cardParams.getTrainNumber() + "  removeTime:" + cardParams.getRemoveTime()
                )
                continue
            }

            jsonObj.put("departureTime", cardParams.getDepartureTime())
            jsonObj.put("trainNo", cardParams.getTrainNumber())
            jsonObj.put("departureStation", cardParams.getDepartureStation())
            jsonObj.put("departureCity", cardParams.getDepartureCity())
            jsonObj.put("removeTime", cardParams.getRemoveTime())
            jsonObj.put("version", cardParams.version)
            data.put(jsonObj)
            AppLog.debugLegacy(TAG, "processCallBackViews, forEach, data: " + jsonObj + " viewsHash:" + cardParams.getViews()[0].hashCode())
            // Removing the id marks a displayed card as still valid so removeNonExistentCards
            // keeps it.
            if (tempExistGuoTieCards.contains(cardId)) {
                tempExistGuoTieCards.remove(cardId)
            }
            // cardId cannot be null here, because the isEmpty check above already skipped null or
            // empty ids.
            cardCache.put(cardId!!, cardParams)
        }
        // 移除列表中残留的国铁
        removeNonExistentCards(tempExistGuoTieCards)
        //下发发车提醒穿透
        RecommandCardDataManager.getInstance().dispatchPenetration(
            18,
            data.toString()
        )
    }

    /**
     * Every SDK callback funnels into this listener; all handlers except callbackViews and
     * reportData only log or update state.
     */
    private val sdkCallback: RailwayListener = object : RailwayListener {
        override fun callbackAuthState(status: Boolean) {
            AppLog.debugLegacy(TAG, "callbackAuthState, isBind:$status")
            GuoTieDataManager.updateBindStatus(status)
        }

        override fun callbackConnectDie() {
            AppLog.debugLegacy(TAG, "callbackConnectDie")
            serviceConnected = false
        }

        override fun callbackEnableState(status: Boolean) {
            AppLog.debugLegacy(TAG, "callbackEnableState, enable:$status")
            GuoTieDataManager.updateEnableStatus(status)
        }

        override fun callbackException(exceptionCode: Int, e: Exception?) {
            AppLog.info(TAG, "callbackException: i = $exceptionCode, e = $e")
        }

        // Once connected, stored status is resynced from the SDK rather than waiting for the
        // separate auth or enable callbacks.
        override fun callbackServiceConnected() {
            AppLog.debugLegacy(TAG, "callbackServiceConnected")
            serviceConnected = true
            GuoTieDataManager.updateBindStatus(GuoTieDataManager.isAuthorized())
            GuoTieDataManager.updateEnableStatus(GuoTieDataManager.isEnabled())
        }

        // Losing the service is treated like an empty card list, so all GUOTIE cards are dismissed
        // on the main thread.
        override fun callbackServiceDisconnect() {
            AppLog.debugLegacy(TAG, "callbackServiceDisconnect")
            serviceConnected = false
            callbackViews(null)
        }

        // Posting instead of calling directly means each list is processed on the main looper, in
        // arrival order, one after another.
        override fun callbackViews(list: MutableList<MutableMap<String, CardParams>>?) {
            AppLog.debugLegacy(TAG, "callbackViews: list：${list?.size.toString()}")
            val runnable = Runnable {
                processCallBackViews(list)
            }
            mainHandler.post(runnable);
        }

        // Null reports are dropped; otherwise the card id, action and description are rebroadcast
        // as a CardActionInfo on EventBus2.
        override fun reportData(dataReportBean: DataReportBean?) {
            AppLog.info(TAG, "callbackDataReport: = $dataReportBean")
            if (dataReportBean == null) return
            EventBus2.getDefault().post(
                CardActionInfo(
                    dataReportBean.cardId,
                    dataReportBean.action,
                    dataReportBean.desc
                )
            )
        }
    }

    /**
     * Copies the property into a local before the null-safe call, so a concurrent
     * setBusinessListener cannot swap it between the check and the call.
     */
    private fun sendRefreshEvent(refreshType: Int) {
        val ability = railwayAbility
        ability?.onBusinessEvent(
            BusinessType.MIRAFEN,
            GsonUtils.toJson(createRefreshEvent(refreshType))
        )
    }

    /**
     * The isRegistered guard stops a second register call from throwing or double-subscribing.
     */
    private fun registerEventBus() {
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    /**
     * Ids that no longer match a displayed card are skipped. Each remaining card is dismissed
     * through RecommandCardDataManager.
     */
    private fun removeNonExistentCards(existGuoTieList: List<String>) {
        if (existGuoTieList.isNotEmpty()) {
            for (cardId in existGuoTieList) {
                val info = getCardInfo(cardId)
                AppLog.debugLegacy(TAG, "removeNoExistGuoTieCard, info:${info}")
                if (info == null) {
                    continue
                }
                RecommandCardDataManager.getInstance().dismissCard(info)
            }
        }
    }


    /**
     * Scans the currently displayed recommend cards, skipping null entries. It returns the ids
     * whose schema is exactly "GUOTIE", in display order, as a new list the caller may modify.
     */
    fun getExistGuoTieCards(): ArrayList<String> {
        val displayCards = RecommandCardDataManager.getInstance().displayCards
        val list = ArrayList<String>()
        for (info in displayCards) {
            if (info == null) continue
            if (info.schema != "GUOTIE") {
                continue
            }
            list.add(info.recommendCardId)
            AppLog.debugLegacy(TAG, "getExistGuoTieCard, cardId:" + info.recommendCardId)
        }
        return list
    }

    /**
     * Linear scan returning the first displayed card with that id, or null if none is shown.
     */
    fun getCardInfo(cardId: String): RecommandCardInfo? {
        val displayCards = RecommandCardDataManager.getInstance().displayCards
        for (info in displayCards) {
            if (info != null && info.recommendCardId == cardId) {
                return info
            }
        }
        return null
    }

    /**
     * Returns only cards accepted by the most recent processCallBackViews run; every other id
     * gives null.
     */
    fun getCardData(cardId: String): CardParams? {
        return cardCache.get(cardId)
    }

    /**
     * Builds a refresh event of the given type; sendRefreshEvent serializes it to JSON for the
     * SDK.
     */
    private fun createRefreshEvent(refreshType: Int): EventData {
        val eventData = RefreshEventData()
        eventData.setEventType(EventType.EVENT_REFRESH.toString())
        eventData.setRefreshType(refreshType)
        return eventData
    }


    /**
     * Compares with the stored "guotie" isBind value. It writes and posts AppletLabelState only
     * when they differ, so repeated callbacks with the same value cause no card list updates.
     */
    fun updateBindStatus(bind: Boolean) {
        val currentIsBind =
            CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie").isBind
        AppLog.debugLegacy(TAG, "updateGuoTieBindStatus isBind:$bind  currentIsBind:$currentIsBind")
        if (currentIsBind != bind) {
            CpAccountBindManager.getInstance().setBooleanCpInfo("guotie", "isBind", bind)
            EventBus2.getDefault().post(AppletLabelState(bind, "guotie")) // 只在userBind发生变化的时候才更新卡片列表开关
        }
    }

    /**
     * Same change-only pattern for the enable flag, posting a CpSwitch event when the stored value
     * actually flips.
     */
    fun updateEnableStatus(enable: Boolean) {
        val info = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie")
        AppLog.debugLegacy(
            TAG,
            "updateGuoTieEnableStatus enable:$enable  currentEnable:" + info.enable
        )
        if (info.enable != enable) {
            CpAccountBindManager.getInstance().setBooleanCpInfo("guotie", "enable", enable)
            EventBus2.getDefault().post(CpSwitch("guotie", enable)) // 只在enable发生变化的时候才更新卡片列表开关
        }
    }

}
