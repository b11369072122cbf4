/*
 * Replacement span that paints its text range as a filled rounded rectangle and draws the text in
 * white on top. getSize measures the text, adds corners, padding and an extra width, and keeps the
 * total in mWidth. draw builds the rectangle from that stored width, so it relies on getSize
 * having run first.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * RoundedBackgroundSpan span is used to set a round background to a text span inside a {@link android.widget.TextView}.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int mBackgroundColor;
    private final float mCornerRadius;
    /**
     * Zero until getSize runs; one instance used in several places keeps only the last width
     * measured.
     */
    private int mWidth;
    /**
     * An absolute y for the rectangle's bottom, not a height added to top.
     */
    private final float mBottom;
    /**
     * Counted in the reported width but left out of the painted rectangle, so it shows as a gap
     * after the tag.
     */
    private final float mExtraWidth;
    private final float mPadding;

    public RoundedBackgroundSpan(int backgroundColor, float cornerRadius, float bottom, float extraWidth, float padding) {
        mBackgroundColor = backgroundColor;
        mCornerRadius = cornerRadius;
        mBottom = bottom;
        mExtraWidth = extraWidth;
        mPadding = padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint passed in is changed: its color is set to the background and then to white,
        // with anti-aliasing on.
        paint.setColor(mBackgroundColor);
        paint.setAntiAlias(true);
        Paint.FontMetrics fm = paint.getFontMetrics();
        RectF rect = new RectF(x, top, x + mWidth - mExtraWidth, mBottom);
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paint);
        paint.setColor(Color.WHITE);
        // Text starts after the corner radius and padding, and the baseline centers the glyph box:
        // a rect from 0 to 40 with ascent -12 and descent 4 puts it at 20 + 4 = 24.
        canvas.drawText(text, start, end, x + mCornerRadius + mPadding, (rect.top + rect.bottom) / 2 - (fm.descent + fm.ascent) / 2, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float r = paint.measureText(text, start, end);
        // Example: 30 px of text, radius 6, padding 2 and extra 4 give 30 + 12 + 4 + 4 = 50; the
        // cast drops any fraction.
        mWidth = (int) (r + 2 * mCornerRadius + 2 * mPadding + mExtraWidth);
        return mWidth;
    }
}
