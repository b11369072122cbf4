/*
 * Turns drag gestures into SeekBar progress. Each dp of movement is multiplied by a
 * progress-per-dp rate, and the gesture speed picks that rate. The fast rate spreads the whole
 * SeekBar range over the container width. It is recomputed when the width or the SeekBar max
 * changes, and the slow rate is derived from it on every read. updateProgressChanged needs
 * ACTION_DOWN first, which starts the running position at the SeekBar's current progress.
 */
package com.vivo.hiboard.news.video.cover

import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.SeekBar
import kotlin.d.l
import kotlin.math.roundToInt

/**
 * 根据手滑的距离和速度，设置seekbar进度
 * */
class ControllerSlideSeekPosition(private val container: ViewGroup, private val seekBar: SeekBar) {

    companion object{
        private const val MIN_LIMIT = 20
        private const val MAX_LIMIT = 500
    }

    private val density
        get() = container.context.resources.displayMetrics.density

    /**
     * This is a getter, so it is recomputed from the current fastMsUnitDp on every read.
     */
    private val slowMsUnitDp: Float get() = l.b(333.33334f, fastMsUnitDp)

    private var currentPosition: Int = 0

    private var max: Int = 0

    private var fastMsUnitDp: Float

    var isDragging: Boolean = false
        private set

    init {
        max = seekBar.max
        fastMsUnitDp = updateMsUnitDp()
        container.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft ) {
                fastMsUnitDp = updateMsUnitDp()
            }
        }
    }

    fun updateSeekBarArgs() {
        if (max != seekBar.max) {
            max = seekBar.max
            fastMsUnitDp = updateMsUnitDp()
        }
    }

    /**
     * Gives progress units per dp of width. For example, a max of 1000 over a 1080 px container at
     * density 3 (360 dp) gives about 2.78.
     */
    private fun updateMsUnitDp() = seekBar.max / (container.width / density)

    /**
     * 根据滑动的距离和速度，设置进度
     * @param deltaDp 滑动的距离，单位dp
     * @param speed 滑动速度
     * @param e 触摸事件
     * */
    fun updateProgressChanged(deltaDp: Float, speed: Float, e: MotionEvent) {
        when(e.action) {
            MotionEvent.ACTION_DOWN ->{
                initPosition()
                isDragging = true
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP ->{
                isDragging = false
            }
        }
        val msUnitDp = calcMsUnitDp(speed)
        // roundToInt throws on NaN, and the catch then leaves the position as it was for this
        // event.
        try {
            currentPosition += (deltaDp * msUnitDp).roundToInt()
        } catch (e: Exception) {
        }
        currentPosition = currentPosition.coerceAtLeast(0).coerceAtMost(seekBar.max)

        seekBar.progress = currentPosition
    }

    //以seekbar当前进度为起点
    private fun initPosition(){
        currentPosition = seekBar.progress
    }

    /**
     * 计算速度流逝单位时间
     * 不足底线，视为底速； 超出上限，视为高速
     * */
    private fun calcMsUnitDp(velocity: Float): Float {
        return when {
            velocity <= MIN_LIMIT -> slowMsUnitDp
            velocity >= MAX_LIMIT -> fastMsUnitDp
            else -> { //MIN_LI<v<MAX_LI
                //线性插值函数R(v) = t * v + (slow - MIN_LIMIT * t)
                //t=(fast-slow)/(MAX_LIMIT - MIN_LIMIT)
                val b = (fastMsUnitDp - slowMsUnitDp)/(MAX_LIMIT - MIN_LIMIT)
                // At velocity 260, halfway between the two limits, this gives the average of the
                // slow and fast rates.
                b*velocity +(slowMsUnitDp - MIN_LIMIT*b)
            }
        }
    }

}
