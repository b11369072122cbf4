/*
 * Shrinks the text in half-pixel steps until it fits within both the view's max line count and its
 * padded height; otherwise the text keeps the size read at construction. Each trial size is
 * applied to a private TextPaint copy and laid out with StaticLayout, so measuring never touches
 * the view's own paint. Size changes, text changes and setText all call resizeText. That method
 * waits until the view has a non-zero width and height, then searches down from originalTextSize,
 * so text can grow back once the view gets larger.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 文字大小自适应TextView
 * 即在不超过最大行数和控件高度的前提下，字的尺寸保持原有尺寸大小，但当容不下时，字则逐步缩小来完全显示
 */
@SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
public class KNAutoResizeTextView extends AppCompatTextView {
    // TextView的画笔
    private TextPaint textPaint;
    // TextView原始的文字尺寸大小
    private float originalTextSize;

    public KNAutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public KNAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 计算出最合适的文字尺寸大小，保证文字完全显示
     *
     * @param mostSuitableSize 最小的尺寸大小
     * @param defaultSize      默认的尺寸大小
     * @return 真实的最合适的文字尺寸大小
     */
    private float getBestSize(float mostSuitableSize, float defaultSize) {
        // 若默认尺寸完全显示文字，则直接返回
        if (isAllTextDisplayed(defaultSize)) {
            return defaultSize;
        }

        // 其他情况，以0.5单位进行缩放，直至完全显示文字，则返回该尺寸
        float realSuitableSize = defaultSize;
        // Each pass lowers the size by 0.5 and stops at the first size that fits. For example, a
        // default of 20 that first fits at 18.5 tries 19.5, 19 and 18.5, then returns 18.5. With a
        // floor of 0 and nothing fitting, the loop ends at 0.5 and returns that size anyway.
        while (realSuitableSize - mostSuitableSize > 0.5F) {
            realSuitableSize -= 0.5F;
            if (isAllTextDisplayed(realSuitableSize)) {
                break;
            }
        }

        return realSuitableSize;
    }

    private void init() {
        textPaint = new TextPaint();
        // The copy is taken once here, so trial sizes never change the drawn text.
        textPaint.set(this.getPaint());
        originalTextSize = this.getTextSize();
    }

    /**
     * 判定当前的文字尺寸是否能完全显示所有文字，即不超过最大行数和控件高度
     *
     * @param textSize 当前的文字尺寸
     * @return true-完全显示；false-不完全显示
     */
    private boolean isAllTextDisplayed(float textSize) {
        textPaint.setTextSize(textSize);
        // 设置一个静态布局，根据该布局预计算要显示的文字
        int availableWidth = Math.max(0, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        int availableHeight = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        StaticLayout layout = new StaticLayout(getText(), textPaint, availableWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int maxLines = getMaxLines();

        // The text fits only if both the wrapped line count and the laid-out height stay within
        // their limits.
        return layout.getLineCount() <= maxLines && layout.getHeight() <= availableHeight;
    }

    private void resizeText() {
        // VIEW必须有大小，才能进行文字调整
        if (getWidth() > 0 && getHeight() > 0) {
            // A floor of 0 lets the search go as low as 0.5 px.
            float bestSize = getBestSize(0.0F, originalTextSize);
            // Pixel units match originalTextSize, which getTextSize reports in pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Skips size callbacks where neither dimension changed.
        if (newWidth != oldWidth || newHeight != oldHeight) {
            resizeText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        resizeText();
    }
}
