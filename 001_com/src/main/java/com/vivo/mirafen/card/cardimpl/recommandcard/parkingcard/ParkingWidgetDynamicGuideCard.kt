/*
 * Shows a recommendation card that prompts the user to add the parking widget, and removes itself
 * once the user acts on it or has seen it enough. init stores the card info and its start time,
 * and onFinishInflate binds the views so that a tap on the button or on the container adds the
 * widget, dismisses the card and reports the click. EventBus events for moving in and out count
 * exposures in shared preferences. On moving out, after three exposures or more than a day since
 * the card appeared, the card dismisses itself and unregisters from the bus. refreshRecommendCard
 * re-registers and restarts the timer for a card that was removed.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard

import android.content.ComponentName
import android.content.Context
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.card.exposure.CardReporter
import app.event.AppletSelectState
import app.event.AppletValueState
import app.log.AppLog
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.basemodules.publicwidgets.LineColorBackgroundSpan
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingWidgetDynamicGuideInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService
import com.vivo.mirafen.widgetcard.R
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class ParkingWidgetDynamicGuideCard : BaseRecommandCard {
    /**
     * Set when the card is ignored or dismisses itself, and cleared by refreshRecommendCard, which
     * uses it to decide whether to re-register the event bus and restart the timer.
     */
    private var mIsCardRemoved = false
    private lateinit var mWidgetCardService: IWidgetCardModuleService
    /**
     * The click listener, the ignore callback, the op window and the auto-dismiss all read this
     * field, so init must have received a ParkingWidgetDynamicGuideInfo before any of them run.
     */
    private lateinit var mParkingWidgetDynamicGuideInfo: ParkingWidgetDynamicGuideInfo
    private lateinit var mCardContainer: LinearLayout
    private lateinit var mAddWidget: TextView
    private lateinit var mGuideTitle: TextView
    /**
     * Milliseconds from System.currentTimeMillis, set in init and again in refreshRecommendCard;
     * onMovingOutMiraFen measures the one-day limit from it.
     */
    private var mGUideCardAppearTime: Long = 0
    /**
     * In-memory copy of the persisted expose count, reloaded on each move-in and written back on
     * move-out.
     */
    private var mGuideCardAppearCount = 0
    private lateinit var mListPos: String
    /**
     * Runs when the single ignore entry of the op window is picked: it dismisses the card, writes
     * 3 under the appear-count key and reports "2".
     */
    private var mGuideIgnoreCallback = BaseCardOpWindow.OnItemClickListener {
        mIsCardRemoved = true
        val cardManager = RecommandCardDataManager.getInstance()
        cardManager.dismissCard(mParkingWidgetDynamicGuideInfo)
        PrefsUtils.putIntPreference(AppContextHolder.getContext(), "mirafen_setting_prefs",
            "parking_widget_dynamic_guide_card_appear_count", 3)
        reportJoviCardAbility("2")
    }
    /**
     * Shared by the add button and the whole card container, so a tap anywhere on the card adds
     * the widget and dismisses the card.
     */
    private var mClickListener = View.OnClickListener({
        val cardInfo = WidgetCardInfo()
        val name = ComponentName(PARKING_WIDGET_PACKAGE_NAME, PARKING_WIDGET_CLASS_NAME)
        cardInfo.componentNameStr = name.flattenToString()
        // The widget is identified only by the flattened component name of the parking widget;
        // source is 1 here, not ADD_WIDGET_SCENE_ONE_CLICK.
        MiraFenCardManager.addCard(cardInfo, source = 1)
        AppLog.debugLegacy(TAG, "click card to add widget")
        val cardManager = RecommandCardDataManager.getInstance()
        cardManager.dismissCard(mParkingWidgetDynamicGuideInfo)
        PrefsUtils.putIntPreference(AppContextHolder.getContext(), "mirafen_setting_prefs",
            "parking_widget_dynamic_guide_card_appear_count", 3)
        CardReporter.getInstance().reportCardEvent(cardType, token, cardStatus, mListPos, cardPrivateData,
            "1", "4",
            "com.vivo.mirafen", pageStatus)
    })


    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {}

    override fun getCardType(): String =//卡片类型，接入卡片类型
            "22"
    override fun getCardStatus(): String = ""
    override fun getCardPrivateData(): String = ""

    /**
     * The base window is always requested with defaultOpAbility false. A custom window then
     * overrides it with a single ignore entry, and titleList and listener are matched by index.
     */
    override fun showOpAbilityWindow(defaultOpAbility: Boolean, opOffsetY: Int, isCardAnchorView: Boolean, callback: BaseCardOpWindow.OnStateChangeListener?) {
        super.showOpAbilityWindow(false, opOffsetY, isCardAnchorView, callback)
        val titleList: MutableList<String> = ArrayList()
        titleList.add(resources.getString(R.string.ignore_card))
        val listener: MutableList<BaseCardOpWindow.OnItemClickListener> = ArrayList()
        listener.add(mGuideIgnoreCallback)
        // When the card itself is not the anchor, the window hangs off the base class's more view.
        val anchor = if (isCardAnchorView) {
            this
        } else {
            mCardMoreView
        }
        CardOpWindowManager.getInstance().showCardOpWindow(mContext, anchor, mParkingWidgetDynamicGuideInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE,
            titleList, listener, commonReportData, opOffsetY, callback)
    }

    private fun isViewExposed(view: View): Boolean {
        val bounds = Rect(0, 0, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext))
        val rect = Rect()
        val isVisible = view.getGlobalVisibleRect(rect)
        // Counts the view as exposed when its bottom edge lies within the screen height, with no
        // check on its top or horizontal position. A view that is not visible on screen is not
        // counted as exposed.
        return isVisible && rect.bottom >= bounds.top && rect.bottom <= bounds.bottom
    }

    override fun init(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy(TAG, "init$cardInfo")
        if (cardInfo == null) {
            return
        }
        // The list position is kept even when the info turns out to be of another type, so reports
        // still carry it.
        mListPos = cardInfo.listpos
        // Any other RecommandCardInfo subtype stops here and leaves the info, the start time and
        // the service unset.
        if (cardInfo !is ParkingWidgetDynamicGuideInfo) return
        mParkingWidgetDynamicGuideInfo = cardInfo as ParkingWidgetDynamicGuideInfo
        mGUideCardAppearTime = System.currentTimeMillis()
        mWidgetCardService = ServiceManager2.getInstance()
            .findService("widgetService") as IWidgetCardModuleService
    }

    override fun onFinishInflate() {
        AppLog.debugLegacy(TAG, "onFinishInflate")
        super.onFinishInflate()
        mHeaderIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_parking_widget_guide_card_icon))
        mHeaderTitle.setText(resources.getString(com.vivo.mirafen.widgetcard.R.string.parking_assistant))
        mCardContainer = findViewById(R.id.parking_widget_dynamic_guide_card_container)
        mGuideTitle = findViewById(R.id.parking_widget_dynamic_guide_card_title)
        mAddWidget = findViewById(R.id.parking_widget_dynamic_guide_card_open)
        val addwidget = SpannableString(resources.getString(R.string.add_now))
        // The background span covers the whole "add now" text, from 0 to its length.
        addwidget.setSpan(LineColorBackgroundSpan(resources.getColor(R.color.jovi_parking_widget_guide_card_to_open, null),
            0, 0),
            0, addwidget.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mAddWidget.setText(addwidget)
        mGuideTitle.setTypeface(FontUtils.getDefaultTypefaceWithWdth(80))
        mAddWidget.setTypeface(FontUtils.getDefaultTypefaceWithWdth(65))
        mAddWidget.setOnClickListener(mClickListener)
        mCardContainer.setOnClickListener(mClickListener)
        // Night mode is then set by hand: the text colour is chosen now from the current mode and
        // updated again in onNightModeChanged.
        ReflectUtils2.setNightMode(mAddWidget, 0)
        updateColorByNightMode(NightModeManager.getInstance().isNightMode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingInToMiraFen(event: AppletSelectState?) {
        // Reads the persisted count rather than trusting the field, so exposures add up across
        // card instances and sessions.
        mGuideCardAppearCount = PrefsUtils.getIntPreference(mContext, "mirafen_setting_prefs",
            "parking_widget_dynamic_guide_card_expose_count")
        AppLog.debugLegacy(TAG, "onMovingInToMiraFen : mGuideCardAppearCount ： $mGuideCardAppearCount")
        // Only a move-in while the card is on screen counts. For example, a stored 1 becomes 2 and
        // is saved right away.
        if (isViewExposed(this)) {
            mGuideCardAppearCount++
            PrefsUtils.putIntPreference(mContext, "mirafen_setting_prefs",
                "parking_widget_dynamic_guide_card_expose_count", mGuideCardAppearCount)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMiraFen(event: AppletValueState?) {
        AppLog.debugLegacy(TAG, "onMovingOutMiraFen : mGuideCardAppearCount $mGuideCardAppearCount")
        // When the card is off screen on move-out, nothing is saved and no dismissal is checked.
        if (isViewExposed(this)) {
            PrefsUtils.putIntPreference(mContext, "mirafen_setting_prefs",
                "parking_widget_dynamic_guide_card_expose_count",
                mGuideCardAppearCount)
            // Either limit is enough. With a count of 2, a card first shown 25 hours ago gives
            // 90,000,000 ms, which is more than 86,400,000 ms, so it is dismissed. abs keeps the
            // difference positive if the clock went backward.
            if (mGuideCardAppearCount >= 3 || abs(System.currentTimeMillis() - mGUideCardAppearTime) > PARKING_WIDGET_DYNAMIC_GUIDE_CARD_APPEAR_INTERVAL) {
                mIsCardRemoved = true
                val cardManager = RecommandCardDataManager.getInstance()
                cardManager.dismissCard(mParkingWidgetDynamicGuideInfo)
                // The count is reset both in memory and in prefs, so a card shown later starts
                // again from zero exposures.
                mGuideCardAppearCount = 0
                PrefsUtils.putIntPreference(mContext, "mirafen_setting_prefs",
                    "parking_widget_dynamic_guide_card_expose_count", 0)
                // Unregistering stops further exposure counting until refreshRecommendCard
                // registers again.
                unRegisterEventBus()
            }
        }
    }

    /**
     * Only the add button's text colour follows the mode: white at night and dark grey by day.
     */
    private fun updateColorByNightMode(isNight: Boolean) {
        if (isNight) {
            mAddWidget.setTextColor(resources.getColor(com.vivo.mirafen.widgetcard.R.color.color_FFFFFF, null))
        } else {
            mAddWidget.setTextColor(resources.getColor(com.vivo.mirafen.widgetcard.R.color.color_FF333333, null))
        }
    }

    override fun onNightModeChanged(isNight: Boolean) {
        super.onNightModeChanged(isNight)
        updateColorByNightMode(isNight)
    }

    override fun refreshRecommendCard(cardInfo: RecommandCardInfo?) {
        AppLog.debugLegacy(TAG, "refreshCard")
        if (cardInfo != null) {
            mListPos = cardInfo.listpos
        }
        // Only a card that was removed is reactivated. A plain refresh of a live card keeps its
        // exposure timer running.
        if (mIsCardRemoved) {
            AppLog.debugLegacy(TAG, "refreshCard mIsCardRemoved : $mIsCardRemoved")
            mIsCardRemoved = false
            registerEventBus()
            mGUideCardAppearTime = System.currentTimeMillis()
        }
    }

    override fun isNewCardBg(): Boolean {
        return false
    }

    override fun resetCard() {}
    override fun getSchema(): String {
        return "PARKING_WIDGET_DYNAMIC_GUIDE"
    }

    companion object {
        const val TAG = "jovicard_ParkingWidgetDynamicGuideCard"
        /**
         * 1000 * 60 * 60 * 24 = 86,400,000 ms, which is 24 hours, compared against the elapsed
         * time since the card appeared.
         */
        const val PARKING_WIDGET_DYNAMIC_GUIDE_CARD_APPEAR_INTERVAL = 1000 * 60 * 60 * 24
        const val ADD_WIDGET_SCENE_ONE_CLICK = 3
        const val PARKING_WIDGET_PACKAGE_NAME = "com.vivo.assistant"
        const val PARKING_WIDGET_CLASS_NAME = "com.vivo.assistant.park.widget.ParkingWidget"
    }
}
