/*
 * Draws a countdown as three two-digit fields, each followed by a small unit label from string
 * resources, all in one font loaded from the app's assets. The constructor reads colors and text
 * sizes and measures a sample digit pair and a sample label once. onLayout turns those bounds into
 * fixed positions. setTime stores the values and invalidates so that onDraw repaints with them.
 * Positions stay zero until the first layout.
 */
package com.vivo.hiboard.card.customcard.timer;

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

import com.vivo.hiboard.R;
import com.vivo.hiboard.resources.Styleable;

public class CountdownTextView extends View {
    /**
     * Only these sample strings are measured, not the real labels or digits, so all spacing in
     * onLayout follows their bounds.
     */
    private static final String TEXT_BOUND = "\u65f6";
    private static final String TIME_BOUND = "00";
    private static final String TAG = "CountdownTextView";

    private int mDefaultColor;
    private int mChangedColor;
    private Paint mBigPaint;
    private Paint mSmallPaint;
    private Rect mTimeBound = new Rect();
    private Rect mTextBound = new Rect();

    private int mTimeHourX;
    private int mTimeMinX;
    private int mTimeSecX;
    private int mTimeY;
    private int mTextHourX;
    private int mTextMinX;
    private int mTextSecX;
    private int mTextY;

    private int hourTime;
    private int minTime;
    private int secTime;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, Styleable.TimerCardCountdownTextView);
        // Attributes are read by index in the styleable array, and the second argument is the
        // fallback. Text sizes fall back to raw pixels, not dp.
        mDefaultColor = styledAttributes.getColor(2, 0xffa0a0a0);
        mChangedColor = styledAttributes.getColor(1, 0xff456fff);
        int mBigTextSize = styledAttributes.getDimensionPixelSize(0, 52);
        int mSmallTextSize = styledAttributes.getDimensionPixelSize(3, 12);
        styledAttributes.recycle();

        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Rom9_Regular.ttf");
        mBigPaint = new Paint();
        mBigPaint.setAntiAlias(true);
        mBigPaint.setTextSize(mBigTextSize);
        mBigPaint.setTypeface(mTypeface);

        mSmallPaint = new Paint();
        mSmallPaint.setAntiAlias(true);
        mSmallPaint.setTextSize(mSmallTextSize);
        mSmallPaint.setTypeface(mTypeface);

        //get text bounds
        mSmallPaint.getTextBounds(TEXT_BOUND, 0, TEXT_BOUND.length(), mTextBound);
        // Bounds are taken once with the final text sizes, so changing a paint's size later would
        // leave the layout spacing stale.
        mBigPaint.getTextBounds(TIME_BOUND, 0, TIME_BOUND.length(), mTimeBound);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //set text color,
        if (hourTime == 0) {
            mBigPaint.setColor(mDefaultColor);
            mSmallPaint.setColor(mDefaultColor);
        } else {
            mBigPaint.setColor(mChangedColor);
            mSmallPaint.setColor(mChangedColor);
        }
        //drawText
        canvas.drawText((hourTime < 10) ? "0" + hourTime : String.valueOf(hourTime), mTimeHourX, mTimeY, mBigPaint);
        canvas.drawText(getResources().getString(R.string.timer_card_hour), mTextHourX, mTextY, mSmallPaint);

        if (hourTime == 0 && minTime == 0) {
            mBigPaint.setColor(mDefaultColor);
            mSmallPaint.setColor(mDefaultColor);
        } else {
            mBigPaint.setColor(mChangedColor);
            mSmallPaint.setColor(mChangedColor);
        }
        //drawText
        canvas.drawText((minTime < 10) ? "0" + minTime : String.valueOf(minTime), mTimeMinX, mTimeY, mBigPaint);
        canvas.drawText(getResources().getString(R.string.timer_card_min), mTextMinX, mTextY, mSmallPaint);

        if (hourTime == 0 && minTime == 0 && secTime == 0) {
            mBigPaint.setColor(mDefaultColor);
            mSmallPaint.setColor(mDefaultColor);
        } else {
            mBigPaint.setColor(mChangedColor);
            mSmallPaint.setColor(mChangedColor);
        }
        //drawText
        canvas.drawText((secTime < 10) ? "0" + secTime : String.valueOf(secTime), mTimeSecX, mTimeY, mBigPaint);
        canvas.drawText(getResources().getString(R.string.timer_card_sec), mTextSecX, mTextY, mSmallPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //set x & y
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Example: width 300, digit pair width 40, label width 12, offset 6 px (2 dp at density
        // 3). Interval = (300 - 46 * 3) / 4 = 40 after truncation. Minutes start at 150 - 20 - 24
        // = 106, hours at 106 - 12 - 40 - 40 = 14, and seconds at 198.
        int interval = (int) (1.0 * (getMeasuredWidth() - (mTimeBound.width() + mTextBound.width() * 0.5) * 3) / 4);
        mTimeMinX = (int) ((getMeasuredWidth() >> 1) - (mTimeBound.width() >> 1) - 4 * offset);
        mTimeHourX = mTimeMinX - mTextBound.width() - mTimeBound.width() - interval;
        mTimeSecX = mTimeMinX + mTextBound.width() + mTimeBound.width() + interval;
        // With height 100, digit height 30 and label height 10, the digit baseline is 65 and the
        // label baseline is 45, so the labels sit level with the upper part of the digits.
        mTimeY = getMeasuredHeight() / 2 + (mTimeBound.height() / 2);

        // Each label starts after its digits plus half a label width and the offset. In the
        // example, minutes' label lands at 158 and seconds' at 250. Hours' label lands at 63
        // because it adds only half the offset.
        mTextMinX = (int) (mTimeMinX + mTimeBound.width() + mTextBound.width() * 0.5 + offset);
        mTextHourX = (int) (mTimeHourX + mTimeBound.width() + mTextBound.width() * 0.5 + offset * 0.5);
        mTextSecX = (int) (mTimeSecX + mTimeBound.width() + mTextBound.width() * 0.5 + offset);
        mTextY = getMeasuredHeight() / 2 - (mTimeBound.height() / 2) + mTextBound.height();
    }

    /**
     * Set time
     * @param hourTime hour time
     * @param minTime min time
     * @param secTime sec time
     */
    public void setTime(int hourTime, int minTime, int secTime) {
        // No range check is made. onDraw shows whatever is stored.
        this.hourTime = hourTime;
        this.minTime = minTime;
        this.secTime = secTime;
        invalidate();
    }
}
