package timeformat

import util.time2.TimeFormatter

/**
 * Video durations as the news lists show them.
 */
object DurationUtils {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun formatDuration(durationMs: Long): String = TimeFormatter.formatDuration(durationMs)

    /** The formatted duration to show next to the play count; nothing when the length is unknown (0). */
    @JvmStatic
    fun formatDurationText(duration: String, durationMs: Long): String = if (durationMs > 0) duration else ""
}
