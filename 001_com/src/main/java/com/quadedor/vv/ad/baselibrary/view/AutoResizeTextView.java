/*
 * Shrinks the text until it fits the view's width, height and line limit. Text changes and size
 * changes call resizeText, which asks getBestSize for the largest fitting size at or below the
 * size read in init and applies it in pixels. Candidate sizes are tested by laying the text out
 * with a private copy of the paint.
 */
package com.quadedor.vv.ad.baselibrary.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {
    /**
     * Never updated after init, so it stays the ceiling for every resize.
     */
    private float originalTextSize;
    private TextPaint textPaint;

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Steps down 0.5px at a time from maxTextSize and keeps the first size that fits. If nothing
     * fits and the minimum is 0, it returns 0.5.
     */
    private float getBestSize(float minTextSize, float maxTextSize) {
        if (isAllTextDisplayed(maxTextSize)) {
            return maxTextSize;
        }
        // 以0.5px为步长缩小字号，直到文字能完整显示
        float tTextSize = maxTextSize;
        while (tTextSize - minTextSize > 0.5f) {
            tTextSize -= 0.5f;
            if (isAllTextDisplayed(tTextSize)) {
                break;
            }
        }
        return tTextSize;
    }

    private void init() {
        textPaint = new TextPaint();
        textPaint.set(getPaint());
        originalTextSize = getTextSize();
    }

    /**
     * The text fits when, laid out at the view's width, it needs no more than getMaxLines lines
     * and no more height than the view has.
     */
    private boolean isAllTextDisplayed(float originalTextSize) {
        textPaint.setTextSize(originalTextSize);
        StaticLayout layout = new StaticLayout(getText(), textPaint, getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int maxLines = getMaxLines();
        return layout.getLineCount() <= maxLines
                && layout.getHeight() <= getHeight();
    }

    private void resizeText() {
        int width = getWidth();
        int height = getHeight();
        // A view that has not been laid out has no size to fit against, so nothing is done;
        // onSizeChanged retries once a size exists.
        if (width <= 0 || height <= 0) {
            return;
        }
        float bestTextSize = getBestSize(0.0f, originalTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, bestTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // 宽高有改变，调整字号
        if (w != oldW || h != oldH) {
            resizeText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        resizeText();
    }
}
