/*
 * Reacts to memory and file-lock advice from the EasyUnfair framework by freeing or restoring this
 * app's memory. init starts the framework, and its callback registers one listener for policy 1
 * and, on devices over 12G with the lock config enabled, for policy 2 as well. handlePolicy routes
 * each piece of advice to releaseMemory, recoverMemory or the file keeper. Medium release runs on
 * the main thread and records its level in mCurrentReleaseLevel, which recoverMemory reads to
 * decide whether to rebuild views; high release kills the process after a delay instead. EventBus
 * subscribers report entering and leaving the screen back to the framework as user habits.
 */
package com.vivo.mirafen.unfair

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.recyclerview.widget.CustomLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.getScrapHeaps
import app.event.AppletSelectState
import app.event.AppletValueState
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.bumptech.glide.Glide
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.MiraFenUtils
import com.vivo.mirafen.card.CardCallback
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.ui.MainNewsRestorer
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.utils.common.SurfaceCompat
import eventbus.EventBus2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rom.unfair.EasyUnfair
import rom.unfair.IPolicyHandler

/**
 * 内存回收主服务程序
 *
 */
@SuppressLint("StaticFieldLeak")
object UnfairServiceManager {

    private const val TAG = "UnfairServiceManager"

    /**
     * releaseMemory acts only on levels 2 and 4; level 1 is recorded by releaseLightMemory, which
     * runs as part of medium release.
     */
    private const val RECYCLE_LEVEL_LIGHT = 1
    private const val RECYCLE_LEVEL_MEDIUM = 2
    private const val RECYCLE_LEVEL_HIGH = 4

    /**
     * Holds the last released level, or -1 when nothing is awaiting recovery. It is written on the
     * main thread and read in recoverMemory, which the binder callback can call off the main
     * thread.
     */
    @Volatile
    private var mCurrentReleaseLevel = -1

    /**
     * Medium release and view recovery are both posted to this handler, so they run in the order
     * they were requested.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * 注册 policy 监听器
     */
    private fun registerPolicyListener() {

        // 内存回收
        EasyUnfair.getInstance().run {
            // Policy 1 is memory recycling; policy 2 (file locking) is added only when the device
            // is over 12G and the global config allows locking.
            registerPolicy("com.vivo.mirafen", 1, mPolicyListener)
            if (MainNewsRestorer.isMemoryOver12G() &&
                    NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.supportLockFileConfig) {
                registerPolicy("com.vivo.mirafen", 2, mPolicyListener)
            }
        }
    }

    private val mPolicyListener = object : IPolicyHandler.Stub() {

        // For policy 1 the result comes from releaseMemory or recoverMemory, and for policy 2 it
        // is always true. Unknown ids, null params and other advice codes fall through to false.
        override fun handlePolicy(policyId: Int, adviceCode: Int, params: Bundle?): Boolean {
            AppLog.debugLegacy(TAG, "onPolicyAdviceChanged policyId:$policyId adviceCode:$adviceCode")
            when (policyId) {
                // 内存回收策略
                1 -> {
                    params?.let {
                        // Missing keys read as false or 0, and a memLevel of 0 ends up returning
                        // false.
                        val onDesktop = it.getBoolean("on_desktop")
                        val workspaceIndex = it.getInt("workspace_index")
                        val memLevel = it.getInt("sys_mem_level")
                        AppLog.debugLegacy(TAG, "onDesktop:$onDesktop workSpace:$workspaceIndex memLevel:$memLevel")

                        when (adviceCode) {
                            1 -> return releaseMemory(memLevel)
                            2 -> return recoverMemory()
                        }
                    }
                }
                // 文件锁定策略
                2 -> {
                    when (adviceCode) {
                        // Advice 3 locks the app's files and 4 releases them; any other code is
                        // ignored but still answered with true.
                        3 -> DexFileKeeper.getInstance().lockMiraFenFiles(MiraFenApplication.getApplication())
                        4 -> DexFileKeeper.getInstance().releaseMiraFenFiles()
                    }
                    return true
                }
            }

            return false
        }
    }

    /**
     * 初始化服务
     */
    fun init() {
        AppLog.debugLegacy(TAG, "UnfairServiceManager init, lock config: ${NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.supportLockFileConfig}")
        // registerPolicyListener runs in the completion callback, after the framework has finished
        // initialising.
        EasyUnfair.getInstance().init(AppContextProvider.getContext()) {
            registerPolicyListener()
        }

        /* 注册 EventBus2 */
        EventBus2.getDefault().register(this)
    }

    /**
     * 判断内存回收框架是否可以支持
     */
    fun isSupported() = EasyUnfair.romUnfairSupported

    /**
     * 回收内存，返回值表示是否可以回收内存
     */
    fun releaseMemory(memLevel: Int): Boolean {
        // 当前在负一屏时，不进行内存回收
        if (!canReleaseMemory()) {
            AppLog.error(TAG, "当前负一屏不满足回收内存的条件")
            return false
        }
        AppLog.debugLegacy(TAG, "releaseMemory: $memLevel")

        // A value of -1 marks a level the framework could not read. It is checked after the
        // visibility gate, so a loaded, visible screen returns false before this check.
        if (memLevel == -1) {
            AppLog.error(TAG, "未读出内存水位")
            return false
        }

        // Example: memLevel 2 posts medium release and returns true, and 4 schedules the process
        // kill and returns true; 1, 3 or any other value returns false and frees nothing.
        when (memLevel) {
            RECYCLE_LEVEL_MEDIUM -> {
                // Set at once, so a recovery asked for before the post runs is posted after it.
                mCurrentReleaseLevel = RECYCLE_LEVEL_MEDIUM
                mMainHandler.post { releaseMediumMemory() }
            }
            // High release leaves mCurrentReleaseLevel unchanged.
            RECYCLE_LEVEL_HIGH -> releaseHighMemory()
            else -> return false
        }
        return true
    }

    /**
     * 恢复内存，返回值表示是否可以恢复内存
     */
    fun recoverMemory(): Boolean {
        val mainViewManager = OriginMainViewManager
        AppLog.debugLegacy(TAG, "recoverMemory, mirafen loaded: ${mainViewManager.isInNewsPage}")
        // There are three cases. If the screen is not loaded, it preloads and returns true. If it
        // is loaded and a release is recorded, it rebuilds on the main thread and returns true. If
        // it is loaded with nothing released, it returns false.
        return if (!mainViewManager.isInNewsPage) {
            // 负一屏没有加载起来，进行预加载
            SurfaceCompat.beginTrace("startPreload")
            startPreload()
            SurfaceCompat.endTrace()
            true
        } else if (mCurrentReleaseLevel != -1) {
            SurfaceCompat.beginTrace("recoverMiraFenMemory")
            // 负一屏曾经被回收过内存，但是没有被销毁
            mMainHandler.post {
                recoverMiraFenMemory()
            }
            SurfaceCompat.endTrace()
            true
        } else {
            false
        }
    }

    /**
     * 负一屏已加载且不可见时才能释放内存
     */
    private fun canReleaseMemory(): Boolean {
        return with(OriginMainViewManager) {
            // Requires the screen to be loaded and not visible at the moment of the check.
            isInNewsPage && !isVisible()
        }
    }

    /**
     * @param message selected 为 true 表示在负一屏冷启动
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMovingInMiraFen(message: AppletSelectState) {
        // selected true marks a cold start and is reported as habit 1; leaving is reported as
        // habit 2 with no extras.
        val bundle = Bundle().apply {
            putBoolean("mirafen_cold_start", message.selected)
        }
        EasyUnfair.getInstance().reportUserHabit("com.vivo.mirafen", 1, bundle)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMovingOutMiraFen(message: AppletValueState) {
        EasyUnfair.getInstance().reportUserHabit("com.vivo.mirafen", 2, null)
    }

    /**
     * 恢复 MiraFen 的内存，包括恢复的级别和恢复的对应釋放的对象
     */
    private fun recoverMiraFenMemory() {
        // Because the level is reset after rebuilding, a second recoverMemory while loaded returns
        // false instead of rebuilding again.
        recoverReleasedViews()
        // 标志量清空
        mCurrentReleaseLevel = -1
    }

    /**
     *  恢复之前 release 时候所释放的 view
     */
    private fun recoverReleasedViews() {
        // Light requests layout of the current channel list, and medium also makes the feed refill
        // every card. Any other value, including -1, only logs.
        when (mCurrentReleaseLevel) {
            RECYCLE_LEVEL_LIGHT -> {
                MainNewsChannelManager.getCurrentRecyclerView()?.requestLayout()
            }
            RECYCLE_LEVEL_MEDIUM -> {
                // 先重建当前的Channel，从而unit view会重建
                MainNewsChannelManager.getCurrentRecyclerView()?.requestLayout()
                // 然后 Feed 所有的 View重建
                val serviceFeed = OriginMainViewManager.serviceFeed
                serviceFeed.layoutManager?.apply {
                    if (this is CustomLinearLayoutManager) {
                        // The flag is set before requestLayout so the layout it triggers sees it,
                        // and clearing it is posted to the feed view rather than done at once.
                        fillEveryCard = true
                        // 刷新 RecyclerView 来触发 LayoutManager.fill pre-inflates
                        serviceFeed.requestLayout()
                        serviceFeed.post { resetFillEveryCard(this) }
                    }
                }
            }
            else -> {
                AppLog.warn(TAG, "mCurrentReleaseLevel: $mCurrentReleaseLevel  do not recover anything!")
            }
        }
    }

    /**
     * This is called only with a layout manager already checked to be a CustomLinearLayoutManager
     * in recoverReleasedViews.
     */
    private fun resetFillEveryCard(pLayoutManager: RecyclerView.LayoutManager) {
        (pLayoutManager as CustomLinearLayoutManager).fillEveryCard = false
    }

    /**
     * 释放 glide 缓存
     */
    private fun releaseGlideCache() {
        // Glide's clearMemory must run on the main thread, so it is launched on Dispatchers.Main
        // in a fresh scope that is not kept.
        CoroutineScope(Dispatchers.Main).launch {
            Glide.get(AppContextProvider.getContext()).clearMemory()
        }
    }

    /**
     * 释放新闻子程序内存
     */
    private fun killNewsProcess() {
        val newsPid = MiraFenUtils.getPidByPkgName(AppContextProvider.getContext(), "com.vivo.mirafen:news")
        // -1 means no process with that name was found, so nothing is killed.
        if (newsPid != -1) {
            Process.killProcess(newsPid)
        }
    }

    /**
     * 在工作线程中异步结束 news 子进程
     */
    private fun killNewsProcessAsync() {
        // The process lookup and kill move to the worker thread, away from the main thread that
        // medium release runs on.
        HeavyWorkerThread.getInstance().post {
            killNewsProcess()
        }
    }

    /**
     * 结束负一屏主进程，释放其内存
     */
    private fun killMiraFenProcess() {
        val miraFenPid = MiraFenUtils.getPidByPkgName(AppContextProvider.getContext(), "com.vivo.mirafen")
        // The same -1 rule as killNewsProcess applies.
        if (miraFenPid != -1) {
            Process.killProcess(miraFenPid)
        }
    }

    /**
     * 释放轻量级的内存
     */
    private fun releaseLightMemory() {
        // 清除 glide 缓存
        releaseGlideCache()

        // 清除 RecyclerView 缓存池
        clearRecycledViewPool()
        // 杀掉子进程
        killNewsProcessAsync()

        // 设定当前的回收级别
        mCurrentReleaseLevel = RECYCLE_LEVEL_LIGHT
    }

    private fun clearRecycledViewPool() {
        // Only the current channel's pool is cleared; a null list or pool is skipped.
        MainNewsChannelManager.getCurrentRecyclerView()?.recycledViewPool?.clear()
    }

    /**
     * 释放中等量级的内存，release view ，暂不释放support库的内存
     */
    private fun releaseMediumMemory() {
        AppLog.debugLegacy(TAG, "releaseMemoryMedium")
        // Light release runs first and sets the level to light, then scrap cards are freed and the
        // level is raised to medium, so recovery sees medium.
        SurfaceCompat.beginTrace("releaseMiraFenMemory")
        // 释放轻量级内存
        releaseLightMemory()
        // 释放 view 相关内存
        recycleScrapCards()
        // 设定当前的回收级别
        mCurrentReleaseLevel = RECYCLE_LEVEL_MEDIUM
        SurfaceCompat.endTrace()
    }

    /**
     * 释放负一屏主进程的 scrap 状态中的卡片 view
     */
    private fun recycleScrapCards() {
        // Each holder whose itemView implements CardCallback gets onCardDelete before its heap is
        // emptied; a null feed skips all of this.
        OriginMainViewManager.serviceFeed?.also { serviceFeed ->
            getScrapHeaps(serviceFeed.recycledViewPool).forEach { scrapHeap ->
                scrapHeap.forEach { holder ->
                    holder.itemView.also { view ->
                        (view as? CardCallback)?.onCardDelete()
                    }
                }
                // Each heap is emptied right after its own holders have been notified.
                scrapHeap.clear()
            }
        }
    }

    /**
     * 释放高等量级的内存
     */
    private fun releaseHighMemory() {
        AppLog.debugLegacy(TAG, "releaseMemoryHigh")
        SurfaceCompat.beginTrace("killMiraFenProcess")
        reportMemoryHigh()
        // The report is sent first, then the kill waits 500 ms on the worker thread; nothing else
        // is freed at this level.
        HeavyWorkerThread.getInstance().postDelayed({
            // 延迟 500 毫秒后结束主进程
            killMiraFenProcess()
        }, 500)

        SurfaceCompat.endTrace()
    }

    private fun reportMemoryHigh() {
        /**
         * 上报内存水位高的情况
         */
        val param: MutableMap<String, String> = HashMap()
        param["total_mem"] = "4"
        // The event carries total_mem as a fixed string.
        BigDataReporter.getInstance().reportEvent(1, "35|10011", param)
    }

    /**
     * 预加载，只在负一屏没有加载起来的情况才会预加载
     * 这个方法只在回收方法里有解除回收的时候调用
     */
    private fun startPreload() {
        // This runs on the IO dispatcher. Only devices over 6G and not over 12G preload, so an 8G
        // device preloads while 4G and 16G devices do nothing.
        CoroutineScope(Dispatchers.IO).launch {
            if (MainNewsRestorer.isMemoryOver12G()) {
                // 12G 以上的设备不在此预加载
            } else if (MainNewsRestorer.isMemoryOver6G()) {
                // 如果是 6G 以上的设备才去预加载，否则不加载
                MainNewsRestorer.preloadMainScreen()
            }
        }
    }
}
