/*
 * Draws a span of text over a drawable background, padded on both sides and raised by offset
 * pixels. getSize reports the text width plus both horizontal paddings, so the layout leaves room
 * for the background. draw sizes the drawable from the paint's ascent and descent, paints it, then
 * draws the text inset by the left padding.
 */
package com.vivo.mirafen.news.hotpoppush

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class RoundedBackgroundSpan(
    private val background: Drawable,
    private val paddingHorizontal: Int,
    private val paddingVertical: Int,
    private val offset: Int
) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // This sets the paint passed in to white before measuring and drawing.
        paint.color = Color.WHITE
        val textWidth = paint.measureText(text, start, end)
        // Example: y=100, ascent -30, descent 8, paddingVertical 4, offset 2 gives top 64 and
        // bottom 110. Width is the text width plus twice paddingHorizontal, matching getSize.
        val backgroundRect = RectF(
            x,
            y + paint.ascent() - paddingVertical - offset,
            x + textWidth + paddingHorizontal * 2,
            y + paint.descent() + paddingVertical - offset
        )

        // 绘制背景
        background.setBounds(
            backgroundRect.left.toInt(),
            backgroundRect.top.toInt(),
            backgroundRect.right.toInt(),
            backgroundRect.bottom.toInt()
        )
        // The background is drawn before the text so the text sits on top of it.
        background.draw(canvas)

        // 绘制文本
        canvas.drawText(text, start, end, x + paddingHorizontal, y.toFloat() - offset, paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The float width is truncated, e.g. 41.7 + 2·6 = 53.7 becomes 53. fm is left untouched,
        // so vertical padding is not added to the line metrics.
        return (paint.measureText(text, start, end) + 2 * paddingHorizontal).toInt()
    }
}
