/*
 * Counts down an ad image's display time in whole seconds, shows the elapsed share as percent
 * progress and tells a listener when time runs out. setAdProgressData sets the length. startPlay
 * posts a self-repeating runnable once per second on a main-looper Handler. stopPlay, destroy or
 * detaching from the window remove that runnable. The remaining count is kept across stopPlay, so
 * a later startPlay resumes from it.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ProgressBar
import app.log.AppLog

class AdImageProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ProgressBar(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "AdImageProgressBar"
        private const val END_PROGRESS = 0
        private const val DELAY_TIME = 1000L
    }

    private var mHandler: Handler? = null
    private var mStartCountValue = 0
    var mListener: OnImagePlayListener? = null
    private var mAdImageSkipTime = 5
    /**
     * Each tick takes one second off the count and sets progress to the elapsed share. With a skip
     * time of 5, counts 4, 3, 2, 1 and 0 give 20, 40, 60, 80 and 100. At 0, onComplete fires and
     * the tick is not re-posted. A skip time of 0 skips the progress update so there is no
     * division by zero.
     */
    private val mCountRunnable: Runnable = object : Runnable {

        override fun run() {
            mStartCountValue -= 1
            if (mStartCountValue >= 0 && mAdImageSkipTime != 0) {
                val progress = (mAdImageSkipTime - mStartCountValue) * 100 / mAdImageSkipTime
                setProgress(progress)
                AppLog.debugLegacy(TAG, "progress = $progress")
            }
            if (mStartCountValue <= END_PROGRESS) {
                mListener?.onComplete()
                AppLog.debugLegacy(TAG, "call back onComplete")
            } else {
                mHandler?.postDelayed(this, DELAY_TIME)
            }
        }
    }


    /**
     * Clears pending ticks and drops the handler; a later startPlay creates a new one.
     */
    fun destroy() {
        mHandler?.removeCallbacks(mCountRunnable)
        mHandler = null
        AppLog.debugLegacy(TAG, "destroy")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPlay()
    }

    fun setAdProgressData(adSkipTime: Int) {
        AppLog.debugLegacy(TAG, "setAdProgressData: adSkipTime = $adSkipTime")
        // Passing the same length leaves the remaining count untouched, so a paused countdown is
        // not reset.
        if (mAdImageSkipTime == adSkipTime) {
            return
        }
        mAdImageSkipTime = adSkipTime
        mStartCountValue = adSkipTime
    }

    fun startPlay() {
        AppLog.debugLegacy(TAG, "startPlay: startCountValue = $mStartCountValue")
        // A finished countdown is rewound to the full length, and a fresh one shows a small
        // starting progress before the first tick.
        if (mStartCountValue == END_PROGRESS) {
            this.mStartCountValue = mAdImageSkipTime
            this.progress = 5
        } else if (mStartCountValue == mAdImageSkipTime) {
            this.progress = 5
        }
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        // Removing any queued tick first keeps repeated startPlay calls from running two
        // countdowns at once.
        stopPlay()
        mHandler?.postDelayed(mCountRunnable, DELAY_TIME)
    }

    fun stopPlay() {
        mHandler?.removeCallbacks(mCountRunnable)
        AppLog.debugLegacy(TAG, "stopPlay: startCountValue = $mStartCountValue")
    }

    interface OnImagePlayListener {
        fun onComplete()
    }
}
