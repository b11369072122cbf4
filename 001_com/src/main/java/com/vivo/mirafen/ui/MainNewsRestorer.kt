/*
 * Decides at launch whether to bring the main news feed back to fullscreen, preload the main
 * screen, or only preload card data. The inputs are the saved fullscreen flag, the stored version
 * code, a recent-restore timestamp, total RAM and remote config switches. onAttach registers for
 * EventBus and runs initArgs once on an IO coroutine. The restore and preload paths then move to
 * the main thread and chain through workspace-ready, news-initialized and adapter-loaded callbacks
 * before scrolling the feed to fullscreen. The object-level fields are plain shared state, written
 * from IO coroutines and read from main-thread callbacks.
 */
package com.vivo.mirafen.ui

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator

import androidx.annotation.WorkerThread

import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.animation.CardAnimUtils
import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainNewsStorage
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.util.BlockList

import app.log.AppLog

import preload.PreloadReadyEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object MainNewsRestorer {

    private const val TAG = "MainNewsRestorer"

    /**
     * MMKV key for the saved fullscreen boolean; initArgs falls back to a legacy int preference
     * under the same key when MMKV does not contain it.
     */
    private const val IS_FULLSCREEN = "news_fullscreen_state"

    /**
     * Holds the wall-clock time of the last upgrade restore, with 0 meaning none;
     * isInProtectionTerm reads it and resets it.
     */
    private const val LAST_RESTORE_TIME = "news_restore_time"

    /**
     * Keeps initArgs to the first onAttach in the process; the flag is not synchronized.
     */
    private var initialized = false

    /**
     * Last known fullscreen state, loaded by initArgs; setFullscreen compares against it so only
     * changes are persisted.
     */
    private var fullscreen = false

    /**
     * One-way stop flag; initArgs checks it before choosing a branch, and onNewsAdapterLoaded
     * checks it before scrolling.
     */
    private var forceStopped = false

    /**
     * Set only in the low-RAM fallback branch of initArgs; restoreFullscreenWithAnimation uses it
     * to choose between the animated restore and a plain title fade-in.
     */
    private var lowRamRestored = false

    /**
     * Stays -1 until initArgs reads the stored code; with -1, isVersionUpgraded computes -10 and
     * returns false.
     */
    private var versionCode = -1

    /**
     * Total RAM in whole GiB, with -1 meaning not yet measured; a measured 0 also fails the > 0
     * cache check, so it is measured again on each call.
     */
    private var cachedTotalMemoryGb = -1L

    /**
     * Multi-process mode lets other processes of the app see the same flags; the instance is
     * created on first use, normally on the IO thread in initArgs.
     */
    private val mmkv by lazy {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    }

    /**
     * The isRegistered check makes repeated calls harmless, and the initialized flag limits
     * initArgs to the first call.
     */
    fun onAttach(context: Context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (!initialized) {
            initialized = true
            initArgs()
        }
    }

    private fun initArgs() {
        // Uses a new, unowned IO scope, so the work is not cancelled with any UI lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            // 杀死后台 预加载首页数据
            if (SharedPreferenceUtils.getBooleanPreference(
                    MiraFenApplication.getApplication(),
                    "mirafen_setting_prefs", "kill_by_sps"
                )
            ) {
                preloadMainScreen()
            }

            val vs = readIntPref("mirafen_version_code")
            versionCode = vs
            // Prefers the MMKV boolean and otherwise reads the legacy int preference, where 1
            // means fullscreen.
            val oldIsFullscreen = if (mmkv.containsKey(IS_FULLSCREEN)) {
                mmkv.decodeBool(IS_FULLSCREEN)
            } else {
                readIntPref(IS_FULLSCREEN) == 1
            }
            fullscreen = oldIsFullscreen
            // Runs whenever the stored code differs from the current 77005000: the block list
            // syncs from the old code, the new code is stored, and config is flagged to request an
            // upgrade. Because the stored code then matches, this happens once per version change.
            if (vs != 77005000) {
                BlockList.syncOldVersionCode(vs)
                writeIntPref(
                    "mirafen_version_code",
                    77005000
                )
                NewsConfigManager.getInstance().mmkv.encode(
                    "news_config_should_request_upgrade",
                    true
                )
            }
            AppLog.debugLegacy(
                TAG,
                "initArgs fullscreen:$oldIsFullscreen, forceStopRestore:$forceStopped"
            )
            // caches the total memory size
            isMemoryOver12G()
            // Checked only after the version bookkeeping and the memory measurement, so those
            // still run after forceStopRestore.
            if (forceStopped) {
                AppLog.debugLegacy(TAG, "onMovingIn stop restore")
                return@launch
            }
            // With the preloading switch off, none of the restore or preload branches below run.
            if (!NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.preloadingSwitch) {
                AppLog.debugLegacy(
                    TAG,
                    "preloadingSwitch: false,so return ${MiraFenApplication.getApplication().isNeedDelayInit}"
                )
                return@launch
            }
            when {
                // The when order matters: an upgrade restore wins over the protection term. The
                // timestamp stays set for 15 s, so if the process restarts inside that window, the
                // next launch's isInProtectionTerm restores again.
                oldIsFullscreen && isVersionUpgraded() -> {
                    AppLog.debugLegacy(TAG, "oldIsFullscreen && isVersionUpgraded")
                    mmkv.encode(LAST_RESTORE_TIME, System.currentTimeMillis())
                    restoreFullscreen()
                    delay(15 * 1000L)
                    mmkv.encode(LAST_RESTORE_TIME, 0)
                }

                oldIsFullscreen && isInProtectionTerm() -> {
                    AppLog.debugLegacy(TAG, "oldIsFullscreen && inProtectionTerm")
                    restoreFullscreen()
                }

                // RAM above the threshold restores fullscreen only when the old state was
                // fullscreen and restartFeedsFormSwitch is on; otherwise it preloads the main
                // screen whatever the saved state.
                isMemoryOver12G() ->
                    if (oldIsFullscreen && NewsConfigManager.getInstance().getCurrentGlobalConfig().restartFeedsFormSwitch) {
                        AppLog.debugLegacy(TAG, "isRamOver12G && restartFeedsFormSwitch")
                        restoreFullscreen()
                    } else {
                        preloadMainScreen()
                        AppLog.debugLegacy(
                            TAG,
                            "服务流预加载 > 12G 忽略开关 直接预加载数据，随后加载UI startLoadMainViewData"
                        )
                    }

                else -> {
                    // Below the threshold, only data is loaded (false means no UI). lowRamRestored
                    // defers the visual restore to restoreFullscreenWithAnimation.
                    val enable = NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.cardDataPreloadEnable
                    AppLog.debugLegacy(TAG, "服务流预加载 < 12G cardDataPreloadEnable = $enable")
                    if (enable) {
                        OriginMainViewManager.startLoadMainViewData(false)
                        AppLog.debugLegacy(TAG, "服务流预加载 < 12G 开关打开 预加载数据，不加载UI startLoadMainViewData")
                    }
                    // 兜底低内存手机恢复逻辑
                    if (oldIsFullscreen && NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.lowRAMRestoreNewsFeedEnable) {
                        lowRamRestored = true
                        AppLog.debugLegacy(TAG, "lowRAMRestoredFlag set true")
                    }
                }
            }
        }
    }

    /**
     * Returns true only for a positive timestamp less than 60000 * 10 / 40 = 15000 ms old. A
     * positive timestamp is reset to 0 either way, so one stored restore helps at most one later
     * launch; any exception gives false.
     */
    private fun isInProtectionTerm() = try {
        val newsRestoreTime = mmkv.decodeLong(LAST_RESTORE_TIME)
        if (newsRestoreTime > 0) {
            mmkv.encode(LAST_RESTORE_TIME, 0)
            AppLog.debugLegacy(TAG, "inProtectionTerm newsRestoreTime:$newsRestoreTime")
            System.currentTimeMillis() - newsRestoreTime < DateUtils.MINUTE_IN_MILLIS * 10 / 40
        } else {
            false
        }
    } catch (t: Exception) {
        false
    }

    @WorkerThread
    fun isMemoryOver12G(): Boolean {
        if (cachedTotalMemoryGb > 0) {
            return cachedTotalMemoryGb > 8L
        }
        val totalMemoryGb = getTotalMemoryGb()
        cachedTotalMemoryGb = totalMemoryGb
        return cachedTotalMemoryGb > 8L
    }

    @WorkerThread
    fun isMemoryOver6G(): Boolean {
        if (cachedTotalMemoryGb > 0) {
            return cachedTotalMemoryGb > 6L
        }
        val totalMemoryGb = getTotalMemoryGb()
        cachedTotalMemoryGb = totalMemoryGb
        return cachedTotalMemoryGb > 6L
    }

    private fun getTotalMemoryGb(): Long {
        val activityManager =
            MiraFenApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Integer division by 2^30 truncates, so a reported 11.6 GiB is stored as 11.
        val mem = memoryInfo.totalMem / 1073741824
        AppLog.debugLegacy(TAG, "total memory is  $mem")
        return mem
    }

    private fun isVersionUpgraded(): Boolean {
        AppLog.debugLegacy(
            TAG,
            "isVersionUpgraded old vs:$versionCode, new vs:77005000"
        )
        // Codes below 10,000,000 are multiplied by 10 before the range check. For example, 7650000
        // becomes 76500000, which lies inside [76005000, 77005000), so the result is true.
        val ovc = if (versionCode < 10000000) versionCode * 10 else versionCode
        return ovc in 76005000 until 77005000
    }

    @WorkerThread
    private fun readIntPref(key: String): Int {
        return SharedPreferenceUtils.getIntCompat(AppContextProvider.getContext(), key)
    }

    @WorkerThread
    private fun writeIntPref(key: String, value: Int) {
        SharedPreferenceUtils.putIntCompat(AppContextProvider.getContext(), key, value)
    }

    /**
     * Nothing resets the flag, so it stops restores for the rest of the process.
     */
    fun forceStopRestore() {
        AppLog.debugLegacy(TAG, "forceStopRestore invoked")
        forceStopped = true
    }

    /**
     * A call that lands before initArgs has loaded the saved state compares against the default
     * false.
     */
    fun setFullscreen(isFullscreen: Boolean) {
        if (fullscreen != isFullscreen) {
            fullscreen = isFullscreen
            updateFullscreenState(isFullscreen)
        }
    }


    private fun updateFullscreenState(isFullscreen: Boolean) {
        // The write is fire-and-forget on IO; callers do not wait for it.
        CoroutineScope(Dispatchers.IO).launch {
            AppLog.debugLegacy(TAG, "updateIsFullscreen:$isFullscreen")
            mmkv.encode(IS_FULLSCREEN, isFullscreen)
        }
    }

    /**
     * Turns off FrameDetector reporting and stamps the restore start with uptime before handing
     * off to the main thread.
     */
    private fun restoreFullscreen() {
        AppLog.debugLegacy(
            TAG, "News fullscreen restore"
        )
        FrameDetector.reportEnabled = false

        MiraFenNewsDataManager.getInstance().mainNewsRestoreTime = SystemClock.uptimeMillis()
        MainThreadHandler.post { postWorkspaceReady() }
    }

    private fun postWorkspaceReady() {
        OriginMainViewManager.postDelayedWhenWorkspaceReady(
            Runnable {
                onWorkspaceReady()
            },
            0
        )
    }

    /**
     * Loads the main view only when the workspace exists and has no children, which avoids loading
     * it twice. It then waits for news initialization before continuing.
     */
    private fun onWorkspaceReady() {
        AppLog.debugLegacy(TAG, "Workspace ready")
        val originMainViewManager = OriginMainViewManager
        val workspace = originMainViewManager.getWorkspace()
        if (workspace != null && workspace.childCount == 0) {
            originMainViewManager.startLoadMainViewData(isMemoryOver12G())
            originMainViewManager.loadOriginMainView(0)
        }
        MainViewNewsManager.getInstance().checkNewsInitialized(false, 1000)
        MainViewNewsManager.getInstance().postDelayedUntilNewsInitialized(
            Runnable {
                onNewsInitialized()
            },
            0
        )
    }

    private fun onNewsInitialized() {
        AppLog.debugLegacy(TAG, "News initialized")
        // Defers the final step through postDelayedOrQueue, so the scroll happens once
        // OriginMainViewManager runs the queued work.
        OriginMainViewManager.postDelayedOrQueue(
            Runnable {
                onNewsAdapterLoaded()
            }, 0
        )
    }

    private fun onNewsAdapterLoaded() {
        AppLog.debugLegacy(TAG, "Load news adapter complete")
        if (forceStopped) return

        // If the main view is already visible, the fullscreen scroll is skipped, and it also
        // requires news to be turned on in settings.
        if (OriginMainViewManager.isVisible()) {
            AppLog.debugLegacy(
                TAG, "Not scroll fullscreen for too late，isInMirafen:true"
            )
            return
        }
        if (MainNewsSettingController.isNewsOpened()) {
            scrollNewsFullscreen()
        }
    }

    /**
     * Shared entry for initArgs and onPreloadReady; it mirrors restoreFullscreen but ends without
     * scrolling to fullscreen.
     */
    fun preloadMainScreen() {
        AppLog.debugLegacy(TAG, "preload main screen")
        FrameDetector.reportEnabled = false
        MiraFenNewsDataManager.getInstance().mainNewsRestoreTime = SystemClock.uptimeMillis()
        MainThreadHandler.post { postPreloadWorkspaceReady() }
    }

    private fun postPreloadWorkspaceReady() {
        OriginMainViewManager.postDelayedWhenWorkspaceReady(
            Runnable {
                onPreloadWorkspaceReady()
            }, 0
        )
    }

    private fun onPreloadWorkspaceReady() {
        AppLog.debugLegacy(TAG, "Workspace ready")
        val originMainViewManager = OriginMainViewManager
        val workspace = originMainViewManager.getWorkspace()
        if (workspace != null && workspace.childCount == 0) {
            originMainViewManager.startLoadMainViewData(isMemoryOver12G())
            // Passes 3 where the restore path passes 0. Channel view pre-creation is deferred to
            // an idle moment of the main looper.
            originMainViewManager.loadOriginMainView(3)
            if (MainNewsSettingController.isNewsOpened() && NewsConfigManager.getInstance()
                    .getCurrentGlobalConfig().clientTempConfig.servicePreloadPreCreateViewEnable
            ) {
                Looper.getMainLooper().queue.addIdleHandler(MessageQueue.IdleHandler {
                    preCreateChannelView()
                })
            }
        }
    }

    private fun preCreateChannelView(): Boolean {
        val item = MainNewsChannelManager.getPagerItem()
        val context = AppContextProvider.getContext()
        item.preCreateView(context)
        AppLog.debugLegacy("OriginMainViewManager", "preloadMainScreen Service startLoadMainView precreateview")
        // Returning false removes the idle handler after its first run.
        return false
    }

    private fun scrollNewsFullscreen() {
        val newsStateType = NewsStateType
        AppLog.debugLegacy(
            TAG,
            "scrollNewsFullscreen，NewsStateType:${newsStateType.getNewsStateType()}"
        )
        // Only floated and classic states scroll; other states just schedule the Glide cleanup.
        if (newsStateType.isFloated()) {
            OriginMainViewManager.nestedParent.enterNewsFullscreenOnlyForFloated()
        } else if (newsStateType.isClassic()) {
            OriginMainViewManager.enterNewsFullscreen()
        }
        MainThreadHandler.postDelayed({ clearGlideMemory() }, 1000L)
    }

    private fun clearGlideMemory() {
        val originMainViewManager = OriginMainViewManager
        // Clears the Glide memory cache only while the main view is not visible, so images on
        // screen are not dropped.
        if (!originMainViewManager.isVisible()) {
            try {
                Glide.get(AppContextProvider.getContext()).clearMemory()
            } catch (throwable: Exception) {
                AppLog.errorWithThrowable(TAG, "Glide clearMemory error", throwable)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreloadReady(event: PreloadReadyEvent) {
        // EventBus delivers this on the main thread; the check reads only the cached RAM value.
        val res = canPreloadMainScreen2()
        AppLog.debugLegacy(TAG, "onPreloadReady PreloadReadyEvent canPreloadMainScreen() = $res" )
        if (res) {
            preloadMainScreen()
        }
    }
    fun canPreloadMainScreen2(): Boolean {
        // Never measures memory, so it returns false until initArgs has filled the cache.
        return cachedTotalMemoryGb > 8L
    }

    fun restoreFullscreenWithAnimation() {
        // Without a low-RAM restore flag, news enabled and the floated state, only the title fades
        // in.
        if (!lowRamRestored || !MainNewsSettingController.isNewsOpened() || !NewsStateType.isFloated()) {
            CardAnimUtils.fadeIn(OriginMainViewManager.newsTitleLayout)
            return
        }

        val mgr = OriginMainViewManager
        // Layout of the service feed stays suppressed for 1000 ms while the restore settles.
        mgr.serviceFeed.suppressLayout(true)
        val currentW = mgr.getWorkspace()

        MainThreadHandler.postDelayed({
            OriginMainViewManager.serviceFeed.suppressLayout(false)
        }, 1000)

        // These storage flags are set before checkNewsInitialized is called with -1.
        MainNewsStorage.isLowRAMUseCachedRestoring = true
        MainNewsStorage.lowRAMRestoredFlag = true
        MainViewNewsManager.getInstance().checkNewsInitialized(false, -1)

        MainNewsUiController.dispatchNewsFeedScaleXY(1.0f, 0)
        mgr.prepareNewsFeedRestore()

        // the fade-in starts right before the next frame is drawn
        currentW?.let { work ->
            work.viewTreeObserver?.let { vto ->
                val anim = ValueAnimator.ofFloat(0.10f, 1.0f).apply {
                    // Animates alpha from 0.1 to 1.0 over 250 ms. Only an update whose value
                    // equals 1.0f marks the feed fullscreen, and every other update passes false.
                    interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
                    duration = 250
                    addUpdateListener {
                        val alpha = animatedValue as Float?
                        if (alpha != null) {
                            // API 29 and above use transitionAlpha, leaving the view's own alpha
                            // untouched.
                            if (Build.VERSION.SDK_INT >= 29) {
                                mgr.getWorkspace()?.transitionAlpha = alpha
                            } else {
                                mgr.getWorkspace()?.alpha = alpha
                            }
                            mgr.getWorkspace()?.setNewsFeedFullscreen(alpha == 1.0f)
                        }
                    }
                }

                // The listener removes itself on its first pre-draw, so the animation starts once;
                // returning true lets that frame draw.
                vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        anim.start()
                        vto.removeOnPreDrawListener(this)
                        return true
                    }
                })
            }
        }
    }
}
