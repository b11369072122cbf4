/*
 * Draws a countdown as three two-digit fields, hours, minutes and seconds, separated by colons.
 * The constructor reads colours and sizes from styled attributes and measures the bounds of "00"
 * and ":". onLayout uses those bounds to place the minutes near the horizontal centre and the
 * hours and seconds on either side of them. onDraw renders the values stored by setTime, dimming a
 * field and the colon after it while that field and every field to its left are zero.
 */
package com.vivo.hiboard.card.staticcard.customcard.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.vivo.hiboard.AppResourceIds;
import com.vivo.mirafen.util.FontUtils;

/**
 * Instances of {@link CountdownTextView} represents the countdown for the given length of time.
 *
 */
public class CountdownTextView extends View {
    private static final String TAG = "CountdownTextView";

    private static final String TIME_BOUND = "00";
    private static final String TIME_MARK_BOUND = ":";

    private int mDefaultColor;
    private int mChangedColor;
    private int mBigTextSize;

    private Paint mBigPaint;
    private Paint mTimeMarkPaint;

    private int mTimeHourX;
    private int mTimeMarkAfterHourX;
    private int mTimeMinX;
    private int mTimeMarkAfterMinX;
    private int mTimeSecX;
    private int mTimeY;
    private int mTimeMarkY;

    private Rect mTimeBound = new Rect();
    private Rect mTimeMarkBound = new Rect();

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, AppResourceIds.Styleable.TimerCardCountdownTextView);
        // Attribute index 2 is the dimmed colour, defaulting to translucent black, and index 1 the
        // active colour, defaulting to opaque black; indices 0 and 3 are the digit and colon sizes
        // in pixels, each defaulting to 120.
        mDefaultColor = typedArray.getColor(2,
                0x33000000);
        mChangedColor = typedArray.getColor(1,
                0xff000000);
        mBigTextSize = typedArray.getDimensionPixelSize(
                0, 120);
        int timeMarkTextSize = typedArray.getDimensionPixelSize(
                3, 120);
        typedArray.recycle();
        mBigPaint = new Paint();
        mBigPaint.setAntiAlias(true);
        mBigPaint.setLetterSpacing(0.09f);
        mBigPaint.setTextSize(mBigTextSize);
        mBigPaint.setTypeface(FontUtils.INSTANCE.getTypeface());
        mTimeMarkPaint = new Paint();
        mTimeMarkPaint.setAntiAlias(true);
        mTimeMarkPaint.setTextSize(timeMarkTextSize);
        // The "00" and ":" bounds are the fixed widths onLayout places fields by, so each field is
        // spaced as two digits wide.
        mBigPaint.getTextBounds(TIME_BOUND, 0, TIME_BOUND.length(), mTimeBound);
        mTimeMarkPaint.getTextBounds(TIME_MARK_BOUND, 0, TIME_MARK_BOUND.length(), mTimeMarkBound);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: 0:05:00 draws the hours and their colon dimmed, and the minutes, the second
        // colon and the seconds active; all three fields are dimmed only at 0:00:00.
        if (hourTime == 0) {
            mBigPaint.setColor(mDefaultColor);
            mTimeMarkPaint.setColor(mDefaultColor);
        } else {
            mBigPaint.setColor(mChangedColor);
            mTimeMarkPaint.setColor(mChangedColor);
        }
        // Values below 10 get a leading zero, so 7 draws as 07.
        canvas.drawText(hourTime < 10 ? ("0" + hourTime) : (String.valueOf(hourTime)), mTimeHourX,
                mTimeY, mBigPaint);
        canvas.drawText(TIME_MARK_BOUND, mTimeMarkAfterHourX, mTimeMarkY, mTimeMarkPaint);
        if (hourTime == 0 && minTime == 0) {
            mBigPaint.setColor(mDefaultColor);
            mTimeMarkPaint.setColor(mDefaultColor);
        } else {
            mBigPaint.setColor(mChangedColor);
            mTimeMarkPaint.setColor(mChangedColor);
        }
        canvas.drawText(minTime < 10 ? ("0" + minTime) : (String.valueOf(minTime)), mTimeMinX, mTimeY,
                mBigPaint);
        canvas.drawText(TIME_MARK_BOUND, mTimeMarkAfterMinX, mTimeMarkY, mTimeMarkPaint);
        if (hourTime == 0 && minTime == 0 && secTime == 0) {
            mBigPaint.setColor(mDefaultColor);
            mTimeMarkPaint.setColor(mDefaultColor);
        } else {
            mBigPaint.setColor(mChangedColor);
            mTimeMarkPaint.setColor(mChangedColor);
        }
        canvas.drawText(secTime < 10 ? ("0" + secTime) : (String.valueOf(secTime)), mTimeSecX, mTimeY,
                mBigPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gap between a field and the colon after it: 27dp converted to pixels for the current
        // display.
        int margin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics());
        // Minutes start half a "00" width left of centre, moved 10 px further left; hours and
        // seconds sit one colon width, one "00" width and two margins away on either side. Example
        // at density 1 with a width of 600, "00" at 100 px and ":" at 20 px: minutes at 240, hours
        // at 66, seconds at 414, colons at 193 and 367.
        mTimeMinX = (getMeasuredWidth() >> 1) - (mTimeBound.width() >> 1) - 10;
        mTimeHourX = mTimeMinX - mTimeMarkBound.width() - mTimeBound.width() - margin * 2;
        mTimeSecX = mTimeMinX + mTimeMarkBound.width() + mTimeBound.width() + margin * 2;
        mTimeMarkAfterHourX = mTimeHourX + mTimeBound.width() + margin;
        mTimeMarkAfterMinX = mTimeMinX + mTimeBound.width() + margin;
        // The baseline is the vertical centre plus half the "00" height; the colons share this
        // baseline.
        mTimeY = getMeasuredHeight() / 2 + mTimeBound.height() / 2;
        mTimeMarkY = mTimeY;
    }

    /**
     * Values drawn by onDraw, set only through setTime; they start at zero, so a new view shows
     * 00:00:00 dimmed.
     */
    private int hourTime;
    private int minTime;
    private int secTime;

    /**
     * Sets time to current timer view.
     */
    public void setTime(int hour, int minute, int second) {
        hourTime = hour;
        minTime = minute;
        secTime = second;
        // invalidate only redraws; the layout positions stay as they are.
        invalidate();
    }

    /**
     * Sets current font size.
     */
    public void setBigTextSize(int bigTextSize) {
        // Colons take the same size as the digits here, replacing the separate colon size read
        // from the attributes.
        mBigPaint.setTextSize(bigTextSize);
        mTimeMarkPaint.setTextSize(bigTextSize);
        mBigPaint.setAntiAlias(true);
        mBigPaint.setLetterSpacing(0.09f);
        mBigPaint.setTypeface(FontUtils.INSTANCE.getTypeface());
        mTimeMarkPaint.setAntiAlias(true);
        // The bounds are measured again, but the x positions from onLayout use them only after the
        // next layout pass; invalidate alone redraws at the old positions.
        mBigPaint.getTextBounds(TIME_BOUND, 0, TIME_BOUND.length(), mTimeBound);
        mTimeMarkPaint.getTextBounds(TIME_MARK_BOUND, 0, TIME_MARK_BOUND.length(), mTimeMarkBound);
        invalidate();
    }
}
