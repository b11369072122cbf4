/*
 * Counts widget crashes per provider package per day and escalates. The first three crashes of a
 * package on one day post a WidgetPackage event through EventBus2. Later crashes that day replace
 * all of that package's bound widgets with an error layout. Counts are loaded from shared
 * preferences when the handler is built and written back after every crash, so they survive a
 * process restart. Possible black screens are only logged.
 */
package belvadex

import android.appwidget.AppWidgetHost
import android.text.TextUtils
import android.widget.RemoteViews
import app.log.AppLog
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.widgetcard.R
import eventbus.EventBus2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

internal class WidgetExceptionHandler : ExceptionHandler {
    /**
     * Maps a provider package name to the date string of its last crash and the number of crashes
     * counted on that date.
     */
    private val exceptionCountMap: ConcurrentHashMap<String, Pair<String, Int>>

    private val cachedMapJson: String? =
        SharedPreferenceUtils.getStringPreference(
            WidgetCardApplication.getInstance(),
            "mirafen_setting_prefs",
            "widget_exception_map"
        )

    init {
        // An absent or empty stored value, or JSON that Gson turns into null, starts an empty map.
        exceptionCountMap = if (TextUtils.isEmpty(cachedMapJson)) {
            ConcurrentHashMap()
        } else {
            GsonUtils.fromJsonType(cachedMapJson, object : TypeToken<ConcurrentHashMap<String, Pair<String, Int>>>() {}.type)
                ?: ConcurrentHashMap()
        }
    }

    override fun onUncaughtException(thread: Thread, widgetPkgName: String, throwable: Throwable) {
        handleCustomWidgetException(widgetPkgName, MirafenWidgetManager.getAppWidgetHost())
    }

    override fun onMaybeBlackScreen(widgetPkgName: String, throwable: Throwable?) {
        AppLog.debugLegacy(TAG, "on maybe black screen")
    }

    private fun handleCustomWidgetException(widgetPkgName: String, appWidgetHost: AppWidgetHost) {
        val startTime = System.currentTimeMillis()
        // Day key in year-month-day form, formatted in the device's default time zone, so counts
        // restart when that local day changes.
        val dateStr =
            SimpleDateFormat("yyyy-MM-dd").format(Date())
        if (TextUtils.isEmpty(dateStr)) {
            return
        }

        val exceptionCount = recordException(widgetPkgName, dateStr)
        // Example: a package's third crash today returns 3 and still posts an event; its fourth
        // returns 4 and switches its widgets to the error view.
        if (exceptionCount <= 3) {
            postWidgetErrorEvent(widgetPkgName, appWidgetHost)
        } else {
            updateWidgetWithErrorView(widgetPkgName, appWidgetHost)
        }
        AppLog.debugLegacy(TAG, "processCustomWidgetException cost time: ${System.currentTimeMillis() - startTime}")
    }

    /**
     * Returns the package's crash count for the given day, including the current crash. With no
     * entry it returns 1; with an entry for the same date it returns that count plus one; an entry
     * from another date is replaced with a count of 1.
     */
    private fun recordException(widgetPkgName: String, dateTime: String): Int {
        var exceptionCount = 1

        var data = exceptionCountMap[widgetPkgName]
        if (data == null) {
            // No record for this widget yet
            data = Pair(dateTime, exceptionCount)
            exceptionCountMap[widgetPkgName] = data
        } else {
            val cacheDateTime = data.first
            if (TextUtils.equals(cacheDateTime, dateTime)) {
                // Same day: increase the count
                exceptionCount = data.second + 1
                exceptionCountMap[widgetPkgName] = Pair(dateTime, exceptionCount)
            } else {
                // Record is from another day: start counting again
                data = Pair(dateTime, exceptionCount)
                exceptionCountMap[widgetPkgName] = data
            }
        }

        // The whole map is saved as JSON on every call, under the same key the constructor reads.
        SharedPreferenceUtils.putStringPreference(
            WidgetCardApplication.getInstance(),
            "mirafen_setting_prefs",
            "widget_exception_map",
            GsonUtils.toJson(exceptionCountMap))

        return exceptionCount
    }

    private fun postWidgetErrorEvent(widgetPkgName: String, widgetHost: AppWidgetHost) {
        // Listeners receive only the package name, wrapped in WidgetPackage.
        EventBus2.getInstance().post(WidgetPackage(widgetPkgName))
    }

    private fun updateWidgetWithErrorView(widgetPkgName: String, widgetHost: AppWidgetHost) {
        // Only widgets bound to this app's host whose provider package matches are changed; when
        // none match, nothing is updated.
        val widgetIds = WidgetExceptionUtils.getWidgetIds(widgetPkgName)
        AppLog.debugLegacy(TAG, "updateWidgetWithErrorView, widgetPkgName=$widgetPkgName, ids=$widgetIds")
        if (widgetIds.isNotEmpty()) {
            // The error layout is a resource of this app, so the RemoteViews names this app's
            // package.
            val errRemoteViewsCard = RemoteViews(WidgetCardApplication.getInstance().packageName, R.layout.widgetcard_appwidget_error)
            MirafenWidgetManager.getAppWidgetManager().updateAppWidget(widgetIds.toIntArray(), errRemoteViewsCard)
        }
    }

    private companion object WidgetHandlerCompanion {
        private const val TAG = "WidgetExceptionHandler"
    }
}
