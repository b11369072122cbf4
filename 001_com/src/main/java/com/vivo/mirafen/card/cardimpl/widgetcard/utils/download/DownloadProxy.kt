/*
 * Base class for widget downloads that keeps a persisted list of widgets being installed, a
 * per-package status-code map and the time of the last mobile-data reminder. The download actions
 * themselves are left to subclasses. The constructor restores the installing list from shared
 * preferences and registers on the event bus, and each add or remove rewrites that preference.
 * checkWidgetStatusForLauncher replays each complete installing entry whose APK file still exists
 * to the main-app service, after granting read access to a content URI for the file. A network
 * change to mobile calls resumePendingDownloads only when recordMobileRemindTime ran within about
 * a week.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.utils.download

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.util.GsonUtils
import widget.download.DownloadStateListener
import widget.download.ErrorReporter
import eventbus.EventBus2
import app.http.NetworkChangeMessage
import app.http.NetworkManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class DownloadProxy {
    companion object {
        private const val TAG = "DownloadProxy"
        /**
         * 604,800,001 ms, one millisecond over seven days; the >= test means a gap of exactly
         * seven days still counts as within the interval.
         */
        private const val DOWNLOAD_MOBILE_REMIND_INTERVAL_MS = 7 * 24 * 60 * 60 * 1000L + 1
        private const val PREF_LAST_SHOW_DOWNLOAD_MOBILE_TIME = "last_show_download_widget_mobile_time"
        private const val PREF_INSTALLING_WIDGETS = "installing_widgets"
    }

    /**
     * Stored in the preference as JSON through Gson. Read-back entries may carry null fields, so
     * checkWidgetStatusForLauncher tests each field before use.
     */
    data class InstallingWidget(
        val widgetPkg: String?,
        val widgetVersion: Int? = 0,  // 卡片版本码
        val widgetApkFilePath: String? = "",  // 缓存apk路径
        val widgetApkMd5: String? = "",
        val fileSize: Long? = 0,
        val contentLength: Long? = 0
    ) {
        //确保 installingWidgets（CopyOnWriteArrayList）的去重（指使用 contains、indexOf、remove(Object) 等方法时）判断只基于同包名，而不受其他字段影响
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as InstallingWidget
            return widgetPkg == other.widgetPkg
        }

        override fun hashCode(): Int {
            return widgetPkg?.hashCode() ?: 0
        }
    }

    protected val application: Application = WidgetCardApplication.getInstance()
    protected var listener: DownloadStateListener? = null
    /**
     * A copy-on-write list, so the loop in checkWidgetStatusForLauncher walks a snapshot while
     * other calls add or remove entries.
     */
    protected val installingWidgets = CopyOnWriteArrayList<InstallingWidget>()
    // Map<包名, 状态码>，记录卡片下载安装状态
    val statusCodeMap = ConcurrentHashMap<String, Int>()

    /**
     * A blank preference leaves the list empty, and a parse failure is logged and also leaves it
     * empty. The isRegistered test keeps one bus registration per instance.
     */
    init {
        val installingWidgetsStr = SharedPreferenceUtils.getSettingString(application, PREF_INSTALLING_WIDGETS)
        AppLog.debug(TAG, "installingWidgetsStr = $installingWidgetsStr")
        try {
            if (!TextUtils.isEmpty(installingWidgetsStr)) {
                // A null parse result makes the !! below throw, which the catch logs.
                val installingWidgetList = GsonUtils.fromJsonType(
                    installingWidgetsStr,
                    object : TypeToken<List<InstallingWidget?>?>() {}.type
                ) as List<InstallingWidget>?
                installingWidgets.addAll(installingWidgetList!!)
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "init installing widgets error: $e, installingWidgetsStr: $installingWidgetsStr")
        }
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    protected fun getDownloadStateListener(): DownloadStateListener? = listener

    fun setDownloadStateListener(listener: DownloadStateListener) {
        this.listener = listener
    }

    abstract fun resumePendingDownloads()

    /**
     * Rewrites the whole list each time; on failure only a log is written, while the in-memory
     * list keeps the change.
     */
    private fun persistInstallingWidgets() {
        try {
            SharedPreferenceUtils.setSettingString(
                application,
                PREF_INSTALLING_WIDGETS,
                GsonUtils.toJson(installingWidgets)
            )
        } catch (e: Exception) {
            AppLog.error(TAG, "persistInstallingWidgets error: ${e.message}")
        }
    }

    protected fun addInstallingWidget(installingWidget: InstallingWidget) {
        // add appends even when an entry for the same package is present, and remove drops only
        // the first match.
        installingWidgets.add(installingWidget)
        persistInstallingWidgets()
    }

    protected fun removeInstallingWidget(widgetPkg: String) {
        // Because equality uses the package alone, InstallingWidget("a") removes an entry for "a"
        // whatever its version or path.
        installingWidgets.remove(InstallingWidget(widgetPkg))
        persistInstallingWidgets()
    }

    fun checkWidgetStatusForLauncher() {
        AppLog.info(TAG, "checkWidgetStatusForLauncher, installingWidgetPkgs size = ${installingWidgets.size}")
        if (installingWidgets.isNotEmpty()) {
            // The list is passed to ErrorReporter with code 3 whenever it is non-empty.
            ErrorReporter.report(3, installingWidgets.toString())
        }
        for (widget in installingWidgets) {
            if (widget.widgetPkg.isNullOrBlank() || widget.widgetVersion == null
                || widget.widgetApkFilePath.isNullOrBlank() || widget.widgetApkMd5.isNullOrBlank()
            ) {
                continue
            }
            val file = File(widget.widgetApkFilePath)
            if (!file.exists()) {
                continue
            }
            try {
                // getUriForFile needs this authority to match a provider declared for the app, and
                // it throws when the file is outside that provider's paths; the catch logs the
                // error and moves on to the next entry.
                val uriForFile = FileProvider.getUriForFile(application, "com.vivo.mirafen.widgetcard.download", file)
                // Read permission goes to the launcher package named here, so it can open the APK
                // through the URI.
                application.grantUriPermission("com.evmerel.launcher2", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val bundle = Bundle()
                bundle.putString("widgetPkg", widget.widgetPkg)
                bundle.putInt("widgetVersion", widget.widgetVersion)
                bundle.putString("widgetApkUri", uriForFile.toString())
                bundle.putString("widgetApkMd5", widget.widgetApkMd5)
                bundle.putLong("fileSize", widget.fileSize ?: 0L)
                bundle.putLong("contentLength", widget.contentLength ?: 0L)
                // Every replayed entry is sent with status code 3 and message type 1.
                bundle.putInt("statusCode", 3)
                notifyDownloadStatusChange(1, bundle)
            } catch (e: Exception) {
                AppLog.error(TAG, "checkWidgetStatusForLauncher error: $e")
            }
        }
    }

    abstract fun getWidgetStatus(widgetComp: ComponentName): Int

    /**
     * 0 when the map has no entry for the package.
     */
    fun getStatusCode(widgetComp: ComponentName): Int {
        return statusCodeMap[widgetComp.packageName] ?: 0
    }

    /**
     * Uses the subclass's getWidgetStatus, not statusCodeMap; codes 1, 2 and 3 count as
     * downloading.
     */
    fun isDownloading(widgetComp: ComponentName): Boolean {
        val widgetStatus = getWidgetStatus(widgetComp)
        return widgetStatus == 2
                || widgetStatus == 3
                || widgetStatus == 1
    }

    /**
     * A blank or unparsable timestamp gives false. Otherwise the result is true when the absolute
     * gap to now is under the interval: 3 days ago gives true, 8 days ago false.
     */
    fun shouldRemindMobileDownload(): Boolean {
        val lastShowDownloadWhenMobileTime: String = SharedPreferenceUtils.getSettingString(
            WidgetCardApplication.getInstance(), PREF_LAST_SHOW_DOWNLOAD_MOBILE_TIME
        )!!
        var shouldRemind = false
        if (lastShowDownloadWhenMobileTime.isNotBlank()) {
            try {
                val lastRemindTimeMills = lastShowDownloadWhenMobileTime.toLong()
                val nowTimeMills = System.currentTimeMillis()
                val gapMills = abs(nowTimeMills - lastRemindTimeMills)
                shouldRemind = !(gapMills < 0 || gapMills >= DOWNLOAD_MOBILE_REMIND_INTERVAL_MS)
            } catch (e: Exception) {
                AppLog.error(TAG, "lastRemindTime to Long error: ${e.message}")
            }
        }
        return shouldRemind
    }

    /**
     * The "mainapp" service is looked up on each call; when it is absent, the notification is
     * dropped.
     */
    fun notifyDownloadStatusChange(type: Int, extraInfo: Bundle) {
        val mainAppService : IMainAppModuleService? = ServiceManager2.getInstance().getService(
            "mainapp") as IMainAppModuleService?
        mainAppService?.onDownloadStatusChange(type, extraInfo)
    }

    abstract fun onDownloadStart(widgetPkg: String)

    abstract fun onDownloadPause(widgetPkg: String)

    abstract fun onDownloadCancel(widgetPkg: String)

    abstract fun handleDownloadStatus(type: Int, data: Bundle)

    /**
     * On a mobile network, pending downloads resume only within the week after the user chose not
     * to be reminded. Wi-Fi changes resume nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkStateChange(networkChangeMsg: NetworkChangeMessage) {
        if (NetworkManager.getInstance().isMobile) {
            if (!shouldRemindMobileDownload()) {
                return
            }
            resumePendingDownloads()
        }
    }

    /**
     * Saves the current time as a string, which shouldRemindMobileDownload reads.
     */
    fun recordMobileRemindTime() {
        SharedPreferenceUtils.setSettingString(
            WidgetCardApplication.getInstance(),
            PREF_LAST_SHOW_DOWNLOAD_MOBILE_TIME,
            System.currentTimeMillis().toString()
        )
    }
}
