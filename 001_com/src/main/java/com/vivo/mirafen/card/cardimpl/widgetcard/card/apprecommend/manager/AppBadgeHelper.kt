/*
 * Keeps per-app badge counts and badge-switch state, and pushes them to registered listeners on
 * the main thread. initialize() sets up the fetcher, subscribes to its switch changes, registers a
 * receiver for count-change broadcasts, loads every count from a content provider into msgNumMap,
 * and then serves listeners that were added earlier. Broadcasts are handled on the worker handler.
 * A clear-all zeroes every count and resends full lists. A single-app update stores its count and
 * sends one AppBadgeInfo only to listeners whose careInfo matches. Every lookup shares the
 * "package|userId" key format.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.log.AppLog
import app.threading.HeavyWorkerThread
import app.util.AppUtils2
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.AppBadgeInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.isSameItem
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("StaticFieldLeak")
class AppBadgeHelper private constructor() {
    /**
     * All state lives in the companion, so the single instance and any caller of getMsgNumMap or
     * getWorkHandler share one map, one listener list and one handler pair.
     */
    companion object {
        val instance = AppBadgeHelper()
        private const val TAG = "AppBridgeHelper"
        private val appContext: Context = WidgetCardApplication.getInstance()

        @Volatile
        private var initialized = false
        /**
         * Chosen once, when the companion is initialised: the V36 fetcher only when both the ROM
         * check and API 36 or higher hold, otherwise the old one; every switch query and update
         * below goes through this object.
         */
        private val fetcher = if (SystemPropertyUtil2.isRomVersionAtLeast16() && Build.VERSION.SDK_INT >= 36) AppBadgeFetcherV36() else AppBadgeFetcherOld()
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Broadcast handling runs on this worker looper so count writes and fetcher queries stay
         * off the main thread; listener callbacks are always posted back through mainHandler.
         */
        private val workHandler = Handler(HeavyWorkerThread.getLooper())
        /**
         * Copy-on-write lets the dispatch loops iterate over a snapshot while addListener or
         * removeListener change the list from another thread.
         */
        private val listeners: CopyOnWriteArrayList<AppBadgeListener> = CopyOnWriteArrayList()
        // badge numbers keyed by "package|userId"
        private val msgNumMap = ConcurrentHashMap<String, Int>()
        // listeners added before initialize(), served once it completes
        private val pendingListeners = CopyOnWriteArrayList<AppBadgeListener>()

        private val mgsNumUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.apply {
                    // onReceive returns at once; the intent is processed later on the worker
                    // thread by handleBadgeUpdate.
                    workHandler.post { instance.handleBadgeUpdate(this) }
                }
            }
        }

        private val switchListener: AbsAppBadgeFetcher.BridgeSwitchStateListener =
            object : AbsAppBadgeFetcher.BridgeSwitchStateListener {
                override fun onAppBadgeSwitchChanged(pkg: String, userId: Int, isOpen: Boolean) {
                    // Same key format as msgNumMap, e.g. package "a.b" with user 0 gives "a.b|0";
                    // an app with no known count reports msgNum 0 together with the new switch
                    // state.
                    val switchKey = "$pkg|$userId"
                    val msgNum = msgNumMap[switchKey] ?: 0
                    val itemInfo = ItemInfo().apply {
                        packageName = pkg
                        this.userId = userId
                        type = 1
                    }
                    val badgeInfo = AppBadgeInfo(itemInfo, isOpen = isOpen, msgNum = msgNum)
                    AppLog.debugLegacy(
                        TAG,
                        "onSwitchStateChange, switchKey = $switchKey, msgNum = $msgNum, isOpen = $isOpen"
                    )
                    // Only listeners whose careInfo holds a matching item get this single-entry
                    // update.
                    dispatchBadgeChange(instance, badgeInfo)
                }

                override fun onAllBadgeSwitchChanged(isOpen: Boolean) {
                    // A global switch change concerns no single item, so every listener gets its
                    // whole careInfo list recomputed.
                    refreshAllBadges(instance)
                }
            }

        /**
         * Returns the live map, not a copy, so writes by callers change what later dispatches
         * report.
         */
        fun getMsgNumMap(): ConcurrentHashMap<String, Int> {
            return msgNumMap
        }

        fun getWorkHandler(): Handler {
            return workHandler
        }

        private fun dispatchBadgeChange(
            appBridgeHelper: AppBadgeHelper,
            badgeInfo: AppBadgeInfo
        ) {
            appBridgeHelper.dispatchChangedBadge(badgeInfo)
        }

        private fun refreshAllBadges(appBridgeHelper: AppBadgeHelper) {
            appBridgeHelper.dispatchAllBadgeInfo()
        }
    }

    /**
     * careInfo is read again on each dispatch, so changes to it take effect at the next update;
     * onAppBadgeChange is always invoked via the main handler.
     */
    interface AppBadgeListener {
        val careInfo: List<ItemInfo?>
        fun onAppBadgeChange(appsBadgeInfo: List<AppBadgeInfo?>)
    }

    /**
     * Builds each listener's list on the calling thread from the cached count plus a fresh fetcher
     * switch query per item, then posts it as one callback.
     */
    private fun dispatchAllBadgeInfo() {
        for (listener in listeners) {
            val badgeInfoList = ArrayList<AppBadgeInfo>()
            for (info in listener.careInfo) {
                val switchKey = "${info!!.packageName}|${info.userId}"
                val msgNum = msgNumMap[switchKey] ?: 0
                val isSwitchOpen = fetcher.isAppBadgeEnabled(
                    info.packageName,
                    AppUtils2.getAppUid(appContext, info.packageName, info.userId == 999)
                )
                badgeInfoList.add(AppBadgeInfo(info, isSwitchOpen, msgNum = msgNum))
            }

            mainHandler.post {
                listener.onAppBadgeChange(badgeInfoList)
            }
        }
    }

    /**
     * Posts one callback per matching careInfo entry, so an item listed twice is delivered twice;
     * null entries are skipped.
     */
    private fun dispatchChangedBadge(badgeInfo: AppBadgeInfo) {
        for (listener in listeners) {
            for (info in listener.careInfo) {
                if (info != null && info.isSameItem(badgeInfo.itemInfo)) {
                    mainHandler.post {
                        listener.onAppBadgeChange(listOf(badgeInfo))
                    }
                }
            }
        }
    }

    /**
     * Same per-item build as dispatchAllBadgeInfo, but for one listener, so a newly served
     * listener starts from current counts and switch states.
     */
    private fun dispatchInitialBadge(listener: AppBadgeListener) {
        val badgeInfoList = ArrayList<AppBadgeInfo>()
        for (info in listener.careInfo) {
            val switchKey = "${info!!.packageName}|${info.userId}"
            val msgNum = msgNumMap[switchKey] ?: 0
            val isSwitchOpen = fetcher.isAppBadgeEnabled(
                info.packageName,
                AppUtils2.getAppUid(appContext, info.packageName, info.userId == 999)
            )
            badgeInfoList.add(AppBadgeInfo(info, isSwitchOpen, msgNum = msgNum))
        }

        mainHandler.post {
            listener.onAppBadgeChange(badgeInfoList)
        }
    }

    /**
     * Reads every row into a fresh map, and a later row with the same key overwrites an earlier
     * one. Any exception is logged, and the rows read so far are returned, possibly none.
     */
    private fun queryBridgeNumbers(): Map<String, Int> {
        val resultMap = mutableMapOf<String, Int>()
        try {
            val uri =
                Uri.parse("content://com.vivo.abe.provider.launcher.notification.num")
            val cursor = appContext.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                while (it.moveToNext()) {
                    // A null package becomes "", so the key is still built.
                    val pkg = it.getString(it.getColumnIndex("pkg")) ?: ""
                    val cls = it.getString(it.getColumnIndex("class"))
                    val userId = it.getInt(it.getColumnIndex("userId"))
                    val isQuickApp = it.getInt(it.getColumnIndex("isQuickApp"))
                    val num = it.getInt(it.getColumnIndex("num"))
                    // Quick-app rows never enter the map, so their lookups fall back to 0.
                    if (isQuickApp == 1) {
                        continue
                    }
                    val switchKey = "$pkg|$userId"
                    resultMap[switchKey] = num
                }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "queryAppsBridgeNum error: ${e.message}")
        }
        AppLog.debugLegacy(TAG, "queryAppsBridgeNum, result = $resultMap")
        return resultMap
    }

    /**
     * Runs only after msgNumMap is loaded, so queued listeners see provider counts; clearing
     * afterwards keeps them from being served a second time.
     */
    private fun flushPendingListeners() {
        for (listener in pendingListeners) {
            dispatchInitialBadge(listener)
        }
        pendingListeners.clear()
    }

    fun refreshFetcher() {
        fetcher.onInit()
    }

    /**
     * Synchronized with addListener, so a listener is either queued before the flush or sees
     * initialized as true and is served directly; the flag is set last.
     */
    @Synchronized
    fun initialize() {
        if (initialized) {
            AppLog.info(TAG, "appbridge is already init")
            return
        }
        fetcher.init()
        fetcher.addBridgeSwitchStateListener(switchListener)
        // From Android 14 a runtime receiver needs an explicit export flag; EXPORTED lets
        // broadcasts from other apps arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            appContext.registerReceiver(
                mgsNumUpdateReceiver,
                IntentFilter().apply { addAction("abe.action.CHANGE_APPLICATION_NOTIFICATION_NUM") },
                Context.RECEIVER_EXPORTED
            )
        } else {
            appContext.registerReceiver(
                mgsNumUpdateReceiver,
                IntentFilter().apply { addAction("abe.action.CHANGE_APPLICATION_NOTIFICATION_NUM") }
            )
        }
        // Clearing first replaces any counts left over with the provider's current snapshot.
        msgNumMap.clear()
        msgNumMap.putAll(queryBridgeNumbers())
        flushPendingListeners()
        initialized = true
    }

    /**
     * Reports only the switch state, via isAppBadgeSwitchOpen, and ignores the count; dispatch
     * uses isAppBadgeEnabled instead.
     */
    fun hasBadge(itemInfo: ItemInfo): Boolean {
        val pkg = itemInfo.packageName
        val isUser999 = itemInfo.userId == 999
        val uid = AppUtils2.getAppUid(appContext, pkg, isUser999)
        val switchOpen = fetcher.isAppBadgeSwitchOpen(pkg, uid)
        return switchOpen
    }

    fun shouldShowItemBadge(itemInfo: ItemInfo): Boolean {
        return fetcher.isItemBadgeEnabled(itemInfo)
    }

    fun handleBadgeUpdate(intent: Intent) {
        if (intent.getBooleanExtra("clearbadge", false)) {
            AppLog.debugLegacy(TAG, "clear all notifications")
            // Zeroes entries in place rather than removing them; apps with no entry also report 0
            // through the default.
            for (entry in msgNumMap.entries) {
                entry.setValue(0)
            }
            dispatchAllBadgeInfo()
        } else {
            // An intent without a package is ignored; a missing badge number is stored as -1, and
            // a missing userId defaults to 0.
            val packageName = intent.getStringExtra("package") ?: return
            val className = intent.getStringExtra("class")
            val badgeNum = intent.getIntExtra("badgenumber", -1)
            val userId = intent.getIntExtra("userId", 0)
            msgNumMap[ "$packageName|$userId"] = badgeNum
            val isUser999 = userId == 999
            val uid = AppUtils2.getAppUid(appContext, packageName, isUser999)
            val isSwitchOpen = fetcher.isAppBadgeEnabled(packageName, uid)
            AppLog.debugLegacy(
                TAG,
                "onAppBridgeNumChange, packageName = $packageName, className = $className, " + "badgenumber = $badgeNum userId = $userId, shouldShowBadge = $isSwitchOpen, appUid = $uid"
            )
            val itemInfo = ItemInfo()
            itemInfo.type = 1
            itemInfo.packageName = packageName
            itemInfo.userId = userId
            val badgeInfo = AppBadgeInfo(itemInfo, isOpen = isSwitchOpen, msgNum = badgeNum)
            dispatchChangedBadge(badgeInfo)
        }
    }

    /**
     * Only writes the switch through the fetcher; this method itself dispatches nothing to
     * listeners.
     */
    fun setBadgeSwitch(itemInfo: ItemInfo, isOpen: Boolean) {
        val pkg = itemInfo.packageName
        val isUser999 = itemInfo.userId == 999
        val uid = AppUtils2.getAppUid(appContext, pkg, isUser999)
        fetcher.setDesktopBadgeSwitch(pkg, uid, isOpen)
    }

    /**
     * Listeners join the dispatch list at once, so listeners added before init also get later
     * changes; they are queued only for the initial snapshot.
     */
    @Synchronized
    fun addListener(listener: AppBadgeListener) {
        listeners.add(listener)
        if (!initialized) {
            pendingListeners.add(listener)
            return
        }
        dispatchInitialBadge(listener)
    }

    /**
     * Undoes initialize; afterwards the listener list is empty, so listeners must be added again
     * after a new initialize.
     */
    @Synchronized
    fun release() {
        if (!initialized) {
            AppLog.info(TAG, "appbridge has not init, cannot release")
            return
        }
        fetcher.removeBridgeSwitchStateListener(switchListener)
        fetcher.release()
        appContext.unregisterReceiver(mgsNumUpdateReceiver)
        msgNumMap.clear()
        listeners.clear()
        initialized = false
    }

    /**
     * Tears down the fetcher only; the receiver, cached counts and initialized flag are left as
     * they are.
     */
    fun onFetcherUpdate() {
        fetcher.onDestroy()
    }

    @Synchronized
    fun removeListener(listener: AppBadgeListener) {
        listeners.remove(listener)
    }
}
