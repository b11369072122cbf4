/*
 * An ImageSpan that draws its drawable centred on the vertical middle of the text line rather than
 * sitting on the baseline.
 */
package com.vivo.mirafen.news.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class NewsImageSpan extends ImageSpan {
    public NewsImageSpan(@NonNull Drawable b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, @NonNull Paint paint) {

        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Baseline plus half of ascent plus descent is the text centre; half the drawable height
        // is taken off it. With y=100, ascent -40, descent 10 and bounds bottom 20, the centre is
        // 85 and transY is 75.
        int transY = (y + y + fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
