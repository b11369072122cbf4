/*
 * Hosts one app widget view for a WidgetCardInfo inside a FrameLayout card and keeps it in step
 * with the card list. The view comes from the cached drag view, the custom-view manager, the app
 * widget host, or an error image. It is swapped in directly or faded in over the loading
 * animation, and rebuilt on night-mode, system-UI and package-exception events. The shared state
 * is mirafenWidget: most card callbacks forward scroll, visibility and move-in/out events to it as
 * numeric state codes. Placeholder cards show a stub-inflated download controller, and touch-up or
 * item clicks feed the main app's launch transition. onFinishInflate must run before anything that
 * touches the loading view or the stubs.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.torviria.core.utils.SmoothCornerUtils
import com.torviria.core.utils.VNightModeUtils
import com.vivo.mirafen.anim.PressScaleAnimHelper
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.message.MiraFenHorizonScrollMessage
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.createScaledContext
import com.vivo.mirafen.basemodules.util.disableCardBlur
import com.vivo.mirafen.basemodules.util.enableCardBlur
import com.vivo.mirafen.basemodules.util.isDensityAdjustable
import com.vivo.mirafen.card.CardCallback
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetKeyRegistry
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.CopilotWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetShortCutInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MiraFenAppWidgetHostView
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MirafenWidgetHost
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.card.unusewidget.UnUseRefreshEvent
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.BitmapUtils
import com.vivo.mirafen.utils.common.CopyResultCallback
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetPackageManager
import com.vivo.mirafen.widgetcard.utils.WidgetIdMapper
import com.vivo.mirafen.widgetcard.utils.VivoWidgetReflect
import com.vivo.mirafen.widgetcard.utils.WidgetSystemUiManager
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import com.vivo.mirafen.widgetcard.utils.reportComponentName

import suggestion.widget.VivoSuggestionWidgetManager
import jalsaren.JalsaRenWidgetManager
import app.widget.MirafenCustomViewWidgetManager
import app.widget.status.WidgetStatusSystemShare
import app.log.AppLog
import app.threading.HeavyWorkerThread
import app.event.AppletDetailState
import app.event.ChangeTypeMsg
import app.reflect.isSpecialWidgetId
import app.reflect.isWidgetNeedShowRemoveTip
import app.model2.StatusResult
import app.keyguard.WidgetClickHook
import belvadex.WidgetPackage
import talrara.RecommendReporter
import eventbus.EventBus2
import widget.download.WidgetDownloadHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.lang.ref.WeakReference

/**
 * Acts as both the CardCallback for its card, receiving list, visibility and deletion callbacks,
 * and as an install listener, whose onWidgetInstall replaces a placeholder with the real widget.
 */
class MirafenWidgetViewParent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes), WidgetPackageManager.InstallListener2, CardCallback {

    /**
     * The widget currently hosted. It is null before creation, after destroyWidgetView, and
     * whenever the added view is the error view, because that view is not a MirafenWidgetHost and
     * every assignment uses a safe cast. setWidgetHostView can also replace it without adding
     * anything to the layout.
     */
    var mirafenWidget: MirafenWidgetHost? = null
    /** Timer state of the widget on this page. */
    val mirafenWidgetView: MiraFenWidgetView by lazy { MiraFenWidgetView(context) }
    /**
     * Written by setWidgetCardInfo and replaced wholesale in onWidgetInstall. Nearly every method
     * bails out or skips work when this is null or has no componentName.
     */
    private var widgetCardInfo: WidgetCardInfo? = null
    /**
     * Read only when a host view is created, through setStackWidget. Changing it later does not
     * affect a view that already exists.
     */
    var isStackWidget = false
    /**
     * Chooses which exposure report fires on ACTION_UP. When true, recommendServiceInfo is
     * reported; when false, the card's component name is reported.
     */
    var isFromRecommend = false
    var recommendServiceInfo: RecommendServiceInfo? = null
    /**
     * The loading view and the two stubs are assigned in onFinishInflate. Any access before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var widgetLoadAnim: WidgetLoadingAnimView
    private lateinit var widgetRemoveStub: ViewStub
    private lateinit var widgetDownloadStub: ViewStub
    /**
     * Created lazily from widgetDownloadStub by getWidgetDownloadControlView and then cached. A
     * null value here means "not yet looked up", not "absent".
     */
    private var widgetDownloadControlView: WidgetDownloadControlView? = null
    private var widgetRemoveControlView: WidgetRemoveTipControlView? = null

    private var lastNightMode: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    /**
     * Drives the 300 ms cross-fade in addWidgetWithAnim. The path is built from the control points
     * (0.25, 0.1) and (0.25, 1).
     */
    private val showWidgetAnimPathInterpolator = PathInterpolator(BezierCurvePath.createPath(PointF(0.25f, 0.1f), PointF(0.25f, 1f)))
    /**
     * Holds the last corner radius applied by checkWidgetRadius. Because it starts at 0, the first
     * check applies any non-zero radius. It is passed truncated to an int to prepareTransition, so
     * 24.6 becomes 24.
     */
    private var currentViewRadius: Float = 0f
    private var mClipWithMask = false
    /**
     * Looked up once per instance under the "mainapp" key. The unchecked cast throws during
     * construction if the service is missing or of another type. It is internal so that
     * LaunchBitmapCallback can reach it through its weak reference.
     */
    internal val mMainAppService: IMainAppModuleService =
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService

    /**
     * Receives every touch event in dispatchTouchEvent. Its target scale is set per card width in
     * setWidgetCardInfo.
     */
    private val mPressScaleAnimHelper: PressScaleAnimHelper = PressScaleAnimHelper(this)

    fun getWidgetCardInfo(): WidgetCardInfo? {
        return widgetCardInfo
    }

    /**
     * Stores the card and prepares the overlays it needs. It then fills two name caches on a
     * worker thread; the cache work is not awaited, so callers may read the caches before they are
     * filled.
     */
    fun setWidgetCardInfo(widgetCardInfo: WidgetCardInfo) {
        AppLog.debugLegacy(TAG, "setWidgetCardInfo:$widgetCardInfo")
        this.widgetCardInfo = widgetCardInfo
        // Cards 4 columns wide shrink less when pressed. For example, spanX 4 gives 0.98 and spanX
        // 2 gives 0.97.
        mPressScaleAnimHelper.setTargetScale(if (widgetCardInfo.spanX == 4) 0.98f else 0.97f)
        // Placeholder cards register for install callbacks under their current widgetId.
        // onWidgetInstall later unregisters by the id it receives, which checkIsInstalled passes
        // as the old id.
        if (widgetCardInfo.isSpecialWidgetId()) {
            WidgetPackageManager.registerInstallListener(widgetCardInfo.widgetId, this)
            getWidgetDownloadControlView()?.setWidgetInfo(widgetCardInfo)
        }
        // Calling getWidgetRemoveControlView here can inflate the tip. Inflating also records the
        // tip as shown for this component.
        if (widgetCardInfo.isWidgetNeedShowRemoveTip()) {
            getWidgetRemoveControlView()?.setWidgetInfo(widgetCardInfo)
        }
        // Both caches are filled only on a miss. The first is keyed by package name; the second is
        // keyed by the WidgetCardInfo object itself, so WidgetCardInfo equality decides whether a
        // lookup counts as a hit.
        HeavyWorkerThread.getInstance().execute {
            val map = BellaVelManager.getAppNameCache()
            val packageNameMap = BellaVelManager.getWidgetNameCache()
            val componentName = widgetCardInfo.componentName
            if (componentName != null && componentName.packageName != null && !map.contains(componentName.packageName)) {
                val level = WidgetStatusSystemShare.getHostPackageName(context, componentName.packageName)
                map[componentName.packageName] = level
            }
            if (!packageNameMap.contains(widgetCardInfo)) {
                val level = WidgetStatusSystemShare.getWidgetName(context, widgetCardInfo)
                packageNameMap[widgetCardInfo] = level
            }
        }
    }

    /**
     * Sends a material update for the given ids, but only when isSupportSpace3nd is true. It
     * starts from the bundle createMaterialBundle returns, adds the type, provider and ids, and
     * dispatches through notifyWidgetUpdate on the app widget host.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun notifyMaterial(componentName: ComponentName, appWidgetIds: IntArray) {
        if (!SystemPropertyUtil2.isSupportSpace3nd()) {
            return
        }
        val extraInfo = WidgetSystemUiManager.createMaterialBundle()
        extraInfo.putInt("widget_type", 10)
        extraInfo.putParcelable("widget_provider", componentName)
        extraInfo.putIntArray("widget_ids", appWidgetIds)
        if (AppLog.logEnabled) {
            AppLog.debug(TAG, "notifyWidgetMaterial provider=$componentName ids=$appWidgetIds")
        }

        VivoWidgetReflect.notifyWidgetUpdate(MirafenWidgetManager.getAppWidgetHost(), componentName, appWidgetIds, extraInfo)
    }

    /**
     * Set to true by onItemViewClick when an app icon inside the widget is clicked, and cleared on
     * ACTION_DOWN. While true, onTouchUp skips the whole-card transition, and a pending bitmap
     * copy drops its transition and resets the flag.
     */
    private var mHasAppItemClick = false

    companion object {
        private const val TAG = "MirafenWidgetViewParent"
        private const val WIDGET_TOUCH_NOTIFY_DELAY_TIME = 1L
        /**
         * The length of the fade from the loading animation to the new widget in
         * addWidgetWithAnim.
         */
        private const val WIDGET_SHOW_ANIM_DURATION = 300L
        /**
         * The prefix and suffix wrap the provider class name to form the secure-settings key used
         * in persistWidgetRadius.
         */
        private const val BLUR_WIDGET_SETTING_PREFIX = "mirafen_"
        private const val BLUR_WIDGET_SETTING_SUFFIX = ".widget.radius"
    }

    /**
     * Binds the loading view and both stubs; the !! throws if the layout lacks any of these ids.
     * The EventBus subscription starts here, at inflation rather than at attach, and lasts until
     * onCardDelete unregisters it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        widgetLoadAnim = findViewById(R.id.widget_loading_anim)!!
        widgetDownloadStub = findViewById(R.id.widget_download_stub)!!
        widgetRemoveStub = findViewById(R.id.widget_remove_tip_stub)!!
        registerListener()
    }

    fun initWidgetView() {
        // The early returns are checked in order: invalid card, host already built for this id and
        // component, placeholder card, list not idle. When a view is built, it is added at once
        // without the fade used by addWidgetWithAnim.
        AppLog.debugLegacy(TAG, "initWidgetView:${widgetCardInfo?.componentNameStr}")
        if (widgetCardInfo == null || widgetCardInfo?.componentName == null) {
            AppLog.error(TAG, "widgetCardInfo is invalid")
            return
        }
        val existView = mirafenWidget
        // The tag written in createMirafenWidget is "<widgetId>_<componentNameStr>". If the
        // current host already carries the tag for this card, nothing is rebuilt. For example, id
        // 12 of "p/p.W" gives the tag "12_p/p.W".
        if (existView is View && TextUtils.equals(
                existView.tag as? String,
                "${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}"
            )
        ) {
            return
        }
        // Placeholder cards never get a host view here; the download controller stands in until
        // onWidgetInstall swaps in the real widget.
        if (widgetCardInfo!!.isSpecialWidgetId()) {
            return
        }
        // Only the copilot provider is built while the list scrolls. If getRecyclerView returns
        // null, scrollState is null, which is not SCROLL_STATE_IDLE, so every other provider
        // returns here as well.
        if (!TextUtils.equals(
                "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider",
                widgetCardInfo?.componentNameStr
            ) &&
            MirafenWidgetManager.getRecyclerView()?.scrollState != RecyclerView.SCROLL_STATE_IDLE
        ) {
            return
        }
        hideWidgetLoadingAnim()
        val widgetHostView = createMirafenWidget()
        // addWidgetView already assigns mirafenWidget with the same cast, so the assignment below
        // repeats that result.
        addWidgetView(widgetHostView)
        // This cast yields null for the error view, because getErrorView does not return a
        // MirafenWidgetHost. In that case, later state callbacks on mirafenWidget are skipped.
        mirafenWidget = widgetHostView as? MirafenWidgetHost
        // Clears the rebind request once a view has been built for this card.
        widgetCardInfo?.needRebind = false
    }

    /**
     * Once cached, the stub is never touched again. If findViewById finds no controller, the field
     * stays null and the stub step runs again on the next call.
     */
    private fun getWidgetDownloadControlView(): WidgetDownloadControlView? {
        if (widgetDownloadControlView == null) {
            if (widgetDownloadStub.parent == null) {
                widgetDownloadStub.inflate()
            } else {
                // Setting a not-yet-inflated ViewStub to VISIBLE inflates it, so this branch also
                // produces the controller view.
                widgetDownloadStub.visibility = View.VISIBLE
            }
            widgetDownloadControlView = findViewById(R.id.widget_download_controller)
        }
        return widgetDownloadControlView
    }

    /**
     * Has side effects beyond lookup. The first inflation and every reattach both call onTipShown
     * and save the last shown widget, so callers that invoke it just to test for null can create
     * and count the tip.
     */
    private fun getWidgetRemoveControlView(): WidgetRemoveTipControlView? {
        if (widgetRemoveControlView == null) {
            if (widgetRemoveStub.parent == null) {
                widgetRemoveStub.inflate()
            } else {
                widgetRemoveStub.visibility = View.VISIBLE
            }
            widgetRemoveControlView = findViewById(R.id.widget_remove_controller)
            widgetCardInfo?.let {
                MiraFenCardUnUseManager.onTipShown(it.componentNameStr)
                MiraFenCardUnUseManager.saveLastShowWidgetAsync(it.componentNameStr, it.widgetId)
            }
            AppLog.debugLegacy(TAG, "inflate remove tip System.currentTimeMillis() = ${System.currentTimeMillis()}")
        }

        // The tip removes itself from this parent elsewhere. If it is detached and has no parent,
        // any running animation is cancelled and it is re-added on top at full alpha, so a quick
        // repeat request shows it again.
        if (widgetRemoveControlView?.parent == null && widgetRemoveControlView?.isAttachedToWindow == false) {
            AppLog.debugLegacy(TAG, "被移除过，防止由于服务器间隔较短，划入需要再次展示，直接重新attach")
            widgetRemoveControlView?.animate()?.cancel()
            addView(widgetRemoveControlView)
            widgetRemoveControlView?.let {
                it.alpha = 1f
                it.visibility = View.VISIBLE
                it.bringToFront()
                widgetCardInfo?.let {
                    MiraFenCardUnUseManager.onTipShown(it.componentNameStr)
                    MiraFenCardUnUseManager.saveLastShowWidgetAsync(it.componentNameStr, it.widgetId)
                }
            }
        }
        return widgetRemoveControlView
    }

    /**
     * Every event goes to the press-scale helper first, and super is always called, so child
     * widget views still receive the event. ACTION_UP runs even when a child consumed the gesture.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        AppLog.debugLegacy(TAG, "------dispatchTouchEvent")
        event?.let { mPressScaleAnimHelper.onTouchEvent(it) }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mHasAppItemClick = false
            }
            MotionEvent.ACTION_UP -> {
                onTouchUp()
                if (isFromRecommend) {
                    // A recommended card reports its service info when one is set; any other card
                    // reports its component name, which may be null.
                    recommendServiceInfo?.let { RecommendReporter.reportSingleExpose(it) }
                } else {
                    reportComponentName(this.widgetCardInfo?.componentName)
                }
            }
        }

        return super.dispatchTouchEvent(event)
    }


    /**
     * Starts the whole-card launch transition on finger lift. It returns early when the main app
     * lacks launch animation support, when the host is not a View (including when no host exists),
     * or when an app icon inside the widget already handled the click.
     */
    private fun onTouchUp() {
        val isSupportLaunchAnim = mMainAppService.isSupportLaunchAnim()
        val widgetIsView = mirafenWidget is View
        AppLog.debugLegacy(
            TAG,
            "widget ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr} onTouchUp, isSupportLaunchAnim = $isSupportLaunchAnim, widgetIsView = $widgetIsView, mHasAppItemClick = $mHasAppItemClick"
        )
        if (!isSupportLaunchAnim || !widgetIsView || mHasAppItemClick) {
            return
        }
        // This one suggest-widget provider is excluded from the whole-card transition.
        if (widgetCardInfo?.componentNameStr == "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider") {
            return
        }

        // With motion blur on, notifyWidgetClick runs as the callback given to
        // WidgetClickHook.hookClickListeners on the host view, instead of being called
        // immediately.
        if (WidgetUtil.isMotionBlurEnabled(widgetCardInfo)) {
            WidgetClickHook.hookClickListeners(mirafenWidget as View) { notifyWidgetClick() }
        } else {
            notifyWidgetClick()
        }
    }

    /**
     * Prepares the launch transition for the whole card. With a blur view, it reuses a cached
     * bitmap or copies the card first; without one, it passes no bitmap at all.
     */
    fun notifyWidgetClick() {
        AppLog.debugLegacy(
            TAG, "notify ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr} click, mHasAppItemClick = $mHasAppItemClick"
        )
        val blurView = blurView
        // Only these two providers pass the pull-down addition infos to prepareTransition; every
        // other provider passes null.
        val pullDownRowList = listOf(
            "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget",
            "com.alipay.android.phone.vendor/com.alipay.android.phone.vendor.remote.FinancialWidget"
        )
        val additionInfos =
            if (pullDownRowList.contains(widgetCardInfo?.componentNameStr)) TransitionListenerProxy.getPullDownAdditionInfos() else null
        if (blurView != null) {
            var shouldUseCache = false
            mHasAppItemClick = false
            // The cache is used only when the tagged bitmap exists, is not recycled, and the last
            // animation state is 3 or 5. For example, state 3 with a live bitmap uses the cache,
            // while state 4 falls through to a fresh copy.
            val lastAnimState =
                mMainAppService.getClickViewWrapper(this@MirafenWidgetViewParent)?.listenerProxy?.lastAnimState
            val biggestBmp = getTag(R.id.view_launch_anim_cache_bmp) as? Bitmap
            if (biggestBmp != null && !biggestBmp.isRecycled) {
                shouldUseCache = (lastAnimState == 3) || (lastAnimState == 5)
            }
            AppLog.debugLegacy(TAG, "shouldUseCache = $shouldUseCache, lastAnimState = $lastAnimState")
            if (shouldUseCache) {
                AppLog.debugLegacy(
                    TAG,
                    "use cache bmp for ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}"
                )
                // The cached branch passes the bitmap through updateBitmap and reports success
                // only when a view is supplied. It does not pass the pull-down addition infos.
                mMainAppService?.prepareTransition(
                    "com.vivo.mirafen",
                    this,
                    0,
                    currentViewRadius.toInt(),
                    1,
                    object : TransitionListenerProxy() {
                        override fun updateBitmap(v: View?, launchStartTime: Long): Boolean {
                            v?.let { view -> mMainAppService.setLaunchSceneBmp(view, biggestBmp!!, true) }
                            return v != null
                        }
                    },
                    false
                )
            } else {
                AppLog.debugLegacy(
                    TAG,
                    "copy view for ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}"
                )
                // The copy completes asynchronously. If an app icon was clicked before it
                // finished, the transition is dropped and the flag is reset for the next gesture.
                BitmapUtils.copyView(this, object : CopyResultCallback {
                    override fun onCopyResult(bitmap: Bitmap?) {
                        if (!mHasAppItemClick) {
                            mMainAppService?.prepareTransition(
                                "com.vivo.mirafen",
                                this@MirafenWidgetViewParent,
                                0,
                                currentViewRadius.toInt(),
                                1,
                                LaunchBitmapCallback(bitmap, this@MirafenWidgetViewParent),
                                false,
                                additionInfos
                            )
                        } else {
                            AppLog.debugLegacy(
                                TAG,
                                "copy finish for ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}, has app icon click return"
                            )
                            mHasAppItemClick = false
                        }
                    }
                })
            }
        } else {
            // No bitmap is supplied here. Buffer preparation is requested in advance unless the
            // host is a MiraFenAppWidgetHostView whose content supports scrolling.
            mMainAppService.prepareTransition(
                "com.vivo.mirafen", this, 0, currentViewRadius.toInt(), 1,
                object : TransitionListenerProxy() {
                    override fun prepareOpenAnimBufferInAdvance(): Boolean {
                        val widgetHost = mirafenWidget as? MiraFenAppWidgetHostView
                        return widgetHost == null || !widgetHost.isWidgetSupportScroll()
                    }
                }, false, additionInfos
            )
        }
    }

    /**
     * Holds the copied bitmap strongly and the parent only weakly, so a pending transition does
     * not keep the card alive. updateBitmap reports success whenever the bitmap is non-null, even
     * if the view or the parent is gone.
     */
    private class LaunchBitmapCallback(bitmap: Bitmap?, mirafenWidgetViewParent: MirafenWidgetViewParent) :
        TransitionListenerProxy() {
        private var mBitmap: Bitmap? = null
        private var mWidgetViewParentWeakRef: WeakReference<MirafenWidgetViewParent> = WeakReference(mirafenWidgetViewParent)

        init {
            mBitmap = bitmap
        }

        override fun updateBitmap(v: View?, launchStartTime: Long): Boolean {
            val bitmap = mBitmap
            if (v != null && bitmap != null) {
                mWidgetViewParentWeakRef.get()?.mMainAppService?.setLaunchSceneBmp(v, bitmap, true)
            }
            return bitmap != null
        }
    }


    /**
     * Only replaces the field. It neither adds the view to the layout nor sets the tag that
     * initWidgetView checks.
     */
    fun setWidgetHostView(widgetHost: MiraFenAppWidgetHostView?) {
        mirafenWidget = widgetHost
    }

    fun rebindAtOnce() {
        // destroyWidgetView clears mirafenWidget first, so initWidgetView's tag check cannot
        // short-circuit. initWidgetView's placeholder and scrolling returns still apply, which can
        // leave the card without a host view.
        AppLog.debugLegacy(TAG, "rebindAtOnce, ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}")
        destroyWidgetView()
        initWidgetView()
    }

    private fun destroyWidgetView() {
        // The host is told through onViewDestroy before removal. A host that is not a View is only
        // dropped from the field. needRebind is cleared only when a host existed.
        AppLog.debugLegacy(TAG, "destroyWidgetView, widget = ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}")
        mirafenWidget?.let { widgetView ->
            if (widgetView is View) {
                widgetView.onViewDestroy(widgetView)
                removeView(widgetView)
            }
            mirafenWidget = null
            widgetCardInfo?.needRebind = false
        }
    }

    private fun unregisterListener() {
        // The remove controller's own listener is released only when the tip was clicked. That
        // condition calls getWidgetRemoveControlView, which may inflate the tip at this point.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        widgetCardInfo?.let {
            if (it.isWidgetNeedShowRemoveTip() && MiraFenCardUnUseManager.isTipClicked() &&
                getWidgetRemoveControlView() != null
            ) {
                getWidgetRemoveControlView()?.unregisterListener()
            }
        }
    }

    private fun registerListener() {
        // The isRegistered check lets this run more than once without registering twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    private fun hideWidgetLoadingAnim() {
        // Resetting alpha to 1 undoes the fade in addWidgetWithAnim, so the next
        // showWidgetLoadingAnim starts opaque.
        widgetLoadAnim.stopWidgetLoadingAnim()
        widgetLoadAnim.visibility = View.GONE
        widgetLoadAnim.alpha = 1f
    }

    private fun isShowingLoadingAnim(): Boolean {
        return widgetLoadAnim.visibility == View.VISIBLE
    }

    private fun showWidgetLoadingAnim() {
        // The background follows the current night mode. The animation runs only while attached
        // and the list is idle; otherwise the view is shown frozen. A null recycler counts as not
        // idle.
        widgetLoadAnim.setBackgroundColor(
            if (NightModeManager.getInstance().isNightMode())
                resources.getColor(R.color.widget_background_color_night, null)
            else
                resources.getColor(R.color.widget_background_color, null)
        )
        widgetLoadAnim.alpha = 1f
        widgetLoadAnim.visibility = View.VISIBLE
        if (isAttachedToWindow && MirafenWidgetManager.getRecyclerView()?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            widgetLoadAnim.startWidgetLoadingAnim()
        } else {
            widgetLoadAnim.stopWidgetLoadingAnim()
        }
    }

    override fun onListScrollStop() {
        // Catches up on work deferred while the list was scrolling: announcing a newly added card,
        // restarting the loading animation, and creating the host view with a fade. Code 41 is
        // forwarded last, including to a host created in this same call.
        val card = widgetCardInfo
        if (card == null || card.componentName == null) {
            return
        }
        if (isAttachedToWindow && widgetCardInfo!!.isNewAdd && !widgetCardInfo!!.isTemp) {
            // The 500 ms delay matches the other deferred onWidgetAdded calls. onWidgetAdded
            // checks isNewAdd again, so repeated posts run its work only once.
            postDelayed({ onWidgetAdded() }, 500)
        }
        // Placeholder cards stop here: they have no host view to create or notify.
        if (widgetCardInfo!!.isSpecialWidgetId()) {
            return
        }
        if (isShowingLoadingAnim()) {
            widgetLoadAnim.startWidgetLoadingAnim()
        }

        if (isAttachedToWindow && mirafenWidget == null) {
            addWidgetWithAnim(createMirafenWidget())
        }
        mirafenWidget?.onWidgetStateChange(41, null)
    }

    override fun onCardDelete() {
        // Each provider-specific manager is told about the removal before destroyWidgetView,
        // because that call nulls mirafenWidget, after which the type checks would fail.
        AppLog.debugLegacy(TAG, "onWidgetRecycle, widget = ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}")
        if (widgetCardInfo != null && TextUtils.equals(
                "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider",
                widgetCardInfo?.componentNameStr
            ) && mirafenWidget is MiraFenAppWidgetHostView
        ) {
            CopilotWidgetManager.onWidgetRemoved(widgetCardInfo!!.widgetId, mirafenWidget as MiraFenAppWidgetHostView)
        }
        if (widgetCardInfo != null && TextUtils.equals(
                "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget",
                widgetCardInfo?.componentNameStr
            ) && mirafenWidget is MiraFenAppWidgetHostView
        ) {
            VivoSuggestionWidgetManager.onWidgetDestroy(
                widgetCardInfo!!.widgetId,
                mirafenWidget as MiraFenAppWidgetHostView
            )
        }
        if (widgetCardInfo != null && TextUtils.equals(
                "com.vivo.jalsaren/com.vivo.jalsaren.component.JalsaRenCompWidget",
                widgetCardInfo?.componentNameStr
            ) && mirafenWidget is MiraFenAppWidgetHostView
        ) {
            JalsaRenWidgetManager.onViewDestroy(
                widgetCardInfo!!.widgetId,
                mirafenWidget as MiraFenAppWidgetHostView
            )
        }
        destroyWidgetView()
        // The EventBus subscription is dropped here, so a deleted card stops reacting to
        // system-UI, download and drag events.
        unregisterListener()
        if (widgetCardInfo != null) {
            if (widgetCardInfo!!.isSpecialWidgetId()) {
                // For placeholder cards this call can inflate the download controller just to
                // unregister it.
                getWidgetDownloadControlView()?.unregister()
            }
        }
    }

    override fun onCardInVisible(extraInfo: Bundle?) {
        AppLog.debugLegacy(TAG, "onCardInVisible, card = ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}")
        // Both visibility callbacks hand the host itself to the host's hook, or null if it is not
        // a View.
        mirafenWidget?.let { it.onViewInvisible(it as? View) }
    }

    override fun onCardVisible(extraInfo: Bundle?) {
        AppLog.debugLegacy(TAG, "onCardVisible, card = ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}")
        mirafenWidget?.let { it.onViewVisible(it as? View) }
        // A clicked remove tip is told it became visible. Each getWidgetRemoveControlView call
        // here may inflate or reattach the tip and count it as shown.
        widgetCardInfo?.let {
            if (it.isWidgetNeedShowRemoveTip() && MiraFenCardUnUseManager.isTipClicked() &&
                getWidgetRemoveControlView() != null
            ) {
                getWidgetRemoveControlView()?.onRemoveTipVisible()
            }
        }
    }

    override fun onMovingInMiraFen(inMode: Int) {
        // Resumes a visible loading animation and forwards code 93. When motion blur is enabled,
        // disableCardBlur is then called on the blur view.
        val showingLoadingAnim = isShowingLoadingAnim()
        if (showingLoadingAnim) {
            widgetLoadAnim.startWidgetLoadingAnim()
        }
        onWidgetStateChange(93, null)
        if (WidgetUtil.isMotionBlurEnabled(widgetCardInfo)) {
            AppLog.debugLegacy(TAG, "start blur widget ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}")
            disableCardBlur(blurView)
        }
    }

    override fun onListScrollStart() {
        // Freezes a visible loading animation during scrolling and forwards code 40;
        // onListScrollStop forwards the matching 41.
        if (isShowingLoadingAnim()) {
            widgetLoadAnim.stopWidgetLoadingAnim()
        }
        mirafenWidget?.onWidgetStateChange(40, null)
    }

    override fun onCardListHorizontalScrollStart(extraInfo: Bundle?) {
        // Horizontal card-list scrolling forwards the same 40 and 41 codes as vertical list
        // scrolling. Only the start handler pauses the loading animation.
        super.onCardListHorizontalScrollStart(extraInfo)
        if (isShowingLoadingAnim()) {
            widgetLoadAnim.stopWidgetLoadingAnim()
        }
        mirafenWidget?.onWidgetStateChange(40, null)
    }

    override fun onCardListHorizontalScrollStop(extraInfo: Bundle?) {
        super.onCardListHorizontalScrollStop(extraInfo)
        mirafenWidget?.onWidgetStateChange(41, null)
    }

    override fun onMovingOutMiraFen(outMode: Int) {
        // Leaving pauses the loading animation and forwards code 94, the counterpart of the 93
        // sent in onMovingInMiraFen.
        if (isShowingLoadingAnim()) {
            widgetLoadAnim.stopWidgetLoadingAnim()
        }
        mirafenWidget?.onWidgetStateChange(94, null)
    }



    override fun onNightModeChanged(nightMode: Boolean) {
        // Rebuilds the host so it picks up the new mode, except for recommend, suggestion and
        // copilot widgets, which keep their view. fromNightModeChange = true skips the material
        // and dark-icon notifications but still sends the radius notification. Nothing happens if
        // no host exists yet.
        if (mirafenWidget != null && widgetCardInfo?.componentName != null) {
            if (MirafenCustomViewWidgetManager.isRecommendWidget(widgetCardInfo?.componentName!!)) {
                AppLog.debugLegacy(TAG, "onNightModeChange, apprecommend widget return")
                return
            }
            if (TextUtils.equals(
                    "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget",
                    widgetCardInfo?.componentNameStr
                )
            ) {
                AppLog.debugLegacy(TAG, "onNightModeChange, vivosuggest widget return")
                return
            }
            if (TextUtils.equals(
                    "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider",
                    widgetCardInfo?.componentNameStr
                )
            ) {
                AppLog.debugLegacy(TAG, "onNightModeChange, copilot widget return")
                return
            }
            //需要重新创建
            destroyWidgetView()
            val newWidOption = createMirafenWidget(true)
            addWidgetView(newWidOption)
            mirafenWidget = newWidOption as? MirafenWidgetHost
            AppLog.debugLegacy(
                TAG,
                "onNightModeChange, create widget for ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}"
            )
        } else {
            AppLog.debugLegacy(
                TAG,
                "onNightModeChange widget ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr} not create"
            )
        }
    }

    private fun addWidgetWithAnim(newWidOption: View) {
        // Swaps in a new view and cross-fades from the loading animation over 300 ms. For example,
        // at an interpolated value of 0.4, the new view is at alpha 0.4 and the loading view at
        // 0.6. Unlike addWidgetView, it leaves the download animation alone and notifies the
        // provider managers immediately, not at the end of the fade.
        AppLog.debugLegacy(
            TAG,
            "addWidgetWithAnim, ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}"
        )
        removeView(mirafenWidget as? View)

        // A view can carry a parent here, for example a reused cached temp view. addView throws
        // IllegalStateException for a child that already has a parent, so it is detached first.
        if (newWidOption.parent != null) {
            AppLog.debugLegacy(
                TAG,
                "addWidgetWithAnim this=${hashCode()} reuse widget, widget didn't detach? "
            )
            (newWidOption.parent as ViewGroup?)?.removeView(newWidOption)
        }
        this.addView(newWidOption, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        mirafenWidget = newWidOption as? MirafenWidgetHost
        val va: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(WIDGET_SHOW_ANIM_DURATION)
        va.interpolator = showWidgetAnimPathInterpolator
        va.addUpdateListener { animation ->
            val value: Float = animation.animatedValue as Float
            widgetLoadAnim.alpha = 1 - value
            newWidOption.alpha = value
        }
        va.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                // hideWidgetLoadingAnim also restores the loading view's alpha to 1 for its next
                // use.
                hideWidgetLoadingAnim()

            }
        })
        va.start()
        // These three blocks tell the copilot, suggestion and jalsaren managers that their widget
        // view now exists. Each call needs the host to be a MiraFenAppWidgetHostView.
        if (widgetCardInfo != null && TextUtils.equals(
                "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider",
                widgetCardInfo?.componentNameStr
            ) && mirafenWidget != null && mirafenWidget is MiraFenAppWidgetHostView
        ) {
            CopilotWidgetManager.onWidgetAdded(
                widgetCardInfo!!.widgetId, mirafenWidget as MiraFenAppWidgetHostView
            )
        }
        if (widgetCardInfo != null && TextUtils.equals(
                "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget",
                widgetCardInfo?.componentNameStr
            ) && mirafenWidget != null && mirafenWidget is MiraFenAppWidgetHostView
        ) {
            VivoSuggestionWidgetManager.onWidgetCreate(
                widgetCardInfo!!.widgetId,
                mirafenWidget as MiraFenAppWidgetHostView
            )
        }
        if (widgetCardInfo != null && TextUtils.equals(
                "com.vivo.jalsaren/com.vivo.jalsaren.component.JalsaRenCompWidget",
                widgetCardInfo?.componentNameStr
            ) && mirafenWidget != null && mirafenWidget is MiraFenAppWidgetHostView
        ) {
            JalsaRenWidgetManager.onWidgetCreate(
                widgetCardInfo!!.widgetId,
                mirafenWidget as MiraFenAppWidgetHostView
            )
        }
    }

    /**
     * 初始化widget
     */
    private fun addWidgetView(newWidOption: View) {
        // Swaps the new view in at once, with no fade. It removes the previous host, detaches the
        // new view from any other parent, and records it as mirafenWidget. It then hides the
        // loading animation, hides the download animation for placeholder cards, and notifies the
        // same provider managers as addWidgetWithAnim.
        AppLog.debugLegacy(
            TAG,
            "addWidgetView:${widgetCardInfo?.componentNameStr}"
        )
        removeView(mirafenWidget as? View)

        if (newWidOption.parent != null) {
            AppLog.debugLegacy(
                TAG,
                "addWidgetView this=${hashCode()} reuse widget, widget didn't detach? "
            )
            (newWidOption.parent as ViewGroup?)?.removeView(newWidOption)
        }
        this.addView(newWidOption, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        mirafenWidget = newWidOption as? MirafenWidgetHost
        hideWidgetLoadingAnim()
        if (widgetCardInfo != null && widgetCardInfo!!.isSpecialWidgetId()) {
            getWidgetDownloadControlView()?.hideDownloadAnim()
        }
        if (widgetCardInfo != null && TextUtils.equals(
                "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider",
                widgetCardInfo?.componentNameStr
            ) && mirafenWidget != null && mirafenWidget is MiraFenAppWidgetHostView
        ) {
            CopilotWidgetManager.onWidgetAdded(
                widgetCardInfo!!.widgetId, mirafenWidget as MiraFenAppWidgetHostView
            )
        }
        if (widgetCardInfo != null && TextUtils.equals(
                "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget",
                widgetCardInfo?.componentNameStr
            ) && mirafenWidget != null && mirafenWidget is MiraFenAppWidgetHostView
        ) {
            VivoSuggestionWidgetManager.onWidgetCreate(
                widgetCardInfo!!.widgetId,
                mirafenWidget as MiraFenAppWidgetHostView
            )
        }
        if (widgetCardInfo != null && TextUtils.equals(
                "com.vivo.jalsaren/com.vivo.jalsaren.component.JalsaRenCompWidget",
                widgetCardInfo?.componentNameStr
            ) && mirafenWidget != null && mirafenWidget is MiraFenAppWidgetHostView
        ) {
            JalsaRenWidgetManager.onWidgetCreate(
                widgetCardInfo!!.widgetId,
                mirafenWidget as MiraFenAppWidgetHostView
            )
        }
    }

    /**
     * 创建HiBoardAppWidgetHostView
     * fromNightModeChange 来自日夜间切换时，不再下发材质和暗色图标通知
     */
    private fun createMirafenWidget(fromNightModeChange: Boolean = false): View {
        // Builds the host view, in this order of preference: error view for an invalid card or
        // unknown provider, the cached view when dragging from recommend, a custom view for
        // recommend widgets, or a view from the app widget host. Only a MiraFenAppWidgetHostView
        // gets the click handler, the launcher id remapping and the background notifications.
        // Every path after the cached view sets the "<id>_<component>" tag.
        AppLog.debugLegacy(
            TAG,
            "createMirafenWidget: ${widgetCardInfo} ${widgetCardInfo?.componentName}"
        )
        if (widgetCardInfo == null || widgetCardInfo?.componentName == null) {
            return getErrorView()
        }
        SurfaceCompat.beginTrace(
            "createWidget_${widgetCardInfo?.componentNameStr}"
        )
        // The id binding is queued on a worker thread and not awaited, so createView below may run
        // before the binding completes.
        HeavyWorkerThread.getInstance().execute {
            MirafenWidgetManager.bindWidgetId(widgetCardInfo!!.widgetId, widgetCardInfo?.componentName!!)
        }

        val appWidgetProviderInfo = MirafenWidgetManager.getProviderInfo(widgetCardInfo?.componentName!!)
        // By this point the binding above has already been queued, even though an error view is
        // returned.
        if (appWidgetProviderInfo == null) {
            return getErrorView()
        }
        AppLog.info(
            TAG,
            "create mirafen widget, widgetId = ${widgetCardInfo?.widgetId}, widgetComponent = ${widgetCardInfo?.componentName}"
        )

        // Starts from a scaled context. Recommend widgets switch to the plain context when
        // isDensityAdjustable is true.
        var baseContext: Context? = createScaledContext(context)
        val draggingKey = mMainAppService.getDraggingWidgetInfo()?.uniqueKey
        var tempWidgetView: View? = RecommendServiceManager.tempViewCache[this.widgetCardInfo!!.uniqueKey]
        // When the user is dragging this same card out of the recommend list, its cached view is
        // returned as-is. That skips the tag, stack setup and notifications below. Placeholder
        // cards never take this path.
        if (mMainAppService.isDragFromRecommend() && draggingKey == this.widgetCardInfo!!.uniqueKey && tempWidgetView != null
            && widgetCardInfo?.isSpecialWidgetId() == false
        ) {
            AppLog.debugLegacy(TAG, "use temp view ${tempWidgetView.hashCode()} for $draggingKey")
            return tempWidgetView
        }

        if (MirafenCustomViewWidgetManager.isRecommendWidget(widgetCardInfo?.componentName!!)) {
            if (isDensityAdjustable(context)) {
                baseContext = context
            }
            tempWidgetView = MirafenCustomViewWidgetManager
                .createWidgetView(baseContext!!, widgetCardInfo!!.widgetId, widgetCardInfo?.componentName!!)
        } else {
            tempWidgetView = MirafenWidgetManager.getAppWidgetHost().createView(
                baseContext,
                widgetCardInfo!!.widgetId,
                appWidgetProviderInfo
            )
        }

        if (tempWidgetView is MiraFenAppWidgetHostView) {
            tempWidgetView.setStackWidget(this.isStackWidget)
            // Item clicks sent up by the widget's views reach this card.
            tempWidgetView.mirafenCommandHandler = { command, args -> command == 0 && onItemViewClick(args) }
            // For a widget dragged in from the launcher, the provider learns its id changed from
            // oldId to the new one. For example, old 7 and new 12 send the map {7=12} with change
            // type 3 and ids [12]. The mapping is then removed, so this is sent only once.
            // Int.MIN_VALUE means no mapping exists.
            if (widgetCardInfo != null && widgetCardInfo!!.dragFromLauncher()) {
                val extraInfo = Bundle()
                val newId = widgetCardInfo!!.widgetId
                val oldId = WidgetIdMapper.getOldId(newId, widgetCardInfo!!.componentName!!)
                AppLog.debugLegacy(
                    TAG,
                    "notify widget update for widget dragged from launcher:appWidgetId = ${widgetCardInfo?.widgetId}, oldId = $oldId"
                )
                if (oldId != Int.MIN_VALUE) {
                    val map = hashMapOf<Int, Int>()
                    map[oldId] = widgetCardInfo!!.widgetId
                    extraInfo.putSerializable("widget_id", map)
                    extraInfo.putInt("widget_change_type", 3)
                    val appWidgetIds = IntArray(1)
                    appWidgetIds[0] = widgetCardInfo!!.widgetId
                    VivoWidgetReflect.notifyWidgetUpdate(
                        MirafenWidgetManager.getAppWidgetHost(),
                        widgetCardInfo!!.componentName!!,
                        appWidgetIds,
                        extraInfo
                    )
                    tempWidgetView.mapWidgetId(tempWidgetView, 3)
                    WidgetIdMapper.removeMapping(widgetCardInfo!!.widgetId, widgetCardInfo!!.componentName!!)
                    AppLog.debugLegacy(
                        TAG,
                        "send broadcast for widget dragged from launcher, newId=${widgetCardInfo!!.widgetId}, oldId=$oldId, extraInfo = $extraInfo"
                    )
                }
            }
            if (widgetCardInfo?.componentName != null) {
                val componentName = widgetCardInfo!!.componentName!!
                // Runs on a worker thread after the view is returned. A radius change is sent on
                // Android 13+ when the provider supports it and concentric corners are on. Unless
                // the rebuild came from a night-mode change, a material update for supporting
                // widgets and a dark-icon update follow.
                val dataRunnable = Runnable {
                    val widgetInfo = MirafenWidgetManager.getWidgetInfo(componentName)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        widgetInfo?.supportRadiusChange == true &&
                        WidgetSystemUiManager.isSupportConcentricCircle
                    ) {
                        val appWidgetIds = IntArray(1)
                        appWidgetIds[0] = widgetCardInfo!!.widgetId
                        val spans = IntArray(2)
                        spans[0] = widgetCardInfo!!.spanX
                        spans[1] = widgetCardInfo!!.spanY
                        WidgetSystemUiManager.notifyWidgetRadiusChange(appWidgetIds, componentName, spans)
                    }
                    if (!fromNightModeChange && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (widgetInfo?.isVivoWidgetSupportingMaterial() == true) {
                            val appwidgetIds = IntArray(1)
                            appwidgetIds[0] = widgetCardInfo!!.widgetId
                            notifyMaterial(componentName, appwidgetIds)
                        }
                        //自适应暗色模式通知
                        val appWidgetIds = IntArray(1)
                        appWidgetIds[0] = widgetCardInfo!!.widgetId
                        notifyDarkIcon(componentName, appWidgetIds)
                    }
                }
                HeavyWorkerThread.getInstance().execute(dataRunnable)
            }
        }
        // initWidgetView compares this tag to decide whether to rebuild. The !! throws if neither
        // creation path produced a view.
        tempWidgetView!!.tag = "${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}"
        SurfaceCompat.endTrace()
        return tempWidgetView
    }

    fun onWidgetAdded(skipCheckInList: Boolean = false) {
        // Runs once per new card. isNewAdd is cleared at the end even when the card is not in the
        // adapter list, so later calls skip the download start.
        if (widgetCardInfo == null || widgetCardInfo?.componentName == null || !widgetCardInfo!!.isNewAdd) {
            AppLog.info(TAG, "widget $widgetCardInfo is already added")
            return
        }
        AppLog.debugLegacy(TAG, "onWidgetAdded, widget = $widgetCardInfo")
        if (widgetCardInfo!!.isSpecialWidgetId()) {
            // Placeholder cards start downloading only when the adapter holds the card, unless
            // skipCheckInList is set, as it is from onWidgetStartDownload. The download flag is
            // hidden, the animation shown, the download started, and the downloading set reported
            // on a worker thread.
            val isInlist = mMainAppService.isWidgetCardAdapterInclude(widgetCardInfo?.uniqueKey)
            if (!isInlist && !skipCheckInList) {
                AppLog.debugLegacy(TAG, "currentList not include this widget")
            } else {
                getWidgetDownloadControlView()?.hideDownloadFlagAndView()
                getWidgetDownloadControlView()?.showDownloadAnim()
                getWidgetDownloadControlView()?.startDownload(false)
                HeavyWorkerThread.getInstance().execute { WidgetDownloadHelper.reportDownloadingWidgets() }
            }
        }
        widgetCardInfo?.isNewAdd = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemUiChange(changeTypeMsg: ChangeTypeMsg) {
        // Rebuilds the host only when WidgetSystemUiManager whitelists this change type for the
        // card's provider. Cards without a host or a component are ignored.
        if (mirafenWidget == null) {
            AppLog.debugLegacy(TAG, "onSystemUiChange widget not create")
            return
        }
        val changeType = changeTypeMsg.changeType
        val componentName = widgetCardInfo?.componentName ?: return
        if (WidgetSystemUiManager.isWhitelistedWidget(changeType, componentName)) {
            //需要重新创建
            destroyWidgetView()
            val newWidOption = createMirafenWidget()
            addWidgetView(newWidOption)
            mirafenWidget = newWidOption as? MirafenWidgetHost
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMirafenScrollStateChange(msg: MiraFenHorizonScrollMessage) {
        // A move-in that starts scrolling calls disableCardBlur, and a move-out that reaches the
        // edge end calls enableCardBlur. Ignored messages and all other states change nothing.
        if (MiraFenHorizonScrollMessage.ScrollState.START_SCROLL == msg.scrollState && msg.isMoveIn && !msg.isIgnored) {
            if (WidgetUtil.isMotionBlurEnabled(widgetCardInfo)) {
                AppLog.debugLegacy(TAG, "start blur widget ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}")
                disableCardBlur(blurView)
            }
        } else if (MiraFenHorizonScrollMessage.ScrollState.EDGE_END_SCROLL == msg.scrollState && !msg.isMoveIn && !msg.isIgnored) {
            if (WidgetUtil.isMotionBlurEnabled(widgetCardInfo)) {
                AppLog.debugLegacy(TAG, "stop blur widget ${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr}")
                enableCardBlur(blurView)
            }
        }
    }

    fun onShowShortcutPop() {
        // Both shortcut-pop calls forward fixed codes to the host: 60 on show and 61 on close.
        mirafenWidget?.onWidgetStateChange(60, null)
    }

    fun onCloseShortcutPop() {
        mirafenWidget?.onWidgetStateChange(61, null)
    }

    fun getWidgetShortcutInfoList(): List<WidgetShortCutInfo> {
        // Returns a new empty list when there is no host or the host has no shortcut data.
        return mirafenWidget?.getWidgetDeepShortcutsData(mirafenWidget as? View) ?: ArrayList()
    }

    private fun getErrorView(): View {
        // The error image is centred on the day background colour whatever the night mode. Because
        // it is not a MirafenWidgetHost, callers' casts store null in mirafenWidget.
        AppLog.error(TAG, "getErrorView, widget = $widgetCardInfo")
        val errorView = WidgetErrorView(context)
        errorView.setImageResource(R.drawable.error_view)
        errorView.scaleType = ImageView.ScaleType.CENTER
        errorView.setBackgroundColor(errorView.context.getColor(R.color.widget_background_color))
        return errorView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetException(widgetPackage: WidgetPackage) {
        val packageName = widgetPackage.widgetPackage
        if (mirafenWidget == null) {
            return
        }
        if (TextUtils.equals(packageName, widgetCardInfo?.componentName?.packageName)) {
            //需要重新创建
            destroyWidgetView()
            val newWidOption = createMirafenWidget()
            addWidgetView(newWidOption)
            mirafenWidget = newWidOption as? MirafenWidgetHost
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetNeedRemoveChange(message: UnUseRefreshEvent) {
        // Re-applies the card to the remove tip when the card still needs it. This can inflate or
        // reattach the tip.
        val widgetCardInfo = widgetCardInfo ?: return
        if (widgetCardInfo.isWidgetNeedShowRemoveTip()) {
            AppLog.error(TAG, "isNeedShowRemove $widgetCardInfo ${getWidgetRemoveControlView()}")
            getWidgetRemoveControlView()?.setWidgetInfo(widgetCardInfo)
        }
    }

    fun takeBlurWidgetSnapshot(): Bitmap? {
        // Requests extra data with code 93 and reads the "widgetBitmap" entry. It returns null
        // without motion blur, without a View host, or when the host returns no data.
        AppLog.debugLegacy(TAG, "takeBlurWidgetSnapshot")
        if (mirafenWidget is View && blurView != null) {
            val bundle = Bundle()
            val widgetExtraData =
                mirafenWidget?.getWidgetExtraData(mirafenWidget as View, 93, bundle)
            if (widgetExtraData != null) {
                val bitmap = widgetExtraData.getParcelable<Bitmap>("widgetBitmap")
                return bitmap
            }
        }
        return null
    }

    override fun onAttachedToWindow() {
        // Restores overlays and catches up on deferred work. Placeholder cards show the download
        // animation, and cards needing it show the remove tip. A new, non-temporary card is
        // announced after 500 ms if the list is idle.
        SurfaceCompat.beginTrace(
            "WidgetAttach_${widgetCardInfo?.componentNameStr}"
        )
        super.onAttachedToWindow()
        SurfaceCompat.endTrace()
        AppLog.debugLegacy(TAG, "onAttachedToWindow:${widgetCardInfo?.componentNameStr}")
        if (widgetCardInfo != null) {
            if (widgetCardInfo!!.isSpecialWidgetId()) {
                getWidgetDownloadControlView()?.showDownloadAnim()
            }
        }
        if (widgetCardInfo != null) {
            if (widgetCardInfo!!.isWidgetNeedShowRemoveTip()) {
                getWidgetRemoveControlView()?.let {
                    it.setWidgetInfo(widgetCardInfo!!)
                }
            }
        }
        if (widgetCardInfo != null && widgetCardInfo!!.isNewAdd && !widgetCardInfo!!.isTemp &&
            MirafenWidgetManager.getRecyclerView()?.scrollState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            postDelayed({ onWidgetAdded() }, 500)
        }
        // A missing host is created with the fade when the list is idle. Otherwise the loading
        // animation shows until onListScrollStop builds the view.
        if (widgetCardInfo != null && mirafenWidget == null) {
            if (!widgetCardInfo!!.isSpecialWidgetId()) {
                if (MirafenWidgetManager.getRecyclerView()?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    //直接添加view
                    addWidgetWithAnim(createMirafenWidget())
                } else {
                    showWidgetLoadingAnim()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLog.debugLegacy(TAG, "onDetachedFromWindow")
        if (isShowingLoadingAnim()) {
            widgetLoadAnim.stopWidgetLoadingAnim()
        }
        // Drops the cached launch bitmap, so notifyWidgetClick copies the card again after a
        // reattach instead of reusing an old image. The bitmap is not recycled here.
        setTag(R.id.view_launch_anim_cache_bmp, null)
    }

    override fun onWidgetInstall(downloadId: Int, newInfo: WidgetCardInfo) {
        //更新cardInfo
        //重新请求hiboardwidget 进行加载
        MainThreadUtils.post2 {
            AppLog.debugLegacy(TAG, "onWidgetInstall, downloadId = $downloadId, newInfo = $widgetCardInfo")
            widgetCardInfo = newInfo
            val addedNewWidOption = createMirafenWidget()
            if (addedNewWidOption is MirafenWidgetHost) {
                addWidgetView(addedNewWidOption)
            }
            getWidgetDownloadControlView()?.unregister()
            WidgetPackageManager.unregisterInstallListener(downloadId)
            AccessibilityUtils.announce(
                context,
                WidgetUtil.getWidgetLabel(
                    context,
                    widgetCardInfo?.componentNameStr ?: ""
                ) + context.getString(R.string.speech_upgrade_finish)
            )
        }
    }

    // 已安装的占位widget：重新分配id，替换旧数据并刷新列表
    fun checkIsInstalled() {
        AppLog.debugLegacy(TAG, "checkIsInstalled widgetCardInfo = $widgetCardInfo")
        val widgetInfo = widgetCardInfo ?: return
        // Runs entirely on a worker thread and acts only for placeholder cards whose provider is
        // now installed. Old id A is swapped for a freshly allocated id B: the key is renamed, a
        // record with A and the same component and spans is deleted, the card is saved with B, and
        // the install flow and list refresh follow.
        HeavyWorkerThread.getInstance().execute {
            val componentName = widgetInfo.componentName
            if (widgetInfo.isSpecialWidgetId() && componentName != null) {
                val appWidgetManager =
                    WidgetCardApplication.getInstance().getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
                val installedWidgetList = appWidgetManager.installedProviders.map { it.provider }
                val oldWidgetId = widgetInfo.widgetId
                if (installedWidgetList.contains(componentName)) {
                    AppLog.debugLegacy(TAG, "checkIsInstalled installedWidgetList.contains(component)")
                    val newWidgetId = MirafenWidgetManager.allocateWidgetId(componentName)
                    widgetInfo.widgetId = newWidgetId
                    WidgetKeyRegistry.renameKey(
                        newWidgetId,
                        widgetInfo.componentNameStr,
                        oldWidgetId,
                        widgetInfo.componentNameStr
                    )
                    val oldInfo = WidgetCardInfo()
                    oldInfo.widgetId = oldWidgetId
                    oldInfo.componentNameStr = widgetInfo.componentNameStr
                    oldInfo.spanX = widgetInfo.spanX
                    oldInfo.spanY = widgetInfo.spanY
                    MirafenWidgetManager.deleteWidgetInfoList(listOf(oldInfo))
                    MirafenWidgetManager.saveWidgetCardInfo(widgetInfo)
                    // Passing the old id here matches the id used when setWidgetCardInfo
                    // registered the install listener.
                    onWidgetInstall(oldWidgetId, widgetInfo)
                    WidgetPackageManager.updateInstalledWidgetCache()
                    MirafenWidgetManager.getWidgetAdapter()?.submitList(MirafenWidgetManager.getCurrentWidgetList())
                }
            }
        }
    }

    fun checkWidgetRadius() {
        // Single-row cards (spanY 1) use the Nx1 radius. A changed radius is persisted, passed to
        // SmoothCornerUtils.B, and recorded, so an unchanged radius costs nothing.
        val radius = if (widgetCardInfo?.spanY == 1) {
            LauncherRadiusManager.getWidgetRadiusNx1()
        } else {
            LauncherRadiusManager.getWidgetRadius()
        }
        if (radius != currentViewRadius) {
            persistWidgetRadius(radius)
            SmoothCornerUtils.B(this, radius)
            currentViewRadius = radius
        }
    }

    // 将当前圆角写入系统设置，供其它进程读取
    private fun persistWidgetRadius(widgetRadius: Float) {
        val componentName = widgetCardInfo?.componentName ?: return
        // The setting name is built from the provider class name alone. For example, a provider
        // class "a.b.Clock" gives "mirafen_a.b.Clock.widget.radius", so two providers that share a
        // class name in different packages map to the same key.
        val name = BLUR_WIDGET_SETTING_PREFIX + componentName.className + BLUR_WIDGET_SETTING_SUFFIX
        // Writes only when isSupportSpace3nd is true and the card is a blur widget. The worker
        // thread reads the stored value with -1 as the default and writes only on a difference.
        // The putFloat call sits inside the log message, so it runs when that argument is
        // evaluated.
        if (SystemPropertyUtil2.isSupportSpace3nd() && WidgetUtil.isBlurWidget(widgetCardInfo)) {
            HeavyWorkerThread.getInstance().execute {
                if (Settings.Secure.getFloat(context.contentResolver, name, -1f) != widgetRadius) {
                    AppLog.debugLegacy(
                        TAG,
                        "persistWidgetRadius $name radius = $widgetRadius, " +
                            Settings.Secure.putFloat(context.contentResolver, name, widgetRadius)
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetStartDownload(message: StatusResult) {
        // The event names its widget by code equal to widgetId and message equal to the component
        // string. A new card that is not enabled is announced after 500 ms, skipping the
        // adapter-list check.
        if (widgetCardInfo != null && message.code == widgetCardInfo!!.widgetId && TextUtils.equals(
                message.message,
                widgetCardInfo!!.componentNameStr
            )
        ) {
            if (widgetCardInfo!!.isNewAdd && !message.isEnabled) {
                postDelayed({ onWidgetAdded(skipCheckInList = true) }, 500)
            }
        }
    }

    fun onWidgetStateChange(eventCode: Int, extraInfo: Bundle? = null) {
        // Lets other code forward any state code to the host; nothing happens when no host exists.
        mirafenWidget?.onWidgetStateChange(eventCode, extraInfo)
    }

    val widgetHostView: MiraFenAppWidgetHostView?
        get() = mirafenWidget as? MiraFenAppWidgetHostView

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDragStateChange(dragStateMessage: AppletDetailState) {
        // The event names its widget by count equal to widgetId and tag equal to the component
        // string. When it is unpinned and not expanded, a still-new card is announced after 500
        // ms.
        val pinned = dragStateMessage.isPinned
        val count = dragStateMessage.count
        val tag = dragStateMessage.tag
        if (widgetCardInfo == null) return
        if (!pinned && count == widgetCardInfo!!.widgetId && TextUtils.equals(tag, widgetCardInfo!!.componentNameStr)) {
            if (widgetCardInfo!!.isNewAdd && !dragStateMessage.isExpanded) {
                postDelayed({ onWidgetAdded() }, 500)
            }
        }
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        // Fully transparent or hidden states log with a Throwable, so the stack shows which caller
        // hid the card.
        if (alpha == 0f) {
            AppLog.debugLegacyWithThrowable(TAG, "widget parent  alpha 0f", Throwable())
        } else if (alpha == 1f) {
            AppLog.debugLegacy(TAG, "widget parent  alpha 1f")
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == GONE || visibility == INVISIBLE) {
            AppLog.debugLegacyWithThrowable(TAG, "widget parent gone or invisible", Throwable())
        } else {
            AppLog.debugLegacy(TAG, "widget parent visible")
        }
    }

    fun checkWidgetViewAdded() {
        // A null card counts as a placeholder and is skipped. A host that left this parent is
        // re-added. Without a host, the cached temp view is used if present; otherwise
        // initWidgetView builds one, subject to its own early returns.
        val skipCheckHost = widgetCardInfo?.isSpecialWidgetId() ?: true
        AppLog.debugLegacy(TAG, "checkWidgetViewAdded ${hashCode()} skipCheckHost=$skipCheckHost")
        if (skipCheckHost) {
            AppLog.debugLegacy(TAG, "skipCheckHost return")
            return
        }
        val hostView = mirafenWidget as? View
        if (hostView != null) {
            if (hostView.parent == null || hostView.parent != this) {
                AppLog.debugLegacy(TAG, "checkWidgetViewAdded re add widget")
                addWidgetView(hostView)
            }
        } else {
            val tempHostView = RecommendServiceManager.tempViewCache[widgetCardInfo!!.uniqueKey]
            if (widgetCardInfo != null) {
                if (tempHostView != null) {
                    AppLog.debugLegacy(TAG, "checkWidgetViewAdded,have tempWidgetHostView cache. re add widget from cache")
                    addWidgetView(tempHostView)
                } else {
                    AppLog.debugLegacy(TAG, "checkWidgetViewAdded,no widgetView and cache, recreate")
                    initWidgetView()
                }
            }
        }
    }

    val blurView: View?
        get() = if (WidgetUtil.isMotionBlurEnabled(widgetCardInfo) && mirafenWidget != null) {
            mirafenWidget?.getBlurView()
        } else {
            null
        }

    override fun onDarkIconSwitchChange(open: Boolean) {
        super.onDarkIconSwitchChange(open)
    }

    fun onItemViewClick(params: Map<String, Any?>?): Boolean {
        // Returns false only when launch animation is unsupported, and true for every other click.
        // For an app icon, the flag is set first, so the whole-card transition is suppressed even
        // when the icon has zero size and no transition starts.
        val isSupportLaunchAnim = mMainAppService.isSupportLaunchAnim()
        if (!isSupportLaunchAnim) {
            return false
        }
        val isAppIconClick = params?.get("isAppIconClick") as? Boolean ?: false
        AppLog.debugLegacy(
            TAG,
            "${widgetCardInfo?.widgetId}_${widgetCardInfo?.componentNameStr} onItemViewClick, isAppIconClick = $isAppIconClick"
        )
        if (isAppIconClick) {
            mHasAppItemClick = true
            val appIcon = params?.get("appIcon") as? View
            val badge = params?.get("badge") as? View
            // The transition starts from the icon with the system icon radius. When a badge view
            // is supplied, the badge overload is used.
            if (appIcon != null && appIcon.width > 0 && appIcon.height > 0) {
                if (badge != null) {
                    mMainAppService.prepareTransition(
                        "com.vivo.mirafen",
                        appIcon,
                        0,
                        WidgetSystemUiManager.getIconRadius().toInt(),
                        badge,
                        0,
                        0,
                        0,
                        null,
                        true
                    )
                } else {
                    mMainAppService.prepareTransition(
                        "com.vivo.mirafen",
                        appIcon,
                        0,
                        WidgetSystemUiManager.getIconRadius().toInt(),
                        0,
                        null,
                        true
                    )
                }
            }
        }

        return true
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun notifyDarkIcon(provider: ComponentName, appWidgetIds: IntArray) {
        if (AppLog.logEnabled) {
            AppLog.debug(TAG, "notifyDarkIcon provider=$provider ids=$appWidgetIds")
        }
        val widgetCardInfo = widgetCardInfo ?: return
        if (widgetCardInfo.componentName == null) {
            return
        }
        val bundle = Bundle()
        // The icon_night value is 1 or 0, depending on VNightModeUtils.d for this context.
        if (VNightModeUtils.d(context)) {
            bundle.putInt("icon_night", 1)
        } else {
            bundle.putInt("icon_night", 0)
        }
        bundle.putInt("widget_type", 9)
        bundle.putIntArray("appWidgetIds", appWidgetIds)
        bundle.putParcelable("widget_provider", widgetCardInfo.componentName)
        VivoWidgetReflect.notifyWidgetUpdate(MirafenWidgetManager.getAppWidgetHost(), widgetCardInfo.componentName!!, appWidgetIds, bundle)
    }

    fun onCommandToWidgetExtra(command: Int, extraInfo: Bundle? = null) {
        // Only a host that is a View receives the command.
        mirafenWidget?.let {
            if (it is View) {
                it.onCommandToWidgetExtra(it, command, extraInfo)
            }
        }
    }

    fun getRealCardImpl(): CardCallback? {
        // The view itself implements CardCallback, so it is returned as its own card
        // implementation.
        return this
    }

    /**
     * These card callbacks take no action in this view.
     */
    override fun onCardForbidden() {
    }

    override fun onCardInit(cardInfo: ICardInfo) {
    }

    override fun onCardRadiusChange(radius: Float) {
    }

    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
    }
}
