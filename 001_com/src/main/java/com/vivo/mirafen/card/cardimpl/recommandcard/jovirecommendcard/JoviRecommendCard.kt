/*
 * Shows a recommendation card whose body is a hybrid card created through CardClient, under a
 * header with an icon, a title and a fold/expand button. init and refreshRecommendCard store a
 * JoviRecommendInfo and call refreshJoviRecommendCard, which fills the header, destroys any
 * earlier card and requests a new one. The CardListener then mounts the card view in
 * mContentContainer, or dismisses the recommendation when creation fails. onUpdate throttles
 * refreshes with mLastRefreshTime and the per-network durations. The "ignore" option in the op
 * window sends feedback and removes the card through RecommandCardDataManager.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.jovirecommendcard

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.HybridVersionHelper
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviRecommendInfo
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.widgetcard.R
import com.vivo.vipc.databus.interfaces.Subscriber
import com.vivo.vipc.databus.request.Request
import com.vivo.vipc.databus.request.Response

import app.log.AppLog
import app.http.NetworkManager
import app.event.ApplicationChangeEvent
import app.card.exposure.CardReporter
import app.imageloader.ImageLoaderFactory
import news.cards.RecommandCardDataManager

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.brivirel.card.api.Card
import org.brivirel.card.api.CardListener
import org.brivirel.card.sdk.CardClient
import org.json.JSONException
import org.json.JSONObject

/**
 * Jovi推荐卡片
 */
class JoviRecommendCard : BaseRecommandCard {
    /**
     * Current recommendation, or null until init receives a JoviRecommendInfo; removal, reporting
     * and rebuilds all read it.
     */
    private var mCardInfo: JoviRecommendInfo? = null
    private lateinit var mIconView: ImageView
    private lateinit var mTitleView: TextView
    private lateinit var mExpandView: ImageView
    private lateinit var mContentContainer: FrameLayout
    /**
     * Minimum refresh gaps from the card info, compared in onUpdate against elapsedRealtime
     * differences in milliseconds; a missing value becomes 0, so every onUpdate passes.
     */
    private var mRefreshDuraInMobile: Int = 0
    private var mRefreshDuraInWlan: Int = 0
    private lateinit var mOpStrIgnore: String
    /**
     * elapsedRealtime of the last accepted refresh; 0 means none yet and forces the next onUpdate
     * to return true.
     */
    private var mLastRefreshTime: Long = 0
    /**
     * Only foldCard and expandCard change this, and only while mCard exists.
     */
    private var mExpand: Boolean = false
    /**
     * Easing curve for the expand icon rotation in playFoldExpandIconAnim.
     */
    private val sAnimPath = BezierCurvePath.createPath(PointF(0.2f, 0f), PointF(0.1f, 1.0f))

    /**
     * Live hybrid card: set in onCreated, cleared by destroyCard.
     */
    private var mCard: Card? = null

    /**
     * Callback for the fire-and-forget feedback request; the response is discarded.
     */
    internal class FeedbackSubscriber : Subscriber() {
        // 反馈接口非数据获取接口，不需要接收service返回数据
        override fun onResponse(response: Response) {

        }
    }

    /**
     * Builds the feedback body; if info is null, cardId is put as null, which org.json's put
     * treats as removing the key, so cardId is omitted. On JSONException, the fields added before
     * the failure are still returned.
     */
    private fun buildFeedbackJoviParams(info: JoviRecommendInfo?, action: String): String {
        val ob = JSONObject()

        try {
            ob.put("schema", "SCENE_ADVICES")
            ob.put("action", action)
            ob.put("cardId", info?.recommendCardId)
            ob.put("version", BaseUtils.getMiraFenVersionCode(BaseModuleApplication.getApplication()))
        } catch (e: JSONException) {
            AppLog.debugLegacyWithThrowable(TAG, "buildFeedbackJoviParams", e)
        }
        return ob.toString()
    }

    private fun feedbackToJovi(info: JoviRecommendInfo?, action: String) {
        val params = buildFeedbackJoviParams(info, action)
        // Async and unobserved: the schema matches getSchema() and action is always 1; the only
        // outcome is FeedbackSubscriber's empty onResponse.
        Request.obtain("com.vivo.assistant", "SCENE_ADVICES").action(1).body(params).asyncCall().onSubscribe(FeedbackSubscriber())
    }

    companion object {
        private const val TAG = "JoviUpgradeRecommandCar"
    }

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs)

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr)

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(ctx, attrs, defStyleAttr, defStyleRes)

    /**
     * Needs onFinishInflate to have run first, because it writes to the lateinit header views.
     */
    private fun refreshJoviRecommendCard(info: JoviRecommendInfo) {
        AppLog.debugLegacy(TAG, "refreshJoviRecommendCard info: $info")
        mTitleView.text = info.cardInfo?.cardName

        ImageLoaderFactory.createImageLoader(context)
                .load(info.cardInfo?.iconUrl)
                .apply(RequestOptions().skipMemoryCache(true).i(DiskCacheStrategy.ALL))
                .intoImageView(mIconView)

        // The card engine is initialised before createCard; if the service is null this is
        // skipped.
        mIMainAppModuleService?.initCardEngine(BaseModuleApplication.getApplication())

        // The old card is destroyed so that only the card from the coming createCard stays live.
        if (mCard != null) {
            AppLog.debugLegacy(TAG, "destroy card before create")
            mCard!!.destroy()
        }

        // The fold button appears only when enableFold is 1; an expanded card is folded back so
        // that a rebuild starts folded.
        if (info.cardInfo != null && info.cardInfo?.enableFold == 1) {
            mExpandView.visibility = View.VISIBLE
            if (mExpand) {
                foldCard()
            }
        } else {
            mExpandView.visibility = View.GONE
        }

        mRefreshDuraInMobile = info.cardInfo?.refreshDuration ?: 0
        mRefreshDuraInWlan = info.cardInfo?.refreshDurationWifi ?: 0

        // For versionCode 1234 and realCardId 5, the extra block reads
        // source_version:1234,card_id:5.
        val versionCode = BaseUtils.getMiraFenVersionCode(context)
        // For versionCode 1234 and realCardId 5 this builds
        // "?__SRC__={packageName:com.vivo.mirafen,type:mirafen_card,extra:{third_st_param:{source_version:1234,card_id:5}}}".
        val source = StringBuilder("?__SRC__={")
                .append("packageName:com.vivo.mirafen,")
                .append("type:mirafen_card,")
                .append("extra:{third_st_param:{source_version:" + versionCode)
                .append(",card_id:" + info.cardInfo?.realCardId).append("}}")
                .append("}")
        // The card path carries the scale parameters and the source carries the app version, both
        // appended by BaseUtils.
        CardClient.getInstance().createCard(BaseUtils.appendScaleParams(mContext, info.cardInfo?.realHybridPath),
                BaseUtils.appendMiraFenVersion(source), "", object : CardListener {

            override fun onCreated(card: Card?) {
                AppLog.debugLegacy(TAG, "onCreated")
                // Clearing the timestamp makes the first onUpdate after creation refresh.
                mLastRefreshTime = 0

                // Views are cleared first, so the container never holds both the old and the new
                // card view.
                mContentContainer.removeAllViews()
                mCard = card
                val cardView: View? = mCard?.view
                // Without a view there is nothing to show, so the recommendation itself is
                // dismissed.
                if (cardView == null) {
                    AppLog.error(TAG, "error getting card view")
                    removeCard("onCardCreate empty!")
                    return
                }
                mContentContainer.addView(cardView)
                setCardMessageCallback()
            }

            override fun onFailed(errorCode: Int) {
                AppLog.debugLegacy(TAG, "onFailed errorCode: $errorCode")
                // A failed card is dismissed and reported as an FFPM event that carries the error
                // code.
                mLastRefreshTime = 0
                removeCard("onFailed")
                FFPMReporter.getInstance().reportEvent(27, FFPMLevel.LevelThree(),
                        1, FFPMTrouble.TroubleOne(),
                        "card = jovi recommend card;\nerrorCode  = $errorCode",
                        null)
            }

            // Returns true to allow a refresh. Example on wifi: mRefreshDuraInWlan 60000, last
            // 10000, now 50000 gives interval 40000, so false; at now 70000 the interval is 60000,
            // so it returns true and stamps 70000. With no network the wifi duration is used.
            override fun onUpdate(): Boolean {
                val now = SystemClock.elapsedRealtime()
                // abs keeps the interval non-negative before it is compared with the durations.
                val interval = Math.abs(now - mLastRefreshTime)

                if (NetworkManager.getInstance().isWifi()) {
                    //wifi下刷新
                    if (interval >= mRefreshDuraInWlan || mLastRefreshTime == 0L) {
                        mLastRefreshTime = SystemClock.elapsedRealtime()
                        return true
                    } else {
                        return false
                    }
                } else if (NetworkManager.getInstance().isMobile()) {
                    //蜂窝下刷新
                    if (interval >= mRefreshDuraInMobile || mLastRefreshTime == 0L) {
                        mLastRefreshTime = SystemClock.elapsedRealtime()
                        return true
                    } else {
                        return false
                    }
                } else {
                    //无网络状态，断网缓存下刷新
                    if (interval >= mRefreshDuraInWlan || mLastRefreshTime == 0L) {
                        mLastRefreshTime = SystemClock.elapsedRealtime()
                        return true
                    } else {
                        return false
                    }
                }
            }

            override fun onReloadStart() {
                AppLog.debugLegacy(TAG, "onReloadStart")
            }

            override fun onReloadEnd() {
                AppLog.debugLegacy(TAG, "onReloadEnd")
            }
        })
    }

    /**
     * rpk回传卡片消息回调
     */
    private fun setCardMessageCallback() {
        // Messages with empty text are dropped; a message with code -1 reports a card event, with
        // listpos or "" when no info is stored.
        if (mCard != null) {
            mCard!!.setMessageCallback { i, s ->
                AppLog.debugLegacy(TAG, "onMessage i:$i s:$s")
                if (TextUtils.isEmpty(s)) {
                    return@setMessageCallback
                }
                if (i == -1) {
                    CardReporter.getInstance().reportCardEvent(cardType, token, cardStatus, if (mCardInfo != null) mCardInfo!!.listpos else "", cardPrivateData, "null", "3", "", pageStatus)
                }
            }
        }
    }

    /**
     * Only dismisses the data through the manager, and does nothing when mCardInfo is null.
     */
    private fun removeCard(msg: String) {
        AppLog.debugLegacy(TAG, "removeCard msg: $msg")
        if (mCardInfo != null) {
            RecommandCardDataManager.getInstance().dismissCard(mCardInfo!!)
        }
    }

    /**
     * 卡片填充
     *
     * @param cardInfo 卡片数据
     */
    override fun init(cardInfo: RecommandCardInfo?) {
        // Anything that is not a JoviRecommendInfo, null included, is ignored and mCardInfo is
        // left as it was.
        if (cardInfo !is JoviRecommendInfo) {
            AppLog.debugLegacy(TAG, "init not JoviRecommendInfo")
            return
        }
        mCardInfo = cardInfo
        refreshJoviRecommendCard(mCardInfo!!)
    }

    override fun refreshRecommendCard(cardInfo: RecommandCardInfo?) {
        if (cardInfo !is JoviRecommendInfo) {
            AppLog.debugLegacy(TAG, "refreshCard not JoviRecommendInfo")
            return
        }

        // The same recommendCardId skips the rebuild; TextUtils.equals also counts two null ids as
        // equal.
        if (mCardInfo != null && TextUtils.equals(mCardInfo!!.recommendCardId, cardInfo.recommendCardId)) {
            AppLog.debugLegacy(TAG, "refreshCard same card info")
            return
        }

        mCardInfo = cardInfo
        refreshJoviRecommendCard(mCardInfo!!)
    }

    /**
     * This type string is passed to reportCardEvent from the message callback.
     */
    override fun getCardType(): String {
        return "17"
    }

    override fun getSchema(): String {
        return "SCENE_ADVICES"
    }

    override fun getCardStatus(): String {
        return ""
    }

    /**
     * Returns {"card_id":...}; a null realCardId drops the key and gives "{}", and no info gives
     * "".
     */
    override fun getCardPrivateData(): String {
        if (mCardInfo == null) return ""
        return try {
            JSONObject().apply {
                put("card_id", mCardInfo?.cardInfo?.realCardId)
            }.toString()
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "getCardPrivateData: e = $e")
            ""
        }
    }

    override fun isNewCardBg(): Boolean {
        return false
    }

    /**
     * Binds the header views and the container after inflation; the expand button toggles between
     * fold and expand.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mIconView = findViewById(R.id.card_headline_icon)
        mTitleView = findViewById(R.id.card_headline_title)
        mExpandView = findViewById(R.id.card_headline_expand)
        mContentContainer = findViewById(R.id.jovi_recommend_card_container)

        mExpandView.setOnClickListener {
            clickExpandFold()
        }
        // Label of the single op-window option, read in showOpAbilityWindow.
        mOpStrIgnore = mContext.getString(R.string.ignore_card_new)
    }

    /**
     * Reset releases the hybrid card without touching mCardInfo.
     */
    override fun resetCard() {
        destroyCard()
    }

    /**
     * The message callback is removed before destroy, so the old card can no longer report
     * messages.
     */
    private fun destroyCard() {
        if (mCard != null) {
            AppLog.debugLegacy(TAG, "hybrid card destroyed")
            mCard?.setMessageCallback(null)
            mCard?.destroy()
            mCard = null
        }
    }

    /**
     * Ignore sends the feedback, resets the manager state, removes the info from the list and the
     * card, then reports ability "2", in that order.
     */
    private val mIgnoreClickCallback = BaseCardOpWindow.OnItemClickListener {
        feedbackToJovi(mCardInfo,"ignore")
        RecommandCardDataManager.getInstance().resetState()
        RecommandCardDataManager.getInstance().removeFromCardList(mCardInfo)
        RecommandCardDataManager.getInstance().removeCard(mCardInfo)
        reportJoviCardAbility("2")
    }

    override fun showOpAbilityWindow(defaultOpAbility: Boolean, offsetY: Int, isCardAnchor: Boolean, dismissCallback: BaseCardOpWindow.OnStateChangeListener) {
        // Passes false so the base class does not show its default options; this override shows
        // only the ignore option.
        super.showOpAbilityWindow(false, offsetY, isCardAnchor, dismissCallback)
        val opStrList = ArrayList<String>()
        opStrList.add(mOpStrIgnore)

        val listenerList = ArrayList<BaseCardOpWindow.OnItemClickListener>()
        listenerList.add(mIgnoreClickCallback)
        // The window anchors to the card itself or to its more button, according to isCardAnchor.
        val mCardTag = if (isCardAnchor) this else mCardMoreView
        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext, mCardTag, mCardInfo,
                BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, opStrList, listenerList,
                getCommonReportData(), offsetY, isCardAnchor, dismissCallback)
    }

    /**
     * A fold-state change rebuilds the hybrid card, but only when both a card and its info exist.
     */
    override fun onNexFoldStateChanged(isFoldState: Boolean) {
        if (mCard != null && mCardInfo != null) {
            refreshJoviRecommendCard(mCardInfo!!)
        }
    }

    /**
     * Runs on the main thread when the hybrid platform package changes: if it is still available
     * the card is rebuilt, otherwise the recommendation is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationChange(message: ApplicationChangeEvent) {
        if (TextUtils.equals("com.vivo.hybrid.platform", message.getPackageName())) {
            val isHybridSupported = HybridVersionHelper.isHybridCardAvailable(mContext)
            AppLog.debugLegacy(TAG, "hybrid app changed,isHybridSupported:$isHybridSupported")
            if (isHybridSupported && mCardInfo != null) {
                AppLog.debugLegacy(TAG, "hybrid app upgraded,wait to resolve card view")
                refreshJoviRecommendCard(mCardInfo!!)
            } else {
                AppLog.debugLegacy(TAG, "hybrid app removed")
                removeCard("hybrid app remove")
            }
        }
    }

    /**
     * Toggles according to mExpand; with no card, neither branch changes anything.
     */
    private fun clickExpandFold() {
        if (mExpand) {
            foldCard()
        } else {
            expandCard()
        }
    }

    /**
     * The flag, the card's fold state and the icon animation change together, and only when a card
     * exists.
     */
    private fun foldCard() {
        if (mCard != null) {
            mExpand = false
            mCard!!.fold(true)
            playFoldExpandIconAnim(mExpandView, true)
        }
    }

    private fun expandCard() {
        if (mCard != null) {
            mExpand = true
            mCard!!.fold(false)
            playFoldExpandIconAnim(mExpandView, false)
        }
    }

    /**
     * 执行展开收起的动画效果
     */
    fun playFoldExpandIconAnim(foldExpandICon: ImageView?, fold: Boolean) {
        // The direction comes from the icon's current rotation, not from fold: at 0 degrees it
        // turns to 180, at any other angle it returns to 0, over 300 ms.
        if (foldExpandICon == null) {
            return
        }
        val anim: ObjectAnimator = if (foldExpandICon.rotation == 0.0f) {
            ObjectAnimator.ofFloat(foldExpandICon, "rotation", 0.0f, 180.0f)
        } else {
            ObjectAnimator.ofFloat(foldExpandICon, "rotation", 180.0f, 0.0f)
        }
        anim.interpolator = PathInterpolator(sAnimPath)
        anim.duration = 300
        anim.start()
    }
}
