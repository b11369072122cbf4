package downloadwidget

import android.content.Context
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication

/**
 * Hands out placeholder ids for widgets whose app is not installed yet. These ids are never bound
 * to the host; they lie in the special range that WidgetCardInfo.isSpecialWidgetId checks
 * (-999999 through -100000), so a downloading widget can always be told apart from a bound one and
 * from the local ids of MirafenCustomViewWidgetManager, which count down from 0.
 */
object DownloadWidgetIdGenerator {
    private const val TAG = "DownloadWidgetIdGenerator"
    private const val FIRST_ID = -100000
    private const val LAST_ID = -999999

    private val context: Context = WidgetCardApplication.getInstance()

    /**
     * The last id handed out; 0 (never stored) means none yet. Kept in the settings prefs so a
     * restart keeps counting down.
     */
    private var lastId = SharedPreferenceUtils.getIntPreference(
        context,
        "mirafen_setting_prefs",
        "download_widget_id"
    )

    /**
     * Synchronized so two callers never get the same id. The next id is one below the last; after
     * the end of the range it starts again at -100000.
     */
    @Synchronized
    fun allocateId(): Int {
        lastId = if (lastId !in LAST_ID..FIRST_ID || lastId == LAST_ID) FIRST_ID else lastId - 1
        SharedPreferenceUtils.putIntPreference(
            context,
            "mirafen_setting_prefs",
            "download_widget_id",
            lastId
        )
        AppLog.debug(TAG, "allocate download widgetId = $lastId")
        return lastId
    }
}
