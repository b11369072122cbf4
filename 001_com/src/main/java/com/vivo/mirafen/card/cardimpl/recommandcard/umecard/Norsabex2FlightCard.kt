/*
 * Shows a recommendation card whose body is a view taken from Norsabex2DataManager by the card's
 * recommendCardId, and reports clicks on it. init or refreshRecommendCard stores the Norsabex2Info
 * in mUmeInfo and calls refreshView, which posts the view swap onto the container that
 * onFinishInflate looked up. EventBus handlers for the switch and bind states call removeCard when
 * the "norsabex" entry goes inactive while this card is still displayed. removeCard dismisses the
 * card, drops its view from the data manager and unregisters from the bus. Click messages carrying
 * this card's id are forwarded to CardReporter.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.umecard

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.card.exposure.CardReporter
import app.event.AppletLabelState
import app.event.AppletNamedState
import app.log.AppLog
import com.vivo.mirafen.basemodules.message.Norsabex2CardClickMessage
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.Norsabex2Info
import com.vivo.mirafen.widgetcard.R
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.brivirel.card.api.Card

/**
 * Recommendation card that hosts a view supplied by Norsabex2DataManager for one Norsabex2Info, and
 * removes itself when the "norsabex" switch or binding is turned off.
 */
class Norsabex2FlightCard : BaseRecommandCard {
    private var mCard: Card? = null
    private lateinit var mNorsabexViewContainer: FrameLayout
    /**
     * Card currently bound; removeCard and the event handlers do nothing while it is null, which
     * lasts until init or refreshRecommendCard receives a Norsabex2Info.
     */
    private var mUmeInfo: Norsabex2Info? = null

    private var mRefreshDuraInWlan: Long = 0
    private var mRefreshDuraInMobile: Long = 0
    private var mLastRefreshTime: Long = 0

    private var mAppInstall = true

    private var isFoldState = true

    companion object {
        private const val TAG = "Umetrip2FlightCard"
        private const val APP_PKG = "com.norsabex.android.msky.app"
    }

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs)
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(ctx, attrs, defStyleAttr)
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(ctx, attrs, defStyleAttr, defStyleRes)

    /**
     * These constant getters feed CardReporter through the cardType, cardStatus and
     * cardPrivateData properties in onNorsabex2cardClicked; "UME2" is also the schema that
     * getExistCard and UmeCardDataManager filter on.
     */
    override fun getSchema(): String {
        return "UME2"
    }

    override fun getCardType(): String {
        return "norsabex"
    }

    override fun getCardStatus(): String {
        return "-1"
    }

    override fun getCardPrivateData(): String {
        return "norsabex_2"
    }

    override fun resetCard() {
    }

    // Finds the displayed Norsabex2 card with the given schema and card id
    private fun getExistCard(schema: String, cardId: String): RecommandCardInfo? {
        // Returns null when displayCards is null or no entry matches, which the event handlers
        // take to mean the card is no longer listed.
        return RecommandCardDataManager.getInstance().displayCards?.firstOrNull {
            it is Norsabex2Info && TextUtils.equals(it.schema, schema) &&
                    TextUtils.equals(it.recommendCardId, cardId)
        }
    }

    /**
     * Does nothing when no info is bound; otherwise every step uses the local copy umeInfo rather
     * than re-reading mUmeInfo.
     */
    private fun removeCard(from: String) {
        AppLog.debugLegacy(TAG, "removeCard from: $from")
        val umeInfo = mUmeInfo
        if (umeInfo == null) {
            AppLog.debugLegacy(TAG, "info is null, return!")
            return
        }
        // The card leaves the shared display list before its hosted view is released by id, and
        // the bus registration is dropped last so later events stop reaching this instance.
        RecommandCardDataManager.getInstance().dismissCard(umeInfo)
        resetCardInfo()
        val dataManger = Norsabex2DataManager
        dataManger.removeUiView(umeInfo.recommendCardId)
        unRegisterEventBus()
    }

    override fun init(cardInfo: RecommandCardInfo?) {
        if (cardInfo !is Norsabex2Info) {
            return
        }

        mUmeInfo = cardInfo
        mAppInstall = BaseUtils.isPackageInstalled(APP_PKG, mContext)
        AppLog.debugLegacy(TAG, "init ume install: $mAppInstall")
        refreshView(cardInfo, "init")
    }

    private fun refreshView(umeInfo: Norsabex2Info, from: String) {
        AppLog.debugLegacy(TAG, "refreshView: umeInfo = $umeInfo" +
                ", from = $from, this = $this," +
                "  context = $mContext, == $this," +
                "  index = ${mUmeInfo?.getIndex()}")
        val dataManager = Norsabex2DataManager
        val uiView = dataManager.getNorsabexUiView(umeInfo.recommendCardId)
        // With no view registered for this id nothing is shown; a later refreshRecommendCard or
        // fold change calls this again.
        uiView ?: return
        // The swap is posted to the container's queue, so mNorsabexViewContainer must already have
        // been set by onFinishInflate or the lateinit read throws.
        mNorsabexViewContainer.post {
            val views = uiView.views
            // The auto-remove time is copied even when the view list is too short to display.
            mUmeInfo?.setAutoRemoveTime(uiView.removeTime)
            // At least two views are needed because index 1 may be picked; with one or none the
            // container is left unchanged.
            if (views == null || views.size <= 1) {
                return@post
            }
            // Example: with views [a, b], b is hosted when mContext is an Activity and a
            // otherwise.
            var v: View? = views[0]
            try {
                if (mContext is Activity) {
                    v = views[1]
                }
            } catch (e: Exception) {
                AppLog.info(TAG, "refreshView: addview error reset = $e")
            }
            if (v == null) {
                return@post
            }
            // Already hosting this view, so the remove and re-add below are skipped.
            if (v == mNorsabexViewContainer.getChildAt(0)) {
                return@post
            }
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // still attached elsewhere.
            if (v.parent != null) {
                (v.parent as ViewGroup).removeView(v)
            }
            // Keeps the container at one child, which the getChildAt(0) check above relies on.
            if (mNorsabexViewContainer.childCount > 0) {
                mNorsabexViewContainer.removeAllViews()
            }
            mNorsabexViewContainer.addView(v)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeaderIcon.setImageDrawable(resources.getDrawable(R.drawable.cp_norsabex_icon, null))
        mHeaderTitle.text = resources.getString(R.string.hanglv)
        // Must run before refreshView's posted block reads the lateinit container.
        mNorsabexViewContainer = findViewById(R.id.norsabex_sdk_container)
        // The accessibility description is built from three strings on qualified widgets and is a
        // single string otherwise.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            contentDescription = mContext.getString(R.string.jovi_advice_new) + "," +
                    mContext.getString(R.string.trains) + "," +
                    mContext.getString(R.string.jovi_card_talkback_hotel_card)
        } else {
            contentDescription = mContext.resources.getString(R.string.jovi_card_talkback_train)
        }
    }

    /**
     * Qualified widgets open the assistant's settings page through a deeplink; other devices go to
     * the account binding flow for "norsabex".
     */
    override fun onPopWindowSettingClicked() {
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            JoviAdviceSettingsDataManager.jumpAssistantByDeeplink(
                mContext,
                "assistant://assistant.example/guide?to=basebizsettingactivity&from=mirafen&parm=flight_select"
            )
        } else {
            jumpToCpAccountBind("norsabex")
        }
    }

    override fun refreshRecommendCard(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy(TAG, "refreshCard")
        if (cardInfo !is Norsabex2Info) {
            return
        }
        // Replaces the held info, so later events and reports use the new card id and listpos.
        mUmeInfo = cardInfo
        refreshView(cardInfo, "refreshCard")
    }

    // 机票上层折叠态的变化
    override fun onNexFoldStateChanged(isFoldState: Boolean) {
        // The new fold state value is not read; the view is refreshed with the held info only when
        // both mCard and mUmeInfo are set.
        if (mCard != null && mUmeInfo != null) {
            refreshView(mUmeInfo!!, "onNexFoldStateChanged")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchCheckedChanged(subscribeStatusChanged: AppletNamedState) {
        AppLog.debugLegacy(
            TAG,
            "cp subscribe status change: cpId=${subscribeStatusChanged.name}, " +
                    "isSubscribe=${subscribeStatusChanged.isActive}, mUmeInfo = $mUmeInfo"
        )
        val umeInfo = mUmeInfo ?: return
        // The card is removed only when the "norsabex" switch turns off and the data manager still
        // lists this card under UME2; events with other names are only logged.
        val existCard = getExistCard("UME2", umeInfo.recommendCardId)
        if (TextUtils.equals(
                "norsabex",
                subscribeStatusChanged.name
            ) && !subscribeStatusChanged.isActive && existCard != null
        ) {
            removeCard("switch_close")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountBindStatusChange(cpIdStatusChanged: AppletLabelState) {
        AppLog.debugLegacy(
            TAG, "bind status change : cpId=${cpIdStatusChanged.label}" +
                    ", isBind=${cpIdStatusChanged.isEnabled}, mUmeInfo = $mUmeInfo"
        )
        val umeInfo = mUmeInfo ?: return
        // Same rule as the switch handler, but it is driven by the bind label and its enabled
        // flag.
        val existCard = getExistCard("UME2", umeInfo.recommendCardId)
        if (TextUtils.equals(
                "norsabex",
                cpIdStatusChanged.label
            ) && !cpIdStatusChanged.isEnabled && existCard != null
        ) {
            removeCard("bind status changed")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNorsabex2cardClicked(clickMessage: Norsabex2CardClickMessage) {
        mUmeInfo?.let {
            // Events for other Norsabex2 cards are ignored by comparing card ids.
            if (TextUtils.equals(clickMessage.cardId, it.recommendCardId)) {
                // card_click and button_click send identical reports carrying the message's desc;
                // any other action is not reported.
                if (clickMessage.action == "card_click") {
                    CardReporter.getInstance().reportCardEvent(
                        cardType, token, cardStatus,
                        it.listpos, cardPrivateData, clickMessage.desc,
                        "2",
                        APP_PKG, pageStatus
                    )
                } else if (clickMessage.action == "button_click") {
                    CardReporter.getInstance().reportCardEvent(
                        cardType, token, cardStatus,
                        it.listpos, cardPrivateData, clickMessage.desc,
                        "2",
                        APP_PKG, pageStatus
                    )
                }
            }
        }
    }

    override fun isNewCardBg(): Boolean {
        return true
    }
}
