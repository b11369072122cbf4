/*
 * Shows a recommendation card whose body is a hybrid card created through CardClient from the
 * info's hybrid path, under a header with a title, an icon, an optional fold toggle and a "more"
 * menu. Both init and refreshCard lead into refreshJoviRecommendCard. That method resets the
 * header, destroys any earlier Card and asks for a new one. Its CardListener then attaches the
 * view, throttles updates by network type, or deletes the card data when something fails. mCard
 * and mCardInfo are shared by folding, the message callback, reporting and the ignore menu. Hybrid
 * platform install and remove events either rebuild the card or delete its data, and resetCard
 * releases the Card.
 */
package com.vivo.hiboard.card.recommandcard.jovirecommendcard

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
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.anim.BezierPathFactory
import com.vivo.hiboard.basemodules.report.ErrorEventReporter
import com.vivo.hiboard.basemodules.report.ReportCategory
import com.vivo.hiboard.basemodules.report.ReportEvent
import com.vivo.hiboard.basemodules.network.CmSwitchManager
import com.vivo.hiboard.basemodules.message.ApplicationChangeMessage
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.basemodules.util.HybridUtils
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo
import app.card.CardDataManager
import com.vivo.hiboard.card.recommandcard.model.bean.JoviRecommendInfo
import app.card.exposure.CardReporter
import com.vivo.hiboard.common.log.HiLogger
import com.vivo.hiboard.imageloader.ImageLoader
import com.vivo.vipc.databus.request.Request
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.brivirel.card.api.Card
import org.brivirel.card.api.CardListener
import org.brivirel.card.sdk.CardClient
import org.json.JSONException
import org.json.JSONObject

/**
 * 升级推荐卡片
 */
class JoviRecommendCard : BaseRecommandCard {

    companion object {
        private const val TAG = "JoviUpgradeRecommandCar"
    }

    private val sAnimPath = BezierPathFactory.create(PointF(0.2f, 0f), PointF(0.1f, 1f))   // 展开折叠图标动画路径
    private lateinit var mContentContainer: FrameLayout
    private lateinit var mExpandView: ImageView
    private lateinit var mIconView: ImageView
    private lateinit var mTitleView: TextView
    /**
     * The hybrid card on screen. A new one is requested on every refreshJoviRecommendCard and
     * assigned in onCreated, and destroyCard sets this back to null.
     */
    private var mCard: Card? = null
    private var mCardInfo: JoviRecommendInfo? = null
    /**
     * True while the card is shown expanded. Only foldCard and expandCard change it, and both do
     * so only when mCard is set.
     */
    private var mExpand: Boolean = false
    /**
     * elapsedRealtime of the last update that onUpdate let through. 0 means none yet, so the next
     * update passes whatever the interval.
     */
    private var mLastRefreshTime: Long = 0
    /**
     * Minimum gap between updates on mobile data, compared with elapsedRealtime differences. It is
     * 0 when the info gives none, so every update passes.
     */
    private var mRefreshDuraInMobile = 0
    /**
     * Minimum gap on WLAN, also used when the network is neither WLAN nor mobile.
     */
    private var mRefreshDuraInWlan = 0
    private lateinit var mOpStrIgnore: String

    constructor(ctx: Context) : super(ctx) {}

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {}

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr)

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(ctx, attrs, defStyleAttr, defStyleRes)

    /**
     * Binds the lateinit header views. They must be set before init or refreshCard run, because
     * refreshJoviRecommendCard reads them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mIconView = findViewById(R.id.card_headline_icon)
        mTitleView = findViewById(R.id.card_headline_title)
        mExpandView = findViewById(R.id.card_headline_expand)
        mContentContainer = findViewById(R.id.jovi_recommend_card_container)
        mExpandView.setOnClickListener { clickExpandFold() }
        mOpStrIgnore = mContext.getString(R.string.ignore_card)
    }

    /**
     * Always rebuilds for the given info. Input that is not a JoviRecommendInfo, null included, is
     * logged and changes nothing.
     */
    override fun init(cardInfo: RecommandCardInfo?) {
        if (cardInfo !is JoviRecommendInfo) {
            HiLogger.i(TAG, "init not JoviRecommendInfo")
            return
        }
        this.mCardInfo = cardInfo
        refreshJoviRecommendCard(cardInfo)
    }


    /**
     * Rebuilds only when no info is held yet or the cardId differs. For example, a new info object
     * with the same cardId keeps the current Card and the old mCardInfo.
     */
    override fun refreshCard(cardInfo: RecommandCardInfo?) {
        if (cardInfo !is JoviRecommendInfo) {
            HiLogger.i(TAG, "refreshCard not JoviRecommendInfo")
            return
        }
        //更新时判断item是否改变
        if (this.mCardInfo == null || !TextUtils.equals(mCardInfo!!.cardId, cardInfo.cardId)) {
            this.mCardInfo = cardInfo
            refreshJoviRecommendCard(cardInfo)
        } else {
            HiLogger.i(TAG, "refreshCard same card info")
        }
    }

    /**
     * Shared rebuild path used by init, refreshCard, the NEX fold change and the hybrid install
     * event. The header is updated at once, while the card body arrives later through the
     * CardListener.
     */
    private fun refreshJoviRecommendCard(info: JoviRecommendInfo) {
        HiLogger.i(TAG, "refreshJoviRecommendCard info: " + info)
        mTitleView.text = info.cardInfo?.cardName
        ImageLoader.with(context).load(info.cardInfo?.iconUrl).apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mIconView)
        //更多按钮加载和设置点击事件
        setMoreBtnClick()
        //初始化卡片引擎
        mIMainAppModuleService?.initCardEngine(JoviCardApplication.getApplication())
        // The previous Card is destroyed so that only the new one stays live. mCard still holds
        // the old reference until onCreated replaces it.
        if (mCard != null) {
            HiLogger.i(TAG, "destroy card before create")
            mCard!!.destroy()
        }
        if (info.cardInfo != null && info.cardInfo!!.enableFold == 1) { //enableFold字段 是否可折叠显示
            mExpandView.visibility = View.VISIBLE
            // A card left expanded is folded back, so the toggle and mExpand start in the folded
            // state.
            if (mExpand) {
                foldCard()
            }
        } else {
            mExpandView.visibility = View.GONE
        }
        // Missing intervals default to 0, which turns off throttling in onUpdate.
        mRefreshDuraInMobile = info.cardInfo?.refreshDuration ?: 0
        mRefreshDuraInWlan = info.cardInfo?.refreshDurationWifi ?: 0
        val versionCode = BaseUtils.getVersionCode(context)
        val builder = StringBuilder()
        // Example: versionCode 5 and id 9 give
        // ?__SRC__={packageName:com.vivo.hiboard,type:mirafen_card,extra:{third_st_param:{source_version:5,card_id:9}}},
        // encoded before it is passed.
        builder.append("?__SRC__={")
                .append("packageName:com.vivo.hiboard,")
                .append("type:mirafen_card,")
                .append("extra:{third_st_param:{source_version:$versionCode")
                .append(",card_id:" + info.cardInfo?.id)
                .append("}}")
                .append("}")
        //调用SDK接口创建卡片
        CardClient.getInstance().createCard(BaseUtils.buildCardPath(mContext, info.cardInfo?.hybridPath), BaseUtils.encode(builder), "", object : CardListener {
            // Resets the throttle so the first onUpdate passes, then replaces the container
            // content with the new view. If the view is null, the card data is deleted instead of
            // showing an empty card.
            override fun onCreated(card: Card?) {   // 创建成功
                HiLogger.i(TAG, "onCreated")
                mLastRefreshTime = 0
                var view = card?.view
                mContentContainer.removeAllViews()
                mCard = card
                if (view == null) {
                    HiLogger.w(TAG, "error getting card view")
                    removeCard("onCardCreate empty!")
                    return
                } else {
                    mContentContainer.addView(view)
                }
                // Must come after mCard is assigned, because setCardMessageCallback reads mCard.
                setCardMessageCallback()
            }

            // 刷新卡片接口
            override fun onUpdate(): Boolean {
                // Example: WLAN interval 60000, last refresh at 100000, now 130000. The gap is
                // 30000, which is less than 60000, so the update is refused and mLastRefreshTime
                // keeps 100000.
                var updteInter = Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime)

                // 判断wifi或者数据流量
                val isWlan = CmSwitchManager.getInstance().isWlan()
                // Each branch lets the update through and records the time when the interval has
                // passed or no refresh is recorded. The last branch covers a network that is
                // neither WLAN nor mobile, using the WLAN interval.
                if (isWlan) {
                    if (updteInter < mRefreshDuraInWlan && mLastRefreshTime != 0L) {
                        return false
                    }
                    mLastRefreshTime = SystemClock.elapsedRealtime()
                } else if (CmSwitchManager.getInstance().isMobile()) {
                    if (updteInter < mRefreshDuraInMobile && mLastRefreshTime != 0L) {
                        return false
                    }
                    mLastRefreshTime = SystemClock.elapsedRealtime()
                } else {
                    if (updteInter < mRefreshDuraInWlan && mLastRefreshTime != 0L) {
                        return false
                    }
                    mLastRefreshTime = SystemClock.elapsedRealtime()
                }
                return true
            }

            // Clears the throttle, deletes the card data and reports the error code through
            // ErrorEventReporter.
            override fun onFailed(errorCode: Int) {
                HiLogger.i(TAG, "onFailed errorCode: $errorCode")
                mLastRefreshTime = 0
                removeCard("onFailed")
                ErrorEventReporter.getInstance().report(27, ReportEvent.ReportEventInfo(), 1, ReportCategory.ReportCategoryInfo(),
                        "card = jovi recommend card;\nerrorCode  = $errorCode", null)
            }

            override fun onReloadStart() {
                HiLogger.i(TAG, "onReloadStart")
            }

            override fun onReloadEnd() {
                HiLogger.i(TAG, "onReloadEnd")
            }
        })

    }

    /**
     * Empty messages are dropped. A message with code -1 sends a CardReporter report with the list
     * position, or "" when no info is held, along with the fixed values shown.
     */
    private fun setCardMessageCallback() {
        mCard?.setMessageCallback { i, s ->
            HiLogger.i(TAG, "onMessage i:$i s:$s")
            if (TextUtils.isEmpty(s)) {
                return@setMessageCallback
            }
            if (i == -1) {
                CardReporter.getInstance().report(cardType, token, cardStatus, if (mCardInfo != null) mCardInfo!!.listpos
                        else "", cardPrivateData, "null", "3", "", pageStatus)
            }
        }

    }

    /**
     * Sets the handler only when mCardMoreView exists. The menu has a single ignore entry, and the
     * label list and the listener list are filled in matching order.
     */
    private fun setMoreBtnClick() {
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener {
                var list = ArrayList<String>()
                list.add(mOpStrIgnore)
                var listener = ArrayList<BaseCardOpWindow.OpItemClickListener>()
                listener.add(mIgnoreClickCallback)
                CardOpWindowManager.getInstance().show(mContext, mCardMoreView, mCardInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, list, listener, getCommonReportData())
            }
        }
    }

    /**
     * Only asks CardDataManager to delete the card data. The current Card and its views are left
     * in place, and nothing happens without mCardInfo.
     */
    private fun removeCard(msg: String) {
        HiLogger.i(TAG, "removeCard msg: $msg")
        if (mCardInfo != null) {
            CardDataManager.getInstance().deleteCard(mCardInfo)
        }
    }

    override fun onNexFoldStateChanged(isFoldState: Boolean) {
        // 卡片已经创建&&NEX折叠状态发生变化 重新创建卡片
        if (mCard != null && mCardInfo != null) {
            // Needs an existing Card and info, so a card that was never created or was destroyed
            // is not rebuilt here.
            refreshJoviRecommendCard(mCardInfo!!)
        }
    }

    /**
     * Delivered on the main thread by EventBus. Only events for the hybrid platform package are
     * acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationChange(message: ApplicationChangeMessage) {
        if (TextUtils.equals("com.vivo.hybrid.platform", message.packageName)) {
            val isHybridSupported = HybridUtils.isHybridSupported(mContext)
            HiLogger.i(TAG, "hybrid app changed,isHybridSupported:$isHybridSupported")
            val info = mCardInfo
            // With the platform present and info held, the card is rebuilt. Otherwise removeCard
            // runs, which does nothing when there is no info.
            if (isHybridSupported && info != null) {
                //hybrid 安装
                HiLogger.i(TAG, "hybrid app upgraded,wait to resolve card view")
                refreshJoviRecommendCard(info)
            } else {
                //hybrid 卸载
                HiLogger.i(TAG, "hybrid app removed")
                removeCard("hybrid app remove")
            }
        }
    }

    //向jovi反馈用户对卡片的操作
    private fun feedbackToJovi(info: JoviRecommendInfo?, action: String) {
        // The request is sent asynchronously and its response is discarded by
        // FeedbackResponseSubscriber.
        val params = buildFeedbackJoviParams(info, action)
        Request.obtain("com.vivo.assistant", "SCENE_ADVICES")
                .action(1)
                .body(params)
                .asyncCall()
                .onSubscribe(FeedbackResponseSubscriber())
    }


    /**
     * Feedback is sent first, while mCardInfo is still the ignored card. The CardDataManager calls
     * come next in the order shown, and the report comes last.
     */
    private val mIgnoreClickCallback = BaseCardOpWindow.OpItemClickListener {
        feedbackToJovi(mCardInfo, "ignore")
        //清空记录
        CardDataManager.getInstance().clearAll()
        //用户忽略 加入忽略的队列
        CardDataManager.getInstance().ignoreCard(mCardInfo)
        //添加到忽略记录里
        CardDataManager.getInstance().addIgnoreRecord(mCardInfo)

        reportJoviCardAbility("2")
    }

    /**
     * If a JSONException occurs, the keys added before it stay in the returned string. With a null
     * info, the cardId value is null and org.json leaves that key out.
     */
    private fun buildFeedbackJoviParams(info: JoviRecommendInfo?, action: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("schema", "SCENE_ADVICES")
            jsonObject.put("action", action)
            jsonObject.put("cardId", info?.cardId)
            jsonObject.put("version", BaseUtils.getVersionCode(JoviCardApplication.getApplication()))
        } catch (e: JSONException) {

            HiLogger.e(TAG, "buildFeedbackJoviParams", e)
        }
        return jsonObject.toString()
    }

    private fun clickExpandFold() {
        if (mExpand) foldCard() else expandCard()
    }

    /**
     * mExpand changes only when a Card exists, which keeps the flag in step with the Card's fold
     * state.
     */
    private fun foldCard() {
        mCard?.let {
            mExpand = false
            it.fold(true)
            playFoldExpandIconAnim(mExpandView, true)
        }
    }

    private fun expandCard() {
        mCard?.let {
            mExpand = true
            it.fold(false)
            playFoldExpandIconAnim(mExpandView, false)

        }
    }

    /**
     * The direction comes from the icon's current rotation, not from fold: 0 turns to 180, and any
     * other value turns back to 0, over 300 ms.
     */
    fun playFoldExpandIconAnim(foldExpandICon: ImageView?, fold: Boolean) {
        if (foldExpandICon == null) {
            return
        }
        val animInterpolator = PathInterpolator(sAnimPath)
        val rotationAnim = when (foldExpandICon.rotation) {
            0f -> ObjectAnimator.ofFloat(foldExpandICon, "rotation", 0f, 180f)
            else -> ObjectAnimator.ofFloat(foldExpandICon, "rotation", 180f, 0f)
        }
        rotationAnim.interpolator = animInterpolator
        rotationAnim.duration = 300
        rotationAnim.start()
    }

    /**
     * Releases only the Card and keeps mCardInfo. A later refreshCard with the same cardId
     * therefore does not rebuild.
     */
    override fun resetCard() {
        destroyCard()
    }

    /**
     * Removes the message callback before destroying the Card and then clears mCard. After that,
     * fold, expand and onNexFoldStateChanged do nothing.
     */
    private fun destroyCard() {
        if (mCard != null) {
            HiLogger.i(TAG, "hybrid card destroyed")
            mCard?.setMessageCallback(null)
            mCard?.destroy()
            mCard = null
        }
    }

    /**
     * Returns "" when there is no info or an exception occurs. Otherwise it returns JSON holding
     * card_id, which org.json leaves out when the id is null.
     */
    override fun getCardPrivateData(): String {
        if (mCardInfo == null) return ""
        return try {
            val privateJson = JSONObject()
            privateJson.put("card_id", mCardInfo?.cardInfo?.id)
            privateJson.toString()
        } catch (e: Exception) {
            HiLogger.i(TAG, "getCardPrivateData: e = $e")
            ""
        }
    }

    override fun getCardStatus(): String {
        return ""
    }

    /**
     * Read as cardType by the CardReporter call in the message callback.
     */
    override fun getCardType(): String {
        return "17"
    }

    override fun getSchema(): String {
        return "SCENE_ADVICES"
    }

    override fun isNewCardBg(): Boolean {
        return false
    }

}
