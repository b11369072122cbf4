/*
 * Coordinates app launch and return transitions between clicked views in this app and the platform
 * transition scene. initScene creates the scene with a SceneListener. The scene later calls
 * notifyAnimParams, which sets initAnimParams; startAppLaunchAnimFull does nothing until that flag
 * is set. Each click becomes a ClickViewWrapper in a bounded CacheQueue. The object sends the
 * scene that view's padding, radius, window bounds and snapshot bitmaps, then moves the wrapper's
 * lastAnimState forward as the scene reports start, state and finish. Scroll and animator
 * listeners call checkLocationChange so reported bounds follow the view while it moves, and
 * several callbacks post their queue work to mainHandler.
 */
package com.vivo.mirafen.anim

import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewRootImpl
import android.view.VivoTransitionScene
import android.widget.ImageView
import androidx.core.graphics.scale
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.R
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QuickServiceIconImageView
import com.vivo.mirafen.ktx.className
import com.vivo.mirafen.mainapp.api.LaunchAnimListener
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy.ClickViewWrapper
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.ui.MiraFenWorkspace
import com.vivo.mirafen.utils.common.BitmapUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.TraceUtils
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import com.vivo.sybenix.nestedScroll.NestedScrollListener
import display.dpToPx
import app.log.AppLog
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Process-wide singleton, so the scene, the click queue, lastClickWrapperRef, mainAnimViewId and
 * cachedHandles are shared by every caller and by the scene's callbacks.
 */
object VivoTransitionSceneProxy {

    private const val TAG = "VivoTransitionSceneProxy"
    /**
     * Stays null until VivoTransitionScene.create succeeds in initScene; every call through it
     * uses a safe call inside a try that catches Throwable, so on unsupported devices those calls
     * are quiet no-ops.
     */
    private var scene: VivoTransitionScene? = null

    /**
     * Set true only by SceneListener.notifyAnimParams and never reset here; it gates
     * startAppLaunchAnimFull and stops reconnectLauncher from resending the init command once
     * parameters have arrived.
     */
    private var initAnimParams = false

    /**
     * Caps the queue at three wrappers instead of CacheQueue's default of five; enqueue evicts the
     * oldest entry once three are held.
     */
    private val cacheQueue = CacheQueue().apply {
        setMaxSize(3)
    }

    /**
     * Application context, used for dp-to-px conversion, screen size and the package manager
     * lookup in loadLauncherAnimVersion.
     */
    private val mContext = MiraFenApplication.getApplication()
    /**
     * Work posted here runs on the main looper in posting order, which keeps queue clearing, state
     * changes and snapshots from interleaving with each other.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Weak reference so this pointer alone does not keep a wrapper, and through it the clicked
     * view, alive after it leaves the queue; it is cleared on finish, on removal and when the
     * scene invalidates cached info.
     */
    private var lastClickWrapperRef: WeakReference<ClickViewWrapper>? = null

    /**
     * A copy-on-write set: adding the same listener twice has no effect, and a listener may add or
     * remove listeners while notifyAnimFinshed is iterating without causing a concurrent
     * modification error.
     */
    private val listeners = CopyOnWriteArraySet<LaunchAnimListener>()

    // 记录已主动取消过动画的handle，避免重复取消
    private val cachedHandles = mutableSetOf<Int>()

    /**
     * Callers attach these listeners to scrolling containers and animators; each of them only
     * calls checkLocationChange, so any movement while an animation is active re-sends updated
     * bounds to the scene.
     */
    val cardScrollListener = View.OnScrollChangeListener { _, _, _, _, _ ->
        checkLocationChange()
    }
    val scrollChangeListener = View.OnScrollChangeListener { _, _, _, _, _ ->
        checkLocationChange()
    }
    val mContentNestScrollListener: () -> Unit = {
        checkLocationChange()
    }
    /**
     * Of the nested scroll callbacks, only the content translation one reacts; fling and interrupt
     * events leave the reported bounds untouched.
     */
    val nestedScrollListener = object : NestedScrollListener {
        override fun OnTransContent(offset: Float) {
            checkLocationChange()
        }

        override fun OnFlingOverScrollStart() {
        }

        override fun OnFlingOverScrollEnd() {
        }

        override fun OnScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        }

        override fun OnUserInterruptScroll() {
        }
    }
    /**
     * Runs on every animator frame, so a view moved by a running animation has its rect checked
     * once per frame.
     */
    val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        checkLocationChange()
    }

    // 取消启动动画
    private const val CMD_CANCEL_ANIM = 1
    // 取消最近任务动画
    private const val CMD_CANCEL_RECENT_ANIM = 3
    // 通知Launcher执行反向打开动画
    private const val CMD_LAUNCHER_REVERSE_OPEN = 2
    // 请求与Launcher重新连接
    private const val CMD_INIT_ANIM_PARAMS = -1

    /**
     * Scratch objects reused by canReturnToSelf to avoid allocating on each return; their contents
     * are only meaningful until the next call overwrites them.
     */
    private val tempLocation = IntArray(2)
    private val screenRect = Rect()
    private val clickViewRect = Rect()

    // 主屏卡片的viewId
    private var mainAnimViewId: Long = -1

    /**
     * The scene is created only when both ROM properties report support. If create throws, scene
     * stays null but the launcher version is still read, so isLauncherReverseCloseSupported can be
     * true while every scene call is a no-op.
     */
    fun initScene(viewRootImpl: ViewRootImpl) {
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && SystemPropertyUtil2.isSupportUpslideBack()) {
            try {
                scene = VivoTransitionScene.create(viewRootImpl, SceneListener())
                AppLog.debugLegacy(TAG, "initVivoTransitionScene success")
            } catch (e: Throwable) {
                AppLog.error(TAG, "initVivoTransitionScene fail: $e")
            }
            loadLauncherAnimVersion()
        } else {
            AppLog.debugLegacy(TAG, "not support launch anim, return")
        }
    }

    /**
     * Both ROM checks plus the flag set in notifyAnimParams; false until the scene has sent its
     * animation parameters.
     */
    fun isAnimParamsReady() = SystemPropertyUtil2.isRomVersionAtLeast16() &&
            SystemPropertyUtil2.isSupportUpslideBack() && initAnimParams

    /**
     * -1 means "not read yet". If reflection returns null, the field becomes null, which never
     * equals -1 again, so the read is not retried and isSupportLaunchOpt stays false.
     */
    private var sceneVersion: Int? = -1

    /**
     * Reads the scene's VERSION field by reflection on first use, then reuses the cached value;
     * only a value of exactly 1 counts as support, and without a scene the answer is false.
     */
    fun isSupportLaunchOpt() = run {
        val scene = scene ?: return@run false
        if (sceneVersion == -1) {
            sceneVersion = ReflectUtils2.getFieldValueSafely(scene.javaClass, scene, "VERSION") as Int?
        }
        return@run sceneVersion == 1
    }

    /**
     * Reset to false on every startAppLaunchAnimFull call and set true only in the same call when
     * the previous quick service animation toward the same package was cancelled.
     */
    var quickServiceLaunching = false
        private set
    /**
     * The only target packages for which alternating quick service clicks cancel the earlier
     * launch animation.
     */
    private val quickServicePkgs: List<String> = mutableListOf("com.vivo.wallet")

    fun notifyCheckLocationChange(from: String) {
        AppLog.debugLegacy(TAG, "notifyCheckLocationChange from = $from")
        checkLocationChange()
    }

    /**
     * Builds a Bundle holding only the cmd key with CMD_CANCEL_ANIM and hands it to
     * sendCmdToScene, which logs and swallows any failure from the scene.
     */
    fun cancelAppLaunchAnim(handle: Int) {
        AppLog.debugLegacy(TAG, "cancelAppLaunchAnim handle = $handle")
        val info = Bundle().apply {
            putInt("cmd", CMD_CANCEL_ANIM)
        }
        sendCmdToScene(info)
    }

    /**
     * Same path as cancelAppLaunchAnim but with CMD_CANCEL_RECENT_ANIM; used only by the quick
     * service logic in startAppLaunchAnimFull.
     */
    private fun cancelRecentAnim(handle: Int) {
        AppLog.debugLegacy(TAG, "cancelAppLaunchRecentAnim handle = $handle")
        val info = Bundle().apply {
            putInt("cmd", CMD_CANCEL_RECENT_ANIM)
        }
        sendCmdToScene(info)
    }

    /**
     * Reached from notifyInfoToSceneClient with cmd 1. The clear is posted so it runs on the main
     * thread after work already queued there. clearQueue also restores item visibility and resets
     * the helper's animation state.
     */
    private fun invalidLastPrepareInfo() {
        AppLog.debugLegacy(TAG, "invalidLastPrepareInfoForLauncher")
        // 由Launcher通知触发，清除本地所有缓存信息
        mainHandler.post {
            cacheQueue.clearQueue()
            lastClickWrapperRef = null
        }
    }

    /**
     * Looks only at wrappers whose proxy asks for monitoring and whose lastAnimState is 3 or 5,
     * the values notifyAnimStart and notifyAnimState assign for any reported state other than 1.
     * Each handle is cancelled at most once: cachedHandles remembers it until notifyAnimFinshed
     * removes it. Bounds are re-sent only when they changed; for example, a view scrolled up by 50
     * px whose stored top was 800 now yields top 750, so notifyViewRect fires.
     */
    fun checkLocationChange() {
        cacheQueue.queueSnapshot.filter {
            it.listenerProxy.needMirafenMonitorRectChanges()
        }.filter {
            it.listenerProxy.lastAnimState in setOf(3, 5)
        }.forEach {
            // The cover check needs the view attached; a positive cover height means the title
            // area overlaps the view, and the running launch animation is then cancelled.
            if (it.clickView.isAttachedToWindow && it.listenerProxy.needHandleTitleCover()) {
                val titleCoverHeight = AppLaunchAnimHelper.getTitleCoverHeight(it.clickView)
                AppLog.debugLegacy(TAG, "view = ${it.clickView.uniqueDrawingId}, class = ${it.clickView.className}, " +
                        "titleCoverHeight = $titleCoverHeight")
                if (titleCoverHeight > 0 && !cachedHandles.contains(it.handle)) {
                    cancelAppLaunchAnim(it.handle)
                    cachedHandles.add(it.handle)
                }
            }
            if (it.clickView.isAttachedToWindow && it.listenerProxy.needHandleFloatedNewsFeedCover()) {
                val newsCoverHeight = AppLaunchAnimHelper.getMainNewsCoverHeight(it.clickView)
                AppLog.debugLegacy(TAG, "view = ${it.clickView.uniqueDrawingId}, class = ${it.clickView.className}, " +
                        " newsCoverHeight = $newsCoverHeight")
                if (newsCoverHeight > 0 && !cachedHandles.contains(it.handle)) {
                    cancelAppLaunchAnim(it.handle)
                    cachedHandles.add(it.handle)
                }
            }
            // The old location is passed in so a view that has left the window gets an off-screen
            // fallback rect instead of an empty one; this is also reported to the scene as a
            // change.
            val originClickRect = calculateViewRect(AppLaunchAnimHelper.getWorkspaceMainView(), it.clickView, it.clickViewLocation)
            if (originClickRect != it.clickViewLocation) {
                it.clickViewLocation = originClickRect
                notifyViewRect(it.clickView.uniqueDrawingId, originClickRect)
            }
            // markView is read twice, so the second read uses !! after the null check on the same
            // wrapper field.
            if (it.markView != null) {
                val originMarkRect = calculateViewRect(AppLaunchAnimHelper.getWorkspaceMainView(), it.markView, it.markViewLocation)
                if (originMarkRect != it.markViewLocation) {
                    it.markViewLocation = originMarkRect
                    notifyViewRect(it.markView!!.uniqueDrawingId, originMarkRect)
                }
            }
        }
    }

    /**
     * Returns the most recently enqueued wrapper whose clickView is this exact view, or null.
     */
    fun findClickViewWrapper(clickView: View): ClickViewWrapper? {
        return cacheQueue.findByView(clickView)
    }

    /**
     * Builds the Bundle the scene reads for both prepareTransition and addViewScene. One padding
     * value fills all four icon sides; for example, padding 8 sets left, top, right and bottom to
     * 8. G2 corners are requested only when the type is neither 0 nor 2 and the ROM supports them.
     * Mark keys are written only for a visible mark, and bgColor goes into extInfo only when it
     * has exactly three components.
     */
    private fun buildAnimParams(
        targetPkg: String,
        clickView: View?,
        clickViewPadding: Int,
        clickViewRadius: Int,
        markView: View?,
        markViewPadding: Int,
        markViewRadius: Int,
        clickViewType: Int,
        isLauncherCornerEnable: Boolean = false,
        windowBgColor: FloatArray? = null
    ) = run {
        val markViewVisible = isViewVisible(markView)
        Bundle().apply {
            putString("targetPkg", targetPkg)
            putInt("type", clickViewType)
            putInt("iconLeftPadding", clickViewPadding)
            putInt("iconTopPadding", clickViewPadding)
            putInt("iconRightPadding", clickViewPadding)
            putInt("iconBottomPadding", clickViewPadding)
            putInt("iconRadius", clickViewRadius)
            putBoolean("iconNeedG2Corner", clickViewType != 0 &&
                    clickViewType != 2 && SystemPropertyUtil2.isSupportG2())
            putBoolean("isLauncherCorner", isLauncherCornerEnable)
            if (markViewVisible) {
                putInt("markLeftPadding", markViewPadding)
                putInt("markTopPadding", markViewPadding)
                putInt("markRightPadding", markViewPadding)
                putInt("markBottomPadding", markViewPadding)
                putInt("markRadius", markViewRadius)
                putBoolean("markNeedG2Corner", false)
            }
            val extInfo = Bundle().apply {
                putBoolean("isLauncherCorner", isLauncherCornerEnable)
                val bgColor = windowBgColor
                if (bgColor != null && bgColor.size == 3) {
                    putFloatArray("bgColor", windowBgColor)
                }
            }
            putBundle("extInfo", extInfo)
        }
    }

    /**
     * A mark counts only when it is VISIBLE and already has non-zero width and height, so a view
     * that has not been laid out is treated as absent.
     */
    private fun isViewVisible(markView: View?): Boolean {
        if (markView == null) {
            return false
        }
        return markView.visibility == View.VISIBLE && markView.width > 0 && markView.height > 0
    }

    /**
     * Returns childView's bounds in window coordinates as if no scale applied: every ancestor
     * scale and the two reference views' scales are set to 1, the location is read, and the
     * originals are put back. If either view is null or detached, a rect off the screen is
     * returned instead. With lastLocation, a last bottom under 240dp places it 100 px above the
     * top; otherwise it goes 100 px below the screen height. For example, with 240dp equal to 720
     * px, a last bottom of 300 px gives bottom -100 and top -100 minus the child's height.
     */
    fun calculateViewRect(scaleParentView: View?, childView: View?, lastLocation: Rect? = null): Rect {
        val defaultLocation = Rect()
        if (scaleParentView != null && childView != null &&
            scaleParentView.isAttachedToWindow && childView.isAttachedToWindow) {
            // First pass up the parent chain: each non-unit scale is set to 1 and saved in two
            // view tags, so the second pass can restore it after measuring.
            var scaleView: View? = childView
            while (scaleView != null) {
                val viewScaleX = scaleView.scaleX
                val viewScaleY = scaleView.scaleY
                if (viewScaleX != 1f || viewScaleY != 1f) {
                    scaleView.scaleX = 1f
                    scaleView.scaleY = 1f
                    scaleView.setTag(R.id.quick_services_card_anim_x_scale, viewScaleX)
                    scaleView.setTag(R.id.quick_services_card_anim_y_scale, viewScaleY)
                }
                val parentView = scaleView.parent
                if (parentView is View) {
                    scaleView = parentView
                } else {
                    scaleView = null
                }
            }

            // When scaleParentView is an ancestor of childView, the first loop has already reset
            // it, so these read 1 and its original scale comes back from its tag in the second
            // loop instead.
            val parentScaleX = scaleParentView.scaleX
            val parentScaleY = scaleParentView.scaleY
            val animViewTarget = AppLaunchAnimHelper.getAnimTargetView()
            var animViewToTargetScaleX = 1f
            var animViewToTargetScaleY = 1f
            // The helper's animation target is touched only when it differs from scaleParentView,
            // so the same view is never saved and restored twice here.
            if (animViewTarget != null && animViewTarget != scaleParentView) {
                animViewToTargetScaleX = animViewTarget.scaleX
                animViewToTargetScaleY = animViewTarget.scaleY
            }
            if (parentScaleX != 1f || parentScaleY != 1f) {
                scaleParentView.scaleX = 1f
                scaleParentView.scaleY = 1f
            }
            if (animViewToTargetScaleX != 1f || animViewToTargetScaleY != 1f) {
                animViewTarget?.scaleX = 1f
                animViewTarget?.scaleY = 1f
            }
            val location = IntArray(2)
            // getLocationInWindow applies ancestor transforms, which is why all scales are 1 at
            // this point; otherwise a card scaled to 0.9 would report a shifted origin.
            childView.getLocationInWindow(location)

            // Second pass: restores each saved scale from its tags, then writes -1 to both tags.
            // -1 fails the non-negative test on the next call, so a stale value is never applied
            // twice.
            scaleView = childView
            while (scaleView != null) {
                val viewScaleX = scaleView.getTag(R.id.quick_services_card_anim_x_scale) as? Float
                val viewScaleY = scaleView.getTag(R.id.quick_services_card_anim_y_scale) as? Float
                // 缩放值为负数时不需要恢复scale
                if (viewScaleX != null && viewScaleX != 1.0f && viewScaleX >= 0
                    || viewScaleY != null && viewScaleY != 1.0f && viewScaleY >= 0
                ) {
                    if (viewScaleX != null) {
                        scaleView.scaleX = viewScaleX
                    }
                    if (viewScaleY != null) {
                        scaleView.scaleY = viewScaleY
                    }
                }
                scaleView.setTag(R.id.quick_services_card_anim_x_scale, -1f)
                scaleView.setTag(R.id.quick_services_card_anim_y_scale, -1f)
                val parentView = scaleView.parent
                if (parentView is View) {
                    scaleView = parentView
                } else {
                    scaleView = null
                }
            }

            // Puts the reference views back to their captured scales; skipped when they were
            // already 1, matching the reset above.
            if (parentScaleX != 1f || parentScaleY != 1f) {
                scaleParentView.scaleX = parentScaleX
                scaleParentView.scaleY = parentScaleY
            }
            if (animViewToTargetScaleX != 1f || animViewToTargetScaleY != 1f) {
                animViewTarget?.scaleX = animViewToTargetScaleX
                animViewTarget?.scaleY = animViewToTargetScaleY
            }

            // Width and height come from the unscaled layout size, so the rect describes the view
            // at scale 1 at its unscaled position.
            val boundsInWindow = Rect()
            boundsInWindow.left = location[0]
            boundsInWindow.top = location[1]
            boundsInWindow.right = boundsInWindow.left + childView.width
            boundsInWindow.bottom = boundsInWindow.top + childView.height
            return boundsInWindow
        } else if (lastLocation != null) {
            defaultLocation.left = lastLocation.left
            defaultLocation.right = lastLocation.right
            if (lastLocation.bottom < dpToPx(mContext, 240)) {
                defaultLocation.bottom = -100
                defaultLocation.top = defaultLocation.bottom - (childView?.height ?: 0)
            } else {
                defaultLocation.top = ScreenUtils.getScreenHeight(mContext) + 100
                defaultLocation.bottom = defaultLocation.top + (childView?.height ?: 0)
            }
        } else {
            // With no previous location, the rect lies wholly beyond the top-left corner: right
            // and bottom are -100 and the size is the child's, or zero when it is null.
            defaultLocation.right = -100
            defaultLocation.bottom = -100
            defaultLocation.left = defaultLocation.right - (childView?.width ?: 0)
            defaultLocation.top = defaultLocation.bottom - (childView?.height ?: 0)
        }
        return defaultLocation
    }

    /**
     * A view counts as its own descendant. The walk follows parent links while they are Views, so
     * it stops at the view root and returns false when the ancestor is not found.
     */
    private fun isDescendantOf(ancestor: View, descendant: View): Boolean {
        if (ancestor == descendant) {
            return true
        }
        var parent = descendant.parent
        while (parent is View) {
            if (parent == ancestor) {
                return true
            }
            parent = parent.parent
        }
        return false
    }

    /**
     * 调用此方法，表明从原入口启动应用
     *
     * @param targetPkg 即将打开的App包名
     * @param clickView 用户点击的View
     * @param padding 点击View的padding
     * @param radius 点击View的圆角大小
     * @param clickViewType 点击类型
     * @param listenerProxy 业务方根据实际点击View实现动画监听器
     * @param isLauncherCorner launcher侧是否应用圆角
     * @param bgColor 联动背景色
     */
    fun startAppLaunchAnim(
        targetPkg: String,
        clickView: View,
        padding: Int,
        radius: Int,
        clickViewType: Int,
        listenerProxy: TransitionListenerProxy?,
        isLauncherCorner: Boolean,
        bgColor: FloatArray?
    ) {
        // Delegates with no mark view and zero mark padding and radius, so buildAnimParams writes
        // no mark keys and prepareTransition gets a null mark.
        startAppLaunchAnimFull(
            targetPkg, clickView, padding, radius, null, 0, 0,
            clickViewType, listenerProxy, isLauncherCorner, bgColor
        )
    }

    /**
     * Order matters: the wrapper is queued before the scene is prepared, so scene callbacks for
     * this view can find it. Bounds are sent after prepareTransition, the optional snapshot is
     * posted, and the quick service cancel check runs last on the updated queue.
     */
    fun startAppLaunchAnimFull(
        targetPkg: String,
        clickView: View,
        padding: Int,
        radius: Int,
        mark: View?,
        markPadding: Int,
        markRadius: Int,
        clickViewType: Int,
        listenerProxy: TransitionListenerProxy?,
        isLauncherCorner: Boolean,
        bgColor: FloatArray?
    ) {
        // Returns without queueing anything until a scene exists and notifyAnimParams has run, so
        // clicks before that launch with no transition.
        if (scene == null || !initAnimParams) {
            AppLog.debugLegacy(TAG, "not init, mVivoTransitionScene = ${scene != null}, mHasInitAnimParams = $initAnimParams, return")
            return
        }
        val startTime = System.currentTimeMillis()
        // A null listener proxy is replaced by DefaultAnimStateTracker, so every queued wrapper
        // has a proxy and the later lastAnimState reads need no null checks.
        val clickViewWrapper = ClickViewWrapper(
            clickView,
            padding,
            radius,
            mark,
            markPadding,
            markRadius,
            listenerProxy ?: DefaultAnimStateTracker(),
            targetPkg,
            "",
            clickViewType,
            bgColor
        )
        // 点击快捷服务时记录其目标包名
        if (clickView is QuickServiceIconImageView) {
            val tag = clickView.tag
            // Only a tag that holds a CydaViaInfo with a non-null package sets qfTargetPkg; that
            // field is what the same-package comparison further down reads.
            if (tag is CydaViaInfo && tag.packageName != null) {
                clickViewWrapper.qfTargetPkg = tag.packageName
            }
        }
        // Points at the new wrapper before enqueue, so the quick service check below reads this
        // click as the latest one.
        lastClickWrapperRef = WeakReference(clickViewWrapper)
        // enqueue may evict the oldest wrapper, merge the target package and animation state of an
        // equal earlier wrapper, and always resets handle to -1 until the scene reports one.
        cacheQueue.enqueue(clickViewWrapper)
        val markViewVisible = isViewVisible(mark)
        val animParams = buildAnimParams(
            targetPkg,
            clickView,
            padding,
            radius,
            mark,
            markPadding,
            markRadius,
            clickViewType,
            isLauncherCorner,
            bgColor
        )
        // The mark is passed only when visible, matching the mark keys buildAnimParams wrote; a
        // scene failure is logged and the method goes on to send bounds.
        try {
            scene?.prepareTransition(
                clickView,
                if (markViewVisible) mark else null, animParams
            )
        } catch (e: Throwable) {
            AppLog.error(TAG, "prepareTransition error: $e")
        }
        // 添加该View的锚点逻辑
        val originClickRect = calculateViewRect(AppLaunchAnimHelper.getWorkspaceMainView(), clickView, null)
        // Sends the unscaled window bounds keyed by uniqueDrawingId and stores them in the
        // wrapper, the baseline that checkLocationChange compares against.
        notifyViewRect(clickView.uniqueDrawingId, originClickRect)
        clickViewWrapper.clickViewLocation = originClickRect
        if (markViewVisible) {
            val originMarkViewRect = calculateViewRect(AppLaunchAnimHelper.getWorkspaceMainView(), mark, null)
            notifyViewRect(mark?.uniqueDrawingId ?: 0, originMarkViewRect)
            clickViewWrapper.markViewLocation = originMarkViewRect
        }
        // Snapshots ahead of time only for a fresh wrapper, where enqueue found no earlier state
        // to merge, and only when the proxy opts in. The work is posted at least 3 ms later on the
        // main thread.
        if (clickViewWrapper.listenerProxy.lastAnimState == -1 &&
            clickViewWrapper.listenerProxy.prepareOpenAnimBufferInAdvance()) {
            mainHandler.postDelayed({
                TraceUtils.beginSection("mirafenOpenPrepare")
                val prepareStartTime = System.currentTimeMillis()
                // The workspace alpha view is forced to 1 while drawing so the snapshot is opaque;
                // it is restored on both branches before the bitmaps go to the scene.
                val originalAlpha = prepareWindowAlpha(clickViewWrapper.clickView)
                if (!clickViewWrapper.listenerProxy.updateBitmap(
                        clickViewWrapper.clickView, clickViewWrapper.clickView.uniqueDrawingId)) {
                    val view = clickViewWrapper.clickView
                    // A plain ImageView with only a BitmapDrawable is copied by scaling that
                    // bitmap to the view size; any other view is drawn with the click radius as
                    // corner size.
                    val clickBitmap = if (view is ImageView && view.foreground == null &&
                        view.background == null && view.drawable is BitmapDrawable) {
                        (view.drawable as BitmapDrawable).bitmap.scale(
                            clickViewWrapper.clickView.width, clickViewWrapper.clickView.height, false
                        )
                    } else {
                        BitmapUtils.viewToBitmap(clickViewWrapper.clickView, clickViewWrapper.clickViewRadius.toFloat())
                    }
                    val markBitmap = if (markViewVisible) {
                        BitmapUtils.viewToBitmap(clickViewWrapper.markView, clickViewWrapper.markViewRadius.toFloat())
                    } else {
                        null
                    }
                    restoreWindowAlpha(clickViewWrapper.clickView, originalAlpha)
                    if (clickBitmap != null) {
                        setBitmap(clickViewWrapper.clickView, clickBitmap, true)
                    }
                    if (markBitmap != null) {
                        setBitmap(clickViewWrapper.markView!!, markBitmap, false)
                    }
                } else {
                    restoreWindowAlpha(clickViewWrapper.clickView, originalAlpha)
                }
                // Set even when the proxy supplied the bitmap itself, so
                // SceneListener.updateBitmap later answers true for this wrapper while its state
                // is still -1.
                clickViewWrapper.listenerProxy.hasSetOpenBuffer = true
                TraceUtils.endSection()
                AppLog.debugLegacy(TAG, "prepareOpenAnimBufferInAdvance, costTime = ${System.currentTimeMillis() - prepareStartTime}")
            }, 3)
        }
        // 快捷服务卡片交替点击启动同一应用时，取消上一次点击的动画
        quickServiceLaunching = false
        // Needs at least two queued wrappers and scene version 1. It compares the newest click
        // (lastClickWrapperRef, just set) with the entry before it. The earlier animation is
        // cancelled only when both views are quick service icons, both target the same listed
        // package and the earlier one already has a handle from the scene.
        if (cacheQueue.queueSnapshot.size >= 2 && isSupportLaunchOpt()) {
            val lastTargetView = lastClickWrapperRef?.get()
            val stackTopView = cacheQueue.queueSnapshot[cacheQueue.queueSnapshot.size - 2]
            val stackPkg = stackTopView.qfTargetPkg
            val stackTopHandle = stackTopView.handle
            val lastPkg = lastTargetView?.qfTargetPkg
            if ((lastTargetView?.clickView) is QuickServiceIconImageView &&
                stackTopView.clickView is QuickServiceIconImageView &&
                TextUtils.equals(lastPkg, stackPkg) && quickServicePkgs.contains(stackPkg) && stackTopHandle != -1
            ) {
                quickServiceLaunching = true
                cancelRecentAnim(stackTopHandle)
            }
        }
        AppLog.debugLegacy(TAG, "prepare finish, costTime = ${System.currentTimeMillis() - startTime}")
    }

    /**
     * Only runs on Android Q and later, where View.getUniqueDrawingId exists; isIcon is true for
     * the clicked view and false for the mark.
     */
    fun setBitmap(view: View, bmp: Bitmap, isIcon: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppLog.debugLegacy(
                TAG,
                "view = ${view.className}, viewId = ${view.uniqueDrawingId}, bmp = $bmp, isIcon = $isIcon"
            )
            try {
                scene?.setBitmap(view.uniqueDrawingId, bmp, isIcon)
            } catch (e: Throwable) {
                AppLog.error(TAG, "setBitmap error: $e")
            }
        }
    }

    /** A launch or return animation of a clicked view is under way. */
    fun isInTransition(): Boolean = hasAnimatingWrapper() || hasReturnAnimState()

    /** Ends the running launch animation; handed to listeners that must stop it. */
    val exitTransition: () -> Unit = { cancelAppLaunchAnim(-1) }

    // While set, a return to MiraFen gets no view animation and swipes back instead.
    private var forceNoAnimToMirafen = false

    fun setForceNoAnimToMirafen(force: Boolean) {
        forceNoAnimToMirafen = force
    }

    /**
     * True when any queued wrapper is in one of the states isAnimatingState accepts; an empty
     * queue gives false.
     */
    fun hasAnimatingWrapper(): Boolean {
        val cacheList = cacheQueue.queueSnapshot
        for (data in cacheList) {
            if (isAnimatingState(data)) {
                return true
            }
        }
        return false
    }

    /**
     * Accepts exactly the four values notifyAnimStart and notifyAnimState assign (1, 3, 7, 5);
     * notifyAnimFinshed moves each of them to another value.
     */
    private fun isAnimatingState(data: ClickViewWrapper) = data.listenerProxy.lastAnimState == 1
            || data.listenerProxy.lastAnimState == 7
            || data.listenerProxy.lastAnimState == 3
            || data.listenerProxy.lastAnimState == 5

    /**
     * 2 and 8 are what notifyAnimFinshed produces from states 1 and 7, so this looks for any
     * wrapper whose animation finished in those states.
     */
    fun hasReturnAnimState(): Boolean {
        val cacheList = cacheQueue.queueSnapshot
        for (data in cacheList) {
            if (data.listenerProxy.lastAnimState == 2 ||
                data.listenerProxy.lastAnimState == 8
            ) {
                return true
            }
        }
        return false
    }

    /**
     * True when any queued wrapper targets the hard-coded package, whatever its animation state;
     * queue eviction and dequeue are what make it false again.
     */
    fun isAssistantRunning(): Boolean {
        val cacheList = cacheQueue.queueSnapshot
        for (data in cacheList) {
            if (TextUtils.equals(data.targetPkg, "com.vivo.assistant")) {
                return true
            }
        }
        return false
    }

    fun addListener(listener: LaunchAnimListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: LaunchAnimListener) {
        listeners.remove(listener)
    }

    /**
     * 移除上次缓存的点击动画
     */
    fun removeLastPrepareView() {
        // No-op when the weak reference is empty or cleared. Otherwise the view is removed from
        // the scene, then dequeued, which also runs onDequeue, removes the attach listener and
        // schedules the visibility restore.
        lastClickWrapperRef?.get()?.let {
            AppLog.debugLegacy(TAG, "removeLastPrepareView, clickWrapper = $it")
            try {
                scene?.removeViewScene(it.clickView)
            } catch (e: Throwable) {
                AppLog.error(TAG, "removeViewScene error: $e")
            }
            cacheQueue.dequeue(it)
            lastClickWrapperRef = null
        }
    }

    /**
     * 判断当前是否正在进行点击动画
     */
    fun isTargetAnimating(targetView: View): Boolean {
        // A queued view counts as the target when either view is an ancestor of the other. An
        // animating state older than 2000 ms is reset to -1 and reported as not animating; for
        // example, a start time of 1000 ms checked at 3500 ms gives a difference of 2500, so it
        // resets. The first related animating wrapper decides the answer.
        val cacheList = cacheQueue.queueSnapshot
        for (data in cacheList) {
            // 与targetView有父子关系的View认为是同一个对象
            if (isDescendantOf(targetView, data.clickView) || isDescendantOf(data.clickView, targetView)) {
                if (isAnimatingState(data)) {
                    AppLog.debugLegacy(TAG, "animing wrapper = $data")
                    // 中间状态持续超过2S后直接将状态置为-1
                    if (data.listenerProxy.lastAnimStartStateTime > 0) {
                        val diffTime = System.currentTimeMillis() - data.listenerProxy.lastAnimStartStateTime
                        if (diffTime >= 2000) {
                            AppLog.debug(TAG, "animing wrapper = $data, diffTime = $diffTime " +
                                        "lastAnimStartStateTime = ${data.listenerProxy.lastAnimStartStateTime}")
                            data.listenerProxy.lastAnimState = -1
                            return false
                        }
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * 通知Launcher执行返回到点击位置的反向打开动画
     *
     * @param clickView 用户点击的View
     */
    fun notifyLauncherReverseOpen(clickView: View): Boolean {
        // Needs a queued wrapper for this exact view and a handle already set by a scene callback;
        // otherwise it returns false without contacting the scene. true means the command was
        // handed to sendCmdToScene.
        AppLog.debug(TAG, "notifyLauncherReverseOpen clickView = ${clickView.uniqueDrawingId}")
        val clickViewWrapper = cacheQueue.findByView(clickView)
        if (clickViewWrapper == null) {
            AppLog.error(TAG, "clickView = ${clickView.uniqueDrawingId} get clickViewWrapper is null")
            return false
        }
        val handle = clickViewWrapper.handle
        if (handle == -1) {
            AppLog.error(TAG, "invalid animHandle = $handle")
            return false
        }
        try {
            val info = Bundle()
            info.putInt("cmd", CMD_LAUNCHER_REVERSE_OPEN)
            info.putInt("handle", handle)
            sendCmdToScene(info)
            AppLog.info(TAG, "notifyLauncherReverseOpen clickWrapper = ${clickViewWrapper}")
            return true
        } catch (e: Exception) {
            AppLog.error(TAG, "notifyLauncherReverseOpen error: $e")
        }
        return false
    }

    /**
     * Only the newest queued wrapper is checked. All must hold: same drawing id, a valid handle,
     * state 3 or 5, the app task not marked ended by state 18, launcher anim version at least 1,
     * and scene version 1.
     */
    fun supportViewReverseClosingAnim(clickView: View): Boolean {
        val lastClickViewWrapper = cacheQueue.queueSnapshot.lastOrNull() ?: return false
        val lastAnimState = lastClickViewWrapper.listenerProxy.lastAnimState
        val isAppTaskRunning = lastClickViewWrapper.isAppTaskRunning
        val isLauncherSupportReverseCloseAnim = isLauncherReverseCloseSupported()
        val isSupportLaunchOpt = isSupportLaunchOpt()
        val support = clickView.uniqueDrawingId == lastClickViewWrapper.clickView.uniqueDrawingId &&
                lastClickViewWrapper.handle != -1 && (lastAnimState == 3 || lastAnimState == 5) &&
                isAppTaskRunning && isLauncherSupportReverseCloseAnim && isSupportLaunchOpt
        AppLog.debug(TAG, "supportViewReverseClosingAnim = $support, clickView = ${clickView.uniqueDrawingId}" +
                ", lastClickViewWrapper = $lastClickViewWrapper, isLauncherSupportReverseCloseAnim = " +
                "$isLauncherSupportReverseCloseAnim, isAppTaskRunning = $isAppTaskRunning, " +
                "isSupportLaunchOpt = $isSupportLaunchOpt")
        return support
    }

    /**
     * Reads an integer meta-data entry from the launcher package. A missing package or null
     * metaData throws, which is caught, leaving the previous value, -1 at first.
     */
    fun loadLauncherAnimVersion() {
        try {
            val tempApplicationInfo = mContext.packageManager.getApplicationInfo("com.evmerel.launcher2", PackageManager.GET_META_DATA)
            val info = tempApplicationInfo.metaData
            launcherAnimVersion = info.getInt("mirafen_anim_version", -1)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "getLauncher info error", e)
        }
        AppLog.debug(TAG, "updateLauncherAnimVersion = $launcherAnimVersion")
    }

    /**
     * -1 until loadLauncherAnimVersion reads a value; reverse close is allowed from version 1
     * upward.
     */
    private var launcherAnimVersion = -1

    private fun isLauncherReverseCloseSupported() = launcherAnimVersion >= 1

    /**
     * Every command to the scene manager goes through here, so a missing scene or a failing call
     * only logs and never reaches the caller.
     */
    private fun sendCmdToScene(info: Bundle) {
        try {
            scene?.notifyInfoToSceneManager(info)
        } catch (e: Throwable) {
            AppLog.error(TAG, "notifyInfoToSceneManager error: $e")
        }
    }

    /**
     * Ids are View.getUniqueDrawingId values, the same keys the scene uses in notifyAnimStart,
     * notifyAnimState and notifyAnimFinshed to find wrappers through findByViewId.
     */
    private fun notifyViewRect(id: Long, viewRect: Rect) {
        AppLog.debugLegacy(TAG, "notifyViewRect, viewId = $id, viewRect = $viewRect")
        try {
            scene?.notifyViewRect(id, viewRect)
        } catch (e: Throwable) {
            AppLog.error(TAG, "notifyViewRect error: $e")
        }
    }

    /**
     * Calls setVivoTransitionSceneAlpha(1.0f) on the view by name through ReflectUtils2. It runs
     * when a wrapper leaves the queue, and for the main news layout when its close state arrives
     * with no cache.
     */
    private fun resetSceneAlpha(animView: View) {
        ReflectUtils2.invokeMethod(
            View::class.java.name, animView, "setVivoTransitionSceneAlpha",
            arrayOf<Class<*>>(Float::class.java), 1.0f
        )
    }

    /**
     * Pairs with prepareWindowAlpha. -1 is treated as "nothing saved" and skipped.
     * prepareWindowAlpha returns 1 when no workspace alpha view exists, and then this has no view
     * to set either.
     */
    fun restoreWindowAlpha(view: View?, originalAlpha: Float) {
        val workspace = MiraFenWorkspaceManager.getInstance().mirafenWorkSpace as? MiraFenWorkspace
        val windowAlphaView = workspace?.windowAlphaView
        if (windowAlphaView != null && originalAlpha != -1f) {
            windowAlphaView.alpha = originalAlpha
            AppLog.info(TAG, "drawViewDone, reset to originalAlpha = $originalAlpha")
        }
    }

    /**
     * Saves the workspace alpha view's current alpha and forces it to 1; for example, an alpha of
     * 0.4 during a transition is returned so the caller can restore it after drawing.
     */
    fun prepareWindowAlpha(view: View?): Float {
        val workspace = MiraFenWorkspaceManager.getInstance().mirafenWorkSpace as? MiraFenWorkspace
        val windowAlphaView = workspace?.windowAlphaView
        var originalAlpha = 1f
        if (windowAlphaView != null) {
            originalAlpha = windowAlphaView.alpha
            windowAlphaView.alpha = 1f
            AppLog.info(TAG, "drawViewPrepare, originalAlpha = $originalAlpha")
        }
        return originalAlpha
    }

    /**
     * Sends CMD_INIT_ANIM_PARAMS only while parameters are still missing, a scene exists and
     * enterMode is 0; initAnimParams stays false until notifyAnimParams is called.
     */
    fun reconnectLauncher(enterMode: Int) {
        if (!initAnimParams && scene != null && enterMode == 0) {
            val info = Bundle()
            info.putInt("cmd", CMD_INIT_ANIM_PARAMS)
            sendCmdToScene(info)
            AppLog.info(TAG, "not connect with launcher, send message reconnect")
        }
    }

    /**
     * Keeps every TransitionListenerProxy default; used when a caller passes no proxy, so state
     * tracking still works.
     */
    private class DefaultAnimStateTracker : TransitionListenerProxy()

    // 点击缓存队列
    class CacheQueue {
        /**
         * Checked only in enqueue, so lowering it later does not trim entries already queued.
         */
        private var maxSize = 5
        /**
         * Holds wrappers oldest first. Copy-on-write lets queueSnapshot and the finders iterate
         * while scene callbacks add or remove entries, and findLast therefore returns the newest
         * match.
         */
        private val cacheViewQueue = CopyOnWriteArrayList<ClickViewWrapper>()

        fun setMaxSize(size: Int) {
            this.maxSize = size
        }

        /**
         * 全局加入动画缓存
         */
        fun enqueue(clickViewWrapper: ClickViewWrapper) {
            // Eviction runs before the duplicate check. For example, with [A, B, C] and a new
            // wrapper equal to C, A is evicted first, then C is removed and merged, leaving [B,
            // new C].
            if (cacheViewQueue.size >= maxSize) {
                cacheViewQueue.firstOrNull()?.let {
                    dequeue(it)
                }
            }
            // 已有相同缓存时以已有数据为准
            val oldWrapperIndex = cacheViewQueue.indexOf(clickViewWrapper)
            if (oldWrapperIndex in 0 until cacheViewQueue.size) {
                // The new wrapper takes over the old wrapper's targetPkg and its animation state;
                // a state of 2 or 8 is not carried over, so the new wrapper keeps its own.
                val oldWrapper = cacheViewQueue.removeAt(oldWrapperIndex)
                clickViewWrapper.targetPkg = oldWrapper.targetPkg
                val oldAnimState = oldWrapper.listenerProxy.lastAnimState
                if (oldAnimState == 2 || oldAnimState == 8) {
                    AppLog.info(TAG, "invalid lastAnimState = $oldAnimState")
                } else {
                    clickViewWrapper.listenerProxy.lastAnimState = oldWrapper.listenerProxy.lastAnimState
                }
            }
            // enqueueTime lets notifyAnimFinshed ignore a finish that arrives after a re-click
            // re-queued the view, and -1 marks the handle as not yet assigned by the scene.
            clickViewWrapper.enqueueTime = System.nanoTime()
            clickViewWrapper.handle = -1
            // 记录主屏卡片的viewId
            if (clickViewWrapper.clickViewType == 3) {
                mainAnimViewId = clickViewWrapper.clickView.uniqueDrawingId
            }
            val targetView = clickViewWrapper.clickView
            // The listener is stored in a view tag so each view gets at most one, and dequeue can
            // find and remove it. It is added only when the proxy asks for it, and a detach then
            // dequeues the wrapper automatically.
            val listener = targetView.getTag(R.id.hi_scene_attached_state_listener) as? View.OnAttachStateChangeListener
            if (listener == null && clickViewWrapper.listenerProxy.shouldResolveDetach()) {
                val attachStateChangeListener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) = Unit

                    override fun onViewDetachedFromWindow(v: View) {
                        AppLog.debugLegacy(
                            TAG,
                            "view ${v.uniqueDrawingId} detach from window, dequeue"
                        )
                        dequeue(clickViewWrapper)
                    }
                }
                targetView.addOnAttachStateChangeListener(attachStateChangeListener)
                // 保存引用，便于出队时解绑
                targetView.setTag(R.id.hi_scene_attached_state_listener, attachStateChangeListener)
                AppLog.debugLegacy(
                    TAG,
                    "enqueue set attach state listener for ${targetView.uniqueDrawingId}"
                )
            }
            cacheViewQueue.add(clickViewWrapper)
            AppLog.debugLegacy(TAG, "enqueue clickWrapper = $clickViewWrapper")
            AppLog.debugLegacy(TAG, "mCacheQueue = $cacheViewQueue")
        }

        /**
         * onDequeue runs first, then the wrapper-cache tag is cleared and the wrapper removed. The
         * visibility restore is delayed 32 ms and skipped if the same wrapper was enqueued again
         * in the meantime.
         */
        fun dequeue(cache: ClickViewWrapper) {
            cache.listenerProxy.onDequeue()
            cache.clickView.setTag(R.id.hi_scene_anim_cache_wrapper, null)
            cacheViewQueue.remove(cache)
            val listener = cache.clickView.getTag(R.id.hi_scene_attached_state_listener) as? View.OnAttachStateChangeListener
            if (listener != null) {
                // 释放注册到当前 view 上的 listener
                cache.clickView.removeOnAttachStateChangeListener(listener)
                cache.clickView.setTag(R.id.hi_scene_attached_state_listener, null)
                AppLog.debugLegacy(
                    TAG,
                    "dequeue remove attach state listener for ${cache.clickView.uniqueDrawingId}"
                )
            }
            AppLog.debugLegacy(
                TAG,
                "dequeue cache = $cache, queueSize = ${cacheViewQueue.size}"
            )
            mainHandler.postDelayed({
                restoreItemVisibility(cache)
            }, 32)
        }

        /**
         * Matches by uniqueDrawingId and returns the newest matching wrapper, or null.
         */
        fun findByViewId(viewId: Long) = cacheViewQueue.findLast {
            (it.clickView.uniqueDrawingId) == viewId
        }

        fun findByView(view: View) = cacheViewQueue.findLast {
            it.clickView == view
        }

        /**
         * Always null below Android Q; otherwise the newest wrapper whose targetPkg equals pkg,
         * with TextUtils.equals treating two nulls as equal.
         */
        fun findByPkg(pkg: String) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cacheViewQueue.findLast {
                TextUtils.equals(it.targetPkg, pkg)
            }
        } else {
            null
        }

        /**
         * Updates only the newest wrapper for that view id; with no match nothing changes.
         */
        fun setTargetPkg(viewId: Long, targetPkg: String) {
            val cache = cacheViewQueue.findLast { (it.clickView.uniqueDrawingId) == viewId }
            cache?.targetPkg = targetPkg
        }

        /**
         * Each read builds a new List copy, so callers iterate a fixed view of the queue even
         * while it changes; two reads in a row may differ.
         */
        val queueSnapshot: List<ClickViewWrapper>
            get() = cacheViewQueue.toList()

        /**
         * The replacement keeps the old wrapper's queue position; if the old one is not queued,
         * nothing is inserted, but the new wrapper's locations are still computed. A null markView
         * gets the off-screen fallback rect from calculateViewRect.
         */
        fun replaceCache(oldCache: ClickViewWrapper, newCache: ClickViewWrapper) {
            val index = cacheViewQueue.indexOf(oldCache)
            if (index in 0..cacheViewQueue.size - 1) {
                cacheViewQueue[index] = newCache
            }
            newCache.clickViewLocation = VivoTransitionSceneProxy.calculateViewRect(AppLaunchAnimHelper.getWorkspaceMainView(), newCache.clickView, null)
            newCache.markViewLocation = VivoTransitionSceneProxy.calculateViewRect(AppLaunchAnimHelper.getWorkspaceMainView(), newCache.markView, null)
            AppLog.debugLegacy(TAG, "replace index = $index oldCache = $oldCache to newCache = $newCache")
        }

        /**
         * The queue is emptied before the restores, so every copied wrapper passes
         * restoreItemVisibility's not-queued check. Those restores run right away rather than
         * after dequeue's 32 ms delay.
         */
        fun clearQueue() {
            AppLog.debugLegacy(TAG, "clearQueue, mCacheViewQueue = ${cacheViewQueue}")
            val cachedWrappers = cacheViewQueue.toList()
            cacheViewQueue.clear()
            cachedWrappers.forEach {
                restoreItemVisibility(it)
            }
            AppLaunchAnimHelper.resetAnimState()
        }

        /**
         * Does nothing when the wrapper is queued again. Otherwise it resets the view's scene
         * alpha; for the main card it also makes the main news layout visible if it is not.
         */
        fun restoreItemVisibility(cache: ClickViewWrapper?) {
            cache?.let {
                if (!cacheViewQueue.contains(cache)) {
                    AppLog.debugLegacy(TAG, "checkItemVisibility set view ${it.clickView.className}, id = ${it.clickView.uniqueDrawingId}, visible = ${it.clickView.visibility}")
                    resetSceneAlpha(cache.clickView)
                    // 主屏卡片的点击动画特殊处理
                    if (cache.clickView.uniqueDrawingId == mainAnimViewId) {
                        MainNewsChannelManager.getMainNewsLayout()?.let {
                            if (it.visibility != View.VISIBLE) {
                                MainNewsChannelManager.getMainNewsLayout()?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 启动动画UI监听
     */
    private class SceneListener : VivoTransitionScene.VivoTransitionListener {

        /**
         * Workspace alpha saved by drawViewPrepare and put back by drawViewDone, so the scene must
         * call those two in pairs.
         */
        private var windowAlpha = 1f

        /**
         * The main card is handled apart from the queue. On the main screen it reports true
         * without touching anything. Elsewhere, with news state type 1, it shows or hides the news
         * layout and reports true; otherwise false. Other views defer to their wrapper's proxy,
         * and showing a view whose state is 1 also resets the helper's animation state.
         */
        override fun updateViewVisibility(
            view: View?,
            visibility: Boolean
        ): Boolean {
            if (view == null) {
                return false
            }
            val clickView = view
            val viewId = clickView.uniqueDrawingId
            if (viewId == mainAnimViewId) {
                val isMainUI = ScreenUtils.isMainScreen(mContext)
                AppLog.debugLegacy(TAG, "updateViewVisibility ${viewId} is newsLayout foldState = $isMainUI, showView = $visibility")
                if (isMainUI) {
                    return true
                }
                return if (NewsStateType.getNewsStateType() == 1) {
                    MainNewsChannelManager.getMainNewsLayout()?.visibility = if (visibility) View.VISIBLE else View.GONE
                    return true
                } else {
                    false
                }
            }
            val findCache = cacheQueue.findByView(view)
            if (findCache == null) {
                AppLog.debugLegacy(TAG, "updateViewVisibility, not find cache for ${viewId}")
                return false
            }
            val result = findCache.listenerProxy.updateViewVisibility(view, visibility)
            AppLog.debugLegacy(TAG, "updateViewVisibility view = ${viewId}, showView = $visibility, result = $result, " +
                    "animState = ${findCache.listenerProxy.lastAnimState}")
            if (visibility && findCache.listenerProxy.lastAnimState == 1) {
                AppLaunchAnimHelper.resetAnimState()
            }
            return result
        }

        /**
         * Returns 0 for a swipe return without a view animation, -10 or the proxy's return type
         * when the view cannot be used, and otherwise the uniqueDrawingId of the view to animate
         * back to. The lookup is by package; if nothing matches, the last click is used when its
         * state is not -1.
         */
        override fun canReturnToSelf(pkg: String): Long {
            AppLog.debugLegacy(TAG, "canReturnToSelf pkg = ${pkg}")
            var cache = cacheQueue.findByPkg(pkg)
            if (cache == null) {
                val lastCache = lastClickWrapperRef?.get()
                if (lastCache != null && lastCache.listenerProxy.lastAnimState != -1) {
                    AppLog.debugLegacy(TAG, "use last click cache")
                    cache = lastCache
                }
            }
            // forceNoAnimToMirafen makes even a found wrapper take the swipe path, and the helper
            // state is reset on the main thread.
            if (cache == null || forceNoAnimToMirafen) {
                AppLog.debugLegacy(TAG, "not find view for $pkg, swipe return")
                mainHandler.post {
                    AppLaunchAnimHelper.resetAnimState()
                }
                return 0L
            }
            if (cache.listenerProxy.lastAnimState == -1) {
                AppLog.debugLegacy(TAG, "find cache = $cache, but state is none, swipe return")
                mainHandler.post {
                    AppLaunchAnimHelper.resetAnimState()
                }
                return 0L
            }
            val returnType = cache.listenerProxy.getReturnType()
            AppLog.debugLegacy(TAG, "find cache $cache for $pkg")
            // A return type of -10 or 0 dequeues the wrapper and hands that value back to the
            // scene; only -10 also posts onNotifyAnimStart(2, 3, ...).
            val needToBeDestroyed = returnType == -10L || returnType == 0L
            if (needToBeDestroyed) {
                AppLog.debugLegacy(TAG, "returnType = $returnType, not need to back to self")
                if (lastClickWrapperRef?.get() == cache) {
                    lastClickWrapperRef = null
                }
                cacheQueue.dequeue(cache)
                mainHandler.post {
                    if (returnType == -10L) {
                        AppLog.debugLegacy(TAG, "not needToSelf, reset mirafen anim")
                        AppLaunchAnimHelper.onNotifyAnimStart(2, 3, cache?.listenerProxy?.needBgScale())
                    }
                }
                return returnType
            }
            // A proxy-provided back wrapper takes the original's queue slot and gets fresh bounds,
            // and all later steps use it.
            val backAnimWrapper = cache.listenerProxy.getBackAnimWrapper()
            if (backAnimWrapper != null) {
                cacheQueue.replaceCache(cache, backAnimWrapper)
                cache = backAnimWrapper
            }
            val latestCache: ClickViewWrapper = cache

            // 点击View已从窗口移除时，直接回到中心
            if (!latestCache.clickView.isAttachedToWindow) {
                AppLog.debugLegacy(TAG, "targetView ${latestCache.clickView.uniqueDrawingId} " +
                        "detach, return center")
                if (lastClickWrapperRef?.get() == latestCache) {
                    lastClickWrapperRef = null
                }
                // A detached view cannot be measured or drawn, so the wrapper is dropped and -10
                // returned, matching the -10 branch above.
                cacheQueue.dequeue(latestCache)
                mainHandler.post {
                    AppLaunchAnimHelper.onNotifyAnimStart(2, 3, latestCache.listenerProxy.needBgScale())
                }
                return -10L
            }

            // 点击View不在屏幕内时，不返回自身
            val checkView = latestCache.clickView
            // Builds the view's window rect in the shared scratch objects and checks overlap with
            // the full screen; for example, a view at top -300 with height 200 ends at -100, does
            // not overlap, and returns -10.
            val tempLocation = tempLocation
            tempLocation[0] = 0
            tempLocation[1] = 0
            checkView.getLocationInWindow(tempLocation)
            clickViewRect.left = tempLocation[0]
            clickViewRect.top = tempLocation[1]
            clickViewRect.right = tempLocation[0] + checkView.width
            clickViewRect.bottom = tempLocation[1] + checkView.height
            screenRect.left = 0
            screenRect.top = 0
            screenRect.right = ScreenUtils.getScreenWidth(checkView.context)
            screenRect.bottom = ScreenUtils.getScreenHeight(checkView.context)
            AppLog.debugLegacy(TAG, "check view within screen, clickViewRect = ${clickViewRect}, " +
                    "screenRect = $screenRect intersect:${screenRect.intersect(clickViewRect)}")
            // Rect.intersect also shrinks screenRect to the overlap when it returns true; the log
            // above already called it once, but the overlap still intersects clickViewRect exactly
            // when the first call did.
            if (!screenRect.intersect(clickViewRect)) {
                return -10L
            }

            val originClickView = latestCache.clickView
            val originMarkView = latestCache.markView
            val markViewVisible = isViewVisible(originMarkView)
            // Rebuilds the same parameters used on launch from the wrapper's stored values;
            // isLauncherCorner takes its default of false here.
            val animParams = buildAnimParams(
                pkg, originClickView, latestCache.clickViewPadding, latestCache.clickViewRadius,
                originMarkView, latestCache.markViewPadding, latestCache.markViewRadius, latestCache.clickViewType,
                windowBgColor = latestCache.windowBgColor
            )
            AppLog.debugLegacy(TAG, "call addView scene, targetId = ${originClickView.uniqueDrawingId}, params = $animParams")
            try {
                scene?.addViewScene(originClickView, if (markViewVisible) originMarkView else null, animParams)
            } catch (e: Throwable) {
                AppLog.error(TAG, "addViewScene error: $e")
            }
            // Bounds are sent after addViewScene so the scene has an anchor before the close
            // animation starts, and are stored for checkLocationChange.
            val originClickViewRect = calculateViewRect(AppLaunchAnimHelper.getWorkspaceMainView(), originClickView)
            notifyViewRect(originClickView.uniqueDrawingId, originClickViewRect)
            latestCache.clickViewLocation = originClickViewRect
            if (markViewVisible) {
                val originMarkViewRect = calculateViewRect(AppLaunchAnimHelper.getWorkspaceMainView(), originMarkView)
                notifyViewRect(originMarkView?.uniqueDrawingId ?: 0, originMarkViewRect)
                latestCache.markViewLocation = originMarkViewRect
            }
            // Snapshot work is posted, so the id is returned to the scene before the bitmaps are
            // drawn; exceptions are caught so the trace section is always ended.
            mainHandler.post {
                TraceUtils.beginSection("mirafenClosePrepare")
                try {
                    val startTime = System.currentTimeMillis()
                    val originalAlpha = prepareWindowAlpha(originClickView)
                    if (!latestCache.listenerProxy.updateBitmap(originClickView, originClickView.uniqueDrawingId)) {
                        val clickBitmap = if (originClickView is ImageView && originClickView.foreground == null &&
                            originClickView.background == null && originClickView.drawable is BitmapDrawable) {
                            (originClickView.drawable as BitmapDrawable).bitmap.scale(
                                originClickView.width, originClickView.height, false
                            )
                        } else {
                            BitmapUtils.viewToBitmap(originClickView, latestCache.clickViewRadius.toFloat())
                        }
                        val markBitmap = if (markViewVisible) {
                            BitmapUtils.viewToBitmap(originMarkView)
                        } else {
                            null
                        }
                        restoreWindowAlpha(originClickView, originalAlpha)
                        if (clickBitmap != null) {
                            setBitmap(originClickView, clickBitmap, true)
                        }
                        if (markBitmap != null) {
                            setBitmap(originMarkView!!, markBitmap, false)
                        }
                    } else {
                        restoreWindowAlpha(originClickView, originalAlpha)
                    }
                    // Makes SceneListener.updateBitmap answer true in states 2 and 8 without
                    // drawing again, for proxies that prepare close buffers in advance.
                    latestCache.listenerProxy.hasSetCloseBuffer = true
                    AppLog.debugLegacy(TAG, "mirafenClosePrepare costTime = ${System.currentTimeMillis() - startTime}")
                } catch (e: Exception) {
                    AppLog.error(TAG, "canReturn self updateBitmap error: $e")
                }
                TraceUtils.endSection()
            }
            // This id is the same key the scene later passes to notifyAnimState and
            // notifyAnimFinshed, which find this wrapper by it.
            return originClickView.uniqueDrawingId
        }

        /**
         * The target package is stored at once; the handle and state change are posted. Reported
         * state 1 becomes 1 and any other becomes 3; for example, 18 first marks the app task as
         * ended, then sets state 3.
         */
        override fun notifyAnimStart(id: Long, handle: Int, state: Int, pkg: String?) {
            AppLog.debugLegacy(TAG, "notifyAnimStarted id = $id, state: $state, pkg = $pkg, handle = $handle")
            cacheQueue.setTargetPkg(id, pkg ?: "")
            mainHandler.post {
                val cache = cacheQueue.findByViewId(id)
                if (cache != null) {
                    cache.handle = handle
                }
                if (state == 18 && cache != null) {
                    cache.isAppTaskRunning = false
                }
                if (cache != null) {
                    val animState = if (state == 1) 1 else 3
                    cache.listenerProxy.onAnimStateChange(animState)
                    cache.listenerProxy.lastAnimState = animState
                }
                AppLaunchAnimHelper.onNotifyAnimStart(state, cache?.listenerProxy?.lastAnimState, cache?.listenerProxy?.needBgScale())
            }
        }

        /**
         * Reported state 1 becomes 7 and any other becomes 5. With no cache, state 2 for the main
         * card on a foldable device resets the news layout's scene alpha.
         */
        override fun notifyAnimState(id: Long, state: Int, handle: Int) {
            AppLog.debugLegacy(TAG, "notifyAnimState, id = $id, state = $state, handle = $handle")
            mainHandler.post {
                val cache = cacheQueue.findByViewId(id)
                if (cache == null) {
                    AppLog.debugLegacy(TAG, "not find cache for $id")
                    if (state == 2 &&
                        id == mainAnimViewId && ScreenUtils.isFoldableDevice()) {
                        AppLog.debugLegacy(TAG, "notify newslayout close anim not find cache，setNewsVisible")
                        MainNewsChannelManager.getMainNewsLayout()?.let {
                            resetSceneAlpha(it)
                        }
                    }
                }
                if (cache != null) {
                    cache.handle = handle
                    val animState = if (state == 1) 7 else 5
                    cache.listenerProxy.onAnimStateChange(animState)
                    cache.listenerProxy.lastAnimState = animState
                }
                AppLaunchAnimHelper.onNotifyAnimStart(state, cache?.listenerProxy?.lastAnimState, cache?.listenerProxy?.needBgScale())
            }
        }

        /**
         * The wrapper is looked up at once and the finish time taken before posting. In the post,
         * states 1, 5 and 7 move to 2, 6 and 8, and any other value, including 3 and -1, moves to
         * 4. The handle leaves cachedHandles, so checkLocationChange may cancel again later.
         */
        override fun notifyAnimFinshed(id: Long, handle: Int) {
            AppLog.debugLegacy(TAG, "notifyAnimFinished, id = $id, handle = $handle")
            val cache = cacheQueue.findByViewId(id)
            val enqueueTime = System.nanoTime()
            if (cache != null) {
                val handler = mainHandler
                handler.post {
                    cachedHandles.remove(handle)
                    val proxy = cache.listenerProxy
                    val definiteAnimState = when (proxy.lastAnimState) {
                        1 -> {
                            2
                        }
                        5 -> {
                            6
                        }
                        7 -> {
                            8
                        }
                        else -> {
                            4
                        }
                    }
                    proxy.onAnimStateChange(definiteAnimState)
                    proxy.lastAnimState = definiteAnimState
                    // After 2 or 8 the feed is scrolled to uncover the view. A title cover of 60
                    // px with 10dp = 30 px scrolls by -90; news and navigation bar covers scroll
                    // by a positive height, the latter plus 10dp.
                    if (definiteAnimState == 2 || definiteAnimState == 8) {
                        AppLaunchAnimHelper.resetAnimState()
                        if (proxy.needHandleTitleCover()) {
                            val titleCoverHeight = AppLaunchAnimHelper.getTitleCoverHeight(cache.clickView)
                            if (titleCoverHeight > 0) {
                                val offset = -titleCoverHeight - dpToPx(mContext, 10)
                                AppLaunchAnimHelper.scrollServiceFeed(offset)
                            }
                        }
                        if (proxy.needHandleFloatedNewsFeedCover()) {
                            val newsCoverHeight = AppLaunchAnimHelper.getMainNewsCoverHeight(cache.clickView)
                            if (newsCoverHeight > 0) {
                                AppLaunchAnimHelper.scrollServiceFeed(newsCoverHeight)
                            }
                        }
                        if (proxy.needHandleNavBarCover()) {
                            val navBarCoverHeight = AppLaunchAnimHelper.getNavBarCoverHeight(cache.clickView)
                            if (navBarCoverHeight > 0) {
                                AppLaunchAnimHelper.scrollServiceFeed(navBarCoverHeight + dpToPx(mContext, 10))
                            }
                        }
                    }
                    // The wrapper is dequeued only when the handle is valid, it was enqueued
                    // before this finish and its handle matches; a re-click after enqueue has a
                    // newer time and handle -1, so it survives.
                    if (definiteAnimState == 4 || definiteAnimState == 6) {
                        val enqueueBeforeFinish = cache.enqueueTime < enqueueTime
                        val isSameHandle = cache.handle == handle
                        AppLog.debugLegacy(TAG, "enqueueBeforeFinish = $enqueueBeforeFinish  enqueueTime = ${cache.enqueueTime}, finishTime" +
                                    " = $enqueueTime, clickViewType：${cache.clickViewType}  " +
                                    "cache handle: ${cache.handle} " +
                                    "currentHandle: $handle")
                        if (handle != -1 && enqueueBeforeFinish && isSameHandle) {
                            cacheQueue.dequeue(cache)
                        }
                        if (lastClickWrapperRef?.get() == cache) {
                            AppLog.debugLegacy(TAG, "set last click view wrapper to null")
                            lastClickWrapperRef = null
                        }
                        // 没有正在执行的动画时回调监听
                        if (!hasAnimatingWrapper()) {
                            listeners.forEach { listener ->
                                listener.onAnimationCallback()
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only cmd 1 is acted on; a missing cmd key reads as 0 and is logged as invalid.
         */
        override fun notifyInfoToSceneClient(info: Bundle?) {
            AppLog.debugLegacy(TAG, "notifyInfoToSceneClient info = $info")
            info?.let {
                val cmd = info.getInt("cmd")
                if (cmd == 1) {
                    invalidLastPrepareInfo()
                } else {
                    AppLog.debugLegacy(TAG, "invalid cmd $cmd")
                }
            }
        }

        /**
         * Stores the parameters in the helper before setting the flag, so startAppLaunchAnimFull
         * never runs with the flag set and no parameters.
         */
        override fun notifyAnimParams(params: Bundle) {
            AppLog.debugLegacy(TAG, "notifyAnimParams")
            AppLaunchAnimHelper.loadAnimParams(params)
            initAnimParams = true
        }

        /**
         * Answers true without drawing when a buffer was prepared in advance: for close in states
         * 2 or 8, for open in state -1. Otherwise the proxy decides, and an unknown view gets
         * false.
         */
        override fun updateBitmap(view: View, viewId: Long): Boolean {
            val cache = cacheQueue.findByView(view)
            if (cache == null) {
                AppLog.debugLegacy(TAG, "not find cache for updateBitmap ${view.uniqueDrawingId}")
                return false
            }
            AppLog.debugLegacy(TAG, "updateBitmap findCache = $cache")
            val lastAnimState = cache.listenerProxy.lastAnimState
            if (cache.listenerProxy.prepareCloseAnimBufferInAdvance() && (lastAnimState == 2
                        || lastAnimState == 8)
                && cache.listenerProxy.hasSetCloseBuffer) {
                AppLog.debugLegacy(TAG, "close anim mirafen self setBmp")
                return true
            } else if (cache.listenerProxy.prepareOpenAnimBufferInAdvance() && lastAnimState == -1
                    && cache.listenerProxy.hasSetOpenBuffer) {
                AppLog.debugLegacy(TAG, "open anim mirafen self setBmp")
                return true
            }
            val result = cache.listenerProxy.updateBitmap(view, viewId)
            AppLog.debugLegacy(TAG, "updateBitmap, view = ${view.className}, viewId = $viewId, callResult = $result")
            return result
        }

        /**
         * Saves the workspace alpha before the scene draws the view; drawViewDone restores it from
         * windowAlpha.
         */
        override fun drawViewPrepare(view: View?) {
            super.drawViewPrepare(view)
            AppLog.debugLegacy(TAG, "drawViewPrepare, view = ${view?.className}, id = ${view?.uniqueDrawingId}")
            windowAlpha = prepareWindowAlpha(view)
        }

        override fun drawViewDone(view: View?) {
            super.drawViewDone(view)
            AppLog.debugLegacy(TAG, "drawViewDone, view = ${view?.className}, id = ${view?.uniqueDrawingId}")
            restoreWindowAlpha(view, windowAlpha)
        }

        /**
         * An unknown or null view gets true, so the framework keeps monitoring its bounds; known
         * views follow their proxy's answer.
         */
        override fun needMonitorRectChanges(view: View?): Boolean {
            if (view == null) {
                return true
            }
            val wrapper = cacheQueue.findByView(view)
            if (wrapper == null) {
                AppLog.debugLegacy(TAG, "needMonitorRectChanges, not find cache for ${view.uniqueDrawingId}")
                return true
            }
            val result = wrapper.listenerProxy.needFrameworkMonitorRectChanges()
            AppLog.debugLegacy(TAG, "needMonitorRectChanges, viewId = ${view.uniqueDrawingId}, result = $result")
            return result
        }
    }

}
