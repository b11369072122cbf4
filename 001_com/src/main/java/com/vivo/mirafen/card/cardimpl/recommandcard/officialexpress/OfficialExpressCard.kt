/*
 * A recommendation card that hosts one swappable official banner view, picked by the bean's
 * cardStyle, under a header with an icon, a title and a "more" menu. init and refreshRecommendCard
 * store the bean and hand it to refreshView. refreshView reuses the current banner when the style
 * is unchanged, inflates a new one when it differs, and removes the card when no layout matches.
 * Event-bus events and activity lifecycle callbacks are forwarded to the banner view. Removal,
 * either through the menu's ignore/block items or a matching CardTypeRelease event, sets
 * mIsCardRemoved and unregisters from the bus, and a later refreshView registers again.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.officialexpress

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.card.exposure.CardExposureHelper
import app.card.exposure.CardReporter
import event.ScrollStartEvent
import event.ScrollStopEvent
import app.event.AppletValueState
import app.event.CardTypeRelease
import event.ScreenOffEvent
import event.CardUpdateTimeEvent
import app.event.VisibleState
import app.imageloader.ImageLoaderFactory
import log.Logger
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OfficialExpressBean
import com.vivo.mirafen.card.cardimpl.recommandcard.officialexpress.baseview.BaseOfficialView
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.widgetcard.R
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.viewclick.OpViewCallback

/**
 * The card keeps one banner view at a time inside mOfficialArea and forwards scroll, visibility,
 * lifecycle, fold, radius and night-mode changes to it.
 */
class OfficialExpressCard(context: Context, attrs: AttributeSet?) : BaseRecommandCard(context, attrs) {
    private var mOfficialArea // 官方的banner区域
            : FrameLayout? = null
    private var mIgnoreAlertDialog: Dialog? = null
    private var mOfficialBean: OfficialExpressBean? = null
    private var mBaseOfficialView // 官方Banner的view
            : BaseOfficialView? = null
    private var mOpStrIgnore // 更多某个选项的内容
            : String? = null
    private var mOpStrBlock // 更多某个选项的内容
            : String? = null
    /**
     * Set by removeCard and onCardRemoved; while it is true, refreshView calls registerEventBus
     * before it hands new data to the banner.
     */
    private var mIsCardRemoved //卡片模块是否已经移除
            = false
    /**
     * Compared with each incoming cardStyle to choose between reuse and rebuild. It starts null,
     * so the first refresh with a non-empty style always inflates a view; if both values are null,
     * TextUtils.equals treats them as equal and the reuse path runs.
     */
    private var mLastOfficialStyle // 记录上次刷新的数据type
            : String? = null
    /**
     * Built in onFinishInflate; setIconAndTitle reads it, so init before inflation finishes would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var requestOptions: RequestOptions
    /**
     * These three labels are loaded lazily the first time the block dialog needs them and are
     * passed to CardReporter as the popup text and the chosen button text.
     */
    private var mBlockGamePopupStr: String? = null
    private var mBlockGameConfirmStr: String? = null
    private var mBlockGameCancelStr: String? = null

    // 官方区域的顶部边距
    private var mOfficialAreaTopMargin = 0
    /**
     * Inflates with this card as parent so the root gets matching layout params, but does not
     * attach it; a layout whose root is not a BaseOfficialView makes the cast throw
     * ClassCastException.
     */
    private fun createOpView(layoutId: Int): BaseOfficialView {
        val view = LayoutInflater.from(mContext).inflate(layoutId, this, false)
        return view as BaseOfficialView
    }

    /**
     * @description 获取到官方卡模块的view
     */
    private fun getOfficialView(): BaseOfficialView? {
        val layoutId = getOpViewLayoutId()
        Logger.d(
            TAG,
            "OfficialType is " + mOfficialBean?.cardStyle + " layoutId is " + layoutId
        )
        // A -1 layout id means no view can be built, and refreshView then removes the card.
        return if (layoutId != -1) {
            createOpView(layoutId)
        } else null
    }

    /**
     * @description 获取到官方卡模块对应样式的layout id
     */
    private fun getOpViewLayoutId(): Int {
        // -1 is the "no layout" sentinel that every early return hands back.
        var layoutId = -1
        if (TextUtils.isEmpty(mOfficialBean?.cardStyle)) return layoutId
        val type = mOfficialBean?.cardStyle ?: return layoutId
        // Styles other than the two constants leave -1. Each known style also needs its own
        // payload: for example, "OFFICIAL_TEST" with a null testObject returns -1 and the card is
        // removed.
        when (type) {
            OFFICIAL_CARD_TYPE_WORLD_CUP -> {
                if (mOfficialBean?.cardContent == null) {
                    return layoutId
                }
                layoutId = R.layout.jovicard_world_cup_card_view
            }
            OFFICIAL_CARD_TYPE_TEST -> {
                if (mOfficialBean?.testObject == null) {
                    return layoutId
                }
                layoutId = R.layout.jovicard_official_test_view
            }
        }
        return layoutId
    }

    /**
     * @description 核心刷新逻辑
     */
    private fun refreshView(officialBean: OfficialExpressBean?) {
        // Same style as last time: the existing banner only gets new data, which keeps its view
        // state.
        if (TextUtils.equals(mLastOfficialStyle, officialBean?.cardStyle)) {
            Logger.d(
                TAG,
                "refreshView: style equals laststyle: " + officialBean?.cardStyle + ", mIsCardRemoved = " + mIsCardRemoved
            )
            if (mIsCardRemoved) {
                registerEventBus()
            }
            mBaseOfficialView?.refreshData(officialBean, mOnOpViewCallback)
        } else {
            Logger.d(TAG, "refreshView: style not equals lastStyle: " + officialBean?.cardStyle)
            // The old banner is detached before a view for the new style is inflated, so the area
            // never holds two banners.
            mOfficialArea?.removeAllViews()
            setIconAndTitle(officialBean)
            mBaseOfficialView = getOfficialView()
            // Fold state is set before refreshData so the first bind already uses the right layout
            // mode.
            mBaseOfficialView?.setFoldState(isFoldState)
            if (mBaseOfficialView != null) {
                if (mIsCardRemoved) {
                    registerEventBus()
                }
                mBaseOfficialView?.refreshData(officialBean, mOnOpViewCallback)
                mOfficialArea?.addView(mBaseOfficialView)
            } else {
                // isWriteGone is false here, so the card is only dismissed and is not written back
                // as removed.
                removeCard("baseOfficialView null", false)
            }
        }
        // Token, page status and the back-reference are applied on both paths, so a reused view
        // also sees current values.
        mBaseOfficialView?.setToken(token)
        mBaseOfficialView?.setPageStatus(pageStatus)
        mBaseOfficialView?.setOfficialExpressCard(this)
        mLastOfficialStyle = officialBean?.cardStyle
        setIconAndTitle(officialBean)
    }

    private fun removeCard(from: String, isWriteGone: Boolean) {
        Logger.d(TAG, "removeCard from: " + from + "  isWrite:" + isWriteGone)
        // With no bean there is nothing to dismiss, and mIsCardRemoved stays unchanged.
        if (mOfficialBean == null) {
            Logger.d(TAG, "info is null, return!")
            return
        }
        Logger.d(TAG, "removeCard, OfficialId " + mOfficialBean?.cardStyle)
        RecommandCardDataManager.getInstance().dismissCard(mOfficialBean)
        if (isWriteGone) {
            // Only the block-confirm path passes true, which also removes the card from the data
            // manager instead of just dismissing it.
            RecommandCardDataManager.getInstance().removeCard(mOfficialBean)
        }
        // Marking removal and unregistering lets a later refreshView detect the state and register
        // again.
        mIsCardRemoved = true
        mBaseOfficialView?.onRemoved(true)
        unRegisterEventBus()
    }

    /**
     * A null bean leaves the header untouched.
     */
    private fun setIconAndTitle(officialBean: OfficialExpressBean?) {
        if (officialBean != null) {
            // 设置标题和icon
            mHeaderTitle.text = if (TextUtils.isEmpty(officialBean.cardTitle)) mContext.getString(
                R.string.jovicard_world_cup_title
            ) else officialBean.cardTitle
            // The banner header style is used only when cardContent has a non-null, non-empty
            // highlights list.
            var isShowBannerModules = false
            officialBean.cardContent?.let { worldCupInfo ->
                if (worldCupInfo.highlights != null && worldCupInfo.highlights.isNotEmpty()) {
                    isShowBannerModules = true
                }
            }
            updateModules(isShowBannerModules)
            // The icon loads through requestOptions, so the default icon shows while loading and
            // is used again through the option set by m.
            val loader = ImageLoaderFactory.createImageLoader(BaseModuleApplication.getApplication())
            loader.load(officialBean.cardIconUrl)
                .apply(requestOptions)
                .intoImageView(mHeaderIcon)
        }
    }

    override fun getCardType(): String {
        return "19"
    }

    override fun getCardStatus(): String {
        return mBaseOfficialView?.cardStatus ?: ""
    }

    override fun getExposureNum(): Int {
        // With no bean yet, the exposure count is 0.
        return if (mOfficialBean != null) mOfficialBean!!.exposureNum else 0
    }

    override fun init(cardInfo: RecommandCardInfo) {
        Logger.d(TAG, "init card")
        // Any other RecommandCardInfo subtype is logged and ignored, so the card keeps its
        // previous state.
        if (cardInfo !is OfficialExpressBean) {
            Logger.e(TAG, "invalid card info: $cardInfo")
            return
        }
        // Night mode is read from the current configuration's uiMode night bits instead of
        // NightModeManager.
        val isNightMode = mContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        updateCardBg(isNightMode, LauncherRadiusManager.getWidgetRadius())
        mOfficialBean = cardInfo

        // 设置标题和icon
        setIconAndTitle(mOfficialBean)

        // 设置更多的选项对应的字符串
        mOpStrIgnore = mContext.getString(R.string.jovicard_world_cup_ignore_today_push)
        // Both strings are labels for the two menu items that showOpAbilityWindow builds, in the
        // order ignore, then block.
        mOpStrBlock = mContext.getString(R.string.jovicard_world_cup_block_the_game)
        refreshView(mOfficialBean)

        setOnClickListener {
            //默认是一个空白的点击区域，不执行任何跳转
            Logger.d(TAG, "oe card setOnClickListener")
        }
    }

    /**
     * Unlike init, this skips the background and menu strings and assumes init already set them.
     */
    override fun refreshRecommendCard(cardInfo: RecommandCardInfo) {
        Logger.d(TAG, "refresh card")
        if (cardInfo !is OfficialExpressBean) {
            Logger.e(TAG, "invalid card info: $cardInfo")
            return
        }
        mOfficialBean = cardInfo
        refreshView(mOfficialBean)
    }

    override fun getSchema(): String {
        return "OFFICIAL_EXPRESS"
    }

    protected override fun onFinishInflate() {
        super.onFinishInflate()
        mOfficialArea = findViewById(R.id.top_official_area)
        // Memory caching stays on and RGB_565 decoding uses two bytes per pixel instead of four
        // for ARGB_8888; CenterCrop fills the icon view.
        requestOptions =
            RequestOptions().skipMemoryCache(false).i(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.jovicard_world_cup_icon)
                .m(R.drawable.jovicard_world_cup_icon)
                .transform(CenterCrop())
    }

    private fun updateModules(isShowBannerModules: Boolean) {
        var layoutParams: ViewGroup.MarginLayoutParams? = null
        // Only MarginLayoutParams are adjusted; with any other params type the top margin stays as
        // it is.
        if (mOfficialArea?.layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams = mOfficialArea?.layoutParams as ViewGroup.MarginLayoutParams?
        }
        // Banner style uses a white shadowed title, no separator and a white more icon, and a zero
        // top margin so the official area starts at the card top instead of below the header.
        if (isShowBannerModules) {
            mHeaderTitle.setTextColor(Color.WHITE)
            mHeaderTitle.setShadowLayer(1f, 0f, 1f, ContextCompat.getColor(AppContextProvider.getAppContext(), R.color.icon_title_shadow_color))
            mSeparateLine.visibility = View.GONE
            mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white)
            layoutParams?.topMargin = 0
        } else {
            mHeaderTitle.setTextColor(Color.BLACK)
            mHeaderTitle.setShadowLayer(0f, 0f, 0f, 0)
            mSeparateLine.visibility = View.VISIBLE
            // In plain style the more icon follows night mode: white at night, the default icon
            // otherwise.
            val iconRes =
                if (NightModeManager.getInstance().isNightMode) R.drawable.card_title_more_icon_white else R.drawable.card_title_more_icon
            mCardMoreView.setImageResource(iconRes)
            // Zero means the header height has not been read yet; it is cached after the first
            // read.
            if (mOfficialAreaTopMargin == 0) {
                mOfficialAreaTopMargin = mContext.resources.getDimensionPixelOffset(R.dimen.card_header_height)
            }
            layoutParams?.topMargin = mOfficialAreaTopMargin
        }
    }

    override fun getCardPrivateData(): String {
        return mBaseOfficialView?.cardPrivateData ?: ""
    }

    override fun cardExpose() {
        mBaseOfficialView?.cardExpose()
    }

    override fun resetCard() {
        // 官方卡片不需要重置
    }

    /*****************************lifecycle  */
    public override fun onMovingInMiraFen(inMode: Int) {
        super.onMovingInMiraFen(inMode)
        Logger.d(TAG, "onMovingInMiraFen enterMode: $inMode")
        // Moving-in is forwarded only when pageStatus is "0"; onMovingOutMiraFen and the
        // screen-off handler use the same check.
        if (TextUtils.equals(pageStatus, "0")) {
            mBaseOfficialView?.onMovingIn(inMode)
        }
    }

    /**
     * 卡片移出蓝区
     *
     * @param message 移出蓝区的方式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMovingOutMiraFen(message: AppletValueState) {
        Logger.d(TAG, "onMovingOutMiraFen outMode: " + message.value)
        if (TextUtils.equals(pageStatus, "0")) {
            mBaseOfficialView?.onMovingOut(message.value)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onScreenOffClearListMessage(message: ScreenOffEvent) {
        Logger.d(TAG, "onMovingOutMiraFen outMode: screen off")
        if (TextUtils.equals(pageStatus, "0")) {
            // Screen off is passed to the banner as moving-out code 4.
            mBaseOfficialView?.onMovingOut(4)
        }
    }

    override fun onActivityResume() {
        super.onActivityResume()
        // Resume, pause and destroy pass lifecycle codes 2, 3 and 4, each after the base class
        // handles the callback.
        mBaseOfficialView?.onActivityLifecycleChange(2)
    }

    override fun onActivityPause() {
        super.onActivityPause()
        mBaseOfficialView?.onActivityLifecycleChange(3)
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        mBaseOfficialView?.onActivityLifecycleChange(4)
    }

    /**
     * 卡片开始滚动.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onScrollStart(message: ScrollStartEvent) {
        Logger.d(TAG, "onScrollStart")
        mBaseOfficialView?.onScrollStart()
    }

    /**
     * 卡片停止滚动.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onScrollStop(message: ScrollStopEvent) {
        Logger.d(TAG, "onScrollStop")
        mBaseOfficialView?.onScrollStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onCardUpdateTime(message: CardUpdateTimeEvent) {
        mBaseOfficialView?.onScheduleCardUpdateTime()
    }

    /**
     * 蓝区本身的可见状态发生改变
     *
     * @param message 当前的可见状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onCardVisibleChanged(message: VisibleState) {
        Logger.d(TAG, "onCardVisibleChanged message: " + message.isVisible)
        // Visibility changes are passed on whatever the page status is, unlike onMovingOutMiraFen.
        if (message.isVisible) {
            // Visible passes moving-in code 1, hidden passes moving-out code 3.
            mBaseOfficialView?.onMovingIn(1)
        } else {
            mBaseOfficialView?.onMovingOut(3)
        }
    }

    /**
     * 移除卡片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onCardRemoved(message: CardTypeRelease) {
        // Release events for other card types are ignored; only a match with getCardType() runs
        // the removal below.
        if (!TextUtils.equals(message.cardType, getCardType())) {
            // 不是本卡片类型（官方卡）
            return
        }
        Logger.d(TAG, "onCardRemoved")
        // Unlike removeCard, this does not touch RecommandCardDataManager and passes the event's
        // isRelease flag to the banner.
        mIsCardRemoved = true
        mBaseOfficialView?.onRemoved(message.isRelease)
        unRegisterEventBus()
    }

    /**
     * Handles the block menu item: it reports ability "6", then shows a confirmation dialog that
     * is built once and cached in mIgnoreAlertDialog.
     */
    private val mOpBlockCallback = BaseCardOpWindow.OnItemClickListener {
        Logger.d(TAG, "worldCupBlockClicked: block!!!")
        reportJoviCardAbility("6")
        if (TextUtils.isEmpty(mBlockGamePopupStr)) {
            mBlockGamePopupStr = mContext.resources.getString(R.string.jovicard_world_cup_block_the_game_popup)
        }
        if (mIgnoreAlertDialog == null) {
            val builder = VAlertDialogBuilder(mContext, -3)
            builder.D(R.string.jovicard_world_cup_confirm_ignore_push)
                .r(R.string.cancel) { dialog, which ->
                    dialog.dismiss()
                    if (TextUtils.isEmpty(mBlockGameCancelStr)) {
                        mBlockGameCancelStr = mContext.resources.getString(R.string.cancel)
                    }
                    CardReporter.getInstance().reportEvent(mBlockGamePopupStr, mBlockGameCancelStr)
                }
                .z(R.string.timer_confirm) { dialog, which ->
                    dialog.dismiss()
                    // Confirming removes the card with isWriteGone true before the confirm choice
                    // is reported.
                    removeCard("block_card", true)
                    if (TextUtils.isEmpty(mBlockGameConfirmStr)) {
                        mBlockGameConfirmStr = mContext.resources.getString(R.string.timer_confirm)
                    }
                    CardReporter.getInstance().reportEvent(mBlockGamePopupStr, mBlockGameConfirmStr)
                }
            mIgnoreAlertDialog = builder.a()
            if (mIgnoreAlertDialog != null && mIgnoreAlertDialog!!.window != null) {
                // TYPE_APPLICATION_OVERLAY puts the dialog window above other apps, which Android
                // allows only with the draw-over-other-apps permission.
                mIgnoreAlertDialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }
        }
        // The dialog is shown only when it is not already visible, so repeated taps do not try to
        // show it twice.
        if (mIgnoreAlertDialog != null && !mIgnoreAlertDialog!!.isShowing) {
            if (mIgnoreAlertDialog != null) {
                mIgnoreAlertDialog!!.setCanceledOnTouchOutside(true)
            }
            if (mIgnoreAlertDialog != null) {
                mIgnoreAlertDialog!!.show()
            }
        }
    }

    /**
     * 忽略按钮的回调
     */
    private val mOpIgnoreCallback = BaseCardOpWindow.OnItemClickListener {
        Logger.d(TAG, "worldCupIgnoreClicked: ignore!!!")
        // Ignore only dismisses the card (isWriteGone false), reports ability "5" and stores the
        // current time on CardExposureHelper.
        removeCard("ignore_card", false)
        reportJoviCardAbility("5")
        CardExposureHelper.getInstance().worldCupIgnoreTime = System.currentTimeMillis()
    }

    /**
     * 实现OpViewCallback接口，用于官方卡部件进行上报操作
     */
    private val mOnOpViewCallback: OpViewCallback = object : OpViewCallback {
        // Adds card-level context (type, token, status, list position, private data, page status)
        // to each banner report; list position falls back to an empty string when there is no
        // bean.
        override fun onReport(type: String, buttonType: String?, packageName: String?) {
            CardReporter.getInstance().reportCardEvent(
                getCardType(),
                token,
                getCardStatus(),
                mOfficialBean?.listpos ?: "",
                getCardPrivateData(),
                buttonType,
                type,
                packageName,
                pageStatus
            )
        }
    }

    override fun onNexFoldStateChanged(isFoldState: Boolean) {
        mBaseOfficialView?.onNexFoldStateChanged(isFoldState)
    }

    override fun onRadiusChange(updateRadius: Float) {
        // The radius is truncated to Int, so 12.7f is passed as 12.
        mBaseOfficialView?.onRadiusChange(updateRadius.toInt())
        Logger.d(TAG, "receive onSystemCardRadiusChange msg")
    }

    override fun isNewCardBg(): Boolean {
        return true
    }

    override fun updateCardMoreView(isNightModeOn: Boolean) {
        // Runs only when the highlights list exists and is empty; a null cardContent or null
        // highlights gives null, which is not true, so the base update is skipped.
        if (mOfficialBean?.cardContent?.highlights?.isEmpty() == true) {
            super.updateCardMoreView(isNightModeOn)
            mBaseOfficialView?.onNightModeChange(isNightModeOn)
        }
        // Dropping the cached dialog makes the next block tap build a new one.
        mIgnoreAlertDialog = null
    }

    override fun showOpAbilityWindow(defaultOpAbility: Boolean, offsetY: Int, isCardAnchor: Boolean, dismissCallback: BaseCardOpWindow.OnStateChangeListener) {
        // The base window always gets false for defaultOpAbility, whatever the caller passed.
        super.showOpAbilityWindow(false, offsetY, isCardAnchor, dismissCallback)
        val opTexts: ArrayList<String?> = ArrayList()
        // Texts and listeners are paired by index, so the order must match: ignore at 0, block at
        // 1.
        opTexts.add(mOpStrIgnore)
        opTexts.add(mOpStrBlock)
        val itemClickListeners: ArrayList<BaseCardOpWindow.OnItemClickListener> = ArrayList()
        itemClickListeners.add(mOpIgnoreCallback)
        itemClickListeners.add(mOpBlockCallback)
        // The menu anchors to the whole card when isCardAnchor is true, otherwise to the more
        // icon.
        CardOpWindowManager.getInstance().showCardOpWindowWithSwitch(mContext, if (isCardAnchor) this else mCardMoreView, mOfficialBean, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE, opTexts, itemClickListeners, commonReportData, offsetY, isCardAnchor, dismissCallback)
        mBaseOfficialView?.moreClick()
    }

    /**
     * The two style constants are the only cardStyle values getOpViewLayoutId maps to a layout.
     */
    companion object {
        const val TAG = "OfficialExpressCard"
        const val OFFICIAL_CARD_TYPE_WORLD_CUP = "OFFICIAL_WORLD_CUP"
        const val OFFICIAL_CARD_TYPE_TEST = "OFFICIAL_TEST"
    }
}
