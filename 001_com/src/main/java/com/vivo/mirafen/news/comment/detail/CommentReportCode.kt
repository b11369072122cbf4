/*
 * Reports page exposure and time on page for the comment detail screen by observing the given
 * Lifecycle. ON_CREATE sends one exposure event and ON_RESUME stamps the elapsed-realtime clock.
 * ON_PAUSE reports the time since that stamp, so each resume–pause pair yields one duration event.
 * Both reports build the same parameter map from the constructor values.
 */
package com.vivo.mirafen.news.comment.detail

import android.os.SystemClock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.vivo.mirafen.basemodules.bigdata.DataReporter

/**
 * 评论详情页数据上报
 */

class CommentReportCode(
        private val newsId: String, private val recSource: Int,
        private val category: Int, private val reqId: String?, lifecycle: Lifecycle
) {

    init {
        // A standard LifecycleRegistry replays events up to the current state when an observer is
        // added. An instance built after onCreate therefore still reports exposure.
        lifecycle.addObserver(object : LifecycleEventObserver {
            private var resumeTimeMs = 0L
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        onReportPageExposure()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        // elapsedRealtime is monotonic and unaffected by wall-clock changes. For
                        // example, a resume at 10000 and a pause at 25500 report 15500 ms.
                        resumeTimeMs = SystemClock.elapsedRealtime()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        val pauseTimeMs = SystemClock.elapsedRealtime()
                        onReportPageDuration(pauseTimeMs - resumeTimeMs)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * 评论详情页页面停留时长数据上报
     * @param duration 停留时长
     */
    private fun onReportPageDuration(duration: Long) {
        val values = HashMap<String, String>()
        values["news_id"] = newsId
        // recSource 22 is sent as "99"; any other value is sent as its decimal string, e.g. 5
        // becomes "5".
        values["algorithm_src"] = if (recSource == 22) "99" else recSource.toString()
        values["category"] = category.toString()
        // A null reqId is replaced with an empty value, so the key is always present.
        values["req_id"] = reqId ?: ""
        DataReporter.getInstance().reportEventWithDuration(0, "35|10005", values, duration)
    }

    private fun onReportPageExposure() {
        val values = HashMap<String, String>()
        values["news_id"] = newsId
        values["algorithm_src"] = if (recSource == 22) "99" else recSource.toString()
        values["category"] = category.toString()
        values["req_id"] = reqId ?: ""
        DataReporter.getInstance().reportEntrance(1, 0, "35|123|1|7", values)
    }
}
