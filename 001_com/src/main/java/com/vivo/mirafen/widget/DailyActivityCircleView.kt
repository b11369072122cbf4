/*
 * Draws one progress ring: a faint full background circle, a gradient arc for the current
 * progress, and an icon at the top. onDraw recomputes the scale ratio from the view size and
 * passes the step colors, progress and bitmaps to onDrawCircle. That call draws the background,
 * then onDrawGradientProcess, then the icon. Progress comes from setData directly or from
 * changeProcessWithAnimation through mStepValueAnimator. Both call postInvalidate, and colors come
 * from setColors or the init block. Sizes are fixed numbers multiplied by ratio. Angles follow
 * Canvas rules: degrees clockwise from 3 o'clock, so -90 is 12 o'clock.
 */
package com.vivo.mirafen.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import colors.ColorResources
import com.vivo.mirafen.R
import display.DisplayUtil
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import logging.TraceLogger

open class DailyActivityCircleView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(mContext, attrs, defStyle) {
    private val mIconPaint: Paint
    private val mCirclePaint: Paint
    private var isSimpleMode = false
    private var isDarkMode = false
    private var isFlipMode = false

    private var foreColor = 0
    private var mainColor = 0
    private var backColor = 0
    var bitmapStep: Bitmap? = null
    var bitmapWhiteStep: Bitmap? = null

    // Animation
    private var mStepProcess = 0f
    private var mSelectedTime: Long = 0

    /**
     * Set on each onDraw; stays 1 before the first draw, which is the value the init block's
     * stroke width is based on.
     */
    private var ratio = 1f
    private var defaultStartAngle = -90f
    private var defaultEndAngle = 360f
    private var bgAlpha = 18
    /**
     * Re-tints the shared resStep with the current step color and re-renders the colored bitmap.
     * mutate keeps the tint from reaching other users of the same vector resource.
     */
    private fun updateBitmap() {
        if (resStep != null) {
            resStep.mutate().setTint(mStepColor)
            bitmapStep = drawableToBitmap(resStep)
        }
    }

    private fun onDrawCircle(
        canvas: Canvas?,
        process: Float,
        radius: Float,
        mainColor: Int,
        startColor: Int,
        endColor: Int,
        bitmap: Bitmap?,
        whiteBitmap: Bitmap?
    ) {
        val startAngle: Float = defaultStartAngle
        val endAngle: Float = defaultEndAngle
        // Half-stroke angle on the ring, used to offset the gradient and cover the round cap. At
        // ratio 1 it is asin(20/156) ≈ 7.37°, and since stroke and radius both scale with ratio,
        // it does not depend on size.
        val angle = (asin(strokeWidth / (2 * radius)) * 180 / Math.PI).toFloat()
        onDrawBackgroundCircle(canvas, radius, mainColor, startAngle, endAngle)
        onDrawGradientProcess(
            canvas,
            radius,
            mainColor,
            startColor,
            endColor,
            process,
            startAngle,
            endAngle,
            angle
        )
        // With no progress the colored icon is drawn; once an arc covers the top, the white icon
        // is drawn over it.
        if (process <= 0.0f) {
            if (bitmap != null) {
                onDrawIcon(canvas, radius, bitmap)
            }
        } else if (whiteBitmap != null) {
            onDrawIcon(canvas, radius, whiteBitmap)
        }
    }

    private val iconWidth: Float
        get() = ratio * 18f

    protected val spaceWidth: Float
        get() = ratio * 18.8f

    private fun onDrawBackgroundCircle(
        canvas: Canvas?,
        radius: Float,
        mainColor: Int,
        startAngle: Float,
        endAngle: Float
    ) {
        // Alpha is set after the color because setting a color also replaces the paint's alpha.
        mCirclePaint.color = mainColor
        mCirclePaint.alpha = 51
        mCirclePaint.strokeWidth = strokeWidth
        // Uses width on both axes, so the ring is centered at (width/2, width/2) and fits only a
        // view at least as tall as it is wide.
        val rect = RectF(
            (width - radius * 2) / 2.0f,
            (width - radius * 2) / 2.0f,
            width / 2.0f + radius,
            width / 2.0f + radius
        )
        canvas?.drawArc(rect, startAngle, endAngle, false, mCirclePaint)
    }

    /**
     * 绘制带渐变色的进度
     *
     * @param process     进度
     * @param endAngle    总共弧度值
     * @param startAngle  起始弧度
     * @param strokeAngle 描粗部分对应的角度
     */
    private fun onDrawGradientProcess(
        canvas: Canvas?,
        radius: Float,
        mainColor: Int,
        startColor: Int,
        endColor: Int,
        process: Float,
        startAngle: Float,
        endAngle: Float,
        strokeAngle: Float
    ) {
        // Zero or negative progress draws nothing, and no layer is saved.
        if (process <= 0.0f) {
            return
        }
        var layer: Int? = null
        if (canvas != null) {
            // The offscreen layer lets the SRC_ATOP shadow below blend only with the arc pixels
            // drawn into it, not with what lies under the view.
            layer = canvas.saveLayer(
                0.0f, 0.0f, canvas.width.toFloat(),
                canvas.height.toFloat(), null,
                Canvas.ALL_SAVE_FLAG
            )
        }
        // Resets the alpha left at 51 by the background pass.
        mCirclePaint.alpha = 255
        mCirclePaint.strokeWidth = strokeWidth

        val rect = RectF(
            width / 2.0f - radius, width / 2.0f - radius, width / 2.toFloat() + radius,
            width / 2.toFloat() + radius
        )
        // For example, progress 0.5 gives a 180° sweep and 1.2 gives 432°.
        val sweepAngle = process * endAngle
        // The gradient runs from startColor at position 0 to endColor at sweep/360, capped at 1,
        // and clamps to endColor beyond that. At progress 0.5 the color change spans the first
        // half turn from the rotated origin.
        val sweepGradient: Shader = SweepGradient(
            width / 2.0f, width / 2.0f, intArrayOf(startColor, endColor),
            floatArrayOf(
                0.0f,
                if (sweepAngle / 360.0f > 1.0f) 1.0f else sweepAngle / 360.0f
            )
        )
        val matrix = Matrix()
        // About 360 - 14.73 = 345.27° at any size, so the head-follow branch starts near progress
        // 0.959.
        val tmpStartRotate =
            endAngle - 2 * strokeAngle //起始位置偏差
        // Below the threshold the gradient origin sits one stroke angle before 12 o'clock, so the
        // round start cap gets startColor. Above it the rotation becomes startAngle + sweep,
        // placing the gradient's start at the arc head, so the color seam stays hidden under the
        // head.
        matrix.setRotate(
            startAngle - strokeAngle + if (sweepAngle >= tmpStartRotate) sweepAngle + strokeAngle else 0.0f,
            width / 2.0f, width / 2.0f
        )
        sweepGradient.setLocalMatrix(matrix)
        mCirclePaint.shader = sweepGradient
        // Past full progress the arc starts one stroke angle later. Canvas draws a full oval for
        // sweeps of 360° or more, so the gradient's start segment at the top is no longer shown
        // separately.
        if (process >= 1.0f) {
            /**
             * 用于处理步数超过100%的时候去掉渐变色部分
             */
            canvas?.drawArc(
                rect, startAngle + strokeAngle, sweepAngle, false,
                mCirclePaint
            )
        } else {
            canvas?.drawArc(rect, startAngle, sweepAngle, false, mCirclePaint)
        }
        mCirclePaint.shader = null
        if (sweepAngle >= tmpStartRotate) {
            // Center of the arc head on the ring, e.g. at sweep 360 this is (width/2, width/2 -
            // radius).
            val shadowX =
                (width / 2.0 + radius * cos(Math.PI * (startAngle + sweepAngle) / 180)).toFloat()
            val shadowY =
                (width / 2.0 + radius * sin(Math.PI * (startAngle + sweepAngle) / 180)).toFloat()
            val radialGradient = RadialGradient(
                shadowX, shadowY, strokeWidth,
                intArrayOf(
                    mShadowStartColor,
                    mShadowEndColor
                ), null, Shader.TileMode.CLAMP
            )
            val fillPaint = Paint()
            fillPaint.isAntiAlias = true
            fillPaint.style = Paint.Style.STROKE
            fillPaint.strokeCap = Paint.Cap.ROUND
            fillPaint.strokeWidth = strokeWidth
            fillPaint.shader = radialGradient
            // SRC_ATOP paints the shadow only where the layer already has arc pixels, so it
            // darkens the head cap without spilling outside the stroke.
            fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
            canvas?.drawArc(
                rect,
                startAngle + sweepAngle, strokeAngle, false,
                fillPaint
            )
            mCirclePaint.shader = null
            mCirclePaint.color = endColor
            // A 0.1° arc in endColor redraws the round head cap on top of the shadow. This color
            // stays on the paint until the background pass resets it.
            canvas?.drawArc(
                rect,
                startAngle + sweepAngle, 0.1f,
                false, mCirclePaint
            )
        }
        if (canvas != null && layer != null) {
            canvas.restoreToCount(layer)
        }
    }

    private val stepRadius: Float
        get() = ratio * 78f

    /**
     * Renders a drawable at its intrinsic size, using ARGB_8888 unless the drawable reports itself
     * opaque.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // 取 drawable 的长宽
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight

        // 取 drawable 的颜色格式
        val config: Bitmap.Config =
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        // 建立对应 bitmap
        val bitmap: Bitmap? = Bitmap.createBitmap(w, h, config)

        val canvas = Canvas(bitmap!!)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)

        return bitmap
    }

    private fun dp2px(context: Context, dp: Float): Float {
        val scale: Float = context.resources.displayMetrics.density
        return dp * scale
    }

    private val strokeWidth: Float
        get() = ratio * 20f

    private val defaultWidth: Float
        private get() = 176f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Every fixed size scales by computeRatio / 176. If computeRatio returns 352, the ratio is
        // 2, so the stroke is 40, the radius 156 and the icon 36.
        ratio = (DisplayUtil.computeRatio(width, height)) / defaultWidth
        onDrawCircle(
            canvas,
            mStepProcess,
            stepRadius,
            mStepColor,
            mStepStartColor,
            mStepEndColor,
            bitmapStep,
            bitmapWhiteStep
        )
    }

    /**
     * Centered horizontally and on the ring's top edge, since (height - 2r)/2 is the circle's top
     * when it is vertically centered. For a 176 view at ratio 1 the icon rect is x 79..97, y
     * 1..19.
     */
    open fun onDrawIcon(canvas: Canvas?, radius: Float, bitmap: Bitmap) {
        val rect = RectF(
            width / 2.0f - iconWidth / 2.0f,
            (height - 2 * radius) / 2.0f - iconWidth / 2.0f,
            width / 2.0f + iconWidth / 2.0f,
            (height - 2 * radius) / 2.0f + iconWidth / 2.0f
        )
        canvas?.drawBitmap(bitmap, null, rect, mIconPaint)
    }

    /**
     * Created during construction, before the init block runs; both the colored and the white
     * bitmaps are rendered from this one mutated drawable.
     */
    val resStep: VectorDrawableCompat? =
        VectorDrawableCompat.create(resources, R.drawable.icon_daily_step, mContext.theme)

    private var mStepColor = 0
    private var mStepStartColor = 0
    private var mStepEndColor = 0
    private var mShadowStartColor = 0
    private var mShadowEndColor = 0
    /**
     * Resolves the step color ids through getColor, rebuilds the colored icon, and requests a
     * redraw.
     */
    fun setColors(
        stepColorId: Int,
        calorieColorId: Int,
        intensityColorId: Int,
        standColorId: Int,
        stepStartColorId: Int,
        calorieStartColorId: Int,
        intensityStartColorId: Int,
        standStartColorId: Int,
        stepEndColorId: Int,
        calorieEndColorId: Int,
        intensityEndColorId: Int,
        standEndColorId: Int
    ) {
        mStepColor = getColor(context, stepColorId)
        mStepStartColor = getColor(mContext, stepStartColorId)
        mStepEndColor = getColor(mContext, stepEndColorId)
        updateBitmap()
        postInvalidate()
    }

    /**
     * Eases from 0 to 1 along a cubic path; the listener below scales that fraction to the target
     * progress.
     */
    private var mStepValueAnimator =
        ValueAnimator.ofFloat(0.0f, 1.0f).apply { interpolator = PathInterpolator(0.25f, 0.4f, 0.25f, 1f) }

    /**
     * A null value keeps the previous progress but still redraws.
     */
    fun setData(stepProcess: Float?) {
        TraceLogger.i(TAG, "setData,stepProcess=$stepProcess")
        if (stepProcess != null) {
            mStepProcess = stepProcess
        }
        postInvalidate()
    }

    fun changeProcessWithAnimation(stepProcess: Float?) {
        TraceLogger.i(TAG, "changeProcessWithAnimation,stepProcess=$stepProcess")
        if (mStepValueAnimator.isRunning) {
            mStepValueAnimator.cancel()
        }
        if (stepProcess != null && stepProcess > 1) {
            // Each full turn past the first adds 500 ms: 2.6 gives 2 × 500 + 700 = 1700 ms, while
            // values of 1 or less get 700 ms.
            mStepValueAnimator.duration = floor(stepProcess.toDouble()).toLong() * 500 + 700
        } else {
            mStepValueAnimator.duration = 700
        }
        mStepValueAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            (animation.animatedValue as Float).let {
                if (stepProcess != null) {
                    // Progress grows from 0 to the target each time; with a null target the
                    // animation runs but progress is left unchanged.
                    mStepProcess = it * stepProcess
                }
            }
            postInvalidate()
        })
        mStepValueAnimator.start()
    }

    /**
     * 设置主题
     */
    fun setThemeColor(
        isSimpleMode: Boolean,
        isDarkMode: Boolean,
        foreColor: Int,
        mainColor: Int,
        backColor: Int
    ) {
        TraceLogger.i(TAG, "setThemeColor,isSimpleMode=$isSimpleMode,isDarkMode=$isDarkMode")
        this.isSimpleMode = isSimpleMode
        this.isDarkMode = isDarkMode
        this.foreColor = foreColor
        this.mainColor = mainColor
        this.backColor = backColor
        postInvalidate()
    }

    fun setSelectedTime(time: Long) {
        mSelectedTime = time
    }

    fun setDarkMode(isDarkMode: Boolean) {
        this.isDarkMode = isDarkMode
    }

    /**
     * Falls back to 0, which is fully transparent, when the color lookup throws.
     */
    fun getColor(context: Context, id: Int): Int {
        return try {
            ColorResources.getColor(context, id)
        } catch (e: Exception) {
            TraceLogger.e("SafeContextCompat", "getColor error", e)
            0
        }
    }

    companion object {
        const val TAG = "DailyActivityCircleView"
    }

    /**
     * Property initializers run in declaration order before this block. That order gives resStep
     * and the zeroed color fields their values first, so this block must stay after them or its
     * colors would be overwritten.
     */
    init {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mIconPaint = paint
        mStepColor = getColor(context, R.color.color_step_daily)
        mStepStartColor = getColor(mContext, R.color.color_step_daily_start)
        mStepEndColor = getColor(mContext, R.color.color_step_daily_end)
        mShadowStartColor = getColor(mContext, R.color.color_4C000000)
        mShadowEndColor = getColor(mContext, R.color.color_00000000)
        val paint2 = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint2.style = Paint.Style.STROKE
        paint2.strokeCap = Paint.Cap.ROUND
        paint2.strokeWidth = strokeWidth
        mCirclePaint = paint2
        // The colored bitmap is built first; the drawable is then tinted white for the second
        // bitmap and keeps that tint until updateBitmap runs again.
        updateBitmap()
        if (resStep != null) {
            resStep.mutate().setTint(resources.getColor(R.color.white))
            bitmapWhiteStep = drawableToBitmap(resStep)
        }
    }
}
