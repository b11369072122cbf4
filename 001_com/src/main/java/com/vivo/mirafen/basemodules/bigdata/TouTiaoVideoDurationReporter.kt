/*
 * Accumulates watch time for one video at a time and reports it as one duration event.
 * onProgressUpdate adds to the tracked video or switches to a new one, accumulateProgress adds a
 * final chunk and reports, and updateManualStop reports on automatic pauses. Every report goes
 * through reportAndReset, which clears all tracked state.
 */
package com.vivo.mirafen.basemodules.bigdata

import android.text.TextUtils
import app.log.AppLog
import mathutil.MathUtils2

class TouTiaoVideoDurationReporter private constructor() {
    private var currentVideoId: String? = null
    private var currentParams: HashMap<String, String>? = null
    var totalDuration: Long = 0
        private set
    private var manualStopVideoId: String? = ""
    var isManualStop: Boolean = false
        private set

    fun onProgressUpdate(videoId: String?, params: HashMap<String, String>?, duration: Long) {
        if (videoId == null || params == null) {
            return
        }
        if (TextUtils.equals(videoId, currentVideoId)) {
            // Example: calls for video "a" with max_pro 30 and duration 1000, then max_pro 20 and
            // duration 500, leave totalDuration at 1500 and max_pro at 30.
            this.totalDuration += duration
            kotlin.run {
                val currentParams = currentParams ?: return
                try {
                    // A missing max_pro on either side skips the merge; a non-numeric one is
                    // caught and logged.
                    val currentMaxPro: Int = currentParams["max_pro"]?.toInt() ?: return
                    val newMaxPro: Int = params["max_pro"]?.toInt() ?: return
                    currentParams["max_pro"] = MathUtils2.max(currentMaxPro, newMaxPro).toString()
                } catch (e: Exception) {
                    AppLog.errorWithThrowable("TouTiaoVideoDurationReporter", "max_pro error", e)
                }
            }
        } else {
            // A different video replaces the tracked state without reporting the previous one.
            currentVideoId = videoId
            currentParams = params
            totalDuration = duration
        }
    }

    fun accumulateProgress(videoId: String?, params: Map<String, String>?, duration: Long) {
        if (videoId == null || params == null) {
            return
        }
        // Progress for any video other than the tracked one is ignored here.
        if (TextUtils.equals(videoId, currentVideoId)) {
            this.totalDuration += duration
            currentParams?.also {
                try {
                    // return@also only skips the merge; the report below still runs.
                    val currentMaxPro: Int = it["max_pro"]?.toInt() ?: return@also
                    val newMaxPro: Int = params["max_pro"]?.toInt() ?: return@also
                    it["max_pro"] = MathUtils2.max(currentMaxPro, newMaxPro).toString()
                } catch (e: Exception) {
                    AppLog.errorWithThrowable("TouTiaoVideoDurationReporter", "max_pro error", e)
                }
            }
            reportAndReset()
        }
    }

    fun reportAndReset() {
        val params = currentParams
        // Nothing is sent unless a video is being tracked, but the state is cleared either way.
        if (currentVideoId != null && params != null) {
            BigDataReporter.getInstance()
                    .reportEventWithDuration(0, "00027|035", params, totalDuration)
        }
        currentParams = null
        currentVideoId = null
        totalDuration = 0
        manualStopVideoId = ""
        isManualStop = false
    }

    fun updateManualStop(manualStopForReport: Boolean, videoId: String?) {
        if (manualStopForReport) {
            // Remembers the video stopped by hand so that a later non-manual call for the same
            // video does not report.
            manualStopVideoId = videoId
        } else if (!TextUtils.equals(manualStopVideoId, videoId)) {
            // 自动暂停
            reportAndReset()
        }
        // Set after any reset, so the flag reflects this call even when reportAndReset just
        // cleared it.
        isManualStop = manualStopForReport
    }

    companion object {
        val instance: TouTiaoVideoDurationReporter by lazy { TouTiaoVideoDurationReporter() }

        /** The same lazily made reporter, under the name the video views use. */
        val lazyInstance: TouTiaoVideoDurationReporter
            get() = instance
    }
}
