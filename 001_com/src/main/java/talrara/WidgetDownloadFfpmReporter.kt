/*
 * Reports recommend-service download failures to FFPMReporter as one event per call. The module,
 * event id and memo are fixed, the caller's type sets the event type, and reason becomes the
 * message.
 */
package talrara

import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter

private const val FFPM_LOG_TAG = "RecommendFFpmUtils"
private const val RECOMMEND_SERVICE_DOWNLOAD_MODULE_ID: Int = 86
private const val RECOMMEND_SERVICE_DOWNLOAD_EVENT_ID: Int = 3
private const val RECOMMEND_SERVICE_DOWNLOAD_MEMO: String = "recommendService"

object WidgetDownloadFfpmReporter {
/**
 * 卡片真实下载事件FFPM
 */
fun reportDownloadError(type: Int, reason: String) {
    // Any exception from building or sending the event is caught and logged with its message, so
    // it does not reach the caller.
    try {
        val event = FFPMReporter.FFPMEvent(
            RECOMMEND_SERVICE_DOWNLOAD_MODULE_ID, RECOMMEND_SERVICE_DOWNLOAD_EVENT_ID,
            type, 0, RECOMMEND_SERVICE_DOWNLOAD_MEMO
        )
        event.setMessage(reason)
        FFPMReporter.getInstance().reportEventInternal(event)
    } catch (e: Exception) {
        AppLog.error(FFPM_LOG_TAG, "reportWidgetDownloadFFPM error: " + e.message)
    }
}
}
