/*
 * Keeps a process-wide cache of the quick services now showing, in a reduced form that other
 * modules read as JSON, and notifies registered listeners of content and switch changes. The first
 * fill runs on the shared worker thread when the object is first touched, or earlier inside
 * getShowingQsJson if that is called first. updateQsInfo replaces the cache whenever the converted
 * list differs as a set. initData, getShowingQsJson and updateQsInfo are synchronized on the
 * object, so fills and reads never interleave. Listeners sit in a copy-on-write list, so they can
 * be added or removed while being notified.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils

import android.app.Application
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.annotation.WorkerThread
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo
import com.vivo.mirafen.mainapp.api.QsChangeListener
import com.vivo.mirafen.util.GsonUtils
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

object QSHelperForOtherModule {

    // Service types reported with userId 999
    @JvmStatic
    private val highPriorityTypes = listOf(101, 102, 103, 509, 510)

    // Service types whose package is taken from the component name; reported with type 1
    @JvmStatic
    private val builtinTypes = listOf(100, 101, 102, 103)

    /**
     * Once true, initData returns at once. updateQsInfo also sets it, so a later fill cannot
     * overwrite data that was pushed in.
     */
    @Volatile
    private var initialized = false

    private val qsChangeListeners = CopyOnWriteArrayList<QsChangeListener>()

    private val application: Application = WidgetCardApplication.getInstance()

    private val qsInfoCache = CopyOnWriteArrayList<SimplifiedQuickService>()

    init {
        // Posting the first fill keeps QuickServiceManager reads off whichever thread first
        // touches this object. Until that fill runs, getShowingQsJson fills the cache itself.
        HeavyWorkerThread.getInstance().post { initDataTask() }
    }

    /**
     * 其他模块使用的简化快服务类
     */
    @Keep
    data class SimplifiedQuickService(
        val type: Int,
        val uniqueId: Int,
        val packageName: String?,
        val userId: Int,
        val deeplink: String?
    ) {
        override fun equals(other: Any?): Boolean {
            return if (other !is SimplifiedQuickService) {
                false
            } else type == other.type && uniqueId == other.uniqueId && TextUtils.equals(packageName, other.packageName) && userId == other.userId && TextUtils.equals(deeplink, other.deeplink)
        }

        /**
         * type is left out of the hash, which stays consistent with equals because equal objects
         * share every hashed field. During conversion type is derived from uniqueId anyway.
         */
        override fun hashCode(): Int {
            return Objects.hash(uniqueId, packageName, userId, deeplink)
        }

        override fun toString(): String {
            return "{type=" + type + ", uniqueId=" + uniqueId + ", packageName=" + packageName +
                ", userId=" + userId + ", deeplink=" + deeplink + "}"
        }
    }

    private fun initDataTask() {
        initData()
    }

    @WorkerThread
    @Synchronized
    private fun initData() {
        if (initialized) {
            return
        }
        // 初始化一次完整快服务数据
        qsInfoCache.apply {
            clear()
            addAll(convertToSimplified(QuickServiceManager.getShowingInfos()))
        }
        AppLog.debugLegacy("QSHelperForOtherModule", "initData, showingQsInfoCache size = ${qsInfoCache.size}")
        initialized = true
    }

    /**
     * 从快服务数据类中解析出packageName
     */
    private fun resolvePackageName(cydaViaInfo: CydaViaInfo): String? {
        // For built-in types a non-null component name wins over the stored package name. For
        // example, type 100 with a component name uses that component's package.
        return if (builtinTypes.contains(cydaViaInfo.type)) {
            val compName = cydaViaInfo.compName
            if (compName != null) compName.packageName else cydaViaInfo.packageName
        } else {
            cydaViaInfo.packageName
        }
    }

    private fun notifySwitchChanged(isOpen: Boolean) {
        qsChangeListeners.forEach { it.onSwitchStateChanged(isOpen) }
    }

    /**
     * Converts full quick service infos into the simplified form shared with other modules.
     */
    private fun convertToSimplified(qsInfos: List<CydaViaInfo>): List<SimplifiedQuickService> {
        // Each info maps one to one. Type 101 becomes type 1, uniqueId 101, userId 999; type 509
        // becomes type 2, userId 999; type 100 becomes type 1, userId 0; any other type becomes
        // type 2, userId 0.
        return ArrayList<SimplifiedQuickService>().apply {
            qsInfos.forEach {
                add(
                    SimplifiedQuickService(
                        type = if (builtinTypes.contains(it.type)) 1 else 2,
                        uniqueId = it.type,
                        packageName = resolvePackageName(it),
                        userId = if (highPriorityTypes.contains(it.type)) 999 else 0,
                        deeplink = it.jumpUrl
                    )
                )
            }
        }
    }

    /**
     * Returns the cached showing quick services as JSON strings, or an empty list when quick services are off.
     */
    @WorkerThread
    @Synchronized
    fun getShowingQsJson(): List<String> {
        // This is checked before the lazy fill, so a closed switch neither fills the cache nor
        // returns cached entries.
        if (!QuickServiceManager.isQuickServiceOpen()) {
            return emptyList()
        }
        if (!initialized) {
            initData()
        }
        return ArrayList<String>().apply {
            qsInfoCache.forEach {
                val json = GsonUtils.toJson(it)
                add(json)
            }
        }
    }

    fun notifyCydaViaSwitch() {
        // The switch counts as open only when the stored int equals
        // MirafenSettingUris.typeDefault. The preference is read on the caller's thread, while
        // listeners are called on the worker thread.
        val isOpen = SharedPreferenceUtils.getIntPreference(
            WidgetCardApplication.getInstance(), "mirafen_setting_prefs",
            "quick_services_switch"
        ) == MirafenSettingUris.typeDefault

        HeavyWorkerThread.getInstance().post { notifySwitchChanged(isOpen) }
    }

    @WorkerThread
    @Synchronized
    fun updateQsInfo(newInfoList: List<CydaViaInfo>) {
        val newSimplifiedInfos = convertToSimplified(newInfoList)
        // The lists are compared as sets, so reordering or duplicating the same services counts as
        // unchanged. For example, cache [A, B] and new [B, A] triggers no refresh and keeps the
        // old order.
        if (newSimplifiedInfos.toSet() != qsInfoCache.toSet()) {
            qsInfoCache.apply {
                clear()
                addAll(newSimplifiedInfos)
            }
            qsChangeListeners.forEach { it.onServiceRefresh() }
        }
        // This is set even when nothing changed, so a pending or lazy initData will not replace
        // pushed data with a fresh read.
        initialized = true
    }

    /**
     * Listeners get onServiceRefresh on the thread that calls updateQsInfo, and
     * onSwitchStateChanged on the worker thread. Adding the same listener twice makes it called
     * twice.
     */
    fun addQsChangeListener(qsChangeListener: QsChangeListener) {
        qsChangeListeners.add(qsChangeListener)
    }

    fun removeQsChangeListener(qsChangeListener: QsChangeListener) {
        qsChangeListeners.remove(qsChangeListener)
    }
}
