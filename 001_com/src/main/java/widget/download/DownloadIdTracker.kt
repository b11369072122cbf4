/*
 * Hands out download ids counting down from -100000. The counter is loaded from shared preferences
 * on first access, and each new value is written back, so numbering continues across restarts.
 */
package widget.download

import android.app.Application
import android.content.Context
import com.vivo.mirafen.card.WidgetCardApplication
import java.util.concurrent.atomic.AtomicInteger

/**
 * 下载ID追踪器
 */
object DownloadIdTracker {
    private const val DOWNLOAD_START_ID = -100000
    private const val DOWNLOAD_ID_PREF_KEY = "current_download_widget_id"
    private val appContext: Application = WidgetCardApplication.getInstance()
    /**
     * If no value is stored, the counter starts at -100000.
     */
    private val widgetIdCounter = AtomicInteger(
        appContext.getSharedPreferences("mirafen_setting_prefs", Context.MODE_PRIVATE)
            ?.getInt(DOWNLOAD_ID_PREF_KEY, DOWNLOAD_START_ID) ?: DOWNLOAD_START_ID
    )

    private fun saveDownloadId(downloadStartId: Int) {
        appContext.getSharedPreferences("mirafen_setting_prefs", Context.MODE_PRIVATE)?.edit()
            ?.putInt(DOWNLOAD_ID_PREF_KEY, downloadStartId)?.apply()
    }

    /**
     * On a fresh install the first call returns -100001 and saves it, and the next call returns
     * -100002. apply writes to disk asynchronously.
     */
    fun decrementDownloadId(): Int {
        val currentId = widgetIdCounter.decrementAndGet()
        saveDownloadId(currentId)
        return currentId
    }
}
