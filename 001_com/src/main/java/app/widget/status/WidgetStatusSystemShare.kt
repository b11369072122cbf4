/*
 * Tracks whether each widget package is active or dormant, publishes that state into a system
 * setting keyed by package name, and forwards visibility changes of hosted widgets to
 * AppWidgetManager. The two public post methods hand their work to one background HandlerThread,
 * so status decisions, settings writes and the reflective visibility call run one after another on
 * that thread. A status report first looks up the widget's host app through a launcher content
 * provider and is dropped when the host is empty or a system app. It is then compared with the
 * cached and stored status: active is written at once, while dormant is written only after a
 * delay. The query helpers share one provider URI chosen by ROM version and return an empty string
 * when the name is empty, the URI is missing, no row matches or the query throws.
 */
package app.widget.status

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.ArrayMap
import com.google.gson.Gson
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetExtInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import java.lang.reflect.Method
import app.log.AppLog
import app.util.AppUtils2

/**
 * Singleton that keeps the application context in a static field for its whole lifetime, which is
 * what the suppressed lint check warns about.
 */
@SuppressLint("StaticFieldLeak")
object WidgetStatusSystemShare {
    private const val TAG = "WidgetStatusSystemShare"
    /**
     * The setting key is this prefix followed directly by the widget package name, with no
     * separator.
     */
    private const val WIDGET_APP_STATUS_PREFIX = "BBKLauncher2.WidgetAppStatus"
    /**
     * Status values stored in the setting; dormant also serves as the default when the key does
     * not exist yet.
     */
    private const val WIDGET_STATUS_ACTIVE = 1
    private const val WIDGET_STATUS_DORMANT = 2
    private const val MSG_SYNC_DORMANT_STATUS = 1
    /**
     * Dormant is written 10000 ms after it is reported, so an active report within that window
     * cancels it.
     */
    private const val MSG_DELAY_TIME = 10000L
    private val mContext: Context = WidgetCardApplication.getInstance()
    /**
     * The thread is started during initialization because getLooper returns null for a thread that
     * has not started, and the handler on the next line needs its looper.
     */
    private val mHandlerThread: HandlerThread = HandlerThread("MirafenWidgetStatusShareThread").apply {
        start()
    }
    /**
     * Every status decision, cache update and settings write goes through this handler, so the
     * status cache is only touched on this one thread.
     */
    private val mThreadHandler = StatusHandler(mHandlerThread.looper)

    // 缓存Widget前后台状态
    private val mWidgetStatus = ArrayMap<String, Int>()

    /**
     * Carries out the delayed dormant write that handleStatusChange queues.
     */
    private class StatusHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SYNC_DORMANT_STATUS -> {
                    // The message object is the interned package name that handleStatusChange put
                    // there.
                    val widgetPkgName = msg.obj
                    if (widgetPkgName is String) {
                        // 系统中已经是dormant状态时，不再进行更新
                        val systemWidgetStatus = getSettingsStatus(widgetPkgName)
                        // When several dormant reports queued more than one message, the first one
                        // writes dormant and each later one stops here; the cache is left
                        // unchanged on this path.
                        if (WIDGET_STATUS_DORMANT == systemWidgetStatus) {
                            AppLog.debugLegacy(TAG, "handle message and system message is dormant, return")
                            return
                        }
                        syncWidgetStatus(widgetPkgName, WIDGET_STATUS_DORMANT)
                    }
                }
                else -> {
                    AppLog.info(TAG, "invalid widget status message")
                }
            }
        }
    }

    /**
     * Evaluated once at initialization: before ROM 16 the launcher settings provider is used,
     * otherwise a widget download table; if parsing throws, the URI is null and each query method
     * returns an empty string.
     */
    private val mLauncherSettingsUri: Uri? = try {
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            Uri.parse("content://com.evmerel.launcher2.settings/widgets")
        } else {
            Uri.parse("content://com.vivo.cardstore.provider/widget_download")
        }
    } catch (e: Exception) {
        AppLog.error(TAG, "parse launcher widget uri error")
        null
    }

    /**
     * Reflective handle, looked up on first use and reused afterwards.
     */
    private var visibilityMethod: Method? = null

    /**
     * Returns -1 for an empty name, which matches neither status; a missing key reads as dormant.
     */
    private fun getSettingsStatus(widgetPackageName: String): Int {
        if (TextUtils.isEmpty(widgetPackageName)) {
            AppLog.debugLegacy(TAG, "widget package name is empty")
            return -1
        }
        val setting = Settings.System.getInt(
            mContext.contentResolver, WIDGET_APP_STATUS_PREFIX + widgetPackageName,
            WIDGET_STATUS_DORMANT
        )
        AppLog.debugLegacy(TAG, "get widget=$widgetPackageName status from setting: $setting")
        return setting
    }

    /**
     * The first report for a package (nothing cached) is written immediately, even when it is
     * dormant, with no delay; later reports are compared with the stored setting rather than the
     * cache.
     */
    private fun handleStatusChange(widgetPackageName: String, widgetStatus: Int) {
        val oldStatus = mWidgetStatus[widgetPackageName]
        if (oldStatus == null) {
            AppLog.debugLegacy(
                TAG, "handleWidgetStatusChange, oldStatus is null, widgetPackageName = "
                        + widgetPackageName + ", widgetStatus = " + widgetStatus + ", syncWidgetStatus"
            )
            syncWidgetStatus(widgetPackageName, widgetStatus)
            return
        }
        val systemWidgetStatus = getSettingsStatus(widgetPackageName)
        AppLog.debugLegacy(
            TAG, "handleWidgetStatusChange, widgetPackageName = "
                    + widgetPackageName + ", systemWidgetStatus = " + systemWidgetStatus
                    + ", widgetStatus = " + widgetStatus
        )
        // Nothing needs writing, but an active report still cancels a pending dormant message so
        // the setting stays active.
        if (systemWidgetStatus == widgetStatus) {
            if (widgetStatus == WIDGET_STATUS_ACTIVE) {
                // 要移除设置dormant态的延迟消息
                mThreadHandler.removeMessages(MSG_SYNC_DORMANT_STATUS, widgetPackageName)
            }
            return
        }
        // Example: active at 0 s is stored; dormant at 3 s queues a write for 13 s; active at 8 s
        // equals the setting, cancels the message, and the setting stays active.
        if (widgetStatus == WIDGET_STATUS_ACTIVE) {
            syncWidgetStatus(widgetPackageName, widgetStatus)
            // 移除设置dormant态的延时消息
            mThreadHandler.removeMessages(MSG_SYNC_DORMANT_STATUS, widgetPackageName)
        } else if (widgetStatus == WIDGET_STATUS_DORMANT) {
            // removeMessages matches the object by reference, which is why the package name is
            // interned before it gets here.
            val msg = Message.obtain()
            msg.what = MSG_SYNC_DORMANT_STATUS
            msg.obj = widgetPackageName
            mThreadHandler.sendMessageDelayed(msg, MSG_DELAY_TIME)
        }
    }

    /**
     * Does nothing below Android 15 (VANILLA_ICE_CREAM); otherwise it calls
     * AppWidgetManager.updateWidgetVisibility(int, int[], boolean) by reflection with the host id,
     * the widget ids and the flag. Any exception is logged and swallowed.
     */
    private fun notifyFrameWidgetVisibilityChange(widgetIds: IntArray, isVisible: Boolean) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                if (visibilityMethod == null) {
                    val args = arrayOf<Class<*>>(
                        Integer.TYPE, IntArray::class.java,
                        java.lang.Boolean.TYPE
                    )
                    visibilityMethod = AppWidgetManager::class.java.getDeclaredMethod(
                        "updateWidgetVisibility", *args
                    )
                }

                visibilityMethod?.run {
                    invoke(
                        MirafenWidgetManager.instance.getAppWidgetManager(),
                        MirafenWidgetManager.instance.getAppWidgetHost().hostId, widgetIds, isVisible
                    )

                }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "notifyFrameWidgetVisibilityChange error: $e")
        }

    }

    /**
     * An empty host name (no matching row, no URI or a failed query) or a host that is a system
     * app ends the report without touching the status.
     */
    private fun notifyWidgetStatusChange(widgetComponent: ComponentName, isActive: Boolean) {
        val mainApp = getHostPackageName(mContext, widgetComponent.packageName)
        AppLog.debugLegacy(TAG, "notifyWidgetStatusChange, widgetComponent=$widgetComponent, isActive=$isActive, mainApp=$mainApp")
        if (TextUtils.isEmpty(mainApp)) {
            return
        }
        if (AppUtils2.isSystemApp(mContext, mainApp)) {
            AppLog.debugLegacy(TAG, "mainApp " + mainApp + " is system app")
            return
        }
        val widgetStatus = if (isActive) WIDGET_STATUS_ACTIVE else WIDGET_STATUS_DORMANT
        // Interning makes every report for the same package use one String instance, so queued
        // messages can be found again by removeMessages.
        handleStatusChange(widgetComponent.packageName.intern(), widgetStatus)
    }

    private fun putWidgetStatusToSettings(widgetPackageName: String, status: Int) {
        AppLog.debugLegacy(TAG, "putWidgetStatusToSettings, widgetPkgName=$widgetPackageName, status=$status")
        Settings.System.putInt(mContext.contentResolver, WIDGET_APP_STATUS_PREFIX + widgetPackageName, status)
    }

    /**
     * Updates the cache before writing the setting; callers reach it only from the handler thread.
     */
    private fun syncWidgetStatus(widgetPackageName: String, status: Int) {
        AppLog.debugLegacy(TAG, "syncWidgetStatus, widgetPkgName=$widgetPackageName, status=$status")
        mWidgetStatus[widgetPackageName] = status
        putWidgetStatusToSettings(widgetPackageName, status)
    }

    /**
     * Reads the appMinVerCode column of the first row whose pkgName equals the widget package; no
     * row leaves the result empty.
     */
    fun getHostMinVersionCode(ctx: Context, widgetPkgName: String): String {
        if (TextUtils.isEmpty(widgetPkgName)) {
            AppLog.debugLegacy(TAG, "widget packagename is empty")
            return ""
        }
        if (mLauncherSettingsUri == null) {
            AppLog.debugLegacy(TAG, "mLauncherSettingsUri is null")
            return ""
        }
        var ret = ""
        var launcherSettingCursor: Cursor? = null
        try {
            launcherSettingCursor = ctx.getContentResolver().query(
                mLauncherSettingsUri, arrayOf<String>("appMinVerCode"),
                "pkgName = ?", arrayOf(widgetPkgName),
                null
            )
            if (launcherSettingCursor!!.moveToFirst()) {
                val minVersionCodeIndex = launcherSettingCursor.getColumnIndexOrThrow("appMinVerCode")
                ret = launcherSettingCursor.getString(minVersionCodeIndex)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "get widget host app min version error", e)
        } finally {
            // The cursor is closed whether or not the query or read threw, and a failure while
            // closing is only logged.
            try {
                if (launcherSettingCursor != null) {
                    launcherSettingCursor.close()
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "launcherSettingCursor.close error", e)
            }
        }
        return ret
    }

    /**
     * Reads the appPkgName column of the first matching row, giving the app that hosts the widget
     * package.
     */
    fun getHostPackageName(ctx: Context, widgetPkgName: String): String {
        if (TextUtils.isEmpty(widgetPkgName)) {
            AppLog.debugLegacy(TAG, "widget packagename is empty")
            return ""
        }
        if (mLauncherSettingsUri == null) {
            AppLog.debugLegacy(TAG, "mLauncherSettingsUri is null")
            return ""
        }
        var ret = ""
        var launcherSettingCursor: Cursor? = null
        try {
            launcherSettingCursor = ctx.getContentResolver().query(
                mLauncherSettingsUri, arrayOf<String>("appPkgName"),
                "pkgName = ?", arrayOf(widgetPkgName),
                null
            )
            if (launcherSettingCursor!!.moveToFirst()) {
                val pkgNameIndex = launcherSettingCursor.getColumnIndexOrThrow("appPkgName")
                ret = launcherSettingCursor.getString(pkgNameIndex)
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "get widget host package name error: $e")
        } finally {
            try {
                if (launcherSettingCursor != null) {
                    launcherSettingCursor.close()
                }
            } catch (e: Exception) {
            }
        }
        return ret
    }

    /**
     * Reads the ext JSON of the first row for the widget's package, parses it into WidgetExtInfo
     * and returns the widgetName of the first entry whose className equals the widget's class
     * name.
     */
    fun getWidgetName(ctx: Context, widgetCardInfo: WidgetCardInfo): String {
        AppLog.debugLegacy(TAG, "getWidgetName")
        val widgetPkgName: String? = widgetCardInfo.componentName?.packageName
        val widgetClsName: String? = widgetCardInfo.componentName?.className
        if (TextUtils.isEmpty(widgetPkgName)) {
            AppLog.debugLegacy(TAG, "widget packagename is empty")
            return ""
        }
        if (mLauncherSettingsUri == null) {
            AppLog.debugLegacy(TAG, "mLauncherSettingsUri is null")
            return ""
        }
        var ret = ""
        var launcherSettingCursor: Cursor? = null
        try {
            launcherSettingCursor = ctx.getContentResolver().query(
                mLauncherSettingsUri, arrayOf<String>("ext"),
                "pkgName = ?",
                arrayOf(widgetPkgName),
                null
            )
            if (launcherSettingCursor!!.moveToFirst()) {
                val extIndex = launcherSettingCursor.getColumnIndexOrThrow("ext")
                val extJson = launcherSettingCursor.getString(extIndex)
                // A malformed JSON string throws here and is caught below, which leaves the result
                // empty.
                val extJsonObj = Gson().fromJson<WidgetExtInfo>(
                    extJson,
                    WidgetExtInfo::class.java
                )
                for (info in extJsonObj.infos) {
                    // TextUtils.equals treats two nulls as equal, so an entry without a class name
                    // matches a component without one.
                    if (TextUtils.equals(widgetClsName, info.className)) {
                        ret = info.widgetName
                        break
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "get widget name error: $e")
        } finally {
            try {
                if (launcherSettingCursor != null) {
                    launcherSettingCursor.close()
                }
            } catch (e: Exception) {
            }
        }
        return ret
    }

    /** Host package of the widget's package, the same value MirafenWidgetManager caches per package. */
    fun getPackageStatus(ctx: Context, widgetPkgName: String): String = getHostPackageName(ctx, widgetPkgName)

    /** Display name of the widget, the same value MirafenWidgetManager caches per widget. */
    fun getWidgetStatus(ctx: Context, widgetCardInfo: WidgetCardInfo): String = getWidgetName(ctx, widgetCardInfo)

    /**
     * Can be called from any thread; the reflective call runs later on the status thread.
     */
    fun postWidgetVisibility(widgetIds: IntArray, isVisible: Boolean) {
        mThreadHandler.post(Runnable { notifyFrameWidgetVisibilityChange(widgetIds, isVisible) })
    }

    /**
     * Can be called from any thread; host lookup and the status decision run later on the status
     * thread in the order they were posted.
     */
    fun postWidgetStatusChange(widgetComponent: ComponentName, isActive: Boolean) {
        mThreadHandler.post(Runnable { notifyWidgetStatusChange(widgetComponent, isActive) })
    }
}
