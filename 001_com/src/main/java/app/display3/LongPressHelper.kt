/*
 * Detects a long press from a stream of touch events and runs the callback once the finger has
 * stayed down, within a small movement limit, for the given delay. ACTION_DOWN posts a runnable to
 * a main-looper handler. Moving past the limit, ACTION_UP or ACTION_CANCEL removes it again.
 * Callers pass every event to handleTouchEvent and learn from its result whether the press has
 * become long.
 */
package app.display3

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import app.log.AppLog

/**
定制长按 helper 类.
 */
class LongPressHelper(delay: Long, callback: () -> Unit) {
    private var longPressRunnable: Runnable? = null
    private var handler: Handler? = null

    private var downX = 0.toFloat()
    private var downY = 0.toFloat()
    private var longPressLatencyDelay = 0L
    /**
     * isReleased and isMoved are reset on each ACTION_DOWN; the callback runs only if both are
     * still false when the delay ends.
     */
    private var isReleased: Boolean = false
    private var isMoved: Boolean = false
    private var isLongPressed: Boolean = false

    init {
        longPressRunnable = Runnable {
            AppLog.debugLegacy(TAG, "Runnable mIsMoved = $isMoved, mIsReleased = $isReleased")
            // The flags are checked again here because the runnable can still run if a flag
            // changed without the runnable being removed.
            if (!isMoved && !isReleased) {
                AppLog.debugLegacy(TAG, "Start executed.")
                isLongPressed = true
                callback()
            } else {
                removeLongPressCallback()
            }
        }
        // The handler uses the main looper, so the callback runs on the main thread whichever
        // thread built the helper.
        handler = Handler(Looper.getMainLooper())
        longPressLatencyDelay = delay
    }

    fun handleTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                isReleased = false
                isMoved = false
                // The same Runnable is posted on every down, so one removeCallbacks call clears
                // all pending copies of it.
                longPressRunnable?.let { handler?.postDelayed(it, longPressLatencyDelay) }
                AppLog.debugLegacy(TAG, "checkForLongClick action down.")
                isLongPressed = false
            }
            MotionEvent.ACTION_MOVE -> {
                AppLog.debugLegacy(TAG, "checkForLongClick action move mIsMoved = $isMoved")
                if (isMoved) {
                    isLongPressed = false
                }
                checkMoved(Math.abs(downX - x), Math.abs(downY - y))
            }
            MotionEvent.ACTION_UP -> {
                onRelease()
                AppLog.debugLegacy(TAG, "checkForLongClick action up.")
            }
            MotionEvent.ACTION_CANCEL -> {
                onRelease()
                AppLog.debugLegacy(TAG, "checkForLongClick action up.")
            }
            else -> {
            }
        }
        // Stays true from the moment the callback fires until the next down or a move past the
        // limit; ACTION_UP does not clear it.
        return isLongPressed
    }

    fun isLongPressed(): Boolean {
        return isLongPressed
    }

    fun onRelease() {
        isReleased = true
        removeLongPressCallback()
    }

    fun checkMoved(disX: Float, disY: Float) {
        AppLog.debugLegacy(TAG, "disX = $disX, disY = $disY")
        // The horizontal limit is TOUCH_SLOP (5 px) but the vertical one is 20 px: a 6 px sideways
        // drift cancels, while a 10 px vertical drift does not.
        if (disX >= TOUCH_SLOP || disY >= 20f) {
            AppLog.debugLegacy(TAG, "onMoved outside area.")
            isMoved = true
            removeLongPressCallback()
            isLongPressed = false
        }
    }

    fun removeLongPressCallback() {
        longPressRunnable?.let { handler?.removeCallbacks(it) }
    }

    companion object {
        const val TAG = "LongPressHelper"
        const val TOUCH_SLOP = 5f
    }
}
