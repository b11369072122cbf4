/*
 * Gives each widget id a priority number that stays the same across restarts. New numbers come
 * from a counter, and after each change the whole id-to-priority map is saved as JSON in shared
 * preferences. At start-up the saved map is parsed and the counter resumes from its largest value,
 * so a new widget gets one more than any stored priority. Releasing an id removes it from the map
 * and saves again. The counter never moves back within a run, so a released number is not reused
 * before a restart.
 */
package app.widget

import android.app.Application
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.util.GsonUtils
import app.log.AppLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object AiWidgetPriorityAllocator {

    private val application: Application = WidgetCardApplication.getInstance()
    private val counter = AtomicInteger()
    private var priorityMap: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()

    init {
        val priorityMapStr = SharedPreferenceUtils.getStringPreference(
            application,
            "mirafen_setting_prefs",
            "ai_widget_priority_map"
        )
        AppLog.debug("AiWidgetPriorityAllocator", "priorityMapStr = $priorityMapStr")
        if (!TextUtils.isEmpty(priorityMapStr)) {
            try {
                val type = object : TypeToken<ConcurrentHashMap<Int, Int>>() {}.type
                // If parsing throws, the catch below leaves the map empty and the counter at zero.
                priorityMap = GsonUtils.fromJsonType(priorityMapStr, type)
                if (priorityMap.isNotEmpty()) {
                    // Resumes counting from the largest stored value.
                    counter.set(priorityMap.values.maxOrNull() ?: 0)
                }
            } catch (e: Exception) {
                AppLog.error("AiWidgetPriorityAllocator", "format priorityMapStr = $priorityMapStr, error: $e")
            }
        }
    }

    fun allocatePriority(widgetId: Int): Int {
        var allocatePriority = priorityMap[widgetId]
        if (allocatePriority == null) {
            // The increment and the read are separate atomic calls. With no saved map, the first
            // id gets 1, and with a stored maximum of 5, the next id gets 6. An id that already
            // has a priority keeps it, and nothing is saved in that case.
            counter.getAndIncrement()
            allocatePriority = counter.get()
            priorityMap[widgetId] = allocatePriority
            SharedPreferenceUtils.putStringPreference(
                application,
                "mirafen_setting_prefs",
                "ai_widget_priority_map",
                GsonUtils.toJson(priorityMap)
            )
        }
        AppLog.debug("AiWidgetPriorityAllocator", "allocate priority = $allocatePriority for widget $widgetId")
        return allocatePriority
    }

    fun releasePriority(widgetId: Int) {
        priorityMap.remove(widgetId)
        SharedPreferenceUtils.putStringPreference(
            application,
            "mirafen_setting_prefs",
            "ai_widget_priority_map",
            GsonUtils.toJson(priorityMap)
        )
    }
}
