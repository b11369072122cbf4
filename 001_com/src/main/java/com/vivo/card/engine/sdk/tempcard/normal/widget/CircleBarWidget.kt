/*
 * Draws up to four concentric progress rings on a card view, each made of a faint full-circle
 * track, a progress arc that starts at the top and runs clockwise, and, in one layout, a small
 * icon at the ring's top. transformLayout stores the layout type. fillData reads ring count,
 * progress, colors and icons from the bundle, lets updateContent turn them into per-ring fields,
 * sizes and bitmaps, and then wires the click jump. onDraw reads those fields on every frame.
 * changeProcessWithAnimation moves the same progress fields from zero to their targets through
 * four animators, and stateChange rebuilds them from the last bundle. Sizes are picked from the
 * layout type inside updateContent, so the type must be set before fillData or every radius and
 * stroke width stays 0.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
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
import android.graphics.drawable.Icon
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.image.ImageLoadHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.framework.themeicon.ThemeIconManager
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Keep
class CircleBarWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,defStyleRes:Int = 0) : View(context, attrs, defStyleAttr,defStyleRes),
    ITransform {

    /**
     * Layout type from transformLayout: 1 and 2 give four ring sizes, only 1 draws ring icons, and
     * 3 draws a single ring with a centered indicator icon.
     */
    private var mType: Int = 0
    /**
     * One stroke width is shared by every ring; it is set per type in updateContent.
     */
    private var strokeWidth: Float = 0f
    private var stepRadius: Float=0f
    private var calorieRadius: Float=0f
    private var mediumHighIntensityRadius: Float=0f
    private var standRadius: Float=0f
    /**
     * Progress as a fraction of a turn: 0.5 fills half the ring, and values above 1 give a sweep
     * past 360 degrees.
     */
    private var mStepProcess: Float=0f
    private var mCalorieProcess: Float=0f
    private var mMediumHighIntensityProcess: Float =0f
    private var mStepColor =0
    private var mCalorieColor = 0
    private var mMediumHighIntensityColor=0
    private var mStandColor = 0
    /**
     * updateContent sets start and end to the same list entry as the main color, so the sweep
     * gradient currently paints one color.
     */
    private var mStepStartColor: Int = 0
    private var mStepEndColor: Int = 0
    private var mCalorieStartColor: Int= 0
    private var mCalorieEndColor: Int=0
    private var mMediumHighIntensityStartColor: Int=0
    private var mMediumHighIntensityEndColor: Int=0
    private var mStandStartColor: Int = 0
    private var mStandEndColor: Int = 0
    /**
     * Scale for every size; nothing in this class changes it from 1.
     */
    private var ratio = 1f
    /**
     * Canvas angles run clockwise from three o'clock, so -90 puts the start at twelve o'clock.
     */
    private var defaultStartAngle = -90f
    private var defaultEndAngle = 360f //设置默认起始点从表盘正上方开始顺时针360度
    private var logFlag: String? = null
    private var backColor: Int = 0
    private var foreColor: Int =0
    /**
     * Alpha of the track ring out of 255, so about 15% opaque.
     */
    private var bgAlpha = 38
    /**
     * Indicator drawn only for type 3; chosen in updateContent from the normal or the color-mode
     * icon.
     */
    private var mIndicatorIcon: Drawable? = null
    /**
     * Ring icon drawables; updateBitmap tints them white after their colored bitmaps are made, so
     * afterwards they hold the white version.
     */
    var mResStep: Drawable? = null
    var mResCalorie: Drawable? = null
    var mResMH: Drawable? = null
    var mResStand: Drawable? = null
    private var mDataBundle: Bundle? = null
    private var isSimpleMode = false
    private var isFlipMode = false
    private var mSelectedTime: Long = 0
    /**
     * Number of rings to draw, read from the bundle; 0 makes updateContent do nothing.
     */
    var mNnumber=0
    private var indicatorDrawable: Drawable? = null
    private var indicatorMinDrawable: Drawable? = null
    /**
     * Raw ring data from the bundle, indexed by ring: 0 step, 1 calorie, 2 intensity, 3 stand.
     */
    private var circleProgress:FloatArray?=null
    private var circleColor:ArrayList<Int>?=null
    private var indicatorIcon: Icon? = null
    private var indicatorMinIcon: Icon? = null
    private var circleIcons: ArrayList<Icon>?=null
    /**
     * Top-left corner of the type 3 indicator, recomputed in onSizeChanged.
     */
    private var iconX = 0
    private var iconY = 0

    /**
     * One animator per ring, each running a fraction from 0 to 1 that is multiplied by that ring's
     * target progress.
     */
    private var mStepValueAnimator : ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var mCalorieValueAnimator : ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var mIntensityValueAnimator : ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var mStandValueAnimator : ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Starts below zero, so onDrawGradientProcess skips the stand arc until data or animation sets
     * it.
     */
    private var mStandProcess: Float = -1f
    init {
        // The same cubic Bezier easing is used for all four rings, so they move in step apart from
        // their durations.
        mStepValueAnimator.interpolator = PathInterpolator(0.25f,0.40f,0.25f,1f)
        mCalorieValueAnimator.interpolator = PathInterpolator(0.25f,0.40f,0.25f,1f)
        mIntensityValueAnimator.interpolator = PathInterpolator(0.25f,0.40f,0.25f,1f)
        mStandValueAnimator.interpolator = PathInterpolator(0.25f,0.40f,0.25f,1f)
    }
    /**
     * Gradient colors for the small shadow drawn at the arc's head when the arc nearly closes or
     * wraps.
     */
    private var mShadowStartColor = ContextCompat.getColor(getContext(), R.color.color_4C000000)
    private var mShadowEndColor = ContextCompat.getColor(getContext(), R.color.color_00000000)

    /**
     * Colored icon bitmaps, drawn on a ring whose progress is zero or less.
     */
    var bitmapStep: Bitmap? = null
    var bitmapCalorie: Bitmap? = null
    var bitmapMH: Bitmap? = null
    var bitmapStand: Bitmap? = null

    /**
     * White icon bitmaps, drawn over a ring once its progress is above zero.
     */
    var bitmapWhiteStep: Bitmap? = null
    var bitmapWhiteCalorie: Bitmap? = null
    var bitmapWhiteMH: Bitmap? = null
    var bitmapWhiteStand: Bitmap? = null
    private val mIconPaint : Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Shared by all rings, so every draw resets color, alpha, stroke width and shader; the stroke
     * width here is still 0 at construction.
     */
    private val mCirclePaint : Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@CircleBarWidget.strokeWidth
    }

    var isDarkMode = false
    companion object {
        const val TAG = "CircleBarWidget"
    }
    /**
     * A non-null bundle makes a click hand the bundle and this view to JumpHelper; null clears any
     * earlier listener and turns clicks off.
     */
    private fun clickAction(clickBundle: Bundle?) {
        if (clickBundle != null) {
            this.setOnClickListener { v ->
                VivoLog.d(TAG, logFlag + "clicked")
                val context = context
                JumpHelper.handleJump(context,clickBundle,v)
            }
        } else {
            VivoLog.d(TAG, logFlag + "fillData clickData is null")
            this.setOnClickListener(null)
            this.isClickable = false
        }
    }
    /**
     * Converts dp to pixels with the display density, for example 8dp at density 3 gives 24px.
     */
    private fun dp2px(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }


    /**
     * 画圆弧
     */
    private fun onDrawBackgroundCircle(canvas: Canvas?, radius: Float, backColor: Int, startAngle: Float, mEndAngle: Float) {
        // 设置画笔颜色、透明度与线宽
        mCirclePaint.color = backColor
        // Set after the color, so this alpha replaces the color's own alpha for the track.
        mCirclePaint.alpha = bgAlpha
        mCirclePaint.strokeWidth=strokeWidth


        // A square of side 2*radius centered at (width/2, width/2); the vertical center also uses
        // width, so it matches the view center only when the view is square.
        val rect = RectF((width - 2 * radius) / 2, (width - 2 * radius) / 2, width / 2f + radius, width / 2f + radius)
        // 画背景弧形
        canvas?.drawArc(rect, startAngle, mEndAngle, false, mCirclePaint)
    }

    /**
     * Draws one ring: track, progress arc, and for type 1 an icon whose color depends on whether
     * any progress is shown.
     */
    private fun onDrawCircle(
        canvas: Canvas?, process: Float, radius: Float, mainColor: Int, startColor: Int, endColor: Int,icon:Bitmap?,iconWhite:Bitmap?
    ) {
        val startAngle  = defaultStartAngle
        val endAngle = defaultEndAngle
        // angle2 is the angle the round stroke cap covers at this radius. Type 1 outer ring:
        // 8dp/(2*40dp) = 0.1, asin about 0.1002 rad, about 5.74 degrees.
        val dx = (strokeWidth / (2 * radius)).toDouble()
        val angle =Math.asin(dx).toFloat()
        val angle2 = (angle * 180/ PI).toFloat()
        // Track goes first so the progress arc paints over it.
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
            angle2
        )
        // The white icon sits on the colored arc and the colored icon sits on the pale track.
        if (mType==1){
            if (process <=0){
             if (icon != null) {
                    onDrawIcon(canvas,radius,icon)
                }
            }else{
                if (iconWhite != null) {
                    onDrawIcon(canvas,radius,iconWhite)
                }
            }
        }

    }
    /**
     * Paints the progress arc in its own layer, adding a shadow and redrawn cap at the head when
     * the arc reaches its own start.
     */
    private fun onDrawGradientProcess(
        canvas: Canvas?, radius: Float, mainColor: Int, startColor: Int, endColor: Int, process: Float, startAngle: Float, endAngle: Float, angle2: Float
    ) {
        // Zero or negative progress draws nothing, which also covers the initial -1 stand value.
        if (process <= 0f) return
        // 开启图层
        val saveCount = canvas?.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        // The layer opened above holds only what this method paints, so SRC_ATOP below affects
        // only the arc and not other rings; restoring the layer composites it back.
        mCirclePaint.alpha = 255
        mCirclePaint.strokeWidth = strokeWidth
        val rect = RectF(width / 2f - radius, width / 2f - radius, width / 2f + radius, width / 2f + radius)
        val curStartAngle = startAngle
        // For example process 1.2 gives 432 degrees, which wraps past the start.
        val curEndAngle = endAngle * process
        val colors = intArrayOf(startColor, endColor)
        val percent = curEndAngle / 360
        var progress = (percent)
        // Gradient stops must lie in 0..1, so any progress above one turn is clamped to the full
        // turn.
        if (percent >1)
            progress = 1.0f
        val positions = floatArrayOf(0f, progress)
        val shader: Shader = SweepGradient(width / 2f, width / 2f, colors, positions)
        val sweepGradientMatrix = Matrix()
        // Rotates the gradient seam. Process 0.5 on the type 1 outer ring: -90 - 5.74 = -95.74,
        // just behind the start cap. Process 1.2: -90 - 5.74 + 432 + 5.74 = 342, which moves the
        // seam to the arc's head.
        val defShadowColor = curStartAngle - angle2 +if(curEndAngle>=(endAngle - angle2 * 2)) curEndAngle+angle2 else 0f
        sweepGradientMatrix.setRotate(defShadowColor, width / 2f, width / 2f)
        shader.setLocalMatrix(sweepGradientMatrix)
        mCirclePaint.shader = shader
        // At one full turn or more, the start moves forward by the cap angle.
        if (process >= 1) {
            canvas?.drawArc(rect, curStartAngle +angle2, curEndAngle, false, mCirclePaint)
        } else {
            canvas?.drawArc(rect, curStartAngle, curEndAngle, false, mCirclePaint)
        }
        // Cleared so the shared paint carries no gradient into later draws.
        mCirclePaint.shader = null;
        // True once the sweep is within two cap angles of a full turn: type 1 outer ring needs at
        // least 360 - 11.48 = 348.52 degrees, so process 0.98 (352.8) qualifies and 0.9 (324) does
        // not.
        if (curEndAngle>=(endAngle - angle2*2)){
            // Head position on the ring: center plus radius times the cosine and sine of the end
            // angle.
            val cx: Double = width / 2f + cos((curStartAngle + curEndAngle) * PI / 180) * radius
            val cy: Double = width / 2f + radius * sin((curStartAngle + curEndAngle) * PI / 180)
            val cColors = intArrayOf(
                mShadowStartColor,
                mShadowEndColor
            )
            val cPositions: FloatArray? = null
            // Radial shadow centered on the head, fading over one stroke width from the start
            // color to the end color.
            val sweepGradient =RadialGradient(cx.toFloat(), cy.toFloat(), strokeWidth.toFloat(), cColors, cPositions,
                Shader.TileMode.CLAMP)
            val mShadowPaint = Paint()
            mShadowPaint.style = Paint.Style.STROKE
            mShadowPaint.strokeCap= Paint.Cap.ROUND
            mShadowPaint.strokeWidth = strokeWidth
            mShadowPaint.isAntiAlias = true
            mShadowPaint.shader = sweepGradient
            // SRC_ATOP keeps the shadow only where the layer already has arc pixels, so it darkens
            // the ring part that the head overlaps.
            mShadowPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
            // A short arc of one cap angle just past the head carries the round-capped shadow.
            canvas?.drawArc(rect, curStartAngle + curEndAngle, angle2, false, mShadowPaint)
            mCirclePaint.shader = null;
            mCirclePaint.color = endColor
            // A 0.1 degree arc in the end color redraws just the round head cap over the shadow,
            // so the head looks raised above the ring.
            canvas?.drawArc(rect, curStartAngle + curEndAngle, 0.1f, false, mCirclePaint)
        }
        // 关闭图层
        saveCount?.let { canvas?.restoreToCount(it) }
    }

    /**
     * Rasterizes a drawable into a square bitmap with sides equal to the ring icon width; it uses
     * ARGB_8888 unless the drawable reports itself opaque, which keeps transparent edges.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val w = getMCircleIconWidth().toInt()
        val h = getMCircleIconWidth().toInt()
        val bitmap =
            Bitmap.createBitmap(
                w,
                h,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
            )
        // 注意，下面三行代码要用到，否则在View或者SurfaceView里的canvas.drawBitmap会看不到图
        val canvas = Canvas(bitmap)
        // Without bounds the drawable would paint into a zero-sized area and the bitmap would stay
        // blank.
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Animates each ring from 0 to its target; a null target leaves that ring's current progress
     * unchanged while still redrawing.
     */
    fun changeProcessWithAnimation(stepProcess: Float?, calorieProcess: Float?, mediumHighIntensityProcess:
                                   Float?,standProcess:Float?,isSupportStand:Boolean?){
        VivoLog.d(TAG, logFlag + "changeProcessWithAnimation,stepProcess=$stepProcess,calorieProcess=$calorieProcess," +
                "mediumHighIntensityProcess=$mediumHighIntensityProcess,standProcess=$standProcess")
        // Cancelling first stops an earlier run from writing over the new values.
        if (mStepValueAnimator.isRunning){
            mStepValueAnimator.cancel()
        }
        if (mCalorieValueAnimator.isRunning){
            mCalorieValueAnimator.cancel()
        }
        if (mIntensityValueAnimator.isRunning){
            mIntensityValueAnimator.cancel()
        }
        if (mStandValueAnimator.isRunning){
            mStandValueAnimator.cancel()
        }
        // Longer runs for bigger targets: 700ms plus 500ms per whole turn, so 2.3 gives 700 +
        // 2*500 = 1700ms, while 1.0 stays at 700ms.
        if (stepProcess!=null && stepProcess>1.0f){
            mStepValueAnimator.duration = 700 + kotlin.math.floor(stepProcess.toDouble()).toLong()*500
        }else{
            mStepValueAnimator.duration = 700
        }
        // Earlier update listeners are removed before a new one is added, so only the values from
        // this call drive the progress fields.
        mStepValueAnimator.removeAllUpdateListeners()
        mStepValueAnimator.addUpdateListener { valueAnimator ->
            var cur = valueAnimator.animatedValue as Float
            // Progress equals target times the eased fraction, so the arc grows from empty each
            // time.
            stepProcess?.let {
                mStepProcess = it * cur
            }
            // postInvalidate lets the redraw be requested from any thread.
            postInvalidate()
        }
        if (calorieProcess!=null && calorieProcess>1.0f){
            mCalorieValueAnimator.duration = 700 + kotlin.math.floor(calorieProcess.toDouble()).toLong()*500
        }else{
            mCalorieValueAnimator.duration = 700
        }
        mCalorieValueAnimator.removeAllUpdateListeners()
        mCalorieValueAnimator.addUpdateListener { valueAnimator ->
            var cur = valueAnimator.animatedValue as Float
            calorieProcess?.let {
                mCalorieProcess = it * cur
            }
            postInvalidate()
        }
        if (mediumHighIntensityProcess!=null && mediumHighIntensityProcess>1.0f){
            mIntensityValueAnimator.duration = 700 + kotlin.math.floor(mediumHighIntensityProcess.toDouble()).toLong()*500
        }else{
            mIntensityValueAnimator.duration = 700
        }
        mIntensityValueAnimator.removeAllUpdateListeners()
        mIntensityValueAnimator.addUpdateListener { valueAnimator ->
            var cur = valueAnimator.animatedValue as Float
            mediumHighIntensityProcess?.let {
                mMediumHighIntensityProcess = it * cur
            }
            postInvalidate()
        }
        if (standProcess!=null && standProcess>1.0f){
            mStandValueAnimator.duration = 700 + kotlin.math.floor(standProcess.toDouble()).toLong()*500
        }else{
            mStandValueAnimator.duration = 700
        }
        mStandValueAnimator.removeAllUpdateListeners()
        mStandValueAnimator.addUpdateListener { valueAnimator ->
            var cur = valueAnimator.animatedValue as Float
            standProcess?.let {
                mStandProcess = it * cur
            }
            postInvalidate()
        }
        // All four start together and share the easing curve, so only their durations differ.
        mStepValueAnimator.start()
        mCalorieValueAnimator.start()
        mIntensityValueAnimator.start()
        mStandValueAnimator.start()
    }

    /**
     * Stores the bundle so stateChange can rebuild from it later, and caches the ring data and
     * indicator drawables.
     */
    @SuppressLint("NewApi")
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData dataBundle: " + dataBundle)
        mDataBundle = dataBundle
        // Missing key reads as 0, which makes updateContent return without changes.
        mNnumber = dataBundle.getInt("lv.service.card.widget.CircleBarWidget.data.number")
        val clickBundle = dataBundle.getBundle("lv.service.card.clickData")
        mDataBundle?.let {
            circleProgress = it.getFloatArray("lv.service.card.widget.CircleBarWidget.data.circleProgress")
        }
        mDataBundle?.let {
            circleColor = it.getIntegerArrayList("lv.service.card.widget.CircleBarWidget.data.circleBgColor")
        }

        // Each indicator icon is loaded into a drawable here; updateContent loads it again if this
        // gives null.
        indicatorIcon = mDataBundle?.getParcelable("lv.service.card.widget.CircleBarWidget.data.indicatorIcon")
        indicatorDrawable = if (indicatorIcon!=null) indicatorIcon?.loadDrawable(context) else null
        indicatorMinIcon = mDataBundle?.getParcelable("lv.service.card.widget.CircleBarWidget.data.indicatorMinIcon")
        indicatorMinDrawable = if (indicatorMinIcon!=null) indicatorMinIcon?.loadDrawable(context) else null
        circleIcons=
            mDataBundle?.getParcelableArrayList("lv.service.card.widget.CircleBarWidget.circleIcons")
        // Content is rebuilt before the click listener is attached. A bundle with no click data
        // removes any earlier listener.
        updateContent()
        clickAction(clickBundle)
    }
    /**
     * Ring icon side of 7dp, also used as both sides of the icon bitmaps.
     */
    private fun getMCircleIconWidth(): Float {
        return dp2px(context, 7f)
    }
    private fun getMIconWidth(): Int {
        return dp2px(context, 12f).toInt()
    }
    /**
     * Returns 0, a fully transparent color, when the list is null or the index is past its end.
     */
    fun getColorOrDefault(index : Int,colorList:  ArrayList<Int>?): Int{
        if (colorList == null) return 0
        val color = if (index < colorList.size) colorList[index] else 0
        return color
    }

    /**
     * 88dp is exactly twice the type 1 outer extent: radius 40dp plus half of the 8dp stroke.
     */
    private fun getDefaultWidth(): Float {
        val defaultWidth = 88f
        return dp2px(context, defaultWidth)
    }

    /**
     * 18.8dp scaled by ratio.
     */
    protected fun getSpaceWidth(): Float {
        val w: Float = 18.8f
        val dpValue = dp2px(context, w)

        return dpValue * ratio
    }

    /**
     * Draws the step ring for every type, further rings by count when the type is not 3, and the
     * indicator only for type 3.
     */
    protected override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        VivoLog.d(
            TAG,
            logFlag + "ratio : " + ratio + ", width : " + width + ", height : " + height + ",  defaultWidth : " + getDefaultWidth(
            )
        )
        // The step ring has the largest radius for types 1 and 2, so inner rings paint after it.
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
        // Each further ring needs a larger count: 2 adds calorie, 3 adds intensity, 4 adds stand.
        if (mType !=3)
        {
            if (mNnumber >=2)
            {
                onDrawCircle(
                    canvas,
                    mCalorieProcess,
                    calorieRadius,
                    mCalorieColor,
                    mCalorieStartColor,
                    mCalorieEndColor,
                    bitmapCalorie,
                    bitmapWhiteCalorie
                )
            }
            if(mNnumber>=3)
            {
                onDrawCircle(
                    canvas,
                    mMediumHighIntensityProcess,
                    mediumHighIntensityRadius,
                    mMediumHighIntensityColor,
                    mMediumHighIntensityStartColor,
                    mMediumHighIntensityEndColor,
                    bitmapMH,
                    bitmapWhiteMH
                )
            }
            if (mNnumber >=4)
            {
                onDrawCircle(canvas,mStandProcess,standRadius,mStandColor,mStandStartColor,mStandEndColor,
                    bitmapStand,bitmapWhiteStand)
            }
        }
        // Type 3 has a single ring, so the indicator is centered inside it.
        if (mType == 3)
        {
            if (mIndicatorIcon != null && mIndicatorIcon !=null)
            {
                VivoLog.i(TAG,logFlag+"mIndicatorIcon draw "+iconX+" "+iconY+" "+(iconX+getMIconWidth())+" "+(iconY+getMIconWidth()))
                // Bounds are set on every draw from the offsets saved in onSizeChanged, giving a
                // 12dp square.
                mIndicatorIcon?.setBounds(iconX, iconY, iconX + getMIconWidth(), iconY + getMIconWidth());
                canvas?.let { mIndicatorIcon?.draw(it) }
            }
        }
    }

    /**
     * Centers the icon horizontally and on the top of a ring centered vertically in the view, so
     * the icon sits at the ring's twelve o'clock point.
     */
    fun onDrawIcon(canvas:Canvas?, radius:Float,bitmap:Bitmap){
        val rect = RectF(
            width/2f - getMCircleIconWidth()/2,
            (height - radius * 2)/2 - getMCircleIconWidth()/2,
            width/2f + getMCircleIconWidth()/2,
            (height - radius * 2)/2 + getMCircleIconWidth()/2
        )
        canvas?.drawBitmap(bitmap,null,rect,mIconPaint);
    }

    /**
     * Builds colored bitmaps first, then tints the drawables white and builds the white bitmaps;
     * reversing this would make both sets white.
     */
    private fun updateBitmap() {

        if (mResStep!=null){
            bitmapStep=mResStep?.let { drawableToBitmap(it) }
        }
        if (mResCalorie!=null){
            bitmapCalorie=mResCalorie?.let { drawableToBitmap(it) }
        }
        if (mResMH != null ){
            bitmapMH=mResMH?.let { drawableToBitmap(it) }
        }
        if (mResStand != null ){
            bitmapStand=mResStand?.let { drawableToBitmap(it) }
        }

        // mutate gives each drawable its own state, so the white tint does not reach other
        // drawables loaded from the same icon.
        mResStep?.mutate()?.setTint(resources.getColor(R.color.white))
        mResCalorie?.mutate()?.setTint(resources.getColor(R.color.white))
        mResMH?.mutate()?.setTint(resources.getColor(R.color.white))
        mResStand?.mutate()?.setTint(resources.getColor(R.color.white))

        if (mResStep!=null){
            bitmapWhiteStep=mResStep?.let { drawableToBitmap(it) }
        }
        if (mResCalorie!=null){
            bitmapWhiteCalorie=mResCalorie?.let { drawableToBitmap(it) }
        }
        if (mResMH != null ){
            bitmapWhiteMH=mResMH?.let { drawableToBitmap(it) }
        }
        if (mResStand != null ){
            bitmapWhiteStand=mResStand?.let { drawableToBitmap(it) }
        }
    }
    /**
     * Turns the bundle data into per-ring progress, colors, icons, indicator and sizes, then
     * rebuilds the icon bitmaps.
     */
    private fun updateContent() {
        // No rings means nothing to set, so all fields keep their earlier values.
        if (mNnumber == 0) return
        // Runs only when the color list has exactly one entry per ring; any other size leaves
        // every field unchanged.
        if (circleColor!=null && circleColor!!.size==mNnumber){
            // The progress array and icon list, when present, need at least mNnumber entries
            // because every index up to mNnumber - 1 is read directly.
            mStepProcess= circleProgress?.get(0) ?:0f
            mResStep= circleIcons?.get(0)?.loadDrawable(context)
            VivoLog.d("ylq--CircleBarWidget","updateContent color mode " + StateChangedObserver.getInstance()
                .checkColorMode() + " mNnumber " + mNnumber)
            // In color mode a single ring takes the theme icon foreground color, and the list
            // color is ignored.
            if (StateChangedObserver.getInstance()
                    .checkColorMode() && mNnumber == 1
            ) {
                mStepColor = ThemeIconManager.getInstance().iconForeColor
                mStepStartColor = ThemeIconManager.getInstance().iconForeColor
                mStepEndColor = ThemeIconManager.getInstance().iconForeColor
            } else {
                mStepColor=getColorOrDefault(0,circleColor)
                mStepStartColor=getColorOrDefault(0,circleColor)
                mStepEndColor=getColorOrDefault(0,circleColor)
            }
            // Counts above 4 read only the first four entries.
            if (mNnumber>=2){
                mCalorieColor=getColorOrDefault(1,circleColor)
                mCalorieStartColor=getColorOrDefault(1,circleColor)
                mCalorieEndColor=getColorOrDefault(1,circleColor)
                mCalorieProcess= circleProgress?.get(1) ?:0f
                mResCalorie= circleIcons?.get(1)?.loadDrawable(context)
            }
            if (mNnumber>=3){
                mMediumHighIntensityColor=getColorOrDefault(2,circleColor)
                mMediumHighIntensityStartColor=getColorOrDefault(2,circleColor)
                mMediumHighIntensityEndColor=getColorOrDefault(2,circleColor)
                mMediumHighIntensityProcess= circleProgress?.get(2) ?:0f
                mResMH=circleIcons?.get(2)?.loadDrawable(context)
            }
            if (mNnumber>=4){
                mStandColor=getColorOrDefault(3,circleColor)
                mStandStartColor=getColorOrDefault(3,circleColor)
                mStandEndColor=getColorOrDefault(3,circleColor)
                mStandProcess= circleProgress?.get(3) ?:0f
                mResStand=circleIcons?.get(3)?.loadDrawable(context)
            }
            // The same color-mode check chooses between the min indicator, passed through
            // ImageLoadHelper, and the normal indicator drawable.
            if (StateChangedObserver.getInstance()
                    .checkColorMode() && mNnumber == 1
            ) {
                if (indicatorMinIcon != null) {

                    VivoLog.i(TAG, logFlag + "set indicatorMinIcon")
                    if (indicatorMinDrawable == null) {
                        VivoLog.i(
                            TAG,
                            logFlag + "set indicatorMinIcon indicatorMinDrawable null"
                        )
                        indicatorMinDrawable = indicatorMinIcon?.loadDrawable(context)
                    }
                    mIndicatorIcon = ImageLoadHelper.getColorDrawable(indicatorMinDrawable)
                }
            } else {
                if (indicatorIcon != null) {
                    VivoLog.i(TAG, logFlag + "set indicatorIcon")
                    if (indicatorDrawable == null) {
                        VivoLog.i(
                            TAG,
                            logFlag + "set indicatorDrawable indicatorDrawable null"
                        )
                        indicatorDrawable = indicatorIcon?.loadDrawable(context)
                    }
                    mIndicatorIcon = indicatorDrawable
                }
            }
            // Any other type leaves the sizes unchanged, which are 0 if no earlier call set them.
            when (mType){
                1 -> {
                    // Rings 10dp apart with an 8dp stroke leave a 2dp gap between them.
                    strokeWidth = dp2px(context, 8f) * ratio
                    stepRadius = dp2px(context, 40f) * ratio
                    calorieRadius = dp2px(context, 30f) * ratio
                    mediumHighIntensityRadius = dp2px(context, 20f) * ratio
                    standRadius = dp2px(context, 10F) * ratio
                }
                2 -> {
                    // Radii step by 2.785dp against a 2.5dp stroke, leaving about 0.285dp between
                    // rings.
                    strokeWidth = dp2px(context, 2.5f) * ratio
                    stepRadius = dp2px(context, 11.84f) * ratio
                    calorieRadius = dp2px(context, 9.055f) * ratio
                    mediumHighIntensityRadius = dp2px(context, 6.27f) * ratio
                    standRadius = dp2px(context, 3.48F) * ratio
                }
                // Only the step ring gets a size because type 3 draws only that ring.
                3 -> {
                    strokeWidth = dp2px(context, 4f) * ratio
                    stepRadius = dp2px(context, 11.1f) * ratio
                }
            }

            // Bitmaps are rebuilt after the sizes, so a new ring icon shows once this call
            // finishes.
            updateBitmap()
        }

    }
    /**
     * Centers the indicator inside a w by w square; both offsets use w, for example w=264px at
     * density 3 gives a 36px icon at (114, 114).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        iconX=(w-getMIconWidth())/2;
        iconY=(w-getMIconWidth())/2;
    }

    override fun setFlag(flag: String) {
        this.logFlag = flag
    }

    fun setSelectedTime(time: Long) {
        mSelectedTime = time
    }

    /**
     * Flags 1 and 2 reload everything from the stored bundle, which also resets progress to the
     * bundle values and replaces any animated values.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        VivoLog.d(TAG, """${logFlag}stateChange stateFlag: $stateFlag""")
        if (stateFlag == 1 || stateFlag == 2){
            updateContent()
            postInvalidate()
        }

    }

    /**
     * Only the layout type is read; sizes follow the next time updateContent runs.
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, """${logFlag}transformLayout layoutBundle:$layoutBundle""")
        this.mType = layoutBundle.getInt("lv.service.card.widget.CircleBarWidget.layout.type")
    }
}
