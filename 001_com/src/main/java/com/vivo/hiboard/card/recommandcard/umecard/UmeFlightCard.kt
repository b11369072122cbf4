/*
 * Shows a flight recommendation as a hybrid card inside this board card and keeps it in step with
 * app, account and subscription state. init stores the UmeInfo, checks whether APP_PKG is
 * installed and calls refreshView. refreshView builds a query string from the info's params and
 * asks CardClient to create the card. Its CardListener then puts the card's view into
 * mHybridContainer and wires the message callback. Later changes reach the live card as JSON sent
 * through pushCardMessage, while failures, unbinds, logouts and switch-offs go through removeCard,
 * which drops the info from both data stores and destroys the card. mCard, mUmeInfo and
 * mAppInstall are shared by all these paths.
 */
package com.vivo.hiboard.card.recommandcard.umecard

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.network.NetworkStateManager
import com.vivo.hiboard.basemodules.report.ErrorEventReporter
import com.vivo.hiboard.basemodules.report.ReportCategory
import com.vivo.hiboard.basemodules.report.ReportEvent
import com.vivo.hiboard.basemodules.report.ReportManager
import com.vivo.hiboard.basemodules.message.AccountBindStatusEvent
import com.vivo.hiboard.basemodules.message.AccountUpdateEvent
import com.vivo.hiboard.basemodules.message.CpSubscribeEvent
import com.vivo.hiboard.basemodules.message.FoldMessage
import com.vivo.hiboard.basemodules.message.app.AppAddEvent
import com.vivo.hiboard.basemodules.message.app.AppRemoveEvent
import com.vivo.hiboard.basemodules.message.app.ApplicationReplaceEvent
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.basemodules.util.HybridUtils
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo
import app.card.CardDataManager
import com.vivo.hiboard.card.recommandcard.model.bean.UmeInfo
import com.vivo.hiboard.card.recommandcard.model.store.CardDataStore
import app.card.exposure.CardReporter
import com.vivo.hiboard.common.log.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.brivirel.card.api.Card
import org.brivirel.card.api.CardListener
import org.brivirel.card.sdk.CardClient
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.math.abs

/**
 * Board card that hosts a hybrid card for schema "UME" and reports clicks and failures for it
 * under card type "norsabex".
 */
class UmeFlightCard : BaseRecommandCard {

    /**
     * Assigned in onFinishInflate; onCreated clears it and adds the hybrid card's view, so it must
     * be inflated before a card is created.
     */
    private lateinit var mHybridContainer: FrameLayout

    /**
     * Label for the single entry of the more-options window; loaded in init, so before init the
     * option list is empty.
     */
    private var mOpStrSetting: String? = null
    /**
     * The single "more settings" entry opens the norsabex account binding and reports ability "3".
     */
    private val mOpSettingCallback: BaseCardOpWindow.OpItemClickListener = BaseCardOpWindow.OpItemClickListener {
        jumpToCpAccountBind("norsabex")
        reportJoviCardAbility("3")
    }

    /**
     * The live hybrid card; set only in onCreated and cleared only in destroyCard, so a non-null
     * value means a card is showing.
     */
    private var mCard: Card? = null
    private var mUmeInfo: UmeInfo? = null
    /**
     * Elapsed-realtime millis of the last accepted update; 0 means none yet, which makes the next
     * onUpdate pass.
     */
    private var mLastRefreshTime: Long = 0

    /**
     * Refresh intervals copied from the info in refreshView; they are compared with
     * elapsedRealtime differences, so they are in milliseconds.
     */
    private var mRefreshDuraInMobile: Long = 0
    private var mRefreshDuraInWlan: Long = 0
    /**
     * Starts true and is overwritten in init; the app add, remove and replace handlers keep it
     * current and it becomes haveOrNotApp "1" or "0" in every payload.
     */
    private var mAppInstall: Boolean = true
    private var isFoldState = true

    override val cardType: String
        get() = "norsabex"

    override val cardStatus: String
        get() = ""

    override val schema: String
        get() = "UME"

    override val cardPrivateData: String
        get() = ""

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs)
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr)
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(ctx, attrs, defStyleAttr, defStyleRes)
    override fun isNewCardBg(): Boolean = true

    /**
     * A reset only tears down the hybrid card; the info stays in the data stores, unlike
     * removeCard.
     */
    override fun resetCard() {
        destroyCard()
    }

    /**
     * Anything other than a non-null UmeInfo is ignored, so mUmeInfo stays as it was. The install
     * check comes before refreshView because refreshView writes mAppInstall into cardData.
     */
    override fun init(cardInfo: RecommandCardInfo?) {
        if (cardInfo == null) return
        if (cardInfo !is UmeInfo) return
        mUmeInfo = cardInfo

        mAppInstall = BaseUtils.isAppInstalled(APP_PKG, mContext)
        Logger.d(TAG, "init ume install: $mAppInstall")
        refreshView(mUmeInfo!!)

        mOpStrSetting = mContext.getString(R.string.jovi_recommend_card_more_setting)
        setMoreBtnClick()
    }

    /**
     * The listener is set again on every refresh so the window always receives the current
     * mUmeInfo; it does nothing if there is no more view.
     */
    private fun setMoreBtnClick() {
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener {
                val opList: MutableList<String> = ArrayList()
                mOpStrSetting?.let { it1 -> opList.add(it1) }
                val callback: MutableList<BaseCardOpWindow.OpItemClickListener> = ArrayList()
                callback.add(mOpSettingCallback)

                // The window gets one label and one callback in the same order, so the item at
                // index 0 runs mOpSettingCallback.
                CardOpWindowManager.getInstance()
                        .showOpWindow(mContext, mCardMoreView, mUmeInfo,
                                BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_APPEND, opList, callback,
                                getCommonReportData())
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeaderIcon.setImageDrawable(resources.getDrawable(R.drawable.cp_norsabex_icon, null))
        mHeaderTitle.text = resources.getString(R.string.hanglv)
        mHybridContainer = findViewById(R.id.hanglv_hybrid_container)
    }

    /**
     * Unlike init, this does not rebuild the hybrid card; it only swaps in the new info and, for
     * update type "2", pushes an update message to the live card.
     */
    override fun refreshCard(cardInfo: RecommandCardInfo?) {
        Logger.d(TAG, "refreshCard")
        if (cardInfo == null) return
        if (cardInfo !is UmeInfo) return
        mUmeInfo = cardInfo
        setMoreBtnClick()

        if (TextUtils.equals(mUmeInfo?.updateType, "2")) {
            try {
                // A null or empty params string, or one without openId, makes JSONObject throw;
                // the catch below logs it and nothing is sent.
                val scene = JSONObject(mUmeInfo?.params ?: "").getString("openId")
                val data = JSONObject()
                data.put("update", "1")
                data.put("haveOrNotApp", if (mAppInstall) "1" else "0")
                data.put("openId", scene)
                val pushMsg = data.toString()
                Logger.d(TAG, "pushMsg is $pushMsg")
                pushCardMessage(pushMsg)
                // Clearing the type stops a later refresh with the same info object from sending
                // the same push again.
                mUmeInfo?.updateType = ""
            } catch (e: Exception) {
                Logger.d(TAG, e.message)
            }
        }
    }

    /**
     * Steps run in order: check hybrid support, start the engine, resume the client, destroy any
     * previous card, then request a new one. The old card is destroyed before the new request, and
     * mCard is only replaced when onCreated fires.
     */
    private fun refreshView(info: UmeInfo) {
        if (!HybridUtils.isHybridCardSupported(mContext)) {
            removeCard("not support hybrid card")
            return
        }

        mIMainAppModuleService?.let {
            val application: Application = JoviCardApplication.getApplication()
            it.initCardEngine(application)
        }

        CardClient.getInstance().resume()
        mCard?.destroy()

        val mirafenVersion: Int = BaseUtils.getVersionCode(mContext)
        val params = info.params

        // Empty params end the refresh with no new card and without removing the info.
        if (TextUtils.isEmpty(params)) {
            return
        }
        // getString throws JSONException when params has no "openId". The exception is caught
        // here and the card is removed.
        val scene = try {
            JSONObject(params).getString("openId")
        } catch (e: JSONException) {
            Logger.e(TAG, "invalid params: ${e.message}")
            removeCard("invalid params")
            return
        }
        val cardData = JSONObject()
        cardData.put("haveOrNotApp", if (mAppInstall) "1" else "0")
        cardData.put("openId", scene)

        // The __SRC__ part is added unencoded and tags the request source with the mirafen version
        // and card id. cardData and mirafenVersion are URL-encoded as UTF-8. Example: with version
        // 123 and card 7 it begins
        // "?__SRC__={packageName:com.vivo.hiboard,type:mirafen_card,extra:{third_st_param:{source_version:123,card_id:7}}}&cardData=".
        val sb = StringBuilder()
        sb.append("?__SRC__={")
                .append("packageName:com.vivo.hiboard,")
                .append("type:mirafen_card,")
                .append("extra:{")
                .append("third_st_param:{source_version:" + mirafenVersion)
                .append(",card_id:" + info.cardId)
                .append("}")
                .append("}")
                .append("}")
                .append("&")
                .append(encode("cardData"))
                .append("=")
                .append(encode(cardData.toString()))
                .append("&")
                .append(encode("mirafenVersion"))
                .append("=")
                .append(encode(BaseUtils.getVersionCode(mContext).toString()))

        Logger.d(TAG, "id: " + info.cardId + " cardData: " + cardData + " path: " + info.hybridPath)
        mRefreshDuraInMobile = info.refreshDuraInMobile
        mRefreshDuraInWlan = info.refreshDuraInWlan

        // Creation is asynchronous, and the listener callbacks below change mCard and the
        // container later.
        CardClient.getInstance().createCard(
                BaseUtils.getHybridCardPath(mContext, info.hybridPath),
                BaseUtils.builderToString(sb),
                "",
                object : CardListener {
                    // The old view is removed first so the container only ever holds the newest
                    // card. A card with no view is treated as a failure and removes the whole
                    // entry.
                    override fun onCreated(card: Card) {
                        Logger.d(TAG, "onCardCreate")
                        mHybridContainer.removeAllViews()
                        mCard = card
                        val view = card.view
                        if (view == null) {
                            Logger.e(TAG, "error getting card view")
                            removeCard("onCardCreate empty!")
                            return
                        }
                        mHybridContainer.addView(view)
                        setCardMessageCallback()
                    }

                    override fun onUpdate(): Boolean {
                        Logger.d(TAG, "onCardUpdate")
                        val now = SystemClock.elapsedRealtime()
                        // Example: interval 1,800,000, last update at 1,000,000, now 2,000,000;
                        // the gap of 1,000,000 is smaller, so this returns false unless
                        // mLastRefreshTime is 0. abs keeps the check working if now is earlier
                        // than the stored time.
                        val update = abs(now - mLastRefreshTime) >= getRefreshDuration() || mLastRefreshTime == 0L
                        if (update) {
                            // 更新时间
                            mLastRefreshTime = SystemClock.elapsedRealtime()

                            // 判断是否白屏
                            var viewHeight = 1
                            mCard?.let { card1 ->
                                card1.view?.let {
                                    viewHeight = it.measuredHeight
                                }
                            }

                            // A measured height under 10 px counts as a blank card and is reported
                            // with the card id prefixed by "UME".
                            if (viewHeight < 10) {
                                val data = HashMap<String, String>()
                                data["exception_id"] = "height:$viewHeight"
                                data["card_id"] = "UME" + info.cardId
                                ReportManager.getInstance().reportEvent(0, "00052|035", data)
                            }
                        }
                        return update
                    }

                    // Wi-Fi takes priority over mobile; with neither connected, the WLAN interval
                    // is used.
                    fun getRefreshDuration(): Long {
                        return if (NetworkStateManager.getInstance().isWifiConnected()) {
                            mRefreshDuraInWlan
                        } else if (NetworkStateManager.getInstance().isMobileConnected()) {
                            mRefreshDuraInMobile
                        } // 默认返回wifi的时间
                        else {
                            mRefreshDuraInWlan
                        }
                    }

                    // Any creation failure removes the card entry for good and sends two reports:
                    // a report event with the error code and an error event.
                    override fun onFailed(errorCode: Int) {
                        Logger.e(TAG, "onCardFail errorCode:$errorCode")
                        mLastRefreshTime = 0 // 需要重置下
                        removeCard("onCardFail")
                        val data = HashMap<String, String>()
                        data["exception_id"] = "errorCode:$errorCode"
                        data["card_id"] = "UME" + info.cardId
                        ReportManager.getInstance().reportEvent(0, "00052|035", data)
                        ErrorEventReporter.getInstance().reportError(
                                27,
                                ReportEvent.ReportEventInfo(),
                                1,
                                ReportCategory.ReportCategoryInfo(),
                                "card = ume card;\nerrorCode  = $errorCode",
                                null)
                    }

                    override fun onReloadStart() {
                        Logger.d(TAG, "onReloadStart")
                    }

                    override fun onReloadEnd() {
                        Logger.d(TAG, "onReloadEnd")
                    }
                }
        )
    }

    /**
     * The card sends JSON whose "data" field is itself a JSON string holding event, btnName and
     * url. Only event "click" is handled.
     */
    private fun setCardMessageCallback() {
        if (mCard == null)
            return

        mCard?.setMessageCallback { i, s ->
            Logger.d(TAG, "onMessage i:$i s:$s")
            if (TextUtils.isEmpty(s))
                return@setMessageCallback

            try {
                val data = JSONObject(s)
                if (data.has("data")) {
                    val newData = data.getString("data")
                    val clickInfo = JSONObject(newData)

                    val event: String = if (clickInfo.has("event")) clickInfo.getString("event") else ""
                    if (TextUtils.equals(event, "click")) {
                        // getString throws when btnName is missing; the catch below logs it, and
                        // the click is neither opened nor reported.
                        val btnName = clickInfo.getString("btnName")
                        val url: String = if (clickInfo.has("url")) clickInfo.getString("url") else ""
                        Logger.d(TAG, "btnName: $btnName, url: $url")

                        var btnLabel = ""
                        // Names other than the three listed leave the label empty but are still
                        // reported.
                        when (btnName) {
                            "supportCheckin" -> btnLabel = "值机"
                            "supportTransfer" -> btnLabel = "打车"
                            "detailUrl" -> btnLabel = "详情"
                        }

                        // A click with a URL opens it and reports type "1" with the URL; without
                        // one it reports type "2" with APP_PKG and opens nothing.
                        if (url.isNotEmpty()) {
                            startH5(mContext, url)
                            CardReporter.getInstance().reportCardClick(cardType, token, cardStatus, if (mUmeInfo != null)
                                mUmeInfo?.listpos else "", cardPrivateData, btnLabel, "1", url, pageStatus)
                        }
                        else {
                            CardReporter.getInstance().reportCardClick(cardType, token, cardStatus, if (mUmeInfo != null)
                                mUmeInfo?.listpos else "", cardPrivateData, btnLabel, "2", APP_PKG, pageStatus)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.d(TAG, e.message)
            }
        }
    }

    /**
     * Message id 0 carries all state pushes; with no card, nothing is sent.
     */
    private fun pushCardMessage(data: String) {
        Logger.d(TAG, "send data: $data")

        mCard?.sendMessage(0, data)
    }

    /**
     * A fold change rebuilds the hybrid card from the stored info, but only while a card is
     * showing.
     */
    override fun onNexFoldStateChanged(foldMessage: FoldMessage?) {
        if (mCard != null && mUmeInfo != null)
            refreshView(mUmeInfo!!)
    }

    /**
     * A logout removes the card, but only while its info is still in CardDataManager's list, so
     * the removal runs once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdate(message: AccountUpdateEvent) {
        Logger.d(TAG, "onAccountUpdate login status: ${message.isLogin()}")
        val info = mUmeInfo ?: return
        val cardId = info.cardId
        val card = getExistCard(schema, cardId)

        if (!message.isLogin() && card != null) {
            removeCard("login status changed")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountBindStatusChange(message: AccountBindStatusEvent) {
        Logger.d(TAG, "bind status change : cpId=${message.getCpId()}, isBind=${message.isBind()}")
        val info = mUmeInfo ?: return
        val cardId = info.cardId
        val card = getExistCard(schema, cardId)

        // Only an unbind for the "norsabex" provider removes the card.
        if (TextUtils.equals("norsabex", message.getCpId()) && !message.isBind() && card != null) {
            removeCard("bind status changed")
        }
    }

    /**
     * Uses the same getExistCard guard as the account handlers, so a switch-off only acts on a
     * card that is still listed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchCheckedChanged(message: CpSubscribeEvent) {
        Logger.d(TAG, "cp subscribe status change: cpId=${message.getCpId()}, isSubscribe=${message.isSubscribe()}")
        val info = mUmeInfo ?: return
        val cardId = info.cardId
        val card = getExistCard(schema, cardId)

        // Only turning off the "norsabex" subscription switch removes the card.
        if (TextUtils.equals("norsabex", message.getCpId()) && !message.isSubscribe() && card != null) {
            removeCard("switch_close")
        }
    }

    /**
     * A replaced hybrid engine package removes the card. For APP_PKG, the branch runs only when
     * the event changes the known state. Example: mAppInstall true and isRemoved true flips it to
     * false and pushes haveOrNotApp "0"; isRemoved false while installed does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onApplicationReplace(event: ApplicationReplaceEvent) {
        Logger.d(TAG, "package name: ${event.getPackageName()}")
        val pkgName = event.getPackageName()

        if (pkgName == "com.vivo.hybrid") {
            val info = mUmeInfo ?: return
            val cardId = info.cardId
            val card = getExistCard(schema, cardId)

            if (card != null) {
                removeCard("hybrid update or uninstall")
            }
        }
        else if (pkgName == APP_PKG && mAppInstall == event.isRemoved()) {
                mAppInstall = !event.isRemoved()

                val data = JSONObject()
                data.put("haveOrNotApp", if (mAppInstall) "1" else "0")
                // Missing or empty params make JSONObject throw JSONException, which is not caught
                // in this method.
                val scene = JSONObject(mUmeInfo?.params ?: "").getString("openId")

                data.put("update", "1")
                data.put("haveOrNotApp", if (mAppInstall) "1" else "0")
                data.put("openId", scene)
                val pushMsg = data.toString()
                pushCardMessage(pushMsg)
        }
    }

    /**
     * An install of APP_PKG always pushes haveOrNotApp "1", even if mAppInstall was already true;
     * the openId lookup throws as in onApplicationReplace.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onAppAdd(event: AppAddEvent) {
        Logger.d(TAG, "package name: ${event.getPackageName()}")

        if (event.getPackageName() == APP_PKG) {
            mAppInstall = true

            val data = JSONObject()
            val scene = JSONObject(mUmeInfo?.params ?: "").getString("openId")

            data.put("update", "1")
            data.put("haveOrNotApp", if (mAppInstall) "1" else "0")
            data.put("openId", scene)
            val pushMsg = data.toString()
            pushCardMessage(pushMsg)
        }
    }

    /**
     * Mirrors onAppAdd for an uninstall and pushes haveOrNotApp "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onAppRemove(event: AppRemoveEvent) {
        Logger.d(TAG, "package name: ${event.getPackageName()}")

        if (event.getPackageName() == APP_PKG) {
            mAppInstall = false

            val data = JSONObject()
            val scene = JSONObject(mUmeInfo?.params ?: "").getString("openId")

            data.put("update", "1")
            data.put("haveOrNotApp", if (mAppInstall) "1" else "0")
            data.put("openId", scene)
            val pushMsg = data.toString()
            pushCardMessage(pushMsg)
        }
    }

    /**
     * The info is taken out of both CardDataManager and CardDataStore before the card is
     * destroyed; with no info stored, nothing is removed and the card is not destroyed.
     */
    private fun removeCard(from: String) {
        Logger.d(TAG, "removeCard from: $from")
        val info = mUmeInfo ?: run {
            Logger.d(TAG, "info is null, return!")
            return
        }

        CardDataManager.getInstance().removeCardInfo(info)

        CardDataStore.getInstance().removeCardInfo(info)

        destroyCard()
    }

    /**
     * The message callback is detached before destroy so the card being torn down no longer calls
     * into this view; nulling mCard makes a second call return at the check.
     */
    private fun destroyCard() {
        if (mCard == null)
            return
        Logger.d(TAG, "hanglv hybrid card destroyed")

        mCard?.setMessageCallback(null)
        mCard?.destroy()
        mCard = null
    }

    /**
     * Returns the first non-null UmeInfo in the manager's list whose schema and cardId both match,
     * or null when the list is null or holds no match.
     */
    private fun getExistCard(type: String, uniqueId: String): RecommandCardInfo? {
        var info: RecommandCardInfo? = null
        val cards = CardDataManager.getInstance().getCardList()

        if (cards != null) {
            for (item in cards) {
                val recommandCardInfo: RecommandCardInfo = item ?: continue
                if (recommandCardInfo is UmeInfo) {
                    val card = recommandCardInfo
                    if (TextUtils.equals(card.schema, type) && TextUtils.equals(card.cardId, uniqueId)) {
                        info = recommandCardInfo
                        break
                    }
                }
            }
        }

        return info
    }

    /**
     * URL-encodes as UTF-8 with form rules. For example '{' becomes %7B, '"' becomes %22 and ':'
     * becomes %3A, so the JSON in cardData cannot break the query string. A failed encoding gives
     * an empty string.
     */
    private fun encode(data: String): String {
        return try {
            URLEncoder.encode(data, StandardCharsets.UTF_8.name())
        } catch (e: UnsupportedEncodingException) {
            Logger.w(TAG, "encode error, ", e)
            ""
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the view be opened from a context that is not an Activity. A bad
     * URI or a missing handler is logged and ignored.
     */
    private fun startH5(context: Context, h5Url: String) {
        try {
            val url = Uri.parse(h5Url)
            val intent = Intent(Intent.ACTION_VIEW, url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.d(TAG, e.message)
        }

    }

    companion object {
        private const val TAG = "UmeFlightCard"
        /**
         * Package whose install state is sent as haveOrNotApp and reported on clicks that have no
         * URL.
         */
        private const val APP_PKG = "com.norsabex.android.msky.app"
    }
}
