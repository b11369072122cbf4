package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.TorviRiaUtils;

/**
 * text span with round background
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;

    private float textSize;

    // 圆角
    private float cornerRadius;

    // 画笔
    private final TextPaint textPaint = new TextPaint();
    private final Paint backgroundPaint = new Paint();

    // 设置矩形内边距
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    public RoundBackgroundSpan(int backgroundColor, int textColor, float textSize, float cornerRadius) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
    }

    /**
     * 获得文字相对于中线的偏移量
     */
    public float getBaselineOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Distance from the baseline to the vertical middle of the glyph box; e.g. ascent -30 and
        // descent 10 give 20 - 10 = 10.
        return (fm.descent - fm.ascent) / 2 - fm.descent;
    }

    /**
     * 为绘制的矩形设置内边距
     */
    public void setPadding(int left, int right, int top, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }

    /**
     * @param canvas 用来绘制的画布；
     * @param text spannable text
     * @param start span开始区间
     * @param end span结束区间
     * @param x start x
     * @param top line top y
     * @param y baseline y
     * @param bottom line bottom y
     * @param paint 用来绘制的主画笔
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 绘制背景矩形
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        // 准备文本画笔
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        // 主画笔
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // 文本画笔
        Paint.FontMetricsInt fmiT = textPaint.getFontMetricsInt();
        float offsetBaseline = getBaselineOffset(paint);
        float offsetBaselineText = getBaselineOffset(textPaint);
        // Moves the baseline so this smaller text is centred on the host line's centre.
        y = (int) (y - (offsetBaseline - offsetBaselineText));
        float left = x;
        float top1 = y - Math.abs(fmiT.ascent) - paddingTop;
        // The width is truncated to whole pixels before the left and right padding are added.
        float right = x + ((int) textPaint.measureText(text, start, end) + paddingLeft + paddingRight);
        float bottom1 = y + fmiT.descent + paddingBottom;
        TorviRiaUtils.drawRoundRect(canvas, left, top1, right, bottom1, cornerRadius, cornerRadius, backgroundPaint);

        // 绘制文本
        canvas.drawText(text, start, end, x + paddingLeft, y, textPaint);
    }


    /**
     * 必须实现的抽象方法
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Reports the width of the drawn background, so the layout reserves room for it.
        textPaint.setTextSize(textSize);
        return (int) textPaint.measureText(text, start, end) + paddingLeft + paddingRight;
    }
}
