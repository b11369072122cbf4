package com.vivo.mirafen.basemodules.publicwidgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Fills a colour bar behind the spanned text on each line it covers, widened by the horizontal
 * padding on both sides and by the vertical padding above and below the line.
 */
public class LineColorBackgroundSpan implements LineBackgroundSpan {
    private final int color;
    private final int paddingHorizontal;
    private final int paddingVertical;

    public LineColorBackgroundSpan(int color, int paddingHorizontal, int paddingVertical) {
        this.color = color;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top,
            int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end);
        paint.setColor(color);
        canvas.drawRect(left - paddingHorizontal, top - paddingVertical,
                left + width + paddingHorizontal, bottom + paddingVertical, paint);
        paint.setColor(oldColor);
    }
}
