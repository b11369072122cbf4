/*
 * Keeps desktop badge switch states in sync with the system UI side. It binds to a plugin service
 * for per-app icon queries and writes, reads the global switch from Settings.System, and caches
 * per-app switches queried from a content provider. init binds the service, loads the global
 * switch and the per-app map, and registers one observer on both the setting and the provider URI.
 * Observer callbacks re-query and push any change to the listeners from
 * getBridgeSwitchStateListeners, while the getters answer from cached values. release unbinds,
 * resets the global state and unregisters the observer.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.UriMatcher
import android.database.ContentObserver
import android.net.Uri
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import app.dornelor.ipc.IDesktopIconService
import app.log.AppLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 获取应用角标开关数据, 处理 systemui 与 mirafen 之间的角标开关状态通信
 */

class AppBadgeFetcherOld : AbsAppBadgeFetcher() {

    /**
     * Global switch value; BADGE_SWITCH_DEFAULT means it has not been read yet, and
     * isAllBadgeEnabled then re-reads it lazily.
     */
    private var allAppsSwitchState: Int = BADGE_SWITCH_DEFAULT
    /**
     * Set only by the connection callbacks and cleared in onDestroy; onInit skips binding while it
     * is true.
     */
    private var connected = false
    private var systemUiService: IDesktopIconService? = null
    /**
     * Calls to setDesktopBadgeSwitch made while no live binder is available are queued here
     * instead of being sent.
     */
    private val pendingTasks: MutableList<Runnable> = CopyOnWriteArrayList()
    /**
     * Cached per-app switches keyed as "pkg|0" or "pkg|999" (see queryAppSwitches); each refresh
     * replaces it wholesale so it can be diffed against a new query.
     */
    private val badgeSwitchStates = ConcurrentHashMap<String, Boolean>()

    /**
     * When the remote process dies, onDestroy tears down the binding so later calls see no
     * service.
     */
    private val deathRecipient = IBinder.DeathRecipient {
        AppLog.e(TAG, "systemui connection died")
        onDestroy()
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service != null) {
                AppLog.d(TAG, "binded to systemui success")
                connected = true
                // The query methods and setDesktopBadgeSwitch check isBinderAlive on this proxy
                // before calling through it.
                systemUiService = IDesktopIconService.Stub.asInterface(service)

                try {
                    // Links the death recipient so a crash on the remote side resets this object;
                    // a failure here is only logged and the connection is kept.
                    systemUiService?.asBinder()?.linkToDeath(deathRecipient, 0)
                } catch (e: Exception) {
                    AppLog.e(TAG, "linkToDeath error: $e")
                }

            } else {
                AppLog.d(TAG, "binded to systemui, but return binder null")
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            AppLog.d(TAG, "system ui service disconnected")
            // Clears state without unbinding, so a later onDestroy skips unbindService because
            // connected is false.
            connected = false
            systemUiService = null
        }
    }

    companion object {
        private const val TAG = "AppBadgeFetcherOld"
        private const val URI_IPC_APP_NOTIFICATION_SWITCH = "show_all_desktop_icon"
        private const val DESKTOP_ICON_PROVIDER_AUTHORITY = "com.android.systemui.desktopiconprovider"
        private const val DESKTOP_ICON_PROVIDER = "desktopIcon"
        private const val DESKTOP_ICON_PROVIDER_URI = "content://com.android.systemui.desktopiconprovider/desktopIcon"
        private const val MATCH_ON_DATA_CHANGE = 1
        private const val MATCH_ALL_DATA_CHANGE = 2
        private const val MIRAFEN_PACKAGE_NAME = "com.vivo.mirafen"
        private const val BADGE_SWITCH_DEFAULT = -1
        private const val BADGE_SWITCH_ON = 1
    }

    /**
     * Consulted only when a per-app query returns no rows.
     */
    private val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(
            DESKTOP_ICON_PROVIDER_AUTHORITY,
            DESKTOP_ICON_PROVIDER,
            MATCH_ON_DATA_CHANGE
        )
        addURI(
            DESKTOP_ICON_PROVIDER_AUTHORITY,
            DESKTOP_ICON_PROVIDER,
            MATCH_ALL_DATA_CHANGE
        )
    }

    /**
     * One instance serves both the global setting URI and the provider URI; onBadgeSwitchChange
     * tells them apart by the URI text, and exceptions are caught so a failing query cannot escape
     * the callback.
     */
    private val settingsObserver: ContentObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, changeUri: Uri?) {
            super.onChange(selfChange, changeUri)
            changeUri?.let {
                try {
                    onBadgeSwitchChange(it)
                } catch (e: Exception) {
                    AppLog.e(TAG, "onBadgeSwitchSettingChange error: $e")
                }
            }
        }
    }

    /**
     * The bind result arrives later on serviceConnection, so connected is still false right after
     * this returns.
     */
    override fun onInit() {
        super.onInit()
        // bind systemui service
        if (!connected) {
            AppLog.d(TAG, "try to bind systemui service")
            val intent = Intent()
            intent.action = "com.vivo.systemuiplugin.action.BIND_SERVICE"
            intent.setPackage("com.vivo.systemuiplugin")
            try {
                // BIND_AUTO_CREATE starts the remote service if needed; if binding throws, the
                // error is logged and the object works without the service.
                application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            } catch (e: Exception) {
                AppLog.e(TAG, "bind systemui service error: $e")
            }
        }
    }

    /**
     * Snapshots the per-app map before observing the provider, so the first provider change is
     * diffed against a filled cache.
     */
    override fun init() {
        onInit()
        updateAllAppsSwitchState()
        // notifyForDescendants is true, so changes to child URIs also reach settingsObserver.
        application.contentResolver.registerContentObserver(
            Settings.System.getUriFor(URI_IPC_APP_NOTIFICATION_SWITCH),
            true,
            settingsObserver
        )
        badgeSwitchStates.clear()
        badgeSwitchStates.putAll(queryAppSwitches())

        val uri: Uri = Uri.parse(DESKTOP_ICON_PROVIDER_URI)
        application.contentResolver.registerContentObserver(
            uri,
            true,
            settingsObserver
        )
    }

    /**
     * A single unregister call removes the observer from both URIs, since the same instance was
     * registered twice.
     */
    override fun release() {
        onDestroy()
        // Resetting to the default makes the next isAllBadgeEnabled re-read the setting.
        allAppsSwitchState = BADGE_SWITCH_DEFAULT
        application.contentResolver.unregisterContentObserver(settingsObserver)
        badgeSwitchStates.clear()
    }

    /**
     * 处理开关状态变化的逻辑
     * @param changeUri
     */
    private fun onBadgeSwitchChange(changeUri: Uri) {
        AppLog.d(TAG, "onAppBridgeSwitchChange, changeUri = $changeUri")
        // The global switch is matched by substring on its settings key; every other URI is
        // treated as a provider change.
        if (changeUri.toString().contains(URI_IPC_APP_NOTIFICATION_SWITCH)) {
            // 总开关
            updateAllAppsSwitchState()
            // Literal 1 equals BADGE_SWITCH_ON.
            val isOpen = allAppsSwitchState == 1
            AppLog.d(TAG, "allAppsNotificationSwitchStateChange, isOpen = $isOpen")
            getBridgeSwitchStateListeners().forEach {
                it.onAllBadgeSwitchChanged(isOpen)
            }
        } else {
            //单个应用开关
            val cursor = application.contentResolver
                .query(
                    changeUri,
                    arrayOf("uid", "pkg", "isOn"),
                    null,
                    null,
                    null
                )
            // The cursor only tells whether the changed URI still has rows; the values come from a
            // fresh full query.
            if (cursor != null && cursor.count > 0) {
                AppLog.d(TAG, "app notification switch state change")
                val map = queryAppSwitches()
                map.forEach {
                    // Entries that differ from the cache or are absent from it trigger a callback.
                    // For example, cache {a|0=true} and new {a|0=false, b|999=true} notify
                    // (a,0,false) and (b,999,true). Keys that disappear produce no callback.
                    if (!(badgeSwitchStates[it.key] == it.value)) {
                        val key = it.key.split("|")[0]
                        // Listeners receive the bucket 0 or 999 from the key, not the original
                        // uid.
                        val uid = it.key.split("|")[1].toInt()
                        getBridgeSwitchStateListeners().forEach { item ->
                            item.onAppBadgeSwitchChanged(key, uid, it.value)
                        }
                    }
                }
                // The cache is replaced only after notifying, so the diff above still sees the old
                // values.
                badgeSwitchStates.clear()
                badgeSwitchStates.putAll(map)
                try {
                    cursor.close()
                } catch (e: Exception) {
                    AppLog.e(TAG, "close switch cursor error: $e")
                }
            } else { // 游标为空或无数据
                // Reached when the query returns null or no rows; the cache is rebuilt below
                // whichever case matches.
                when(uriMatcher.match(changeUri)) {
                    MATCH_ON_DATA_CHANGE -> {
                        AppLog.d(TAG, "remove on data")
                    }
                    MATCH_ALL_DATA_CHANGE -> {
                        AppLog.d(TAG, "remove all data")
                        badgeSwitchStates.clear()
                    }
                    else -> {
                        AppLog.d(TAG, "other match case")
                    }
                }
                badgeSwitchStates.clear()
                badgeSwitchStates.putAll(queryAppSwitches())
                // A missing or empty result is reported to listeners as the global switch turning
                // off, whatever the setting holds.
                getBridgeSwitchStateListeners().forEach {
                    it.onAllBadgeSwitchChanged(false)
                }
            }
        }
    }

    /**
     * 获取应用开关集合
     */
    private fun queryAppSwitches() : MutableMap<String, Boolean> {
        // If the query fails, the error is logged and the rows read so far are returned, possibly
        // none.
        val result = mutableMapOf<String, Boolean>()
        try {
            val uri: Uri = Uri.parse(DESKTOP_ICON_PROVIDER_URI)
            application.contentResolver.query(
                uri,
                arrayOf("uid", "pkg", "isOn"),
                null,
                null,
                null
            )?.use {
                while (it.moveToNext()) {
                    val uid = it.getInt(it.getColumnIndexOrThrow("uid"))
                    val pkg = it.getString(it.getColumnIndexOrThrow("pkg"))
                    // isOn is stored as text; only the exact string "true" counts as on, and null
                    // or any other text counts as off.
                    val isOn = TextUtils.equals("true",it.getString(it.getColumnIndexOrThrow("isOn")))
                    // uid 10123 gives userId 0 and key "pkg|0"; uid 1010123 gives userId 10 and
                    // key "pkg|999", so every non-zero user shares one entry per package.
                    val userId = uid / 100000 //userID
                    val result1 = if (userId > 0) 999 else 0 // userId大于0时统一记为999
                    // Rows that map to the same key overwrite each other, and the last one read
                    // wins.
                    result["$pkg|$result1"] = isOn
                }
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "queryAppsNotificationsSwitch error: ${e.message}")
        }

        AppLog.d(TAG, "queryAppsNotificationsSwitch, result = $result")
        return result
    }

    /**
     * 更新总开关状态，从系统设置中读取
     */
    private fun updateAllAppsSwitchState() {
        try {
            // A missing setting reads as 1 (on); on failure the previous value stays, which may
            // still be BADGE_SWITCH_DEFAULT.
            allAppsSwitchState = Settings.System.getInt(
                application.contentResolver,
                URI_IPC_APP_NOTIFICATION_SWITCH,
                1
            )
        } catch (e: Exception) {
            AppLog.e(TAG, "updateNotificationState error: $e")
        }
    }

    /**
     * 判断应用是否支持显示桌面角标
     * @param pkg
     * @return boolean
     */
    protected override fun isAppSupportBadge(pkg: String, uid: Int): Boolean {
        // Without a live service the answer is false rather than an error, and a null remote
        // result also maps to false.
        if (systemUiService == null || systemUiService?.asBinder()?.isBinderAlive != true) {
            return false
        }
        try {
            return systemUiService?.isIconEnabled(pkg, uid, MIRAFEN_PACKAGE_NAME) == true
        } catch (e: Exception) {
            AppLog.e(TAG, "isAppSupportBadge: $e")
            return false
        }
    }

    override fun isAppBadgeEnabled(pkg: String, uid: Int): Boolean {
        // Both the per-app switch and the global switch must be on.
        return isAppBadgeSwitchOpen(pkg, uid) && isAllBadgeEnabled()
    }

    override fun isAllBadgeEnabled(): Boolean {
        // The lazy read covers calls made before init or after release.
        if (allAppsSwitchState == BADGE_SWITCH_DEFAULT) {
            updateAllAppsSwitchState()
        }
        return allAppsSwitchState == BADGE_SWITCH_ON
    }

    override fun isAppBadgeSwitchOpen(pkg: String, uid: Int): Boolean {
        val userId = uid / 100000 //userID
        val result = if (userId > 0) 999 else 0 // userId大于0时统一记为999
        // Apps missing from the cache count as on, so an empty cache reports every app as enabled.
        return badgeSwitchStates["$pkg|$result"] ?: true
    }

    /**
     * 系统判断应用指定的角标切换
     */
    override fun isAppNotificationEnabled(pkg: String, uid: Int): Boolean {
        if (systemUiService == null || systemUiService?.asBinder()?.isBinderAlive != true) {
            return false
        }

        return try {
            // Uses the same liveness guard as isAppSupportBadge; a remote exception is logged and
            // reported as false.
            systemUiService?.checkIconState(pkg, uid, MIRAFEN_PACKAGE_NAME) ?: false
        } catch (e: Exception) {
            AppLog.e(TAG, "isAppNotificationSwitchOpen error: $e")
            false
        }
    }

    /**
     * 调用系统接口设置单个应用显示
     */
    override fun setDesktopBadgeSwitch(pkg: String, uid: Int, isOpen: Boolean) {
        // When bound and alive, the write goes straight through. Otherwise the call is stored as a
        // closure that reads systemUiService when it runs, not now.
        if (!connected
            || systemUiService == null
            || systemUiService?.asBinder()?.isBinderAlive != true
        ) {
            pendingTasks.add {
                try {
                    systemUiService?.setIconVisible(pkg, uid, isOpen, MIRAFEN_PACKAGE_NAME)
                }  catch (e: Exception) {
                    AppLog.e(TAG, "operateDesktopBadgeSwitch error: $e")
                }
            }
        } else {
            try {
                systemUiService?.setIconVisible(pkg, uid, isOpen, MIRAFEN_PACKAGE_NAME)
            } catch (e: Exception) {
                AppLog.e(TAG, "operateDesktopBadgeSwitch error: $e")
            }
        }

    }

    /**
     * Called from release and from the death recipient; the connected guard makes a repeated call
     * skip the unbind.
     */
    override fun onDestroy() {
        super.onDestroy()
        // unbind systemui service
        if (connected) {
            AppLog.d(TAG, "unbind systemui service")
            try {
                // Unlinks before unbinding; errors in either step are only logged, and the state
                // is cleared regardless.
                systemUiService?.asBinder()?.unlinkToDeath(deathRecipient, 0)
            } catch (e: Exception) {
                AppLog.e(TAG, "unlinkToDeath error: $e")
            }

            try {
                application.unbindService(serviceConnection)
            } catch (e: Exception) {
                AppLog.e(TAG, "unbindSystemUi error: $e")
            }
            connected = false
            systemUiService = null
        }
    }
}
