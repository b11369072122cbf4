/*
 * Draws outlined text with a hidden second SmartTextView whose paint strokes the glyphs. That copy
 * is drawn onto the same canvas just before this view's normal fill pass. Overrides of measure,
 * layout and the text-size, padding, gravity, line-spacing, max-width and layout-params setters
 * pass each change to the copy, so both lay out the glyphs in the same places. Text must be set
 * through setStrokeText; a plain setText changes only the fill.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView

class AdStrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SmartTextView(context, attrs, defStyleAttr) {
    private var mStrokeColor = Color.BLACK
    private var mStrokeWidth = 2f
    private var mStrokeText: SmartTextView? = null
    private var mTextPaint: TextPaint? = null

    /**
     * The copy's text color becomes the outline color, because a STROKE paint draws only glyph
     * edges, and round joins soften the corners. The calls use ?. because overrides run during
     * superclass construction may find the copy still null.
     */
    init {
        mStrokeText = SmartTextView(context)
        mStrokeText?.setTextColor(mStrokeColor)
        mStrokeText?.gravity = gravity
        mTextPaint = mStrokeText?.paint
        mTextPaint?.strokeWidth = mStrokeWidth
        mTextPaint?.style = Paint.Style.STROKE
        mTextPaint?.strokeJoin = Paint.Join.ROUND

    }

    /**
     * The stroke is drawn first so the fill covers the inner half of the outline.
     */
    override fun onDraw(canvas: Canvas) {
        mStrokeText?.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mStrokeText?.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mStrokeText?.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
        mStrokeText?.gravity = gravity
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        mStrokeText?.layoutParams = params
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        mStrokeText?.setLineSpacing(add, mult)
    }

    override fun setMaxWidth(maxPixels: Int) {
        super.setMaxWidth(maxPixels)
        mStrokeText?.maxWidth = maxPixels
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        mStrokeText?.setPadding(left, top, right, bottom)
    }

    /**
     * The width goes to the shared stroke paint and the color to the copy's text color.
     */
    fun setStroke(color: Int, strokeWidth: Int) {
        mTextPaint?.strokeWidth = strokeWidth.toFloat()
        mStrokeText?.setTextColor(color)
    }

    fun setStrokeText(text: CharSequence?) {
        setText(text)
        mStrokeText?.text = getText()
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        mStrokeText?.setTextSize(unit, size)
    }
}
