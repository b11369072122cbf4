/*
 * Image span that centers its drawable on the middle of the text's font box rather than on the
 * baseline. getSize reports the drawable's right edge as the width and, when metrics are
 * requested, widens ascent and descent around that center to fit the drawable. draw moves the
 * canvas to the centered position plus a vertical offset, draws, and restores the canvas.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.torviria.core.utils.TextViewUtils;

public class CenteredImageSpan extends ImageSpan {
    /**
     * Pixels added to the centered y; null picks 1 at font level 3, 2 above it and 0 below it.
     */
    private final Float mOffset;
    /**
     * Read once at construction, so a later font level change does not move an existing span.
     */
    private final int mLevel;

    public CenteredImageSpan(Context context, Drawable d, Float offset) {
        super(d);
        mLevel = TextViewUtils.getFontLevel(context);
        this.mOffset = offset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        // save and restore keep the translation from leaking into whatever is drawn after this
        // span.
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ascent is negative, so y + ascent is the font box top: baseline 100, ascent -30 and
        // descent 10 give a center of 100 - 30 + 20 = 90.
        int textCenter = y + fm.ascent + (fm.descent - fm.ascent) / 2;
        int drawableHeight = d.getBounds().height();
        // A 20 px drawable at level 3 with no offset is drawn from 90 - 10 + 1 = 81.
        if (mLevel == 3) {
            canvas.translate(x, textCenter - drawableHeight / 2.f + (mOffset == null ? 1.0f : mOffset));
        } else if (mLevel > 3) {
            canvas.translate(x, textCenter - drawableHeight / 2.f + (mOffset == null ? 2.0f : mOffset));
        } else {
            canvas.translate(x, textCenter - drawableHeight / 2.f + (mOffset == null ? 0.0f : mOffset));
        }
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * The width is rect.right, which equals the drawable's width only when its bounds start at 0.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Values are relative to the baseline: ascent -30 and descent 10 give center -10, so a
            // 20 px drawable sets ascent and top to -20 and descent and bottom to 0.
            int centerY = fmPaint.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }
}
