/*
 * Module Application that stores itself as INSTANCE in attachBaseContext, tracks night mode and
 * posts NightModeState when it changes. In the main process only, it starts the widget service,
 * gives the applet manager the app context, schedules widget cleanup on the heavy worker thread
 * and writes whether mirafen widgets are supported to a secure setting. The background cleanup
 * first runs removeInValidWidget, which may wipe the widget database once and then removes
 * duplicate widgets beyond per-component limits. After that it runs the download, id-allocation
 * and duplicate checks. Both one-time cleanups are controlled by flags in mirafen_setting_prefs.
 */
package com.vivo.mirafen.card

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.event.NightModeState
import app.log.AppLog
import app.threading.HeavyWorkerThread
import applet.manifest.AppletManager2
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.ProcessUtils
import com.vivo.mirafen.widgetcard.utils.checkDuplicateWidgets
import com.vivo.mirafen.widgetcard.utils.checkWidgetDownload
import com.vivo.mirafen.widgetcard.utils.checkWidgetIdAllocation
import com.vivo.mirafen.widgetcard.utils.saveOriginalWidgetList
import eventbus.EventBus2
import belvadex.WidgetExceptionUtils
import java.util.LinkedHashMap

/**
 * 卡片Application入口
 */
class WidgetCardApplication : BaseModuleApplication() {
    /**
     * Last known night mode. onConfigurationChanged compares against it, so NightModeState is
     * posted only when the mode actually flips.
     */
    private var isDarkMode: Boolean = false
    /**
     * A stored version code below this value skips the duplicate cleanup in removeInValidWidget.
     */
    private val minVersionCode: Int = 72720000
    /**
     * The database wipe needs at least this many stored widgets: a count of 50 triggers it, 49
     * does not.
     */
    private val minWidgetCountForReset: Int = 50
    companion object {
        private const val TAG = "WidgetCardApplication"

        /**
         * Assigned in attachBaseContext; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: Application

        @JvmStatic
        fun getInstance(): Application = INSTANCE
    }

    /**
     * Runs on the heavy worker thread, started from onCreate. removeInValidWidget is called before
     * the try block, so the catch covers only the checks after it. The catch logs the error and
     * stops at the first check that fails.
     */
    private fun checkWidgetIdInvalid(application: WidgetCardApplication) {
        application.removeInValidWidget()
        try {
            if (CompatibleUtils.isSupportMirafenWidget(INSTANCE)) {
                val widgetManager = MirafenWidgetManager
                // Each check re-reads the added widget list, so it sees any deletions made by
                // removeInValidWidget just before.
                checkWidgetDownload(widgetManager.getAddedWidgetInfoList())
                saveOriginalWidgetList(widgetManager.getAddedWidgetInfoList())
                checkWidgetIdAllocation(widgetManager.getAddedWidgetInfoList())
            }
            // Runs even when mirafen widgets are not supported, but an exception in any earlier
            // check skips it.
            checkDuplicateWidgets(MirafenWidgetManager.getAddedWidgetInfoList())
        } catch (e: Exception) {
            AppLog.error(TAG, "checkWidgetIdInvalid error: $e")
        }
    }

    /**
     * 清理重复添加的小组件，并按需重建小组件数据库
     */
    @WorkerThread
    private fun removeInValidWidget() {
        val lastVersionCode = SharedPreferenceUtils.getIntPreference(this,
            "mirafen_setting_prefs", "mirafen_version_code")
        val hasCheckedInvalidWidget = SharedPreferenceUtils.getBooleanPreference(this,
            "mirafen_setting_prefs", "has_checked_invalid_widget")
        val hasCheckedReCreateWidgetDb = SharedPreferenceUtils.getBooleanPreference(this,
            "mirafen_setting_prefs", "has_checked_recreate_widget_db")

        AppLog.debugLegacy(TAG, "removeInValidWidget, lastVersionCode = $lastVersionCode, hasCheckedInvalidWidget = $hasCheckedInvalidWidget" +
            ", hasCheckedReCreateWidgetDb = $hasCheckedReCreateWidgetDb")
        // The database wipe runs only while its flag is unset, and only when the stored widget
        // count reaches minWidgetCountForReset. A failure is only logged.
        if (!hasCheckedReCreateWidgetDb) {
            val instance = MirafenWidgetManager
            val count = instance.getWidgetCount()
            AppLog.debugLegacy(TAG, "data count = $count")
            if (count >= minWidgetCountForReset) {
                try {
                    // The result of removeWidgetsFromDb is added to the message reported with the
                    // report-limit code.
                    val removeResultStr = "recreate widget database delete " + instance.removeWidgetsFromDb()
                    reportToFfpm(WidgetExceptionUtils.getReportLimit(), removeResultStr)
                } catch (e: Exception) {
                    AppLog.error(TAG, "reset db error")
                }
            }
        }
        // 只有当版本达到最小限制值时才做老卡片的清理工作
        if (lastVersionCode >= minVersionCode && !hasCheckedInvalidWidget) {
            // A LinkedHashMap groups non-stack widgets by component name and keeps the groups in
            // the order each name was first seen.
            val addedWidgetInfoList = MirafenWidgetManager.getAddedWidgetInfoList()
            val widgetCardInfoMap: MutableMap<String?, MutableList<WidgetCardInfo>> = LinkedHashMap()
            for (widgetCardInfo in addedWidgetInfoList) {
                // 堆叠卡片不做处理
                if (widgetCardInfo.isStackWidget) {
                    continue
                }
                val componentNameStr = widgetCardInfo.componentNameStr
                // Entries with an empty component name, and entries with one of the three fixed
                // names listed, are never grouped, so they are never deleted as duplicates.
                if (TextUtils.isEmpty(componentNameStr) || TextUtils.equals(
                        "jovi_advice",
                        componentNameStr
                    ) ||
                    TextUtils.equals(
                        "add_btn",
                        componentNameStr
                    ) ||
                    TextUtils.equals(
                        "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider",
                        componentNameStr
                    )
                ) {
                    continue
                }
                // computeIfAbsent creates a group's list the first time its name appears, so every
                // key maps to a non-empty list.
                widgetCardInfoMap.computeIfAbsent(componentNameStr) { k: String? ->
                    ArrayList()
                }.add(widgetCardInfo)
            }
            val needDeleteList =
                ArrayList<WidgetCardInfo>()
            for (key in widgetCardInfoMap.keys) {
                val cardInfoList = widgetCardInfoMap[key] ?: continue
                AppLog.debugLegacy(TAG, "widget $key size ${cardInfoList.size}")
                // After sorting, the front-most widget sits at index 0, so slicing from index 1
                // keeps exactly that one.
                if (cardInfoList.size > 1) {
                    cardInfoList.sortWith(PositionComparator())
                }
                // 区分类型处理，超过数量限制时只保留位置最靠前的一个，其余删除
                when (key) {
                    // 健康卡片
                    "com.vivo.widget.healthcare/com.vivo.widget.healthcare.HealthCareWidget" -> {
                        // Each of these four components allows one copy. For example, with three
                        // instances at positions 2, 5 and 9, the ones at 5 and 9 are deleted.
                        if (cardInfoList.size >= 2) {
                            needDeleteList.addAll(cardInfoList.slice(1 until cardInfoList.size))
                        }
                    }
                    // 百度地图小组件
                    "com.baidu.BaiduMap/com.baidu.baidumaps.desktopwidget.originsmart.OriginSmartWidgetProvider" -> {
                        if (cardInfoList.size >= 2) {
                            needDeleteList.addAll(cardInfoList.slice(1 until cardInfoList.size))
                        }
                    }
                    // 高德地图小组件
                    "com.autonavi.minimap/com.autonavi.bundle.amaphome.desktopwidget.vivo.VivoWidgetProvider" -> {
                        if (cardInfoList.size >= 2) {
                            needDeleteList.addAll(cardInfoList.slice(1 until cardInfoList.size))
                        }
                    }
                    // 停车卡处理
                    "com.vivo.assistant/com.vivo.assistant.park.widget.ParkingWidget" -> {
                        if (cardInfoList.size >= 2) {
                            needDeleteList.addAll(cardInfoList.slice(1 until cardInfoList.size))
                        }
                    }
                    // 相册、贴纸小部件不做处理
                    "com.vivo.widget.gallery/com.vivo.widget.gallery.GalleryAppWidget", "com.vivo.desktopstickers/com.vivo.desktopstickers.widgetprovider.TextPictureWidgetProvider_2X2", "com.vivo.desktopstickers/com.vivo.desktopstickers.widgetprovider.CountDownWidgetProvider_2X2" -> {
                    }

                    // 这里是其他普通小组件，同类达到5个时删除多余的
                    else -> {
                        // Other components are left alone up to four copies. With five or more,
                        // every copy except the front-most is deleted: five copies lose four,
                        // while four copies lose none.
                        if (cardInfoList.size >= 5) {
                            needDeleteList.addAll(cardInfoList.slice(1 until cardInfoList.size))
                        }
                    }
                }
            }

            AppLog.debugLegacy(TAG, "need to delete widgetinfo size = ${needDeleteList.size}")
            // Database records are deleted first as one batch, then each widget id is released one
            // at a time. An exception at any point stops the remaining deletions and skips the
            // report, and is only logged.
            if (needDeleteList.isNotEmpty()) {
                try {
                    MirafenWidgetManager.deleteWidgetInfoList(needDeleteList)
                    for (needDeleteWidgetCardInfo in needDeleteList) {
                        if (needDeleteWidgetCardInfo.isStackWidget) {
                            // 堆叠卡片逐个删除其中的子卡
                            needDeleteWidgetCardInfo.widgetList?.forEach { widgetInfo ->
                                MirafenWidgetManager.deleteAppWidget(widgetInfo.widgetId, widgetInfo.componentName)
                            }
                        } else {
                            MirafenWidgetManager.deleteAppWidget(needDeleteWidgetCardInfo.widgetId, needDeleteWidgetCardInfo.componentName)
                        }
                    }
                    val log = "delete widget info size = ${needDeleteList.size}"
                    // A successful deletion is reported with the retry-limit code and the number
                    // of entries deleted.
                    reportToFfpm(WidgetExceptionUtils.getRetryLimit(), log)
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(TAG, "delete invalid widget error", e)
                }
            }
        }
        // Both flags are set to true whether or not either cleanup actually ran, so later launches
        // skip both once a run reaches this point.
        SharedPreferenceUtils.putBooleanPreference(this,
            "mirafen_setting_prefs", "has_checked_invalid_widget", true)
        SharedPreferenceUtils.putBooleanPreference(this,
            "mirafen_setting_prefs", "has_checked_recreate_widget_db", true)
    }

    /**
     * Wraps the message in an FFPMEvent tagged "widgetCard" with the given code and sends it
     * through the FFPMReporter singleton.
     */
    private fun reportToFfpm(reportCode: Int, reportMsg: String) {
        val ffpmEvent = FFPMReporter.FFPMEvent(70, 3, reportCode, 0, "widgetCard")
        ffpmEvent.setMessage(reportMsg)
        FFPMReporter.getInstance().reportEventInternal(ffpmEvent)
    }

    /**
     * Sets INSTANCE before onCreate, so code that runs while the application is being created can
     * already use it.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        INSTANCE = this
    }

    /**
     * Compares the night bit of uiMode with the cached isDarkMode. Switching from day to night
     * posts NightModeState(true) once, and repeated callbacks with the same mode post nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentNightMode: Boolean = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        if (isDarkMode != currentNightMode) {
            isDarkMode = currentNightMode
            EventBus2.getDefault().post(NightModeState(isDarkMode))
        }
    }

    /**
     * Night mode is cached before the process check, so every process starts with the current
     * value. Everything after the check runs only in the main process.
     */
    override fun onCreate() {
        super.onCreate()
        this.isDarkMode = (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        val isMainProcess = ProcessUtils.isMainProcess(this)
        if (!isMainProcess) {
            AppLog.info(TAG, "widget application not init in main process, return")
            return
        }

        // Initialised synchronously, before the background cleanup that uses MirafenWidgetManager
        // is scheduled.
        MirafenWidgetManager.initWidgetService()
        // the applet cards open their packages with the app's context
        AppletManager2.getInstance().setContext(BaseModuleApplication.getApplication())
        // 放在线程池中执行
        HeavyWorkerThread.getInstance().execute { checkWidgetIdInvalid(this) }
        // Writes 1 or 0 to the mirafen_support_widget secure setting, depending on launcher
        // support. Writing Settings.Secure requires the WRITE_SECURE_SETTINGS permission.
        val isVivoLauncher = CompatibleUtils.isSupportMirafenWidget(this)
        if (isVivoLauncher) {
            Settings.Secure.putInt(contentResolver, "mirafen_support_widget", 1)
        } else {
            Settings.Secure.putInt(contentResolver, "mirafen_support_widget", 0)
        }
        this.isDarkMode = (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }
}
