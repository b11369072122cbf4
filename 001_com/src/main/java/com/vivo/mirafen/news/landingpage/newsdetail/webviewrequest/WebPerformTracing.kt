/*
 * Measures how long a news detail page took to load in a WebView and reports it as an analytics
 * event. Callers store the click time, the activity-create time, the loading url and the
 * turbo/preload flags in this singleton's fields. reportWebPerformTracing then reads the page's
 * performance.timing through JavaScript on the UI thread and turns each stage into an offset from
 * navigationStart. It adds the flags and the process uptime, reports the event, and finally resets
 * the click time, both flags and the url. Only isHtmlPreloaded is volatile, and nothing here takes
 * a lock.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest

import android.os.SystemClock
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.bigdata.DataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.widget.CustomNewsWebView
import org.json.JSONObject

/**
 * 埋点打点，监测WEB的性能
 *
 * 从h5中拿到performance.timing属性，分别计算出各阶段时间相对于开始加载的时间
 */
object WebPerformTracing {
    private const val TAG = "WebPerformTracing"

    //以新闻id为key,缓存点击新闻的时间
    private var mTimeMap: HashMap<String, Long>? = null
    /**
     * Holds at most one entry, like mTimeMap, because each update clears it first;
     * getActivityCreateTime consumes it.
     */
    private var mActivityCreateTimeMap: HashMap<String, Long>? = null
    /**
     * Starts as an empty string, and clearLoadingUrl resets it to empty rather than null, but
     * updateLoadingUrl may still store null.
     */
    private var mLoadingUrl: String? = ""
    /**
     * Reported as is_hit_turbo_resource and set back to false after every report.
     */
    private var isHitTurboSource = false
    @Volatile
    private var isHtmlPreloaded = false

    /**
     * Clearing first means only the latest click is kept. A null id still wipes the previous entry
     * and leaves the map empty.
     */
    fun updateNewsClickTime(newsId: String?, startTime: Long) {
        if (null == mTimeMap) {
            mTimeMap = HashMap()
        } else {
            mTimeMap!!.clear()
        }
        if (newsId != null) {
            mTimeMap!!.put(newsId, startTime)
        } else {
            AppLog.error(TAG, "invalide newsId")
        }
    }

    /**
     * Called after every report. Does nothing if no click time was ever recorded.
     */
    fun clearNewsClickTime() {
        if (mTimeMap != null) {
            mTimeMap!!.clear()
        }
    }

    fun updateActivityCreateTime(newsId: String?, startTime: Long) {
        if (null == mActivityCreateTimeMap) {
            mActivityCreateTimeMap = HashMap()
        } else {
            mActivityCreateTimeMap!!.clear()
        }
        if (newsId != null) {
            mActivityCreateTimeMap!!.put(newsId, startTime)
        } else {
            AppLog.error(TAG, "invalide newsId")
        }
    }

    /**
     * Read-once: a hit returns the time and removes it, so a second call with the same id returns
     * -1. A missing map, a null id or an unknown id also give -1.
     */
    fun getActivityCreateTime(newsId: String?): Long {
        if (null != mActivityCreateTimeMap && newsId != null) {
            if (mActivityCreateTimeMap!!.containsKey(newsId)) {
                val ret = mActivityCreateTimeMap!![newsId]!!
                mActivityCreateTimeMap!!.remove(newsId)
                return ret
            }
        }
        return -1
    }

    /**
     * Unlike getActivityCreateTime this leaves the entry in place, so repeated reads return the
     * same value until the next update or report.
     */
    fun getNewsClickeTime(newsId: String?): Long {
        val ret: Long
        if (null != mTimeMap && newsId != null) {
            if (mTimeMap!!.containsKey(newsId)) {
                ret = mTimeMap!![newsId]!!
                return ret
            }
        }
        return -1
    }

    fun updateLoadingUrl(url: String?) {
        mLoadingUrl = url
    }

    fun clearLoadingUrl() {
        mLoadingUrl = ""
    }

    val loadingUrl: String?
        get() = mLoadingUrl

    /**
     * Fields hold milliseconds relative to navigationStart. fistDraw is never set here, so it
     * stays 0 and is not reported.
     */
    class PerformData {
        var fistDraw: Long = 0
        var domainLookupStart: Long = 0
        var domainLookupEnd: Long = 0
        var connectStart: Long = 0
        var connectEnd: Long = 0
        var requestStart: Long = 0
        var responseStart: Long = 0
        var responseEnd: Long = 0
        var domloading: Long = 0
        var domInteractive: Long = 0
        override fun toString(): String {
            return ("PerformData{" + "fistDraw=" + fistDraw + ", domainLookupStart=" + domainLookupStart + ", domainLookupEnd=" + domainLookupEnd + ", connectStart=" + connectStart + ", connectEnd=" + connectEnd + ", requestStart=" + requestStart + ", responseStart=" + responseStart + ", responseEnd=" + responseEnd + ", domloading=" + domloading + ", domInteractive=" + domInteractive + '}')
        }
    }

    fun setHitTurboSource(value: Boolean) {
        isHitTurboSource = value
    }

    //设置预加载状态
    fun setHtmlPreloaded(value: Boolean) {
        isHtmlPreloaded = value
    }

    /**
     * evaluateJavascript needs the UI thread, so off-thread calls are posted to the view. With a
     * null view, nothing runs and no state is reset.
     */
    fun reportWebPerformTracing(webview: CustomNewsWebView?, params: HashMap<String, String>) {
        //在UI线程执行
        if (BaseUtils.isMainThread()) {
            reportWebPerformTracingOnMainThread(webview, params)
        } else {
            webview?.post { reportWebPerformTracingOnMainThread(webview, params) }
        }
    }

    private fun reportWebPerformTracingOnMainThread(webview: CustomNewsWebView?, params: HashMap<String, String>) {
        val performData: PerformData = PerformData()
        // The script yields the timing JSON only when window.performance exists. Otherwise the
        // result fails to parse and the zero defaults are reported.
        webview?.evaluateJavascript("javascript:if(window.performance){window.performance.timing.toJSON()}") { s ->
            try {
                val o: JSONObject = JSONObject(s)
                // optLong gives 0 for a missing key. For example, navigationStart 1000 and
                // responseEnd 1350 give responseEnd = 350, while a missing stage gives 0 - 1000 =
                // -1000.
                val navigationStart: Long = o.optLong("navigationStart")
                val domInteractive: Long = o.optLong("domInteractive")
                val domainLookupStart: Long = o.optLong("domainLookupStart")
                val domainLookupEnd: Long = o.optLong("domainLookupEnd")
                val connectStart: Long = o.optLong("connectStart")
                val connectEnd: Long = o.optLong("connectEnd")
                val domloading: Long = o.optLong("domLoading")
                val requestStart: Long = o.optLong("requestStart")
                val responseStart: Long = o.optLong("responseStart")
                val responseEnd: Long = o.optLong("responseEnd")
                performData.domainLookupStart = domainLookupStart - navigationStart
                performData.connectStart = connectStart - navigationStart
                performData.connectEnd = connectEnd - navigationStart
                performData.requestStart = requestStart - navigationStart
                performData.responseStart = responseStart - navigationStart
                performData.responseEnd = responseEnd - navigationStart
                performData.domloading = domloading - navigationStart
                performData.domInteractive = domInteractive - navigationStart
                performData.domainLookupEnd = domainLookupEnd - navigationStart
                AppLog.debugLegacy(TAG, "reportWebPerformTracing:$performData")
                AppLog.debugLegacy(TAG, "reportWebPerformTracing:$s")
            } catch (e: Exception) {
                // Any field not yet assigned keeps its default of 0.
                AppLog.error(TAG, "parseData error," + e.message)
            } finally {
                //上报数据
                val data: JSONObject = JSONObject()
                data.put("domainLookupStart", performData.domainLookupStart)
                data.put("domainLookupEnd", performData.domainLookupEnd)
                data.put("connectStart", performData.connectStart)
                data.put("connectEnd", performData.connectEnd)
                data.put("requestStart", performData.requestStart)
                data.put("responseStart", performData.responseStart)
                data.put("responseEnd", performData.responseEnd)
                data.put("domloading", performData.domloading)
                data.put("domInteractive", performData.domInteractive)
                params.put("html_load_time", data.toString())
                // The preload flag maps to is_hit_local_cache as "1" or "0".
                params.put("is_hit_local_cache", if (isHtmlPreloaded) "1" else "0")
                params.put("is_hit_turbo_resource", if (isHitTurboSource) "1" else "0")
                // Milliseconds since the process started, measured on the uptime clock, which
                // excludes deep sleep.
                params.put("process_uptime", (SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis()).toString())
                // The worker thread reads the same params map that is reported on the next line.
                HeavyWorkerThread.getInstance().post { writeDetailLoadingForTest(params) }
                DataReporter.getInstance().reportEvent(0, "00064|035", params)
                // These resets make the next page start with false flags and an empty url. The
                // activity-create time is not touched here.
                clearNewsClickTime()
                setHitTurboSource(false)
                setHtmlPreloaded(false)
                clearLoadingUrl()
            }
        }
    }

    /**
     * Logs only when the version name contains debug, dev or test. It reads duration keys that
     * callers must already have put into params, and a missing key makes put receive null, so that
     * key is left out of the JSON.
     */
    private fun writeDetailLoadingForTest(params: HashMap<String, String>) {
        val version: String = BaseUtils.getMiraFenVersionName(BaseModuleApplication.getApplication())
        if (version.contains("debug") || version.contains("dev") || version.contains("test")) {
            AppLog.error(TAG, "test apk to writeDetailLoadingForTest")
            val data: JSONObject = JSONObject()
            data.put("duration_firstframe_total", params.get("duration_firstframe_total"))
            data.put("duration_prepare", params.get("duration_prepare"))
            data.put("duration", params.get("duration"))
            AppLog.debugLegacy("Loading duration of landing page of news", data.toString())
        }
    }
}
