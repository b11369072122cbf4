package com.norsabex.flightsdk.business.assistant;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Paints a solid rectangle behind each line of text, stretched above the baseline and below the
 * line bottom by the given offsets.
 */
public class LineBackgroundSpanUtils implements LineBackgroundSpan {
    private int mColor;
    private int mTopOffset = 5;
    private int mBottomOffset = 15;

    /**
     * A zero offset keeps the default (top 5, bottom 15), so an offset of exactly 0 cannot be
     * requested.
     */
    public LineBackgroundSpanUtils(int color, int topOffset, int bottomOffset) {
        mColor = color;
        if (topOffset != 0)
        mTopOffset = topOffset;
        if (bottomOffset != 0)
        mBottomOffset = bottomOffset;

    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) { // Draw the background as a rect behind the text. First store the paint's color.
        int paintColor = p.getColor(); // Draw the background with the spans color.
        p.setColor(mColor);
        // Starts at x 0 rather than left, so the fill reaches the canvas's left edge; the paint
        // color is restored afterwards so the text is drawn in its own color.
        c.drawRect(0, baseline - mTopOffset, right, bottom + mBottomOffset, p); // Restore the original paint color.
        p.setColor(paintColor);
    }
}
