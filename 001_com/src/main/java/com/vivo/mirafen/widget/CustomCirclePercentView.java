/*
 * A square ring view that draws a background circle and then progress arcs clockwise from twelve
 * o'clock. It has four modes, checked in this order: a single gradient arc, a two-segment ring
 * with inset inner colors, a proportional split of up to three segments, or a single two-tone arc.
 * Appearance comes from styled attributes in the two-argument constructor and from setters. Only
 * setPercentage triggers a redraw; the other setters take effect at the next draw. The gradient
 * shader is rebuilt only in onSizeChanged, so it uses the start and end colors current at the last
 * size change.
 */
package com.vivo.mirafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.vivo.mirafen.R;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

public class CustomCirclePercentView extends View {
    private static final String TAG = "CustomCirclePercentView";
    // 背景色
    private int bgColor;
    private int mSecondprogressColor;
    private int mThirdprogressColor;
    // 宽度
    private float degree;

    private Paint mPaint;

    public static final int MAX = 100;

    //三个小弧之间的间隔
    private int mCircleInterval;

    /**
     * Default stroke width: 6dp, used when the circleDegree attribute is absent.
     */
    public static final int WIDTH_RADIUS_RATIO = 6;

    /**
     * Fraction of the full circle for the first arc, where 1 is a full ring. The triple and plain
     * modes draw no arc at or below 0 or above 1, and they test for 1 by exact equality.
     */
    private float mProgressPercent = 0;

    /**
     * Read only by the proportional mode, and by the triple mode for the second fraction; the
     * setters for these fractions do not invalidate.
     */
    private float mSecondprogressPercent = 0;
    private float mThirdprogressPercent = 0;
    private int mProgressColor;

    private RectF rectF;

    //是否是渐变颜色
    private boolean isGradient;
    //是否按占比绘制多段圆环
    private boolean isDoubleSupport;
    // 是否三环封圈
    private boolean isTripleSupport;

    /**
     * Built in onSizeChanged from startColor and endColor along a vertical line, and mirrored
     * beyond the view's height.
     */
    private LinearGradient gradient;

    private int startColor;
    private int endColor;

    /**
     * This and the three-argument constructor skip styled attributes. Colors stay 0 (transparent),
     * stroke width stays 0 and isGradient stays false until their setters run. Only the
     * two-argument constructor can enable the proportional mode or set its gap.
     */
    public CustomCirclePercentView(Context context) {
        super(context);
        init();
    }

    public CustomCirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCirclePercentView);
        bgColor = a.getColor(R.styleable.CustomCirclePercentView_circleBgColor,
                getResources().getColor(R.color.sport_circle_percent_bg, null));
        mProgressColor = a.getColor(R.styleable.CustomCirclePercentView_circleProgressColor,
                getResources().getColor(R.color.sport_circle_percent_end, null));
        mSecondprogressColor = a.getColor(R.styleable.CustomCirclePercentView_circleSecondProgressColor,
                getResources().getColor(R.color.sport_circle_percent_end, null));
        mThirdprogressColor = a.getColor(R.styleable.CustomCirclePercentView_circleThirdProgressColor,
                getResources().getColor(R.color.color_819DFF, null));
        degree =
                a.getDimension(R.styleable.CustomCirclePercentView_circleDegree,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                CustomCirclePercentView.WIDTH_RADIUS_RATIO,
                                getResources().getDisplayMetrics()
                        )
                );
        isGradient = a.getBoolean(R.styleable.CustomCirclePercentView_circleIsGradient, true);
        isDoubleSupport = a.getBoolean(R.styleable.CustomCirclePercentView_circleIsDoubleSupport, false);
        isTripleSupport = a.getBoolean(R.styleable.CustomCirclePercentView_circleIsTripleSupport, false);
        // Gap in degrees taken off each segment in the proportional mode; default 1.
        mCircleInterval = a.getInt(R.styleable.CustomCirclePercentView_circleInterval, 1);
        startColor = a.getColor(R.styleable.CustomCirclePercentView_circleStartColor,
                getResources().getColor(R.color.sport_circle_percent_start, null));
        endColor = a.getColor(R.styleable.CustomCirclePercentView_circleEndColor,
                getResources().getColor(R.color.sport_circle_percent_end, null) );
        a.recycle();
        CommonUtils.setViewLayerType(this, View.LAYER_TYPE_NONE);
        init();
    }

    public CustomCirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Style.STROKE);

        mPaint.setAntiAlias(true); // 抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer half of the width; onMeasure makes the view square, so this is also half the
        // height. E.g. width 200 with degree 18 gives a background circle of radius 91 at
        // (100,100) and arc bounds (9,9,191,191), which keeps the stroke inside the view.
        int radius = this.getWidth() / 2;// 最外层的半径
        float degree = this.degree;

        // The shader from the previous draw must be cleared, or the background circle would be
        // painted with the gradient.
        mPaint.setShader(null);
        mPaint.setStrokeWidth(degree);
        mPaint.setColor(bgColor); // 背景色（除其控制的弧形）
        canvas.drawCircle(radius,radius,radius-degree/2,mPaint);

        // The arc bounds object is created on first draw and its bounds follow the current size
        // and degree on every draw.
        if(rectF == null){
            rectF = new RectF();
        }
        rectF.set(degree / 2, degree / 2, radius * 2 - degree / 2, radius * 2 - degree / 2);
        if (isGradient) {
            // Restores full alpha after setColor(bgColor), so a translucent background color does
            // not fade the gradient arc.
            mPaint.setAlpha(255);
            mPaint.setStrokeCap(Cap.ROUND);
            mPaint.setShader(gradient);
            // 0.00278 is about 1/360, one degree. Smaller values, including 0 and negatives, still
            // draw a 1-degree round-capped dot; e.g. 0.25 draws 90 degrees.
            if (mProgressPercent <= 0.00278f) {
                canvas.drawArc(rectF, -90, 1, false, mPaint);
            } else {
                float fixedPercent = mProgressPercent;
                canvas.drawArc(rectF, -90, 360 * fixedPercent, false, mPaint);
            }
        }else {
            if(isTripleSupport){
                mPaint.setStrokeCap(Cap.SQUARE);
                mPaint.setColor(mProgressColor);

                // Each segment is drawn full length in mProgressColor, then overdrawn in the next
                // color 6 degrees in from each end, which leaves 6-degree ends in the first color.
                // E.g. 0.5 and 0.25 give 180 degrees from -90 with color two from -84 over 168,
                // then 90 degrees from 90 with color three from 96 over 78.
                if (mProgressPercent > 0 && mProgressPercent < 1) {
                    canvas.drawArc(rectF, -90, mProgressPercent * 360, false, mPaint);
                    mPaint.setColor(mSecondprogressColor);
                    canvas.drawArc(rectF, -90 + 6f, mProgressPercent * 360 - 12f, false, mPaint);

                    mPaint.setColor(mProgressColor);
                    canvas.drawArc(rectF, -90 + mProgressPercent * 360, mSecondprogressPercent * 360, false, mPaint);
                    mPaint.setColor(mThirdprogressColor);
                    canvas.drawArc(rectF, -90 + 6f + mProgressPercent * 360, mSecondprogressPercent * 360 - 12f, false, mPaint);
                }else if (mProgressPercent == 1) {
                    mPaint.setColor(mSecondprogressColor);
                    canvas.drawArc(rectF, -90, 360, false, mPaint);
                }else{
                    return;
                }

            }else if(isDoubleSupport){
                LogUtils.i(TAG,"onDraw mProgressPercent "+ mProgressPercent + " mSecondprogressPercent "+ mSecondprogressPercent + " mThirdprogressPercent "+ mThirdprogressPercent);
                // Worked example with interval 1: fractions 0.2, 0.3 and 0.1 sum to 0.6, so the
                // sweep is 216. Ratios 1/3 and 1/2 place the arcs at -90 over 71, -18 over 107 and
                // 90 over 35.
                float sumPercent = mProgressPercent + mSecondprogressPercent + mThirdprogressPercent;
                float sweepAngle = 0;
                if(sumPercent == 0){
                    return;
                }else if (sumPercent >= 1) {
                    sweepAngle = 360f;
                }else if(sumPercent < 1){
                    sweepAngle = sumPercent * 360f;
                }
                mPaint.setStrokeCap(Cap.BUTT);
                float progressRatio = mProgressPercent / sumPercent;
                float secondProgressRatio =  mSecondprogressPercent / sumPercent;
                // 第三段弧的起点：前两段占比之和
                float thirdProgressRatio =  progressRatio + secondProgressRatio;
                // 第一段弧，与其他弧之间留出间隔
                if(mProgressPercent > 0){
                    float angle = sweepAngle * progressRatio;
                    // The gap is removed only when another segment exists, so a lone segment keeps
                    // its full span.
                    if(mSecondprogressPercent != 0 || mThirdprogressPercent != 0){
                        angle = sweepAngle * progressRatio - mCircleInterval;
                    }
                    mPaint.setColor(mProgressColor);
                    canvas.drawArc(rectF, -90, angle, false, mPaint);
                }
                if(mSecondprogressPercent > 0){
                    float startAngle = -90;
                    // Each arc starts where the previous one's full share ends, before the gap is
                    // subtracted, so the gap sits at the end of each arc.
                    if(progressRatio > 0){
                        startAngle = -90 + sweepAngle * progressRatio;
                    }
                    float angle = secondProgressRatio * sweepAngle;
                    if(mProgressPercent != 0 || mThirdprogressPercent != 0){
                        angle = secondProgressRatio * sweepAngle - mCircleInterval;
                    }
                    mPaint.setColor(mSecondprogressColor);
                    canvas.drawArc(rectF, startAngle, angle, false, mPaint);
                }

                if(mThirdprogressPercent > 0){
                    float startAngle = -90;
                    if(thirdProgressRatio > 0){
                        startAngle = -90 + sweepAngle * thirdProgressRatio;
                    }
                    // The third arc takes whatever share remains after the first two ratios.
                    float angle = sweepAngle * (1 - thirdProgressRatio);
                    if(mProgressPercent != 0 || mSecondprogressPercent != 0){
                        angle = sweepAngle * (1 - thirdProgressRatio) - mCircleInterval;
                    }
                    mPaint.setColor(mThirdprogressColor);
                    canvas.drawArc(rectF, startAngle, angle, false, mPaint);
                }
            }else{
                mPaint.setStrokeCap(Cap.SQUARE);
                mPaint.setColor(mProgressColor);
                // Same two-tone drawing as the first segment of the triple mode.
                if (mProgressPercent > 0 && mProgressPercent < 1) {
                    canvas.drawArc(rectF, -90, mProgressPercent * 360, false, mPaint);
                    mPaint.setColor(mSecondprogressColor);
                    canvas.drawArc(rectF, -90 + 6f, mProgressPercent * 360 - 12f, false, mPaint);
                }else if (mProgressPercent == 1) {
                    mPaint.setColor(mSecondprogressColor);
                    canvas.drawArc(rectF, -90, 360, false, mPaint);
                }else{
                    return;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width, so the ring is sized by its width constraint
        // alone.
        setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs along x = width from top (startColor) to bottom (endColor) and is
        // mirrored past the ends; setStartColor and setEndColor do not rebuild it.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(),
                startColor, endColor, Shader.TileMode.MIRROR);
    }

    /**
     * 设置层压背景色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 设置层压宽度
     */
    public void setDegree(float degree) {
        this.degree = degree;
    }

    /**
     * Like setStartColor, it is used only when the next onSizeChanged rebuilds the gradient.
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    /**
     * 设置层压颜色是否渐变
     */
    public void setGradient(boolean isGradient) {
        this.isGradient = isGradient;
    }

    public void setIsTriple(boolean isTripple) {
        this.isTripleSupport = isTripple;
    }

    /**
     * 设置层压进度值
     */
    public void setPercentage(float percentage) {
        // The only setter that calls invalidate(), so setting other properties first lets this
        // redraw pick them up.
        mProgressPercent = percentage;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
    }

    /**
     * 设置第二圈占比
     */
    public void setSecondPercentage(float percentage) {
        mSecondprogressPercent = percentage;
    }

    /**
     * 设置第二圈颜色
     */
    public void setSecondProgressColor(int color) {
        mSecondprogressColor = color;
    }

    /**
     * Read only when onSizeChanged builds the gradient, so a change has no visible effect until
     * the next size change.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    /**
     * 设置第三圈占比
     */
    public void setThirdPercentage(float percentage) {
        mThirdprogressPercent = percentage;
    }

    public void setThirdProgressColor(int color) {
        mThirdprogressColor = color;
    }
}
