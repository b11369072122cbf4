/*
 * Image span that draws its drawable vertically centered in the line. While measuring, it sets the
 * line's font metrics so the line is tall enough to hold the drawable around the middle of the
 * text.
 */
package com.vivo.mirafen.operation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centers within top..bottom using the bounds' bottom as the height. With top 0, bottom 60
        // and a drawable bottom of 40, transY = (60-40)/2 + 0 = 10.
        int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start,
                       int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is being asked for, so the metrics are left alone.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: with a font height of 40 and a drawable height of 48, ascent becomes
            // -(24+10) = -34 and descent becomes 24-10 = 14. That spans 48, exactly the drawable's
            // height.
            int centerY = drHeight / 2 - fontHeight / 4;
            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.top = fm.ascent;
            fm.bottom = centerY;
            fm.descent = fm.bottom;

        }
        // The advance width is the bounds' right edge.
        return rect.right;
    }
}
