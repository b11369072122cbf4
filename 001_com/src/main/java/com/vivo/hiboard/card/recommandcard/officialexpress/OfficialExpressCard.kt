/*
 * Shows a recommendation card whose body is a child view picked by the bean's cardStyle: a
 * world-cup layout when cardContent is present, or a test layout when testObject is present. The
 * child is inflated into the top_official_area frame. init and refreshCard accept only an
 * OfficialExpressBean, store it and call refreshView, which reuses the current child when the
 * style is unchanged and otherwise rebuilds it, removing the card if no layout fits. EventBus
 * events, activity lifecycle calls and fold changes are forwarded to that child. The more button's
 * ignore and block items remove the card, and mIsCardRemoved makes the next refresh register the
 * bus again.
 */
package com.vivo.hiboard.card.recommandcard.officialexpress

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.BaseApplication
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.message.CardRemovedEvent
import com.vivo.hiboard.basemodules.message.CardListScrollStartMessage
import com.vivo.hiboard.basemodules.message.CardListScrollStopMessage
import com.vivo.hiboard.basemodules.message.CardVisibleChangedEvent
import com.vivo.hiboard.basemodules.message.MovingInMessage
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage
import com.vivo.hiboard.basemodules.message.ScreenOffClearEvent
import com.vivo.hiboard.basemodules.message.SystemCardRadiusEvent
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.hiboard.card.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo
import app.card.CardDataManager
import com.vivo.mirafen.card.recommandcard.model.bean.OfficialExpressBean
import com.vivo.hiboard.card.recommandcard.officialexpress.baseview.BaseOfficialView
import app.viewclick.OpViewCallback
import app.card.exposure.CardReporter
import com.vivo.hiboard.card.recommandcard.report.IgnoreTimeRecorder
import com.vivo.hiboard.log.Logger
import com.vivo.hiboard.imageloader.ImageLoader
import com.vivo.hiboard.typography.DialogHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * init must run after onFinishInflate, because setIconAndTitle reads the lateinit requestOptions
 * that onFinishInflate assigns.
 */
class OfficialExpressCard(context: Context, attrs: AttributeSet?)
    : BaseRecommandCard(context, attrs) {

    /**
     * Style of the last rendered bean, compared in refreshView. It starts null, so the first bean
     * with a non-null style takes the rebuild branch.
     */
    private var mLastOfficialStyle: String? = null
    private var mOfficialArea: FrameLayout? = null
    /**
     * Cached pixel value of card_header_height, filled lazily by updateModules; 0 means it has not
     * been read yet.
     */
    private var mOfficialAreaTopMargin = 0
    override fun getCardType(): String {
        return "19"
    }

    override fun getSchema(): String {
        return "OFFICIAL_EXPRESS"
    }


    private var mOfficialBean: OfficialExpressBean? = null
    private var mBaseOfficialView: BaseOfficialView? = null
    private lateinit var requestOptions: RequestOptions

    override fun onFinishInflate() {
        super.onFinishInflate()
        mOfficialArea = findViewById(R.id.top_official_area)
        // Header-icon Glide options cache all variants on disk, decode to RGB_565 (2 bytes per
        // pixel instead of 4 for ARGB_8888), show the world-cup icon as placeholder and
        // center-crop the result.
        requestOptions = RequestOptions()
            .skipMemoryCache(false)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.drawable.jovicard_world_cup_icon)
            .b(R.drawable.jovicard_world_cup_icon)
            .transform(CenterCrop()) as RequestOptions
        // The listener reads mOfficialBean when clicked, so it always acts on the bean from the
        // latest refresh.
        setMoreBtnClick()
    }

    /**
     * The child view calls this on clicks; it reports them with the card's current status, private
     * data and page status, and uses an empty list position when there is no bean yet.
     */
    private val mOnOpViewCallback = OpViewCallback { type, content, title ->
            CardReporter.getInstance().reportCardClick(
                cardType,
                token,
                cardStatus,
                mOfficialBean?.listpos ?: "",
                cardPrivateData,
                content,
                type,
                title,
                pageStatus
            )
        }

    override fun init(cardInfo: RecommandCardInfo) {
        Logger.d(TAG, "init card")
        // Any other RecommandCardInfo subtype is logged and dropped, leaving the card's state
        // untouched.
        if (cardInfo !is OfficialExpressBean) {
            Logger.e(TAG, "invalid card info: $cardInfo")
            return
        }
        updateCardBg(ThemeManager.getInstance().isNightMode())
        this.mOfficialBean = cardInfo
        setIconAndTitle(mOfficialBean)
        // The more-menu labels are loaded only here and not in refreshCard, so the menu items
        // depend on init having run.
        mOpStrIgnore = mContext.getString(R.string.jovicard_world_cup_ignore_today_push)
        mOpStrBlock = mContext.getString(R.string.jovicard_world_cup_block_the_game)
        refreshView(mOfficialBean)
        setOnClickListener { Logger.d(TAG,"oe card setOnClickListener") }
    }

    override fun onSystemCardRadiusChange(message: SystemCardRadiusEvent?) {
        super.onSystemCardRadiusChange(message)
        Logger.d(TAG, "receive onSystemCardRadiusChange msg")
    }

    override fun onNexFoldStateChanged(isFoldState: Boolean) {
        this.mBaseOfficialView?.onNexFoldStateChanged(isFoldState)
    }

    private fun setMoreBtnClick() {
        mCardMoreView?.setOnClickListener {
            // Labels and listeners are matched by index, so ignore must stay first and block
            // second in both lists.
            val names: ArrayList<String?> = ArrayList()
            names.add(mOpStrIgnore)
            names.add(mOpStrBlock)
            val listeners: ArrayList<BaseCardOpWindow.OpItemClickListener> = ArrayList()
            listeners.add(mOpIgnoreCallback)
            listeners.add(mOpBlockCallback)
            CardOpWindowManager.getInstance().showOpWindow(
                mContext,
                mCardMoreView,
                mOfficialBean,
                BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE,
                names,
                listeners,
                getCommonReportData()
            )
            // The child is told about the click after the op window has been requested.
            mBaseOfficialView?.moreClick()
        }
    }

    override fun refreshCard(cardInfo: RecommandCardInfo) {
        Logger.d(TAG, "refresh card")
        if (cardInfo !is OfficialExpressBean) {
            Logger.e(TAG, "invalid card info: $cardInfo")
            return
        }
        mOfficialBean = cardInfo
        refreshView(mOfficialBean)
    }

    override fun updateCardMoreView(isNightModeOn: Boolean) {
        // Base styling and night-mode forwarding run only when highlights is a non-null empty
        // list. A null or non-empty list skips both, which keeps the white banner header set by
        // updateModules.
        if (mOfficialBean?.cardContent?.highlights?.isEmpty() == true) {
            super.updateCardMoreView(isNightModeOn)
            mBaseOfficialView?.onNightModeChange(isNightModeOn)
        }
        // Clearing the cached dialog makes the next block click build a new one.
        mIgnoreAlertDialog = null
    }

    private fun refreshView(officialBean: OfficialExpressBean?) {
        // TextUtils.equals treats two nulls as equal. For example, two "OFFICIAL_WORLD_CUP" beans
        // in a row reuse the child, while a switch to "OFFICIAL_TEST" rebuilds it.
        if (TextUtils.equals(mLastOfficialStyle, officialBean?.cardStyle)) {
            Logger.d(TAG,
                "refreshView: style equals laststyle: ${officialBean?.cardStyle}, " +
                        "mIsCardRemoved = $mIsCardRemoved")
            // A removed card has unregistered from the bus, so receiving new data registers it
            // again.
            if (mIsCardRemoved) {
                registerEventBus()
            }
            mBaseOfficialView?.refreshData(officialBean, mOnOpViewCallback)
        } else {
            Logger.d(TAG, "refreshView: style not equals lastStyle: ${officialBean?.cardStyle}")
            // The old child is cleared before a replacement is inflated, so the area holds at most
            // one child.
            mOfficialArea?.removeAllViews()
            setIconAndTitle(officialBean)
            // getOfficialView reads mOfficialBean, not the parameter; both callers assign
            // mOfficialBean before calling refreshView.
            mBaseOfficialView = getOfficialView()
            // The fold state is pushed before refreshData so the child lays out its first data for
            // the right state.
            mBaseOfficialView?.setFoldState(isFoldState)
            val baseOfficialView = mBaseOfficialView
            if (baseOfficialView != null) {
                if (mIsCardRemoved) {
                    registerEventBus()
                }
                baseOfficialView.refreshData(officialBean, mOnOpViewCallback)
                mOfficialArea?.addView(baseOfficialView)
            } else {
                // When no layout matches the style, the card is removed without writing it as
                // gone.
                removeCard("baseOfficialView null", false)
            }
        }
        // These setters run on both branches; after a removal with a null child they do nothing.
        this.mBaseOfficialView?.setToken(token)
        this.mBaseOfficialView?.setPageStatus(pageStatus)
        this.mBaseOfficialView?.setOfficialExpressCard(this)
        // Recording the style is what lets the next refresh with the same style take the reuse
        // branch.
        this.mLastOfficialStyle = officialBean?.cardStyle
        setIconAndTitle(officialBean)
    }

    private fun setIconAndTitle(officialBean: OfficialExpressBean?) {
        if (officialBean != null) {
            // An empty cardTitle falls back to the default world-cup title string.
            mHeaderTitle.text = if (TextUtils.isEmpty(officialBean.cardTitle)) mContext.getString(
                R.string.jovicard_world_cup_title
            ) else officialBean.cardTitle
            // A non-null, non-empty highlights list selects the banner header; a null list counts
            // as no banner.
            val showBannerModules =
                officialBean.cardContent?.highlights?.isEmpty() == false
            updateModules(showBannerModules)
            val roundClip =
                ImageLoader.with(BaseApplication.getApplication())
                    .load(officialBean.cardIconUrl)
            roundClip.applyOptions(requestOptions).into(mHeaderIcon)
        }
    }

    // Switches the header between the banner style and the default style
    private fun updateModules(showBannerModules: Boolean) {
        // The params are changed in place only when they are margin params; any other type leaves
        // the margin as it is.
        val layoutParams =
            if (mOfficialArea?.getLayoutParams() is ViewGroup.MarginLayoutParams) mOfficialArea?.getLayoutParams() as ViewGroup.MarginLayoutParams else null
        if (showBannerModules) {
            mHeaderTitle.setTextColor(Color.WHITE)
            mHeaderTitle.setShadowLayer(
                1F, 0F, 1F, ContextCompat.getColor(
                    AppContextHolder.getContext(),
                    R.color.icon_title_shadow_color
                )
            )
            mSeparateLine.setVisibility(View.GONE)
            mCardMoreView.setImageResource(R.drawable.card_title_more_icon_white)
            if (layoutParams != null) {
                // With a banner, the official area starts at the card's top under the header;
                // otherwise it is pushed down by the header height.
                layoutParams.topMargin = 0
            }
        } else {
            mHeaderTitle.setTextColor(Color.BLACK)
            mHeaderTitle.setShadowLayer(0F, 0F, 0F, 0)
            mSeparateLine.setVisibility(View.VISIBLE)
            // The white more icon is also used in night mode so it stays visible on a dark
            // background.
            mCardMoreView.setImageResource(if (!ThemeManager.getInstance().isNightMode()) R.drawable.card_title_more_icon else R.drawable.card_title_more_icon_white)
            if (mOfficialAreaTopMargin == 0) {
                mOfficialAreaTopMargin =
                    mContext.resources.getDimensionPixelOffset(R.dimen.card_header_height)
            }
            if (layoutParams != null) {
                layoutParams.topMargin = mOfficialAreaTopMargin
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMovingInMiraFen(message: MovingInMessage) {
        Logger.d(TAG, "onMovingInMiraFen enterMode: ${message.getEnterMode()}")
        // Moving-in is forwarded only while pageStatus is "0"; other pages ignore it.
        if (TextUtils.equals(pageStatus, "0")) {
            mBaseOfficialView?.onMovingIn(message.getEnterMode())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMiraFen(message: MovingOutMiraFenMessage) {
        Logger.d(TAG, "onMovingOutMiraFen outMode: ${message.getOutMode()}")
        if (TextUtils.equals(pageStatus, "0")) {
            mBaseOfficialView?.onMovingOut(message.getOutMode())
        }
    }

    /**
     * 前置页息屏：清除列表消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOffClearListMessage(message: ScreenOffClearEvent) {
        Logger.d(TAG, "onMovingOutMiraFen outMode: screen off")
        if (TextUtils.equals(pageStatus, "0")) {
            // Screen-off reuses the moving-out path with its own out mode, again only for
            // pageStatus "0".
            mBaseOfficialView?.onMovingOut(4)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardVisibleChanged(message: CardVisibleChangedEvent) {
        Logger.d(TAG, "onCardVisibleChanged message: ${message.isVisible()}")
        // Visibility changes are forwarded whatever the page status is.
        if (message.isVisible()) {
            mBaseOfficialView?.onMovingIn(1)
        } else {
            mBaseOfficialView?.onMovingOut(3)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollStart(message: CardListScrollStartMessage) {
        Logger.d(TAG, "onScrollStart")
        mBaseOfficialView?.onScrollStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollStop(message: CardListScrollStopMessage) {
        Logger.d(TAG, "onScrollStop")
        mBaseOfficialView?.onScrollStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardRemoved(message: CardRemovedEvent) {
        // The event carries a card type, so removals of other cards are ignored.
        if (TextUtils.equals(message.getCardType(), cardType)) {
            Logger.d(TAG, "onCardRemoved")
            mIsCardRemoved = true
            mBaseOfficialView?.onRemoved(message.getRemoveFlag())
            // After unregistering, this card gets no bus events until a refresh finds
            // mIsCardRemoved set and registers again.
            unRegisterEventBus()
        }
    }

    /**
     * Each lifecycle hook runs the base handling first, then passes its own code to the child.
     */
    override fun onActivityResume() {
        super.onActivityResume()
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

    private fun getOfficialView(): BaseOfficialView? {
        val layoutId = opViewLayoutId
        Logger.d(TAG, "OfficialType is ${mOfficialBean?.cardStyle} layoutId is $layoutId")
        // -1 is the "no layout" sentinel from opViewLayoutId; it makes refreshView remove the
        // card.
        return if (layoutId != -1) {
            createOpView(layoutId)
        } else null
    }

    /**
     * Inflating against this with attachToRoot false gives the view layout params without
     * attaching it; refreshView adds it to mOfficialArea. A root that is not a BaseOfficialView
     * makes the cast throw.
     */
    private fun createOpView(layoutId: Int): BaseOfficialView {
        return LayoutInflater.from(mContext)
            .inflate(layoutId, this, false) as BaseOfficialView
    }

    private val opViewLayoutId: Int
        get() {
            // A null or empty style yields -1, as does an unknown style. A known style also yields
            // -1 when its data is missing, for example "OFFICIAL_WORLD_CUP" with a null
            // cardContent.
            val type = mOfficialBean?.cardStyle ?: return -1
            if (TextUtils.isEmpty(type)) {
                return -1
            }
            var layoutId = -1
            if (type == OFFICIAL_CARD_TYPE_WORLD_CUP) {
                layoutId =
                    if (mOfficialBean?.cardContent == null) -1 else R.layout.jovicard_world_cup_card_view
            } else if (type == OFFICIAL_CARD_TYPE_TEST) {
                layoutId = if (mOfficialBean?.testObject == null) -1 else R.layout.jovicard_official_test_view
            }
            return layoutId
        }

    /**
     * Shared by the ignore, block and no-layout paths. Only block passes isWriteGone true, so only
     * it also calls writeCardGone.
     */
    private fun removeCard(from: String, isWriteGone: Boolean) {
        Logger.d(TAG, "removeCard from: $from  isWrite:$isWriteGone")
        val info = mOfficialBean
        // Without a bean there is nothing to remove, so the flag and the bus registration are left
        // as they are.
        if (info == null) {
            Logger.d(TAG, "info is null, return!")
            return
        }
        Logger.d(TAG, "removeCard, OfficialId ${info.cardStyle}")
        CardDataManager.getInstance().removeCard(mOfficialBean)
        if (isWriteGone) {
            CardDataManager.getInstance().writeCardGone(info)
        }
        mIsCardRemoved = true
        // The child is always told the removal with flag true here, unlike onCardRemoved, which
        // passes the event's flag.
        mBaseOfficialView?.onRemoved(true)
        unRegisterEventBus()
    }

    private var mIgnoreAlertDialog: AlertDialog? = null
    /**
     * Cancel only dismisses the dialog and reports it, loading the cancel label the first time it
     * is needed.
     */
    private val mOnCancelClickListener = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        if (TextUtils.isEmpty(mBlockGameCancelStr)) {
            mBlockGameCancelStr = mContext.getResources().getString(R.string.cancel)
        }
        CardReporter.getInstance().reportPopupClick(mBlockGamePopupStr, mBlockGameCancelStr)
    }

    /**
     * Confirm removes the card with isWriteGone true, then reports the click with the confirm
     * label, loading it the first time.
     */
    private val mOnSureClickListener = DialogInterface.OnClickListener { dialog, which ->
        dialog.dismiss()
        removeCard("block_card", true)
        if (TextUtils.isEmpty(mBlockGameConfirmStr)) {
            mBlockGameConfirmStr = mContext.getResources().getString(R.string.timer_confirm)
        }
        CardReporter.getInstance().reportPopupClick(mBlockGamePopupStr, mBlockGameConfirmStr)
    }

    private var mOpStrIgnore: String? = null
    private var mOpStrBlock: String? = null
    private var mBlockGamePopupStr: String? = null
    private var mBlockGameCancelStr: String? = null
    private var mBlockGameConfirmStr: String? = null
    private var mIsCardRemoved = false
    /**
     * Ignore removes the card at once without writing it gone, reports ability "5" and records the
     * current time with IgnoreTimeRecorder.
     */
    private val mOpIgnoreCallback = BaseCardOpWindow.OpItemClickListener {
        Logger.d(TAG, "worldCupIgnoreClicked: ignore!!!")
        removeCard("ignore_card", false)
        reportJoviCardAbility("5")
        IgnoreTimeRecorder.instance().record(System.currentTimeMillis())
    }

    /**
     * Block reports ability "6" and asks for confirmation; the card is removed only by the
     * dialog's confirm button.
     */
    private val mOpBlockCallback = BaseCardOpWindow.OpItemClickListener {
        Logger.d(TAG, "worldCupBlockClicked: block!!!")
        reportJoviCardAbility("6")
        if (TextUtils.isEmpty(mBlockGamePopupStr)) {
            mBlockGamePopupStr =
                mContext.getResources()
                    .getString(R.string.jovicard_world_cup_block_the_game_popup)
        }
        // The dialog is built once and reused until updateCardMoreView clears the cache.
        if (mIgnoreAlertDialog == null) {
            // The two-argument builder with an explicit theme is used only from API 26 (O) up.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AlertDialog.Builder(mContext, 51314792)
            } else {
                AlertDialog.Builder(mContext)
            }
            builder.setTitle(R.string.jovicard_world_cup_confirm_ignore_push)
                .setNegativeButton(R.string.cancel, mOnCancelClickListener)
                .setPositiveButton(R.string.timer_confirm, mOnSureClickListener)
            mIgnoreAlertDialog = builder.create()
            mIgnoreAlertDialog?.getWindow()?.setType(2038)
        }
        // A dialog that is already showing is not shown again, so repeated block clicks open only
        // one.
        if (mIgnoreAlertDialog != null && mIgnoreAlertDialog?.isShowing() == false) {
            mIgnoreAlertDialog?.let { DialogHelper.show(it) }
        }
    }

    override fun getExposureNum(): Int {
        // Without a bean the exposure count is 0.
        return mOfficialBean?.exposureNum ?: 0
    }

    override fun cardExpose() {
        mBaseOfficialView?.cardExpose()
    }

    override fun getCardStatus(): String {
        // Status and private data come from the child view, or "" before one exists;
        // mOnOpViewCallback reports both.
        return mBaseOfficialView?.getCardStatus() ?: ""
    }

    override fun getCardPrivateData(): String {
        return mBaseOfficialView?.getCardPrivateData() ?: ""
    }

    override fun isNewCardBg(): Boolean {
        return true
    }

    /**
     * Left empty, so the base reset request changes nothing on this card.
     */
    override fun resetCard() {
    }

    companion object {
        /**
         * Compared with the bean's cardStyle in opViewLayoutId to pick the child layout.
         */
        const val OFFICIAL_CARD_TYPE_WORLD_CUP = "OFFICIAL_WORLD_CUP"
        const val OFFICIAL_CARD_TYPE_TEST = "OFFICIAL_TEST"
        const val TAG = "OfficialExpressCard"
    }
}
