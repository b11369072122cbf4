/*
 * getSize enlarges the font metrics by the vertical padding so the line grows, and returns the
 * padded text width. draw fills a rectangle of the same padded width, then draws the text shifted
 * right by paddingHorizontal. The paint is shared with the surrounding text, so draw restores its
 * colour and style before drawing the text.
 */
package com.vivo.hiboard.basemodules.publicwidgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text over a solid bar of one colour. The bar spans the text's width plus
 * paddingHorizontal on each side, and the line's height plus paddingVertical above and below.
 */
public class ColorSpan extends ReplacementSpan {
    private final int color;
    private final int paddingHorizontal;
    private final int paddingVertical;

    public ColorSpan(int color, int paddingHorizontal, int paddingVertical) {
        this.color = color;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is null when the layout only asks for the width; the height is then left alone.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            fm.ascent -= paddingVertical;
            fm.top -= paddingVertical;
            fm.descent += paddingVertical;
            fm.bottom += paddingVertical;
        }
        // For example, text measuring 40.4 px with paddingHorizontal 6 gives 40 + 12 = 52.
        return Math.round(paint.measureText(text, start, end)) + 2 * paddingHorizontal;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        // Saved so the text keeps its own colour and style after the bar is filled.
        int textColor = paint.getColor();
        Paint.Style style = paint.getStyle();
        // Not rounded, unlike getSize, so the bar can differ from the reserved width by under a
        // pixel.
        float width = paint.measureText(text, start, end) + 2 * paddingHorizontal;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // top and bottom come from the line, which already includes the padding added in getSize.
        canvas.drawRect(x, top, x + width, bottom, paint);
        paint.setColor(textColor);
        paint.setStyle(style);
        canvas.drawText(text, start, end, x + paddingHorizontal, y, paint);
    }
}
