/*
 * Draws a countdown as three two-digit fields for hours, minutes and seconds, with colons between
 * them, painted straight onto the canvas. The constructor builds one paint for the digits and one
 * for the colons, then measures the bounds of "00" and ":". onLayout turns those bounds and the
 * view size into fixed x and y positions, and onDraw paints the current values at them. The
 * setters change the paints or values and call invalidate, but only onLayout recomputes the
 * positions.
 */
package com.vivo.mirafen.card.cardimpl.customcard.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

/**
 * This CountdownTextView is used to display the countdown time in the timer card
 **/
public class CountdownTextView extends View {
    private static final String TAG = "CountdownTextView";
    /**
     * Measured with the digit paint to give the width and height of one field; the layout treats
     * every field as this wide.
     */
    private static final String TIME_BOUND = "00";
    private static final String TIME_MARK_BOUND = ":";

    /* The color of the hour, minute and second while they and the leading units are zero */
    private int mDefaultColor;

    /* The color of the hour, minute and second otherwise */
    private int mChangedColor;

    /**
     * The time value
     */
    private int hourTime, minTime, secTime;

    /* The bounds of the number text */
    private Rect mTimeBound = new Rect();

    /* The bounds of the mark text */
    private Rect mTimeMarkBound = new Rect();

    /* The x position of the drawn hour text */
    private int mTimeHourX;

    /* The x position of the drawn minute text */
    private int mTimeMinX;

    /* The x position of the drawn second text */
    private int mTimeSecX;

    /* The y position of the drawn number text */
    private int mTimeY;

    /* The x position of the first drawn mark text  */
    private int mTimeMarkAfterHourX;

    /* The x position of the second drawn mark text  */
    private int mTimeMarkAfterMinX;

    /* The y position of the drawn mark text  */
    private int mTimeMarkY;

    /* The size of the number text */
    private int mBigTextSize;

    /* The paint of the number text */
    private Paint mBigPaint;

    /* The paint of the mark text */
    private Paint mTimeMarkPaint;

    /**
     * The text size level of the card
     */
    private int textSizeLevel = 1;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // font weight and optical size of the number typeface
        final int CONST_FONT_OPSZ_NUM = 42;
        final int CONST_FONT_WEIGHT_NUM = 700;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerCardCountdownTextView);

        mDefaultColor = typedArray.getColor(R.styleable.TimerCardCountdownTextView_defaultColor, 0x33000000);

        mChangedColor = typedArray.getColor(R.styleable.TimerCardCountdownTextView_changedColor, 0xFF000000);

        mBigTextSize = typedArray.getDimensionPixelSize(R.styleable.TimerCardCountdownTextView_bigTextSize, 120);

        int mSmallTextSize = typedArray.getDimensionPixelSize(R.styleable.TimerCardCountdownTextView_smallTextSize, 120);

        typedArray.recycle();

        mBigPaint = new Paint();
        mBigPaint.setAntiAlias(true);
        mBigPaint.setLetterSpacing(0.09f);
        mBigPaint.setTextSize(mBigTextSize);
        // On OS 14 and later the attribute size is replaced by 42 dp with a weight-700 typeface;
        // older systems keep the attribute size with Bebas.
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            mBigPaint.setTypeface(
                    FontUtils.INSTANCE.getFallbackTypefaceByOpsz(CONST_FONT_WEIGHT_NUM, CONST_FONT_OPSZ_NUM));
            mBigPaint.setTextSize(BaseUtils.dpToPx(getContext(), CONST_FONT_OPSZ_NUM));
        } else {
            mBigPaint.setTypeface(FontUtils.INSTANCE.getBebasTypeface());
        }

        mTimeMarkPaint = new Paint();
        mTimeMarkPaint.setAntiAlias(true);
        mTimeMarkPaint.setTextSize(mSmallTextSize);

        // Measured only after typeface and size are final, because onLayout spaces the fields from
        // these widths.
        mBigPaint.getTextBounds(TIME_BOUND, 0, TIME_BOUND.length(), mTimeBound);
        mTimeMarkPaint.getTextBounds(TIME_MARK_BOUND, 0, TIME_MARK_BOUND.length(), mTimeMarkBound);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw the hour text
        if (hourTime == 0) {
            mBigPaint.setColor(mDefaultColor);
            mTimeMarkPaint.setColor(mDefaultColor);
        } else {
            mBigPaint.setColor(mChangedColor);
            mTimeMarkPaint.setColor(mChangedColor);
        }
        // Values below 10 get a leading zero; larger values are drawn with all their digits.
        String hourText = hourTime < 10 ? "0" + hourTime : String.valueOf(hourTime);
        canvas.drawText(hourText, mTimeHourX, mTimeY, mBigPaint);

        if (SystemPropertyUtil2.isOsAtLeast14()) {
            canvas.drawText(TIME_MARK_BOUND, mTimeMarkAfterHourX, mTimeMarkY, mTimeMarkPaint);
        } else {
            // Before OS 14 the colon baseline moves down by 15% of its own y, so a y of 100 draws
            // at 115.
            canvas.drawText(TIME_MARK_BOUND, mTimeMarkAfterHourX, mTimeMarkY + mTimeMarkY * 0.15f, mTimeMarkPaint);
        }

        if (hourTime == 0 && minTime == 0) {
            mBigPaint.setColor(mDefaultColor);
            mTimeMarkPaint.setColor(mDefaultColor);
        } else {
            mBigPaint.setColor(mChangedColor);
            mTimeMarkPaint.setColor(mChangedColor);
        }
        String minText = minTime < 10 ? "0" + minTime : String.valueOf(minTime);
        canvas.drawText(minText, mTimeMinX, mTimeY, mBigPaint);

        if (SystemPropertyUtil2.isOsAtLeast14()) {
            canvas.drawText(TIME_MARK_BOUND, mTimeMarkAfterMinX, mTimeMarkY, mTimeMarkPaint);
        } else {
            canvas.drawText(TIME_MARK_BOUND, mTimeMarkAfterMinX, mTimeMarkY + mTimeMarkY * 0.15f, mTimeMarkPaint);
        }

        if (hourTime == 0 && minTime == 0 && secTime == 0) {
            mBigPaint.setColor(mDefaultColor);
            mTimeMarkPaint.setColor(mDefaultColor);
        } else {
            mBigPaint.setColor(mChangedColor);
            mTimeMarkPaint.setColor(mChangedColor);
        }
        String secText = secTime < 10 ? "0" + secTime : String.valueOf(secTime);
        canvas.drawText(secText, mTimeSecX, mTimeY, mBigPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width left after three fields, two colons and twice this interval is split into four
        // gaps by integer division. For width 400, field 60 and colon 10: 400 - 10 - 180 - 20 =
        // 190, gap 47, minute x 200 - 30 - 10 = 160, second x 160 + 60 + 10 + 94 = 324.
        int interval = 5;
        int totalTxtWidth = mTimeBound.width() * 3;
        int totalMarkWidth = mTimeMarkBound.width() * 2;
        int remainWidth = getMeasuredWidth() - interval * 2 - totalTxtWidth - totalMarkWidth;
        int gap = remainWidth / 4;

        mTimeMinX = (getMeasuredWidth() >> 1) - (mTimeBound.width() >> 1) - interval * 2;
        mTimeHourX = mTimeMinX - mTimeBound.width() - mTimeMarkBound.width() - gap * 2;
        mTimeSecX = mTimeMinX + mTimeBound.width() + mTimeMarkBound.width() + gap * 2;

        // Each colon sits one gap after the end of the field before it.
        mTimeMarkAfterHourX = mTimeHourX + mTimeBound.width() + gap;
        mTimeMarkAfterMinX = mTimeMinX + mTimeBound.width() + gap;

        int drawnHeight = mTimeBound.height();
        // The baseline sits half a field height below the vertical center so the digits straddle
        // the middle; the colon is centered from its own height.
        mTimeY = getMeasuredHeight() / 2 + drawnHeight / 2;

        mTimeMarkY = (getMeasuredHeight() + mTimeMarkBound.height()) / 2;
    }

    /**
     * Gives digits and colons one size, always switches digits to Bebas and remeasures both
     * bounds; positions keep their values until the next layout.
     */
    public void setBigTextSize(int size) {
        mBigPaint.setTextSize(size);
        mTimeMarkPaint.setTextSize(size);
        mBigPaint.setAntiAlias(true);
        mBigPaint.setLetterSpacing(0.09f);
        mBigPaint.setTypeface(FontUtils.INSTANCE.getBebasTypeface());
        mTimeMarkPaint.setAntiAlias(true);
        mBigPaint.getTextBounds(TIME_BOUND, 0, TIME_BOUND.length(), mTimeBound);
        mTimeMarkPaint.getTextBounds(TIME_MARK_BOUND, 0, TIME_MARK_BOUND.length(), mTimeMarkBound);
        invalidate();
    }

    /**
     * Level 6 picks 34 dp on OS 14 and later, otherwise 38; level 7 picks 30 or 35; level 5 picks
     * 40 only on OS 14 and later. Other levels keep mBigTextSize. Only the digit paint and bounds
     * change.
     */
    public void setTextSizeLevel(int level) {
        textSizeLevel = level;
        int textSize = 38;
        if (textSizeLevel == 6) {
            textSize = SystemPropertyUtil2.isOsAtLeast14() ? 34 : 38;
            mBigTextSize = BaseUtils.dpToPx(getContext(), textSize);
        } else if (textSizeLevel == 7) {
            textSize = SystemPropertyUtil2.isOsAtLeast14() ? 30 : 35;
            mBigTextSize = BaseUtils.dpToPx(getContext(), textSize);
        }
        if (SystemPropertyUtil2.isOsAtLeast14() && textSizeLevel == 5) {
            textSize = 40;
            mBigTextSize = BaseUtils.dpToPx(getContext(), textSize);
        }
        mBigPaint.setTextSize(mBigTextSize);
        mBigPaint.getTextBounds(TIME_BOUND, 0, TIME_BOUND.length(), mTimeBound);
        invalidate();
    }

    /**
     * Stored without range checks; the next draw shows them.
     */
    public void setTime(int hour, int min, int sec) {
        hourTime = hour;
        minTime = min;
        secTime = sec;
        invalidate();
    }
}
