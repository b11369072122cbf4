/*
 * Builds a blurred, tinted copy of the current wallpaper for use as a view background, and derives
 * a dark or light mode from the wallpaper's gray values. A handler chain set up in the init block
 * fills the shared wallpaperState. initWallpaperImpl then downscales, blurs and tints the preview
 * bitmap, stores the resulting drawable in that state, posts the mode on EventBus2 and writes
 * bitmaps to disk. The wallpaper-changed subscriber, startInitWallpaper,
 * checkIfNeedReInitWallpaper and the retry all call initWallpaperImpl. The async getters instead
 * reuse the stored drawable when it is valid, may try the disk cache, and only then run it.
 * initWallpaperImpl is synchronized on the object, so two runs never overlap.
 */
package com.vivo.blur

import android.app.WallpaperManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.WorkerThread
import app.event.AppletProgressState
import app.log.AppLog
import com.vivo.common.widget.BlurRenderView
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.mirafen.news.R
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.widget.BlurDrawableListener
import com.vivo.hiboard.ui.widget.HidableBitmapDrawable
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager
import common.holder.BooleanHolder
import eventbus.EventBus2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("IntroduceWhenSubject")
object MiraFenWallpaperManager {

    private const val TAG = "MiraFenWallpaperManager"

    /**
     * Head of the handler chain that initWallpaperImpl hands wallpaperState to; the handlers are
     * linked in the order the chainWith calls are written below.
     */
    private var processorChain : BlurResponseChain

    init {
        // Registering here means the first access to the object subscribes it, which is what lets
        // onWallpaperChanged receive BooleanHolder events.
        EventBus2.getDefault().register(this)
        processorChain  = StaticWallpaperHandler()
        processorChain.chainWith(LocalWallpaperHandler())
            .chainWith(BehaviorWallpaperHandler())
            .chainWith(LiveWallpaperHandler())
            .chainWith(DefaultWallpaperHandler())
    }

    /**
     * Written only by initWallpaperImpl, and isDarkMode exposes it read-only; it stays false until
     * a run gets past the null-preview check.
     */
    private var darkMode: Boolean = false
    val isDarkMode: Boolean
        get() {
            return darkMode
        }

    /**
     * Shared across all entry points and replaced by the chain's return value on each run.
     * maxWidth holds the detected wallpaperType and maxHeight the type the chain reports.
     * resultWidth and resultHeight hold the two gray values, and requestId and responseId hold
     * bitmap hash codes.
     */
    private var wallpaperState: WallpaperResponse = WallpaperResponse()

    /**
     * Caps 1006 retries: scheduleNextRetry lowers it by one and onWallpaperChanged puts it back to
     * 3, so once it hits 0 no further retry is scheduled until the next change.
     */
    private var maxRetryTimes = 3

    /**
     * Rebinds the blurred bitmap to the caller's Resources and copies the colour filter so the
     * tint survives; with null resources the shared drawable itself is returned.
     */
    private fun withResources(resources: Resources?, original: HidableBitmapDrawable): HidableBitmapDrawable {
        return resources?.let {
            HidableBitmapDrawable(it, original.bitmap).apply { colorFilter = original.colorFilter }
        } ?: original
    }

    /**
     * Reads the blurred bitmap under the key built by buildCacheKey with true, as
     * saveBlurWallpaperOnDisk writes it, but keyed by the detected type rather than the chain
     * result type. On a hit it stores the drawable and copies requestId into responseId; any
     * exception is logged and gives null.
     */
    private fun getBlurDrawableFromDiskCache(): HidableBitmapDrawable? {
        try {
            val wallpaperName = WallpaperCache.buildCacheKey(wallpaperType, true)
            AppLog.info(TAG, "getBlurBitmapFromDiskCache: wallpaperName = $wallpaperName")
            WallpaperCache.loadCachedWallpaper(wallpaperName, AppContextProvider.getContext())?.also {
                wallpaperState.blurredWallpaperResult = HidableBitmapDrawable(AppContextProvider.getContext().resources, it)
                wallpaperState.responseId =  wallpaperState.requestId
                // This return leaves getBlurDrawableFromDiskCache itself, not just the also block,
                // so the null below is reached only on a miss.
                return wallpaperState.blurredWallpaperResult;
            }
        }catch (e: Exception) {
            AppLog.debugLegacy(TAG, "getBlurBitmapFromDiskCache: e = $e")
        }
        return null
    }

    /**
     * Night mode always picks the night colour. Otherwise resultWidth decides, for example 230
     * gives the deep colour and 220 or less gives the normal one.
     */
    private fun getBlurTintColor(isDarkMode: Boolean) = if (isDarkMode) {
        AppContextProvider.getContext().resources.getColor(R.color.main_view_bg_night_blur_style_color, null)
    } else {
        if (wallpaperState.resultWidth > 220 ) AppContextProvider.getContext().resources.getColor(
            R.color.main_view_bg_normal_deep_blur_style_color,
            null
        ) else AppContextProvider.getContext().resources.getColor(R.color.main_view_bg_normal_blur_style_color, null)
    }

    /**
     * Runs on the IO dispatcher and suspends the caller until done. If the stored result is not
     * valid, it tries the disk cache only when fromJoviRecommandActivity is true, returning a hit
     * at once. Otherwise it runs the full blur inline in this coroutine and returns whatever
     * drawable that left in wallpaperState.
     */
    private suspend fun getMiraFenBlurDrawableAsyncInternal(fromJoviRecommandActivity: Boolean = false): HidableBitmapDrawable? = CoroutineScope(Dispatchers.IO).async {
        if (!wallpaperState.isResultValid()) {
            val drawable = if(fromJoviRecommandActivity) getBlurDrawableFromDiskCache() else null
            AppLog.debugLegacy(TAG,"getMiraFenBlurDrawableAsyncInternal: drawable = $drawable, fromJoviRecommandActivity = $fromJoviRecommandActivity")
            drawable?.let {
                return@async it
            } ?: initWallpaperImpl("getMiraFenBlurDrawableAsyncInternal", true)
        }
        // Null when the fetch returned no preview bitmap or the result was not kept in memory.
        wallpaperState.blurredWallpaperResult
    }.await()

    /**
     * Yields 1001 when there is no wallpaper info, 1002 for a live or interactive wallpaper and
     * 1003 for the remaining cases. On foldables with multi-wallpaper support, the 1001 test uses
     * the info and component of screen 2 (secondary) or 1. The live and interactive checks take no
     * screen index.
     */
    private val wallpaperType: Int
        get() {
            val wallpaperInfo = WallpaperManager.getInstance(AppContextProvider.getContext()).wallpaperInfo
            if (ScreenUtils.isFoldableDevice() && WallpaperUtils.isMultiWallpaperSupported()) {
                // 1 或 2，取决于当前屏幕
                val which = if (ScreenUtils.isSecondaryScreen(AppContextProvider.getContext())) 2 else 1
                if (WallpaperUtils.getWallpaperInfo(which) == null
                    && WallpaperUtils.getWallpaperComponent(which) == "com.android.systemui/.ImageWallpaper"
                ) {
                    return 1001
                }
                return if (!WallpaperUtils.isLiveWallpaper(AppContextProvider.getContext())
                    && !WallpaperUtils.isInteractiveWallpaper(AppContextProvider.getContext())
                ) 1003 else 1002
            }
            return if (wallpaperInfo == null) {
                1001
            } else if (!WallpaperUtils.isLiveWallpaper(AppContextProvider.getContext())
                && !WallpaperUtils.isInteractiveWallpaper(AppContextProvider.getContext())
            ) {
                1003
            } else {
                1002
            }
        }

    /**
     * The order matters. The detected type must be in maxWidth before the chain runs, the gray
     * values need the preview bitmap before it is cleared at the end, and the blur must finish
     * before the drawable is either saved or sent to the workspace. Blocking, so it is meant for
     * worker threads only.
     */
    @WorkerThread
    @Synchronized
    private fun initWallpaperImpl(caller: String, keepResultInMemory: Boolean = true) {
        AppLog.info(TAG, "#############负一屏开始进行壁纸模糊， keepResultInMemory：$keepResultInMemory caller: $caller###############")
        val startTime = System.currentTimeMillis()
        // Step 1. 记录实际壁纸类型
        wallpaperState.maxWidth = wallpaperType
        AppLog.debugLegacy(TAG, "real wallpaper type is ${wallpaperState.maxWidth}")

        // Step 2. 获取当前壁纸
        wallpaperState = processorChain.process(wallpaperState)
        AppLog.info(
            TAG,
            "本次获取壁纸结果为：${wallpaperState.maxHeight}" +
                    "  实际壁纸类型为：${wallpaperState.maxWidth}" +
                    "  result: ${wallpaperState.previewBitmap}"
        )

        // Without a preview bitmap nothing below runs: darkMode, the posted event, disk saves and
        // retries all keep their previous state.
        if (wallpaperState.previewBitmap == null) {
            AppLog.error(
                TAG,
                "######### wallpaper fetch result is null for some reason #########"
            )
            return
        }
        // step 2.5 计算背景颜色
        val shortSide = BaseUtils.getScreenShortSide(AppContextProvider.getContext())
        val longSide = BaseUtils.getScreenLongSide(AppContextProvider.getContext())
        // The last argument is true only for the detected types 1003 and 1002. requestId gets the
        // preview hash, and processWallpaperBlur sets responseId to the same hash, so after a full
        // run the two match.
        wallpaperState.resultWidth = WallpaperUtils.getScaledGrayValue(wallpaperState.previewBitmap!!,shortSide,longSide, wallpaperState.maxWidth == 1003 || wallpaperState.maxWidth ==  1002)
        wallpaperState.resultHeight = WallpaperUtils.getWallpaperGreyValue(wallpaperState.previewBitmap!!, 257, shortSide, longSide)
        wallpaperState.requestId = wallpaperState.previewBitmap?.hashCode() ?: 0

        // Step 3：壁纸高斯模糊
        processWallpaperBlur(wallpaperState.previewBitmap!!, shortSide, longSide)

        // When the result is not kept in memory, the blurred bitmap goes to disk under the chain
        // result type and is recycled after the asynchronous save. The in-memory drawable,
        // responseId and small source bitmap are then cleared, which also leaves onNightModeChange
        // nothing to re-tint. When it is kept, the workspace is notified on the main thread.
        if (!keepResultInMemory) {
            saveBlurWallpaperOnDisk(wallpaperState.maxHeight, wallpaperState.blurredWallpaperResult?.bitmap)
            wallpaperState.blurredWallpaperResult = null
            wallpaperState.responseId = 0
            wallpaperState.bitmap?.recycle()
            wallpaperState.bitmap = null
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                OriginMainViewManager.getWorkspace()?.onWallpaperPrepared(
                    wallpaperState.blurredWallpaperResult
                )
            }
        }
        // For example, resultWidth 190 and resultHeight 120 start dark. A launcher callback style
        // of 1 keeps dark, any other nonzero style makes it light, and style 0 makes it light
        // because 120 is not above 150. With no callback it stays dark.
        darkMode = (wallpaperState.resultWidth > 180 || wallpaperState.resultHeight > 180)
        try {
            if (OverlayCallbackManager.getInstance().launcherOverlayCallback != null) {
                val wallpaperColorStyle =
                    OverlayCallbackManager.getInstance().launcherOverlayCallback.currentStatusBarColorStyle
                AppLog.error(TAG, "init wallpaperColorStyle: $wallpaperColorStyle")

                if (wallpaperColorStyle != 0) {
                    if (darkMode != (wallpaperColorStyle == 1)) {
                        darkMode = (wallpaperColorStyle == 1)
                    }
                } else {
                    if (darkMode != (wallpaperState.resultHeight > 150)) {
                        darkMode = (wallpaperState.resultHeight > 150)
                    }
                }
            }
            // Black is posted for dark mode and white otherwise; the catch branch below recomputes
            // the mode from resultHeight alone before posting.
            EventBus2.getDefault().post(AppletProgressState(if (darkMode) Color.BLACK else Color.WHITE))
        } catch (e: Exception) {
            AppLog.error(TAG, "init getWallpaperStyle error, $e")
            if (darkMode != (wallpaperState.resultHeight > 150)) {
                darkMode = (wallpaperState.resultHeight > 150)
            }
            EventBus2.getDefault().post(AppletProgressState(if (darkMode) Color.BLACK else Color.WHITE))
        }

        // ThemeManager receives the inverse of darkMode.
        ThemeManager.getInstance().onNewWallpaperPrepared(!darkMode)

        // Saves the unblurred preview, keyed by the chain result type; only types 1001 to 1003 are
        // written.
        saveWallpaperIfNecessary(wallpaperState.maxHeight, wallpaperState.previewBitmap)

        // A 1006 result triggers another run 300 ms later while retries remain and the launcher is
        // resumed; otherwise only the elapsed time is logged.
        if (wallpaperState.maxHeight == 1006 && maxRetryTimes > 0 && MiraFenWorkspaceManager.getInstance()
                .isLauncherOnResume
        ) {
            scheduleNextRetry()
        } else {
            AppLog.debugLegacy(
                TAG,
                "#############负一屏壁纸模糊全部结束,耗时：" + (System.currentTimeMillis() - startTime) + "ms###############"
            )
        }
        // Only the state's reference is dropped; the save coroutine holds its own reference to the
        // bitmap.
        wallpaperState.previewBitmap = null
    }

    /**
     * 获取高斯模糊之后的bitmap
     */
    private fun processWallpaperBlur(wallpaperBitmap: Bitmap, screenWidth: Int, screenHeight: Int) {
        // Callers pass the screen short and long sides, so each is scaled by 0.115 and truncated.
        // For example, 1080×2400 becomes 124×276 before blurring; filtering is off for this scale.
        val rsWeight = screenWidth * 0.115F
        val rsHeight = screenHeight * 0.115F
        var sourceBitmap = Bitmap.createScaledBitmap(
            wallpaperBitmap, rsWeight.toInt(), rsHeight.toInt(), false
        )

        // RGBA_F16 bitmaps are copied to ARGB_8888. If the copy throws, the F16 bitmap is blurred
        // as it is.
        if (sourceBitmap.config == Bitmap.Config.RGBA_F16) {
            try {
                sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true)
                AppLog.info(
                    TAG,
                    "getMiraFenWallpaper: convert bitmap!!!"
                )
            } catch (e: Exception) {
                AppLog.infoWithThrowable(
                    TAG,
                    "getMiraFenWallpaper copy : e = ",
                    e
                )
            }
        }
        // The return value is not used; the next step draws sourceBitmap itself.
        BlurRenderView.doStackBlur(sourceBitmap, screenWidth, screenHeight, 24, 0.8f)

        // A saturation of 1.0 gives the identity matrix, so this draw copies sourceBitmap's pixels
        // unchanged into a new ARGB_8888 bitmap that backs the drawable.
        val saturation = 1.0f
        val saturationMatrix = ColorMatrix()
        saturationMatrix.setSaturation(saturation)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(saturationMatrix)
        val blurredBitmap = Bitmap.createBitmap(sourceBitmap.width, sourceBitmap.height, Bitmap.Config.ARGB_8888 )
        val canvas = Canvas(blurredBitmap)
        canvas.density = sourceBitmap.density
        canvas.drawBitmap(sourceBitmap, 0f, 0f, paint)
        // The small bitmap is kept so onNightModeChange can rebuild a drawable with a new tint
        // without re-running the blur.
        wallpaperState.bitmap = sourceBitmap

        val hidableBlurredDrawable = HidableBitmapDrawable(AppContextProvider.getContext().resources, blurredBitmap)
        applyTintFilter(hidableBlurredDrawable)
        wallpaperState.blurredWallpaperResult = hidableBlurredDrawable
        // Set from the full preview bitmap, not the scaled one, so it equals the requestId set in
        // initWallpaperImpl.
        wallpaperState.responseId = wallpaperBitmap.hashCode()
    }

    /**
     * 模糊后的壁纸保存到磁盘
     */
    private fun saveBlurWallpaperOnDisk(wallpaperType: Int, wallpaperBitmap: Bitmap?) {
        // A null bitmap returns at once and type 1000 is skipped. Every other type is written on
        // IO under the blurred key and recycled once the save returns.
        AppLog.debugLegacy(TAG, "saveWallpaperIfNecessary, type: $wallpaperType  savedBitmap: $wallpaperBitmap")
        wallpaperBitmap ?: return
        when (wallpaperType) {
            1000 -> {
            }

            else -> {
                val wallpaperName = WallpaperCache.buildCacheKey(wallpaperType, true)
                CoroutineScope(Dispatchers.IO).launch {
                    val cacheResult = WallpaperCache.saveWallpaper(
                        wallpaperName, wallpaperBitmap, AppContextProvider.getContext()
                    )
                    wallpaperBitmap.recycle()
                    AppLog.info(TAG, "save wallpaper: $wallpaperName, cacheResult: $cacheResult")
                }
            }
        }
    }

    /**
     * 按壁纸类型把壁纸保存到磁盘
     */
    private fun saveWallpaperIfNecessary(wallpaperType: Int, wallpaperBitmap: Bitmap?) {
        // Only the detected-style types 1001, 1002 and 1003 are written, using the key without the
        // second argument. The bitmap is recycled after the save, so the caller must not use it
        // afterwards.
        AppLog.debugLegacy(TAG, "saveWallpaperIfNecessary, type: $wallpaperType  savedBitmap: $wallpaperBitmap")
        wallpaperBitmap ?: return
        when (wallpaperType) {
            1001, 1002, 1003 -> {
                val wallpaperName = WallpaperCache.buildCacheKey(wallpaperType)
                CoroutineScope(Dispatchers.IO).launch {
                    val cacheResult = WallpaperCache.saveWallpaper(
                        wallpaperName, wallpaperBitmap, AppContextProvider.getContext()
                    )
                    wallpaperBitmap.recycle()
                    AppLog.info(TAG, "save wallpaper: $wallpaperName, cacheResult: $cacheResult")
                }
            }
            else -> {}
        }
    }

    private fun scheduleNextRetry() {
        AppLog.debugLegacy(TAG, "schedule next retry fetch wallpaper after 100ms, mMaxRetryTimes: $maxRetryTimes")
        // Waits 300 ms, counts the retry, then reruns keeping the result in memory, which can
        // schedule again while the chain still reports 1006.
        CoroutineScope(Dispatchers.IO).launch {
            delay(300)
            maxRetryTimes -= 1
            initWallpaperImpl("retry init wallpaper", true)
        }
    }

    /**
     * SRC_ATOP lays the tint only over pixels the bitmap already covers, keeping its alpha; the
     * colour follows the current night mode and resultWidth.
     */
    private fun applyTintFilter(drawable: Drawable) {
        val blurTintColor = getBlurTintColor(NightModeManager.getInstance().isNightMode)
        drawable.colorFilter = PorterDuffColorFilter(blurTintColor, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Runs on the main thread and may use the disk cache. It forces the shared drawable fully
     * opaque, rebinds it to the given context's resources, unhides it and sets it as the view's
     * background. A null result leaves the background unchanged.
     */
    fun setWallpaperAsBackgroundAsync(view: View, context: Context?) {
        CoroutineScope(Dispatchers.Main).launch {
            val d = getMiraFenBlurDrawableAsyncInternal(true) ?: return@launch
            if (d.alpha < 255) {
                d.alpha = 255
            }
            withResources(context?.resources, d).apply { this.setHidden(false) }.also {
                view.background = it
            }
        }
    }

    /**
     * Runs only when forced or when the last chain result type is 1000. The work is launched on
     * IO, so the lock guards only the check and launch, and the call returns before the blur
     * finishes.
     */
    @Synchronized
    fun startInitWallpaper(caller: String, forceReInit: Boolean, keepResultInMemory: Boolean) {
        AppLog.info(TAG, "start init wallpaper from $caller force: $forceReInit")
        if (forceReInit || wallpaperState.maxHeight == 1000) {
            CoroutineScope(Dispatchers.IO).launch {
                initWallpaperImpl(caller, keepResultInMemory)
            }
        }
    }

    /**
     * 检查是否需要重新获取壁纸
     */
    fun checkIfNeedReInitWallpaper() {
        // A 1005 result is never rechecked here. Otherwise a run follows when the chain's type
        // differs from the detected one or the ready flag is set, executing synchronously on the
        // caller's thread.
        if (wallpaperState.maxHeight == 1005) {
            AppLog.debugLegacy(TAG, "local cache wallpaper, not need check again")
            return
        }
        AppLog.debugLegacy(TAG, "checkIfNeedReInitWallpaper, result wallpaper type: ${wallpaperState.maxHeight}, real wallpaper type: ${wallpaperState.maxWidth}, background capture: ${wallpaperState.ready}")
        if (wallpaperState.maxHeight != wallpaperState.maxWidth || wallpaperState.ready) {
            initWallpaperImpl("launcher onResume", true)
        }
    }

    /**
     * Never consults the disk cache; the listener is called on the main thread and may receive
     * null.
     */
    fun getMiraFenBlurDrawableASync(listener: BlurDrawableListener) {
        CoroutineScope(Dispatchers.Main).launch {
            listener.onBlurDrawableReady(getMiraFenBlurDrawableAsyncInternal(false))
        }
    }

    /**
     * Delivered on an EventBus background thread and runs the blur synchronously there. The result
     * is kept in memory only when realtime blur is off.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onWallpaperChanged(event: BooleanHolder) {
        AppLog.debugLegacy(TAG, "on wallpaper changed")
        WallpaperCache.markWallpaperUpdated()
        maxRetryTimes = 3
        initWallpaperImpl("wallpaper changed", !MiraFenWorkspaceManager.getInstance().isRealtimeBlur)
    }

    /**
     * Both flags read the type detected at the start of the last run, not the chain's result.
     */
    val isLiveWallpaper: Boolean
        get() = wallpaperState.maxWidth == 1002

    val isDynamicWallpaper: Boolean
        get() = wallpaperState.maxWidth == 1002 || wallpaperState.maxWidth == 1003

    /**
     * Returns false unless the detected type is 1002 or 1003. It then returns true only when the
     * current live wallpaper's service matches one of the two listed names; no wallpaper info
     * gives false.
     */
    fun isDeformerWallpaper(context: Context?): Boolean {
        if (!isDynamicWallpaper) {
            return false
        }
        val wallpaperInfo = WallpaperManager.getInstance(context).wallpaperInfo
        var isDesktopChanged = false
        wallpaperInfo?.let {
            val serviceName = it.serviceName
            AppLog.debugLegacy(TAG, "isSettingDeformerWallpaper isDesktopChanged name = $serviceName")
            if ("com.vivo.deformer.light.LightPaperService" == serviceName
                || "com.vivo.deformer.OriginalPaperService" == serviceName
            ) {
                isDesktopChanged = true
            }
        }
        return isDesktopChanged
    }

    fun onNightModeChange() {
        // Nothing is stored before the first blur or after a run that did not keep its result in
        // memory, so those cases only log.
        val blurredBitmap = wallpaperState.bitmap ?: run {
            AppLog.error(TAG, "onNightModeChange, but blurredBitmap is null")
            return
        }
        AppLog.debugLegacy(TAG, "onNightModeChange")
        val wallpaperBlurDrawable = HidableBitmapDrawable(AppContextProvider.getContext().resources, blurredBitmap)
        // The re-tinted drawable replaces the stored result, so later reads get the new tint.
        applyTintFilter(wallpaperBlurDrawable)
        wallpaperState.blurredWallpaperResult = wallpaperBlurDrawable
    }
}
