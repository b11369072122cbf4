/*
 * Shows a recommended train trip inside a card whose body is a view taken from GuoTieDataManager,
 * plus two optional tip strips below it. init and refreshRecommendCard store the incoming
 * GuoTieTrainBean first, then rebuild the body, then the "12306" tip, then the offline tip; the
 * later steps read the stored bean, so that order matters. EventBus subscribers on the main thread
 * refresh the "12306" tip or dismiss the card when the "guotie" source is disabled, unbound or
 * unsubscribed. Click events for this card are reported with a JSON summary of the trip, and
 * resetCard clears the bean and empties the body.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.guotietraincard

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import app.card.exposure.CardReporter
import app.event.AppletLabelState
import app.event.AppletNamedState
import app.event.CardActionInfo
import app.event.CpSwitch
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.GuoTieTrainBean
import com.vivo.mirafen.card.cardimpl.recommandcard.traincard.ChinaRailwayTipsLayout
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha
import com.vivo.mirafen.util.ChinaRailwayHelper
import com.vivo.mirafen.util.GuoTieUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.RomUtils
import com.vivo.mirafen.widgetcard.R
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import util.CommonUtils2
import java.util.HashMap

class GuoTieTrainCard @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : BaseRecommandCard(context, attributeSet) {
    /**
     * Looked up lazily in refresh12306Tips, so it stays null until a refresh gets past its first
     * three early returns.
     */
    private var m12306TipsRootView: ChinaRailwayTipsLayout? = null
    private var mArrowbtn: ImageView? = null
    /**
     * Assigned in onFinishInflate; refreshViews and resetCard touch it without a check, so they
     * must only run after inflation.
     */
    private lateinit var mCardViewContainer: FrameLayout
    private var mContentView: ClickableRelatvieLayoutAlpha? = null
    private var mGuoTieOfflineTipsRootView: RelativeLayout? = null
    /**
     * Current card data; null before init and after resetCard, in which case listPos,
     * getCardPrivateData and the event handlers fall back to defaults.
     */
    private var mGuoTieTrainBean: GuoTieTrainBean? = null
    private var mTipsContent: SmartTextView? = null
    private var mTipsTitle: SmartTextView? = null

    override fun getCardStatus(): String = ""

    override fun getCardType(): String = "23"

    /**
     * Falls back to "-1" when no bean is set, for example after resetCard.
     */
    val listPos: String
        get() {
            return mGuoTieTrainBean?.listpos ?: "-1"
        }

    override fun getSchema(): String = "GUOTIE"

    /**
     * Shows the "12306" tip only when the assistant lacks offline support (the other tip strip
     * handles that case), 12306 is supported, the assistant meets the version check and
     * canShow12306Tips accepts the bean; otherwise it hides the tip (GONE) or leaves it untouched.
     */
    private fun refresh12306Tips() {
        if (GuoTieUtils.isAssistantSupportGuoTieOffline(mContext)) {
            return
        }
        if (!ChinaRailwayHelper.is12306Supported(mContext)) {
            return
        }
        if (!CommonUtils2.isVersionSupported(mContext, "com.vivo.assistant", "vivo.assistant.support.railway", 3)) {
            AppLog.warn("CuoTieTrainCard", "jovi not support 12306 tips.")
            m12306TipsRootView?.visibility = 8
            return
        }
        m12306TipsRootView = findViewById<View>(R.id.china_railway_tips_layout) as ChinaRailwayTipsLayout?
        if (!ChinaRailwayTipsLayout.canShow12306Tips(mContext, mGuoTieTrainBean)) {
            m12306TipsRootView?.visibility = 8
            m12306TipsRootView?.setStatus("0")
            return
        }
        // A report is due when the tip is absent or not yet VISIBLE, so showing it again on every
        // refresh reports only the first appearance.
        var isReportCreate = m12306TipsRootView == null || m12306TipsRootView!!.visibility != 0
        if (isReportCreate) {
            AppLog.debugLegacy("CuoTieTrainCard", "refresh12306Tips, set isReportCreate true.")
        }
        m12306TipsRootView?.let {
            it.setTipsType(this)
            val lastStatus: String = it.getStatus()
            it.visibility = 0
            // Also reports when the status read before and after making the tip visible differ.
            if (!TextUtils.equals(lastStatus, it.getStatus())) {
                AppLog.debugLegacy("CuoTieTrainCard", "refresh12306Tips,  lastStatus:$lastStatus  status:${it.getStatus()}")
                isReportCreate = true
            }
            if (isReportCreate) {
                val hashMap = HashMap<String, String>()
                hashMap["cp_name"] = "12306"
                hashMap["status"] = it.getStatus()
                VivoDataReporter.getInstance().reportChecked(0, 1, "35|100|3|130", hashMap)
            }
        }
    }

    /**
     * Re-finds the tip views on each call, then applies night-mode colours; updateViewByNightMode
     * must come after the lookups because its null-safe calls do nothing on unset fields.
     */
    private fun refreshGuotieOfflineTips() {
        mGuoTieOfflineTipsRootView = findViewById<View>(R.id.guotie_offline_tips_layout) as RelativeLayout?
        mArrowbtn = findViewById<View>(R.id.guotie_offline_tips_arrow) as ImageView?
        mTipsTitle = findViewById<View>(R.id.guotie_offline_tips_title) as SmartTextView?
        mTipsContent = findViewById<View>(R.id.guotie_offline_tips_content) as SmartTextView?
        ReflectUtils2.setNightMode(mArrowbtn, 0)
        ReflectUtils2.setNightMode(mTipsTitle, 0)
        ReflectUtils2.setNightMode(mTipsContent, 0)
        updateViewByNightMode(NightModeManager.getInstance().isNightMode)
        mGuoTieOfflineTipsRootView?.setOnClickListener { GuoTieUtils.jumpToGuotieOfflineH5(mContext) }
        mGuoTieTrainBean?.let {
            // Only the first train card (index 0) shows the offline tip, and only when the
            // assistant supports it; every other case falls through to GONE.
            if (it.indexInTrainCards == 0 && GuoTieUtils.isAssistantSupportGuoTieOffline(mContext)) {
                mGuoTieOfflineTipsRootView?.visibility = 0
                return
            }
        }
        mGuoTieOfflineTipsRootView?.visibility = 8
    }

    /**
     * Sets the header icon by bean version (version 1 or higher gets the newer icon, with a
     * separate one on OS 6), then moves the shared body view for the card id into the container.
     */
    private fun refreshViews() {
        val train = mGuoTieTrainBean ?: kotlin.run {
            AppLog.debugLegacy("CuoTieTrainCard", "refreshViews, bean is null, return.")
            return
        }
        if (1 <= train.version) {
            if (RomUtils.isOs6()) {
                mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_train_new_os6)
            } else {
                mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_train_new)
            }
        } else {
            mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_train)
        }
        GuoTieDataManager.getCardData(train.recommendCardId)?.let {
            // index 1 is used when hosted in an Activity, index 0 otherwise
            val innerView = if (mContext is Activity) it.getViews()[1] else it.getViews()[0]
            AppLog.debugLegacy("CuoTieTrainCard", "innerView train:${it.getTrainNumber()}  addView hashCode:${innerView.hashCode()}  parent:${innerView.parent?.hashCode()}   container:${mCardViewContainer.hashCode()}")
            // If the container already holds this exact view the method stops, so repeated
            // refreshes do not detach and re-add it.
            if (mCardViewContainer.childCount > 0 && mCardViewContainer.getChildAt(0).hashCode() == innerView.hashCode()) {
                AppLog.debugLegacy("CuoTieTrainCard", "same child, return.")
                return
            }
            mCardViewContainer.removeAllViews()
            // A view can have only one parent in Android; addView would throw if the view were
            // still attached to another card's container.
            if (innerView.parent != null) {
                AppLog.debugLegacy("CuoTieTrainCard", "addView parent not null, remove from parent.")
                val parent = innerView.parent as ViewGroup
                parent.removeView(innerView)
            }
            mCardViewContainer.addView(innerView)
            setViewStyle(innerView)
            // The content layout belongs to the added view, so it can only be found after addView.
            mContentView = findViewById<View>(R.id.content_layout) as ClickableRelatvieLayoutAlpha?
            mContentView?.setClickAlphaEnable(false)
        }
    }

    /**
     * Sets the talkback description on the card itself; OS 15 and later joins three strings with
     * commas, older versions use one string.
     */
    private fun setViewStyle(view: View) {
        contentDescription = if (SystemPropertyUtil2.isOsAtLeast15()) {
            "${mContext.getString(R.string.jovi_advice_new)},${mContext.getString(R.string.trains)},${mContext.getString(R.string.jovi_card_talkback_hotel_card)}"
        } else {
            mContext.resources.getString(R.string.jovi_card_talkback_train)
        }
    }

    /**
     * Switches the tip arrow and text colours, then picks the dotted separator drawable by ROM
     * version: version 15 and later use one pair of night/day drawables, older ROMs another.
     */
    private fun updateViewByNightMode(isNight: Boolean) {
        if (isNight) {
            mArrowbtn?.setImageResource(R.drawable.tips_layout_arrow_night)
            mTipsTitle?.setTextColor(resources.getColor(R.color.color_E6FFFFFF))
            mTipsContent?.setTextColor(resources.getColor(R.color.second_level_color_night))
        } else {
            mArrowbtn?.setImageResource(R.drawable.tips_layout_arrow)
            mTipsTitle?.setTextColor(resources.getColor(R.color.first_level_color))
            mTipsContent?.setTextColor(resources.getColor(R.color.color_second_level_text))
        }
        // The separator is updated on every call, even when the tip views are null.
        if (RomUtils.isRomVersionAtLeast15()) {
            mSeparateLine.background = ResourcesCompat.getDrawable(resources, if (isNight) R.drawable.shape_dotted_line_26_white else R.drawable.shape_dotted_line_26000000, null)
        } else {
            mSeparateLine.background = ResourcesCompat.getDrawable(resources, if (isNight) R.drawable.shape_dotted_line_dark else R.drawable.shape_dotted_line, null)
        }
    }

    /**
     * Returns a JSON string with trip date, train number, departure station and city; returns ""
     * when there is no bean or when building the JSON throws.
     */
    override fun getCardPrivateData(): String {
        mGuoTieTrainBean?.let {
            return try {
                JSONObject().apply {
                    // The event start time is passed as a string and formatted in the
                    // Asia/Shanghai zone with the pattern yyyy/MM/dd HH:mm:ss.
                    put("trip_date", TimeUtils.getFlightDayStrZoned(mContext, it.eventStartTime.toString(), "yyyy/MM/dd HH:mm:ss", "Asia/Shanghai", false))
                    put("trip_no", it.trainNo)
                    put("start_station", it.departureStation)
                    put("start_city", it.departureCity)
                }.toString()
            } catch (e: Exception) {
                AppLog.debugLegacy("CuoTieTrainCard", "getCardPrivateData error")
                ""
            }
        }
        return ""
    }

    /**
     * Same sequence as refreshRecommendCard: store the bean, then rebuild body and tips.
     */
    override fun init(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy("CuoTieTrainCard", "init")
        // An info of another type would throw ClassCastException here; null is accepted and makes
        // refreshViews return early.
        mGuoTieTrainBean = cardInfo as GuoTieTrainBean?
        refreshViews()
        refresh12306Tips()
        refreshGuotieOfflineTips()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountBindStatusChange(bindStatus: AppletLabelState) {
        AppLog.debugLegacy("CuoTieTrainCard", "bind status change : cpId=${bindStatus.label}, isBind=${bindStatus.isEnabled}")
        if (TextUtils.equals("12306", bindStatus.label)) {
            refresh12306Tips()
        }
        // Losing the "guotie" binding removes this card through the data manager; the same rule
        // appears in onCpEnableStateChange and onSwitchCheckedChanged.
        if (bindStatus.label == "guotie" && !bindStatus.isEnabled) {
            RecommandCardDataManager.getInstance().dismissCard(mGuoTieTrainBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickCardMessage(clickCardMessage: CardActionInfo) {
        mGuoTieTrainBean?.let {
            // Events are broadcast to every card, so only those whose card id matches this bean's
            // recommendCardId are reported.
            if (TextUtils.equals(it.recommendCardId, clickCardMessage.cardId)) {
                // Missing keys in the action JSON become empty strings through optString; a
                // non-JSON action throws from the constructor.
                JSONObject(clickCardMessage.action).apply {
                    val buttonName = optString("button_name")
                    val jumpType = optString("jump_type")
                    val jumpPackage = optString("jump_package")
                    CardReporter.getInstance().reportCardEvent(getCardType(), token, getCardStatus(), it.listpos, getCardPrivateData(), buttonName, jumpType, jumpPackage, pageStatus)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCpEnableStateChange(cpSwitch: CpSwitch) {
        AppLog.debugLegacy("CuoTieTrainCard", "onCpEnableStateChange cpId:${cpSwitch.cpId}  enable:${cpSwitch.enable}")
        if (TextUtils.equals("12306", cpSwitch.cpId)) {
            refresh12306Tips()
        }
        if (cpSwitch.cpId == "guotie" && !cpSwitch.enable) {
            RecommandCardDataManager.getInstance().dismissCard(mGuoTieTrainBean)
        }
    }

    /**
     * Sets default header icon and title, then binds the body container, which must exist in the
     * layout since the cast is non-null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeaderIcon.setImageResource(R.drawable.ic_jovi_recommend_train)
        mHeaderTitle.setText(R.string.trains)
        ReflectUtils2.setNightMode(mHeaderIcon, 0)
        mCardViewContainer = findViewById<View>(R.id.crgt_sdk_container) as FrameLayout
        updateCardBg(NightModeManager.getInstance().isNightMode, LauncherRadiusManager.getWidgetRadius())
    }

    /**
     * Only logs whether the card is currently attached to a parent, after the base handling.
     */
    override fun onMovingInMiraFen(inMode: Int) {
        super.onMovingInMiraFen(inMode)
        AppLog.debugLegacy("CuoTieTrainCard", "onMovingInMiraFen  = $inMode mCardInfo: $mGuoTieTrainBean")
        if (parent == null) {
            AppLog.debugLegacy("CuoTieTrainCard", "parent is null")
        } else {
            AppLog.debugLegacy("CuoTieTrainCard", "parent not null, parent:$parent")
        }
    }

    /**
     * Reads the current mode from NightModeManager rather than the passed flag.
     */
    override fun onNightModeChanged(isNightMode: Boolean) {
        super.onNightModeChanged(isNightMode)
        updateViewByNightMode(NightModeManager.getInstance().isNightMode)
    }

    /**
     * OS 15 and later opens the assistant by deeplink; otherwise the assistant's offline support
     * decides between the settings activity and the "guotie" account binding.
     */
    override fun onPopWindowSettingClicked() {
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            JoviAdviceSettingsDataManager.jumpAssistantByDeeplink(mContext, "assistant://vivo.com/guide?to=basebizsettingactivity&from=mirafen&parm=train_select")
        } else if (GuoTieUtils.isAssistantSupportGuoTieOffline(mContext)) {
            jumpToSettings("com.vivo.mirafen.settings.JoviAdviceSettingActivity")
        } else {
            jumpToCpAccountBind("guotie")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchCheckedChanged(checkChangedEvent: AppletNamedState) {
        AppLog.debugLegacy("CuoTieTrainCard", "cp subscribe status change: cpId=${checkChangedEvent.name}, isSubscribe=${checkChangedEvent.isActive}")
        if (checkChangedEvent.name == "guotie" && !checkChangedEvent.isActive) {
            RecommandCardDataManager.getInstance().dismissCard(mGuoTieTrainBean)
        }
    }

    /**
     * Calls the same three refresh steps as init, so a new bean fully replaces the shown body and
     * tips.
     */
    override fun refreshRecommendCard(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy("CuoTieTrainCard", "refreshCard")
        mGuoTieTrainBean = cardInfo as GuoTieTrainBean?
        refreshViews()
        refresh12306Tips()
        refreshGuotieOfflineTips()
    }

    /**
     * After this, listPos is "-1" and getCardPrivateData returns "" until a new bean arrives.
     */
    override fun resetCard() {
        mGuoTieTrainBean = null
        m12306TipsRootView?.visibility = 8
        mGuoTieOfflineTipsRootView?.visibility = 8
        // Detaches the shared body view so another card can take it without a parent clash.
        mCardViewContainer.removeAllViews()
    }

    override fun isNewCardBg(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "CuoTieTrainCard"
    }
}
