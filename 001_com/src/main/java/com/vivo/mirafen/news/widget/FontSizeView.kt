/*
 * Draws a horizontal slider with one stop per label in dataList, which holds four font-size labels
 * by default, and reports the chosen stop index (the grade) to an OnValueChangeListener. Positions
 * are computed lazily in onDraw from the view size and padding: evenly spaced stop centers, label
 * anchors and the slider position for the committed grade. A tap, or a release of a touch that
 * began near the slider, runs moveSlider, which animates the slider x through setSliderPointX.
 * That method clamps x and updates preGrade for the highlighted label. Unless called with
 * onlySetX, it also commits the grade and notifies the listener. sliderPoint.grade is the
 * committed grade, while preGrade follows the slider during a tap animation.
 */
package com.vivo.mirafen.news.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.news.R
import com.vivo.mirafen.util.FontUtils
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 字号选择滑动条
 */
class FontSizeView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : View(context, attr, defStyleAttr, defStyleRes) {
    private var lineHeight: Int = 0
    private var valueChangeListener: OnValueChangeListener? = null
    private var lineColor: Int = 0
    private var linePaint = Paint()
    private var slidingWidth = 0f
    private var slidingHeight = 0f
    private var textColor: Int = 0
    private var textPaint = Paint()
    /**
     * Label anchor points, one per entry in dataList. calculateTextPos fills them after
     * circleCenterList is built.
     */
    private var textPointFList = mutableListOf<PointF>()

    private var selectedColor: Int = 0
    private var selectedPaint = Paint()
    private var dataList: List<String> = listOf()
    /**
     * Center of each stop on the track, where the list index equals the grade.
     */
    private var circleCenterList = mutableListOf<PointF>()

    private var contentWidth: Float = 0f  //padding 内的
    private var contentHeight: Float = 0f //padding 内的
    private var contentStartX: Float = 0f    //X轴的起始位置
    private var contentEndX: Float = 0f      //X轴的终点位置
    private var contentStartY: Float = 0f
    private var contentEndY: Float = 0f
    /**
     * Holds the slider's current position and its committed grade. radius is only the hit-test
     * scale used by isCoincide.
     */
    private var sliderPoint: SliderPoint = SliderPoint()
    private var axisCenterY: Float = 0f
    /**
     * Set initially and by setData. onDraw then rebuilds all coordinates once and clears the flag.
     */
    private var needReCalculate = true  //是否需要重新计算坐标
    private var textBaselineY: Float = 0f
    /**
     * Grade whose label is highlighted. It can run ahead of sliderPoint.grade while a tap
     * animation is in flight.
     */
    private var preGrade: Int = 0
    /**
     * Recorded on ACTION_DOWN so that ACTION_UP knows whether the gesture started near the slider.
     */
    private var isCoincide: Boolean = false  //移动target与滑块重合

    private val mGestureDetector: GestureDetector

    init {
        lineHeight = BaseUtils.dpToPx(context, 4f)
        lineColor = context.getColor(R.color.news_news_detail_font_size_view_line_color)

        slidingWidth = BaseUtils.dpToPx(context, 6f).toFloat()
        slidingHeight = BaseUtils.dpToPx(context, 18f).toFloat()

        textColor = context.getColor(R.color.news_news_detail_font_size_view_text_color)
        selectedColor = context.getColor(R.color.news_news_detail_font_size_view_slider_outer_color)

        dataList = listOf(resources.getString(R.string.font_size_small), resources.getString(R.string.font_size_standard), resources.getString(R.string.font_size_big), resources.getString(R.string.font_size_huge))

        linePaint.isAntiAlias = true
        linePaint.color = lineColor

        textPaint.isAntiAlias = true
        textPaint.color = textColor
        // Labels scale with the system font scale, so at fontScale 1.3 the 10dp base becomes the
        // size of 13dp.
        val defaultTextSize = BaseUtils.dpToPx(context, 10f) * context.resources.configuration.fontScale
        textPaint.textSize = defaultTextSize
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            textPaint.typeface = FontUtils.getFallbackTypefaceByOpsz(500, defaultTextSize.toInt())
        } else {
            textPaint.typeface = FontUtils.getBarlowTypeface(60)
        }

        selectedPaint.isAntiAlias = true
        selectedPaint.color = selectedColor
        val selectedTextSize = BaseUtils.dpToPx(context, 10f) * context.resources.configuration.fontScale
        selectedPaint.textSize = selectedTextSize
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            selectedPaint.typeface = FontUtils.getFallbackTypefaceByOpsz(500, selectedTextSize.toInt())
        } else {
            selectedPaint.typeface = FontUtils.getBarlowTypeface(60)
        }

        // radius equals the slider width, so isCoincide accepts touches within 4 × slidingWidth of
        // the slider point.
        sliderPoint.radius = slidingWidth

        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                //这里点击的是矩形的起点，坐标体系有矩形中心点
                var x = e.x
                // The tap x is capped at the last stop center and floored at slidingWidth left of
                // the content start, then turned into an offset from the first stop center.
                // Example with contentStartX 0, slidingWidth 6 and stops at 6, 108, 210 and 312: a
                // tap at 170 becomes offset 164, which calculateGrade rounds to grade 2.
                if (x > contentEndX - slidingWidth) {
                    x = contentEndX - slidingWidth
                } else if (x < contentStartX - slidingWidth) {
                    x = contentStartX - slidingWidth
                }
                moveSlider(x - contentStartX - slidingWidth, true)
                return true
            }

            // The superclass onDown returns false, so the detector does not consume ACTION_DOWN.
            // onTouchEvent still returns true, so the view keeps the gesture, and the parent is
            // told not to intercept it.
            override fun onDown(e: MotionEvent): Boolean {
                isCoincide = sliderPoint.isCoincide(e.x, e.y)
                parent.requestDisallowInterceptTouchEvent(true)
                return super.onDown(e)
            }
        })
    }

    /**
     * Stops are spread evenly from contentStartX + slidingWidth to contentEndX - slidingWidth. The
     * divisor size - 1 is why setData requires at least two labels.
     */
    private fun calculateCircleCenters() {
        circleCenterList.clear()
        for (i in dataList.indices) {
            val circleCenterX = contentStartX + slidingWidth + (contentWidth - 2 * slidingWidth) * i / (dataList.size - 1)
            circleCenterList.add(PointF(circleCenterX, axisCenterY))
        }
    }

    /**
     * destX is an offset from the first stop. The fractional step count is bumped by one when the
     * remainder passes half a step, then truncated. With a 102px step, 160 gives 1.57 with
     * remainder 58 > 51, so grade 2, and 140 leaves remainder 38, so grade 1.
     */
    private fun calculateGrade(destX: Float): Int {
        val moveUnit = (contentWidth - 2 * slidingWidth) / (dataList.size - 1)
        var grade = (destX / moveUnit)

        if (destX % moveUnit > moveUnit / 2) {
            grade += 1
        }
        return grade.toInt()
    }

    private fun calculatePos() {
        contentWidth = width.toFloat() - paddingStart - paddingEnd
        contentHeight = height.toFloat() - paddingTop - paddingBottom
        contentStartX = paddingStart.toFloat()
        contentStartY = paddingTop.toFloat()

        contentEndX = width.toFloat() - paddingEnd
        contentEndY = height.toFloat() - paddingBottom

        // The track sits slidingWidth below the top padding, and label baselines sit 33dp below
        // the content top.
        axisCenterY = paddingTop + slidingWidth
        textBaselineY = contentStartY + BaseUtils.dpToPx(context, 33f)

        calculateCircleCenters()
        calculateTextPos()

        // The slider is placed on the stop of the committed grade, which setDefaultGrade may have
        // set before the first layout.
        sliderPoint.x = circleCenterList[sliderPoint.grade].x
        sliderPoint.y = circleCenterList[sliderPoint.grade].y
    }

    private fun calculateTextPos() {
        textPointFList.clear()
        for (i in dataList.indices) {
            // The first and last labels anchor at the content edges and are drawn left- and
            // right-aligned in onDraw, so they stay inside the padding. Middle labels center on
            // their stop.
            val textCenterX = when (i) {
                0 -> {
                    contentStartX
                }
                dataList.size - 1 -> {
                    contentEndX
                }
                else -> {
                    circleCenterList[i].x
                }
            }

            textPointFList.add(PointF(textCenterX, textBaselineY))
        }
    }

    fun clearListener() {
        valueChangeListener = null
    }

    /**
     * @param destX 目的横坐标
     */
    private fun moveSlider(destX: Float, direct: Boolean) {
        // count is the number of stops crossed and sets the duration at 30ms per stop plus 100ms,
        // so moving from grade 0 to grade 3 takes 190ms. A tap on the current grade does nothing,
        // while a release on it still runs a one-stop-length snap to the stop center.
        val destGrade = calculateGrade(destX)
        var count = abs(sliderPoint.grade - destGrade)
        if (count == 0) {
            if (direct) {
                return
            } else {
                count = 1
            }
        }
        val valueAnimator = ValueAnimator.ofFloat(sliderPoint.x, circleCenterList[destGrade].x)
        valueAnimator.duration = (count * 30 + 100).toLong()
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            // During a tap animation only x and preGrade change. During a release animation, grade
            // changes are committed and reported frame by frame.
            setSliderPointX(value, direct)
            postInvalidate()
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The final frame is applied with onlySetX false, so the tapped grade is committed
                // and reported even though the intermediate frames were not.
                setSliderPointX(circleCenterList[destGrade].x, false)
            }
        })
        valueAnimator.start()
    }

    /**
     * x is clamped to the first and last stop centers before it is graded.
     */
    private fun setSliderPointX(x: Float, onlySetX: Boolean) {
        var destX = x
        if (destX < contentStartX + slidingWidth) {
            destX = contentStartX + slidingWidth
        } else if (destX > contentEndX - slidingWidth) {
            destX = contentEndX - slidingWidth
        }
        sliderPoint.x = destX
        //onlySetX 仅仅设置滑块
        if (onlySetX) {
            preGrade = calculateGrade(destX - contentStartX)
            return
        }
        val curGrade = sliderPoint.grade
        val currentEstGrade = calculateGrade(destX - contentStartX)
        // The listener fires only when the estimated grade differs from the committed one, so
        // repeated frames at the same stop report once.
        if (curGrade == currentEstGrade) {
            return
        }
        sliderPoint.grade = currentEstGrade
        preGrade = sliderPoint.grade

        valueChangeListener?.onValueChange(currentEstGrade)
    }

    override fun onDraw(canvas: Canvas?) {
        if (needReCalculate) {
            calculatePos()
            needReCalculate = false
        }

        // Each track segment runs from a stop center to slidingWidth short of the next center.
        for (i in 0 until dataList.size - 1) {
            canvas?.drawRect(circleCenterList[i].x, axisCenterY - lineHeight / 2f, circleCenterList[i + 1].x - slidingWidth, axisCenterY + lineHeight / 2f, linePaint)
        }

        for (i in dataList.indices) {
            when (i) {
                0 -> {
                    textPaint.textAlign = Paint.Align.LEFT
                }
                dataList.size - 1 -> {
                    textPaint.textAlign = Paint.Align.RIGHT
                }
                else -> {
                    textPaint.textAlign = Paint.Align.CENTER
                }
            }
            canvas?.drawText(dataList[i], textPointFList[i].x, textPointFList[i].y, textPaint)
        }

        selectedPaint.color = selectedColor
        // The slider is a bar slidingWidth wide that ends at sliderPoint.x, slidingHeight tall and
        // centered on the track.
        canvas?.drawRect(sliderPoint.x - slidingWidth, sliderPoint.y - slidingHeight / 2f, sliderPoint.x, sliderPoint.y + slidingHeight / 2f, selectedPaint)
        // The highlighted label is drawn over the plain one in selectedPaint, using the same
        // edge-alignment rule as the plain labels.
        when (preGrade) {
            0 -> {
                selectedPaint.textAlign = Paint.Align.LEFT
            }
            dataList.size - 1 -> {
                selectedPaint.textAlign = Paint.Align.RIGHT
            }
            else -> {
                selectedPaint.textAlign = Paint.Align.CENTER
            }
        }
        canvas?.drawText(dataList[preGrade], textPointFList[preGrade].x, textPointFList[preGrade].y, selectedPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A tap is handled entirely by onSingleTapUp. Otherwise, a release that began near the
        // slider snaps it to the nearest stop.
        if (mGestureDetector.onTouchEvent(event)) {
            return true
        }
        if (event.action == MotionEvent.ACTION_UP && isCoincide) {
            moveSlider(sliderPoint.x - contentStartX - slidingWidth, false)
        }
        return true
    }

    fun setData(dataList: List<String>) {
        // At least two labels are needed because stop spacing divides by size - 1.
        if (dataList.size < 2) throw IllegalArgumentException("dataList size should be greater than 2")
        this.dataList = dataList
        needReCalculate = true
        postInvalidate()
    }

    fun setDefaultGrade(grade: Int) {
        // Out-of-range grades fall back to 0, and preGrade follows so that the highlighted label
        // matches.
        if (grade < 0 || grade >= dataList.size) {
            sliderPoint.grade = 0
        } else {
            sliderPoint.grade = grade
        }
        preGrade = sliderPoint.grade

        postInvalidate()
    }

    fun setValueChangeListener(valueChangeListener: OnValueChangeListener) {
        this.valueChangeListener = valueChangeListener
    }

    /**
     * isCoincide treats the slider point as the center and 4 × radius as the hit distance.
     */
    class SliderPoint(var x: Float = 0f, var y: Float = 0f, var radius: Float = 0f, var grade: Int = 0) {
        fun isCoincide(movingX: Float, movingY: Float): Boolean {
            //判断中心点是否在滑块内即可
            val dis = sqrt((x - movingX) * (x - movingX) + (y - movingY) * (y - movingY))
            return dis < 4 * radius
        }
    }

    interface OnValueChangeListener {
        fun onValueChange(newValue: Int)
    }
}
