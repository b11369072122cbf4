/*
 * Implements the badge queries against the system notification service, which it reaches through
 * INotificationManager. Per-package notification and badge results are kept in two maps keyed by
 * package plus a user bucket, and the global badging setting is kept in an int. init registers a
 * broadcast receiver for badge-state changes and an observer on the secure NOTIFICATION_BADGING
 * setting. Both refresh the stored values on the base handler's thread and then notify the base
 * class's listeners. The getters read the stored values after a possible refresh through the
 * update methods, and release unregisters both and resets the state so a later read starts from
 * unknown.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager

import android.app.INotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.ServiceManager
import android.os.UserHandle
import android.provider.Settings
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.utils.common.ReflectUtils2
import java.util.concurrent.ConcurrentHashMap

/**
 * 获取角标开关的一些方法
 */
class AppBadgeFetcherV36: AbsAppBadgeFetcher() {

    //应用通知开关状态集合
    private var appNotificationSwitchStates = ConcurrentHashMap<String, Boolean>()
    //应用角标开关状态集合
    private val appBadgeSwitchStates = ConcurrentHashMap<String, Boolean>()
    //系统角标开关总控的状态
    private var allAppsBadgeSwitchState = -1

    //角标开关Bridge变化的广播
    private val bridgeStateChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Work is posted to the handler, so the binder and package-manager calls run on the worker
        // looper rather than the receiving thread; the action check repeats the filter registered
        // in init.
        override fun onReceive(context: Context, intent: Intent) {
            getHandler().post{
                if (!TextUtils.equals("android.app.action.APP_BADGE_STATE_CHANGE", intent.action)) {
                    return@post
                }
                try {
                    // A missing package becomes the empty string and still flows through the
                    // updates and the listener calls.
                    val pkg: String = intent.getStringExtra("APP_BADGE_ENABLE_PKG") ?: ""
                    val isOpened: Int = intent.getIntExtra("APP_BADGE_ENABLE_STATE", -1)
                    val userHandle = intent.getParcelableExtra(
                        "APP_BADGE_ENABLE_UID",
                        UserHandle::class.java
                    )
                    // Any failure here, including a null user handle hitting !!, falls back to uid
                    // 0, which buildSwitchKey maps to the 0 bucket.
                    val uid: Int = try {
                        getApplication().packageManager.getApplicationInfoAsUser(
                            pkg, 0,
                            userHandle!!
                        ).uid
                    } catch (e: Exception) {
                        AppLog.debugLegacy(
                            "AppBadgeFetcherV36",
                            "get uid error: $e"
                        )
                        0
                    }
                    AppLog.debugLegacy(
                        "AppBadgeFetcherV36",
                        "onReceive app badge switch change, pkg = " + pkg + ", value = " +
                                isOpened + ", uid = " + uid
                    )
                    //更新应用通知开关状态
                    updateAppNotificationSwitchState(pkg, uid)
                    //更新应用角标开关状态
                    updateAppBadgeSwitchState(pkg, uid)
                    // Listeners get the same user bucket that buildSwitchKey uses and the combined
                    // isAppBadgeEnabled result, which also requires the global switch; the raw
                    // isOpened extra is only logged.
                    getBridgeSwitchStateListeners()
                        .forEach { bridgetSwitchStateListener ->
                            bridgetSwitchStateListener.onAppBadgeSwitchChanged(
                                pkg,
                                if (uid / 100000 > 0) 999 else 0,
                                isAppBadgeEnabled(pkg, uid)
                            )
                        }
                } catch (e: Exception) {
                    AppLog.error("AppBadgeFetcherV36", "onReceive app badge switch change, update error: $e")
                }
            }

        }
    }

    //生成开关状态集合的key: 包名|用户ID, 非主用户的uid按用户ID 999处理
    private fun buildSwitchKey(pkg: String, uid: Int): String {
        // Integer division by 100000: uid 10123 gives 0 and key "pkg|0", while uid 1010123 gives
        // 10 and key "pkg|999"; every uid from 100000 up lands in the same 999 bucket.
        val userId = if (uid / 100000 > 0) 999 else 0
        return "$pkg|$userId"
    }

    //角标开关总控监听
    private val badgeSettingObserver: ContentObserver = object : ContentObserver(getHandler()) {
        // Runs on the handler's looper because the observer was built with it; the setting is
        // reread before notifying, so listeners and later isAllBadgeEnabled calls see the same
        // value.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            //更新角标总控的状态
            updateAllAppsBadgeSwitchState()
            getBridgeSwitchStateListeners().forEach { bridgetSwitchStateListener ->
                bridgetSwitchStateListener.onAllBadgeSwitchChanged(allAppsBadgeSwitchState != 0)
            }
        }
    }

    /**
     * 更新应用通知开关状态
     */
    private fun updateAppNotificationSwitchState(pkg: String, uid: Int) {
        try {
            val switchState = notificationManager.areNotificationsEnabledForPackage(
                pkg,
                uid
            )
            AppLog.debugLegacy(
                "AppBadgeFetcherV36",
                "updateAppNotificationSwitchState, pkg = " + pkg + ", uid = " + uid +
                        ", switch = " + switchState
            )
            // On an exception the map keeps its earlier entry, or none, so the getter returns the
            // old value or false.
            appNotificationSwitchStates[buildSwitchKey(pkg, uid)] = switchState
        } catch (e: Exception) {
            AppLog.error("AppBadgeFetcherV36", "updateAppNotificationSwitchState error: $e")
        }
    }

    /**
     * 更新角标开关总控的状态
     */
    private fun updateAllAppsBadgeSwitchState() {
        // A missing setting reads as 2, which counts as on because only 0 is treated as off; -1 is
        // used only to mean not yet read.
        allAppsBadgeSwitchState = Settings.Secure.getInt(
            getApplication().contentResolver,
            Settings.Secure.NOTIFICATION_BADGING,
            2
        )
        AppLog.debugLegacy(
            "AppBadgeFetcherV36",
            "updateAllAppsBadgeSwitchState, mAllAppsBadgeSwitchState = $allAppsBadgeSwitchState"
        )
    }
    //更新应用角标开关状态
    private fun updateAppBadgeSwitchState(pkg: String, uid: Int) {
        try {
            val switchState = notificationManager.canShowBadge(pkg, uid)
            AppLog.debugLegacy(
                "AppBadgeFetcherV36",
                "updateAppBadgeSwitchState, pkg = " + pkg + ", uid = " + uid +
                        ", switch = " + switchState
            )
            appBadgeSwitchStates[buildSwitchKey(pkg, uid)] = switchState
        } catch (e: Exception) {
            AppLog.debugLegacy("AppBadgeFetcherV36", "updateAppBadgeSwitchState error: $e")
        }
    }
    override fun init() {
        try {
            // From API 33 a dynamic receiver needs an explicit export flag; exported lets
            // broadcasts sent by other apps, including the system, reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getApplication().registerReceiver(
                    bridgeStateChangeReceiver,
                    IntentFilter("android.app.action.APP_BADGE_STATE_CHANGE"),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                getApplication().registerReceiver(
                    bridgeStateChangeReceiver,
                    IntentFilter("android.app.action.APP_BADGE_STATE_CHANGE")
                )
            }
            // Passing true also reports changes to descendant URIs. If the receiver registration
            // above throws, this observer is not registered either.
            getApplication().contentResolver.registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.NOTIFICATION_BADGING),
                true, badgeSettingObserver
            )
            AppLog.debugLegacy("AppBadgeFetcherV36", "init AppBadgeFetcherV36")
        } catch (e: Exception) {
            AppLog.debugLegacy("AppBadgeFetcherV36", "init AppBadgeFetcherV36 error: $e")
        }
    }

    //角标总控开关是否打开
    override fun isAllBadgeEnabled(): Boolean {
        // Reads the setting on the first call, and on the first call after release; after that the
        // observer keeps the value current.
        if (allAppsBadgeSwitchState == -1) {
            updateAllAppsBadgeSwitchState()
        }
        AppLog.debugLegacy("AppBadgeFetcherV36", "isAllBadgeEnabled, mAllAppsBadgeSwitchState = $allAppsBadgeSwitchState")
        return allAppsBadgeSwitchState != 0
    }

    //应用的角标开关的状态
    override fun isAppBadgeSwitchOpen(pkg: String, uid: Int): Boolean {
        val key = buildSwitchKey(pkg, uid)
        if (!appBadgeSwitchStates.contains(key)) {
            updateAppBadgeSwitchState(pkg, uid)
        }
        // No entry, for example after a failed binder call, reads as false.
        val result = appBadgeSwitchStates[key] ?: false
        AppLog.debugLegacy(
            "AppBadgeFetcherV36", "isAppBadgeSwitchOpen, pkg = $pkg uid = $uid" +
                    ", appSwitch = $result"
        )
        return result
    }

    //应用的通知开关的状态
    override fun isAppNotificationEnabled(pkg: String, uid: Int): Boolean {
        if (!appNotificationSwitchStates.contains(buildSwitchKey(pkg, uid))) {
            updateAppNotificationSwitchState(pkg, uid)
        }
        return appNotificationSwitchStates[buildSwitchKey(pkg, uid)] ?: false
    }

    override fun isAppSupportBadge(pkg: String, uid: Int): Boolean {
        try {
            // supportBadge is invoked by reflection with a single String argument. A missing
            // method, a failed call or a non-Boolean result all end in the catch and return false;
            // uid is only logged.
            val supportBadge: Boolean =
                ReflectUtils2.invokeMethod(
                    notificationManager.javaClass.name,
                    notificationManager,
                    "supportBadge",  // Method name
                    arrayOf<Class<*>>(String::class.java),  // Parameter types
                    pkg
                ) as Boolean
            AppLog.debugLegacy(
                "AppBadgeFetcherV36",
                "isAppSupportBadge, pkg = $pkg uid = $uid support = $supportBadge"
            )
            return supportBadge
        } catch (e: Exception) {
            AppLog.debugLegacy("AppBadgeFetcherV36", "supportBadge error: $e")
        }
        return false
    }

    override fun setDesktopBadgeSwitch(pkg: String, uid: Int, isOpen: Boolean) {
        try {
            AppLog.debugLegacy("AppBadgeFetcherV36", "operateDesktopBadgeSwitch, pkg = $pkg, uid = $uid, isOpen = $isOpen")
            // Writes straight to the service; the local maps are not updated here and change only
            // through the update methods.
            notificationManager.setShowBadge(pkg, uid, isOpen)
        } catch (e: Exception) {
            AppLog.debugLegacy("AppBadgeFetcherV36", "operateDesktopBadgeSwitch error: $e")
        }
    }

    private val notificationManager: INotificationManager = INotificationManager.Stub.asInterface(
        ServiceManager.getService(Context.NOTIFICATION_SERVICE)
    )

    /**
     * 释放资源
     */
    override fun release() {
        try {
            // Unregistering a receiver that was never registered throws, which skips the remaining
            // steps, including the state reset.
            getApplication().unregisterReceiver(bridgeStateChangeReceiver)
            getApplication().contentResolver.unregisterContentObserver(badgeSettingObserver)
            appBadgeSwitchStates.clear()
            appNotificationSwitchStates.clear()
            allAppsBadgeSwitchState = -1
            AppLog.debugLegacy("AppBadgeFetcherV36", "release AppBadgeFetcherV36")
        } catch (e: Exception) {
            AppLog.debugLegacy("AppBadgeFetcherV36", "release AppBadgeFetcherV36 error: $e")
        }
    }

    /**
     * appBadge总开关=应用角标开关 && 应用通知开关 && 应用角标总控开关
     */
    override fun isAppBadgeEnabled(pkg: String, uid: Int): Boolean {
        // Short-circuits left to right: a closed per-app badge switch returns false without
        // querying notification state or the global setting.
        return isAppBadgeSwitchOpen(pkg, uid) && isAppNotificationEnabled(pkg, uid) && isAllBadgeEnabled()
    }

    companion object

}
