/*
 * Abstract base for operation banner cards shown in a pager: it binds the beans for one card,
 * reports exposure, clicks and exposure duration, and hosts a menu for negative feedback and
 * settings. The host calls refreshViews to bind beans and positions, then drives onCardVisible,
 * onCardInVisible and the moving in/out callbacks. Becoming visible stamps mExposedTimestamp, and
 * the next invisible, move-out or page switch turns that stamp into one duration report. An event
 * bus registration made in onFinishInflate delivers long-press, radius and app-change events until
 * onCardDelete removes it. Subclasses supply init, refreshCard, the report maps and menu-item
 * handling, while dispatchTouchEvent and dispatchDraw handle press scaling, click detection and
 * corner masking.
 */
package com.vivo.hiboard.operation.baseview

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.hiboard.adapter.FeedBindable
import com.vivo.mirafen.anim.PressScaleAnimHelper
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.CardCallback
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy
import com.vivo.mirafen.operation.AdFilterManager
import com.vivo.mirafen.operation.baseview.AnimationListener
import com.vivo.mirafen.operation.baseview.OperationCardHeadLine
import com.vivo.hiboard.operation.OperationCardOpHelper
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.BannerBean
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.model.MiniGameLargeBean
import com.vivo.mirafen.operation.opype.largebanner.newsLarge.model.NewsLargeItemBean
import com.vivo.mirafen.operation.opype.largebanner.newsLarge.ui.NewsLargeView
import com.vivo.mirafen.operation.widget.RoundedImageView
import com.vivo.mirafen.ui.ClipBitmapManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.hiboard.widgetcard.R

import eventbus.EventBus2

import app.event.ApplicationChangeEvent
import event.SystemRadiusChangeEvent
import event.CardClickEvent
import app.event.ViewOperation
import app.display3.ReflectUtils2
import app.log.AppLog

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseOperationView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), FeedBindable, CardCallback {

    /**
     * Radius last applied to the background; onCardRadiusChange does nothing when the new radius
     * equals it, and the 0f start means the first nonzero radius always applies.
     */
    private var mLastRadius = 0f

    /**
     * -1 means unbound (resetView restores it); onCardVisible only reports when the host's
     * "position" extra equals this value.
     */
    protected var positionInPager = -1
    /**
     * Zero-based slot inside the banner; every report sends it plus one, so slot 0 is reported as
     * "1".
     */
    protected var positionInBanner = 0
    /**
     * elapsedRealtime at which the current exposure started, or -1 when no exposure is open;
     * reportItemExposedDuration consumes it and resets it, so each exposure yields at most one
     * duration report.
     */
    private var mExposedTimestamp: Long = -1

    /**
     * Follows window visibility; a long-press event opens the menu only while this is true.
     */
    private var mBannerVisible: Boolean = false

    protected lateinit var mHeadline: OperationCardHeadLine
    protected lateinit var mIconView: RoundedImageView
    protected lateinit var mTitleView: TextView
    protected lateinit var mMoreView: ClickableImageViewAlpha
    /**
     * Fed every touch from dispatchTouchEvent; shrinks the card to 98% while pressed.
     */
    private val mPressScaleAnimHelper = PressScaleAnimHelper(this).apply {
        setTargetScale(0.98f)
    }

    /**
     * Filled in onFinishInflate; showOpAbilityWindow adds the ignore entry only when this is
     * non-null.
     */
    private var mTopIgnoreStr: String? = null
    protected open fun getIgnoreCardContent() = context.getString(R.string.operation_ignore_this_card_string)
    /**
     * Also used by the menu click callback to tell the settings entry apart from feedback entries
     * by text.
     */
    private var mOperationSettingStr: String? = null

    protected var mBannerBean: BannerBean? = null
    protected var mOperationBean: OperationBean? = null
    protected var mInnerBean: InnerBaseBean? = null

    /**
     * Looked up lazily in clickOperationSettings, separately from the field below.
     */
    private var mMainService: IMainAppModuleService? = null

    /**
     * Looked up once in onFinishInflate; used on ACTION_UP to prepare the open transition.
     */
    protected var mMainAppModuleService: IMainAppModuleService? = null

    /**
     * Both flags are cleared whenever onCardVisible receives "onPageSelected", so a subclass can
     * replay the icon animation and report again.
     */
    protected var mIconPlayedAnim: Boolean = false
    protected var mIconExposedReport: Boolean = false

    /**
     * Set by refreshViews; told when the menu's visibility changes and when its show/dismiss
     * animation ends.
     */
    private var mOpAbilityWindowChangeCallback: AnimationListener? = null

    abstract fun init()

    
    /**
     * The bundle passed from refreshViews carries the "refreshType" int.
     */
    abstract override fun refreshCard(cardInfo: ICardInfo?, bundle: Bundle?)

    /**
     * The card callback is this view unless a subclass returns another implementation.
     */
    open fun getRealCardImpl(): CardCallback? {
        return this
    }

    abstract override fun onViewRecycled()
    /**
     * Receives the clicked menu label for every entry except settings.
     */
    abstract fun onMoreItemClick(config: String, bean: InnerBaseBean?)

    /**
     * 组件类型
     * 上报表示type
     */
    abstract fun getReportType(): String

    /**
     * An empty map cancels the exposure report; the base writes its shared keys into the returned
     * map before sending it.
     */
    abstract fun getExposedMap(): HashMap<String, String>
    /**
     * An empty map skips the duration report and leaves the exposure timestamp open.
     */
    abstract fun getReportDurationMap(): HashMap<String, String>

    abstract fun reportItemMonitorExpose()

    open fun onApplicationChanged(packageName: String, type: Int) {}

    protected open fun isLargeBanner() : Boolean {
        return false
    }

    protected open fun onMoveIn() {}

    protected open fun moveOut() {}

    protected open fun onOpWindowDismiss(){}

    protected open fun itemInVisible() {}
    protected open fun itemExposed(from: String) {}

    protected open fun systemRadiusChange() {}

    open fun getVivoTransitionListenerProxy(): TransitionListenerProxy? {
        return null
    }

    /**
     * Order matters: the event bus is registered first, headline children are found before
     * onNightModeChanged and init use them, and the menu strings exist before subclass init runs.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        registerEventbus()
        mSupportG2Corner = SystemPropertyUtil2.isSupportG2()
        mHeadline = findViewById(R.id.card_headline)
        // The empty listener makes the headline clickable, so taps on it are consumed there.
        mHeadline.setOnClickListener {}
        // Makes the card itself clickable so taps on blank areas are consumed here and only
        // logged.
        setOnClickListener { AppLog.d(TAG, "click empty area") }
        mIconView = mHeadline.getIconView()
        mTitleView = mHeadline.getTitleView()
        mMoreView = mHeadline.getMoreView()
        mMoreView.setVisibility(GONE)

        ReflectUtils2.setViewNightMode(
            mIconView, 0
        )
        // Paints the initial background with the launcher's current widget radius.
        onNightModeChanged(NightModeManager.getInstance().isNightMode)
        mTopIgnoreStr = getIgnoreCardContent()
        mOperationSettingStr = resources.getString(R.string.setting)
        init()
        // Evicts any cached corner mask and invalidates so the first draw builds a fresh one.
        updateRadius(LauncherRadiusManager.getWidgetRadius())

        // 无障碍模式下标题栏不作为可点击节点
        ViewCompat.setAccessibilityDelegate(
            mHeadline, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info?.setClickable(false)
                    info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                }
            })
        // Kept for the transition prepared in dispatchTouchEvent; it stays null if the service is
        // not found, and that step is then skipped.
        mMainAppModuleService =
            ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
    }

    /**
     * Stores beans, positions and the listener before calling refreshCard, so the subclass and
     * every later report read the new binding.
     */
    fun refreshViews(
        bean: InnerBaseBean,
        bannerBean: BannerBean?,
        operationBean: OperationBean?,
        position: Int,
        relativePosition: Int,
        refreshType: Int,
        opAbilityWindowChangeCallback: AnimationListener?
    ) {
        mBannerBean = bannerBean
        mInnerBean = bean
        mOperationBean = operationBean
        positionInPager = position
        positionInBanner = relativePosition
        mOpAbilityWindowChangeCallback = opAbilityWindowChangeCallback
        val bundle = Bundle().apply {
            putInt("refreshType", refreshType)
        }
        refreshCard(bean, bundle)
    }

    override fun onCardInit(info: ICardInfo) {
    }

    /**
     * A missing bundle gives from "" and pos -1; a bundle without "position" gives 0 from getInt.
     * Example: from "onPageSelected", position 2, positionInPager 2 closes the old duration,
     * clears the icon flags, stamps a new start and reports exposure; with positionInPager 1 only
     * the duration is closed.
     */
    override fun onCardVisible(extraInfo: Bundle?) {
        val from = extraInfo?.getString("from") ?: ""
        val pos = extraInfo?.getInt("position") ?: -1
        val refreshType = extraInfo?.getInt("refreshType") ?: -1

        // CPD scroll stops are only forwarded to the subclass; no timestamp or report is touched.
        if (TextUtils.equals(from, "onScrollStopCPD")){
            itemExposed("onScrollStopCPD")
            return
        }

        // A data refresh only updates the details button and does not count as an exposure.
        if (TextUtils.equals(from, "onDataRefresh")) {
            onUpdateNewsButton()
            return
        }

        // The previous exposure is closed before the position check, so a page switch ends timing
        // on cards that are no longer selected.
        if (from == "onPageSelected") {
            mIconPlayedAnim = false
            mIconExposedReport = false
            reportItemExposedDuration(SystemClock.elapsedRealtime())
        }

        if (positionInPager != pos) {
            return
        }
        AppLog.d(TAG, "BannerExposedMessage, report:$pos positionInPager$positionInPager from:$from")
        // 上报曝光
        if (positionInPager != -1 && positionInPager != pos) {
            return
        }

        // The start time is stamped for every matching event, but "onExposedBack" only restarts
        // timing and does not send a new exposure report.
        mExposedTimestamp = SystemClock.elapsedRealtime()
        if (TextUtils.equals(from, "onExposedBack")){
            return;
        }

        reportItemExposed(from, refreshType)
        reportItemMonitorExpose()
        itemExposed(from)
    }

    /**
     * Ends the open exposure with the current time and lets the subclass react.
     */
    override fun onCardInVisible(extraInfo: Bundle?) {
        val reportTime = SystemClock.elapsedRealtime()
        reportItemExposedDuration(reportTime)
        itemInVisible()
    }

    /**
     * Pairs with registration in onFinishInflate; after deletion the card no longer receives bus
     * events.
     */
    override fun onCardDelete() {
        unRegisterEventbus()
    }

    override fun onCardForbidden() {}

    override fun onCardListHorizontalScrollStart(extraInfo: Bundle?) {
        super<CardCallback>.onCardListHorizontalScrollStart(extraInfo)
    }

    override fun onCardListHorizontalScrollStop(extraInfo: Bundle?) {
        super<CardCallback>.onCardListHorizontalScrollStop(extraInfo)
    }

    override fun onListScrollStart() {}

    override fun onListScrollStop() {}

    override fun onMovingInMiraFen(screenType: Int) {
        onMoveIn()
    }

    /**
     * Leaving the screen also ends the open exposure, the same as becoming invisible.
     */
    override fun onMovingOutMiraFen(screenType: Int) {
        moveOut()
        val reportTime = SystemClock.elapsedRealtime()
        reportItemExposedDuration(reportTime)
    }

    /**
     * Updates the background before the mask, then records the radius so repeated callbacks with
     * the same value are ignored.
     */
    override fun onCardRadiusChange(radius: Float) {
        if (mLastRadius != radius) {
            updateCardBg(NightModeManager.getInstance().isNightMode, radius)
            updateRadius(radius)
            mLastRadius = radius
        }
    }

    /**
     * Uses the launcher's current widget radius, not mLastRadius.
     */
    override fun onNightModeChanged(isNightModeOn: Boolean) {
        updateCardBg(isNightModeOn, LauncherRadiusManager.getWidgetRadius())
    }

    /**
     * Builds the menu as ignore label first, then the banner's negative feedback configs, then
     * settings last; e.g. configs [A, B] give [ignore, A, B, setting].
     */
    open fun showOpAbilityWindow(view: View, offsetY: Int, isCardAnchor: Boolean) {
        val configs = ArrayList<String?>()
        val negatives = mBannerBean?.negativeFeedbackConfig
        if (negatives != null && negatives.size > 0) {
            configs.addAll(negatives)
        }
        val ignoreText = mTopIgnoreStr?.let {
            context.getString(R.string.operation_ignore_this_card_string)
        }
        ignoreText?.let { configs.add(0, it) }
        val setting  = mOperationSettingStr?.let {
            context.getString(R.string.setting)
        }
        setting?.let { configs.add(it)}
        // The visibility lambda updates the global OperationManager flag; when a listener was
        // passed it forwards both shown and hidden states and calls onOpWindowDismiss on each
        // change.
        OperationCardOpHelper.getInstance().showMoreWindow(
            view, configs, mOpItemClickCallback, mOpShowDismissCallback, offsetY, isCardAnchor
        ) { visible ->
            OperationManager.isOpWindowShowing = visible
            mOpAbilityWindowChangeCallback?.let {
                it.onAnimationStateChanged(visible)
                onOpWindowDismiss()
            }
        }
        // The reported label tells a long press on the card apart from a tap on the more button.
        if (isCardAnchor) {
            val text = resources.getString(R.string.ffpm_string_base_operation_view_long_click)
            reportNonContentClick(text)
        } else {
            val text = resources.getString(R.string.ffpm_string_base_operation_view_more)
            reportNonContentClick(text)
        }

        AccessibilityUtils.delayAccessibilityFocus(context, 400L)
        reportWindowExpose(configs)
    }

    /**
     * Joins entries with a trailing "|", so [x, y] becomes "x|y|"; a null entry is appended as
     * "null". Scene "1" shares its event id with reportImageLoadFail, which sends scene "0".
     */
    private fun reportWindowExpose(configs: ArrayList<String?>) {
        val map = HashMap<String, String>()
        val resource = StringBuilder()
        for (str in configs) {
            resource.append(str)
            resource.append("|")
        }

        map["type"] = getReportType()
        map["type_id"] = mInnerBean?.operationId.toString()
        map["operation_id"] = mOperationBean?.operationId.toString()
        map["scene"] = "1"
        map["button"] = resource.toString()
        map["pos"] = (positionInBanner + 1).toString()
        VivoDataReporter.getInstance().reportEntrance(
            0, 1, "35|1|50|7", map
        )
    }

    /**
     * Runs when the menu's show/dismiss operation succeeds and forwards the animation end.
     */
    private var mOpShowDismissCallback = BaseCardOpWindow.OnSuccessListener {
        mOpAbilityWindowChangeCallback?.onAnimationEnd()
    }
    /**
     * Settings opens after a 100 ms delay; any other entry goes to the subclass, then removes the
     * item, and both paths report the clicked label. A null clickType throws at the !! assertions.
     */
    private var mOpItemClickCallback =
        OperationCardOpHelper.OpItemClickCallback { clickType: String? ->
            AppLog.d(
                TAG, "ignoreClick $clickType size: ${mBannerBean?.bannerList?.size}"
            )

            if (TextUtils.equals(clickType, mOperationSettingStr)) {
                postDelayed({
                    clickOperationSettings()
                }, 100)
            } else {
                AppLog.d(
                    TAG, "mOpItemClickCallback mInnerBean = ${mInnerBean.toString()} OperationManager.isSupportDrag = " + OperationManager.isTopBannerDraggable()
                )
                onMoreItemClick(clickType!!, mInnerBean)
                // A draggable top banner removes through widget mode; otherwise onItemRemoved
                // decides between resetting all data and removing one item.
                if(OperationManager.isTopBannerDraggable()) {
                    mInnerBean?.let { OperationManager.widgetModeRemoveItem(it) }
                } else {
                    onItemRemoved(true)
                }
                // For every template except "template18-slide", records an ignore entry with the
                // current wall-clock time, using -1 when the bean has no id.
                if (!TextUtils.equals(mInnerBean?.templateName, "template18-slide")) {
                    AdFilterManager.getInstance().addIgnoreOpInfo(
                        mInnerBean?.ignoreTemplateName,
                        mInnerBean?.operationId ?: -1,
                        System.currentTimeMillis()
                    )
                }
            }
            this.reportNonContentClick(clickType!!)
        }

    /**
     * With exactly one banner item the whole operation data is reset, and a feedback removal also
     * records a "template5" ignore for the operation id. A missing banner counts as 0 items and
     * takes the removeData branch.
     */
    protected open fun onItemRemoved(feedback: Boolean = false) {
        val items = getBannerListSize()
        if (items == 1) {
            if (feedback) {
                AdFilterManager.getInstance().addIgnoreOpInfo(
                    "template5",
                    mOperationBean?.operationId?.toInt() ?: -1,
                    System.currentTimeMillis()
                )
            }
            OperationManager.resetData()
            HighLightHelper.restoreLocationView(this)
        } else {
            OperationManager.removeData(
                mOperationBean, mBannerBean, mInnerBean
            )
        }
    }

    /**
     * Null bean or list counts as 0.
     */
    private fun getBannerListSize() = mBannerBean?.bannerList?.size ?: 0

    /**
     * The service is fetched lazily; on failure nothing opens. The main screen opens
     * OperationSettingActivity, other screens open AppletSettingActivity with selectView 0.
     */
    private fun clickOperationSettings() {
        if (mMainService == null) {
            mMainService = ServiceManager2.getInstance()
                .getService("mainapp") as IMainAppModuleService?
        }
        if (mMainService != null) {
            try {
                val intent = Intent()
                // NEW_TASK lets a view context start an activity; CLEAR_TASK starts that task
                // fresh.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                if (ScreenUtils.isMainScreen(context)) {
                    intent.setClassName(
                        "com.vivo.mirafen", "com.vivo.mirafen.settings.OperationSettingActivity"
                    )
                } else {
                    intent.putExtra("selectView", 0)
                    intent.setClassName(
                        "com.vivo.mirafen", "com.vivo.mirafen.settings.AppletSettingActivity"
                    )
                }
                // Start errors are caught and logged, so a failed jump leaves the card as is.
                mMainService!!.startToActivityFromDismiss(
                    intent,
                    context,
                    -1,
                    DISMISS_FROM
                )
            } catch (e: Exception) {
                AppLog.e(TAG, "Operation settings jump error: $e")
            }
        }
    }

    override fun onDarkIconSwitchChange(isDarkIconOn: Boolean) {
        super<CardCallback>.onDarkIconSwitchChange(isDarkIconOn)
    }

    /**
     * The event reaches every registered card; only a visible card whose inner operationId matches
     * opens the menu, anchored to the card. A null bean compares as 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardLongPress(eventData: ViewOperation) {
        AppLog.d(
            TAG,
            "onCardLongPress:  operationId = " + mInnerBean?.operationId + ", message.operationId = " + eventData.operateId + ", mBannerVisible = " + mBannerVisible
        )
        if (mBannerVisible && (mInnerBean?.operationId ?: 0) == eventData.operateId) {
            showOpAbilityWindow(eventData.view, eventData.offsetY, true)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        mBannerVisible = (visibility == View.VISIBLE)
    }

    /**
     * The isRegistered checks make repeated register and unregister calls harmless.
     */
    private fun registerEventbus() {
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    fun unRegisterEventbus() {
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSystemRadiusChange(event: SystemRadiusChangeEvent) {
        systemRadiusChange()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationChangedMessage(event: ApplicationChangeEvent) {
        AppLog.d(
            TAG, "onApplicationChanged pkg:" + event.getPackageName() + "  type" + event.getType()
        )
        onApplicationChanged(event.getPackageName(), event.getType())
    }

    /**
     * Evicts the mask cached under key 98 and the launcher's widget radius (not the radius
     * argument), then invalidates so dispatchDraw rebuilds it.
     */
    protected open fun updateRadius(radius: Float) {
        ClipBitmapManager.removeEntry(
            ClipBitmapManager.MaskKey(
                98,
                LauncherRadiusManager.getWidgetRadius()
            )
        )
        invalidate()
    }

    /**
     * Example: exposure stamped at 10000 ms and closed at 13500 ms reports 3500 ms. Without an
     * open exposure it returns at once, and an empty map returns without clearing the stamp.
     */
    private fun reportItemExposedDuration(time: Long) {
        AppLog.d(TAG, "reportItemExposedDuration mExposedTimestamp:$mExposedTimestamp  endTime:$time")

        if (mExposedTimestamp == -1L) {
            return
        }

        val map = getReportDurationMap()
        if (map.isEmpty()) {
            AppLog.d(TAG, "getReportDurationMap() is empty!!")
            return
        }
        // 一次完整的曝光上报， 上报时长，并初始化时间戳
        val duration = time - mExposedTimestamp
        map["operation_id"] = mOperationBean?.operationId.toString()
        map["type"] = getReportType()
        val bean = mOperationBean
        var reqId = ""
        if (bean != null) {
            reqId = bean.requestId ?: ""
        }
        map["request_id"] = reqId
        AppLog.d(TAG, "report duration:$duration map:" + getReportType())
        VivoDataReporter.getInstance()
            .reportEventWithDuration(0, "35|10038", map, duration)
        // Closes the exposure so later invisible or move-out callbacks do not report the same span
        // twice.
        mExposedTimestamp = -1
    }

    fun resetScaleAnim() {
        mPressScaleAnimHelper.reset()
    }

    /**
     * Unbinds the position so onCardVisible ignores this card until the next refreshViews.
     */
    fun resetView() {
        positionInPager = -1
    }

    // 专门用来更新详情按钮配置用的。每次等数据回来的时候就刷新下详情按钮
    open fun onUpdateNewsButton() {
    }

    /**
     * DOWN records the start point; a move beyond touchSlop on either axis cancels the click, e.g.
     * slop 24 px and a 30 px move in x. UP always prepares the open transition and posts
     * CardClickEvent only if the gesture stayed a click; the event always continues to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            mPressScaleAnimHelper.onTouchEvent(it)
        }
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                ev?.let {
                    downX = it.x
                    downY = it.y
                }
                isClick = true
            }

            MotionEvent.ACTION_MOVE -> {
                if (ev != null && (abs(ev.x - downX) > touchSlop || abs(ev.y - downY) > touchSlop)) {
                    isClick = false
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                isClick = false
            }

            MotionEvent.ACTION_UP -> {
                mMainAppModuleService?.let {
                    it.prepareTransition(
                        "com.vivo.hiboard",
                        this,
                        0,
                        LauncherRadiusManager.getWidgetRadius().toInt(),
                        1, getVivoTransitionListenerProxy(),
                        false
                    )
                }
                // 滑动取消点击判定，防止滑动和打开冲突
                if (isClick) {
                    EventBus2.getDefault().post(CardClickEvent())
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Adds request id, topic, news id and video flag for news items, and merges the subclass
     * exposure map for mini game items.
     */
    private fun reportNonContentClick(button: String) {
        val map = HashMap<String, String>()
        map["type"] = getReportType()
        map["type_id"] = mInnerBean?.operationId.toString()
        map["operation_id"] = mOperationBean?.operationId.toString()
        map["button"] = button
        map["pos"] = (positionInBanner + 1).toString()
        if (mInnerBean is NewsLargeItemBean) {
            val bean = mInnerBean as NewsLargeItemBean
            map["requestId"] = mOperationBean?.requestId.toString()
            map["trends_topic"] = bean.title
            map["news_id"] = bean.articleNo
            map["is_play_btn"] = (if (bean.video) "1" else "0")
            AppLog.d(TAG, "reportNonContentClick, map: $map")
        }

        if (mInnerBean is MiniGameLargeBean) {
            val exposeMap = getExposedMap()
            map.putAll(exposeMap)
            AppLog.d(TAG, "MiniGameLargeBean reportNonContentClick, map: $map")
        }

        VivoDataReporter.getInstance().reportEntrance(
            0, 1, "35|1|49|10", map
        )
    }

    /**
     * Fills the caller's map with operation id, 1-based position, request id ("" when absent),
     * carousel flag ("1" for more than one banner item) and size "4*4" for large banners, else
     * "4*2".
     */
    protected fun reportClickContent(map: HashMap<String, String>) {
        map["operation_id"] = mOperationBean?.operationId.toString()
        map["pos"] = (positionInBanner + 1).toString()
        val bean = mOperationBean
        var reqId = ""
        if (bean != null) {
            reqId = bean.requestId ?: ""
        }
        map["request_id"] = reqId
        val carousel = if (getBannerListSize() > 1) "1" else "0"
        map["is_carousel"] = carousel
        var sizeStr = "4*2"
        if (isLargeBanner()) {
            sizeStr = "4*4"
        }
        map["template_size"] = sizeStr
        VivoDataReporter.getInstance().reportEntrance(
            0, 1, "35|1|48|10", map
        )
    }

    fun reportImageLoadFail() {
        val map = HashMap<String, String>()
        map["type"] = getReportType()
        map["type_id"] = mInnerBean?.operationId.toString()
        map["operation_id"] = mOperationBean?.operationId.toString()
        map["scene"] = "0"
        map["pos"] = (positionInBanner + 1).toString()
        VivoDataReporter.getInstance().reportEntrance(
            0, 1, "35|1|50|7", map
        )
    }

    /**
     * The subclass can gate the report with "isCanReportAd": when absent or "true" the key is
     * removed and the exposure is sent, and any other value suppresses it.
     */
    protected open fun reportItemExposed(from: String, refreshType: Int) {
        val exposeMap = getExposedMap()
        if (exposeMap.isEmpty()) {
            AppLog.d(TAG, "getExposedMap() is empty!!")
            return
        }
        var sizeStr = "4*2"
        if (isLargeBanner()) {
            sizeStr = "4*4"
        }
        exposeMap["template_size"] = sizeStr
        exposeMap["type"] = getReportType()
        exposeMap["operation_id"] = mOperationBean?.operationId.toString()
        exposeMap["pos"] = (positionInBanner + 1).toString()
        val bean = mOperationBean
        var reqId = ""
        if (bean != null) {
            reqId = bean.requestId ?: ""
        }
        exposeMap["request_id"] = reqId
        val carousel = if (getBannerListSize() > 1) "1" else "0"
        exposeMap["is_carousel"] = carousel
        val isCanReportAd = exposeMap["isCanReportAd"] ?: "true"
        if (TextUtils.equals("true", isCanReportAd)) {
            exposeMap.remove("isCanReportAd")
            AppLog.d(
                TAG,
                "reportItemExposed hash: " + this.hashCode() + "  from:" + from + "  position" + positionInPager + "  visibility:" + visibility + "  parent:" + parent
            )
            VivoDataReporter.getInstance().reportEntrance(
                0, 0, "35|1|48|7", exposeMap
            )
        } else {
            AppLog.d(TAG, "reportItemExposed isNotReport")
        }
    }

    /**
     * Touch state for click detection in dispatchTouchEvent; the slop is the platform's scaled
     * touch slop for this context.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var isClick = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Maps the helper's value 0, 1, 2 and 3 to 4, 12, 17 and 24 dp, keeps 12 dp for any other
     * value, and converts to pixels.
     */
    fun getBannerBtnRadius(): Float {
        var cornerRadius = 12
        when (VThemeIconUtils.u()) {
            0 -> cornerRadius = 4
            1 -> cornerRadius = 12
            2 -> cornerRadius = 17
            3 -> cornerRadius = 24
            else -> {}
        }
        return BaseUtils.dpToPx(context, cornerRadius.toFloat()).toFloat()
    }

    /**
     * Set from a system property in onFinishInflate; false makes dispatchDraw draw without a mask.
     */
    protected var mSupportG2Corner = false
    override fun dispatchDraw(canvas: Canvas) {
        clipPathWithBitmap(canvas) {
            super.dispatchDraw(canvas)
        }
    }

    /**
     * Draws the children into an offscreen layer, then draws the mask with DST_IN so only pixels
     * under opaque mask areas stay; the shared paint's xfermode is reset afterward. Without a mask
     * bitmap the content is drawn unclipped.
     */
    private fun clipPathWithBitmap(canvas: Canvas, callback: () -> Unit) {
        if (!mSupportG2Corner) {
            callback()
            return
        }
        val maskKey =
            ClipBitmapManager.createMaskKey(this@BaseOperationView)
        val bitmap = ClipBitmapManager.getOrCreateMask(maskKey, this)
        val paint = ClipBitmapManager.getPaint()
        if (bitmap != null) {
            val layerID: Int = canvas.saveLayer(null, null)
            callback()
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            paint.setXfermode(null)
            canvas.restoreToCount(layerID)
        } else {
            callback()
        }
    }

    /**
     * NewsLargeView keeps its background here; other cards get a rounded background whose night
     * color depends on the ROM version check. mLastRadius is updated in every branch.
     */
    protected open fun updateCardBg(nightMode: Boolean, radius: Float) {
        if (this@BaseOperationView is NewsLargeView) {

        } else if (nightMode) {
            val nightModeBgColor: Int = if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                context.getColor(R.color.color_night_card_OS50)
            } else {
                context.getColor(R.color.os_2_mirafen_main_bg_night_color)
            }

            background = VRoundedCornerDrawable(radius.toInt(), nightModeBgColor)
        } else {
            background = VRoundedCornerDrawable(
                radius.toInt(), context.getColor(R.color.os_2_mirafen_main_bg_color)
            )
        }
        mLastRadius = radius
    }

    /**
     * True only when the bean is blue and not white; a null bean gives false.
     */
    protected val isBlueBgFor6x: Boolean get() {
        if (mInnerBean == null) {
            return false
        }
        return !mInnerBean!!.isWhiteBackground && mInnerBean!!.isBlueBackground
    }
    /**
     * The reverse of the check above: white and not blue, false for a null bean.
     */
    protected val isWhiteBgFor7x: Boolean get() {
        return mInnerBean?.let {
            return !it.isBlueBackground && it.isWhiteBackground
        } ?: false
    }

    companion object {
        const val TAG = "BaseOperationView"
        /**
         * Passed to startToActivityFromDismiss when opening settings.
         */
        private const val DISMISS_FROM = "operation_card"
    }
}
