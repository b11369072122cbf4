/*
 * A bare View that draws one string, centered both ways, in white anti-aliased text sized from the
 * large slide-bar dimension; setTextContent stores the string and invalidates so that onDraw
 * repaints it.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.mirafen.widgetcard.R;

public class LetterTextview extends View {
    private Paint mPaint;
    private String mTextContent;

    public LetterTextview(Context context) {
        this(context, (AttributeSet) null);
    }

    private void initPaint() {
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        // -1 is 0xFFFFFFFF, opaque white as an ARGB int.
        this.mPaint.setColor(-1);
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        this.mPaint.setTextSize((float) getResources().getDimensionPixelSize(R.dimen.slide_bar_large_text_size));
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetricsInt fontMetricsInt = this.mPaint.getFontMetricsInt();
        // Baseline that centers the text vertically
        int height = (getHeight() / 2) - (fontMetricsInt.ascent / 2) - (fontMetricsInt.descent / 2);
        int width = getWidth() / 2;
        String str = this.mTextContent;
        // Nothing is drawn until setTextContent has supplied a string.
        if (str != null) {
            canvas.drawText(str, (float) width, (float) height, this.mPaint);
        }
    }

    @Override // android.view.View
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    public void setTextContent(String str) {
        this.mTextContent = str;
        invalidate();
    }

    public LetterTextview(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LetterTextview(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaint();
    }
}
