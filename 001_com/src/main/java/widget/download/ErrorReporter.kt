/*
 * Sends widget download data and download failures to two services: DataReporter for per-download
 * figures and FFPMReporter for failures. reportWidgetDownload converts every argument into a
 * string map entry and sends one event. reportWidgetDownloadError builds a single FFPM event
 * carrying the type and reason. Both catch any Exception thrown while reporting and only log it
 * under the tag DownloadFFpmUtils, so such an error never reaches the caller. reportSuccess,
 * reportError and report simply forward their arguments unchanged to one of these two methods.
 */
package widget.download

import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.DataReporter

/**
 * 错误上报工具类
 */
object ErrorReporter {
    /**
     * 上报卡片下载数据
     */
    @JvmStatic
    fun reportWidgetDownload(
        type: Int,
        widgetPkg: String,
        widgetVersion: Int,
        isMobileNetwork: Boolean,
        retryTime: Int,
        contentLength: Long
    ) {
        try {
            // Each value is stringified. For example, isMobileNetwork true becomes "true" and
            // contentLength 2048 becomes "2048". A HashMap keeps no key order.
            val contentKey: HashMap<String, String> = hashMapOf(
                "type" to type.toString(),
                "widgetpkg" to widgetPkg,
                "widgetversion" to widgetVersion.toString(),
                "ismobilenetwork" to isMobileNetwork.toString(),
                "retrytime" to retryTime.toString(),
                "contentlength" to contentLength.toString()
            )
            DataReporter.getInstance().reportEvent(1, "35|10048", contentKey)
        } catch (e: Exception) {
            AppLog.error(
                "DownloadFFpmUtils",
                "report widget download error: $e"
            )
        }
    }

    /**
     * Only the type and reason vary between calls; the other event fields are fixed. The reason is
     * attached through setMessage before the event is sent.
     */
    @JvmStatic
    fun reportWidgetDownloadError(type: Int, reason: String) {
        try {
            val sceneWidgetCard = "widgetCard"
            val event = FFPMReporter.FFPMEvent(
                82,
                3,
                type,
                0,
                sceneWidgetCard
            )
            event.setMessage(reason)
            FFPMReporter.getInstance().reportEventInternal(event)
        } catch (exception: Exception) {
            AppLog.error(
                "DownloadFFpmUtils",
                "reportWidgetDownloadFFPM error: " + exception.message
            )
        }
    }

    /** A successful download step; same event as reportWidgetDownload. */
    @JvmStatic
    fun reportSuccess(
        type: Int,
        widgetPkg: String,
        widgetVersion: Int,
        isMobileNetwork: Boolean,
        retryTime: Int,
        contentLength: Long
    ) = reportWidgetDownload(type, widgetPkg, widgetVersion, isMobileNetwork, retryTime, contentLength)

    /** A failed download step; same event as reportWidgetDownloadError. */
    @JvmStatic
    fun reportError(type: Int, reason: String) = reportWidgetDownloadError(type, reason)

    /** Same as reportError. */
    @JvmStatic
    fun report(type: Int, reason: String) = reportWidgetDownloadError(type, reason)
}
