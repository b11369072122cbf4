/*
 * An ImageSpan that centres its drawable vertically on the text and reserves margins on each side.
 * getSize widens the line metrics to the drawable height around the text centre and reports the
 * width. draw then places the drawable at that same centre.
 */
package com.vivo.mirafen.news.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 公共使用方法
 * 指定左右边距
 */
class CenterAlignImageSpan(drawable: Drawable, private val marginLeft: Int, private val marginRight: Int) :
    ImageSpan(
        drawable
    ) {

    constructor(drawable: Drawable) : this(drawable, 0, 0)

    override fun draw(     // 重写draw方法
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
        val drwable = drawable ?: return
        canvas.save()
        val fm = paint.fontMetricsInt;
        // 仅在左侧加margin
        val transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (drwable.bounds.bottom - drwable.bounds.top) / 2;

        canvas.translate(x + marginLeft, transY.toFloat())
        drwable.draw(canvas)
        canvas.restore()
    }

    /**
     * 设置对齐方式为居中
     */
    override fun getSize(                   // 重写getSize方法
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect = drawable.bounds
        if (fm != null) {
            val fmPaint: Paint.FontMetricsInt = paint.fontMetricsInt
            val fontHeight = fmPaint.descent - fmPaint.ascent
            val drHeight = rect.bottom - rect.top
            val centerY: Int = fmPaint.ascent + fontHeight / 2
            fm.ascent = centerY - drHeight / 2
            fm.top = fm.ascent
            fm.bottom = centerY + drHeight / 2
            fm.descent = fm.bottom
        }
        // marginRight only adds trailing width; it never shifts the drawing.
        return marginLeft + rect.right + marginRight
    }
}
