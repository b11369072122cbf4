/*
 * Connects the Norsabex flight SDK to the recommend card list. initNorsabexSdk registers one
 * shared IModuleCallback and a device-ability object. The callback tracks connection and
 * authorization flags and persists the bind state. Its callbackViews compares the SDK's views with
 * the UME2 cards on display, marks each one as add, update or remove in a JSON array, and passes
 * that array to RecommandCardDataManager.dispatchPenetration. uiViewMap keeps the NorsabexUiView
 * of each card sent as add or update, for lookup by cardId, and EventBus subscribers re-initialize
 * the SDK, clear flight cards or refresh the UI.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.umecard

import android.app.Application
import android.text.TextUtils
import android.view.View
import app.event.AppletCardSlotQ
import app.event.AppletLabelState
import app.event.AppletSelectState
import app.log.AppLog
import app.model2.ToggleItem
import com.norsabex.flightsdk.business.api.IDevAbility
import com.norsabex.flightsdk.business.api.IModuleCallback
import com.norsabex.flightsdk.business.api.INorsabexCallback
import com.norsabex.flightsdk.business.data.DataReportBean
import com.norsabex.flightsdk.business.data.NorsabexFenceData
import com.norsabex.flightsdk.business.ui.NorsabexUiView
import com.norsabex.flightsdk.common.BusinessType
import com.norsabex.flightsdk.event.data.JiJianMode
import com.norsabex.flightsdk.init.NorsabexSdk
import com.vivo.mirafen.basemodules.message.Norsabex2CardClickMessage
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.util.NorsabexDialogUtils
import com.vivo.mirafen.util.NorsabexUtils
import eventbus.EventBus2
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object Norsabex2DataManager : UmeCardDataManager() {

    private val TAG = "NorsabexCardManager"

    /**
     * true while the Norsabex service is connected
     */
    var serviceConnected = false

    /**
     * Set only when callbackAuthState reports a change, and from NorsabexSdk.isNorsabexBind() on
     * connect; callbackViews and onNightModeChangeMessage read it to decide whether to go on.
     */
    var authSuccess = false

    /**
     * The single callback handed to NorsabexSdk.init, so every SDK event for this business type
     * ends up in these overrides.
     */
    val callback = object : IModuleCallback {
        override fun callbackAuthState(auth: Boolean) {
            AppLog.info(TAG, "callbackAuthState: auth = $auth, mAuthSuccess = ${authSuccess}")
            // A repeated report of the same value does nothing, so the bind flag is written and
            // AppletLabelState is posted only once per real change.
            if (authSuccess != auth) {
                authSuccess = auth
                CpAccountBindManager.getInstance().setBooleanCpInfo("norsabex", "isBind", auth)
                EventBus2.getDefault().post(AppletLabelState(authSuccess, "norsabex"))
            }
        }

        override fun callbackConnectDie() {
            AppLog.info(TAG, "callbackConnectDie: ")
            serviceConnected = false
        }

        override fun callbackDataReport(dataReportBean: DataReportBean?) {
            AppLog.info(TAG, "callbackDataReport: = $dataReportBean")
            // A null report is ignored; otherwise its cardId, action and desc are forwarded
            // unchanged as a Norsabex2CardClickMessage.
            dataReportBean?.let {
                EventBus2.getDefault().post(Norsabex2CardClickMessage(it.cardId, it.action, it.desc))
            }

        }

        override fun callbackEnableState(enable: Boolean) {
            AppLog.info(TAG, "callbackEnableState: $enable")
            // Only a disable clears the cards; enable=true does nothing here and waits for the
            // next callbackViews.
            if (!enable) {
                Norsabex2DataManager.removeNorsabex2Cards()
            }
        }

        override fun callbackException(exceptionCode: Int, e: Exception) {
            AppLog.info(TAG, "callbackException: i = $exceptionCode, e = $e")
        }

        override fun callbackServiceConnected() {
            AppLog.info(TAG, "callbackServiceConnected: ")
            serviceConnected = true
            // On connect the bind state is read straight from the SDK rather than waiting for
            // callbackAuthState, and it is stored under "norsabex"/"isBind" the same way, but no
            // AppletLabelState is posted on this path.
            authSuccess = NorsabexSdk.isNorsabexBind()

            CpAccountBindManager.getInstance().setBooleanCpInfo("norsabex", "isBind", authSuccess)
        }

        override fun callbackServiceDisconnect() {
            AppLog.info(TAG, "callbackServiceDisconnect: ")
            serviceConnected = false
        }

        // Each of the three checks below clears the Norsabex cards and returns before any JSON is
        // built; only when all pass is the full add/update/remove array dispatched.
        override fun callbackViews(list: List<Map<String, NorsabexUiView>>) {
            if (list.isEmpty()) {
                AppLog.debugLegacy(TAG, "callbackViews: empty list")
                removeNorsabex2Cards()
                return
            }
            if (!NorsabexUtils.isNorsabexSubscribed()){
                AppLog.info(TAG, "callbackViews: without subscribe return !!!")
                removeNorsabex2Cards()
                return
            }
            // Either the cached flag or a fresh isNorsabexBind() check lets the views through, so
            // a stale false flag does not drop cards while the SDK reports a bound account.
            if (!authSuccess && !NorsabexSdk.isNorsabexBind()) {
                AppLog.info(TAG, "callbackViews: without authorization return !!!")
                removeNorsabex2Cards()
                return
            }

            AppLog.info(TAG, "callbackViews: = ${list.size}")
            // Both lists are snapshots of getDisplayCards() taken before the loop;
            // existNorsabexCards is trimmed as views are matched, so whatever is left afterwards
            // is shown but absent from this list.
            val existNorsabexCards = getExistNorsabexCardIds()
            val ids = getExistNorsabexCardIdsInMainView()
            AppLog.info(TAG, "callbackViews: exists norsabex card: $existNorsabexCards")
            var norsabexIndex = 0
            val penetrationJsonArray = JSONArray()
            // Only the value under key "mirafen" of each map is used; a map without it adds
            // nothing, yet its list index is still used up, since entries are placed by index.
            list.forEachIndexed { index, map ->
                val norsabexUiView = map["mirafen"]
                AppLog.info(TAG, "callbackViews: norsabexUiView = ${norsabexUiView}")
                if (norsabexUiView != null) {
                    // A view whose removeTime has passed is skipped, and since its cardId stays in
                    // existNorsabexCards it is sent as a remove below if it is shown.
                    if (norsabexUiView.removeTime > 0 && System.currentTimeMillis() - norsabexUiView.removeTime > 0) {
                        // removeTime of 0 or less never triggers this; with removeTime 1000 and a
                        // current time of 1500 the difference 500 is positive and the view is
                        // skipped.
                        AppLog.info(TAG, "callbackViews: need auto remove continue!!!")
                        return@forEachIndexed
                    }
                    val viewLists = norsabexUiView.views
                    AppLog.info(TAG, "callbackViews: viewLists = ${viewLists.size}")
                    if (viewLists.size > 0) {
                        (viewLists[0] as View).getTag()?.let {
                            try {
                                val jsonObj = JSONObject(it.toString())
                                val cardID = jsonObj.optString("cardId")
                                AppLog.debugLegacy(
                                    TAG,
                                    "callbackViews: cardId = $cardID, norsabexIndex = $norsabexIndex,  jsonObj = $jsonObj"
                                )
                                if (!TextUtils.isEmpty(cardID)) {
                                    // norsabexIndex counts only views with a cardId, so skipped
                                    // entries do not leave gaps in the order given to the cards.
                                    jsonObj.put("index", norsabexIndex)
                                    val isInView = ids.contains(cardID)
                                    // Example: displayed UME2 ids [A, B] and views for A and C
                                    // give A "norsabex_update" and C "norsabex_add"; B is left
                                    // over and is removed after the loop.
                                    if (existNorsabexCards.contains(cardID)) {
                                        jsonObj.put("norsabex_action", "norsabex_update")
                                    } else {
                                        jsonObj.put("norsabex_action", "norsabex_add")
                                    }
                                    // Incremented before the no-refresh check, so a card kept as
                                    // it is still takes an index; views A, B (unchanged, in view)
                                    // and C get indices 0, 1 and 2, while only A and C are
                                    // dispatched.
                                    norsabexIndex++

                                    // a card already in the main view without new data is left as it is
                                    if (norsabexUiView.timestamp < 0 && isInView) {
                                        AppLog.info(
                                            TAG,
                                            "callbackViews: carid = $cardID not need refresh return"
                                        )
                                        // The card still counts as present, so it must leave
                                        // existNorsabexCards even though nothing is dispatched for
                                        // it, or the loop below would remove it.
                                        existNorsabexCards.remove(cardID)
                                        return@let
                                    }
                                    existNorsabexCards.remove(cardID)
                                    // Stored only for entries that are dispatched, so
                                    // getNorsabexUiView returns null for cards the SDK has not
                                    // sent in this or an earlier round.
                                    uiViewMap[cardID] = norsabexUiView
                                    // Each kept entry sits at its position in the list, not at
                                    // norsabexIndex, so entries skipped for no view, a missing tag,
                                    // an empty cardId or an auto-remove leave JSONObject.NULL gaps
                                    // before later entries.
                                    penetrationJsonArray.put(index, jsonObj)

                                }
                            } catch (e: Exception) {
                                AppLog.info(TAG, "callbackViews: e = $e")
                            }

                        }

                    }
                }

            }

            // Each leftover id is rebuilt from the displayed card's originalDataStr and marked
            // "norsabex_remove"; an id with no matching card is not sent, but its view is still
            // dropped from uiViewMap.
            if (existNorsabexCards.isNotEmpty()) {
                for (cardId in existNorsabexCards) {
                    val cardInfo = findCardInfo(cardId)
                    try {
                        if (cardInfo != null) {
                            val jsonObject = JSONObject(cardInfo.originalDataStr)
                            jsonObject.put("norsabex_action", "norsabex_remove")
                            // Appended at length() so removals follow every add/update slot,
                            // including any JSONObject.NULL gaps left by index placement.
                            penetrationJsonArray.put(penetrationJsonArray.length(), jsonObject)
                        }
                        uiViewMap.remove(cardId)
                    } catch (e: Exception) {
                        AppLog.info(TAG, "callbackViews: e = $e")
                    }
                }
            }
            AppLog.info(TAG, "callbackViews: final norsabex info: $penetrationJsonArray")

            // 16: penetration type of the Norsabex cards
            RecommandCardDataManager.getInstance().dispatchPenetration(
                16,
                penetrationJsonArray.toString()
            )
        }

    }

    /**
     * Returns the first non-null display card whose schema is "UME2" and whose recommendCardId
     * equals the given id, or null for an empty id or no match.
     */
    private fun findCardInfo(cardIdStr: String): RecommandCardInfo? {
        if (TextUtils.isEmpty(cardIdStr)) {
            return null
        }
        val allCards: ArrayList<RecommandCardInfo?> =
            RecommandCardDataManager.getInstance().getDisplayCards()
        val norsabexCardList = ArrayList<RecommandCardInfo>()
        for (miraFenInfo in allCards) {
            if (miraFenInfo == null) {
                continue
            }
            if (TextUtils.equals(miraFenInfo.getSchema(), "UME2")
                && TextUtils.equals(miraFenInfo.recommendCardId, cardIdStr)
            ) {
                return miraFenInfo
            }
        }
        return null
    }


    /**
     * Collects the recommendCardId of every non-null display card with schema "UME2", in display
     * order; duplicates, if any, are kept.
     */
    private fun getExistNorsabexCardIds(): java.util.ArrayList<String> {
        val allCards: ArrayList<RecommandCardInfo?> =
            RecommandCardDataManager.getInstance().getDisplayCards()
        val norsabexCardList = ArrayList<String>()
        for (miraFenInfo in allCards) {
            if (miraFenInfo == null) {
                continue
            }
            if (TextUtils.equals(miraFenInfo.getSchema(), "UME2")
            ) {
                norsabexCardList.add(miraFenInfo.getRecommendCardId())
            }
        }
        AppLog.debugLegacy(TAG, "getExistNorsabexCard:schema=" + norsabexCardList.size)
        return norsabexCardList
    }

    /**
     * Same filter as getExistNorsabexCardIds, limited to the first three display cards, which
     * callbackViews treats as the main view.
     */
    private fun getExistNorsabexCardIdsInMainView(): java.util.ArrayList<String> {
        val allCards: ArrayList<RecommandCardInfo?> =
            RecommandCardDataManager.getInstance().getDisplayCards()
        val norsabexCardList = ArrayList<String>()
        // With 5 display cards count is 3 and only indices 0 to 2 are checked; with 2 cards count
        // is 2. Later indices are still iterated but never added.
        val count = Math.min(allCards.size, 3)
        for ((index, miraFenInfo) in allCards.withIndex()) {
            if (index < count) {
                if (miraFenInfo == null) {
                    continue
                }
                if (TextUtils.equals(
                        miraFenInfo.getSchema(),
                        "UME2"
                    )
                ) {
                    norsabexCardList.add(miraFenInfo.getRecommendCardId())
                }
            }
        }
        AppLog.debugLegacy(
            TAG,
            "getExistNorsabexCardListsInMainView:schema=" + norsabexCardList.size
        )
        return norsabexCardList
    }


    /**
     * Keyed by cardId; filled by callbackViews for each dispatched add or update, cleared for
     * leftover ids there and by removeUiView. Being concurrent, it can be read while callbackViews
     * writes.
     */
    val uiViewMap = ConcurrentHashMap<String, NorsabexUiView>()

    /**
     * An empty id is rejected before the lookup; otherwise the result is whatever callbackViews
     * last stored for that id, or null.
     */
    fun getNorsabexUiView(cardId: String): NorsabexUiView? {
        if (TextUtils.isEmpty(cardId)) {
            AppLog.debugLegacy(TAG, "getNorsabexUiViewByCardId: cardId is empty!!!")
            return null
        }
        return uiViewMap.get(cardId)
    }

    /**
     * Registers the shared callback under the MIRAFEN business type. Most IDevAbility methods
     * return defaults or do nothing.
     */
    fun initNorsabexSdk(application: Application) {
        AppLog.info(TAG, "initNorsabexSDK: ")
        NorsabexSdk.init(
            application,
            BusinessType.MIRAFEN,
            callback,
            object : IDevAbility {
                override fun downloadNorsabex() {
                    // The request is made with true, and its result callback ignores all three
                    // arguments and always shows the permission dialog in STATE_NEED_INSTALL.
                    NorsabexUtils.requestThirdParam(application, true){
                            _, _, _ ->
                        NorsabexDialogUtils.showNorsabexPermissionDialog(application, NorsabexConstants.NorsabexState.STATE_NEED_INSTALL)
                    }
                }

                override fun getJiJianModeParams(): JiJianMode {
                    return JiJianMode()
                }

                override fun getNorsabexFenceData(): NorsabexFenceData {
                    return NorsabexFenceData()
                }

                override fun isAboveRom14Version(): Boolean {
                    return SystemPropertyUtil2.isOsAtLeast14()
                }

                override fun jumpToScheduleAllActivity(p0: String?, p1: String?, p2: String?) {

                }

                override fun queryDevId(): String {
                    // The device id sent to the SDK is the VAID from SystemPropertyUtil2, prefixed
                    // with "vaid_".
                    return "vaid_${SystemPropertyUtil2.getVaid(AppContextProvider.getContext())}"
                }

                override fun queryRomVersion(): Float {
                    return SystemPropertyUtil2.getOsVersion()
                }

                override fun queryUIVersion(): Int {
                    // Fixed answers: UI version 1 and new UI supported, whatever the device.
                    return 1
                }

                override fun isSupportNewUI(): Boolean {
                    return true
                }

                override fun registerDevConfigChange(iNorsabexCallback: INorsabexCallback) {

                }

                override fun unregisterDevConfigChange(iNorsabexCallback: INorsabexCallback) {

                }


            }
        )

    }

    /**
     * When com.vivo.assistant changes, its cards are removed if Norsabex is no longer supported.
     * Otherwise the SDK is set up again and reconnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationReplaceed(toggleItem: ToggleItem) {
        val label = toggleItem.label
        AppLog.debugLegacy(TAG, "onApplicationReplaceed$label")
        // Events for any other label are ignored; for com.vivo.assistant support is checked each
        // time, so an update that drops support clears the cards, and one that keeps it runs init
        // and connect again.
        if (TextUtils.equals("com.vivo.assistant",label)&&!NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext())){
            removeNorsabex2Cards()
            return
        }else if (TextUtils.equals("com.vivo.assistant",label) && NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext())){
            initNorsabexSdk(BaseModuleApplication.getApplication())
            NorsabexSdk.connect()
        }
    }

    /**
     * Flight cards are cleared only when the account is both bound and switched on for "norsabex".
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMovingInMiraFen(message: AppletSelectState) {
        AppLog.debugLegacy(TAG, "onMovingInMiraFen, notify jovi " + message.getPosition())
        AppLog.debugLegacy(TAG,"bind: " + CpAccountBindManager.getInstance().getDalneNiaStatus("norsabex") + " switch: " + CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex"))

        // Both CpAccountBindManager checks for "norsabex" must be true; this runs on an EventBus
        // background thread and the position in the message is only logged.
        if (CpAccountBindManager.getInstance().getDalneNiaStatus("norsabex") && CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex")) {
            removeFlightCards()
        }


    }

    /**
     * Being sticky, this also receives the last posted AppletCardSlotQ when the subscriber is
     * registered. The SDK UI is refreshed only when authorized, connected and supported on this
     * device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNightModeChangeMessage(message: AppletCardSlotQ) {
        AppLog.info(
            TAG,
            "onNightModeChangeMessage: mAuthSuccess = ${authSuccess}, mIsServiceConnect = $serviceConnected"
        )
        if (authSuccess && serviceConnected) {
            if(NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext())){
                NorsabexSdk.refreshUI()
            }

        }
    }

    /**
     * Only the cached view is dropped; a null id is ignored and the displayed card itself is not
     * touched here.
     */
    fun removeUiView(cardId: String?) {
        if (cardId != null) {
            uiViewMap.remove(cardId)
        }
    }
}
