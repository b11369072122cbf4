package copilot

import android.content.Context
import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.AppBadgeHelper

/**
 * Empties the data cached for the AI recommendation widgets (copilot, suggestion, app suggestion)
 * when the first of them is added or the last one goes, and remembers whether the copilot app was
 * usable at the last clean, which gates the badge fetcher refreshes of AiRequestManager.
 */
object CopilotDataCleaner {
    private const val TAG = "CopilotDataCleaner"

    @Volatile
    private var enabled = false

    /** Clears the cached data and re-reads whether the copilot app is enabled. */
    fun clean(context: Context) {
        clearCache(context)
        enabled = CopilotHelper.isCopilotEnabled(context)
        AppLog.d(TAG, "clean, copilot enabled = $enabled")
    }

    /** Drops the cached badge numbers; they are fetched again on the next refresh. */
    fun clearCache(context: Context) {
        AppBadgeHelper.getMsgNumMap().clear()
        AppLog.d(TAG, "clearCache")
    }

    fun isEnabled(): Boolean = enabled
}
