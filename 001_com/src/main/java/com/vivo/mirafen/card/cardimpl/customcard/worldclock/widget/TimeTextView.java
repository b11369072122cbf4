/*
 * Draws a time string with its own paints, centred in the view, and in 12-hour mode a smaller hint
 * string to its right, aligned with the top of the time. Sizes, margin and colours come from the
 * WorldClockTimeTextView attributes. initPaint sets up the paints for the mode and measures the
 * bounds of the fixed sample "00:00" and of a hint resource; calculatorWidthHeight turns those
 * bounds into coordinates on each layout and setTime. draw re-centres the time horizontally from
 * the width of the actual text each time, while the hint position and the baseline still come from
 * the sample bounds. Content arrives only through setTime.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

/**
 * 自定义时间TextView
 */

public class TimeTextView extends View {
    private final String TAG = "TimeTextView";
    /**
     * Overwritten in draw with a centring based on the real text width.
     */
    private float mTimeX;
    private float mTimeHintX;
    private int timeHintTextSize;
    private int timeHintTextMarginLeft;
    private int timeTextSize;
    private int timeTextSizeSamll;
    private int mTimeColor;
    private int mTimeHintColor;
    private int textHeight;
    /**
     * The constructor replaces this with the showMode attribute, whose default there is 12-hour.
     */
    private int mode = 2;
    public static final int MODE_12_HOUR = 1;
    public static final int MODE_24_HOUR = 2;
    private String hourText = "";

    private float mTimeY;
    private Paint timePaint;
    private Paint timeHintPaint;
    private float mTimeHintY;
    private String hourHintText = "";
    /**
     * Bounds are measured from this fixed sample, so the baseline does not move as the digits
     * change.
     */
    private final String TIME_TEXT = "00:00";
    /**
     * Used only for measuring; the hint actually drawn is hourHintText.
     */
    private final String TIME_HINT_TEXT = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.am_no_translate);

    private Rect mTimeTextBound = new Rect();
    private Rect mTimeHintTextBound = new Rect();
    private Typeface mTypeface;
    private Context mContext;

    public TimeTextView(Context context) {
        this(context, null);
    }

    public TimeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.WorldClockTimeTextView);
        mode = ta.getInt(R.styleable.WorldClockTimeTextView_showMode, 1);
        // These defaults are raw pixel counts, not dp.
        timeTextSize = ta.getDimensionPixelSize(R.styleable.WorldClockTimeTextView_timeTextSize, 99);
        timeHintTextSize = ta.getDimensionPixelSize(R.styleable.WorldClockTimeTextView_timeHintTextSize, 24);
        timeTextSizeSamll = ta.getDimensionPixelSize(R.styleable.WorldClockTimeTextView_timeTextSizeSmall, 81);
        timeHintTextMarginLeft = ta
                .getDimensionPixelSize(R.styleable.WorldClockTimeTextView_timeHintTextMarginLeft, 2);
        mTimeColor = ta.getColor(R.styleable.WorldClockTimeTextView_timeTextColor, 267671295);
        mTimeHintColor = ta.getColor(R.styleable.WorldClockTimeTextView_timeHintTextColor, -8224126);
        ta.recycle();
        AppLog.debugLegacy(TAG, "TimeTextView: timeTextSize = " + timeTextSize + ", timeHintTextSize = " + timeHintTextSize
                + ", timeTextSizeSamll = " + timeTextSizeSamll + ", timeHintTextMarginLeft = " + timeHintTextMarginLeft);

        // Bounds depend only on the paints and sample strings, so they can be measured before the
        // view has a size.
        initPaint(mode);
    }

    /**
     * Integer halves keep positions whole. For example, width 300, time bound 150, hint bound 40
     * and margin 2 give mTimeX 150-75-20-1 = 54 and mTimeHintX 54+150+2 = 206, so the pair spans
     * 54 to 246 around the centre at 150.
     */
    private void calculatorWidthHeight(int mode) {
        //获取2dp对应的px值
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        if (mode == MODE_12_HOUR) {
            // 中轴线 - 左边的宽度 - 间距
            mTimeX = getMeasuredWidth() / 2 - mTimeTextBound.width() / 2 - mTimeHintTextBound.width() / 2 - timeHintTextMarginLeft / 2;
            mTimeHintX = mTimeX + mTimeTextBound.width() + timeHintTextMarginLeft;
            // 提示文字Y值：view高度的中心 - 时间文字高度的一半 + 提示文字高度
            mTimeHintY = getMeasuredHeight() / 2 - mTimeTextBound.height() / 2 + mTimeHintTextBound.height();
            AppLog.debugLegacy(TAG, "calculatorWidthHeight: getMeasuredWidth() / 2 = " + getMeasuredWidth() / 2 + ", mTimeTextBound.width() / 2 = " + mTimeTextBound.width() / 2 + ", timeHintMarginLeft / 2 = " + timeHintTextMarginLeft / 2);
        } else {
            // applyDimension turned 2dp into pixels for the display density, for example 6 px at
            // density 3.
            mTimeX = getMeasuredWidth() / 2 - mTimeTextBound.width() / 2 + offset;
        }
        // The baseline sits at the centre plus half the sample's glyph height: height 120 and
        // bound height 60 give 90, so the glyphs fill 30 to 90; top padding shifts this down.
        mTimeY = getMeasuredHeight() / 2 + mTimeTextBound.height() / 2 + getPaddingTop();
        AppLog.debugLegacy(TAG, "calculatorWidthHeight: mTimeX = " + mTimeX + ", mTimeY = " + mTimeY);

    }

    private void initPaint(int mode) {
        if (timePaint == null) {
            timePaint = new Paint();
        }
        if (timeHintPaint == null) {
            timeHintPaint = new Paint();
        }

        // A typeface is loaded from the asset on every call but kept only while none is set, so a
        // typeface given to setTypeface survives later calls.
        Typeface newTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Rom9_Regular.ttf");
        if (mTypeface == null) {
            mTypeface = newTypeface;
        }

        // In this branch only the hint paint receives mTypeface.
        if (mode == MODE_12_HOUR) {
            timePaint.setColor(mTimeColor);
            timePaint.setAntiAlias(true);
            timePaint.setTextSize(timeTextSizeSamll);
            // Stroking the fill with width 1 thickens the glyphs slightly.
            timePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            timePaint.setStrokeWidth(1);
            timeHintPaint.setAntiAlias(true);
            timeHintPaint.setColor(mTimeHintColor);
            timeHintPaint.setTextSize(timeHintTextSize);
            timeHintPaint.setTypeface(mTypeface);
            timePaint.getTextBounds(TIME_TEXT, 0, TIME_TEXT.length(), mTimeTextBound);
            timeHintPaint.getTextBounds(TIME_HINT_TEXT, 0, TIME_HINT_TEXT.length(), mTimeHintTextBound);
            // getTextHeight reports the hint's height in 12-hour mode and the time's height in
            // 24-hour mode.
            textHeight = mTimeHintTextBound.height();
        } else {

            timePaint.setColor(mTimeColor);
            timePaint.setAntiAlias(true);
            timePaint.setTextSize(timeTextSize);
            timePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            timePaint.setStrokeWidth(1);
            timePaint.setTypeface(mTypeface);
            timePaint.getTextBounds(TIME_TEXT, 0, TIME_TEXT.length(), mTimeTextBound);
            textHeight = mTimeTextBound.height();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float offset = timePaint.measureText(hourText);
        // For example, width 300 and text 180 px wide give x = 60.
        mTimeX = (getMeasuredWidth() - offset)/2;
        if (mode == MODE_12_HOUR) {
            canvas.drawText(hourText, mTimeX, mTimeY, timePaint);
            // hourHintText starts empty, so a 12-hour draw before setTime shows no hint.
            canvas.drawText(hourHintText, mTimeHintX, mTimeHintY, timeHintPaint);

        } else {
            AppLog.debugLegacy(TAG, "calculatorWidthHeight: mTimeX = " + mTimeX + ", mTimeY = " + mTimeY);
            canvas.drawText(hourText, mTimeX, mTimeY, timePaint);
        }
    }

    public int getTextHeight() {
        return textHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The measured size is known only from this point; before the first layout it is 0.
        calculatorWidthHeight(mode);
    }

    public void setTextColor(int mTimeColor, int mTimeHintColor) {
        this.mTimeColor = mTimeColor;
        this.mTimeHintColor = mTimeHintColor;
        invalidate();
        // The paints take the new colours here; invalidate only schedules the redraw, which comes
        // after this call.
        initPaint(mode);
    }

    /**
     * Any mode other than MODE_12_HOUR takes the 24-hour path.
     */
    public void setTime(String hourText, int mode, String hourHintText) {
        this.hourText = hourText;
        this.mode = mode;
        this.hourHintText = hourHintText;
        // Positions are recomputed here as well as in onLayout, so a mode change takes effect
        // without waiting for the next layout.
        initPaint(mode);
        calculatorWidthHeight(mode);
        invalidate();
    }

    /**
     * timeTextSize affects only 24-hour mode; coordinates keep the old bounds until the next
     * layout or setTime.
     */
    public void setTimeTextSize(int size) {
        timeTextSize = size;
        initPaint(mode);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        //只有系统默认字体才做特别处理
        if (!FontUtils.INSTANCE.isBbkDefaultFont()) {
            return;
        }
        if (timePaint.getTypeface() != typeface) {
            timePaint.setTypeface(typeface);
            mTypeface = typeface;
            // The layout pass recomputes coordinates, but the bounds are re-measured only at the
            // next initPaint call.
            requestLayout();
            invalidate();
        }
    }

}
