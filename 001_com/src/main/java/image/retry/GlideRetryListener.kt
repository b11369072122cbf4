/*
 * Retries failed image loads on the main thread and reports failures and GIF results. onLoadFailed
 * checks the network state and the types of the root-cause exceptions against RetryPolicy, and
 * counts attempts per URL string. It then posts a delayed runnable that restarts the target's
 * Request if that request is idle. The runnable is kept in pendingRetries, so a newer failure or
 * clearRetryState can cancel it. When no retry is allowed, the failure goes to onLoadingFailed,
 * which drops the URL's start time and sends a diagnostic report if the network is up.
 * onLoadingSuccess logs the load time recorded by onLoadingStated, clears the retry count and
 * reports GIF results. The maps are unsynchronized HashMaps.
 */
package image.retry

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import app.http.NetworkManager
import app.log.AppLog
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.glide.BackoffStrategy
import com.vivo.network.okhttp3.internal.http2.StreamResetException
import image.loader2.ImageLoadListener
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlin.math.pow
import kotlin.random.Random

/**
 * mContext is used only to read the IP address for failure reports; retryPolicy supplies the retry
 * limit, the enabled error categories and the backoff settings.
 */
class GlideRetryListener(private val mContext: Context, private val retryPolicy: RetryPolicy = RetryPolicy()) : ImageLoadListener<View> {

    /**
     * Retries are posted to the main looper, so retryRequest and the pendingRetries removal inside
     * each runnable run on that thread.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by model.toString(); the value is the number of retries already scheduled for that
     * URL, removed on success or by clearRetryState.
     */
    private var retryCounts: MutableMap<String, Int> = HashMap()
    /**
     * Holds at most one posted runnable per URL, so it can be removed from the handler before a
     * replacement is posted.
     */
    private var pendingRetries: MutableMap<String, Runnable> = HashMap()
    /**
     * Filled by onLoadingStated with elapsedRealtime, then read and removed by onLoadingSuccess
     * for timing, or removed by onLoadingFailed.
     */
    private var requestStartTimes: MutableMap<String, Long> = HashMap()

    /**
     * Drops all per-URL state, so the next failure of any URL starts again from a count of 0.
     */
    fun clearRetryState() {
        AppLog.debugLegacy(TAG, "clearAllmap")
        requestStartTimes.clear()
        retryCounts.clear()
        // The handler callbacks are removed here, and pendingRetries is emptied.
        pendingRetries.values.forEach { mainHandler.removeCallbacks(it) }
        pendingRetries.clear()
    }

    // 核心重试逻辑
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<View>,
        isFirstResource: Boolean
    ): Boolean {
        var flag = false
        // A null model, or one whose string form is empty, is neither retried nor passed to
        // onLoadingFailed.
        if (model != null && !TextUtils.isEmpty(model.toString())) {
            val url = model.toString()
            AppLog.debugLegacy(TAG, "onLoadFailed retry: $url")

            // 检查错误类型是否可重试
            val canRetryByErrorType = isRetryableError(e)
            for ((key, value) in retryCounts) {
                AppLog.debugLegacy(TAG, "onLoadFailed currentRetryCountMap url: $key == $value")
            }
            // A URL with no entry starts at 0.
            val retryCount = (if (retryCounts.containsKey(url)) retryCounts[url] else 0)!!
            AppLog.debugLegacy(TAG, "onLoadFailed get retryCount: $retryCount")
            // 检查重试次数限制
            val canRetryByCount = retryCount <= retryPolicy.maxRetries
            AppLog.debugLegacy(
                TAG,
                "canRetryByErrorType $canRetryByErrorType " +
                        " canRetryByCount boolean:$canRetryByCount " +
                        " maxRetries:" + retryPolicy.maxRetries + ")"
            )
            if (canRetryByCount && canRetryByErrorType) {
                // 更新重试计数
                retryCounts[url] = retryCount + 1

                // 计算延迟时间
                val delay = computeRetryDelay(url)
                AppLog.debugLegacy(TAG, "Retry #" + retryCounts[url] + " in " + delay + "ms")

                // 调度重试
                scheduleRetry(delay, url, target)
            } else {
                AppLog.debugLegacy(TAG, "at last, it onLoadFailed real")
                // The count stays in place until a success or clearRetryState removes it.
                onLoadingFailed(url, e)
            }

        }
        return flag
    }

    // 判断是否可重试的错误
    private fun isRetryableError(e: GlideException?): Boolean {
        // 检查网络可用性
        NetworkManager.getInstance().updateNetworkState(null)
        val isNetworkAvailable: Boolean = NetworkManager.getInstance().isNetworkAvailable()
        // Without a network there is no retry, whatever the cause.
        if (!isNetworkAvailable) return false
        AppLog.debugLegacy(TAG, "network available,so can judge retry")
        e?.rootCauses?.forEach {
            AppLog.debugLegacy(TAG, "exception: " + it)
        }
        // 检查特定异常类型
        if (e?.rootCauses?.any { it is SocketTimeoutException } == true) {
            AppLog.debugLegacy(TAG, "SocketTimeoutException retryOnTimeout")
            return retryPolicy.retryOnTimeout
        }
        // Connection, DNS, socket, HTTP status and stream-reset failures all fall under the single
        // retryOnServerErrors switch.
        if (e?.rootCauses?.any {
                it is ConnectException ||
                        it is UnknownHostException ||
                        it is SocketException ||
                        it is HttpException ||
                        it is StreamResetException
            } == true
        ) {
            AppLog.debugLegacy(TAG, "ConnectException retryOnServerErrors")
            return retryPolicy.retryOnServerErrors
        }
        if (e?.rootCauses?.any { it is SSLHandshakeException } == true) {
            AppLog.debugLegacy(TAG, "SSLHandshakeException retryOnTimeout")
            return retryPolicy.retryOnSSL
        }
        // Reached for a null exception, an empty cause list, or causes of any other type.
        return false
    }

    // 计算重试延迟
    private fun computeRetryDelay(url: String): Long {
        // Worked with baseDelayMs 1000 on the second retry (count 2): LINEAR gives 2000;
        // EXPONENTIAL with multiplier 2 gives 1000 × 2² = 4000, capped at maxDelayMs; RANDOM picks
        // from 1000 to 2000 inclusive. The count for url is always set by onLoadFailed just before
        // this call.
        return when (retryPolicy.backoffStrategy) {
            BackoffStrategy.LINEAR -> retryPolicy.baseDelayMs * retryCounts[url]!!
            BackoffStrategy.EXPONENTIAL -> {
                minOf(
                    (retryPolicy.baseDelayMs *
                            retryPolicy.backoffMultiplier.toDouble().pow(retryCounts[url]!!.toDouble())).toLong(),
                    retryPolicy.maxDelayMs
                )
            }

            // With RANDOM, the delay falls in [baseDelay, baseDelay × count]. The upper bound of
            // Random.nextLong is exclusive, so one is added to it.
            BackoffStrategy.RANDOM -> Random.nextLong(
                retryPolicy.baseDelayMs,
                retryPolicy.baseDelayMs *
                        retryCounts[url]!! + 1
            )
        }
    }

    // 调度重试
    private fun scheduleRetry(delay: Long, url: String, target: Target<View>) {
        AppLog.debugLegacy(TAG, "scheduleRetry: $target")
        // 取消已有重试
        cancelPendingRetry(url)

        // 创建新重试任务
        val retryRunnable: Runnable = Runnable {
            // The runnable removes its own map entry before retrying, so a later failure finds no
            // pending retry to cancel.
            pendingRetries.remove(url)
            retryRequest(target, url)
        }

        // 保存并调度
        if (target is ViewTarget<*, *>) {
            pendingRetries[url] = retryRunnable
            mainHandler.postDelayed(retryRunnable, delay)
        }
    }

    // 取消等待中的重试
    private fun cancelPendingRetry(url: String) {
        if (pendingRetries.containsKey(url)) {
            AppLog.debugLegacy(TAG, "cancel last runnable: $url")
            // The map entry itself is kept, and scheduleRetry overwrites it when it posts a
            // replacement.
            mainHandler.removeCallbacks(pendingRetries[url]!!)
        }
    }

    // 执行重试请求
    private fun retryRequest(target: Target<View>, url: String) {
        val request: Request? = target.getRequest()
        if (request != null) {
            // A request that is running, complete or cleared is left alone, and a null request
            // does nothing.
            if (!request.isRunning &&
                !request.isComplete &&
                !request.isCleared
            ) {
                target.getRequest()?.begin()
                AppLog.debugLegacy(TAG, "scheduleRetry request again: $url")
            } else {
                AppLog.debugLegacy(
                    TAG, "scheduleRetry " + "request status is: " + request +
                            ", can not restart"
                )
            }
        }
    }

    override fun onLoadingStated(toStart: Any?) {
        // Only String models are timed, so onLoadingSuccess finds no start time for models of any
        // other type.
        if (toStart != null && toStart is String) {
            val url = toStart
            requestStartTimes[url] = SystemClock.elapsedRealtime()
        }
    }

    override fun onLoadingFailed(s: String?, e: Exception?): Boolean {
        AppLog.debugLegacyWithThrowable(TAG, "onLoadingFailed: s = $s", e)

        // Removing the start time keeps a failed URL from leaving an entry behind.
        if (!TextUtils.isEmpty(s) && requestStartTimes.containsKey(s)) {
            requestStartTimes.remove(s)
        }

        // Without an exception, nothing is reported.
        if (e == null) return false
        // Failures are reported only while the network counts as available; failures while offline
        // are only logged.
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            // 网络是好的
            val stringBuilder = StringBuilder()
            stringBuilder.append("networkType = ").append(NetworkManager.getInstance()
                .networkType).append(";\n")
            stringBuilder
                .append("ip = ")
                .append(BaseUtils.getIpAddress(mContext))
                .append(";\n")
            stringBuilder.append("from = ")
                .append("News:glide load url is " + s)
                .append(";\n")
            stringBuilder.append("page = recommend").append(";\n")
            stringBuilder.append("msg = ")
                .append("network is avaiable,but can not load image")
                .append(";\n")
            stringBuilder.append("error is " + e.message).append(";\n")

            //error stack
            if (e is GlideException) {
                // For a GlideException, the stack trace of each root cause is appended to the
                // report.
                val exceptions = e.rootCauses
                if (exceptions != null) {
                    for (exception in exceptions) {
                        val errorStackInfo = BaseUtils.getStackTraceText(exception)
                        stringBuilder.append("stack = ").append(errorStackInfo)
                        AppLog.debugLegacy(TAG, "IllegalStateException:$errorStackInfo")
                    }
                }
            }

            // The report passes e.cause as its throwable, not e itself.
            FFPMReporter.getInstance().reportEventForServer(
                23, FFPMLevel.LevelFour(),
                1,
                FFPMTrouble.TroubleZero(),
                stringBuilder.toString(),
                e.cause
            )
        }
        return false
    }

    override fun onLoadingSuccess(s: String?, resource: Any): Boolean {
        AppLog.debugLegacy(TAG, "onLoadingSuccess: s = $s")
        if (!TextUtils.isEmpty(s) && requestStartTimes.containsKey(s)) {
            // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
            // changes.
            val startTime = requestStartTimes.remove(s) ?: 0L
            AppLog.debugLegacy(
                TAG, "$s load image time is: "
                        + (SystemClock.elapsedRealtime() - startTime)
            )
        }

        if (!TextUtils.isEmpty(s) && retryCounts.containsKey(s)) {
            // 成功加载后移除该url的重试计数
            AppLog.debugLegacy(TAG, "load image success,so remove fail url from map: $s")
            // Clearing the count lets a later failure of the same URL start its retry budget from
            // 0.
            retryCounts.remove(s)
            for ((key, value) in retryCounts) {
                AppLog.debugLegacy(TAG, "onLoadFailed currentRetryCountMap url,has some: $key == $value")
            }
        }

        // 加载到gif视为非法url并上报
        val isGif = resource is GifDrawable
        if (isGif) {
            val stringBuilder = StringBuilder()
            stringBuilder.append("msg = ")
                .append("invalid url is not in domain list")
            FFPMReporter.getInstance().reportEventForServer(
                22, FFPMLevel.LevelFour(),
                1,
                FFPMTrouble.TroubleZero(),
                stringBuilder.toString(),
                null
            )
        }
        return false
    }

    companion object {
        private const val TAG = "GlideRetryListener"
    }
}
