/*
 * Runs the workspace scale animation that goes with an app opening or closing. onNotifyAnimStart
 * cancels any running springs, then starts either a shrink to 0.9 (open) or a spring back to 1
 * (close) on the workspace main view, optionally copied onto the frame view. Spring stiffness and
 * damping come from loadAnimParams; until it runs they stay 0f. While a spring runs, widget cards
 * and the main news layout get hardware layers, which the end callbacks remove. Other helpers
 * measure how much of a clicked view is covered, scroll the service feed, and cache and reset the
 * up-slide scale target.
 */
package com.vivo.mirafen.anim

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import display.dimenToPixelSize
import app.log.AppLog
import app.thermal.TemperatureMonitor
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.PerformanceUtils
import com.vivo.mirafen.ktx.setMaterialTemperatureBreak
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.DeviceStateUtils
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import com.vivo.vanimation.google.DragController
import com.vivo.vanimation.google.SpringAnimator
import spring.SpringAnimFactory
import java.lang.ref.WeakReference

object AppLaunchAnimHelper {
    private const val TAG = "AppLaunchAnimHelper"

    /**
     * Lateinit and set only by setViews; getTitleCoverHeight and scrollServiceFeed throw
     * UninitializedPropertyAccessException if called first. Held weakly, so get() can return null,
     * which those methods treat as -1 or a no-op.
     */
    private lateinit var mServiceTitleRef : WeakReference<View>
    private lateinit var mServiceFeedRef : WeakReference<RecyclerView>

    /**
     * Application context, used only to turn dimension resources into pixels in
     * getTitleCoverHeight.
     */
    private val mContext = MiraFenApplication.getApplication()
    /**
     * Replaced on each start and cancelled before a new one; isAnimRunning reports only this
     * spring, not bgAnim, which exists only when needBgScale is true.
     */
    private var mainAnim : SpringAnimator<View>? = null
    private var bgAnim : SpringAnimator<View>? = null

    //缓存的打开动画和关闭动画的动画参数变量
    private var openScaleXDampingRatio = 0f
    /**
     * These eight values are written only by loadAnimParams; the open ones feed startOpenAnim and
     * the close ones feed startCloseAnim.
     */
    private var openScaleXStiffness = 0f
    private var openScaleYDampingRatio = 0f
    private var openScaleYStiffness = 0f
    private var closeScaleXDampingRatio = 0f
    private var closeScaleXStiffness = 0f
    private var closeScaleYDampingRatio = 0f
    private var closeScaleYStiffness = 0f

    /**
     * Strong reference from a process-wide object; it stays set until clearCachedView.
     */
    @SuppressLint("StaticFieldLeak")
    private var cachedView: View? = null

    private fun startCloseAnim(appAnimState : Int?, needBgScale : Boolean?) {
        AppLog.debugLegacy(TAG, "doCloseAnim, appAnimState = $appAnimState, needBgScale = $needBgScale")
        PerformanceUtils.improveLaunchAppAnim()
        SurfaceCompat.beginTrace("doCloseAnim")
        FrameDetector.beginDetect(200606)

        // With no workspace main view, no spring is built.
        val view = getWorkspaceMainView() ?: return
        if (TemperatureMonitor.getInstance().isFullyCharged) {
            //设置发材料破温频率
            setMaterialTemperatureBreak(view.viewRootImpl, true, 500)
        }
        // A view already at full size has no distance to spring back over, so when appAnimState is
        // 3 it first jumps to 0.9 around its measured center. Otherwise it springs from whatever
        // scale and pivot it has, such as the 0.9 left by an open animation.
        if (view.scaleX == 1f && view.scaleY == 1f && appAnimState == 3) {
            val viewCenter = getViewCenter()
            getWorkspaceMainView()?.let { workspace ->
                workspace.scaleX = 0.9f
                workspace.scaleY = 0.9f
                workspace.pivotX = viewCenter[0]
                workspace.pivotY = viewCenter[1]
            }
        }
        // Only the SCALE_X end listener is registered, so its callback does the cleanup for both
        // axes.
        mainAnim = SpringAnimFactory.create(view)
            .addSpring(View.SCALE_X, 1f, closeScaleXStiffness, closeScaleXDampingRatio)
            .addSpring(View.SCALE_Y, 1f, closeScaleYStiffness, closeScaleYDampingRatio)
            .addEndListener(View.SCALE_X) { dv, canceled, value, velocity ->
                onCloseAnimEnd(dv, canceled, value, velocity)
            }
        OriginMainViewManager.newsTitleLayout.onAppOpenCloseAnimStart()
        // Hardware layers go on before start; onCloseAnimEnd sets them back to LAYER_TYPE_NONE.
        setLayerTypeForCards(View.LAYER_TYPE_HARDWARE)
        mainAnim?.start()

        // A null needBgScale counts as false here.
        if (needBgScale == true) {
            // This return skips only the background spring; the main spring has already started.
            val bgView = getWorkspaceFrameView() ?: return
            // The frame view copies the main view's pivot and current scale, so both start aligned
            // and move with the same spring parameters.
            bgView.pivotX = view.pivotX
            bgView.pivotY = view.pivotY
            bgView.scaleX = view.scaleX
            bgView.scaleY = view.scaleY

            bgAnim = SpringAnimFactory.create(bgView)
                .addSpring(View.SCALE_X, 1f, closeScaleXStiffness, closeScaleXDampingRatio)
                .addSpring(View.SCALE_Y, 1f, closeScaleYStiffness, closeScaleYDampingRatio)
                .addEndListener(View.SCALE_X) { dv, canceled, value, velocity ->
                    onCloseAnimProgress(dv, canceled, value, velocity)
                }
            bgAnim?.start()
        }
    }

    /**
     * The canceled flag is ignored, so the same cleanup runs whatever it reports.
     */
    private fun onCloseAnimEnd(dv: DragController, canceled: Boolean, value: Float, velocity: Float) {
        OriginMainViewManager.newsTitleLayout.onAppOpenCloseAnimEnd()
        setLayerTypeForCards(View.LAYER_TYPE_NONE)

        if (FrameDetector.isDetecting()) {
            FrameDetector.endDetect("doCloseAnim")
        }
        SurfaceCompat.endTrace()
        // When the cached target is another view, such as the nested layout in service feed state,
        // its scale is set back to 1 here.
        if (getAnimTargetView() != getWorkspaceMainView()) {
            //如果upSlideSaleView缓存的view，不是主桌mainView，那么就要将其重置
            resetTargetScale()
            AppLog.debugLegacy(TAG, "reset upSlideSaleView scale")
        }
        AppLog.debugLegacy(TAG, "close anim finish")
    }

    /**
     * Only closes a trace section. With both springs running, endTrace is called once from each
     * end callback.
     */
    private fun onCloseAnimProgress(dv: DragController, canceled: Boolean, value: Float, velocity: Float) {
        SurfaceCompat.endTrace()
    }

    private fun startOpenAnim(needBgScale: Boolean?) {
        AppLog.debugLegacy(TAG, "doOpenAnim needBgScale = $needBgScale")
        PerformanceUtils.improveLaunchAppAnim()
        SurfaceCompat.beginTrace("doOpenAnim")
        FrameDetector.beginDetect(200605)

        val view = getWorkspaceMainView() ?: return
        if (TemperatureMonitor.getInstance().isFullyCharged) {
            //设置发材料破温频率
            setMaterialTemperatureBreak(view.viewRootImpl, true, 500)
        }
        // The pivot is always reset to the main view's center before shrinking.
        val viewCenter = getViewCenter()
        view.pivotX = viewCenter[0]
        view.pivotY = viewCenter[1]

        mainAnim = SpringAnimFactory.create(view)
            .addSpring(View.SCALE_X, 0.9f, openScaleXStiffness, openScaleXDampingRatio)
            .addSpring(View.SCALE_Y, 0.9f, openScaleYStiffness, openScaleYDampingRatio)
            .addEndListener(View.SCALE_X) { dv, canceled, value, velocity ->
                onOpenAnimEnd(dv, canceled, value, velocity)
            }

        OriginMainViewManager.newsTitleLayout.onAppOpenCloseAnimStart()
        setLayerTypeForCards(View.LAYER_TYPE_HARDWARE)
        mainAnim?.start()

        if (needBgScale == true) {
            val bgView = getWorkspaceFrameView() ?: return
            bgView.pivotX = view.pivotX
            bgView.pivotY = view.pivotY
            bgView.scaleX = view.scaleX
            bgView.scaleY = view.scaleY
            bgAnim = SpringAnimFactory.create(bgView)
                .addSpring(View.SCALE_X, 0.9f, openScaleXStiffness, openScaleXDampingRatio)
                .addSpring(View.SCALE_Y, 0.9f, openScaleYStiffness, openScaleYDampingRatio)
                .addEndListener(View.SCALE_X) { dv, canceled, value, velocity ->
                    onOpenAnimProgress(dv, canceled, value, velocity)
                }
            bgAnim?.start()
        }
    }

    private fun onOpenAnimEnd(dv: DragController, canceled: Boolean, value: Float, velocity: Float) {
        OriginMainViewManager.newsTitleLayout.onAppOpenCloseAnimEnd()
        setLayerTypeForCards(View.LAYER_TYPE_NONE)
        if (FrameDetector.isDetecting()) {
            FrameDetector.endDetect("doOpenAnim")
        }
        SurfaceCompat.endTrace()
        if (getAnimTargetView() != getWorkspaceMainView()) {
            resetTargetScale()
            AppLog.debugLegacy(TAG, "reset upSlideSaleView scale")
        }
        AppLog.debugLegacy(TAG, "open anim finish")
        // Only the open path ends the launch boost that improveLaunchAppAnim started.
        PerformanceUtils.endLaunchAppAnimBoost()
    }

    private fun onOpenAnimProgress(dv: DragController, canceled: Boolean, value: Float, velocity: Float) {
        SurfaceCompat.endTrace()
    }

    private fun getViewCenter(): FloatArray {
        // Uses measured sizes halved, e.g. 1080 by 2400 gives (540, 1200). Gives 0f for an axis
        // when the main view is absent.
        val f1 = getWorkspaceMainView()?.measuredWidth?.div(2f) ?: 0f
        val f2 = getWorkspaceMainView()?.measuredHeight?.div(2f) ?: 0f
        return floatArrayOf(f1, f2)
    }

    /**
     * 计算MainNews与要缩放的View的重叠高度
     */
    fun getMainNewsCoverHeight(clickView: View) : Int {
        // Returns -1 when news is not floated or there is no main news layout.
        if (!NewsStateType.isFloated()) {
            return -1
        }
        val mainNewsLayout = MainNewsChannelManager.getMainNewsLayout() ?: return -1
        val mainNewsLayoutLocation = IntArray(2)
        mainNewsLayout.getLocationInWindow(mainNewsLayoutLocation)
        val clickViewLocation = IntArray(2)
        clickView.getLocationInWindow(clickViewLocation)
        val clickViewRect = Rect().apply {
            left = clickViewLocation[0]
            top = clickViewLocation[1]
            right = left + clickView.width
            bottom = top + clickView.height
        }
        // Click bottom minus the layout's top and translation. E.g. bottom 1500, top 1200,
        // translationY 100 gives 200. A positive result means overlap; a negative one means a gap.
        val coverHeight = clickViewRect.bottom - mainNewsLayout.top - mainNewsLayout.translationY.toInt()
        AppLog.debugLegacy(TAG, "mainNewsLayoutTop = ${mainNewsLayout.top}, " +
                "mainNewsLayoutTransY = ${mainNewsLayout.translationY.toInt()}, clickViewRect = $clickViewRect, coverHeight = $coverHeight")
        return coverHeight
    }

    /**
     * 计算NavBar与要缩放的View的重叠高度
     */
    fun getNavBarCoverHeight(clickView: View) : Int {
        // Returns -1 with no application context, a detached view, the nav bar off, or a computed
        // nav bar top below 1600.
        val context = clickView.context.applicationContext ?: return -1
        if (!clickView.isAttachedToWindow) return -1
        if (!NavBarManager.getInstance(context).isNavBarOn) return -1
        val navBarTop = DeviceStateUtils.getScreenHeight(context) - NavBarManager.getInstance(context).cachedNavBarHeight
        if (navBarTop < 1600) return -1
        val clickViewLocation = IntArray(2)
        clickView.getLocationOnScreen(clickViewLocation)
        // Uses screen coordinates. E.g. screen 2400 with nav bar 120 gives top 2280; a view at
        // 2000 with height 400 gives 2400 - 2280 = 120.
        val coverHeight = clickViewLocation[1] + clickView.height - navBarTop
        AppLog.debugLegacy(TAG, "navBarTop = $navBarTop, viewBottom = ${clickViewLocation[1]}, coverHeight = $coverHeight")
        return coverHeight
    }

    /**
     * 计算Title与要缩放的View的重叠高度
     */
    fun getTitleCoverHeight(clickView: View?) : Int {
        clickView ?: return -1
        // Throws if setViews was never called; returns -1 once the title has been collected.
        val title = mServiceTitleRef.get() ?: return -1
        val titleLocation = IntArray(2)
        title.getLocationInWindow(titleLocation)
        val titleRect = Rect().apply {
            left = titleLocation[0]
            top = titleLocation[1]
            right = left + title.width
            bottom = top + title.height
        }
        val rtBlurRadius = dimenToPixelSize(mContext, R.dimen.dp_24)
        val rtBlurRadius10 = dimenToPixelSize(mContext, R.dimen.dp_20)
        // Pixel size of dp_24 minus dp_20, which extends the title rect downward. At density 3
        // this is 72 - 60 = 12.
        val rtBlurOverlapHeight = rtBlurRadius - rtBlurRadius10
        val blurRect = Rect().apply {
            left = titleRect.left
            top = titleRect.top
            right = titleRect.right
            bottom = titleRect.bottom + rtBlurOverlapHeight
        }
        val clickViewLocation = IntArray(2)
        clickView.getLocationInWindow(clickViewLocation)
        val clickViewRect = Rect().apply {
            left = clickViewLocation[0]
            top = clickViewLocation[1]
            right = left + clickView.width
            bottom = top + clickView.height
        }
        // With realtime blur allowed, the extended rect's bottom is used. E.g. title bottom 300
        // and click top 280 give 32 with blur and 20 without.
        val coverHeight = if (BlurUtils.isRealtimeBlurAllowed()) {
            blurRect.bottom - clickViewRect.top
        } else {
            titleRect.bottom - clickViewRect.top
        }
        AppLog.debugLegacy(TAG, "blurRect = $blurRect, titleRect = $titleRect, clickViewRect = $clickViewRect, coverHeight = $coverHeight")
        return coverHeight
    }

    fun scrollServiceFeed(scrollDistance: Int) {
        // Throws if setViews was never called; does nothing once the feed has been collected.
        // Scrolls vertically only.
        val serviceFeed = mServiceFeedRef.get()
        serviceFeed?.scrollBy(0, scrollDistance)
    }

    fun getWorkspaceFrameView(): View? {
        // Null when the workspace is absent or has no view with that id.
        return MiraFenWorkspaceManager.getInstance().mirafenWorkSpace?.findViewById(R.id.fr_layout)
    }

    fun getWorkspaceMainView(): View? {
        return MiraFenWorkspaceManager.getInstance().mirafenWorkSpace?.findViewById(R.id.main_view_layout)
    }

    /**
     * 获取上划缩放的目标View, 首次获取后会被缓存
     */
    fun getAnimTargetView(): View? {
        /**
         * cachedView is used to record the last view, to reset view's scale
         */
        if (cachedView != null) {
            return cachedView
        }
        // On the main screen in service feed state the target is the nested layout; otherwise it
        // is the workspace main view.
        val realTargetView = if (DeviceStateUtils.isMainScreen(MiraFenApplication.getApplication()) && OriginMainViewManager.isInServiceFeedState()) {
            MiraFenWorkspaceManager.getInstance().mirafenWorkSpace?.findViewById(R.id.nestedlayout)
        } else {
            getWorkspaceMainView()
        }
        // A null result leaves the cache empty, so the next call looks again. A non-null result is
        // kept until clearCachedView, even if the state later changes.
        cachedView = realTargetView
        return realTargetView
    }

    fun setViews(title: View, serviceFeed: RecyclerView) {
        AppLog.debugLegacy(TAG, "init title and serviceFeed")
        // Both must be set before any title-cover or scroll call.
        mServiceTitleRef = WeakReference(title)
        mServiceFeedRef = WeakReference(serviceFeed)
    }

    /** Drops the hardware layers the launch animation put on the cards, as its end callbacks do. */
    fun releaseBackgroundLayer() {
        setLayerTypeForCards(View.LAYER_TYPE_NONE)
    }

    //设置硬件缓存支持GPU渲染
    private fun setLayerTypeForCards(layerType : Int) {
        // Any exception while walking the feed is logged and swallowed, so the animation itself
        // still starts or finishes.
        try {
            val origMainViewManager = OriginMainViewManager
            // Without a service feed, the main news layout's layer type is left unchanged too.
            if (!origMainViewManager.hasServiceFeed()) {
                AppLog.info(TAG,"setHardwareForCard: originMainVeiwManager's serviceFeed not init!!!")
                return
            }
            val serviceFeed = origMainViewManager.serviceFeed
            val childCount = serviceFeed.childCount
            // Only children tagged with a WidgetCardInfo under view_tag_widget_draggable change
            // layer type. Untagged children are left as they are.
            for (i in 0..< childCount) {
                val childView = serviceFeed.getChildAt(i)
                val tag = childView.getTag(R.id.view_tag_widget_draggable)
                if (tag is WidgetCardInfo) {
                    childView.setLayerType(layerType, null)
                }
            }
            MainNewsChannelManager.getMainNewsLayout()?.setLayerType(layerType, null)
        } catch (e: Exception) {
            AppLog.error(TAG, "setHardwareForCard: ", e)
        }
    }

    val isAnimRunning : Boolean
        get() {
            // False when no spring has been built yet.
            return mainAnim?.isRunning() == true
        }

    fun loadAnimParams(bundle : Bundle) {
        //加载动画参数到变量, 方便使用
        openScaleXDampingRatio = bundle.getFloat("OPEN_DRAGLAYER_SCALE_X_DAMPINGRATIO")
        openScaleXStiffness = bundle.getFloat("OPEN_DRAGLAYER_SCALE_X_STIFFNESS")
        openScaleYDampingRatio = bundle.getFloat("OPEN_DRAGLAYER_SCALE_Y_DAMPINGRATIO")
        openScaleYStiffness = bundle.getFloat("OPEN_DRAGLAYER_SCALE_Y_STIFFNESS")
        closeScaleXDampingRatio = bundle.getFloat("CLOSE_DRAGLAYER_SCALE_X_DAMPINGRATIO")
        closeScaleXStiffness = bundle.getFloat("CLOSE_DRAGLAYER_SCALE_X_STIFFNESS")
        closeScaleYDampingRatio = bundle.getFloat("CLOSE_DRAGLAYER_SCALE_Y_DAMPINGRATIO")
        closeScaleYStiffness = bundle.getFloat("CLOSE_DRAGLAYER_SCALE_Y_STIFFNESS")
        AppLog.debugLegacy(TAG, "mOpenScaleXDampingRatio = $openScaleXDampingRatio, mOpenScaleXStiffness = $openScaleXStiffness, mOpenScaleYDampingRatio = $openScaleYDampingRatio, " +
                "mOpenScaleYStiffness = $openScaleYStiffness, mCloseScaleXDampingRatio = $closeScaleXDampingRatio, mCloseScaleXStiffness = $closeScaleXStiffness, " +
                "mCloseScaleYDampingRatio = $closeScaleYDampingRatio, mCloseScaleYStiffness= $closeScaleYStiffness")
    }

    fun onNotifyAnimStart(mirafenAnimState: Int, appAnimState : Int?, needBgScale : Boolean?) {
        AppLog.debugLegacy(TAG, "onNotifyAnimStart, mirafenAnimState = $mirafenAnimState" + "  " +  "appAnimState:$appAnimState")
        // Both springs are cancelled before anything else, so a new open or close starts from the
        // views' current scales.
        if (mainAnim?.isRunning() == true) {
            mainAnim?.cancel()
        }
        if (bgAnim?.isRunning() == true) {
            bgAnim?.cancel()
        }
        // Only an explicit false snaps the frame view back to 1; null leaves it unchanged and
        // starts no background spring.
        if (needBgScale == false) {
            getWorkspaceFrameView()?.let {
                if (it.scaleX != 1f) {
                    it.scaleX = 1f
                }
                if (it.scaleY != 1f) {
                    it.scaleY = 1f
                }
            }
        }
        // State 1 means open; any other value runs the close path.
        if (mirafenAnimState == 1) {
            startOpenAnim(needBgScale)
        } else {
            startCloseAnim(appAnimState, needBgScale)
        }
    }

    fun resetAnimState() {
        AppLog.debugLegacy(TAG, "resetLaunchAimViewState")
        // Cancels both springs, then forces main and frame views to scale 1. Unlike the end
        // callbacks, it does not touch layer types or the cached target.
        if (mainAnim?.isRunning() == true) {
            mainAnim?.cancel()
        }
        if (bgAnim?.isRunning() == true) {
            bgAnim?.cancel()
        }
        getWorkspaceMainView()?.let { workspaceMainView ->
            workspaceMainView.scaleX = 1f
            workspaceMainView.scaleY = 1f
        }
        getWorkspaceFrameView()?.let { workspaceFrameView ->
            workspaceFrameView.scaleX = 1f
            workspaceFrameView.scaleY = 1f
        }
    }

    fun resetTargetScale() {
        // May fill the target cache as a side effect. Only scaleX is checked before both axes are
        // reset.
        val cacheScaleView = getAnimTargetView()
        if (cacheScaleView != null && cacheScaleView.scaleX != 1f) {
            cacheScaleView.scaleX = 1f
            cacheScaleView.scaleY = 1f
        }
    }

    fun clearCachedView() {
        // Restores scale 1 on the cached view before dropping it, so the next getAnimTargetView
        // chooses afresh.
        cachedView?.let {
            it.scaleX = 1f
            it.scaleY = 1f
        }
        this.cachedView = null
    }

    fun resetWorkspaceScale() {
        val workspaceFrameView = getWorkspaceFrameView()
        // Touches only the frame view, and checks only scaleX before resetting both axes.
        if (workspaceFrameView != null && workspaceFrameView.scaleX != 1f) {
            workspaceFrameView.scaleX = 1f
            workspaceFrameView.scaleY = 1f
        }
    }
}
