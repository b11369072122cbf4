/*
 * Draws a clock time string centered in the view, and in 12-hour mode a second, smaller hint
 * string to its right. The constructor reads sizes, colors and mode from styled attributes.
 * initPaint then sets up both paints for the mode and measures fixed template strings into bounds.
 * calculatorWidthHeight turns those bounds and the measured size into drawing positions; it runs
 * from onLayout and setTime, so positions need a finished measure. draw only reads the stored
 * text, paints and positions.
 */
package com.vivo.hiboard.card.staticcard.customcard.worldclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.vivo.hiboard.AppResourceIds;
import com.vivo.hiboard.log.core.Logger;

public class TimeTextView extends View {

    private final String TAG = "TimeTextView";

    public static final int MODE_12_HOUR = 1;
    public static final int MODE_24_HOUR = 2;

    private Context mContext;

    private Paint timePaint;
    private Paint timeHintPaint;

    private int mode = MODE_24_HOUR;// 1: 12-hour, 2: 24-hour

    private int timeTextSize;
    /**
     * Time text size in 12-hour mode; timeTextSize is used in 24-hour mode.
     */
    private int timeTextSizeSamll;
    private int timeHintTextSize;
    private int timeHintTextMarginLeft;

    private Rect mTimeTextBound;
    private Rect mTimeHintTextBound;

    private Typeface mTypeface;

    private float mTimeX, mTimeY;
    private float mTimeHintX, mTimeHintY;

    private int mTimeColor;
    private int mTimeHintColor;

    /**
     * Bounds are measured from these templates rather than from the shown text, so positions do
     * not shift as digits change.
     */
    private final String TIME_TEXT = "00:00";
    private final String TIME_HINT_TEXT = "上午";

    private String hourText = "";
    private String hourHintText = "";

    public TimeTextView(Context context) {
        this(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTimeTextBound = new Rect();
        mTimeHintTextBound = new Rect();
        mContext = context;

        // Attributes are read by index into the styleable array; the second argument of each call
        // is the fallback when that attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResourceIds.HealthCardStyleable.WorldClockTimeTextView);
        // Without the attribute the mode is 12-hour, replacing the field's 24-hour initial value.
        mode = array.getInt(
                0,
                MODE_12_HOUR);
        timeTextSize = array.getDimensionPixelSize(
                5,
                99);
        timeHintTextSize = array.getDimensionPixelSize(
                3,
                24);
        timeTextSizeSamll = array.getDimensionPixelSize(
                6,
                81);
        timeHintTextMarginLeft = array.getDimensionPixelSize(
                2,
                2);
        mTimeColor = array.getColor(
                4,
                0x0FF456FF);
        mTimeHintColor = array.getColor(
                1,
                0xFF828282);
        array.recycle();
        Logger.log(TAG,
                "TimeTextView: timeTextSize = " + timeTextSize + ", timeHintTextSize = "
                        + timeHintTextSize +
                        ", timeTextSizeSamll = " + timeTextSizeSamll + ", timeHintTextMarginLeft = "
                        + timeHintTextMarginLeft);
        // Positions are still zero here; they are set once the view is laid out.
        initPaint(mode);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mode == MODE_12_HOUR) {
            canvas.drawText(hourText, mTimeX, mTimeY, timePaint);
            // hourHintText starts empty, so a 12-hour draw before setTime shows no hint.
            canvas.drawText(hourHintText, mTimeHintX, mTimeHintY, timeHintPaint);
        } else {
            Logger.log(TAG, "calculatorWidthHeight: mTimeX = " + mTimeX + ", mTimeY = " + mTimeY);
            canvas.drawText(hourText, mTimeX, mTimeY, timePaint);
        }
    }

    public void setTypeface(Typeface typeface) {
        // Keeping the typeface in mTypeface stops initPaint from replacing it with the asset font;
        // requestLayout leads to onLayout, which recomputes positions.
        if (timePaint.getTypeface() != typeface) {
            timePaint.setTypeface(typeface);
            mTypeface = typeface;
            requestLayout();
            invalidate();
        }
    }

    public void setTextColor(int headerTimeColor, int timeColor) {
        // The first argument colors the time and the second the hint.
        mTimeColor = headerTimeColor;
        mTimeHintColor = timeColor;
        invalidate();
        initPaint(mode);
    }

    public void setTime(String hourText, int totalHour, String hourHintText) {
        this.hourText = hourText;
        // The hour count is stored as the mode directly: 1 selects the 12-hour layout and any
        // other value the 24-hour one.
        this.mode = totalHour;
        this.hourHintText = hourHintText;
        initPaint(mode);
        // Positions use the measured width and height, so a call before the first measure places
        // text from a zero size until the next layout.
        calculatorWidthHeight(mode);
        invalidate();
    }

    private void initPaint(int mode) {
        if (timePaint == null) {
            timePaint = new Paint();
        }
        if (timeHintPaint == null) {
            timeHintPaint = new Paint();
        }
        // The asset font is loaded on every call but is used only when no typeface has been set
        // yet.
        Typeface localTypeface = Typeface.createFromAsset(
                mContext.getAssets(), "fonts/Rom9_Regular.ttf");
        if (mTypeface == null) {
            mTypeface = localTypeface;
        }
        // This branch never sets the time paint's typeface, so it keeps whatever setTypeface or an
        // earlier 24-hour pass gave it, or the paint default if neither ran.
        if (mode == 1) {
            timePaint.setColor(mTimeColor);
            timePaint.setAntiAlias(true);
            timePaint.setTextSize(timeTextSizeSamll);
            timePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            timePaint.setStrokeWidth(1);

            timeHintPaint.setAntiAlias(true);
            timeHintPaint.setColor(mTimeHintColor);
            timeHintPaint.setTextSize(timeHintTextSize);
            timeHintPaint.setTypeface(mTypeface);

            // Bounds are refreshed on each call, but positions are recomputed only in onLayout and
            // setTime, so other size changes without a new layout draw at stale offsets.
            timePaint.getTextBounds(TIME_TEXT, 0, TIME_TEXT.length(), mTimeTextBound);
            timeHintPaint.getTextBounds(TIME_HINT_TEXT, 0, TIME_HINT_TEXT.length(), mTimeHintTextBound);
        } else {
            timePaint.setColor(mTimeColor);
            timePaint.setAntiAlias(true);
            timePaint.setTextSize(timeTextSize);
            timePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            timePaint.setStrokeWidth(1);
            timePaint.setTypeface(mTypeface);
            // Only the time bounds are measured here; the hint bounds keep their last values,
            // which the 24-hour positions do not use.
            timePaint.getTextBounds(TIME_TEXT, 0, TIME_TEXT.length(), mTimeTextBound);
        }
    }

    /**
     * Integer division in the centering terms drops halves before each result is stored as a
     * float.
     */
    private void calculatorWidthHeight(int totalTyep) {
        final float offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2.0F, getResources().getDisplayMetrics());
        if (totalTyep == MODE_12_HOUR) {
            // Centers time, margin and hint as one group; for example, width 300, time bound 120,
            // hint bound 40 and margin 2 give 150 - 60 - 20 - 1 = 69, so the hint starts at 69 +
            // 120 + 2 = 191 and the group ends at 231, leaving 69 on each side.
            mTimeX = getMeasuredWidth() / 2 - mTimeTextBound.width() / 2
                    - mTimeHintTextBound.width() / 2 - timeHintTextMarginLeft / 2;
            mTimeHintX = mTimeX + mTimeTextBound.width() + timeHintTextMarginLeft;
            // Sets the hint baseline one hint height below the top of the time text, so their tops
            // line up when there is no top padding: height 100, time height 70 and hint height 24
            // give 50 - 35 + 24 = 39.
            mTimeHintY = getMeasuredHeight() / 2 - mTimeTextBound.height() / 2
                    + mTimeHintTextBound.height();
            Logger.log(TAG,
                    "calculatorWidthHeight: getMeasuredWidth() / 2 = " + getMeasuredWidth() / 2
                            + ", mTimeTextBound.width() / 2 = " + mTimeTextBound.width() / 2
                            + ", timeHintMarginLeft / 2 = " + timeHintTextMarginLeft / 2);
        } else {
            // The 24-hour time is centered and then shifted right by 2dp.
            mTimeX = getMeasuredWidth() / 2 - mTimeTextBound.width() / 2 + offsetX;
        }
        // The baseline sits half the time bound height below the middle, so the glyphs are roughly
        // centered vertically before padding: height 100 and time height 70 give 85 plus the top
        // padding.
        mTimeY = getMeasuredHeight() / 2 + mTimeTextBound.height() / 2 + getPaddingTop();
        Logger.log(TAG, "calculatorWidthHeight: mTimeX = " + mTimeX + ", mTimeY = " + mTimeY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes positions after each layout, since they depend on the measured size.
        calculatorWidthHeight(mode);
    }

    public void setTimeTextSize(int newTextSize) {
        // Only the 24-hour size changes, as the 12-hour path uses timeTextSizeSamll; positions are
        // not recomputed until the next layout or setTime.
        this.timeTextSize = newTextSize;
        initPaint(this.mode);
        invalidate();
    }
}
