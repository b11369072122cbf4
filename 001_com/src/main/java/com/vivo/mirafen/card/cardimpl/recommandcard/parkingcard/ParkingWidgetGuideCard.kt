/*
 * Shows a recommendation card that invites the user to add a parking widget, and removes itself
 * after enough exposures or after a single interaction. init and onMovingInToMiraFen reload a
 * persisted appear count and raise it by one when the card is on screen. onMovingOutMiraFen
 * dismisses the card once that count reaches 7. Tapping the card, or choosing ignore in its op
 * window, dismisses it at once and writes 7 to the same preference. Text and button colors follow
 * night mode, first at inflate and then on every change.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard

import android.content.Context
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torviria.widget.button.VButton
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.basemodules.publicwidgets.LineColorBackgroundSpan
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingWidgetGuideInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService
import com.vivo.mirafen.widgetcard.R
import app.card.exposure.CardReporter
import app.log.AppLog
import app.event.AppletSelectState
import app.event.AppletValueState
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ParkingWidgetGuideCard : BaseRecommandCard {
    private lateinit var mAddWidget: TextView
    private lateinit var mAddWidgetVButton: VButton
    private lateinit var mCardContainer: LinearLayout
    private lateinit var mGuideTitle: TextView
    private lateinit var mRequestOptions: RequestOptions
    private lateinit var mParkingWidgetGuideInfo: ParkingWidgetGuideInfo
    private lateinit var mWidgetCardService: IWidgetCardModuleService
    /**
     * List position taken from the card info; it is refreshed by refreshRecommendCard and sent
     * with the click report.
     */
    private lateinit var mListPos: String
    /**
     * In-memory copy of the persisted exposure count; a value of 7 or more is the retirement
     * threshold used by onMovingOutMiraFen.
     */
    private var mGuideCardAppearCount = 0

    constructor(ctx: Context) : super(ctx) {}
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {}
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr) {}
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(ctx, attrs, defStyleAttr, defStyleRes) {}

    override fun init(info: RecommandCardInfo?) {
        AppLog.d(TAG, "init ： ")
        if (info == null) {
            return
        }
        mListPos = info.listpos
        // Only a ParkingWidgetGuideInfo gets past this check, and the lateinit fields assigned
        // below are set only on this path.
        if (info is ParkingWidgetGuideInfo) {
            mParkingWidgetGuideInfo = info
        } else {
            return
        }
        mWidgetCardService = ServiceManager2.getInstance().findService("widgetService") as IWidgetCardModuleService
        // The count is reloaded from preferences instead of kept per instance, so exposures add up
        // across card instances.
        mGuideCardAppearCount = SharedPreferenceUtils.getIntPreference(mContext, "mirafen_setting_prefs", "parking_widget_guide_card_appear_count")
        AppLog.d(TAG, "mGuideCardAppearCount ： $mGuideCardAppearCount")
        // A stored 3 becomes 4 and is written back, but only if the card is on screen right now.
        if (isViewExposed(this)) {
            SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs", "parking_widget_guide_card_appear_count", ++mGuideCardAppearCount)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeaderIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_parking_widget_guide_card_icon))
        mHeaderTitle.text = resources.getString(R.string.new_feature)
        mCardContainer = findViewById(R.id.parking_widget_guide_card_container)
        mGuideTitle = findViewById(R.id.parking_weidget_guide_card_title)
        mAddWidget = findViewById(R.id.parking_weidget_guide_card_open)
        mAddWidgetVButton = findViewById(R.id.parking_widget_guide_card_open_vbtn)
        // The qualified-widget layout hides the header title, its split and the separator, and
        // swaps the underlined text link for a VButton.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            headerTitleSplit.visibility = View.GONE
            mHeaderTitle.visibility = View.GONE
            mAddWidget.visibility = View.GONE
            mAddWidgetVButton.visibility = View.VISIBLE
            mSeparateLine.visibility = View.GONE
        }
        val textOpen = resources.getString(R.string.quick_services_card_empty_to_add)
        val style = SpannableString(textOpen)
        val color = resources.getColor(R.color.jovi_parking_widget_guide_card_to_open, null)
        val span = LineColorBackgroundSpan(color, 0,
                0)
        // The background span covers the whole string, from 0 to its length.
        style.setSpan(span, 0, style.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mAddWidget.text = style
        mAddWidgetVButton.text = textOpen
        mAddWidgetVButton.getButtonTextView().setTypeface(FontUtils.getDefaultTypefaceWithWdth(50))
        mGuideTitle.typeface = FontUtils.getDefaultTypefaceWithWdth(80)
        mAddWidget.typeface = FontUtils.getDefaultTypefaceWithWdth(65)
        FontSizeUtils.limitFontSize(mContext, mGuideTitle, 5)
        FontSizeUtils.limitFontSize(mContext, mAddWidget, 5)

        // The link, the button and the whole container share one listener, so a tap anywhere on
        // the card takes the same add-widget path.
        mAddWidget.setOnClickListener(mClickListener)
        mAddWidgetVButton.setOnClickListener(mClickListener)
        mCardContainer.setOnClickListener(mClickListener)
        mRequestOptions = RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565).transform(CenterCrop(),
                RoundedCorners(
                        LauncherRadiusManager.getWidgetRadius().toInt())
        )
        ReflectUtils2.setNightMode(mAddWidget, 0)
        // Applies the current mode once at inflate; later switches arrive through
        // onNightModeChanged.
        updateColorByNightMode(NightModeManager.getInstance().getNightMode())
        // tallBack
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            val adviceNew = mContext.getString(R.string.jovi_advice_new)
            val advicePeek = mContext.getString(R.string.new_feature)
            val advicePeekInfo = mContext.getString(R.string.parking_widget_guide_title)
            val click2Open = mContext.getString(R.string.jovi_card_talkback_hotel_card)
            // The four strings are joined with commas into one spoken description; this is set
            // only for the qualified-widget layout.
            mCardContainer.contentDescription = "$adviceNew,$advicePeek,$advicePeekInfo,$click2Open"
        }
    }

    private fun hideTopSearchLayout() {
        // When the service lookup gives null, the nullable cast yields null and the hide call is
        // skipped.
        val iMainAppModuleService = ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService?
        iMainAppModuleService?.hideTopSearchLayout()
    }

    override fun getCardType(): String {
        return "20"
    }

    override fun getCardStatus(): String {
        return ""
    }

    override fun getCardPrivateData(): String {
        return ""
    }

    override fun isNewCardBg(): Boolean {
        return false
    }

    /**
     * Only the list position is refreshed; a null info leaves it unchanged.
     */
    override fun refreshRecommendCard(info: RecommandCardInfo?) {
        if (info != null) {
            mListPos = info.listpos
        }
    }

    override fun getSchema(): String {
        return "PARKING_WIDGET_GUIDE"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingInToMiraFen(state: AppletSelectState?) {
        mGuideCardAppearCount = SharedPreferenceUtils.getIntPreference(mContext, "mirafen_setting_prefs", "parking_widget_guide_card_appear_count")
        AppLog.d(TAG, "mGuideCardAppearCount ： $mGuideCardAppearCount")
        if (isViewExposed(this)) {
            SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs", "parking_widget_guide_card_appear_count", ++mGuideCardAppearCount)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMiraFen(valueState: AppletValueState?) {
        AppLog.d(TAG, "onMovingOutMiraFen : ")
        if (isViewExposed(this)) {
            if (mGuideCardAppearCount >= 7) {
                RecommandCardDataManager.getInstance().dismissCard(mParkingWidgetGuideInfo)
                unRegisterEventBus()
                SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs", "parking_widget_guide_card_appear_count", mGuideCardAppearCount)
            }
        }
    }

    override fun showOpAbilityWindow(isShowAdvice: Boolean, offsetY: Int, isAnchorCard: Boolean, onStateChangedListener: BaseCardOpWindow.OnStateChangeListener?) {
        // Passes false for isShowAdvice whatever the caller asked. The card then builds its own
        // window with a single ignore item wired to mGuideIgnoreCallback.
        super.showOpAbilityWindow(false, offsetY, isAnchorCard, onStateChangedListener)
        val titleList = ArrayList<String>()
        titleList.add(resources.getString(R.string.ignore_card_new))
        val itemListeners = ArrayList<BaseCardOpWindow.OnItemClickListener>()
        itemListeners.add(mGuideIgnoreCallback)
        // The window anchors to the card itself when it is the anchor card, otherwise to the more
        // button.
        val anchor = if (isAnchorCard) this else mCardMoreView
        CardOpWindowManager.getInstance().showCardOpWindow(mContext, anchor, mParkingWidgetGuideInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, titleList, itemListeners, commonReportData, offsetY, onStateChangedListener)
    }

    override fun resetCard() {
        //不支持重置卡片
    }

    /**
     * 日夜间模式更新样式
     *
     * @param isNightMode
     */
    private fun updateColorByNightMode(isNightMode: Boolean) {
        if (isNightMode) {
            // 深色模式适配
            mGuideTitle.setTextColor(resources.getColor(R.color.first_level_color_night, null))
            mAddWidget.setTextColor(resources.getColor(R.color.first_level_color_night, null))
            mAddWidgetVButton.setFillColor(mContext.getColor(R.color.color_1AFFFFFF))
        } else {
            mGuideTitle.setTextColor(resources.getColor(R.color.first_level_color, null))
            mAddWidget.setTextColor(resources.getColor(R.color.color_FF333333, null))
            mAddWidgetVButton.setFillColor(mContext.getColor(R.color.color_FF1A1A1A))
        }
    }

    override fun onNightModeChanged(nightMode: Boolean) {
        // Calls super first, then reapplies this card's own text and fill colors.
        super.onNightModeChanged(nightMode)
        updateColorByNightMode(nightMode)
    }

    // 自定义忽略回调
    private var mGuideIgnoreCallback = BaseCardOpWindow.OnItemClickListener {
        RecommandCardDataManager.getInstance().dismissCard(mParkingWidgetGuideInfo)
        mGuideCardAppearCount = 7
        SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs", "parking_widget_guide_card_appear_count", mGuideCardAppearCount)
        // 上报忽略事件
        reportJoviCardAbility("2")
    }

    private var mClickListener = View.OnClickListener { v ->
        AppLog.d("TAG", "click card to add widget")
        // Both flags come from a scan of the widgets now present; entries with an empty component
        // name are skipped.
        var parkingWidgetAdded = false
        var appRecommendWidgetAdded = false
        val currentWidgetList = MirafenWidgetManager.getCurrentWidgetList()
        for (info in currentWidgetList) {
            if (!TextUtils.isEmpty(info.componentNameStr)) {
                if (TextUtils.equals(info.componentNameStr, "com.vivo.assistant/com.vivo.assistant.park.widget.ParkingWidget")) {
                    parkingWidgetAdded = true
                }
                if (TextUtils.equals(info.componentNameStr, "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")) {
                    appRecommendWidgetAdded = true
                }
            }
        }
        AppLog.d(TAG, "parkingWidgetAdded : $parkingWidgetAdded, appRecommendWidgetAdded : $appRecommendWidgetAdded")
        val start: Boolean
        // The condition reduces to "parking added or app-recommend not added". If only the
        // app-recommend widget is present, the else branch opens the store on the parking widget
        // class. In every other case the store opens on the package alone.
        if (!parkingWidgetAdded && !appRecommendWidgetAdded || parkingWidgetAdded) {
            start = mWidgetCardService.startWidgetStore(v.context, CLICK_LAUNCH_WIDGET_STORE_FROM_WIDGET_AREA, PARKING_WIDGET_PACKAGE_NAME, "", 0)
            // The top search layout is hidden only when the store actually started.
            if (start) {
                hideTopSearchLayout()
            }
        } else {
            AppLog.d("TAG", "parkingWidget not Added, jump to parkingWidget")
            start = mWidgetCardService.startWidgetStore(v.context, CLICK_LAUNCH_WIDGET_STORE_FROM_WIDGET_AREA, PARKING_WIDGET_PACKAGE_NAME, PARKING_WIDGET_CLASS_NAME, 0)
            if (start) {
                hideTopSearchLayout()
            }
        }
        // The card is dismissed and the count pinned at 7 whether or not the store started.
        RecommandCardDataManager.getInstance().dismissCard(mParkingWidgetGuideInfo)
        mGuideCardAppearCount = 7
        SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs", "parking_widget_guide_card_appear_count", mGuideCardAppearCount)
        // 上报点击事件
        CardReporter.getInstance().reportCardEvent(getCardType(),
                token,
                cardStatus,
                mListPos,
                cardPrivateData,
                "1",
                "4",
                "com.evmerel.launcher2",
                pageStatus)
    }

    private fun isViewExposed(view: View): Boolean {
        // Screen bounds are modeled as short side by long side from the origin, which treats the
        // display as portrait.
        val mScreenWindow = Rect(0, 0, SystemPropertyUtil2.getScreenShortSide(mContext), SystemPropertyUtil2.getScreenLongSide(mContext) //屏幕高度
        )
        val viewRect = Rect()
        // When the view has no visible part, it does not count as exposed.
        if (!view.getGlobalVisibleRect(viewRect)) { //将view区域坐标装入至viewRect
            return false
        }
        // Only the bottom edge is tested. A view whose bottom lies between 0 and the long side
        // counts as exposed even when its top is cut off, but a bottom of 2500 on a 2400 screen
        // does not.
        return viewRect.bottom >= mScreenWindow.top && viewRect.bottom <= mScreenWindow.bottom
    }

    companion object {
        const val TAG = "ParkingWidgetGuideCard"
        const val PARKING_WIDGET_CLASS_NAME = "com.vivo.assistant.park.widget.ParkingWidget"
        const val PARKING_WIDGET_PACKAGE_NAME = "com.vivo.assistant"
        /**
         * Source code passed to startWidgetStore on both click paths.
         */
        const val CLICK_LAUNCH_WIDGET_STORE_FROM_WIDGET_AREA = 4
    }
}
