/*
 * An ad button that can paint a download-progress bar behind its text. setBackGround picks one of
 * the three drawables given to setStateDrawable by state: 1 is progress, 2 is unable, and any
 * other value is normal. Only in state 1 does onDraw paint the fill, whose width follows
 * setProgress and whose color follows setProgressColor. setCorner rounds the outline and clips to
 * it, so the background and the fill share the corners.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

/**
 * @Description :广告按钮,可在文字背后绘制下载进度
 */
open class JalveZaProgressButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : JalveZaButton(context, attrs, defStyleAttr) {

    private var mProgress = 0
    /**
     * Read by onDraw and changed through setBackGround.
     */
    var mState = 0
    private val mProgressPaint: Paint
    private val mProgressRectF: RectF
    var mProgressColor = 0
    private var mBgColorNormal: Drawable? = null
    private var mBgColorUnable: Drawable? = null
    private var mBgColorProgress: Drawable? = null

    init {
        mProgressPaint = Paint()
        mProgressRectF = RectF()
        mProgressPaint.style = Paint.Style.FILL
    }

    /**
     * The fill is drawn over the background but under the text. Progress is out of 100: a width of
     * 200 and progress of 40 give a rect 80 wide, and values are not clamped.
     */
    override fun onDraw(canvas: Canvas) {
        if (mState == 1) {
            mProgressRectF.set(0f, 0f, width * mProgress * 1.0f / 100, height.toFloat())
            canvas.drawRect(mProgressRectF, mProgressPaint)
        }
        super.onDraw(canvas)
    }

    /**
     * The background is swapped only when the state changes, so repeated calls in the same state
     * do not reassign it.
     */
    fun setBackGround(state: Int) {
        when {
            state != mState -> setBackground(
                    if (state == 1) {
                        mBgColorProgress
                    } else if (state == 2) {
                        mBgColorUnable
                    } else {
                        mBgColorNormal
                    })
        }
        mState = state
    }

    fun setCorner(corner: Int) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, corner.toFloat())
            }
        }
        clipToOutline = true
    }

    fun setProgress(progress: Int) {
        mProgress = progress
        invalidate()
    }

    fun setProgressColor(progressColor: Int) {
        mProgressPaint.color = progressColor
        mProgressColor = progressColor
    }

    /**
     * Shows the normal drawable at once without changing mState.
     */
    fun setStateDrawable(bgColorNormal: Drawable?, bgColorUnable: Drawable?, bgColorProgress: Drawable?) {
        mBgColorNormal = bgColorNormal
        mBgColorUnable = bgColorUnable
        mBgColorProgress = bgColorProgress
        this.background = bgColorNormal
    }
}
