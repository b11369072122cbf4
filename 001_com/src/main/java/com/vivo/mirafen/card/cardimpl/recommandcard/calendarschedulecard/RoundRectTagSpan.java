/*
 * Replaces a range of text with a rounded-rectangle tag. getSize reserves the text width plus
 * start and end padding, and draw fills the background rectangle, then draws the text inside it in
 * the tag's own color. Both methods set the caller's paint to textSize before measuring so their
 * widths agree. draw restores the paint's color afterward, while the text size set here stays on
 * the paint.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 定义圆角矩形标签span
 */
public class RoundRectTagSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private int paddingStart;
    private int paddingEnd;
    private int cornerRadius;
    /**
     * Total extra height, which draw splits evenly, half above and half below the text.
     */
    private int paddingVertical;
    private float textSize;

    /**
     * 圆角矩形标签Span
     *
     * @param backgroundColor 标签背景色
     * @param textColor       标签内文字颜色
     * @param paddingStart    标签内文字到矩形左侧宽度
     * @param paddingEnd      标签内文字到矩形右侧宽度
     * @param cornerRadius    矩形半径
     * @param paddingVertical 矩形垂直方向空间
     * @param textSize        标签文字大小
     */
    public RoundRectTagSpan(int backgroundColor, int textColor, int paddingStart, int paddingEnd,
                            int cornerRadius, int paddingVertical, float textSize) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.cornerRadius = cornerRadius;
        this.paddingVertical = paddingVertical;
        this.textSize = textSize;
    }

    /**
     * The rectangle is centered on the midpoint of the line's top and bottom rather than on the
     * baseline y.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // 设置字体大小
        paint.setTextSize(textSize);
        // 计算字符串宽度
        float textWidth = paint.measureText(text, start, end) + paddingStart + paddingEnd;
        // 预设的高度
        final float rectHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent
                + paddingVertical;
        // 计算减去文字高度后需要上下平分的高度差
        final float heightDiff = (rectHeight - (paint.getFontMetrics().descent - paint.getFontMetrics().ascent))
                        / 2f;
        // 计算中点
        final float pointF = (top + bottom) / 2f;
        // 矩形上下边的纵坐标点
        final float yTop = pointF - rectHeight / 2f;
        // Example: top 0, bottom 40, ascent -20, descent 5 and paddingVertical 10 give rectHeight
        // 35, heightDiff 5, yTop 2.5, yBottom 37.5 and baseline 27.5, so the glyphs span 7.5 to
        // 32.5.
        final float yBottom = pointF + rectHeight / 2f;
        // A separate paint for the fill, created on each draw, leaves the caller's paint style
        // untouched.
        Paint rectPaint = new Paint();
        rectPaint.setColor(backgroundColor);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);
        // 背景矩形区域
        RectF rectF = new RectF(x, yTop, textWidth + x, yBottom);
        // 先画背景圆角矩形
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, rectPaint);
        // 保存画笔颜色
        int oldTextColor = paint.getColor();
        // 替换字体颜色
        paint.setColor(textColor);
        // 根据文字高度和圆角矩形高度上下平分规则计算出要传入canvas的y值
        // 这里减去paint.getFontMetrics().ascent
        // 是因为文字的y是从基线计算的，要通过FontMetrics的ascent计算出相对实际
        // 文字顶部的偏移才能在坐标点开始绘制
        final float y1 = heightDiff + yTop - paint.getFontMetrics().ascent;
        canvas.drawText(text,
                start,
                end,
                x + paddingStart, y1, paint);
        // 还原画笔颜色
        paint.setColor(oldTextColor);
    }

    /**
     * The cast truncates, so a measured 52.7 reserves 52 pixels while draw fills up to x + 52.7.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // 设置字体大小
        paint.setTextSize(textSize);
        // 计算字符串宽度
        float textWidth = paint.measureText(text, start, end) + paddingStart + paddingEnd;
        // span的建议宽度
        return (int) textWidth;
    }

}
