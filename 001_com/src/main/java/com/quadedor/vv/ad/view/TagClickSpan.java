/*
 * Replaces a text range with a view. getSize measures the view and lays it out at its own size,
 * then reports that width as the span's width. draw measures again and paints the view at the
 * span's x. A null or gone view takes no width and draws nothing.
 */
package com.quadedor.vv.ad.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

/** Draws a small view (the "ad" tag) in place of the text it covers, centred on the line. */
public class TagClickSpan extends ReplacementSpan {
    private final View tagView;

    public TagClickSpan(View tagView) {
        this.tagView = tagView;
    }

    private void measureTag() {
        // UNSPECIFIED lets the view take the size it wants. Layout then gives it those bounds so
        // that draw paints it at that size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tagView.measure(unspecified, unspecified);
        tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (tagView == null || tagView.getVisibility() == View.GONE) {
            return 0;
        }
        // fm is left untouched, so the line height comes from the text. A tag taller than the line
        // is still centred and spills over.
        measureTag();
        return tagView.getMeasuredWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        if (tagView == null || tagView.getVisibility() == View.GONE) {
            return;
        }
        measureTag();
        canvas.save();
        // Centres the tag in the line. For example, top 0, bottom 60 and a 40-pixel-tall tag give
        // a y offset of 10.
        canvas.translate(x, top + (bottom - top - tagView.getMeasuredHeight()) / 2f);
        tagView.draw(canvas);
        canvas.restore();
    }
}
