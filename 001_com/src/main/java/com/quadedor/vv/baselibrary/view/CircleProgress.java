/*
 * Draws a circular progress ring: a full background circle and, over it, an arc that starts at the
 * top and sweeps clockwise by mPercent of a full turn. setValue animates mPercent from its current
 * value to value / maxValue. On every frame, the animator updates mValue and calls invalidate, so
 * onDraw repaints. reset jumps back to 0 through a separate animator that hides the view while it
 * runs. The view defaults to 150 dp a side when not measured exactly, and onSizeChanged fits the
 * ring's radius and bounds inside the padding; text paints and baselines for hint, value and unit
 * are prepared alongside the arcs.
 */
package com.quadedor.vv.baselibrary.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.export.R;

import font.FontManager;

import utils.ResourceUtils;

/**
 * Progress bar
 */
public class CircleProgress extends View {

    // 默认动画时长
    public static final int     DEFAULT_ANIM_TIME       = 1000;
    // 默认大小
    public static final int     DEFAULT_SIZE            = 150;
    // 抗锯齿
    public static final boolean ANTI_ALIAS              = true;
    // 默认弧线宽度
    public static final int     DEFAULT_ARC_WIDTH       = 15;
    // 默认surface默认高度
    public static final int     DEFAULT_WAVE_HEIGHT     = 40;
    // 默认起始角度
    public static final int     DEFAULT_START_ANGLE     = 270;
    // 默认值的大小
    public static final int     DEFAULT_VALUE_SIZE      = 15;
    // 默认单位大小
    public static final int     DEFAULT_UNIT_SIZE       = 30;
    // 默认提示文字大小
    public static final int     DEFAULT_HINT_SIZE       = 15;
    // 默认当前值
    public static final int     DEFAULT_VALUE           = 50;
    // 默认最大值
    public static final int     DEFAULT_MAX_VALUE       = 100;
    // 默认旋转角度
    public static final int     DEFAULT_SWEEP_ANGLE     = 360;

    private Context mContext;

    private Paint mBgArcPaint;               // 圆弧Paint
    private Paint mArcPaint;                 // 圆弧Paint

    private TextPaint mHintPaint;             // 提示文字Paint
    private TextPaint mValuePaint;             // 当前值Paint
    private TextPaint mUnitPaint;              // 单位Paint
    private Point   mCenterPoint;            // 中心坐标
    private RectF   mRectF;                  // 圆的外接正方形
    private float   mRadius;                 // 内切圆半径

    private int mUnitColor;  // 单位颜色
    private int mHintColor;  // 提示文本颜色
    private int mValueColor; // 当前值颜色
    private int mArcColor;   // 圆弧颜色
    private int mBgArcColor; // 圆弧颜色

    private float mHintSize;  // 提示文本大小
    private float mUnitSize;  // 单位文本大小
    private float mValueSize; // 值文本大小
    private float mArcWidth; // 圆弧宽度
    private float mBgArcWidth; // 圆弧宽度

    private float     mValue; // 当前值
    /**
     * Fraction of the ring drawn, written only by the two animators; setValue caps it at 1 but
     * sets no lower bound.
     */
    private float     mPercent;
    private CharSequence mUnit; // 单位
    private CharSequence mHint; // 提示文本
    private float        mMaxValue; // 最大值
    private float        mValueOffset; // 值的偏移量
    private boolean      mAntiAlias; // 是否抗锯齿
    private float        mHintOffset; // 提示文本偏移量
    private float        mUnitOffset; // 单位偏移量
    private int          mDefaultSize; // 默认宽高

    /**
     * Kept apart from mAnimator so that a running reset can be detected and not restarted.
     */
    private ValueAnimator mRestAnimator; // 重置动画Animator
    private ValueAnimator mAnimator; // 动画Animator
    private long          mAnimTime; // 动画时长

    private float     mTextOffsetPercentInRadius; // 文字偏移半径的百分比

    public CircleProgress(Context context) {
        super(context);
        init(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public long getAnimTime() {
        return mAnimTime;
    }

    public CharSequence getHint() {
        return mHint;
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public CharSequence getUnit() {
        return mUnit;
    }

    public float getValue() {
        return mValue;
    }

    public boolean isAntiAlias() {
        return mAntiAlias;
    }

    /**
     * Cancels the value animation, then starts a zero-length reset to 0, so the ring empties at
     * once. If a reset is already running, the call only cancels.
     */
    public void reset() {
        mAnimator.cancel();
        startRestAnimator(mPercent, (0 / mMaxValue), 0);
    }

    public void setAnimTime(long animTime) {
        mAnimTime = animTime;
    }

    /**
     * Like the other style setters, this only stores the field; initPaint copies the fields into
     * fresh paints, so call initPaint and then invalidate for the change to show.
     */
    public void setArcColor(int arcColor) {
        mArcColor = arcColor;
    }

    public void setArcWidth(float arcWidth) {
        mArcWidth = arcWidth;
    }

    public void setBgArcColor(int arcColor) {
        mBgArcColor = arcColor;
    }

    public void setBgArcWidth(float arcWidth) {
        mBgArcWidth = arcWidth;
    }

    public void setHint(CharSequence hint) {
        mHint = hint;
    }

    /**
     * mPercent is not rescaled; the new max applies to the next setValue and to mValue on the next
     * animation frame.
     */
    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    public void setUnit(CharSequence unit) {
        mUnit = unit;
    }

    /**
     * Values above the max are capped, then the ring animates from its current fraction over
     * mAnimTime ms. Example: with max 100, a value of 150 gives 1.0, a full ring, and a value of
     * 25 gives 0.25. mValue follows frame by frame rather than being set here.
     */
    public void setValue(float value) {
        float newValue = value;
        if (newValue > mMaxValue) {
            newValue = mMaxValue;
        }
        startAnimator(mPercent, newValue / mMaxValue, mAnimTime);
    }

    /**
     * Angle 0 is three o'clock, so -90 starts at twelve and a positive sweep runs clockwise;
     * mPercent 0.25 draws 90 degrees, from twelve to three.
     */
    private void drawArc(Canvas canvas) {
        canvas.save();
        canvas.drawArc(mRectF, 0, 360, false, mBgArcPaint);
        canvas.drawArc(mRectF, -90 , mPercent * 360, false, mArcPaint);
        canvas.restore();
    }

    /**
     * Half the text height; added to a centre y, it gives the baseline that centres the glyphs
     * vertically on that y.
     */
    private float getBaselineOffsetFromY(Paint paint) {
        return measureTextHeight(paint) / 2;
    }

    /**
     * The animator, rectangle and point exist before the attributes are read, and setValue runs
     * last because it needs mMaxValue and mAnimTime. mPercent starts at 0, so the initial value
     * animates in from an empty ring; without attributes, mValue and mAnimTime are 0 and nothing
     * moves.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mDefaultSize = ResourceUtils.dp2px(DEFAULT_SIZE);
        mAnimator = new ValueAnimator();
        mRectF = new RectF();
        mCenterPoint = new Point();
        initAttrs(attrs);
        initPaint();
        setValue(mValue);
    }

    /**
     * Without attributes, only anti-aliasing, the max value, the arc widths and the arc colours
     * are set; text sizes, text colours, the value, the animation time and the text offset stay 0.
     * The dimension defaults are raw pixels, since getDimension returns its default unchanged.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            mAntiAlias = ANTI_ALIAS;
            mMaxValue = DEFAULT_MAX_VALUE;
            mArcWidth = DEFAULT_ARC_WIDTH;
            mBgArcWidth = DEFAULT_ARC_WIDTH;
            mArcColor = Color.WHITE;
            mBgArcColor = Color.BLACK;
            return;
        }
        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        mAntiAlias = attributes.getBoolean(R.styleable.CircleProgress_antiAlias, ANTI_ALIAS);
        mHint = attributes.getString(R.styleable.CircleProgress_hint);
        mHintColor = attributes.getColor(R.styleable.CircleProgress_hintColor, Color.BLACK);
        mHintSize = attributes.getDimension(R.styleable.CircleProgress_hintSize, DEFAULT_HINT_SIZE);
        mValue = attributes.getFloat(R.styleable.CircleProgress_value, DEFAULT_VALUE);
        mMaxValue = attributes.getFloat(R.styleable.CircleProgress_maxValue, DEFAULT_MAX_VALUE);
        mValueColor = attributes.getColor(R.styleable.CircleProgress_valueColor, Color.BLACK);
        mValueSize = attributes.getDimension(R.styleable.CircleProgress_valueSize, DEFAULT_VALUE_SIZE);
        mUnit = attributes.getString(R.styleable.CircleProgress_unit);
        mUnitColor = attributes.getColor(R.styleable.CircleProgress_unitColor, Color.BLACK);
        mUnitSize = attributes.getDimension(R.styleable.CircleProgress_unitSize, DEFAULT_UNIT_SIZE);
        mArcWidth = attributes.getDimension(R.styleable.CircleProgress_arcWidth, DEFAULT_ARC_WIDTH);
        mArcColor = attributes.getColor(R.styleable.CircleProgress_arcColor, Color.WHITE);
        mBgArcColor = attributes.getColor(R.styleable.CircleProgress_bgArcColor, Color.BLACK);
        mBgArcWidth = attributes.getDimension(R.styleable.CircleProgress_bgArcWidth, DEFAULT_ARC_WIDTH);
        mTextOffsetPercentInRadius = attributes.getFloat(R.styleable.CircleProgress_textOffsetPercentInRadius, 0.33f);
        mAnimTime = attributes.getInt(R.styleable.CircleProgress_animTime, DEFAULT_ANIM_TIME);
        attributes.recycle();
    }

    public void initPaint() {
        mHintPaint = new TextPaint();
        mHintPaint.setAntiAlias(mAntiAlias);
        mHintPaint.setTextSize(mHintSize);
        mHintPaint.setColor(mHintColor);
        mHintPaint.setTextAlign(Paint.Align.CENTER);

        mValuePaint = new TextPaint();
        mValuePaint.setAntiAlias(mAntiAlias);
        mValuePaint.setTextSize(mValueSize);
        mValuePaint.setColor(mValueColor);
        mValuePaint.setTypeface(FontManager.getTypeface());
        mValuePaint.setTextAlign(Paint.Align.CENTER);

        mUnitPaint = new TextPaint();
        mUnitPaint.setAntiAlias(mAntiAlias);
        mUnitPaint.setTextSize(mUnitSize);
        mUnitPaint.setColor(mUnitColor);
        mUnitPaint.setTextAlign(Paint.Align.CENTER);

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(mAntiAlias);
        mArcPaint.setColor(mArcColor);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(mAntiAlias);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Example with a default of 450 px: EXACTLY 200 gives 200, AT_MOST 300 (wrap_content) gives
     * 300, and UNSPECIFIED gives 450.
     */
    public int measureSize(int measureSpec, int defaultSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int realSize;
        if (mode == MeasureSpec.EXACTLY) {
            realSize = size; // 具体的值和match_parent;
        } else if (mode == MeasureSpec.AT_MOST) {
            realSize = Math.min(defaultSize, size);
        } else {
            realSize = defaultSize; // UNSPECIFIED
        }
        return realSize;
    }

    public float measureTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float             top         = fontMetrics.ascent;   // 为基线到字体上边框的距离
        float             bottom      = fontMetrics.descent; // 为基线到字体下边框的距离
        // Ascent is negative and descent positive, so an ascent of -40 and a descent of 10 give
        // 30.
        return Math.abs(top) - bottom;
    }

    private void startAnimator(float start, float end, long animTime) {
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        // Each frame sets the fraction, derives mValue from it and invalidates, which triggers
        // onDraw.
        mAnimator.addUpdateListener(animation -> {
            mPercent = (float) animation.getAnimatedValue();
            mValue = mPercent * mMaxValue;
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArc(canvas);
    }

    /**
     * Width and height are measured separately, so the view can be non-square; onSizeChanged sizes
     * the ring from the shorter side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = measureSize(widthMeasureSpec, mDefaultSize);
        int measureHeight = measureSize(heightMeasureSpec, mDefaultSize);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float arcWidth = Math.max(mArcWidth, mBgArcWidth);

        // The thicker stroke is cast to int before doubling, and the halving is integer division.
        // With w = h = 300, no padding and width 15, this gives (300 - 30) / 2 = 135, and 301 also
        // gives 135.
        mRadius = (float) (Math.min(w - getPaddingLeft() - getPaddingRight() - (int) arcWidth * 2,
                                                                        h - getPaddingTop() - getPaddingBottom() - (int) arcWidth * 2) / 2);

        mCenterPoint.x = w / 2;
        mCenterPoint.y = h / 2;

        // The rectangle lies half a stroke outside the radius, and a stroke is centred on its
        // path. With centre 150, radius 135 and half-stroke 7.5, left is 7.5 and the stroke's
        // outer edge reaches 0, so nothing is clipped.
        mRectF.left = mCenterPoint.x - mRadius - arcWidth / 2;
        mRectF.top = mCenterPoint.y - mRadius - arcWidth / 2;
        mRectF.right = mCenterPoint.x + mRadius + arcWidth / 2;
        mRectF.bottom = mCenterPoint.y + mRadius + arcWidth / 2;

        // The value baseline sits on the centre; the hint and unit baselines move up and down by
        // mTextOffsetPercentInRadius of the radius, for example 0.33 x 135 ≈ 44.6 px.
        mValueOffset = mCenterPoint.y + getBaselineOffsetFromY(mValuePaint);
        mHintOffset = mCenterPoint.y - mRadius * mTextOffsetPercentInRadius + getBaselineOffsetFromY(mHintPaint);
        mUnitOffset = mCenterPoint.y + mRadius * mTextOffsetPercentInRadius + getBaselineOffsetFromY(mUnitPaint);
    }

    public void startRestAnimator(float start, float end, long animTime) {
        // A reset already in progress makes this call do nothing.
        if (mRestAnimator != null && mRestAnimator.isRunning()) {
            return;
        }
        mRestAnimator = ValueAnimator.ofFloat(start, end);
        mRestAnimator.setDuration(animTime);
        mRestAnimator.addUpdateListener(animation -> {
            mPercent = (float) animation.getAnimatedValue();
            mValue = mPercent * mMaxValue;
            invalidate();
        });
        // The view is hidden when the reset starts and shown again when it ends.
        mRestAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mRestAnimator.start();
    }
}
