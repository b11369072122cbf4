/*
 * Draws one string centred in the view, in white anti-aliased text at the
 * slide_bar_large_text_size dimension. setTextContent stores the string and requests a redraw, and
 * nothing is drawn while the string is null.
 */
package com.vivo.hiboard.card.staticcard.customcard.word.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.hiboard.R;

public class LetterTextview extends View {

    private Paint mPaint;
    private String mTextContent;

    public LetterTextview(Context context) {
        this(context, null);
    }

    public LetterTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.slide_bar_large_text_size));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // Computes the baseline that centres the glyphs vertically; ascent is negative. For
        // example, height 100, ascent -40 and descent 10 give 50 + 20 - 5 = 65. The text then
        // spans 25 to 75, so its middle sits at 50.
        int dy = (int) ((getHeight() / 2) - fontMetricsInt.ascent / 2 - fontMetricsInt.descent / 2);
        // Because the paint uses CENTER alignment, x is the middle of the text rather than its
        // left edge.
        int x = getWidth() / 2;
        if (mTextContent != null) {
            canvas.drawText(mTextContent, x, dy, mPaint);
        }
    }

    public void setTextContent(String textContent) {
        this.mTextContent = textContent;
        invalidate();
    }
}
