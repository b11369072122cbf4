/*
 * Shows a 4-column by 2-row grid of recommended apps and services inside a widget card. It starts
 * with loading placeholders, then shows a default set of installed apps, then the server data
 * passed to setData. setData runs its work on a background worker, late enough that default data
 * stays up for at least 2 seconds. That work turns WidgetInfo into ShowItemInfo records with grid
 * positions, then either rebuilds every cell (refreshAll) or swaps only the cells whose content
 * changed (refreshUpdate, then replaceViewWithAnim). While an item is touched or the host feed is
 * scrolling, new data is parked in mRefreshShowingDataList and applied later by
 * refreshShowItemInfo. Item views are built on HeavyWorkerThread, view insertion and animations
 * are posted to the main-thread handler, and mIsDuringRefresh blocks new touches while a swap is
 * in flight.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.GridLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.WorkerThread
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils2
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.assistant.vcorewdsdk.entity.WidgetInfo
import com.vivo.card.engine.sdk.widget.anim.WidgetAnimManger
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.AppBadgeHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.AppRecommendCardView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.RecommendWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.AppRecommendConfig
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.JumpUtils2
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendOperation as reportClick
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendWidgetRefresh as reportExposure
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendWidgetExpose as reportExposureOnAttached
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.mainapp.api.LaunchAnimListener
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.opwindow.CardOpWindowData
import com.vivo.mirafen.opwindow.DefaultCardOpWindow
import com.vivo.mirafen.opwindow.MultiMenuOpWindow
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import com.vivo.mirafen.widgetcard.utils.reportOperate
import app.display3.dpToPx
import eventbus.EventBus2
import message.HomeKeyEvent
import message.GestureStartEvent
import event.DarkIconSwitchEvent
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.event.AppletValueState
import okhttp3.internal.toImmutableList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.threading.HeavyWorkerThread
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 应用推荐卡片容器
 */
class ItemViewContainer @JvmOverloads constructor(ctx: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0,
                                                  defStyleRes: Int = 0) : GridLayout(ctx, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "ItemViewContainer"
        const val CONTAINER_SPACE_SIZE = 8
        // 一个容器的列数
        const val COLUMN_SPAN_SIZE = 4
        // 一个容器的行数
        const val ROW_SPAN_SIZE = 2
        // OS6 刷新动画时长
        private const val REPLACE_ANIM_DURATION_OS6 = 150L
        // 刷新动画时长
        private const val REPLACE_ANIM_DURATION = 240L
        // 长按动画时长
        private const val LONG_CLICK_ANIM_DURATION = 100L
        // 初始出现动画时长
        private const val APPEAR_ANIM_DURATION = 150L

        /**
         * Positive-button handler of the delete dialog. It closes the dialog first, then asks
         * deleteWidget to remove the card record and the app widget on the worker thread, and
         * finally reports the click under the localized delete label together with the component
         * strings and extra map it was given.
         */
        internal fun onDeleteDialogConfirm(
            container: ItemViewContainer,
            wrapperView: MiraFenWidgetWrapperView,
            widgetId: Int,
            widgetCompStr: String,
            currCompStr: String,
            extraInfo: HashMap<String, String>,
            di: DialogInterface,
            i: Int,
        ) {
            AppLog.debugLegacy(TAG, "click delete")
            di.dismiss()
            container.deleteWidget(wrapperView, widgetId)
            reportOperate(widgetCompStr, currCompStr, BaseModuleApplication.getApplication().resources.getString(R.string.delete_card), false, extraInfo)
        }

        /**
         * Wraps one operation-menu action so that every menu click also produces an operation
         * report. The index i is the entry's position in the menu, so it also indexes opStrList
         * for the reported label. An index past the end of that list reports an empty label.
         */
        private fun onPopupItemClick(
            oldClickable: BaseCardOpWindow.OnItemClickListener,
            i: Int,
            opStrList: MutableList<String>,
            hasStack: Boolean,
            extraReportData: HashMap<String, String>,
        ) {
            // The real action runs before the report, so a report is still sent even if the action
            // only opens a dialog that the user later cancels.
            oldClickable.onItemClick()
            // In stacked mode the shared report map is changed in place to sug_type "3". The two
            // component arguments below also swap places, so the component string goes in the
            // second slot instead of the first.
            if (hasStack) {
                extraReportData["sug_type"] = "3"
            }
            // 上报点击
            reportOperate(if (hasStack) "" else "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider",
                if (hasStack) "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider" else "",
                if (i < opStrList.size) opStrList[i] else "",
                true, extraReportData)
        }

        private const val CUSTOM_SWITCH = 0
        private const val SINGLE_SWITCH = 1

    }

    /**
     * Id of the hosted app widget, copied from WidgetInfo in setData. createItemView stamps it
     * onto every ItemInfo, and it is used as the key for exposure reports, click reports and
     * deletion.
     */
    internal var widgetId: Int = 0
    /**
     * Sent with every exposure report of the data set it arrived with; it is replaced on each
     * setData call.
     */
    internal var responseId: String = "" // 后台返回的响应标识
    /**
     * Records currently laid out in the grid. refreshAll or refreshUpdate is chosen depending on
     * whether it is empty, and refreshUpdate compares new records against it cell by cell. It is a
     * CopyOnWriteArrayList because worker-thread refreshes write it while main-thread callers read
     * it.
     */
    private val showingDataList = CopyOnWriteArrayList<ShowItemInfo>() // 当前展示的应用信息
    /**
     * Curve for the scale-and-fade swap used by doAddAnim and doRemoveAnim on ROMs where
     * isRomVersionAtLeast16 is false.
     */
    private val replaceAnimInterpolator = PathInterpolator(
        BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1f)))  // 翻新动画插值器
    /**
     * Curve for the plain cross-fade in doAnimForOS6, which runs for REPLACE_ANIM_DURATION_OS6
     * (150 ms).
     */
    private val replaceAnimInterpolatorOS6 = PathInterpolator(
        BezierCurvePath.createPath(PointF(0.33f, 0f), PointF(0.67f, 1f)))  // 翻新动画插值器, for OS6
    /**
     * Shared by the dimming of non-pressed cells on long press and by every path that restores
     * their alpha to 1.
     */
    private val longClickAnimInterpolator = PathInterpolator(BezierCurvePath.createPath(PointF(0.4f, 0f), PointF(0.2f, 1f)))  // 长按动画插值器
    /**
     * Drives the 150 ms fade-in of freshly created cells in refreshAll.
     */
    private val loadingAnimInterpolator = PathInterpolator(
        BezierCurvePath.createPath(PointF(0.33f, 0f), PointF(0.67f, 1f)))  // Loading动画插值器
    /**
     * Worker-thread code posts through this handler for all view insertion, removal and animation
     * starts, so the view tree is only touched from the main looper.
     */
    private var mUiHandler = Handler(Looper.getMainLooper())
    /**
     * While a swap is running and the launcher supports launch animations, an ACTION_DOWN is
     * refused. Returning false on DOWN means the rest of that gesture is not delivered to this
     * container either, so no item can be opened mid-animation.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (mIsDuringRefresh && ev?.action == MotionEvent.ACTION_DOWN && mainAppService.isSupportLaunchAnim()) {
            AppLog.debugLegacy("ItemViewContainer", "is during refresh, disable click")
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    // 是否需要刷新数据
    private var mNeedRefresh = true
    // 展示的数据
    private var mRefreshShowingDataList = CopyOnWriteArrayList<ShowItemInfo>()
    /**
     * Delete-widget confirmation dialog. onMovingOutMessage closes it when the card is being moved
     * out.
     */
    private var mAlertDialog: Dialog? = null
    /**
     * Not-recommend confirmation dialog. It is closed on home key, gesture start and new data from
     * setData, and a second request while it is showing simply closes it.
     */
    private var mConfirmDialog: Dialog? = null
    /**
     * Wrapper found at long-press time. The popup reset lambdas use it to dismiss the popup layout
     * even after the view tree changes.
     */
    private var mWidgetWraperView: MiraFenWidgetWrapperView? = null
    /**
     * Last runnable queued by setData. It is removed from the worker queue before a new one is
     * queued, so of several quick setData calls only the newest pending one runs.
     */
    internal var mSetDataRunable: Runnable? = null
    /**
     * Time the default data was last shown. It stays 0 until showingDefaultRecommendData runs, in
     * which case setData computes a huge elapsed time and waits 0 ms.
     */
    private var mDefaultDataShowStartTime = 0L
    // 上次idle态刷新数据时间, 单位毫秒
    private var lastIdleRefreshTime = 0L
    /**
     * Pending menu-building runnable from showPopupWindow. resetViewFun removes it from the worker
     * queue when a drag cancels the long press.
     */
    private var popupWindowRunnable: Runnable? = null
    /**
     * Launcher-side module service. It supplies the feed RecyclerView whose scroll state gates
     * refreshes, and the launch-animation queries and listener registration used by setData.
     */
    internal val mainAppService: IMainAppModuleService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    /**
     * Card-level callback that is told when real data is about to show and when no default data
     * can be produced.
     */
    private var mRecommendDataHolder: AppRecommendCardView? = null
    /**
     * True from a touch-down or long press on an item until touch up/cancel or menu dismissal.
     * While it is true, setData only stores new data instead of redrawing under the user's finger.
     */
    private var mIsClicked = false
    /**
     * Makes sure showingDefaultRecommendData runs at most once per container, whether it is
     * triggered by init or by the first idle scroll state.
     */
    private var alreadyShowedDefaltData = false
    /**
     * Applies work that was deferred while the feed was scrolling, once the feed comes to rest.
     */
    private val feedScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                AppLog.debugLegacy(TAG, "refresh in idle state")
                // The first idle state after construction shows default data if init found the
                // feed scrolling.
                if (!alreadyShowedDefaltData) {
                    alreadyShowedDefaltData = true
                    showingDefaultRecommendData()
                }
                // Throttles deferred refreshes to one per 3 s. For example, idle at t=10000 ms
                // with the last refresh at 8000 ms gives 2000, which is not above 3000, so nothing
                // is posted. At t=12000 ms the gap is 4000, so a refresh is posted to run 500 ms
                // later.
                if (System.currentTimeMillis() - lastIdleRefreshTime > 3000L) {
                    lastIdleRefreshTime = System.currentTimeMillis()
                    postDelayed({
                        refreshShowItemInfo()
                    }, 500)
                }
            }
        }
    }
    /**
     * Sets up a fixed 2x4 grid, fills it with eight placeholders, and listens to feed scrolling
     * before any data exists.
     */
    init {
        rowCount = ROW_SPAN_SIZE
        columnCount = COLUMN_SPAN_SIZE

        // Placeholders occupy all eight cells, so the grid has its full size before real content
        // arrives.
        showLoading()
        // Default apps are only built when the feed is idle. Otherwise the scroll listener does it
        // on the next idle state.
        if ((mainAppService.serviceFeed.scrollState == RecyclerView.SCROLL_STATE_IDLE)) {
            alreadyShowedDefaltData = true
            showingDefaultRecommendData()
        }
        // Added here and again in onAttachedToWindow. The remove-then-add done there keeps the
        // listener from being registered twice.
        mainAppService.serviceFeed.addOnScrollListener(feedScrollListener)
    }

    /**
     * Reset run when a drag ends a long press. It flags isReset so a queued showPopupWindow skips
     * showing the menu, clears mIsClicked and applies parked data, fades every cell back to full
     * alpha, dismisses the wrapper's popup layout, and removes the still-queued menu runnable.
     */
    internal val resetViewFun: () -> Unit = {
        AppLog.debugLegacy(TAG, "reset view alpha from drag")
        isReset = true
        mIsClicked = false
        refreshShowItemInfo()
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            ObjectAnimator.ofFloat(v, "alpha", v.alpha, 1.0f).apply {
                duration = LONG_CLICK_ANIM_DURATION
                interpolator = longClickAnimInterpolator
                start()
            }
        }
        getMirafenWidgetWrapperView(this)?.dismissPopupLayout()
        popupWindowRunnable?.let {
            // Removing the task only helps if the runnable has not started yet; if it has, the
            // isReset checks inside it stop the menu.
            HeavyWorkerThread.getInstance().removeTask(it)
        }
    }
    /**
     * Written from the main thread by resetViewFun and read inside the worker-thread menu
     * runnable, so it is volatile.
     */
    @Volatile
    internal var isReset: Boolean = false
    fun getResposeId(): String {
        return responseId
    }

    /**
     * Returns a snapshot so callers cannot change the live list that worker refreshes rewrite.
     */
    fun getShowingData(): List<ShowItemInfo> {
        return showingDataList.toImmutableList()
    }

    /**
     * Re-attaching re-registers the scroll listener (first removed to avoid a duplicate) and
     * subscribes to the event bus. The isRegistered check avoids a second registration after
     * repeated attaches.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mainAppService.serviceFeed.removeOnScrollListener(feedScrollListener)
        mainAppService.serviceFeed.addOnScrollListener(feedScrollListener)
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this)
        }
    }

    /**
     * A home-key press closes the not-recommend dialog, since it is an overlay window that would
     * otherwise stay above whatever comes next.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickHomeKey(clickHomeKey: HomeKeyEvent) {
        if (mConfirmDialog?.isShowing == true) {
            mConfirmDialog?.dismiss()
        }
    }

    /**
     * Forwards the dark-icon switch to each BaseItemView child. Other child types are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        AppLog.debugLegacy(TAG, "4*2 onDarkIconSwitchChange")
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is BaseItemView) {
                view.onDarkenIconChange()
            }
        }
    }

    /**
     * Detaching undoes exactly what onAttachedToWindow set up: the scroll listener and the event
     * bus subscription.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mainAppService.serviceFeed.removeOnScrollListener(feedScrollListener)
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this)
        }
    }

    /**
     * A system gesture closes the not-recommend dialog for the same reason the home key does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGestureStart(gestureStartEvent: GestureStartEvent) {
        if (mConfirmDialog?.isShowing == true) {
            mConfirmDialog?.dismiss()
        }
    }

    fun onIconColorChange() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is BaseItemView) {
                view.onIconColorChange()
            }
        }
    }

    fun onIconStyleChange() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is BaseItemView) {
                view.onIconStyleChange()
            }
        }
    }

    /**
     * Only the delete dialog reacts to this event; the not-recommend dialog is left open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMessage(message: AppletValueState) {
        if (mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }
    }

    fun onNightModeChange(isNightMode: Boolean) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is BaseItemView) {
                view.onNightModeChange(isNightMode)
            }
        }
    }

    fun onThemeChange() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is BaseItemView) {
                view.onThemeChange()
            }
        }
    }

    /**
     * Only AppItemView children can reload icons, so service cells are skipped.
     */
    fun onWidgetVisible() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is AppItemView) {
                view.checkNeedReloadIcon()
            }
        }
    }

    // 拖拽取消后重置点击事件
    fun resetClickAfterDragMove(isRecommend: Boolean) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is AppItemView) {
                val showItemInfo = view.showItemInfo ?: return
                setItemClick(view, showItemInfo, isRecommend)
            }
        }
    }

    // 设置小部件展示数据
    fun setData(responseId: String, widgetInfo: WidgetInfo) {
        if (mConfirmDialog?.isShowing == true) {
            mConfirmDialog?.dismiss()
        }
        widgetId = widgetInfo.widgetId
        this.responseId = responseId
        AppLog.debugLegacy(TAG, "set data, widgetId = $widgetId")
        // 默认数据至少停留2s
        val localDataShowDuration = System.currentTimeMillis() - mDefaultDataShowStartTime
        // Keeps the default data up for at least 2000 ms. For example, default data shown 500 ms
        // ago gives remaining 1500, so the work below runs 1500 ms later; if it was shown 3000 ms
        // ago, the result is max(0, -1000) = 0.
        val remainingTime = max(0L, 2000 - localDataShowDuration)
        AppLog.debugLegacy(TAG, "localDataShowDuration = $localDataShowDuration, mDefaultDataShowStartTime : $mDefaultDataShowStartTime, remainingTime : $remainingTime")
        // Drops any earlier setData work that has not run yet, so older data cannot overwrite this
        // one.
        mSetDataRunable?.let {
            HeavyWorkerThread.getInstance().removeTask(it)
        }
        // Deferring for a launch animation is only considered when this call was delayed. It is
        // set false once a listener is registered, so any later run of this same runnable goes
        // ahead instead of deferring again.
        var needAvoidLaunchAnim = remainingTime > 0
        // The whole data step runs on HeavyWorkerThread; each view change inside it is posted to
        // mUiHandler.
        val setDataRunnable = Runnable {
            //桌面支持跑动画，并且当前item是否正在跑打开应用的动画
            if (mainAppService.isSupportLaunchAnim()
                && needAvoidLaunchAnim
                && mainAppService.isViewAncestorOrDescendantAnimating(this@ItemViewContainer)) {
                // When the app-open animation touches this container, the work is handed to a
                // launch-animation listener and this run ends without changing any data.
                needAvoidLaunchAnim = false
                mLaunchAppListener = LaunchAnimPostRunListener(this)
                AppLog.debugLegacy(TAG, "setData, but item is run app launch anim, register lister")
                mainAppService.registerLaunchAnimListener(mLaunchAppListener!!)
                return@Runnable
            }
            // Tells the card holder on the main thread that real data is about to replace the
            // default set.
            mUiHandler.post {
                mRecommendDataHolder?.onRecommendDataShow()
            }
            val newShowItemInfoList = createShowItemInfoList(widgetInfo)
            AppLog.debugLegacy(TAG, " setData, newShowItemInfoList : $newShowItemInfoList")
            // The parked list always holds the newest data. mNeedRefresh stays true unless the
            // views are updated right here.
            mRefreshShowingDataList.clear()
            mRefreshShowingDataList.addAll(newShowItemInfoList)
            mNeedRefresh = true
            AppLog.debugLegacy(TAG, "setData , mIsClicked $mIsClicked, mainAppService.serviceFeed.scrollState : ${mainAppService.serviceFeed.scrollState}")
            // While the user is touching an item or the feed is scrolling, the views are left
            // alone; mNeedRefresh is set true so refreshShowItemInfo applies
            // mRefreshShowingDataList later.
            if (!mIsClicked && mainAppService.serviceFeed.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                mNeedRefresh = false
                // An empty grid has no cells to compare against, so every view is built from
                // scratch; otherwise only the cells that changed are replaced.
                if (showingDataList.isEmpty()) {
                    // 首次加载，直接刷新整个view
                    refreshAll(newShowItemInfoList)
                } else {
                    refreshUpdate(newShowItemInfoList)
                }

            }
            // 默认设置刷新后展示的数据已曝光
            reportExposure(widgetId, responseId, newShowItemInfoList)

            // A second exposure report is sent only while the host screen is active and the
            // container is attached to a window.
            if (MiraFenStatusManager.getInstance().isInMirafen() && isAttachedToWindow) {
                reportExposureOnAttached(widgetId, responseId, newShowItemInfoList)
            }

            // 400ms后结束刷新状态
            mUiHandler.postDelayed({
                // Clears the touch block 400 ms after this run. This also covers paths where no
                // animation ran, for example when refreshUpdate found nothing to change.
                mIsDuringRefresh = false
            }, 400)
        }
        mSetDataRunable = setDataRunnable
        // remainingTime is 0 when no default data was shown recently, so the work is queued right
        // away.
        HeavyWorkerThread.getInstance().postDelayed(setDataRunnable, remainingTime)
    }

    fun setRecommendDataHolder(recommendDataHolder: AppRecommendCardView) {
        this.mRecommendDataHolder = recommendDataHolder
    }

    // 设置展示Loading
    fun showLoading(): List<AppItemView> {
        // Replaces every child with a placeholder and forgets the shown data. A later refresh
        // therefore goes through refreshAll rather than refreshUpdate.
        removeAllViews()
        showingDataList.clear()
        val itemView = mutableListOf<AppItemView>()
        // Eight cells in row-major order: i / 4 is the row and i % 4 the column, so i = 5 lands at
        // row 1, column 1.
        for (i in 0 until COLUMN_SPAN_SIZE * ROW_SPAN_SIZE) {
            createLoadingView(i / COLUMN_SPAN_SIZE, i % COLUMN_SPAN_SIZE).apply {
                this@ItemViewContainer.addView(this)
                this.showLoading()
                itemView.add(this)
            }
        }
        return itemView
    }

    /**
     * Captures the surrounding wrapper into a bitmap and stores it as a weak reference in a
     * root-view tag under app_recommend_replace_bitmap. The swap animations fill this tag when
     * their animation starts and clear it when it ends.
     */
    private fun cacheMaskBitmap() {
        val wrapperView = getMirafenWidgetWrapperView(this) ?: return
        // The capture only happens when the wrapper's own component, or the current page's
        // component of a stacked widget, equals the fixed component string. Any other card returns
        // without a bitmap.
        val isAppRecommendView = TextUtils.equals("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider", wrapperView.mWidgetCardInfo?.componentNameStr)
                || TextUtils.equals("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider", if (wrapperView.mWidgetCardInfo?.isStackWidget == true) wrapperView.mWidgetCardInfo?.widgetList?.get(wrapperView.mWidgetCardInfo!!.currentPage)?.componentNameStr else "")
        AppLog.debugLegacy(TAG, "wrapperView is $wrapperView, shouldCache is $isAppRecommendView")
        if (!isAppRecommendView) {
            return
        }
        // 截取wrapperView的内容
        val viewCapture: () -> Bitmap = {
            val bitmap = Bitmap.createBitmap(wrapperView.width.coerceAtLeast(1), wrapperView.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            wrapperView.draw(Canvas(bitmap))
            bitmap
        }
        // 只有应用推荐卡片页才设置截图，非应用推荐卡片不需要截图
        val resultBitmap = ensureViewToBitmap(
            wrapperView,
            intArrayOf(
                R.id.widget_content_parent,
                R.id.stack_widget_container,
                R.id.stack_widgets_paged
            ),
            intArrayOf(
                R.id.stack_widget_outline_container
            ),
            viewCapture
        )
        // The reference is weak, so the tag does not keep the bitmap alive.
        rootView.setTag(R.id.app_recommend_replace_bitmap, WeakReference(resultBitmap))
        AppLog.debugLegacy(TAG, "cacheMaskBitmap wrapperView: $wrapperView")
    }

    /**
     * Turns the first eight package names into app items (type 1) and marks them as default
     * recommendations. With fewer than eight names it returns an empty list, so a partly filled
     * grid is never produced this way.
     */
    private fun createDefaultRecommendInfoList(filterAppList: MutableList<String>): MutableList<ShowItemInfo> {
        val itemViewInfoList = mutableListOf<ItemInfo>()
        val newShowItemInfoList = mutableListOf<ShowItemInfo>()
        if (filterAppList.size >= COLUMN_SPAN_SIZE * ROW_SPAN_SIZE) {
            for (i in 0 until (COLUMN_SPAN_SIZE * ROW_SPAN_SIZE)) {
                itemViewInfoList.add(
                    ItemInfo().apply {
                        type = 1
                        packageName = filterAppList[i]
                    }
                )
            }
            val widget =
                WidgetInfo().apply {
                    itemInfoList = itemViewInfoList
                }
            // 获取新的展示数据
            newShowItemInfoList.addAll(createShowItemInfoList(widget))

            // 标识为未推荐卡片
            for (info in newShowItemInfoList) {
                // This flag makes the not-recommend menu entry show a toast instead of the
                // confirmation dialog.
                info.isDefaultRecommendApp = true
            }
        }
        return newShowItemInfoList
    }

    /**
     * Builds the view for one record and wires its click handling. Type 1 gives an app cell. Type
     * 2 gives a two-row service cell when rowSpan is 2 and a one-row service cell otherwise. Any
     * other type is logged and returns null, and refreshAll treats null as a failure.
     */
    @WorkerThread
    private fun createItemView(showItemInfo: ShowItemInfo): BaseItemView? {
        showItemInfo.itemInfo.widgetId = widgetId
        // App items without a uniqueId get the flattened launch component of their package, so two
        // entries for the same app can be told apart. If the package has no launch component,
        // uniqueId stays null.
        if (showItemInfo.itemInfo.type == 1 && TextUtils.isEmpty(showItemInfo.itemInfo.uniqueId)) {
            //对于APP 需要将uniqueId填完整，用于识别唯一性
            showItemInfo.itemInfo.uniqueId =
                AppUtils2.getLaunchComponent(
                    context,
                    showItemInfo.itemInfo.packageName
                )?.flattenToString()
        }
        return when (showItemInfo.itemInfo.type) {
            1 -> {
                AppItemView(context).apply {
                    setItemClick(this, showItemInfo, RecommendServiceManager.hasWidgetCard(widgetId))
                }
            }

            2 -> {
                if (showItemInfo.rowSpan == 2) {
                    AppRecommendServiceItemView22(context).apply {
                        setItemClick(this, showItemInfo, RecommendServiceManager.hasWidgetCard(widgetId))
                    }
                } else {
                    AppRecommendServiceItemView21(context).apply {
                        setItemClick(this, showItemInfo, RecommendServiceManager.hasWidgetCard(widgetId))
                    }
                }
            }

            else -> {
                AppLog.error(TAG, "invalid type " + showItemInfo.itemInfo.type)
                null
            }
        }
    }

    /**
     * Placeholder cell with equal weight in both directions. Width and height 0 let GridLayout
     * split the space evenly among the eight cells.
     */
    private fun createLoadingView(rowPos: Int, columnPos: Int): AppItemView {
        return AppItemView(context).apply {
            val params =
                LayoutParams().apply {
                    // Zero size combined with weight 1 in each spec makes every placeholder take
                    // one equal share of its row and column.
                    width = 0
                    height = 0
                    rowSpec = spec(rowPos, 1, 1f)
                    columnSpec = spec(columnPos, 1, 1f)
                    marginStart = dpToPx(context, 12)
                    marginEnd = dpToPx(context, 12)
                    // Top row gets 12 dp above and 6 dp below, bottom row 6 dp above and 12 dp
                    // below. The two inner margins add up to 12 dp between rows, matching the
                    // outer edges.
                    if (rowPos == 0) {
                        topMargin = dpToPx(context, 12)
                        bottomMargin = dpToPx(context, 6)
                    } else {
                        topMargin = dpToPx(context, 6)
                        bottomMargin = dpToPx(context, 12)
                    }
                }
            layoutParams = params
        }
    }

    /**
     * Gives every item a rowSpan, columnSpan and top-left cell by filling rows from the left. It
     * tracks how many columns each row already uses, and moves to the next row once the current
     * one reaches 4. Example with a 2x2 service followed by four apps: the service takes row 0 col
     * 0 and adds 2 to both rows, the apps take row 0 cols 2 and 3, then row 1 cols 2 and 3.
     */
    private fun createShowItemInfoList(widget: WidgetInfo): MutableList<ShowItemInfo> {
        val newShowItemInfoList = mutableListOf<ShowItemInfo>()
        var rowPos = 0
        // 每行已占用的列数，在添加itemView前将columnPos计算出来
        val columnUsed = IntArray(ROW_SPAN_SIZE) { 0 }
        widget.itemInfoList.forEach { item ->
            val showItemInfo = ShowItemInfo(item)
            // Apps are always 1x1. Service size comes from the matching service info's cardSize:
            // 22 means 2x2, and 21, any other value or a missing service info means 1x2.
            when (item.type) {
                1 -> {
                    showItemInfo.rowSpan = 1
                    showItemInfo.columnSpan = 1
                    if (TextUtils.isEmpty(item.title)) {
                        // 没有title时手动获取
                        item.title = AppUtils2.getAppLabel(context, item.packageName)
                    }
                }

                2 -> {
                    // 查找对应服务类型信息
                    val serviceItem = RecommendWidgetManager.findServiceInfo(item)
                    showItemInfo.serviceInfo = serviceItem
                    when (serviceItem?.cardSize) {
                        21 -> {
                            showItemInfo.rowSpan = 1
                            showItemInfo.columnSpan = 2
                        }

                        22 -> {
                            showItemInfo.rowSpan = 2
                            showItemInfo.columnSpan = 2
                        }

                        else -> {
                            showItemInfo.rowSpan = 1
                            showItemInfo.columnSpan = 2
                        }
                    }
                    // 旧服务不提供副标题，手动设置
                    if ((serviceItem?.protVersion ?: -1) < 1) {
                        // Service infos with a protVersion below 1, or without a version, get the
                        // app label as their subtitle. If serviceItem is null, the safe call
                        // leaves nothing to set.
                        serviceItem?.subTitle = AppUtils2.getAppLabel(context, item.packageName)
                    }
                }
            }

            // The column is read before this item's span is added, so it is the first free column
            // in the current row.
            showItemInfo.rowPos = rowPos
            showItemInfo.columnPos = columnUsed[rowPos]
            AppLog.debugLegacy(TAG, "rowPos = ${showItemInfo.rowPos}, columnPos = ${showItemInfo.columnPos}, rowSpan = ${showItemInfo.rowSpan}, columnSpan = ${showItemInfo.columnSpan}")
            // A two-row item placed in the last row would overflow the grid, so it is pulled back
            // to row 0.
            if(showItemInfo.rowPos + showItemInfo.rowSpan > ROW_SPAN_SIZE){
                showItemInfo.rowPos = 0
            }
            // Once the last row is full there is no next row to move to. For example, with used =
            // 4 a 1-wide item gets column 4, and since 4 + 1 > 4 it is reset to column 0.
            if(showItemInfo.columnPos + showItemInfo.columnSpan > COLUMN_SPAN_SIZE){
                showItemInfo.columnPos = 0
            }
            // The span is counted against rowPos, the row being filled, even if the item's own
            // rowPos was reset above.
            columnUsed[rowPos] += showItemInfo.columnSpan

            // A two-row item also takes its columns in the row below, so later items in that row
            // start after it.
            if (showItemInfo.rowSpan > 1 && rowPos < ROW_SPAN_SIZE - 1) {
                columnUsed[rowPos + 1] += showItemInfo.columnSpan
            }
            // rowPos never goes past the last row; further items stay in row 1 and rely on the
            // column reset above.
            if (columnUsed[rowPos] >= COLUMN_SPAN_SIZE && rowPos < ROW_SPAN_SIZE - 1) {
                rowPos++
            }
            newShowItemInfoList.add(showItemInfo)
        }
        return newShowItemInfoList
    }

    /**
     * Card-store deletion and app-widget deletion both run on the worker thread. The highlight
     * state of the wrapper is restored on the main thread afterwards.
     */
    private fun deleteWidget(wrapperView: MiraFenWidgetWrapperView, widgetId: Int) {
        HeavyWorkerThread.getInstance().post {
            AppLog.debugLegacy(TAG, "click app recommend widget pop remove, widgetId = ${wrapperView.mWidgetCardInfo?.widgetId ?: widgetId}")
            val cardInfo = WidgetCardInfo()
            // The card info on the wrapper takes precedence; the widgetId argument is used only
            // when the wrapper has no card info.
            cardInfo.widgetId = wrapperView.mWidgetCardInfo?.widgetId ?: widgetId
            cardInfo.componentNameStr = "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider"
            cardInfo.spanX = 4
            cardInfo.cardForm = 0
            MiraFenCardManager.deleteCard(cardInfo)

            MirafenWidgetManager.deleteAppWidget(widgetId, ComponentName.unflattenFromString("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider"))
        }
        // If no wrapper is found in the parent chain, only the worker-side deletion happens.
        getMirafenWidgetWrapperView(this)?.let {
            mUiHandler.post {
                HighLightHelper.restoreLocationView(it)
            }
        }
    }

    // 新增item的缩放渐显动画
    private fun doAddAnim(newViewList: MutableList<View>) {
        // New cells are added hidden at scale 0 and grow to full size. Their 300 ms start delay
        // lets them appear after the old cells have started shrinking in doRemoveAnim, which
        // starts at 150 ms.
        val animatorSet = AnimatorSet().apply {
            interpolator = replaceAnimInterpolator
            duration = REPLACE_ANIM_DURATION
            startDelay = 300L
        }
        for (s in newViewList) {
            s.alpha = 0f
            s.scaleX = 0f
            s.scaleY = 0f
            // The alpha animator's ViewShowAnimListener receives each view; the fallback below
            // makes the views visible either way.
            s.visibility = GONE // 刷完数据后隐藏为了做缩放到1的动效，显示之前加载数据同loading
            this.addView(s)
            ObjectAnimator.ofFloat(s, "alpha", 0f, 1f).apply {
                addListener(ViewShowAnimListener(s, this@ItemViewContainer))
                animatorSet.playTogether(this,
                    ObjectAnimator.ofFloat(s, "scaleX", 0f, 1f),
                    ObjectAnimator.ofFloat(s, "scaleY", 0f, 1f))
            }

        }
        animatorSet.start()
        // 兜底防止动画跑不完改动，
        mUiHandler.postDelayed({
            // 400 ms after start, all new cells are forced to VISIBLE, even if their animation has
            // not begun yet or was skipped.
            for (s in newViewList) {
                s.visibility = VISIBLE
            }
        }, 400L)
    }

    /**
     * Cross-fade used on the newer ROM: new cells fade in over 150 ms while the old cells stay
     * until the end. Of the old cells, only the app cells' visible badges fade out.
     */
    private fun doAnimForOS6(oldViewList: MutableList<View>, newViewList: MutableList<View>) {
        for (s in newViewList) {
            s.alpha = 0f
            s.visibility = GONE // 刷完数据后隐藏为了做缩放到1的动效，显示之前加载数据同loading
            this.addView(s)
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = replaceAnimInterpolatorOS6
            duration = REPLACE_ANIM_DURATION_OS6

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The wrapper snapshot is only taken when no other swap has stored one yet.
                    if (rootView.getTag(R.id.app_recommend_replace_bitmap) == null) {
                        cacheMaskBitmap()
                    }
                    for (s in newViewList) {
                        s.visibility = VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // At the end the snapshot tag is cleared, the touch block is lifted and the
                    // old cells are removed in one go.
                    rootView.setTag(R.id.app_recommend_replace_bitmap, null)
                    mIsDuringRefresh = false
                    for (s in oldViewList) {
                        removeView(s)
                    }
                }
            })

            addUpdateListener {
                val alpha = it.animatedValue as Float
                newViewList.forEach { v -> v.alpha = alpha }
                // Only app cells with a visible badge are touched, and only the badge's alpha
                // changes; the rest of the old cell stays fully opaque until it is removed.
                oldViewList.forEach { v -> (v as? AppItemView)?.badgeView?.takeIf { badge -> badge.visibility == VISIBLE }?.alpha = (1 - alpha) }
            }

            start()
        }
    }

    // blurAnim for OS6
    private fun doBlurAnimForOS6(oldViewList: MutableList<View>, newViewList: MutableList<View>) {
        // Hands the show and delete effects for new and old cells to WidgetAnimManger, one bundle
        // per view in matching order. The old cells are removed by a fixed 300 ms timer rather
        // than by an animation callback.
        val newBundle = mutableListOf<Bundle>()
        val newViews = mutableListOf<View>()
        for (s in newViewList) {
            val b = AnimationBundles.buildShowAnimBundle(-1)
            newBundle.add(b)
            newViews.add(s)
            s.alpha = 0f
            this.addView(s)
        }
        // New cells are added at alpha 0 before the manager call; from then on, their visibility
        // depends on the manager's animation.
        WidgetAnimManger.getInstance()?.updateWidgetViewAnimation(newViews, newBundle)

        val oldBundle = mutableListOf<Bundle>()
        val oldViews = mutableListOf<View>()
        for (s in oldViewList) {
            val b = AnimationBundles.buildDeleteAnimBundle(false)
            oldBundle.add(b)
            oldViews.add(s)
        }
        WidgetAnimManger.getInstance()?.updateWidgetViewAnimation(oldViews, oldBundle)

        // After 300 ms the old cells are hidden, removed, and the touch block is cleared.
        postDelayed({
            for (s in oldViewList) {
                s.alpha = 0f
                s.visibility = INVISIBLE
                removeView(s)
            }
            mIsDuringRefresh = false
        }, 300L)
    }

    // 旧item的缩放渐隐动画
    private fun doRemoveAnim(oldViewList: MutableList<View>) {
        // Old cells fade and shrink to 0 over 240 ms, starting 150 ms (100 + 50) after the call,
        // so the animation ends at 390 ms.
        val animatorSet = AnimatorSet().apply {
            interpolator = replaceAnimInterpolator
            duration = REPLACE_ANIM_DURATION
            // 100 ms long-click delay plus 50 ms, so this starts before doAddAnim's 300 ms delay.
            startDelay = LONG_CLICK_ANIM_DURATION + 50
        }
        for (s in oldViewList) {
            ObjectAnimator.ofFloat(s, "alpha", 1f, 0f).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        if (rootView.getTag(R.id.app_recommend_replace_bitmap) == null) {
                            cacheMaskBitmap()
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        mIsDuringRefresh = false
                        // Each old view removes itself and clears the snapshot tag when its own
                        // fade ends.
                        removeView(s)
                        rootView.setTag(R.id.app_recommend_replace_bitmap, null)
                    }
                })
                animatorSet.playTogether(this, ObjectAnimator.ofFloat(s, "scaleX", 1f, 0f),
                    ObjectAnimator.ofFloat(s, "scaleY", 1f, 0f))
            }
        }
        animatorSet.start()
        // 兜底防止动画跑不完，遗留界面数据
        mUiHandler.postDelayed({
            // Runs at 390 ms, the moment the removal animation should end, and removes any old
            // cell the animators failed to remove.
            rootView.setTag(R.id.app_recommend_replace_bitmap, null)
            for (s in oldViewList) {
                removeView(s)
            }
        }, 390L)
    }

    /**
     * Temporarily sets the listed child views of the wrapper to VISIBLE or INVISIBLE, runs the
     * capture, then restores each view's previous visibility from the map. Ids that are not found
     * are skipped.
     */
    private fun ensureViewToBitmap(wrapperView: MiraFenWidgetWrapperView, @IdRes visible: IntArray, @IdRes invisible: IntArray, viewToBitmap: () -> Bitmap): Bitmap {
        val viewMap = mutableMapOf<View, Int>()
        visible.forEach { id ->
            wrapperView.findViewById<View>(id)?.let {
                viewMap[it] = it.visibility
                it.visibility = VISIBLE
            }
        }
        invisible.forEach { id ->
            wrapperView.findViewById<View>(id)?.let {
                viewMap[it] = it.visibility
                it.visibility = INVISIBLE
            }
        }

        // The capture happens while the forced visibilities are in place, and the originals are
        // restored right after it returns.
        val bitmap = viewToBitmap.invoke()
        viewMap.forEach { (t, u) ->
            t.visibility = u
        }

        viewMap.clear()
        return bitmap
    }

    /**
     * Finds the children whose record has the same top-left cell as the given record, using a
     * single index of column + row × 4. For example, row 1, column 2 gives 6. Normally one view
     * matches; any other count is logged, but all matches are still returned for removal.
     */
    private fun findShowingViews(showItemInfo: ShowItemInfo): MutableList<View> {
        val removeViewList = mutableListOf<View>()
        val pos = showItemInfo.columnPos + showItemInfo.rowPos * COLUMN_SPAN_SIZE
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is BaseItemView) {
                val viewData = view.data
                if (viewData?.run { columnPos + rowPos * COLUMN_SPAN_SIZE == pos } == true) {
                    removeViewList.add(view)
                }
            }
        }
        if (removeViewList.size != 1) {
            AppLog.info(TAG, "find view pos $pos size = ${removeViewList.size}")
        }
        return removeViewList
    }

    /**
     * Walks up from the given parent, checking it first, until a MiraFenWidgetWrapperView is found
     * or the chain ends. Callers pass the container itself, so the search starts here.
     */
    internal fun getMirafenWidgetWrapperView(parentView: ViewParent?): MiraFenWidgetWrapperView? {
        var curParent = parentView
        do {
            if (curParent is MiraFenWidgetWrapperView) {
                return curParent
            } else {
                curParent = curParent?.parent
            }
        } while (null != curParent)
        return null
    }
    /**
     * Dims every cell except the pressed one to 0.5 alpha from its current value over 100 ms.
     */
    private fun itemIconAlphaAnim(longClickView: BaseItemView) {
        for (i in 0 until childCount) {
            getChildAt(i).apply {
                if (this != longClickView) {
                    ObjectAnimator.ofFloat(this, "alpha", this.alpha, 0.5f).apply {
                        duration = LONG_CLICK_ANIM_DURATION
                        interpolator = longClickAnimInterpolator
                        start()
                    }
                }
            }
        }
    }

    // 长按事件
    internal fun onItemLongClick(wrapperView: MiraFenWidgetWrapperView, longClickView: BaseItemView) {
        mIsClicked = true
        val itemData = longClickView.data ?: return
        //指示器布局的初始化和显示
        StackWidgetHighLightHelper.initPopupLayoutForView(wrapperView)
        // The indicator view is the anchor passed to both menu windows in showPopupWindow, so it
        // must be visible before the menu opens.
        val indicatorView = StackWidgetHighLightHelper.getIndicatorView()
        if (indicatorView.visibility == GONE) {
            indicatorView.visibility = VISIBLE
        }
        wrapperView.widgetViewParent?.getWidgetCardInfo()
        mWidgetWraperView = getMirafenWidgetWrapperView(this)
        itemIconAlphaAnim(longClickView)
        // The 100 ms delay matches the dimming animation length, so the mask appears after the
        // other cells have faded.
        postDelayed({
            wrapperView.childMaskShow { offsetY -> showPopupWindow(longClickView, itemData, offsetY) }
        }, 100)
    }

    // 重新创建全部item视图
    @WorkerThread
    private fun refreshAll(newShowItemInfoList: MutableList<ShowItemInfo>) {
        // Builds views for every record on the calling worker thread, then on the main thread adds
        // them and fades them in, with the listener receiving the old children to remove. If any
        // view cannot be built, the method returns before anything is posted, and the old views
        // stay in place.
        AppLog.debugLegacy(TAG, "refresh all views, newShowItemInfoList size = ${newShowItemInfoList.size}")
        // Set before any work so touches are refused from the start of the rebuild.
        mIsDuringRefresh = true
        val oldViewList = mutableListOf<View>()
        for (i in 0 until childCount) {
            oldViewList.add(getChildAt(i))
        }
        // Cleared before the views are built and refilled one record at a time as each view is
        // created.
        showingDataList.clear()

        val newViewList = mutableListOf<BaseItemView>()
        newShowItemInfoList.forEach {
            val view = createItemView(it)
            if (view == null) {
                AppLog.error(TAG, "create childview error")
                return
            }
            newViewList.add(view)
            showingDataList.add(it)
        }
        // UI变动放到主线程
        mUiHandler.post {
            // New views are added on top of the old ones, which stay until the animation listener
            // or the fallback removes them.
            newViewList.forEach {
                addView(it)
            }
            // All the fade-ins are handed to one AnimatorSet, which runs them for 150 ms.
            AnimatorSet().apply {
                duration = APPEAR_ANIM_DURATION
                interpolator = loadingAnimInterpolator
                addListener(RemoveViewsAnimListener(oldViewList, this@ItemViewContainer))
                newViewList.forEach {
                    this.playTogether(
                        ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
                    )
                }
                start()
            }
        }
        // 兜底防止动画跑不完改动，
        mUiHandler.postDelayed({
            // Fallback after 240 ms: any old view still attached while the container has a
            // ViewGroup parent is removed, and the touch block is cleared.
            oldViewList.forEach { v->
                if (v != null && v.isAttachedToWindow && parent is ViewGroup) {
                    if (AppLog.isDebug) {
                        AppLog.warn(TAG, "item not removed? remove after REPLACE_ANIM_DURATION")
                    }
                    this.removeView(v)
                    mIsDuringRefresh = false
                }
            }
        }, REPLACE_ANIM_DURATION)
    }

    /**
     * Applies data that setData parked while the user was touching an item or the feed was moving.
     * It does nothing when nothing is pending or the pending list is empty.
     */
    private fun refreshShowItemInfo() {
        AppLog.debugLegacy(TAG, "reFreshShowItemInfo needRefresh : $mNeedRefresh refreshShowingDataList : $mRefreshShowingDataList")
        if (!mNeedRefresh || mRefreshShowingDataList.isEmpty()) {
            return
        }
        // The touch block goes up right away on the main thread, before the worker starts building
        // views.
        mIsDuringRefresh = true
        if (showingDataList.isEmpty()) {
            HeavyWorkerThread.getInstance().post {
                refreshAll(mRefreshShowingDataList)
            }
        } else {
            HeavyWorkerThread.getInstance().post {
                refreshUpdate(mRefreshShowingDataList)
            }
        }
        // Cleared on the caller's thread right after queuing, so a second call before the worker
        // runs does not queue the same data twice.
        mNeedRefresh = false
    }

    // 只替换位置上数据发生变化的item
    @WorkerThread
    private fun refreshUpdate(newShowItemInfoList: MutableList<ShowItemInfo>) {
        // Works out which cells differ between the shown records and the new ones, and replaces
        // only those. If anything throws along the way, the whole grid is rebuilt instead.
        AppLog.debugLegacy(TAG, "refresh view update, newShowItemInfoList size = ${newShowItemInfoList.size}, showingDataList size = ${showingDataList.size} thread=${Thread.currentThread().name}")
        // 当前没有展示数据时刷新全部
        if (showingDataList.isEmpty()) {
            refreshAll(newShowItemInfoList)
            return
        }

        //刷新时将当前展示的currentList和新数据中相同位置的视图替换
        try {
            // Shallow copy of the shown list: the records are the same objects, so clearing the
            // default flag here clears it on the shown records as well.
            val currentList = mutableListOf<ShowItemInfo>().apply {
                addAll(showingDataList)
                forEach {
                    it.isDefaultRecommendApp = false
                }
            }
            val addDataList = mutableListOf<ShowItemInfo>()
            val removeDataList = mutableListOf<ShowItemInfo>()
            // For each new record, every shown record whose rows and columns overlap it is
            // compared. For example, a new 2x2 service at row 0, column 0 overlaps four 1x1 apps
            // at (0,0), (0,1), (1,0) and (1,1). The service is added once and all four apps are
            // marked for removal.
            newShowItemInfoList.forEach { newInfo ->
                val newRowRange = newInfo.rowPos until newInfo.rowPos + newInfo.rowSpan
                val newColumnRange = newInfo.columnPos until newInfo.columnPos + newInfo.columnSpan
                for (currentInfo in currentList) {
                    val currentRowRange = currentInfo.rowPos until currentInfo.rowPos + currentInfo.rowSpan
                    val currentColumnRange = currentInfo.columnPos until currentInfo.columnPos + currentInfo.columnSpan
                    //新数据和已显示数据具有相同位置的可见区域,则需要刷新显示；
                    if( newRowRange.intersect(currentRowRange).isNotEmpty() && newColumnRange.intersect(currentColumnRange).isNotEmpty()){
                        // The contains checks keep a record from being added or removed twice when
                        // it overlaps several others.
                        if (newInfo != currentInfo) {
                            if (!addDataList.contains(newInfo)) {
                                addDataList.add(newInfo)
                            }
                            if (!removeDataList.contains(currentInfo)) {
                                removeDataList.add(currentInfo)
                            }
                        } else{
                            // Once an overlapping shown record equals the new one, the remaining
                            // shown records are not checked for this new record.
                            break
                        }
                    }
                }
            }
            // The shown list is replaced before the views change, so later calls compare against
            // the new data even while the animation is still running.
            showingDataList.clear()
            showingDataList.addAll(newShowItemInfoList)
            if (addDataList.isNotEmpty() || removeDataList.isNotEmpty()) {
                replaceViewWithAnim(addDataList.toTypedArray(), removeDataList.toTypedArray())
            }
        } catch (e: Exception) {
            // On any exception the whole grid is rebuilt with the new data.
            AppLog.debugLegacy(TAG, "refresh update error: $e")
            refreshAll(newShowItemInfoList)
        }
    }

    /**
     * Builds the new views on the calling thread, then on the main thread looks up the old views
     * by cell and picks the animation by ROM version. Records whose view cannot be built are left
     * out of the new views.
     */
    private fun replaceViewWithAnim(toAddDataArray: Array<ShowItemInfo>, toRemoveDataArray: Array<ShowItemInfo>) {
        mIsDuringRefresh = true
        val newItemViews = mutableListOf<View>()
        toAddDataArray.forEach { addData ->
            createItemView(addData)?.let {
                newItemViews.add(it)
            }
        }
        // Old views are looked up on the main thread, where the child list is changed, so the
        // lookup sees the current set of children.
        mUiHandler.post {
            val oldviewList = mutableListOf<View>()
            toRemoveDataArray.forEach { removeData ->
                oldviewList.addAll(findShowingViews(removeData))
            }
            // Newer ROMs use the manager-driven effect. Otherwise the remove and add animations
            // run together, with their own start delays.
            if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                doBlurAnimForOS6(oldviewList, newItemViews)
            } else {
                doRemoveAnim(oldviewList)
                doAddAnim(newItemViews)
            }
        }
    }

    /**
     * Applies grid layout parameters from the record and installs the long-press and touch
     * listeners on the item's long-click view. With no record given, it uses the record of an
     * AppItemView; if neither exists, nothing is set.
     */
    private fun setItemClick(itemView: BaseItemView, showItemInfo: ShowItemInfo? = null, isRecommend: Boolean = false) {
        val itemData = showItemInfo ?: (if (itemView is AppItemView) itemView.showItemInfo else null) ?: return
        setItemParams(itemView, itemData)
        val isDarkMode = itemData.itemInfo.userId == 999
        // Listeners are attached inside a main-dispatcher coroutine, because this can be called
        // from the worker thread in createItemView.
        CoroutineScope(Dispatchers.Main).launch {
            // 长按弹出操作菜单
            itemView.longClickView.setOnLongClickListener {
                val wrapperView = getMirafenWidgetWrapperView(this@ItemViewContainer) ?: return@setOnLongClickListener false
                onItemLongClick(wrapperView, itemView)
                true
            }
            // The touch listener only keeps track of mIsClicked and returns false, so the view
            // still receives the press and the long press.
            itemView.longClickView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mIsClicked = true
                } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    mIsClicked = false
                }
                false // 返回false继续收到后续Touch事件
            }
        }
    }

    /**
     * Row and column weights equal the spans, so a 2-column service takes twice the width of an
     * app cell.
     */
    private fun setItemParams(itemView: BaseItemView, showItemInfo: ShowItemInfo) {
        itemView.layoutParams = LayoutParams().apply {
            width = 0
            height = 0
            rowSpec = spec(showItemInfo.rowPos, showItemInfo.rowSpan, showItemInfo.rowSpan.toFloat())
            columnSpec = spec(showItemInfo.columnPos, showItemInfo.columnSpan, showItemInfo.columnSpan.toFloat())
        }
        val layoutParams = itemView.longClickView.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.marginStart = dpToPx(context, 12)
            layoutParams.marginEnd = dpToPx(context, 12)
            // The top edge gets 12 dp in row 0 and 6 dp otherwise. The bottom edge gets 12 dp only
            // when the item reaches the last row: a 2x2 at row 0 gives 0 + 2 = 2, so it gets 12 dp
            // on both top and bottom.
            if (showItemInfo.rowPos == 0) {
                layoutParams.topMargin = dpToPx(context, 12)
            } else {
                layoutParams.topMargin = dpToPx(context, 6)
            }
            if (showItemInfo.rowPos + showItemInfo.rowSpan == ROW_SPAN_SIZE) {
                layoutParams.bottomMargin = dpToPx(context, 12)
            } else {
                layoutParams.bottomMargin = dpToPx(context, 6)
            }
        }
    }

    /**
     * Builds the not-recommend confirmation. App items (type 1) and services whose switchType is 1
     * get a main and a sub description; other services get only the short main text. A service
     * item without service info shows no dialog.
     */
    private fun showConfirmDialog(showItem: ShowItemInfo) {
        // Calling this while the dialog is showing closes the dialog instead of opening a second
        // one.
        if (mConfirmDialog != null && mConfirmDialog!!.isShowing) {
            AppLog.debugLegacy(TAG, "confirm dialog is already showing, dismiss and return")
            mConfirmDialog?.dismiss()
            return
        }

        var title = ""
        var mainDescription = ""
        var subDescription = ""

        when (showItem.itemInfo.type) {
            1 -> {
                title = context.getString(R.string.app_recommend)
                mainDescription = context.getString(R.string.not_recommend_dialog_main_description_app, showItem.itemInfo.title)
                subDescription = context.getString(R.string.not_recommend_dialog_sub_description_new)
            }

            else -> {
                // Without service info there is no title to show, so no dialog is built.
                val serviceInfo = showItem.serviceInfo ?: return
                val switchType = serviceInfo.switchType
                title = context.getString(R.string.app_recommend)
                // SINGLE_SWITCH in the companion has the value 1, but the comparison here uses the
                // literal 1.
                if (switchType == 1) {
                    mainDescription = context.getString(R.string.not_recommend_dialog_main_description_service, serviceInfo.title)
                    subDescription = context.getString(R.string.not_recommend_dialog_sub_description_new)
                } else {
                    mainDescription = context.getString(R.string.not_recommend_short_description, serviceInfo.title)
                }
            }
        }

        // create ignore service recommend confirm dialog
        mConfirmDialog =
            VAlertDialogBuilder(context, -3)
                .E(title)
                .N(mainDescription)
                .z(R.string.not_recommend_again) { _, _ ->
                    AppLog.debugLegacy(TAG, "click confirm ignore btn, ignore item = $showItem")
                    // 上传推荐反馈
                    AiRequestManager.sendRequest(
                        "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_LOSE_INTEREST",
                        listOf(showItem.itemInfo),
                        0
                    )

                    // 上报点击
                    reportClick(widgetId, showItem, context.getString(R.string.not_recommend_again), "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")
                    // Confirming sends the lose-interest feedback for this item, reports the
                    // click, and turns off the assistant switch for the item's package.
                    JoviAdviceSettingsDataManager.closeAssistantServiceSwitchState(showItem.itemInfo.packageName)
                }
                .r(R.string.cancel) { _, _ ->
                    AppLog.debugLegacy(TAG, "click cancel button")
                    mConfirmDialog?.dismiss()
                    // 上报点击
                    reportClick(widgetId, showItem, context.getString(R.string.cancel), "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")
                }
                .apply {
                    if (subDescription != "") {
                        J(subDescription)
                    }
                }
                .a()
        if (mConfirmDialog is VDialog) {
            (mConfirmDialog as VDialog).v(false)
        }
        // Touching outside does not cancel the dialog; only its buttons or the dismiss calls
        // elsewhere in this class close it.
        mConfirmDialog?.setCanceledOnTouchOutside(false)
        try {
            val window = mConfirmDialog?.window
            // An overlay window type is set so the dialog can show without an activity. The show
            // call is wrapped because it may throw if overlay display is not allowed.
            window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            mConfirmDialog?.show()
        } catch (e: Exception) {
            AppLog.error(TAG, "show app recommend widget confirm ignore dialog error: $e")
        }
    }

    /**
     * Builds and shows the delete-widget confirmation with the application context as an overlay
     * window. Any exception while building or showing is logged and the dialog is not shown.
     */
    private fun showDeleteDialog(wrapperView: MiraFenWidgetWrapperView, widgetId: Int) {
        try {
            mAlertDialog =
                VAlertDialogBuilder(
                    WidgetCardApplication.getInstance().applicationContext,
                    -3
                )
                    .also {
                        var widgetCompStr = ""
                        var currCompStr = ""
                        val extraInfo = HashMap<String, String>()
                        it.E(String.format(context.getString(R.string.widget_delete_pop_title), WidgetUtil.getWidgetLabel(context, "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")))
                        it.o(R.string.widget_delete_pop_content)
                        it.l(false)
                        it.z(R.string.delete_card) { di, i -> onDeleteDialogConfirm(this, wrapperView, widgetId,  widgetCompStr,  currCompStr, extraInfo, di, i) }
                        it.r(R.string.cancel) { di, _ ->
                            di.dismiss()
                            reportOperate(widgetCompStr, currCompStr, BaseModuleApplication.getApplication().resources.getString(R.string.cancel), false, extraInfo)
                        }
                    }
                    .a()
            if (mAlertDialog is VDialog) {
                (mAlertDialog as VDialog).v(false)
                (mAlertDialog as VDialog).y(false)
            }
            mAlertDialog?.setCanceledOnTouchOutside(false)
            // Without a window the overlay type cannot be set, so the dialog is not shown.
            val window = mAlertDialog?.window ?: run {
                AppLog.debugLegacy(TAG, "showUnBindDialog getWindow is null!")
                return
            }
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            mAlertDialog?.show()
        } catch (e: Exception) {
            AppLog.error(TAG, "showDeleteDialog EXCEPTION : ${e.message}")
        }
    }

    /**
     * Builds the long-press menu on the worker thread and shows it on the main thread. opStrList,
     * opDrawableList and clickables are parallel lists and must keep the same order, which is why
     * the entry added at index 0 is inserted into all three.
     */
    internal fun showPopupWindow(longClickView: BaseItemView, showItemInfo: ShowItemInfo, offsetY: Int) {
        // Restores the dimmed cells and closes the popup layout without touching mIsClicked or
        // parked data; it is handed to the menu as its first listener.
        val resetViewFun4Fail: () -> Unit = {
            AppLog.debugLegacy(TAG, "reset view alpha fail")
            for (i in 0 until childCount) {
                val v = getChildAt(i)
                if (v != longClickView) {
                    ObjectAnimator.ofFloat(v, "alpha", v.alpha, 1.0f).apply {
                        duration = LONG_CLICK_ANIM_DURATION
                        interpolator = longClickAnimInterpolator
                        start()
                    }
                }
            }
            mWidgetWraperView?.dismissPopupLayout()
        }
        // Run when the menu is dismissed: it ends the touch, applies any data parked during the
        // long press, restores the cells' alpha, and passes the dismiss flag on to the wrapper.
        val resetViewFun4Dismiss: (Boolean) -> Unit = {
            AppLog.debugLegacy(TAG, "reset view alpha dismiss")
            mIsClicked = false
            refreshShowItemInfo()
            for (i in 0 until childCount) {
                val v = getChildAt(i)
                if (v != longClickView) {
                    ObjectAnimator.ofFloat(v, "alpha", v.alpha, 1.0f).apply {
                        duration = LONG_CLICK_ANIM_DURATION
                        interpolator = longClickAnimInterpolator
                        start()
                    }
                }
            }
            mWidgetWraperView?.dismissPopupLayout(it)
        }

        // A missing wrapper or missing card info ends the run with no menu, leaving the cells
        // dimmed until another reset runs.
        val runnable = Runnable {
            val mirafenWidgetWrapperView = getMirafenWidgetWrapperView(this) ?: return@Runnable
            if (mirafenWidgetWrapperView.mWidgetCardInfo == null) {
                return@Runnable
            }
            // Stacked mode requires both the stacked flag on the card info and a
            // StackWidgetsWrapperView; in that mode the delete entry is left out.
            val hasStack = mirafenWidgetWrapperView.mWidgetCardInfo?.isStackWidget == true && (mirafenWidgetWrapperView is StackWidgetsWrapperView)
            val supportPop = WidgetUtil.isLauncherSupportWidgetPop(context)
            // Example of the final order for a normal card with widget-store support and a
            // badge-capable app: more widgets, delete, settings, not recommend, then open or close
            // notifications. That is five entries across the three lists.
            val opStrList = mutableListOf<String>()
            if(!hasStack){
                opStrList.add(getContext().getString(R.string.delete_card))
            }
            opStrList.add(getContext().getString(R.string.app_recommend_pop_setting)) // 推荐设置
            if (showItemInfo.itemInfo.type == 1) {
                opStrList.add(getContext().getString(R.string.not_recommend_this_app))
            } else {
                opStrList.add(getContext().getString(R.string.not_recommend_this_service))
            }
            val opDrawableList = mutableListOf<Drawable>()
            if(!hasStack) opDrawableList.add(ResourcesCompat.getDrawable(resources, if (NightModeManager.getInstance().isNightMode) R.drawable.widget_remove_icon_night else R.drawable.widget_remove_icon, null)!!)
            opDrawableList.add(ResourcesCompat.getDrawable(resources, R.drawable.main_setting_icon, null)!!)
            opDrawableList.add(ResourcesCompat.getDrawable(resources, R.drawable.ignore_recommend_item, null)!!)

            // Service items use the service title and app items use the item title; either falls
            // back to an empty string for the report.
            val title = if (showItemInfo.itemInfo.type == 2) showItemInfo.serviceInfo?.title ?: "" else showItemInfo.itemInfo.title ?: ""
            val extraReportData = hashMapOf(
                Pair("widget_id", widgetId.toString()),
                Pair("app_name", title),
                Pair("sug_type", showItemInfo.itemInfo.type.toString()),
                Pair("service_id", showItemInfo.serviceInfo?.serviceId ?: ""))

            // Indices here line up with opStrList, so onPopupItemClick can report the label that
            // belongs to each action.
            val clickables = mutableListOf<BaseCardOpWindow.OnItemClickListener>()
            if (!hasStack) {
                clickables.add(BaseCardOpWindow.OnItemClickListener {
                    showDeleteDialog(mirafenWidgetWrapperView, widgetId)
                })
            }
            clickables.add(BaseCardOpWindow.OnItemClickListener { JumpUtils2.jumpToWidgetSetting(context) })
            clickables.add(BaseCardOpWindow.OnItemClickListener {
                if (showItemInfo.isDefaultRecommendApp) {
                    ToastUtils.showToastText(context, context.getString(R.string.no_more_recommend_app), Toast.LENGTH_SHORT)
                } else {
                    showConfirmDialog(showItemInfo)
                }
            })
            // The badge entry is only offered for app cells whose badge is allowed; its label and
            // action switch based on whether a badge is present now.
            if (longClickView is AppItemView && AppBadgeHelper.instance.shouldShowItemBadge(showItemInfo.itemInfo)) {
                val hasBadge = AppBadgeHelper.instance.hasBadge(showItemInfo.itemInfo)
                if (hasBadge) {
                    opStrList.add(getContext().getString(R.string.close_notifications))
                    opDrawableList.add(ResourcesCompat.getDrawable(resources, R.drawable.close_app_bridge, null)!!)
                } else {
                    opStrList.add(getContext().getString(R.string.open_notifications))
                    opDrawableList.add(ResourcesCompat.getDrawable(resources, R.drawable.open_app_bridge, null)!!)
                }
                clickables.add(BaseCardOpWindow.OnItemClickListener {
                    AppBadgeHelper.instance.setBadgeSwitch(showItemInfo.itemInfo, !hasBadge)
                })
            }
            // Widget-store support puts "more widgets" first in all three lists, shifting every
            // other entry down by one.
            if (supportPop) {
                opStrList.add(0, getContext().getString(R.string.more_widgets))
                val drawable = if (NightModeManager.getInstance().isNightMode) {
                    ResourcesCompat.getDrawable(context.resources, R.drawable.more_widgets_night, null)
                } else {
                    ResourcesCompat.getDrawable(context.resources, R.drawable.more_widgets, null)
                }
                opDrawableList.add(0, drawable!!)
                clickables.add(0, BaseCardOpWindow.OnItemClickListener {
                    val componentName = ComponentName.unflattenFromString("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")!!
                    if (WidgetUtil.startWidgetStore(context, 5, componentName.packageName, componentName.className)) {
                        WidgetUtil.hideTopSearch()
                    }
                })
            }
            // Checked twice: once on the worker before posting, and again on the main thread,
            // because a drag may reset the view between the two.
            if (!isReset) { // 长按后已检测到拖动重置，则跳过popupWindow显示
                mUiHandler.post {
                    if (isReset) {
                        AppLog.debugLegacy(TAG, "run showPopupWindow, but flag is already reset")
                        return@post
                    }
                    // Stacked and normal cards pass different style lists to the menu, and both
                    // pass an empty list when the widget store is not supported.
                    val windowStyle = if(hasStack){
                        if(supportPop) listOf(1) else listOf()
                    } else {
                        if(supportPop) listOf(2) else listOf()
                    }
                    val opDataList = mutableListOf<BaseCardOpWindow.OnItemClickListener>()
                    // Each action is wrapped with its index so the click is reported with the
                    // matching label from opStrList.
                    for (i in clickables.indices) {
                        val oldClickable = clickables[i]
                        opDataList.add(BaseCardOpWindow.OnItemClickListener {
                            onPopupItemClick(oldClickable, i, opStrList, hasStack, extraReportData)
                        })
                    }
                    // Stacked cards use the multi-menu window, which also receives the wrapper's
                    // op data; other cards use the default window.
                    if(hasStack){
                        val opWindow = MultiMenuOpWindow.instance
                        opWindow.setListeners(
                            resetViewFun4Fail,
                            null,
                            resetViewFun4Dismiss,
                        )
                        opWindow.showWithOffset(
                            StackWidgetHighLightHelper.getIndicatorView(),
                            true,
                            offsetY,
                            mirafenWidgetWrapperView.createBellaVelOpData(null, extraReportData),
                            CardOpWindowData(opStrList, opDrawableList, windowStyle, opDataList))
                    } else {
                        val opWindow = DefaultCardOpWindow.getInstance()
                        opWindow.setListeners(
                            resetViewFun4Fail,
                            null,
                            resetViewFun4Dismiss
                        )
                        opWindow.showWithOffset(
                            StackWidgetHighLightHelper.getIndicatorView(),
                            true,
                            offsetY,
                            CardOpWindowData(opStrList, opDrawableList, windowStyle, opDataList))
                    }
                }
            } else {
                AppLog.debugLegacy(TAG, "post showPopupWindow, but flag is already reset")
            }
        }
        // Kept so resetViewFun can remove it from the worker queue if a drag cancels the long
        // press before it runs.
        popupWindowRunnable = runnable
        HeavyWorkerThread.getInstance().post(runnable)
    }

    /**
     * Puts default data on screen. If real data is already showing, it is marked as default and
     * rebuilt from a copy. Otherwise the configured recommend packages that are installed are
     * used, padded with other launchable apps up to eight. With fewer than eight in total, the
     * holder is told there is no data.
     */
    private fun showingDefaultRecommendData() {
        if (!showingDataList.isEmpty()) {
            AppLog.debugLegacy(TAG, "showingDataList size : ${showingDataList.size}")
            // Marking the shown records as default means their not-recommend entry shows a toast
            // instead of sending feedback.
            showingDataList.forEach {
                it.isDefaultRecommendApp = true
            }
            // The copy keeps the worker's refreshAll from iterating the same list that refreshAll
            // clears.
            val defaultDataList = showingDataList.toMutableList()
            HeavyWorkerThread.getInstance().post {
                refreshAll(defaultDataList)
            }
        } else {
            var filterAppList: MutableList<String> = mutableListOf()
            // Only configured packages that are installed count toward the eight needed cells.
            val appList = AppRecommendConfig.getRecommendPackages()
            appList.filter {
                AppUtils2.isAppInstalled(context, it)
            }.toMutableList().apply {
                filterAppList = this
            }
            AppLog.debugLegacy(TAG, "filterAppList size : ${filterAppList.size}")
            // Example: 5 installed configured apps. The worker adds the first 3 enabled,
            // launchable apps with an icon that are not already in the list, which brings the
            // total to 8.
            if (filterAppList.size < COLUMN_SPAN_SIZE * ROW_SPAN_SIZE) {
                val finalList = mutableListOf<String>()
                finalList.addAll(filterAppList)
                val packageManager = context.packageManager
                val threadRunnable = Runnable {
                    try {
                        var applicationInfos = listOf<ApplicationInfo>()
                        // The installed-apps query and the per-app launch-intent checks run on the
                        // worker thread, since they can take a while.
                        packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
                            .filter { it.enabled && packageManager.getLaunchIntentForPackage(it.packageName) != null && it.icon != 0 }
                            .toMutableList().apply {
                                applicationInfos = this
                            }
                        // Stops as soon as eight names are collected or the installed list runs
                        // out; duplicates are skipped without counting.
                        var i = 0
                        while (finalList.size < COLUMN_SPAN_SIZE * ROW_SPAN_SIZE && i < applicationInfos.size) {
                            val packageName = applicationInfos[i].packageName
                            if (!finalList.contains(packageName)) {
                                finalList.add(packageName)
                            }
                            i += 1
                        }
                        filterAppList = finalList
                        mUiHandler.post {
                            AppLog.debugLegacy(TAG, "after filterAppList size : ${filterAppList.size}")
                            if (filterAppList.size >= COLUMN_SPAN_SIZE * ROW_SPAN_SIZE) { // 通过所有检测，才展示默认应用推荐数据
                                // 生成默认推荐数据
                                val newShowItemInfoList = createDefaultRecommendInfoList(filterAppList)
                                // 显示默认应用推荐数据
                                refreshAll(newShowItemInfoList)
                            } else {
                                // Fewer than eight usable apps means no default grid; the holder
                                // is told there is no data with code 0.
                                mRecommendDataHolder?.onNoRecommendData(0)
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.debugLegacyWithThrowable(TAG, "getInstalledApplications error : ", e)
                        mUiHandler.post {
                            mRecommendDataHolder?.onNoRecommendData(0)
                        }
                    }
                }
                HeavyWorkerThread.getInstance().post(threadRunnable)
            } else {
                HeavyWorkerThread.getInstance().post {
                    // 生成默认推荐数据
                    val newShowItemInfoList = createDefaultRecommendInfoList(filterAppList)
                    // 显示默认应用推荐数据
                    refreshAll(newShowItemInfoList)
                }
            }
        }

        // Set on the calling thread right after the work is queued, so setData's 2-second hold
        // counts from this request rather than from when the default views appear.
        mDefaultDataShowStartTime = System.currentTimeMillis()
    }

    /**
     * Blocks new touch-downs in dispatchTouchEvent while cells are being swapped. It is set by the
     * refresh paths and cleared by animation ends, fallback timers, or 400 ms after a setData run.
     */
    internal var mIsDuringRefresh = false
    /**
     * Listener registered in setData when data arrives during an app-open animation; it is created
     * with this container.
     */
    internal var mLaunchAppListener: LaunchAnimListener? = null

}
