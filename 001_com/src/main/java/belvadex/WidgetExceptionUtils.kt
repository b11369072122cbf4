/*
 * Ties an exception to an installed widget provider and reports it. parseWidgetPackage gathers
 * stack frames from a throwable and its causes and matches each frame's package against the
 * installed providers through findWidgetPackage. getWidgetIds finds the widgets of one package
 * bound to this app's host. reportWidgetException formats a crash text and sends it to two
 * reporters. Widget state is always read through the shared widget manager.
 */
package belvadex

import android.appwidget.AppWidgetProviderInfo
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.DataReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager

internal object WidgetExceptionUtils {
    private const val REPORT_SOURCE = 1
    private const val MIN_STACK_COUNT = 4
    private const val MAX_STACK_COUNT = 5

    /**
     * Maximum number of causes whose stack traces are collected.
     */
    private const val MAX_CAUSE_DEPTH = 8

    fun getRetryLimit(): Int {
        return MIN_STACK_COUNT
    }

    fun getReportLimit(): Int {
        return MAX_STACK_COUNT
    }

    /**
     * Returns the first provider package that is a prefix of the given package, or an empty string
     * when the input is null or empty or nothing matches. Matching is by plain string prefix, so
     * com.example.widget.ui matches a provider com.example.widget. When several providers match,
     * the earliest in the list wins.
     */
    fun findWidgetPackage(packageNameFromStackTrace: String?, installedWidgetInfoList: List<AppWidgetProviderInfo>): String {
        if (packageNameFromStackTrace.isNullOrEmpty()) {
            return ""
        }

        for (widgetInfo in installedWidgetInfoList) {
            val providerPackage: String = widgetInfo.provider.packageName
            if (packageNameFromStackTrace.startsWith(providerPackage)) {
                return providerPackage
            }
        }

        return ""
    }

    /**
     * Checks every widget id bound to the host, skips ids with no provider info and keeps the
     * host's id order.
     */
    fun getWidgetIds(widgetPkgName: String): List<Int> {
        val widgetManager = MirafenWidgetManager
        val appWidgetManager = widgetManager.getAppWidgetManager()
        val result = ArrayList<Int>()
        for (appWidgetId in widgetManager.getAppWidgetHost().appWidgetIds) {
            val appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId) ?: continue
            if (TextUtils.equals(widgetPkgName, appWidgetInfo.provider.packageName)) {
                result.add(appWidgetId)
            }
        }
        return result
    }

    /**
     * Returns the first matching provider package, or null when the top-level stack is empty or no
     * frame matches.
     */
    fun parseWidgetPackage(throwable: Throwable): String? {
        val stackTrace = throwable.stackTrace
        if (stackTrace.isNullOrEmpty()) {
            AppLog.error("WidgetExceptionUtils", "invalid widget exception, stack trace is empty")
            return null
        }

        val allTraceElementList = ArrayList<StackTraceElement>()
        // The thrown exception's own frames come first, then each cause's in turn, so a frame of
        // the outer exception wins over one deeper in the cause chain.
        allTraceElementList.addAll(stackTrace)
        var cause = throwable.cause
        var depth = 0
        // Example: with a chain of ten causes, only the first eight are read; depth counts causes,
        // not frames.
        while (cause != null && depth < MAX_CAUSE_DEPTH) {
            val causeStackTrace = cause.stackTrace
            if (causeStackTrace.isNotEmpty()) {
                allTraceElementList.addAll(causeStackTrace)
            }
            cause = cause.cause
            depth++
        }
        AppLog.debugLegacy("WidgetExceptionUtils", "allTraceElementList size = ${allTraceElementList.size}")

        val installedProviders = MirafenWidgetManager.getAppWidgetManager().installedProviders

        for (traceElement in allTraceElementList) {
            val classNameFromStackTrace = traceElement.className
            if (classNameFromStackTrace.isNullOrEmpty()) {
                continue
            }

            // Only the text before the last dot is used, so "com.x.Y" yields "com.x"; matching then
            // relies on that text beginning with a provider package.
            val index = classNameFromStackTrace.lastIndexOf(".")
            if (index < 0) {
                continue
            }

            val packageNameFromStackTrace = classNameFromStackTrace.substring(0, index)
            if (packageNameFromStackTrace.isNullOrEmpty()) {
                continue
            }

            // Frames under this app's own package prefix are skipped so its code is never blamed
            // as the widget.
            if (packageNameFromStackTrace.startsWith("com.vivo.mirafen")) {
                continue
            }

            val widgetPkgName = WidgetExceptionUtils.findWidgetPackage(packageNameFromStackTrace, installedProviders)
            if (!TextUtils.isEmpty(widgetPkgName)) {
                AppLog.debugLegacy("WidgetExceptionUtils", "parse exception widget packageName = $widgetPkgName")
                return widgetPkgName
            }
        }

        return null
    }

    /**
     * Only the outer throwable's own frames are written; causes are left out.
     */
    fun reportWidgetException(widgetPkgName: String?, throwable: Throwable) {
        val stackTrace = throwable.stackTrace
        if (stackTrace.isEmpty()) {
            AppLog.debugLegacy("WidgetExceptionUtils", "reportWidgetExceptionStackTrace widgetPkgName = $widgetPkgName but stack trace is empty")
            return
        }

        val sb = StringBuilder()
        sb.append("\n")
        // The text follows a crash-report layout: the package as process, its version code, the
        // exception line and one line per frame.
        sb.append("Process: ").append(widgetPkgName).append(", ")
        sb.append("VersionCode: ").append(AppUtils2.getAppVersionCode(WidgetCardApplication.getInstance(), widgetPkgName)).append("\n")
        sb.append(throwable.toString()).append("\n")
        for (stackTraceElement in stackTrace) {
            sb.append("\t\tat").append(stackTraceElement.toString()).append("\n")
        }
        var exceptionMsg = sb.toString()
        // Long texts are cut at 9000 characters, which may end mid-frame; the same cut text goes
        // to both reporters.
        if (exceptionMsg.length > 9000) {
            exceptionMsg = exceptionMsg.substring(0, 9000)
        }

        // A null package is sent as an empty string.
        val dataMap = hashMapOf(
            "widgetpkg" to (widgetPkgName ?: ""),
            "exceptionmsg" to exceptionMsg
        )
        DataReporter.getInstance().reportEvent(1, "35|10024", dataMap)

        val ffpmEvent = FFPMReporter.FFPMEvent(89,
            2,
            REPORT_SOURCE,
            1,
            "widgetCard")
        ffpmEvent.setExtra(exceptionMsg)
        FFPMReporter.getInstance().reportEventInternal(ffpmEvent)
    }
}
