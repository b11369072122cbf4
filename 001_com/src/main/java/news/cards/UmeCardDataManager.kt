/*
 * Holds at most one flight card from a trip server and keeps it in step with server data. An
 * EventBus event first clears flight cards and drops an expired local card, then
 * requestListFromServer checks the account and throttle and posts the query on a pool thread.
 * requestCallback checks the reply, then hands one card to handleServerInfo. handleServerInfo
 * picks remove, add, replace or update, telling the listener before changing umeCardInfo.
 * umeCardInfo, lastRefreshTime and currentPostTime are shared by the event path and the HTTP
 * callback.
 */
package news.cards

import android.text.TextUtils
import app.event.AppletSelectState
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import app.threading.ThreadPoolManager
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.UmeInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelListener
import com.vivo.mirafen.card.cardimpl.recommandcard.umecard.UmeCardDataManager as BaseUmeCardDataManager
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.util.NorsabexUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import kotlin.math.abs

/**
 * The constructor is private, so instances come only from getInstance.
 */
class UmeCardDataManager private constructor() : BaseUmeCardDataManager() {
    /**
     * The single held card, or null when there is none. removeCard clears it only when passed an
     * equal card; addCard, setTop, cancelTop and updateCard overwrite it.
     */
    private var umeCardInfo: UmeInfo? = null
    private var listener: CardModelListener? = null
    /**
     * Set to currentPostTime only after a reply with retcode 0, even one with empty data. A failed
     * request therefore does not start the throttle window.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Assigned on every call that passes the openId and Norsabex checks, including calls the
     * throttle then rejects. A later reply stamps lastRefreshTime with the newest such value.
     */
    private var currentPostTime: Long = 0
    /**
     * 3 * 60 * 1000 = 180,000 ms, the minimum gap between posts.
     */
    private val refreshInterval = 3 * 60 * 1000L

    // A top card with action "3" expires 23 hours after its top time; otherwise a card expires 60 days after creation.
    private fun isExpired(info: UmeInfo): Boolean {
        val now = System.currentTimeMillis()
        // abs means a top time more than 23 hours (82,800,000 ms) in the future also counts. A
        // zero topTimestamp skips this test.
        val mainRegion = info.topTimestamp != 0L && TextUtils.equals(info.action, "3") &&
                abs(info.topTimestamp - now) > 23 * 60 * 60 * 1000
        AppLog.debugLegacy("UmeCardDataManager", "mainRegion: $mainRegion")
        if (mainRegion) {
            return true
        }
        // 3L * 24 * 60 * 60 * 1000 * 20 = 5,184,000,000 ms, which is 60 days. The leading 3L keeps
        // the product in Long; in Int it would pass the 2,147,483,647 limit.
        val secondRegion = info.createTimeStamp != 0L && abs(now - info.createTimeStamp) > 3L * 24 * 60 * 60 * 1000 * 20
        AppLog.debugLegacy("UmeCardDataManager", "secondRegion: $secondRegion")
        return secondRegion
    }

    /**
     * Checks run in order: non-empty body, retcode 0, a non-null data object, the first norsabex
     * item, matching openId, not expired. Only then is the card passed on. Any JSON exception ends
     * in the catch and changes no card state.
     */
    private var requestCallback: RequestCallback2? = object : RequestCallback2 {
        override fun onSusscess(data: String?, type: Int, any: Any?) {
            AppLog.debugLegacy("UmeCardDataManager", "onSuccess: data = $data")
            if (TextUtils.isEmpty(data)) {
                AppLog.debugLegacy("UmeCardDataManager", "dataStr is null!!!")
                return
            }
            var jsonData = data
            try {
                val rootJson = JSONObject(jsonData)
                // getInt throws if retcode is missing, which goes to the catch.
                val retCode = rootJson.getInt("retcode")
                if (retCode != 0) {
                    AppLog.debugLegacy("UmeCardDataManager", "processDataFromServer error code!")
                    return
                }
                lastRefreshTime = currentPostTime
                val dataStr = rootJson.getString("data")
                // org.json returns the string "null" for a JSON null value, so both checks catch
                // an absent payload.
                if (dataStr.isEmpty() || TextUtils.equals(dataStr, "null")) {
                    AppLog.debugLegacy("UmeCardDataManager", "processDataFromServer data null!")
                    return
                }
                // Throws if data is not a JSON object, for example an array.
                val dataJson = rootJson.getJSONObject("data")
                val dataArray = dataJson.optJSONArray("norsabex")
                if (dataArray != null) {
                    // Only the first norsabex entry is used; an empty array throws here and falls
                    // into the catch below.
                    val jsonItem = dataArray.getJSONObject(0)
                    if (jsonItem == null) {
                        AppLog.debugLegacy("UmeCardDataManager", "umeData array is null")
                        return
                    }
                    val info = UmeInfo("UME", jsonItem)
                    // Drops a reply meant for another account. This covers a user who switched
                    // accounts while the request was in flight. A missing openId key throws into
                    // the catch.
                    if (!TextUtils.equals(
                            jsonItem.getString("openId"),
                            AccountManager.getInstance().openId,
                        )
                    ) {
                        AppLog.debugLegacy("UmeCardDataManager", "openId is diff!")
                        return
                    }
                    // An expired server card is dropped without touching the held card.
                    if (isExpired(info)) {
                        AppLog.debugLegacy("UmeCardDataManager", "serverUmeInfo disappear time out")
                        return
                    }
                    handleServerInfo(info)
                } else {
                    AppLog.debugLegacy("UmeCardDataManager", "dataArray is null")
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable("UmeCardDataManager", "processDataFromServer error ", e)
            }
        }

        // Only logs; lastRefreshTime is left as it was, so the next event may post again at once.
        override fun onError(meg: String, any: Any?) {
            AppLog.debugLegacy("UmeCardDataManager", "onError: meg = $meg")
        }
    }
    companion object {
        private var sInstance: UmeCardDataManager? = null
        /**
         * Synchronized, so concurrent first calls create one instance. The !! holds because
         * createInstanceIfAbsent assigns sInstance before returning it.
         */
        @Synchronized
        fun getInstance(): UmeCardDataManager {
            return createInstanceIfAbsent()!!
        }

        private fun createInstanceIfAbsent(): UmeCardDataManager? {
            if (sInstance == null) {
                sInstance = UmeCardDataManager()
            }
            return sInstance
        }
    }
    /**
     * Listener calls are skipped when no listener is set, but local state still changes.
     */
    private fun handleServerInfo(serverUmeInfo: UmeInfo?) {
        AppLog.debugLegacy("UmeCardDataManager", "dealWithLocalCard")
        if (serverUmeInfo != null) {
            if (listener == null) {
                AppLog.debugLegacy("UmeCardDataManager", "listener is null ")
            }
            // Compared by UmeInfo equality. Example: local A, server B with action "2". A is
            // removed here, umeCardInfo becomes null, and B then takes the add branch below.
            if (umeCardInfo != null && umeCardInfo != serverUmeInfo) {
                AppLog.debugLegacy("UmeCardDataManager", "mUmeCardInfo and serverUmeInfo is diff")
                if (listener != null) {
                    listener?.removeCard(umeCardInfo)
                }
                removeCard(umeCardInfo)
            }
            // Action "1" tells the client to remove the card. removeCard clears the held card only
            // if it equals the server card.
            if (serverUmeInfo.getAction() == "1") {
                AppLog.debugLegacy("UmeCardDataManager", "action =1, remove")
                if (listener != null) {
                    listener?.removeCard(serverUmeInfo)
                }
                removeCard(serverUmeInfo)
            } else if (umeCardInfo == null) {
                if (listener != null) {
                    listener?.addCard(serverUmeInfo)
                }
                addCard(serverUmeInfo)
            } else if (serverUmeInfo != umeCardInfo) {
                if (listener != null) {
                    listener?.removeCard(umeCardInfo)
                }
                // The listener gets addCard only when RecommandCardDataManager reports the card
                // was newly added.
                if (RecommandCardDataManager.getInstance().addCardIfAbsent(serverUmeInfo)) {
                    if (listener != null) {
                        listener?.addCard(serverUmeInfo)
                    }
                }
                removeCard(umeCardInfo)
                addCard(serverUmeInfo)
            } else {
                // For the same card, a refresh needs createTimeStamp to differ by more than 10,000
                // ms. Example: a 5 s difference logs "dont update"; a 15 s difference updates the
                // local card and then the listener.
                if (serverUmeInfo.getCreateTimeStamp() != 0L && abs(
                        serverUmeInfo.getCreateTimeStamp() - umeCardInfo!!.getCreateTimeStamp()) > 10 * 1000
                ) {
                    updateCard(serverUmeInfo)
                    if (listener != null) {
                        listener?.updateCard(serverUmeInfo)
                    }
                } else {
                    AppLog.debugLegacy("UmeCardDataManager", "dont update")
                }
            }
        }
    }

    /**
     * Gates in order: non-empty openId, Norsabex not both supported and authorized, the 3-minute
     * throttle, then the joviStatus check on the pool thread.
     */
    private fun requestListFromServer() {
        val openId = AccountManager.getInstance().openId
        if (TextUtils.isEmpty(openId)) {
            AppLog.debugLegacy("UmeCardDataManager", "getListFromServer openId is null!")
            return
        }
        val instance = NorsabexUtils
        // When Norsabex itself is installed and authorized, this card does not fetch.
        if (instance.isNorsabexSupported(AppContextProvider.getContext()) &&
            instance.isNorsabexAuthorized()
        ) {
            AppLog.debugLegacy("UmeCardDataManager", "getListFromServer bind norsabex2!!!")
            return
        }
        currentPostTime = System.currentTimeMillis()
        // Example: lastRefreshTime 1,000,000 and now 1,120,000 give a gap of 120,000 < 180,000, so
        // it returns. abs also blocks when the clock has moved back by less than 3 minutes.
        if (abs(currentPostTime - lastRefreshTime) < refreshInterval) {
            AppLog.debugLegacy(
                "UmeCardDataManager", "currentPostTime is $currentPostTime" +
                        ", lastRefreshTime is $lastRefreshTime, return"
            )
            return
        }
        // The network work runs on the pool. openId was read before this point, and the callback
        // compares it with the current openId.
        ThreadPoolManager.getInstance().proxy.execute {
            // joviStatus values 2 and 3 stop the request before any post.
            if (RecommandCardDataManager.getInstance().joviStatus == 2 ||
                RecommandCardDataManager.getInstance().joviStatus == 3
            ) {
                AppLog.debugLegacy("UmeCardDataManager", "jovi do not got authorization")
                return@execute
            }
            // The body is {"userId": openId, "features": "flight"}.
            val postJson = JSONObject()
            postJson.put("userId", openId)
            postJson.put("features", "flight")
            val url = "https://trip.example/norsabex/getOrdersByTime"
            HttpUtils2.postJsonString(url, requestCallback, postJson.toString(), null)
        }
    }

    /**
     * Ignored cards are not stored. Otherwise the held card is replaced without notifying the
     * listener; callers notify it themselves.
     */
    fun addCard(addedInfo: UmeInfo?) {
        if (addedInfo == null) {
            return
        }
        if (IgnoreCardManager.getInstance().isInIgnoreList(addedInfo)) {
            AppLog.debugLegacy("UmeCardDataManager", "add return, in ignored list")
            return
        }
        AppLog.debugLegacy("UmeCardDataManager", "add")
        umeCardInfo = addedInfo
    }

    /**
     * Per EventBus BACKGROUND mode, this runs off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMovingInMiraFen(message: AppletSelectState) {
        AppLog.debugLegacy(
            "UmeCardDataManager",
            "onMovingInMiraFen, notify jovi " + message.getPosition()
        )
        AppLog.debugLegacy(
            "UmeCardDataManager", "bind: " +
                    (CpAccountBindManager.getInstance().getDalneNiaStatus("norsabex")) +
                    " switch: " +
                    (CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex")) +
                    " login: " +
                    (AccountManager.getInstance().isLogin())
        )
        // Flight cards are cleared whenever the user is logged in and norsabex is bound with its
        // switch on; the same condition then gates the expiry check and fetch.
        if (AccountManager.getInstance().isLogin && CpAccountBindManager.getInstance().getDalneNiaStatus(
                "norsabex"
            ) && CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex")
        ) {
            removeFlightCards()
        }
        if (CpAccountBindManager.getInstance().getDalneNiaStatus("norsabex") && CpAccountBindManager.getInstance().getCpSwitchStatus(
                "norsabex"
            ) &&
            AccountManager.getInstance().isLogin
        ) {
            // The expired local card is removed before the fetch, so it goes even when the fetch
            // is throttled or gated.
            if (umeCardInfo != null) {
                if (isExpired(umeCardInfo!!)) {
                    AppLog.debugLegacy("UmeCardDataManager", "LocalCard disappear time out")
                    if (listener == null) {
                        AppLog.debugLegacy("UmeCardDataManager", "listener is null ")
                    }
                    if (listener != null) {
                        listener?.removeCard(umeCardInfo)
                    }
                    removeCard(umeCardInfo)
                }
            }
            requestListFromServer()
        }
    }

    /**
     * Ignored cards return before the top flag is touched. Otherwise the passed object itself is
     * changed and becomes the held card.
     */
    fun cancelTop(cancelTopInfo: UmeInfo?) {
        if (cancelTopInfo == null) {
            AppLog.debugLegacy("UmeCardDataManager", "info is null, return!")
            return
        }
        if (IgnoreCardManager.getInstance().isInIgnoreList(cancelTopInfo)) {
            AppLog.debugLegacy("UmeCardDataManager", "cancelTop return, in ignored list")
            return
        }
        cancelTopInfo.top = false
        umeCardInfo = cancelTopInfo
    }

    /**
     * Passing a card that is not equal to the held one is a no-op.
     */
    fun removeCard(removedInfo: UmeInfo?) {
        if (removedInfo == null) {
            AppLog.debugLegacy("UmeCardDataManager", "info is null, return!")
            return
        }
        AppLog.debugLegacy("UmeCardDataManager", "onCardRemove")
        if (umeCardInfo == removedInfo) {
            umeCardInfo = null
        }
    }

    /**
     * Same as cancelTop but sets top to true.
     */
    fun setTop(topInfo: UmeInfo?) {
        if (topInfo == null) {
            AppLog.debugLegacy("UmeCardDataManager", "info is null, return!")
            return
        }
        if (IgnoreCardManager.getInstance().isInIgnoreList(topInfo)) {
            AppLog.debugLegacy("UmeCardDataManager", "top return, in ignored list")
            return
        }
        topInfo.top = true
        umeCardInfo = topInfo
    }

    /**
     * Replaces the held card whatever it was; only the ignore list can block it.
     */
    fun updateCard(updateInfo: UmeInfo?) {
        if (updateInfo == null) {
            AppLog.debugLegacy("UmeCardDataManager", "info is null, return!")
            return
        }
        if (IgnoreCardManager.getInstance().isInIgnoreList(updateInfo)) {
            AppLog.debugLegacy("UmeCardDataManager", "update return, in ignored list")
            return
        }
        AppLog.debugLegacy("UmeCardDataManager", "onCardUpdate")
        umeCardInfo = updateInfo
    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    fun setCardDataChangeListener(cardDataChangeListener: CardModelListener) {
        listener = cardDataChangeListener
    }
}
