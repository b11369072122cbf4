/*
 * A progress button that, on startAnimation, sweeps a drawable once across its width in 500 ms at
 * linear speed, from just off the left edge to just off the right. Each animator update stores the
 * fraction in animOffset and invalidates the view. onDraw then places the drawable from that
 * fraction, beneath the inherited progress fill and text. Nothing runs without a drawable, and
 * detaching cancels the sweep.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat

class JalveZaProgressEndAnimationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JalveZaProgressButton(context, attrs, defStyleAttr) {

    private val mProgressPaint: Paint
    private var animDrawable: Drawable? = null
    private var animOffset = 0f
    private var animRunning = false
    private val animator = ValueAnimator.ofFloat(0f, 1.0f).apply {
        duration = 500
        interpolator = LinearInterpolator()
        addUpdateListener { animation ->
            animOffset = animation.animatedFraction
            invalidate()
        }
    }

    init {
        mProgressPaint = Paint()
        mProgressPaint.style = Paint.Style.FILL
    }

    private fun stopAnimation() {
        animRunning = false
        animator.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    /**
     * The drawable is scaled to the view height, keeping its aspect ratio, or drawn square if it
     * has no intrinsic size. For example, a 40×20 drawable in a 200×30 view becomes 60×30. px then
     * moves from -60 at fraction 0 to 200 at fraction 1, so the drawable enters and leaves fully
     * out of sight.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        animDrawable?.let {
            val count = canvas.save()
            val aniWidth = it.intrinsicWidth.toFloat()
            val aniHeight = it.intrinsicHeight.toFloat()
            val aniCurWidth =
                (if (aniWidth > 0) aniWidth else height.toFloat()) / (if (aniHeight > 0) aniHeight else height.toFloat())
            val wid = aniCurWidth * height * 1.0f
            val hig = height * 1.0f
            val py = (height - hig) / 2
            val px = animOffset * (width + wid) - wid
            canvas.translate(px, py)
            it.setBounds(0, 0, wid.toInt(), hig.toInt())
            it.draw(canvas)
            canvas.restoreToCount(count)
        }
        super.onDraw(canvas)
    }

    /**
     * Bounds set here are replaced by onDraw on every frame.
     */
    fun setAnimImageDrawable(drawable: Drawable?) {
        animDrawable = drawable
        animDrawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
    }

    fun setAnimImageResource(resId: Int) {
        animDrawable = ContextCompat.getDrawable(context, resId)
        animDrawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
    }

    fun startAnimation() {
        animDrawable?.let {
            animRunning = true
            animator.start()
        }
    }
}
