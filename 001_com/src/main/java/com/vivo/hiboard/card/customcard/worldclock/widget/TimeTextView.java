/*
 * Draws a time string centered in the view and, in 12-hour mode, a smaller hint string to its
 * right. Sizes, colors and the starting mode come from styled attributes at construction.
 * initPaint configures both paints and measures the bounds of the fixed samples "00:00" and "上午"
 * rather than the shown text, so positions do not move as the digits change. calculatorWidthHeight
 * turns those bounds and the measured view size into draw coordinates, and draw uses them. Nothing
 * visible is drawn until setTime supplies text, since hourText starts empty.
 */
package com.vivo.hiboard.card.customcard.worldclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.vivo.hiboard.ResourceIds;
import com.vivo.hiboard.basemodules.log.Logger;

/**
 * 用于显示24H和12H时间的逻辑控制类
 */
public class TimeTextView extends View {
    private final String TAG = "TimeTextView";
    /**
     * The constructor overwrites this with the styled attribute, which falls back to 12-hour mode.
     */
    private int mode = MODE_24_HOUR;
    public static final int MODE_12_HOUR = 1;
    public static final int MODE_24_HOUR = 2;
    private final String TIME_TEXT = "00:00";
    private final String TIME_HINT_TEXT = "上午";
    private float mTimeY;
    private float mTimeX;
    private Rect mTimeTextBound = new Rect();
    private Rect mTimeHintTextBound = new Rect();
    private float mTimeHintX;
    private float mTimeHintY;
    private String hourText = "";
    private String hourHintText = "";
    private Paint timePaint;
    private Paint timeHintPaint;
    private Context mContext;
    private int timeTextSize;
    private int timeHintTextSize;
    private int timeTextSizeSamll;
    private int timeHintTextMarginLeft;
    private int mTimeColor;
    private int mTimeHintColor;

    public TimeTextView(Context context) {
        this(context, null);
    }

    public TimeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.WorldClockTimeTextView);
        // Attributes are read by index into the styleable array, and each second argument is the
        // fallback used when that attribute is absent.
        mode = typedArray.getInt(0, MODE_12_HOUR);
        timeTextSize = typedArray.getDimensionPixelSize(5, 99);
        timeHintTextSize = typedArray.getDimensionPixelSize(3, 24);
        timeTextSizeSamll = typedArray.getDimensionPixelSize(6, 81);
        timeHintTextMarginLeft = typedArray.getDimensionPixelSize(2, 24);
        mTimeColor = typedArray.getColor(4, 0x0FF456FF);
        mTimeHintColor = typedArray.getColor(1, 0xFF828282);
        typedArray.recycle();

        Logger.debug(TAG, "TimeTextView: timeTextSize = " + timeTextSize
                + ", timeHintTextSize = " + timeHintTextSize
                + ", timeTextSizeSamll = " + timeTextSizeSamll
                + ", timeHintTextMarginLeft = " + timeHintTextMarginLeft);
        initPaint(mode);
    }


    @Override
    public void draw(Canvas canvas) {
        // The text is drawn after super.draw so it sits above the background.
        super.draw(canvas);
        if (mode == MODE_12_HOUR) {
            canvas.drawText(hourText, mTimeX, mTimeY, timePaint);
            // hourHintText starts empty, so a 12-hour draw before setTime shows no hint.
            canvas.drawText(hourHintText, mTimeHintX, mTimeHintY, timeHintPaint);
        } else {
            Logger.debug(TAG, "calculatorWidthHeight: mTimeX = " + mTimeX + ", mTimeY = " + mTimeY);
            canvas.drawText(hourText, mTimeX, mTimeY, timePaint);
        }
    }

    /** 设置时间和提示文字的颜色 */
    public void setTextColor(final int color, final int textColor) {
        mTimeColor = color;
        mTimeHintColor = textColor;
        // When called on the UI thread, invalidate only schedules a redraw, so the paints rebuilt
        // by initPaint just below are already in place when draw runs.
        invalidate();
        initPaint(mode);
    }

    /* 根据是12小时制还是24小时制绘制不同的时间*/
    public void setTime(String text, int mode, String hintStr) {
        hourText = text;
        this.mode = mode;
        hourHintText = hintStr;
        // The paints, and with them the sample bounds, must be rebuilt before positions are
        // computed, because the time text size differs between the two modes.
        initPaint(mode);
        calculatorWidthHeight(mode);
        invalidate();
    }

    /* 初始化相关的画笔*/
    private void initPaint(int mode) {
        if (timePaint == null) {
            timePaint = new Paint();
        }
        if (timeHintPaint == null) {
            timeHintPaint = new Paint();
        }
        // The typeface is loaded from the asset on every call, which happens at construction and
        // on each setTime and setTextColor.
        Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Rom9_Regular.ttf");
        if (mode == MODE_12_HOUR) {
            timePaint.setColor(mTimeColor);
            timePaint.setAntiAlias(true);
            timePaint.setTextSize(timeTextSizeSamll);
            timePaint.setTypeface(mTypeface);
            timePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            timePaint.setStrokeWidth(2);

            timeHintPaint.setAntiAlias(true);
            timeHintPaint.setColor(mTimeHintColor);
            timeHintPaint.setTextSize(timeHintTextSize);
            timeHintPaint.setTypeface(mTypeface);

            // The hint bound is refreshed only in this branch, and only the 12-hour branch of
            // calculatorWidthHeight reads it.
            timePaint.getTextBounds(TIME_TEXT, 0, TIME_TEXT.length(), mTimeTextBound);
            timeHintPaint.getTextBounds(TIME_HINT_TEXT, 0, TIME_HINT_TEXT.length(), mTimeHintTextBound);
        } else {
            timePaint.setColor(mTimeColor);
            timePaint.setAntiAlias(true);
            timePaint.setTextSize(timeTextSize);
            timePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            timePaint.setStrokeWidth(2);
            timePaint.setTypeface(mTypeface);

            timePaint.getTextBounds(TIME_TEXT, 0, TIME_TEXT.length(), mTimeTextBound);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Positions are computed on layout and again in setTime, so a mode switch takes effect at
        // once.
        calculatorWidthHeight(mode);
    }

    /* 计算不同模式下文字绘制的主要坐标xy*/
    private void calculatorWidthHeight(int mode) {

        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());

        if (mode == MODE_12_HOUR) {
            // This centers the block made of the time, the margin and the hint. With width 400,
            // time bound 200, hint bound 60 and margin 24: x = 200 - 100 - 30 - 12 = 58, and the
            // hint spans 282 to 342, leaving 58 on each side. The divisions here are on ints and
            // truncate.
            mTimeX = getMeasuredWidth() / 2 - mTimeTextBound.width() / 2 -
                    mTimeHintTextBound.width() / 2 - timeHintTextMarginLeft / 2;
            mTimeHintX = mTimeX + mTimeTextBound.width() + timeHintTextMarginLeft;
            // The hint baseline is placed one hint height below the top of the time bound, so the
            // tops of both texts line up.
            mTimeHintY = getMeasuredHeight() / 2 - mTimeTextBound.height() / 2 +
                    mTimeHintTextBound.height();
            Logger.debug(TAG, "calculatorWidthHeight: getMeasuredWidth() / 2 = "
                    + (getMeasuredWidth() / 2) + ", mTimeTextBound.width() / 2 = "
                    + (mTimeTextBound.width() / 2) + ", timeHintMarginLeft / 2 = "
                    + (timeHintTextMarginLeft / 2));
        } else {
            // The 24-hour text is shifted 2dp left of exact center.
            mTimeX = getMeasuredWidth() / 2 - mTimeTextBound.width() / 2 - offset;
        }
        // The baseline sits half the time bound's height below the middle, so text of that height
        // is vertically centered.
        mTimeY = getMeasuredHeight() / 2 + mTimeTextBound.height() / 2;

        Logger.debug(TAG, "calculatorWidthHeight: mTimeX = " + mTimeX + ", mTimeY = " + mTimeY);
    }
}
