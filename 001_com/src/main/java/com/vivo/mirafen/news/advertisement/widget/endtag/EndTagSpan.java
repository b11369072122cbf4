/*
 * Replaces the characters it covers with a filled rounded rectangle and draws those characters
 * over it in its own size and colour, centred vertically in the line. The width reported to layout
 * comes from getWidth, which adds left margin, left padding, measured tagText and right padding,
 * then caches the sum. draw reuses that sum for the rectangle's right edge, so padding and margin
 * must be set before the first getWidth, or updateWidth called afterwards.
 */
package com.vivo.mirafen.news.advertisement.widget.endtag;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 行末标签Span类，用于Text中
 */
public class EndTagSpan extends ReplacementSpan {
    private final Paint mTextPaint;
    /**
     * Cached width in pixels; zero means not yet measured, so getWidth computes it again.
     */
    private int width;

    // 行末标签文字
    private String tagText;

    // 行末标签文字尺寸
    private int textSize;

    // 行末标签文字颜色
    private int textColor;

    // 标签背景左padding
    private int paddingLeft;

    // 标签背景右padding
    private int paddingRight;

    // 标签背景上padding
    private int paddingTop;

    // 标签背景下padding
    private int paddingBottom;

    // 标签背景颜色
    private int backgroundColor;

    // 标签左边距
    private int leftMargin;

    // 标签圆角
    private int radius = 9;

    private RectF mRectF = new RectF();

    public EndTagSpan(int textColor, int textSize, String tagText) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.tagText = tagText;
        // Own paint keeps the tag at textSize; the paint passed into draw is ignored.
        this.mTextPaint = new TextPaint();
        mTextPaint.setTextSize(textSize);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(backgroundColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(textSize);
        Paint.FontMetricsInt metricsInt = mTextPaint.getFontMetricsInt();
        // Example: ascent -22, descent 6, top 0, bottom 60 gives lineHeight 28, lineTop 16 and
        // baseLine 38, leaving 16 pixels above and below the text.
        int lineHeight = metricsInt.descent - metricsInt.ascent; // 标签文字字高
        int lineTop = (bottom - top - lineHeight) / 2 + top;
        int baseLine = lineTop - metricsInt.ascent;

        // Vertical padding only enlarges the rectangle; it never enters the width given to layout.
        mRectF.set(x + leftMargin, baseLine + metricsInt.ascent - paddingTop,
                x + width, baseLine + metricsInt.descent + paddingBottom);
        canvas.drawRoundRect(mRectF, radius, radius, mTextPaint);
        mTextPaint.setColor(textColor);
        // Draws the covered characters rather than tagText, so the span must cover exactly tagText
        // for the measured width to fit.
        canvas.drawText(text, start, end, x + paddingLeft + leftMargin, baseLine, mTextPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // fm is left untouched, so the span does not change line height.
        return getWidth();
    }

    public int getWidth() {
        if (width == 0) {
            width = leftMargin + paddingLeft
                    + (int) mTextPaint.measureText(tagText) + paddingRight;
        }
        return width;
    }

    /**
     * 更新标签宽度
     */
    public void updateWidth() {
        width = leftMargin + paddingLeft
                + (int) mTextPaint.measureText(tagText) + paddingRight;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundPadding(int paddingLeft, int paddingRight,
                                     int paddingTop, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    public void setBackgroundRadius(int radius) {
        this.radius = radius;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }
}
