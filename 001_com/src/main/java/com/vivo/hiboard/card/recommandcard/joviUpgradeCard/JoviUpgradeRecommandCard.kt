/*
 * A recommendation card view that shows a day or night background image and, when tapped, opens an
 * upgrade hint activity and counts visits in preferences. The card removes itself through
 * ignoreCard in four ways: a third or later tap, ten days after refreshCard first records a show
 * time, a matching JoviCardActionMessage, or the ignore item in its "more" menu. onFinishInflate
 * must run first, because it sets the lateinit views, request options and ignore label that the
 * click handlers and onNightModeChange read.
 */
package com.vivo.hiboard.card.recommandcard.joviUpgradeCard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.BaseApplication
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.message.JoviCardActionMessage
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.hiboard.basemodules.util.SwitchConstants
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import app.card.CardDataManager
import app.card.exposure.CardReporter
import com.vivo.hiboard.logging.HiLogger
import com.vivo.hiboard.share.log.CardLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JoviUpgradeRecommandCard:BaseRecommandCard {
    /**
     * Set by init and refreshCard and cleared by resetCard; while it is null, ignoreCard does
     * nothing.
     */
    private var mJoviUpgradeInfo: RecommandCardInfo? = null
    private lateinit var mContentView: View
    private lateinit var mUpgradeTips: RelativeLayout
    private lateinit var imageViewBg: ImageView
    private lateinit var mRequestOptions: RequestOptions
    private lateinit var mOpStrIgnore: String

    constructor(ctx: Context): super(ctx)
    constructor(ctx: Context, attrs: AttributeSet?): super(ctx, attrs)
    constructor(ctx: Context, attrs: AttributeSet? , defStyleAttr: Int ): super(ctx, attrs, defStyleAttr)
    constructor(ctx: Context, attrs: AttributeSet? , defStyleAttr: Int,  defStyleRes: Int): super(ctx, attrs, defStyleAttr, defStyleRes)

    companion object {
        private const val TAG = "JoviUpgradeRecommandCar"
        // 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms.
        private const val JOVI_UPGRADE_CARD_LIMIT_TIME = (10L * 24 * 60 * 60 * 1000) // 10天的时间，超过此时间v升u卡片被去除
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mUpgradeTips = findViewById(R.id.jovi_upgrade_open)
        mUpgradeTips.setOnClickListener(mClickListener)
        mContentView = findViewById(R.id.upgrade_card_content)
        mContentView.setOnClickListener(mClickListener)
        // Only registers the listener; mOpStrIgnore is read when the menu is clicked, so assigning
        // it later in this method still works.
        setMoreBtnClick()
        imageViewBg = findViewById(R.id.iv_upgrade_bg)
        // Kept in a field so onNightModeChange reloads with the same settings; the memory cache is
        // skipped, so each reload comes from the disk cache or the resource.
        mRequestOptions = RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(CenterCrop() ,RoundedCorners(mContext.resources.getDimensionPixelOffset(R.dimen.card_view_radius)))
        Glide
                .with(BaseApplication.getApplication())
                .asBitmap()
                .apply(
                        mRequestOptions
                )
                .load(
                        if (ThemeManager.getInstance().isNightMode()) R.drawable.jovi_authorization_upgrade_guide_bg_night
                        else R.drawable.jovi_authorization_upgrade_guide_bg)
                .into(imageViewBg)
        mOpStrIgnore = mContext.getString(R.string.ignore_card)
    }

    /**
     * 卡片初始化
     *
     * @param cardInfo 卡片数据
     */
    override fun init(cardInfo: RecommandCardInfo) {
        mJoviUpgradeInfo = cardInfo
    }

    override fun refreshCard(cardInfo : RecommandCardInfo) {
        CardLogger.log(TAG, "refreshCard")
        mJoviUpgradeInfo = cardInfo
        // isNeedRemove runs on the main thread through withContext, and ignoreCard then runs on
        // the IO coroutine thread.
        CoroutineScope(Dispatchers.IO)
                .launch {
                    val needRemove = withContext(Dispatchers.Main) {
                    isNeedRemove()
                }
                    CardLogger.log(TAG, "refresh needRemove: $needRemove")
                    if (needRemove) {
                        ignoreCard()
                    }
        }
    }

    /**
     * The first call that finds no stored time (0) records the current time and returns false.
     * Later calls compare against that stored value. For example, with a stored time t, the result
     * at t + 864,000,000 is true and at t + 863,999,999 is false.
     */
    internal fun isNeedRemove(): Boolean {
        val showTime = PrefsUtils.getLong(mContext, "mirafen_setting_prefs", "jovi_card_show_time_stamp")
        if (showTime == 0L) {
            PrefsUtils.putLong(mContext, "mirafen_setting_prefs", "jovi_card_show_time_stamp", System.currentTimeMillis())
        }
        return (showTime != 0L) && (System.currentTimeMillis() - showTime >= JOVI_UPGRADE_CARD_LIMIT_TIME)
    }

    private fun goToJoviUpgradeActivity() {
        CardLogger.log(TAG, "jumpToJoviUpgradeActivity")
        try {
            val intent = Intent().apply {
                setClassName("com.vivo.hiboard", "com.vivo.hiboard.settings.joviUpgradeHint.JoviAdviceUpgradeActivity")
            }
            // When mIMainAppModuleService is null the jump is skipped without any log; only
            // ActivityNotFoundException is caught.
            mIMainAppModuleService?.startToActivityFromDismiss(intent, mContext, -1, "joviUpgradeCard")
        } catch (e: ActivityNotFoundException) {
            CardLogger.logError(TAG, "start card setting activity fail", e)
        }
    }

    private fun setMoreBtnClick() {
        // Without a more view no menu is attached, and the card can then be ignored only by the
        // other paths.
        if (mCardMoreView != null) {
            mCardMoreView.setOnClickListener(View.OnClickListener {
                val mCustomData = ArrayList<String>()
                mCustomData.add(mOpStrIgnore)
                val mClickCallback = ArrayList<BaseCardOpWindow.OpItemClickListener>()
                mClickCallback.add(mOpIgnoreClickCallback)
                // The menu gets one custom entry, and its label and callback share index 0 in
                // their lists.
                CardOpWindowManager.getInstance().showOpWindow(mContext, mCardMoreView, mJoviUpgradeInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, mCustomData, mClickCallback, commonReportData)
            })
        }
    }

    private fun ignoreCard() {
        if (mJoviUpgradeInfo == null) {
            return
        }
        // The switch-off flag is written before the card leaves CardDataManager, so it is stored
        // even though this view then goes away.
        PrefsUtils.putValue(mContext, "jovi_upgrade_need_show", SwitchConstants.SWITCH_OFF)
        CardDataManager.getInstance().removeCard(mJoviUpgradeInfo)
    }

    override fun resetCard() {
        mJoviUpgradeInfo = null
    }

    override fun onNightModeChange(message: NightModeChangeEvent?) {
        super.onNightModeChange(message)
        Glide
                .with(BaseApplication.getApplication())
                .asBitmap()
                .apply(
                        mRequestOptions
                )
                .load(
                        if (ThemeManager.getInstance().isNightMode()) R.drawable.jovi_authorization_upgrade_guide_bg_night
                        else R.drawable.jovi_authorization_upgrade_guide_bg)
                .into(imageViewBg)
    }

    private val mClickListener = View.OnClickListener {
        goToJoviUpgradeActivity()
        reportClick()
        // 已访问次数大于1时删除卡片
        val times = PrefsUtils.getInt(mContext, "jovi_upgrade_visits_times")
        if (times > 1) {
            ignoreCard()
        }
        PrefsUtils.putInt(mContext, "jovi_upgrade_visits_times", times + 1)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoviRecommandCardAction(event: JoviCardActionMessage) {
        if ("JOVI_UPGRADE" == event.getCardSchema() && "jovi_upgrade_card" == event.getCardName() && 2 == event.getAction()) {
            ignoreCard()
        }
    }

    /**
     * Runs when the menu's ignore entry is chosen. ignoreCard also writes the switch-off flag, and
     * then the ability report is sent.
     */
    private val mOpIgnoreClickCallback = BaseCardOpWindow.OpItemClickListener {
        HiLogger.Logger.log(TAG, "onClick: ignore")
        CardDataManager.getInstance().removeCard(mJoviUpgradeInfo)
        ignoreCard()
        reportJoviCardAbility("2")
    }
    
    /**
     * Sends click type "2" with the current list position, which is null after resetCard; the
     * other values come from the overridden getters below.
     */
    private fun reportClick() {
        CardReporter.getInstance().reportCardClick(
                cardType,
                token,
                cardStatus,
                mJoviUpgradeInfo?.listpos,
                cardPrivateData,
                "",
                "2",
                "",
                pageStatus
        )
    }

    override fun isNewCardBg(): Boolean = false

    /**
     * Read as cardType by reportClick.
     */
    override fun getCardType(): String = "13"

    override fun getCardStatus(): String = ""

    override fun getCardPrivateData(): String = ""

    /**
     * Matches the schema that onJoviRecommandCardAction checks for.
     */
    override fun getSchema(): String = "JOVI_UPGRADE"
}
