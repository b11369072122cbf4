/*
 * Measures how fully frames were delivered during an animation or scroll and reports poor runs as
 * system events. beginDetect posts DetectFrameCallback to the calling thread's Choreographer and
 * records start times. The callback re-posts itself on each frame, counting frames and summing the
 * frame interval it reads by reflection, until a caller ends the run or the callback ends it after
 * 5 s. endDetect turns the summed interval against the elapsed time into a percentage, sends event
 * 2002 for TYPE_LAUNCHER_TO_MIRAFEN runs, and sends event 2001 from a background coroutine when
 * the run is not aborted, the app is visible and the ratio is low. All state is held in plain
 * fields of this object, with no locking.
 */
package com.vivo.mirafen.basemodules.bigdata

import android.content.ContentValues
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.Choreographer
import android.view.Display
import android.view.WindowManager
import app.log.AppLog
import boost.service.DraveRioManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import vivo.app.epm.ExceptionPolicyManager

/**
 * description: 监听UI的帧率，动画时长在200ms到3s之间且帧率比低于阈值(默认80)时，上报2001
 */
object FrameDetector {
    private const val TAG = "FrameDetector"

    /**
     * Codes passed to beginDetect and sent as jank_type in event 2001; only
     * TYPE_LAUNCHER_TO_MIRAFEN and TYPE_MIRAFEN_TO_LAUNCHER get special handling here.
     */
    const val TYPE_LAUNCHER_TO_MIRAFEN = 200601
    const val TYPE_MIRAFEN_TO_LAUNCHER = 200602
    const val TYPE_MIRAFEN_SERVICE_FEED_SCROLL = 200603
    const val TYPE_MIRAFEN_NEWS_FEED_SCROLL = 200604
    const val TYPE_BETWEEN_MOVE_IN_OUT_MIRAFEN_METHOD = 200699

    /**
     * Start of the current run: wall-clock milliseconds for the 2002 timestamps, and
     * System.nanoTime for durations and the 5 s deadline.
     */
    private var detectStartMillis: Long = 0
    private var detectStartNanos: Long = 0

    /**
     * While true, the package name in event 2001 gets a "_coldStart" suffix, and
     * TYPE_MIRAFEN_TO_LAUNCHER runs send no 2001 event.
     */
    var reportEnabled: Boolean = true

    /**
     * Set by beginDetect and kept after endDetect, so animTypeName and endDetect refer to the last
     * run started.
     */
    var animType: Int = 0
        private set

    private val frameCallback = DetectFrameCallback()

    private val windowManager: WindowManager?

    private val display: Display?

    val refreshRate: Float
        get() {
            // Returns 60 Hz when init could not get the default display.
            if (display != null) {
                return display.refreshRate
            }
            return 60.0f
        }

    /**
     * Set by callers; endDetect skips the 2001 report while this is false.
     */
    var isMirafenVisible = false

    private var choreographerClass: Class<*>? = null
    private var frameIntervalField: Field? = null

    private var isDetecting = false

    /**
     * Reporting threshold in percent: a run is reported only if its ratio is at least 1 and below
     * this value. It is set back to 80 only when endDetect runs to its last line, so its early
     * returns leave a caller's value in place.
     */
    var animFrameRatio = 80

    /**
     * Set by abortDetect and cleared by beginDetect or by the endDetect that consumes it.
     */
    private var isAborted = false

    val animTypeName: String?
        get() = when (animType) {
            TYPE_LAUNCHER_TO_MIRAFEN -> {
                "launcher_to_mirafen"
            }
            TYPE_MIRAFEN_TO_LAUNCHER -> {
                "mirafen_to_launcher"
            }
            TYPE_BETWEEN_MOVE_IN_OUT_MIRAFEN_METHOD -> {
                "between_move_in_out_mirafen_method"
            }
            TYPE_MIRAFEN_SERVICE_FEED_SCROLL -> {
                "mirafen_service_feed_scroll"
            }
            TYPE_MIRAFEN_NEWS_FEED_SCROLL -> {
                "mirafen_news_feed_scroll"
            }
            else -> null
        }

    /**
     * Reads Choreographer's mFrameIntervalNanos from the current thread's instance, caching the
     * Class and Field after the first lookup. Any failure, including a null field value, is logged
     * and yields 0, so that frame adds nothing to totalFrameDuration.
     */
    private val frameIntervalNanos: Long
        get() = try {
            if (choreographerClass == null) {
                choreographerClass = Class.forName("android.view.Choreographer")
            }
            if (frameIntervalField == null) {
                frameIntervalField = choreographerClass
                    ?.getDeclaredField("mFrameIntervalNanos")
                frameIntervalField?.isAccessible = true
            }
            frameIntervalField?.get(Choreographer.getInstance()) as Long
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "getFrameIntervalNanos", e)
            0L
        }

    /**
     * Example: 60 Hz gives 1000000 / 60 = 16666; the result is only logged and sent as vsync_time.
     */
    private val vsyncIntervalNanos: Long
        get() {
            val refreshRate = display?.refreshRate ?: 0F

            //若刷新率为0，则直接初始返回0
            if (refreshRate == 0F) {
                return 0L
            }
            return (1000000 / refreshRate).toLong()
        }

    /**
     * 帧率信息回调
     */
    class DetectFrameCallback : Choreographer.FrameCallback {
        private var frameIntervalNanos: Long = 16666
        /**
         * Span from the first to the fourth frame timestamp of a TYPE_LAUNCHER_TO_MIRAFEN run;
         * endDetect subtracts it from both the frame total and the elapsed time.
         */
        var invalidFrameDuration: Long = 0
            private set
        private var firstFrameTime: Long = 0
        private var lastFrameTime: Long = 0
        var maxFrameInterval: Long = 0
            private set
        /**
         * Adds the nominal frame interval once per delivered frame, which equals frameCount times
         * the interval when the interval is constant; this is the time the delivered frames would
         * cover at full rate.
         */
        var totalFrameDuration: Long = 0
            private set
        var frameCount: Int = 0
            private set

        override fun doFrame(frameTimeNanos: Long) {
            frameCount++
            val frameIntervalNanos = FrameDetector.frameIntervalNanos

            //若为桌面进入HiBoard的动画，需记录前4帧的无效时长，并记录最长帧间隔
            if (animType == TYPE_LAUNCHER_TO_MIRAFEN) {
                if (firstFrameTime == 0L) {
                    firstFrameTime = frameTimeNanos
                }
                // frameCount is incremented first, so frames 1 to 4 update this: frame 1 gives 0,
                // and frame 4 leaves about 50 ms at 60 Hz, which is three intervals.
                if (frameCount <= 4) {
                    invalidFrameDuration = frameTimeNanos - firstFrameTime
                }

                // A lastFrameTime of 0 marks the first frame, which has no earlier gap to compare.
                if (lastFrameTime != 0L && frameTimeNanos - lastFrameTime > maxFrameInterval) {
                    maxFrameInterval = frameTimeNanos - lastFrameTime
                }

                lastFrameTime = frameTimeNanos
            }
            totalFrameDuration += frameIntervalNanos

            try {
                // 进行帧率监听时，必须再向Choreograph注册回调事件
                // 当前回调API只能消费一次
                if (isDetecting()) {
                    // The re-post comes before the deadline check, so after a deadline end one
                    // more queued callback still counts a frame and then stops, because
                    // isDetecting is false.
                    Choreographer.getInstance().postFrameCallback(frameCallback)
                    // Elapsed milliseconds since beginDetect; a run ended here is already over 3
                    // s, so it never yields event 2001.
                    if ((System.nanoTime() - detectStartNanos) / 1000000 > 5000L) {
                        endDetect("deadline")
                    }
                }
            } catch (e: Exception) {
                AppLog.error(TAG, "doFrame Detect error:$e")
            }
        }

        /**
         * Called by beginDetect to clear the counters from the previous run.
         */
        fun reset() {
            frameCount = 0
            totalFrameDuration = 0
            frameIntervalNanos = 16666
            invalidFrameDuration = 0
            lastFrameTime = 0
            maxFrameInterval = 0
            firstFrameTime = 0
        }
    }

    /**
     * Runs when the object is first accessed; getDisplay can return null, and the getters above
     * handle that case.
     */
    init {
        windowManager = BaseModuleApplication.getApplication()
            .applicationContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        display = BaseModuleApplication.getApplication()
            .applicationContext.getSystemService(DisplayManager::class.java)?.getDisplay(Display.DEFAULT_DISPLAY)
    }

    /**
     * Frame counting continues; only the next endDetect is affected, and event 2002 is still sent.
     */
    fun abortDetect() {
        isAborted = true
    }

    /**
     * 开始帧率检测
     * @param type 检测动画的类型
     */
    fun beginDetect(type: Int) {
        // The callback is removed first so that a callback still queued from an earlier run is not
        // posted twice; an exception is logged and leaves the flags as they were when it was
        // thrown.
        try {
            isAborted = false
            //绑定监听
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            Choreographer.getInstance().postFrameCallback(frameCallback)
            frameCallback.reset()

            detectStartNanos = System.nanoTime()
            detectStartMillis = System.currentTimeMillis()
            isDetecting = true
            animType = type
            AppLog.debugLegacy(TAG, "beginDetect: $type")
        } catch (e: Exception) {
            AppLog.error(TAG, "frame Detect error:$e")
        }
    }

    /**
     * 结束帧率检测
     * @param from 来源
     */
    fun endDetect(from: String) {
        // Cleared first so the queued callback stops re-posting itself.
        isDetecting = false

        val endTime = System.nanoTime()
        // animDuration is in microseconds; animDurationNano keeps the same span in nanoseconds for
        // the ratio.
        val animDuration = (endTime - detectStartNanos) / 1000
        val animDurationNano = endTime - detectStartNanos
        // Moves the start later by the first-four-frames span in ms, which is nonzero only for
        // TYPE_LAUNCHER_TO_MIRAFEN runs.
        val animStartMillis = detectStartMillis + (frameCallback.invalidFrameDuration / 1000000)

        val animEndMillis = System.currentTimeMillis()
        // Frame total minus the invalid span, in ms, capped by the wall-clock window: 250 ms minus
        // 50 ms is 200, which a 180 ms window cuts to 180.
        var stutterTime = (frameCallback.totalFrameDuration -
                frameCallback.invalidFrameDuration) / 1000000
        val frameDuration = animEndMillis - animStartMillis

        if (stutterTime > frameDuration) {
            stutterTime = frameDuration
        }

        // Event 2002 for launcher-to-MiraFen is sent before the abort and visibility checks, so it
        // goes out even when the 2001 report is skipped.
        if (animType == TYPE_LAUNCHER_TO_MIRAFEN) {
            val bundle = Bundle()
            bundle.putLong("animStartTime", animStartMillis)
            bundle.putLong("animEndTime", animEndMillis)
            bundle.putLong("stutterTime", stutterTime)
            bundle.putLong("maxFrameInterval", frameCallback.maxFrameInterval / 1000000)
            bundle.putString("sceneId", "200601")
            bundle.putString("targetPkg", "com.vivo.mirafen")
            AppLog.debugLegacy(TAG, "report 2002 for TYPE_LAUNCHER_TO_MIRAFEN: $bundle")
            DraveRioManager.getInstance().reportEvent(
                2002,
                false,
                bundle,
                null
            )
        }

        // The flag is consumed here, and this return also skips the threshold reset at the end.
        if (isAborted) {
            isAborted = false
            AppLog.debugLegacy(TAG, "abort detect")
            return
        }

        //若当前HiBoard不可见, 函数直接返回
        if (!isMirafenVisible) {
            if (AppLog.isDebug) {
                AppLog.debug(TAG, "mirafen is in background, could not draw frames, abort report")
            }
            return
        }

        AppLog.debugLegacy(
            TAG, "endDetect animDuration:" + animDuration + ", from: " +
                    from + ", type: " + animType +
                    ", mFrameCallback.invalidFrameDuration = " + frameCallback.invalidFrameDuration
        )
        //仅处理持续时间在200ms到3000ms之间的动画
        if (200 * 1000 <= animDuration && animDuration < 3 * 1000 * 1000) {
            val vSyncTime = vsyncIntervalNanos
            val realAnimDurationNano = animDurationNano - frameCallback.invalidFrameDuration

            // Guards the division below; this happens only when the invalid span covers the whole
            // elapsed time.
            if (realAnimDurationNano <= 0) {
                AppLog.info(TAG, "invalid realAnimDurationNano $realAnimDurationNano")
                return
            }

            // Example: 300 ms elapsed, no invalid span and 15 frames at a 16,666,666 ns interval
            // give a 250 ms total, so 250 × 100 / 300 rounds to 83.
            val frameRatio = Math.round(
                ((frameCallback.totalFrameDuration - frameCallback.invalidFrameDuration) * 100F) / realAnimDurationNano
            )
            AppLog.debugLegacy(
                TAG, "endDetect animDurationNano:" + animDurationNano + ",mTotalFrameDuration:" +
                        frameCallback.totalFrameDuration + ",frameRatio:" + frameRatio +
                        ",mAnimFrameRatio:" + animFrameRatio + ",vSyncTime:" + vSyncTime
            )

            // More counted frame time than elapsed time would push the ratio above 100, so it is
            // capped.
            val normalRate = Math.min(100, frameRatio)
            AppLog.debugLegacy(
                TAG, "endDetect--->minInterTime frames:" +
                        frameCallback.frameCount + ",frameRatio = $normalRate, animType:" + animType
            )

            //冷启动时的移出动画数据无效，需要排除掉
            if (animType == TYPE_MIRAFEN_TO_LAUNCHER && reportEnabled) {
                // When both conditions hold, no event is sent for this run, whatever the ratio.
                AppLog.error(TAG, "invalid move in, cold start move in but move out during 3 seconds ")
            } else if (normalRate in 1 until animFrameRatio) {
                //只上报帧率比在1到animFrameRatio之间的数据
                CoroutineScope(Dispatchers.Default).launch {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val values = ContentValues()
                    values.put("jank_type", animType)  //动画类型
                    values.put("uid", Process.myUid())
                    values.put("drop_time", normalRate)   //帧率比
                    values.put("vsync_time", vSyncTime)
                    values.put("pkgname", "com.vivo.mirafen"
                            + if (reportEnabled) "_coldStart" else "")
                    AppLog.debugLegacy(
                        TAG, "REPORT jank_type: " + animType +
                                ", drop_time: " + normalRate + ", vsync_time: " + vSyncTime
                    )
                    ExceptionPolicyManager.getInstance().reportEvent(2001, elapsedRealtime, values)
                }
            }
        }

        animFrameRatio = 80
    }

    fun isDetecting(): Boolean {
        return isDetecting
    }

    /**
     * True only while a run started with TYPE_MIRAFEN_TO_LAUNCHER is still active.
     */
    fun isMoveOutDetecting(): Boolean {
        return isDetecting && animType == TYPE_MIRAFEN_TO_LAUNCHER
    }
}
