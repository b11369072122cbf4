/*
 * Shows a recommendation card whose body is a hybrid card, built through CardClient from the path
 * and params held in a UmeInfo. init and refreshRecommendCard take the UmeInfo. refreshView builds
 * a query from its openId, its card id and whether APP_PKG is installed, creates the hybrid card,
 * and puts its view into the container found in onFinishInflate. Once the card exists, click
 * messages from it open URLs and are reported, and JSON update messages go back to it through
 * pushCardMessage when the package is added, removed or replaced. EventBus handlers for hybrid
 * updates, logout, unbinding and unsubscribing call removeCard, which drops the info from both
 * data managers and destroys the hybrid card.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.umecard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import app.card.exposure.CardReporter
import app.event.AppletLabelState
import app.event.AppletNamedState
import app.event.AppletTitleState
import app.http.NetworkManager
import app.log.AppLog
import app.model2.NameHolder
import app.model2.TagHolder
import app.model2.ToggleItem
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.HybridVersionHelper
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.UmeInfo
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.widgetcard.R
import news.cards.RecommandCardDataManager
import news.cards.UmeCardDataManager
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

/**
 * Fields are changed by the main-thread EventBus handlers and by the CardListener callbacks. mCard
 * is null before onCreated and after destroyCard, and every use of it goes through a safe call.
 */
class UmeFlightCard : BaseRecommandCard {
    private var mCard: Card? = null
    /**
     * Starts as true until init checks the package, and is sent to the hybrid card as haveOrNotApp
     * "1" or "0".
     */
    private var mAppInstall = true
    private var isFoldState = true
    /**
     * Copied from the UmeInfo in refreshView and chosen by refreshDuration in onUpdate, where they
     * are compared with differences of SystemClock.elapsedRealtime.
     */
    private var mRefreshDuraInMobile: Long = 0
    private var mRefreshDuraInWlan: Long = 0
    /**
     * Zero means no refresh has happened yet, which makes the next onUpdate refresh; onFailed
     * resets it to zero.
     */
    private var mLastRefreshTime: Long = 0
    /**
     * Set in onFinishInflate, so inflation must finish before onCreated adds the card view to it.
     */
    private lateinit var mHybridContainer: FrameLayout
    private var mUmeInfo: UmeInfo? = null

    constructor(ctx: Context) : super(ctx) {}
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {}
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        ctx,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(ctx, attrs, defStyle, defStyleRes) {}

    /**
     * Ignores anything that is not a UmeInfo, checks the install state first so that refreshView
     * sends the current haveOrNotApp, then builds the hybrid card.
     */
    override fun init(cardInfo: RecommandCardInfo?) {
        if (cardInfo == null) {
            return
        }
        if (cardInfo !is UmeInfo) {
            return
        }
        mUmeInfo = cardInfo
        mAppInstall = BaseUtils.isPackageInstalled(APP_PKG, mContext)
        AppLog.debugLegacy(TAG, "init ume install: $mAppInstall")
        refreshView(mUmeInfo!!)
    }

    /**
     * Always stores the new info, but sends a message only for update type "2". A missing openId
     * or unparseable params ends in the catch, so nothing is sent and the type stays "2".
     */
    override fun refreshRecommendCard(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy(TAG, "refreshCard")
        if (cardInfo == null) {
            return
        }
        if (cardInfo !is UmeInfo) {
            return
        }
        mUmeInfo = cardInfo
        if (!TextUtils.equals(cardInfo.getUpdateType(), "2")) {
            return
        }
        var pushMsg: String
        try {
            val cardData = mUmeInfo?.getParams()
            val openId = JSONObject(cardData ?: "").getString("openId")
            val obj = JSONObject()
            obj.put("update", "1")
            obj.put("haveOrNotApp", if (mAppInstall) "1" else "0")
            obj.put("openId", openId)
            pushMsg = obj.toString()
            AppLog.debugLegacy(TAG, "pushMsg is $pushMsg")
            pushCardMessage(pushMsg)
            // Clearing the type stops a second call with the same info from pushing the update
            // again.
            mUmeInfo?.setUpdateType("")
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, e.message)
        }
    }

    override fun isNewCardBg(): Boolean {
        return true
    }

    /**
     * Rebuilds the whole hybrid card, but only when one already exists and an info is held; the
     * passed fold flag is not read.
     */
    override fun onNexFoldStateChanged(isFoldState: Boolean) {
        if (mCard != null && mUmeInfo != null) {
            refreshView(mUmeInfo!!)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeaderIcon.setImageDrawable(resources.getDrawable(R.drawable.cp_norsabex_icon, null))
        mHeaderTitle.text = resources.getString(R.string.hanglv)
        mHybridContainer = findViewById(R.id.hanglv_hybrid_container)
        // The talkback text depends on the widget mode: a single string in one mode, three strings
        // joined by commas in the other.
        if (!SystemPropertyUtil2.isQualifiedWidget()) {
            setContentDescription(mContext.resources.getString(R.string.jovi_card_talkback_train))
        } else {
            val cardText = StringBuilder()
            cardText.append(mContext.getString(R.string.jovi_advice_new)).append(",")
                .append(mContext.getString(R.string.trains)).append(",")
                .append(mContext.getString(R.string.jovi_card_talkback_hotel_card))
            setContentDescription(cardText.toString())
        }
    }

    override fun onPopWindowSettingClicked() {
        // In one mode this opens account binding for "norsabex"; in the other it opens the
        // assistant settings deeplink.
        if (!SystemPropertyUtil2.isQualifiedWidget()) {
            val uri = "norsabex"
            jumpToCpAccountBind(uri)
        } else {
            JoviAdviceSettingsDataManager.jumpAssistantByDeeplink(mContext, "assistant://vivo.com/guide?to=basebizsettingactivity&from=mirafen&parm=flight_select")
        }
    }

    /**
     * Passed as cardType in the click reports sent from setCardMessageCallback.
     */
    override fun getCardType(): String {
        return "norsabex"
    }

    /**
     * Both empty values go into the click reports unchanged.
     */
    override fun getCardPrivateData(): String {
        return ""
    }

    override fun getCardStatus(): String {
        return ""
    }

    /**
     * Matches the "UME" schema that the EventBus handlers look up through getExistCard.
     */
    override fun getSchema(): String {
        return "UME"
    }

    /**
     * The order is needed: the engine is set up and the client resumed before any card is
     * destroyed or created. The old hybrid card is destroyed before the params are read, so
     * returning early on empty params leaves no live card.
     */
    private fun refreshView(mUmeInfo: UmeInfo) {
        // Without hybrid support the info is dismissed at once and no card is built.
        if (!HybridVersionHelper.isHybridCardAvailable(mContext)) {
            removeCard("not support hybrid card")
            return
        }
        val iMainAppModuleService: IMainAppModuleService? = mIMainAppModuleService
        iMainAppModuleService?.initCardEngine(BaseModuleApplication.getApplication())
        CardClient.getInstance().resume()
        mCard?.destroy()
        // The MiraFen version code goes into source_version, despite the variable name.
        val height: Int = BaseUtils.getMiraFenVersionCode(mContext)
        // A later parse error or a missing openId is caught and also removes the card.
        val cardData = mUmeInfo.getParams()
        if (TextUtils.isEmpty(cardData)) {
            return
        }
        val param = StringBuilder()
        // getString throws JSONException when openId is missing. The exception is caught here and
        // the card is removed.
        val openId = try {
            JSONObject(cardData).getString("openId")
        } catch (e: JSONException) {
            AppLog.error(TAG, "invalid params: ${e.message}")
            removeCard("invalid params")
            return
        }
        val obj = JSONObject()
        obj.put("haveOrNotApp", if (mAppInstall) "1" else "0")
        obj.put("openId", openId)
        // The query is built by hand. The __SRC__ block is appended raw, while cardData and
        // mirafenVersion are URL-encoded key/value pairs. With version 123 and card id 7 it starts
        // "?__SRC__={packageName:com.vivo.mirafen,type:mirafen_card,extra:{third_st_param:{source_version:123,card_id:7}}}&cardData=".
        param.append("?__SRC__={").append("packageName:com.vivo.mirafen,").append("type:mirafen_card,")
            .append("extra:{third_st_param:{source_version:$height") //mirafen_card版本
            .append(",card_id:" + mUmeInfo.getRecommendCardId()) //卡片id
            .append("}}").append("}").append("&").append(encode("cardData")).append("=")
            .append(encode(obj.toString())) //卡片数据
            .append("&").append(encode("mirafenVersion"))
            .append("=").append(encode(BaseUtils.getMiraFenVersionCode(mContext).toString()))
        AppLog.debugLegacy(TAG, "id: " + mUmeInfo.getRecommendCardId() + " cardData: " + obj + " path: " + mUmeInfo.getHybridPath())
        // Saved here so that the onUpdate throttle uses the intervals of the info that built this
        // card.
        mRefreshDuraInMobile = mUmeInfo.getRefreshDuraInMobile()
        mRefreshDuraInWlan = mUmeInfo.getRefreshDuraInWlan()
        // Creation is asynchronous: the listener below receives the card or an error code, and the
        // scaled hybrid path and the version-augmented query are passed as given.
        CardClient.getInstance().createCard(
            BaseUtils.appendScaleParams(mContext, mUmeInfo.getHybridPath()),
            BaseUtils.appendMiraFenVersion(param), "", object : CardListener {
                // Old views are cleared before mCard is set. If the new card has no view,
                // removeCard destroys this new card and dismisses the info.
                override fun onCreated(card: Card) {
                    AppLog.debugLegacy(TAG, "onCardCreate")
                    mHybridContainer.removeAllViews()
                    mCard = card
                    val cardView = card.getView()
                    if (cardView == null) {
                        AppLog.error(TAG, "error getting card view")
                        removeCard("onCardCreate empty!")
                        return
                    }
                    mHybridContainer.addView(cardView)
                    // The message callback is set only after the view is attached, so clicks are
                    // handled only for a card that is shown.
                    setCardMessageCallback()
                }

                // Resetting mLastRefreshTime lets a later card refresh on its first onUpdate. The
                // card is removed, and the error code goes to both reporters under the
                // "UME"-prefixed card id.
                override fun onFailed(errorCode: Int) {
                    AppLog.error(TAG, "onCardFail errorCode:$errorCode")
                    mLastRefreshTime = 0
                    removeCard("onCardFail")
                    val params = HashMap<String, String?>()
                    params["exception_id"] = "errorCode:$errorCode"
                    params["card_id"] = "UME" + mUmeInfo.getRecommendCardId()
                    VivoDataReporter.getInstance().reportEventChecked(0, "00052|035", params)

                    val FFPMParam = StringBuilder()
                    FFPMParam.append("card =").append(" ume card").append(";\n")
                        .append("errorCode ").append(" = ").append(errorCode)
                    FFPMReporter.getInstance().reportEvent(
                        27,
                        FFPMLevel.LevelThree(),
                        1,
                        FFPMTrouble.TroubleOne(),
                        FFPMParam.toString(), null
                    )
                }

                override fun onReloadStart() {
                    AppLog.debugLegacy(TAG, "onReloadStart")
                }

                override fun onReloadEnd() {
                    AppLog.debugLegacy(TAG, "onReloadEnd")
                }

                // delta is true when a refresh happened before and less than refreshDuration has
                // passed. For example, with a duration of 60000, a last refresh at 100000 and now
                // at 130000, the gap is 30000, so delta is true and the method returns false. At
                // 170000 the gap is 70000, so it refreshes, stores the time and returns true.
                override fun onUpdate(): Boolean {
                    AppLog.debugLegacy(TAG, "onCardUpdate")
                    val delta =
                        Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime) < refreshDuration && mLastRefreshTime != 0L //小于刷新间隔时不刷新
                    // Stays 1 when no card view exists, so that case is reported as "height:1".
                    var height = 1
                    if (!delta) {
                        mLastRefreshTime = SystemClock.elapsedRealtime()
                        val cardView = mCard?.getView()
                        if (cardView != null) {
                            height = cardView.getMeasuredHeight()
                        }
                        // A measured height below 10 after a refresh is reported as an exception
                        // with the card id.
                        if (height < 10) {
                            val params = HashMap<String, String?>()
                            params["exception_id"] = "height:$height"
                            params["card_id"] = "UME" + mUmeInfo.getRecommendCardId()
                            VivoDataReporter.getInstance().reportEventChecked(0, "00052|035", params)
                        }
                    }
                    return !delta
                }

                // Wi-Fi uses the WLAN interval, mobile uses the mobile interval, and any other
                // network state falls back to the WLAN interval.
                val refreshDuration: Long
                    get() {
                        return if (NetworkManager.getInstance().isWifi()) {
                            mRefreshDuraInWlan
                        } else if (NetworkManager.getInstance().isMobile()) {
                            mRefreshDuraInMobile
                        } else {
                            mRefreshDuraInWlan
                        }
                    }
            }
        )
    }

    /**
     * URL-encodes as UTF-8, so {"a":"1"} becomes %7B%22a%22%3A%221%22%7D. If the charset is
     * rejected, it logs and returns an empty string.
     */
    private fun encode(data: String?): String {
        try {
            return URLEncoder.encode(data, StandardCharsets.UTF_8.name())
        } catch (e: UnsupportedEncodingException) {
            AppLog.errorWithThrowable(TAG, "encode error, ", e)
        }
        return ""
    }

    /**
     * Expects a JSON message whose "data" field is a string holding JSON. Only an "event" of
     * "click" is handled; any parse failure, including a missing btnName, is caught and logged.
     */
    private fun setCardMessageCallback() {
        if (mCard == null) return
        mCard?.setMessageCallback { i, s ->
            AppLog.debugLegacy(TAG, "onMessage i:$i s:$s")
            if (!TextUtils.isEmpty(s)) {
                try {
                    val `object` = JSONObject(s)
                    if (`object`.has("data")) {
                        val data = `object`.getString("data")
                        val detail = JSONObject(data)
                        var event = ""
                        if (detail.has("event")) {
                            event = detail.getString("event")
                        }
                        if (TextUtils.equals(event, "click")) {
                            var testBtn = ""
                            val btnName = detail.getString("btnName")
                            var url = ""
                            if (detail.has("url")) {
                                url = detail.getString("url")
                            }
                            AppLog.debugLegacy(TAG, "btnName: $btnName, url: $url")
                            // Maps the button name to a label for the report. An unknown name
                            // leaves the label empty but still reports.
                            when (btnName) {
                                "detailUrl" -> testBtn =
                                    resources.getString(R.string.ffpm_string_umeflight_card_btn_detail)
                                "supportTransfer" -> testBtn =
                                    resources.getString(R.string.ffpm_string_umeflight_card_btn_transfer)
                                "supportCheckin" -> testBtn =
                                    resources.getString(R.string.ffpm_string_umeflight_card_btn_checkin)
                            }
                            // With a URL the link is opened and reported with action "1" and the
                            // URL. Without one, the report uses action "2" and APP_PKG as the
                            // target.
                            if (url.isNotEmpty()) { //跳转三方h5
                                startH5(mContext, url)
                                CardReporter.getInstance().reportCardEvent(cardType, token, cardStatus, if (mUmeInfo != null) mUmeInfo?.listpos else "", cardPrivateData, testBtn, "1", url, pageStatus)
                            } else {
                                CardReporter.getInstance().reportCardEvent(cardType, token, cardStatus, if (mUmeInfo != null) mUmeInfo?.listpos else "", cardPrivateData, testBtn, "2", APP_PKG, pageStatus)
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppLog.debugLegacy(TAG, e.message)
                }
            }
        }
    }

    /**
     * Does nothing while no hybrid card exists, for example before onCreated or after destroyCard,
     * so updates sent then are dropped.
     */
    private fun pushCardMessage(s: String) {
        AppLog.debugLegacy(TAG, "send data: $s")
        mCard?.sendMessage(0, s)
    }

    /**
     * 卡片跳转h5页面
     * @param context:上下文
     * @param h5URL:H5页面链接地址
     */
    private fun startH5(context: Context, h5URL: String) {
        try {
            val uri1 = Uri.parse(h5URL)
            val intent = Intent(Intent.ACTION_VIEW, uri1)
            // NEW_TASK is needed because the context may not be an Activity. A failure such as no
            // activity handling the URI is caught and logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, e.message)
        }
    }

    /**
     * Scans the cards on display for a UmeInfo with the same schema and card id. It returns null
     * for a null or empty list or when nothing matches, which lets the handlers act only while
     * this card is shown.
     */
    private fun getExistCard(cardSchema: String, cardId: String): RecommandCardInfo? {
        val cards = RecommandCardDataManager.getInstance().displayCards
        if (cards == null || cards.isEmpty()) {
            return null
        }
        for (card in cards) {
            if (card is UmeInfo) {
                if (TextUtils.equals(card.getSchema(), cardSchema)
                    && TextUtils.equals(card.getRecommendCardId(), cardId)) {
                    return card
                }
            }
        }
        return null
    }

    /**
     * Dismisses the info from the recommend list, removes it from the UME data manager, then tears
     * down the hybrid card. Nothing is done without an info.
     */
    private fun removeCard(from: String) {
        AppLog.debugLegacy(TAG, "removeCard from: $from")
        if (mUmeInfo == null) {
            AppLog.debugLegacy(TAG, "info is null, return!")
            return
        }
        RecommandCardDataManager.getInstance().dismissCard(mUmeInfo)
        UmeCardDataManager.getInstance().removeCard(mUmeInfo)
        destroyCard()
    }

    private fun destroyCard() {
        if (mCard == null) {
            return
        }
        AppLog.debugLegacy(TAG, "hanglv hybrid card destroyed")
        // The callback is cleared before destroy so that no message reaches a destroyed card, and
        // mCard is nulled so that later pushes and checks skip it.
        mCard?.setMessageCallback(null)
        mCard?.destroy()
        mCard = null
    }

    /**
     * Runs on the main thread. JSON errors from reading openId are not caught here but thrown to
     * the caller, as declared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onAppAdd(event: NameHolder) {
        AppLog.debugLegacy(TAG, "package name: " + event.name)
        if (event.name == APP_PKG) {
            mAppInstall = true
            var pushMsg: String
            val obj = JSONObject()
            // Builds the same update message as refreshRecommendCard, now with haveOrNotApp "1".
            val param = JSONObject(mUmeInfo?.getParams() ?: "")
            val openId = param.getString("openId")
            obj.put("update", "1")
            obj.put("haveOrNotApp", if (mAppInstall) "1" else "0")
            obj.put("openId", openId)
            pushMsg = obj.toString()
            pushCardMessage(pushMsg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onAppRemove(event: TagHolder) {
        AppLog.debugLegacy(TAG, "package name: " + event.tag)
        if (event.tag == APP_PKG) {
            // The message tells the hybrid card to redraw with haveOrNotApp "0".
            mAppInstall = false //更新卡片ui
            val obj = JSONObject()
            val param = JSONObject(mUmeInfo?.getParams() ?: "")
            val openId = param.getString("openId")
            obj.put("update", "1")
            obj.put("haveOrNotApp", if (mAppInstall) "1" else "0")
            obj.put("openId", openId)
            val pushMsg = obj.toString()
            pushCardMessage(pushMsg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onApplicationReplace(event: ToggleItem) {
        AppLog.debugLegacy(TAG, "package name: " + event.label)
        // A hybrid package event removes this card only when its info is still shown.
        if (event.label == "com.vivo.hybrid") {
            val cardSchema = "UME"
            if (mUmeInfo == null) {
                return
            }
            val cardId = mUmeInfo!!.getRecommendCardId()
            val existCard = getExistCard(cardSchema, cardId) ?: return
            removeCard("hybrid update or uninstall")
        } else if (event.label == APP_PKG) {
            // The flag changes only when it equals isSelected, and it becomes the opposite of
            // isSelected. Installed with isSelected true becomes "0". Installed with isSelected
            // false changes nothing and sends nothing.
            if (mAppInstall == event.isSelected) {
                mAppInstall = !event.isSelected
                val obj = JSONObject()
                obj.put("haveOrNotApp", if (mAppInstall) "1" else "0")
                val param = JSONObject(mUmeInfo?.getParams() ?: "")
                val openId = param.getString("openId")
                obj.put("update", "1")
                obj.put("haveOrNotApp", if (mAppInstall) "1" else "0")
                obj.put("openId", openId)
                val pushMsg = obj.toString()
                pushCardMessage(pushMsg)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdate(event: AppletTitleState) {
        // Only a change to not visible removes the card, and only while its info is still shown.
        AppLog.debugLegacy(TAG, "onAccountUpdate login status: " + event.isVisible)
        val cardSchema = "UME"
        if (mUmeInfo == null) {
            return
        }
        val cardId = mUmeInfo!!.getRecommendCardId()
        val existCard = getExistCard(cardSchema, cardId)
        if (!event.isVisible && existCard != null) {
            removeCard("login status changed")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountBindStatusChange(dalneNiaEvent: AppletLabelState) {
        AppLog.debugLegacy(TAG, "bind status change : cpId=" + dalneNiaEvent.label + ", isBind=" + dalneNiaEvent.isEnabled)
        val cardSchema = "UME"
        if (mUmeInfo == null) {
            return
        }
        val cardId = mUmeInfo!!.getRecommendCardId()
        val existCard = getExistCard(cardSchema, cardId)
        // Reacts only to unbinding of "norsabex" while the card is displayed.
        if (TextUtils.equals("norsabex", dalneNiaEvent.label)
            && !dalneNiaEvent.isEnabled && existCard != null) {
            removeCard("bind status changed")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchCheckedChanged(subscribeEvent: AppletNamedState) {
        AppLog.debugLegacy(TAG, "cp subscribe status change: cpId=" + subscribeEvent.name + ", isSubscribe=" + subscribeEvent.isActive)
        val cardSchema = "UME"
        if (mUmeInfo == null) {
            return
        }
        val cardId = mUmeInfo!!.getRecommendCardId()
        val existCard = getExistCard(cardSchema, cardId)
        // Reacts only to the "norsabex" subscription being switched off while the card is
        // displayed.
        if (TextUtils.equals("norsabex", subscribeEvent.name)
            && !subscribeEvent.isActive && existCard != null) {
            removeCard("switch_close")
        }
    }

    /**
     * Only the hybrid card is destroyed; the info stays in both data managers, so init or
     * refreshView can build it again.
     */
    override fun resetCard() {
        destroyCard()
    }

    companion object {
        private const val TAG = "UmeFlightCard"
        /**
         * Used for install checks, to match package events, and as the jump target in click
         * reports when the card supplies no URL.
         */
        private const val APP_PKG = "com.norsabex.android.msky.app"
    }
}
