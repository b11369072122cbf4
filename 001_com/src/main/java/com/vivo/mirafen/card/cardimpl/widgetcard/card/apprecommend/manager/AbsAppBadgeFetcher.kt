/*
 * Decides whether an ItemInfo should show a badge, and holds what every badge fetcher shares: the
 * application, a handler on the heavy worker thread's looper, and a listener list.
 * isItemBadgeEnabled runs a fixed chain and stops at the first false: device support read from the
 * model property, then the subclass's global switch, then per-package support, then notification
 * state. Subclasses implement the switch queries and push changes to the listeners they get from
 * getBridgeSwitchStateListeners.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager

import android.app.Application
import android.os.Handler
import app.log.AppLog
import app.threading.HeavyWorkerThread
import app.util.AppUtils2
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.WidgetCardApplication
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 获取角标开关的抽象方法
 */
abstract class AbsAppBadgeFetcher {

    /**
     * Copy-on-write lets subclasses iterate while other threads add or remove listeners;
     * duplicates are kept, so a listener added twice is called twice and one remove drops only one
     * copy.
     */
    private val bridgeSwitchStateListeners = CopyOnWriteArrayList<BridgeSwitchStateListener>()

    protected val application = WidgetCardApplication.getInstance()

    protected val handler: Handler = Handler(HeavyWorkerThread.getLooper())

    /**
     * Evaluated once, on first read, and kept for the object's life.
     */
    private val productSupportBadgeLazy: Lazy<Boolean> = lazy { isVersionSupportBadge() }

    private val productSupportBadge: Boolean
        get() = productSupportBadgeLazy.value

    private fun isVersionSupportBadge(): Boolean {
        val bbkModel: String = SystemPropertyUtil2.getBbkModel() ?: return false
        if (bbkModel.length < 6) {
            return false
        }
        try {
            // Takes the first run of four digits: "AB2305C" yields 2305 and passes, "AB2105C"
            // yields 2105 and fails, and a longer run such as 12345 yields 1234.
            val matcher: Matcher = Pattern.compile("\\d{4}").matcher(bbkModel)
            if (!matcher.find()) {
                return false
            }
            val year = bbkModel.substring(matcher.start(), matcher.end()).toInt()
            // 必须得2203及以上版本才支持角标
            return year >= 2203
        } catch (e: Exception) {
            AppLog.errorWithThrowable("AbsAppBadgeFetcher", e?.message, e)
        }
        return false
    }

    abstract fun init()
    abstract  fun isAllBadgeEnabled(): Boolean
    abstract  fun isAppBadgeSwitchOpen(pkg: String, uid: Int): Boolean
    abstract  fun isAppNotificationEnabled(pkg: String, uid: Int): Boolean
    abstract  fun setDesktopBadgeSwitch(pkg: String, uid: Int, isOpen: Boolean)
    abstract fun release()
    /**
     * 应用角标总开关: 综合判断应用角标开关、应用通知开关与角标总控开关
     */
    abstract fun isAppBadgeEnabled(pkg: String, uid: Int): Boolean

    /**
     * 查询应用包名是否支持角标
     */
    protected abstract fun isAppSupportBadge(pkg: String, uid: Int): Boolean



    open fun onInit() {

    }

    open fun onDestroy() {

    }

    /**
     * Because the chain stops early, the subclass queries after a failing check are never made.
     * Unlike isAppBadgeEnabled, the per-app badge switch is not part of this check.
     */
    fun isItemBadgeEnabled(itemInfo: ItemInfo): Boolean {
        if (!productSupportBadge) {
            return false
        }
        // 角标总控开关是否打开
        if (!isAllBadgeEnabled()) {
            return false
        }
        val pkg = itemInfo.packageName
        // The uid is resolved from the package and a flag that is true when userId equals 999, and
        // it keys every later subclass query.
        val uid = AppUtils2.getAppUid(application, pkg, itemInfo.userId == 999)
        // 是否支持角标
        if (!isAppSupportBadge(pkg, uid)) {
            return false
        }
        // 是否打开了通知
        return isAppNotificationEnabled(pkg, uid)
    }

    /**
     * JvmName is needed because the property application already produces a JVM getter named
     * getApplication; handlerOf below does the same for handler.
     */
    @JvmName("applicationOf")
    protected fun getApplication(): Application {
       return this.application
    }

    protected fun getBridgeSwitchStateListeners(): CopyOnWriteArrayList<BridgeSwitchStateListener> {
        return bridgeSwitchStateListeners
    }

    interface BridgeSwitchStateListener {
        fun onAppBadgeSwitchChanged(pkg: String, userId: Int, isOpen: Boolean)
        fun onAllBadgeSwitchChanged(isOpen: Boolean)
    }

    fun addBridgeSwitchStateListener(bridgetSwitchStateListener: BridgeSwitchStateListener) {
        bridgeSwitchStateListeners.add(bridgetSwitchStateListener)
    }
    fun removeBridgeSwitchStateListener(bridgetSwitchStateListener: BridgeSwitchStateListener) {
        bridgeSwitchStateListeners.remove(bridgetSwitchStateListener)
    }

    @JvmName("handlerOf")
    protected fun getHandler(): Handler {
        return handler
    }

    companion object

}
