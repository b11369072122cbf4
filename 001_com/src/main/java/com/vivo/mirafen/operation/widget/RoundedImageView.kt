/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view, with a default
 * corner radius of 20dp.
 */
package com.vivo.mirafen.operation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RoundedImageView: AppCompatImageView {

    private val path: Path
    private val rectF: RectF
    private var cornerRadius: Float = 0f

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        cornerRadius = 20 * context.resources.displayMetrics.density
        path = Path()
        rectF = RectF()
    }

    /**
     * Clips to the path built in onSizeChanged. The save and restore keep the clip from reaching
     * anything drawn after this view's content.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.set(0f, 0f, w.toFloat(), h.toFloat())
        path.reset()
        // The path is rebuilt only here, from the new size and the corner radius current at that
        // moment.
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        path.close()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }
}
