/*
 * Runs a one-time background preload of the added widget cards, recommendation data, small-v data
 * and quick-service data, then posts PreloadReadyEvent. preloadData2 registers for events and
 * posts preloadRunnable on HeavyWorkerThread, either at once or, when isRamOver8 is false and
 * System.nanoTime is under 600 s, after the remaining time, with a matching alarm for
 * PreloadDataReceiver. runPreload fills addedWidgetCards, starts the other loads, and either
 * starts QuickServiceManager or reports an empty result to onCydaViaLoaded. checkPreloadFinished
 * needs both widgetDataLoaded and quickServiceLoaded before it marks the preload done.
 * getAddedWidgetCards uses these flags to choose between the cached list and a fresh read.
 */
package preload

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import app.event.AppletSelectState
import app.event.ApplicationChangeEvent
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardUIManager
import com.vivo.mirafen.card.preload.PreloadDataReceiver
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import eventbus.EventBus2
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

internal object MirafenDataPreloaderManager {
    private const val TAG = "MirafenDataPreloaderManager"

    /**
     * When true, runPreload also calls MiraFenCardManager.schedulePreload.
     */
    var ramOver8 = false

    /**
     * isPreloading is true from the start of runPreload until checkPreloadFinished; after that,
     * isPreloaded blocks any further runPreload and preloadData2 work.
     */
    private val isPreloading = AtomicBoolean(false)
    private val isPreloaded = AtomicBoolean(false)

    val preloadRequested = AtomicBoolean(false)
    val widgetDataLoaded = AtomicBoolean(false)
    val reloading = AtomicBoolean(false)
    val mirafenActive = AtomicBoolean(false)

    @Volatile
    private var addedWidgetCards = ArrayList<WidgetCardInfo>()
    var cydaVia: List<CydaViaInfo> = ArrayList()
        private set
    val quickServiceLoaded = AtomicBoolean(false)

    val widgetDataPending = AtomicBoolean(false)
    /**
     * True from the moment a delayed start is scheduled until runPreload begins; while it is set,
     * getAddedWidgetCards reads the cards directly instead of using the cache.
     */
    val delayedStart = AtomicBoolean(false)
    private var alarmManager: AlarmManager? = null
    private var pendingIntent: PendingIntent? = null

    private fun checkPreloadFinished() {
        // This is called only from onCydaViaLoaded, and runPreload sets widgetDataLoaded before it
        // starts the quick-service load, so normally only quickServiceLoaded is still pending
        // here.
        if (widgetDataLoaded.get() && quickServiceLoaded.get()) {
            isPreloading.set(false)
            isPreloaded.set(true)
            AppLog.debugLegacy(TAG, "检查数据库是否读取完毕(组件、便捷生活) isPreloading = false")
            EventBus2.getDefault().post(PreloadReadyEvent())
        }
    }

    /**
     * widgetDataLoaded is false while the list is rebuilt, so getAddedWidgetCards reads the cards
     * directly; the new list then replaces the old one, which a caller may still be reading.
     */
    private fun reloadWidgetCards() {
        widgetDataLoaded.set(false)
        addedWidgetCards = ArrayList(MiraFenCardManager.preloadWidgetCards())
        widgetDataLoaded.set(true)
    }

    /**
     * One Runnable instance is kept so that removeTask can find and cancel the posted task.
     */
    private val preloadRunnable: Runnable = Runnable { this.runPreload() }

    private fun runPreload() {
        delayedStart.set(false)
        if (isPreloading.get()) {
            AppLog.debugLegacy(TAG, "isPreloading return")
            return
        }
        if (isPreloaded.get()) {
            AppLog.debugLegacy(TAG, "isPreloaded return")
            return
        }
        isPreloading.set(true)
        AppLog.debugLegacy(TAG, "start preloadRunnable " + System.currentTimeMillis())

        // This appends to the current list, which is empty on the first run because the
        // isPreloaded guard allows only one full run.
        addedWidgetCards.addAll(MiraFenCardManager.preloadWidgetCards())
        AppLog.debugLegacy(TAG, "已添加组件数据读取完毕 size = " + addedWidgetCards.size)
        widgetDataLoaded.set(true)
        //内存大于8G时, 提前加载组件数据
        if (this.ramOver8) {
            MiraFenCardManager.schedulePreload()
        }

        //判断如果支持推荐组件,请求推荐区域数据
        val recommendServiceManager: RecommendServiceManager = RecommendServiceManager
        if (recommendServiceManager.shouldRequestData()) {
            recommendServiceManager.requestData(true)
            AppLog.debugLegacy(TAG, "preloadData() 手机支持推荐组件,请求推荐区域数据")
        } else {
            AppLog.debugLegacy(TAG, "preloadData() 手机不支持推荐组件")
        }

        // Small-v data is requested on the main thread, while the rest of runPreload continues on
        // the worker thread.
        MainThreadUtils.post2 {
            preloadSmallVData()
        }

        // 仅当自由侧存在便捷生活服务的时候才预加载数据
        for (addedWidgetCard in addedWidgetCards) {
            if ("quick_service" == addedWidgetCard.componentNameStr) {
                AppLog.debugLegacy(TAG, "预请求便捷生活数据")

                QuickServiceManager.startLoad("preload")
                return
            }
        }

        AppLog.debugLegacy(TAG, "没有便捷生活卡片，不加载")
        // Passing an empty list still sets quickServiceLoaded, so the preload can finish when no
        // quick-service card exists.
        onCydaViaLoaded(emptyList<CydaViaInfo>())
    }

    private fun preloadSmallVData() {
        AppLog.debugLegacy(TAG, "预请求小v数据")
        //预拉取小v数据,不判断是否已添加小v组件
        RecommandCardUIManager.getInstance(true)
        RecommandCardDataManager.getInstance().notifyLifeCycle(null)
    }

    fun preloadData2(isRamOver8: Boolean) {
        AppLog.debugLegacy(TAG, "preloadData()")
        // Registers once for onAppChange and onMovingInMirafen; repeated calls do not register
        // twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }

        // This flag is set even when the checks below return early.
        preloadRequested.set(true)

        if (isPreloading.get() || isPreloaded.get()) {
            AppLog.debugLegacy(TAG, "preloadData() isPreloading？ 不能多次发起预加载")
            return
        }
        val nanoTime = System.nanoTime()
        AppLog.debugLegacy(TAG, "preloadData now System.nanoTime() = $nanoTime isRamOver8 = $isRamOver8")

        // 8G及以下机型，开机10分钟内，不预加载数据，10分钟后再去预加载数据
        if (nanoTime < 600000000000L && !isRamOver8) {
            AppLog.debugLegacy(TAG, "8G及以下机型，开机10分钟内，不预加载数据，postDelayed")
            delayedStart.set(true)

            val duration = (600000000000L - nanoTime) / 1000000
            preloadDataByRunnable(duration)
            // Both a delayed task and an alarm are set for the same delay, and onMovingInMirafen
            // cancels both.
            scheduleAlarm(duration)
        } else {
            AppLog.debugLegacy(TAG, "开机10分钟外,或者是大于8G机型，立即开始预加载数据")
            preloadDataByRunnable()
        }
    }

    fun preloadDataByRunnable(delay: Long = 0L) {
        AppLog.debugLegacy(TAG, "preloadDataByRunnable delay = $delay")
        // Removing the task before posting it again leaves only one pending task, which uses the
        // latest delay.
        HeavyWorkerThread.getInstance().removeTask(preloadRunnable)
        HeavyWorkerThread.getInstance().postDelayed(preloadRunnable, delay)
    }

    @WorkerThread
    fun getAddedWidgetCards(): List<WidgetCardInfo> {
        AppLog.debugLegacy(
            TAG,
            "getAddedWidgetCard " + widgetDataLoaded.get() + ", " + delayedStart.get() + ", " + widgetDataPending.get()
        )

        // Priority order: a delayed or pending state gets a fresh read with default arguments, a
        // loaded state gets the cached list, and otherwise the code calls
        // preloadWidgetCards(false).
        if (delayedStart.get() || widgetDataPending.get()) {
            return MiraFenCardManager.preloadWidgetCards()
        } else if (widgetDataLoaded.get()) {
            return addedWidgetCards
        }

        return MiraFenCardManager.preloadWidgetCards(false)
    }

    fun onCydaViaLoaded(result: List<CydaViaInfo>) {
        AppLog.debugLegacy(TAG, "便捷生活数据请求成功 preload result " + result.size)
        quickServiceLoaded.set(true)
        this.cydaVia = result
        checkPreloadFinished()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppChange(event: ApplicationChangeEvent) {
        AppLog.debugLegacy(TAG, "onAppChange, 重新读取数据库列表")
        // Skips the reload until the first load has set widgetDataLoaded, or while reloading is
        // set.
        if (!widgetDataLoaded.get() || reloading.get()) {
            return
        }
        HeavyWorkerThread.getInstance().post(Runnable {
            reloadWidgetCards()
        })
    }

    @Subscribe
    fun onMovingInMirafen(event: AppletSelectState) {
        AppLog.debugLegacy(TAG, "onMovingInMirafen, 取消预加载Runnable 和 pendingIntent")

        // Only a queued preloadRunnable is removed; a run that has already started keeps going.
        HeavyWorkerThread.getInstance().removeTask(preloadRunnable)
        if (pendingIntent != null) {
            if (alarmManager != null) {
                alarmManager!!.cancel(pendingIntent!!)
            }

            pendingIntent = null
        }
    }


    private fun scheduleAlarm(gapMill: Long) {
        val applicationContext: Context = WidgetCardApplication.getInstance().applicationContext

        // If the alarm service is unavailable, no alarm is set and only the delayed task remains.
        alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (alarmManager == null) {
            return
        }

        // Request code 0 with the same explicit intent each time gives the same PendingIntent
        // identity, so cancel in onMovingInMirafen matches it.
        pendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            0,
            Intent(applicationContext, PreloadDataReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // gapMill is at most 600,000 ms, so toInt does not overflow; for example, 400,000 ms sets
        // the alarm 400 s from now.
        calendar.add(Calendar.MILLISECOND, gapMill.toInt())
        // RTC_WAKEUP fires at that wall-clock time and can wake the device.
        alarmManager!!.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent!!)
    }
}
