/*
 * Holds an optional start and end time of day and tests whether a given time falls strictly
 * between them.
 */
package app.timerange

import android.os.Build
import java.time.LocalTime

class TimeRange(private val startTime: LocalTime?,private val endTime: LocalTime?) {
    /**
     * Both ends are exclusive: with 08:00–10:00, 08:00 gives false and 09:00 gives true. Any null
     * gives false, as does any API level below 26. A range that wraps midnight, such as
     * 22:00–02:00, never matches.
     */
    fun isInRange(time: LocalTime?): Boolean = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) false else
        startTime != null && endTime != null && time != null && time.isAfter(startTime) && time.isBefore(endTime)

    override fun toString(): String {
        return if (startTime != null && endTime != null) {
            "$startTime - $endTime"
        } else {
            "null"
        }
    }
}
