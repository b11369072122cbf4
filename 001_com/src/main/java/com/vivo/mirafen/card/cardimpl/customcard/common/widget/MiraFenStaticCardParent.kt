/*
 * A card container that shows a loading placeholder, asynchronously obtains the real card from
 * MiraFenCardManager, and forwards most CardCallback events to it once it exists. Creation starts
 * on attach, on list scroll stop or on moving in, but while the card list is scrolling only the
 * loading animation is shown. When the real card arrives it is added, and a 300 ms animation
 * cross-fades from the loader while growing the card from the loading height to a remembered
 * height. Only after that may onCardLoadFinish restore the card's own height. Measured heights are
 * saved per card type together with font scale and density, so the next attach can size the
 * container in advance.
 */
package com.vivo.mirafen.card.cardimpl.customcard.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import app.log.AppLog
import app.reflect.isWidgetNeedShowRemoveTip
import card2.CardHeightHelper
import com.torviria.core.utils.SmoothCornerUtils
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.CardCallback
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetLoadingAnimView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetRemoveTipControlView
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.card.unusewidget.UnUseRefreshEvent
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R

import eventbus.EventBus2

import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Custom card parent: delegates to the real custom card implementation, which is created asynchronously.
 */
class MiraFenStaticCardParent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attr, defStyleAttr, defStyleRes), CardCallback {

    companion object {
        const val TAG = "MiraFenStaticCardParent"
        /**
         * Length of the cross-fade and height animation that reveals the real card in
         * createRealStaticCardImpl.
         */
        private const val WIDGET_SHOW_ANIM_DURATION = 300L
        /**
         * Preference file for remembered heights: each key is the card type as a string, and each
         * value has the form "fontScale_densityDpi_height".
         */
        private const val CARD_HEIGHT_SP_NAME = "static_card_height_new"
    }

    /**
     * Stays null until the async creation callback delivers a card, and stays null if that
     * callback delivers null.
     */
    private var mRealStaticCard: CardCallback? = null
    private var mCardInfo: ICardInfo? = null
    private lateinit var widgetLoadAnim: WidgetLoadingAnimView
    private lateinit var widgetRemoveStub: ViewStub
    private var widgetRemoveControlView: WidgetRemoveTipControlView? = null
    /**
     * Set only when the reveal animation ends; onCardLoadFinish defers itself until then.
     */
    private var mCreateCardFinish = false
    /**
     * Records an onCardLoadFinish call that arrived before the reveal finished; onAnimationEnd
     * replays it.
     */
    private var mWaitingToFinish = false
    /**
     * Sentinel meaning the real card's own height has not been captured yet; onCardLoadFinish
     * skips restoring the height while it holds.
     */
    private var originCardHeight = -999
    /**
     * True once onAttachedToWindow has sized this container to a known height; the reveal
     * animation then leaves the real card's height alone.
     */
    private var mPreSetLoadingHeight = false
    /**
     * Font scale and density are captured once in onFinishInflate and compared with the values
     * stored beside each remembered height.
     */
    private var mCurrentFontScale: Float = 1.0f
    private var mCurrentDensityDpi = 0

    private val showWidgetAnimPathInterpolator = PathInterpolator(
        BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1.0f)))

    /**
     * Set once a creation request is made; createRealStaticCard uses it with the rapid-call check
     * to skip repeats.
     */
    private var mIsCreatedCard = false

    /**
     * Last corner radius applied; starting at 0 means the first check applies any non-zero
     * launcher radius.
     */
    private var mLastRadius = 0f
    /**
     * Looked up once, when the view is constructed, and reused for every touch-release transition.
     */
    private val mMainAppService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService

    fun getCardInfo(): ICardInfo? = mCardInfo

    fun getRealCardImpl(): CardCallback? = mRealStaticCard

    override fun onListScrollStart() {
        mRealStaticCard?.onListScrollStart()
    }

    /**
     * showWidgetLoadingAnim leaves the loader stopped during a scroll, so it is restarted here;
     * then the card is either created (if missing and attached) or the loader is hidden and the
     * event forwarded.
     */
    override fun onListScrollStop() {
        if (isShowingLoadingAnim()) {
            widgetLoadAnim.startWidgetLoadingAnim()
        }
        if (mRealStaticCard == null) {
            if (isAttachedToWindow()) {
                createRealStaticCard()
            }
        } else {
            if (isShowingLoadingAnim()) {
                hideWidgetLoadingAnim()
            }
            mRealStaticCard!!.onListScrollStop()
        }
    }

    override fun onCardDelete() {
        mRealStaticCard?.onCardDelete()
        // Unregistration comes after forwarding, so the real card sees the delete before this view
        // stops receiving events.
        unregisterListener()
    }

    override fun onCardForbidden() {
        mRealStaticCard?.onCardForbidden()
    }

    override fun onCardInVisible(extraInfo: Bundle?) {
        mRealStaticCard?.onCardInVisible(extraInfo)
    }

    /**
     * Keeps the info needed by later creation; the isRegistered guard prevents a second EventBus
     * registration when init runs again.
     */
    override fun onCardInit(cardInfo: ICardInfo) {
        mCardInfo = cardInfo
        mRealStaticCard?.onCardInit(cardInfo)
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    /**
     * Locks on this view; a request is dropped only when FastClickUtils reports a rapid call and a
     * creation was already requested, and also when no card info has been set.
     */
    @Synchronized
    private fun createRealStaticCard() {

        if (FastClickUtils.isRapidClick() && mIsCreatedCard) {
            AppLog.info(TAG, "createRealStaticCard: card is already created!!!")
            return
        }

        if (mCardInfo == null) {
            AppLog.e(TAG, "createRealStaticCard mCardInfo is null")
            return
        }
        mIsCreatedCard = true

        // The trace started here is ended in createRealStaticCardImpl, after the callback returns.
        SurfaceCompat.beginTrace("createStaticCard_${mCardInfo?.cardId}")
        // The callback stores whatever card it gets, possibly null, and continues in
        // createRealStaticCardImpl.
        MiraFenCardManager.createCardAsync(this, mCardInfo!!, object : MiraFenCardManager.CardResultCallback {
            override fun onCardResult(
                cardInfo: CardInfo,
                cardResult: CardCallback?
            ) {
                AppLog.d(TAG, "Async create card finish, cardType:${cardInfo.type} cardResult: $cardResult")
                mRealStaticCard = cardResult
                createRealStaticCardImpl()
            }
        })
    }

    /**
     * Resolves only when the direct parent is a CustomDragWrapperView, reading its widget info as
     * a DragWrapperView; any other parent gives null.
     */
    private val widgetCardInfo: WidgetCardInfo?
        get() {
            var dragWrapperView: DragWrapperView? = null
            val parent = parent
            if (parent is CustomDragWrapperView) {
                dragWrapperView = parent as DragWrapperView
            }
            return dragWrapperView?.mWidgetCardInfo
        }

    private fun createRealStaticCardImpl() {
        mRealStaticCard?.onCardInit(mCardInfo!!)
        mRealStaticCard?.refreshCard(null, null)
        // The trace is closed before the null check below so it ends even when no card was
        // produced.
        SurfaceCompat.endTrace()

        // The remove tip is prepared even if the real card turned out to be null.
        widgetCardInfo?.run {
            if (this.isWidgetNeedShowRemoveTip()) {
                getWidgetRemoveControlView()?.setWidgetInfo(this)
            }
        }

        if (mRealStaticCard == null) {
            AppLog.e(TAG, "createRealStaticCard mRealStaticCard is null")
            return
        }
        // Captured before addView installs MATCH_PARENT/WRAP_CONTENT params, so onCardLoadFinish
        // can later put the card back to this height.
        originCardHeight = (mRealStaticCard as View).layoutParams.height
        MiraFenCardManager.bindCardHeadline(mRealStaticCard as View, mCardInfo as CardInfo)

        // A result of 0 means the height is unknown; the animation below then only cross-fades
        // without resizing.
        val cardRealHeight = getCardRealHeight((mCardInfo as CardInfo).type)
        val loadingAnimHeight = WidgetCardApplication.getInstance().resources.getDimensionPixelSize(R.dimen.static_card_loading_height)
        AppLog.d(TAG, "createRealStaticCard, cardType: ${(mCardInfo as CardInfo).type} card height: $cardRealHeight containerHeight:$loadingAnimHeight")

        addView(mRealStaticCard as View, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = WIDGET_SHOW_ANIM_DURATION
        valueAnimator.interpolator = showWidgetAnimPathInterpolator
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            val currentValue = animation.animatedValue as Float
            widgetLoadAnim.alpha = 1 - currentValue
            (mRealStaticCard as View).alpha = currentValue
            // Height grows linearly in the eased value: with loading height 200 and real height
            // 500, a value of 0.5 gives 200 + 0.5 × 300 = 350.
            if (cardRealHeight != 0 && !mPreSetLoadingHeight) {
                (mRealStaticCard as View).layoutParams.height = (loadingAnimHeight + currentValue * (cardRealHeight - loadingAnimHeight)).toInt()
                (mRealStaticCard as View).requestLayout()
            }
        }
        // Hiding the loader also resets its alpha, and any finish request that arrived during the
        // reveal is run now.
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                AppLog.d(TAG, "createRealStaticCard animation end")
                hideWidgetLoadingAnim()
                mCreateCardFinish = true
                if (mWaitingToFinish) {
                    onCardLoadFinish()
                }
            }
        })
        valueAnimator.start()
    }

    /**
     * A remembered height of at least 50 dp in pixels wins; otherwise the CardHeightHelper default
     * is used only at stable density with font scale 1, and 0 is returned for any other
     * configuration.
     */
    private fun getCardRealHeight(cardType: Int): Int {
        var result = getPreservedCardHeight()
        if (result < BaseUtils.dpToPx(WidgetCardApplication.getInstance(), 50f)) {
            if (mCurrentDensityDpi == DisplayMetrics.DENSITY_DEVICE_STABLE && mCurrentFontScale == 1f) {
                result = CardHeightHelper.getCardHeight(cardType)
            } else {
                result = 0
            }
        }
        return result
    }

    /**
     * Parses the stored "fontScale_densityDpi_height" value; e.g. "1.0_480_620" returns 620 only
     * if the current font scale is 1.0 and density is 480, otherwise 0.
     */
    private fun getPreservedCardHeight(): Int {
        if (mCardInfo !is CardInfo) {
            return 0
        }
        val cardType = (mCardInfo as CardInfo).type
        val fontScaleDpiHeight = SharedPreferenceUtils.getStringPreference(WidgetCardApplication.getInstance(), CARD_HEIGHT_SP_NAME, cardType.toString())!!
        val fontScaleDpiHeightList = fontScaleDpiHeight.split("_")
        // Fewer than three parts, for example a missing entry, counts as no remembered height.
        if (fontScaleDpiHeightList.size < 3) {
            return 0
        }
        val fontScale: Float = fontScaleDpiHeightList[0].toFloat()
        val densityDpi: Int = fontScaleDpiHeightList[1].toInt()
        val cardHeight: Int = fontScaleDpiHeightList[2].toInt()
        if (fontScale == mCurrentFontScale && densityDpi == mCurrentDensityDpi) {
            return cardHeight
        }
        AppLog.d(TAG, "config not preserved one, preserved fontScale:$fontScale preserved densityDpi:$densityDpi, current fontScale:$mCurrentFontScale current densityDpi:$mCurrentDensityDpi")
        return 0
    }

    /**
     * Horizontal scroll events go only to the default implementation and are not forwarded to the
     * real card.
     */
    override fun onCardListHorizontalScrollStart(bundle: Bundle?) {
        super.onCardListHorizontalScrollStart(bundle)
    }

    override fun onCardListHorizontalScrollStop(bundle: Bundle?) {
        super.onCardListHorizontalScrollStop(bundle)
    }

    /**
     * If the reveal is still running, the call is parked in mWaitingToFinish and replayed from
     * onAnimationEnd.
     */
    fun onCardLoadFinish() {
        if (!mCreateCardFinish) {
            mWaitingToFinish = true
            AppLog.w(TAG, "卡片还未创建完成，等卡片创建完成")
            return
        }
        mWaitingToFinish = false
        val cardType = (mCardInfo as CardInfo).type
        var delayTime = 0
        // Cards with cardStyle 1 wait 3000 ms before their height is restored; all others restore
        // on the next message.
        if ((mCardInfo as CardInfo).cardStyle == 1) {
            delayTime = 3000
        }
        AppLog.d(TAG, "onCardLoadFinish, cardType:$cardType delayTime:$delayTime isShowingLoadingAnim:${isShowingLoadingAnim()} originCardHeight:$originCardHeight")

        postDelayed({
            // Restoring is skipped while the loader is visible or before the original height was
            // captured.
            if (!isShowingLoadingAnim() && originCardHeight != -999) {
                AppLog.d(TAG, "reset card origin height:$originCardHeight")
                (mRealStaticCard as View).layoutParams.height = originCardHeight
                // The container returns to WRAP_CONTENT, undoing any pre-set height from
                // onAttachedToWindow.
                layoutParams.height = LayoutParams.WRAP_CONTENT
                requestLayout()

                (mRealStaticCard as View).post {
                    val cardHeight = (mRealStaticCard as View).measuredHeight
                    val preservedCardHeight = getPreservedCardHeight()
                    AppLog.d(TAG, "onCardLoadFinish:${(mCardInfo as CardInfo).type} height:${cardHeight} preservedHeight:${preservedCardHeight}")
                    if (cardHeight > 0 && cardHeight != preservedCardHeight) {
                        preservedCardHeight(cardHeight)
                    }
                }
            }
        }, delayTime.toLong())
    }

    /**
     * Applies the launcher's current widget radius only when it differs from the last applied one.
     */
    private fun checkCardRadius() {
        val latestViewRadius = LauncherRadiusManager.getWidgetRadius()
        AppLog.d(TAG, "checkWidgetRadius, currentViewRadius:$mLastRadius latestRadius:$latestViewRadius")
        if (latestViewRadius != mLastRadius) {
            SmoothCornerUtils.B(this, latestViewRadius)
            mLastRadius = latestViewRadius
        }
    }

    /**
     * The incoming radius only triggers a check; the value applied comes from
     * LauncherRadiusManager, not from this parameter.
     */
    override fun onCardRadiusChange(radius: Float) {
        AppLog.d(TAG, "static card onLauncherRadiusChange: curRadius = $radius, mLastRadius = $mLastRadius")
        if (mLastRadius != radius) {
            checkCardRadius()
        }
    }

    override fun onCardVisible(extraInfo: Bundle?) {
        AppLog.d(TAG, "onCardVisible")
        mRealStaticCard?.onCardVisible(extraInfo)

        // getWidgetRemoveControlView may inflate or re-attach the tip as a side effect, so this
        // check can create the view.
        widgetCardInfo?.run {
            if (this.isWidgetNeedShowRemoveTip()
                && MiraFenCardUnUseManager.isTipClicked()
                && getWidgetRemoveControlView() != null) {
                getWidgetRemoveControlView()?.onRemoveTipVisible()
            }
        }
    }

    override fun onDarkIconSwitchChange(needDarkIcon: Boolean) {
        mRealStaticCard?.onDarkIconSwitchChange(needDarkIcon)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the animation stops; the loader stays visible so onListScrollStop can restart it.
        if (isShowingLoadingAnim()) {
            widgetLoadAnim.stopWidgetLoadingAnim()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both views must exist in the inflated layout; widgetLoadAnim must be assigned before
        // updateCardBg below uses it.
        widgetLoadAnim = findViewById(R.id.static_card_loading_anim)!!
        widgetRemoveStub = findViewById(R.id.widget_remove_tip_stub)!!
        checkCardRadius()

        // Later configuration changes are not picked up, because these values are read only here.
        mCurrentFontScale = getContext().getResources().getConfiguration().fontScale
        mCurrentDensityDpi = getContext().getResources().getDisplayMetrics().densityDpi
        updateCardBg(NightModeManager.getInstance().isNightMode())
    }

    override fun onMovingInMiraFen(inMode: Int) {
        // Creation is deferred while the list scrolls; onListScrollStop or a later move-in retries
        // it.
        if (mRealStaticCard == null && !MiraFenCardManager.isCardListScrolling()) {
            createRealStaticCard()
        }
        mRealStaticCard?.onMovingInMiraFen(inMode)

        // Stores the container's current height whenever it differs; preservedCardHeight ignores
        // 0.
        val preservedCardHeight = getPreservedCardHeight()
        if (preservedCardHeight != measuredHeight) {
            preservedCardHeight(measuredHeight)
        }
    }

    override fun onMovingOutMiraFen(outMode: Int) {
        mRealStaticCard?.onMovingOutMiraFen(outMode)
    }

    override fun onNightModeChanged(isNightMode: Boolean) {
        updateCardBg(isNightMode)
        mRealStaticCard?.onNightModeChanged(isNightMode)
    }

    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        mRealStaticCard?.refreshCard(cardInfo, extraInfo)
    }

    /**
     * The first call brings up the tip view from the stub, finds it by id and reports it shown to
     * MiraFenCardUnUseManager.
     */
    private fun getWidgetRemoveControlView(): WidgetRemoveTipControlView? {
        if (widgetRemoveControlView == null) {
            if (widgetRemoveStub.parent == null) {
                widgetRemoveStub.inflate()
            } else {
                widgetRemoveStub.visibility = View.VISIBLE
            }
            widgetRemoveControlView = findViewById(R.id.widget_remove_controller)
            val widgetCardInfo = widgetCardInfo

            widgetCardInfo?.run {
                val widgetManager = MiraFenCardUnUseManager
                widgetManager.onTipShown(this.componentNameStr)
                widgetManager.saveLastShowWidgetAsync(this.componentNameStr, this.widgetId)
            }
            AppLog.d(TAG, "inflate remove tip System.currentTimeMillis() = ${System.currentTimeMillis()}")
        }
        // A detached tip view is attached again so it can be shown once more
        if (widgetRemoveControlView != null && widgetRemoveControlView!!.parent == null && widgetRemoveControlView != null && !widgetRemoveControlView!!.isAttachedToWindow) {
            AppLog.d(TAG, "被移除过，防止由于服务器间隔较短，划入需要再次展示，直接重新attach")
            widgetRemoveControlView?.animate()?.cancel()
            // Re-adding also resets alpha and visibility and brings the tip to the front, then
            // reports it shown again.
            addView(widgetRemoveControlView)
            widgetRemoveControlView?.alpha = 1f
            widgetRemoveControlView?.visibility = View.VISIBLE
            widgetRemoveControlView?.bringToFront()

            widgetCardInfo?.run {
                val widgetManager = MiraFenCardUnUseManager
                widgetManager.onTipShown(this.componentNameStr)
                widgetManager.saveLastShowWidgetAsync(this.componentNameStr, this.widgetId)
            }
        }
        return widgetRemoveControlView
    }

    /**
     * The loader gets the night or day widget colour; it animates only when attached and the list
     * is idle, otherwise it stays visible but stopped.
     */
    private fun showWidgetLoadingAnim() {
        val res = resources
        widgetLoadAnim.setBackgroundColor(if (NightModeManager.getInstance().isNightMode) res.getColor(R.color.widget_background_color_night, null) else res.getColor(R.color.widget_background_color, null))
        widgetLoadAnim.alpha = 1f
        widgetLoadAnim.visibility = View.VISIBLE
        if (isAttachedToWindow && !MiraFenCardManager.isCardListScrolling()) {
            widgetLoadAnim.startWidgetLoadingAnim()
        } else {
            widgetLoadAnim.stopWidgetLoadingAnim()
        }
    }

    private fun hideWidgetLoadingAnim() {
        AppLog.d(TAG, "hideWidgetLoadingAnim: ${(mCardInfo as CardInfo).type}")
        widgetLoadAnim.stopWidgetLoadingAnim()
        widgetLoadAnim.visibility = View.GONE
        // Alpha is reset because the reveal animation faded the loader to 0, so a later showing
        // starts opaque.
        widgetLoadAnim.alpha = 1f
    }

    /**
     * Loader visibility is the only state consulted to tell whether loading is still in progress.
     */
    private fun isShowingLoadingAnim(): Boolean {
        return widgetLoadAnim.visibility == View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Enables drawing for this container.
        setWillNotDraw(false)
        if (mRealStaticCard == null) {
            // Pre-sizing the container to the known height sets mPreSetLoadingHeight, which
            // disables the height part of the reveal animation.
            if (mCardInfo != null) {
                val cardType = (mCardInfo as CardInfo).type
                val cardRealHeight = getCardRealHeight(cardType)
                if (cardRealHeight != 0) {
                    AppLog.d(TAG, "pre set card height:$cardRealHeight")
                    layoutParams.height = cardRealHeight
                    mPreSetLoadingHeight = true
                }
            }
            // While the list scrolls only the loader is shown; onListScrollStop later performs the
            // creation.
            if (MiraFenCardManager.isCardListScrolling()) {
                showWidgetLoadingAnim()
            } else {
                createRealStaticCard()
            }
        }
    }

    private fun unregisterListener() {
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        // The tip listener is unregistered only under the same three conditions that onCardVisible
        // checks.
        widgetCardInfo?.let {
            if (it.isWidgetNeedShowRemoveTip() &&
                MiraFenCardUnUseManager.isTipClicked() &&
                getWidgetRemoveControlView() != null) {
                getWidgetRemoveControlView()?.unregisterListener()
            }
        }
    }
    /**
     * Delivered on the main thread; when the widget still needs a remove tip, the tip view is
     * created if needed and refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetNeedRemoveChange(message: UnUseRefreshEvent) {
        widgetCardInfo?.let {
            if (it.isWidgetNeedShowRemoveTip()) {
                AppLog.e(TAG, "isNeedShowRemove $it ${getWidgetRemoveControlView()}")
                getWidgetRemoveControlView()?.setWidgetInfo(it)
            }
        }
    }

    private fun updateCardBg(isNightModeOn: Boolean) {
        // Night colour depends on the ROM version check; the same colour goes to the container and
        // the loader so the placeholder blends in.
        val colorBg = if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            R.color.color_night_card_OS50
        } else {
            R.color.os_2_mirafen_main_bg_night_color
        }
        val os2NormalBg = R.color.os_2_mirafen_main_bg_color

        if (isNightModeOn) {
            setBackgroundColor(resources.getColor(colorBg, null))
            widgetLoadAnim.setBackgroundColor(resources.getColor(colorBg, null))
        } else {
            setBackgroundColor(resources.getColor(os2NormalBg, null))
            widgetLoadAnim.setBackgroundColor(resources.getColor(os2NormalBg, null))
        }
    }

    /**
     * Both backgrounds stay cleared until updateCardBg runs again, for example on a night mode
     * change.
     */
    fun clearBg() {
        widgetLoadAnim.background = null
        background = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The transition is prepared on every ACTION_UP before dispatch, whether or not a child
        // consumes the event, and does not affect the return value.
        if (ev != null && ev.action == MotionEvent.ACTION_UP) {
            notifyStartApp()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun notifyStartApp() {
        mMainAppService.prepareTransition(
            "com.vivo.mirafen", this, 0,
            LauncherRadiusManager.getWidgetRadius().toInt(), 1,
            object : TransitionListenerProxy() {
                override fun prepareOpenAnimBufferInAdvance(): Boolean {
                    // For these listed card types the open-animation buffer is not prepared in
                    // advance; other types use the default behaviour.
                    val notSupportInitInAdvanceCardType: List<Int> = listOf(54, 15, 11051, 37, 34)
                    val cardType = (mCardInfo as? CardInfo)?.type
                    if (notSupportInitInAdvanceCardType.contains(cardType)) {
                        return false
                    }
                    return super.prepareOpenAnimBufferInAdvance()
                }
            }, false)
    }

    /**
     * Non-CardInfo cards and a height of 0 are ignored, so an unlaid-out view never overwrites a
     * stored height.
     */
    private fun preservedCardHeight(height: Int) {
        if (mCardInfo !is CardInfo) {
            return
        }

        if (height == 0) {
            return
        }

        val cardType = (mCardInfo as CardInfo).type
        // E.g. font scale 1.15, density 440 and height 612 are stored as "1.15_440_612", replacing
        // any earlier entry for this card type.
        val fontScaleDpiHeight = "${mCurrentFontScale}_${mCurrentDensityDpi}_$height"
        SharedPreferenceUtils.putStringPreference(WidgetCardApplication.getInstance(), CARD_HEIGHT_SP_NAME, cardType.toString(), fontScaleDpiHeight)
    }
}
