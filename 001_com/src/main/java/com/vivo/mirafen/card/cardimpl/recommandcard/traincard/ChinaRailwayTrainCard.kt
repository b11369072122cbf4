/*
 * Hosts a ticket view that ChinaRailwayDataManager supplies for the bean's recommend card id,
 * moving it into this card's container each time init or refreshRecommendCard sets a new bean.
 * mTrainBean is the shared state: the status, the private data and the click reports all read it,
 * and resetCard clears it along with the container. EventBus handlers on the main thread report
 * clicks that carry this card's id, and dismiss the card when the "12306" label or provider switch
 * is turned off.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.traincard

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.card.exposure.CardReporter
import app.event.AppletLabelState
import app.event.CpSwitch
import app.event.RailwayCardClickMsg
import app.log.AppLog
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ChinaRailwayTrainBean
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The 12306 train card of the advice card: it shows the railway SDK's own ticket view, which
 * ChinaRailwayDataManager keeps per card id, in its container under the train header.
 */
class ChinaRailwayTrainCard @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : BaseRecommandCard(context, attributeSet) {
    private lateinit var mCardViewContainer: FrameLayout
    private var mTrainBean: ChinaRailwayTrainBean? = null

    /**
     * With no bean the status is an empty string, so reports never get null.
     */
    override fun getCardStatus(): String = mTrainBean?.statusCode ?: ""

    override fun getCardType(): String = "2"

    override fun getSchema(): String = "CHINARAILWAY"

    private fun refreshViews() {
        // Without a bean the method returns early, and the container keeps whatever view it
        // already had.
        val train = mTrainBean ?: kotlin.run {
            AppLog.debugLegacy(TAG, "refreshViews, bean is null, return.")
            return
        }
        // If the manager has no view for this card id, the container stays unchanged.
        ChinaRailwayDataManager.getCardView(train.recommendCardId)?.let {
            // index 1 is used when hosted in an Activity, index 0 otherwise
            val innerView = if (mContext is Activity) it.views[1] else it.views[0]
            // This is an identity check: a refresh with the same card id would otherwise detach
            // and re-add the view already shown.
            if (mCardViewContainer.childCount > 0 && mCardViewContainer.getChildAt(0) === innerView) {
                AppLog.debugLegacy(TAG, "same child, return.")
                return
            }
            // Clearing first keeps the container at exactly one child, the view looked up for the
            // current bean.
            mCardViewContainer.removeAllViews()
            // The SDK keeps one view per card id; it may still hang in another card's container.
            (innerView.parent as ViewGroup?)?.removeView(innerView)
            mCardViewContainer.addView(innerView)
            // The TalkBack text is set only once a view has actually been attached.
            contentDescription = mContext.resources.getString(R.string.jovi_card_talkback_train)
        }
    }

    /**
     * Gives a JSON object with a single trip_date key, for example {"trip_date":"..."}. It gives
     * an empty string when there is no bean or when formatting throws.
     */
    override fun getCardPrivateData(): String {
        mTrainBean?.let {
            return try {
                JSONObject().apply {
                    // The trip date is formatted in the Asia/Shanghai zone, as the ticket's times are.
                    put("trip_date", TimeUtils.getFlightDayStrZoned(mContext, it.eventStartTime.toString(), "yyyy/MM/dd HH:mm:ss", "Asia/Shanghai", false))
                }.toString()
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "getCardPrivateData error")
                ""
            }
        }
        return ""
    }

    override fun init(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy(TAG, "init")
        // A null cardInfo leaves the bean null, but a non-null card info of another type throws
        // ClassCastException at this cast.
        mTrainBean = cardInfo as ChinaRailwayTrainBean?
        refreshViews()
    }

    /**
     * Follows the same path as init: the new bean replaces the old one, and the view is looked up
     * again by its card id.
     */
    override fun refreshRecommendCard(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy(TAG, "refreshCard")
        mTrainBean = cardInfo as ChinaRailwayTrainBean?
        refreshViews()
    }

    /**
     * Clearing the container releases the SDK's view so another card can take it.
     */
    override fun resetCard() {
        mTrainBean = null
        mCardViewContainer.removeAllViews()
    }

    override fun isNewCardBg(): Boolean {
        return true
    }

    /**
     * mCardViewContainer is lateinit and assigned only here, so refreshViews and resetCard must
     * not run before inflation finishes, or they throw UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_train)
        mHeaderTitle.setText(R.string.trains)
        ReflectUtils2.setNightMode(mHeaderIcon, 0)
        mCardViewContainer = findViewById<View>(R.id.china_railway_sdk_container) as FrameLayout
        // The background follows the night mode and launcher corner radius that apply at inflation
        // time.
        updateCardBg(NightModeManager.getInstance().isNightMode, LauncherRadiusManager.getWidgetRadius())
    }

    /**
     * The SDK's view reports its clicks through ChinaRailwayDataManager; only this card's own
     * clicks are reported under its card type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRailwayCardClick(clickMsg: RailwayCardClickMsg) {
        // Every registered train card receives every click message; comparing card ids picks the
        // card whose view was clicked.
        mTrainBean?.let {
            if (TextUtils.equals(it.recommendCardId, clickMsg.cardId)) {
                // clickMsg.action is read as JSON, and a missing button_name, jump_type or
                // jump_package key is reported as an empty string through optString.
                JSONObject(clickMsg.action).apply {
                    CardReporter.getInstance().reportCardEvent(getCardType(), token, getCardStatus(), it.listpos, getCardPrivateData(),
                        optString("button_name"), optString("jump_type"), optString("jump_package"), pageStatus)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountBindStatusChange(bindStatus: AppletLabelState) {
        AppLog.debugLegacy(TAG, "bind status change : cpId=${bindStatus.label}, isBind=${bindStatus.isEnabled}")
        // Losing the 12306 authorisation removes the card right away.
        if (bindStatus.label == "12306" && !bindStatus.isEnabled) {
            // Dismisses whichever bean this card currently holds.
            RecommandCardDataManager.getInstance().dismissCard(mTrainBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCpEnableStateChange(cpSwitch: CpSwitch) {
        AppLog.debugLegacy(TAG, "onCpEnableStateChange cpId:${cpSwitch.cpId}  enable:${cpSwitch.enable}")
        // Turning off the 12306 provider switch dismisses the card the same way as losing the
        // account binding.
        if (cpSwitch.cpId == "12306" && !cpSwitch.enable) {
            RecommandCardDataManager.getInstance().dismissCard(mTrainBean)
        }
    }

    companion object {
        private const val TAG = "ChinaRailwayTrainCard"
    }
}
