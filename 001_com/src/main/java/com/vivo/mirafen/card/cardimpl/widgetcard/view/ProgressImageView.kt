/*
 * Draws its image with a circular progress reveal. The drawable is drawn once with a base color
 * filter, then drawn again clipped to a centered circle whose radius follows a percentage progress
 * value. updateDownloadProgress starts a reused ValueAnimator, and its update listener passes each
 * value through setProgress to turn it into a radius before invalidating. The finish radius is
 * fixed on the first layout with a nonzero size, so progress set before that leaves the radius at
 * -1 and draws no circle. invalidate is ignored unless an animation is running.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Region
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.min
import app.log.AppLog

class ProgressImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {
    private val mPath = Path()

    /**
     * Last progress value applied; each new animation starts from it, so an interrupted animation
     * continues from where it stopped.
     */
    private var mProgress = -1
    /**
     * Radius of the revealed circle in pixels; -1 means onDraw draws no circle.
     */
    private var mProgressRadius = -1

    /**
     * Both radii use -1 as a not-yet-computed marker, which calculateRadius and setProgress check.
     */
    private var mProgressStartRadius = -1
    private var mProgressFinishRadius = -1

    private var mTargetProgress = -1
    private var mAnimator: ValueAnimator? = null
    private var mAnimating = false

    /**
     * Runs on every animation frame; the invalidate here goes through the override below and takes
     * effect because mAnimating is true while the animator runs.
     */
    private val mAnimUpdateListener = AnimatorUpdateListener { animation ->
        setProgress(animation.animatedValue as Int)
        invalidate()
    }

    private fun animToProgress(duration: Long, progress: Int) {
        mTargetProgress = progress
        if (mAnimator != null) {
            mAnimator!!.cancel()
            // Restarting from mProgress rather than the previous start value keeps the circle from
            // jumping back.
            mAnimator!!.setIntValues(mProgress, progress)
        } else {
            mAnimator = ValueAnimator.ofInt(mProgress, progress)
            mAnimator!!.addUpdateListener(mAnimUpdateListener)
        }
        mAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mAnimating = false
            }
        })
        mAnimator?.duration = duration
        // Set after cancel, since cancelling a running animation calls onAnimationEnd, which would
        // otherwise leave this false.
        mAnimating = true
        mAnimator?.start()
    }

    private fun calculateRadius() {
        // Runs once: after both radii are set, later layouts keep the first values even if the
        // view is resized.
        if (mProgressStartRadius == -1 && mProgressFinishRadius == -1) {
            val minWidth = min(width, height)
            // For a 200 x 160 view the shorter side is 160, giving (160 * 1.055 / 2).toInt() = 84.
            mProgressFinishRadius = (minWidth * 1.055f / 2).toInt()
            mProgressStartRadius = 0
            AppLog.debugLegacy(
                TAG, "width = " + width + ", height = " + height +
                        ", mProgressFinishRadius = " + mProgressFinishRadius
            )
        }
    }

    /**
     * Finds the bounding box of pixels whose alpha exceeds sAlphaThreshold by scanning rows from
     * the top and bottom and columns from the left and right, stopping each scan at its first hit.
     * A null or recycled bitmap leaves outRect untouched, and a fully transparent one yields (0,
     * 0, width, height).
     */
    private fun computeOutlineRect(bitmap: Bitmap?, outRect: Rect) {
        if (bitmap == null) {
            AppLog.debugLegacy(TAG, "computeOutlineRect bitmap is null")
            return
        }
        if (bitmap.isRecycled) {
            AppLog.debugLegacy(TAG, "computeOutlineRect bitmap is recycled")
            return
        }

        // Reads every pixel once into a row-major array, so pixel (x, y) sits at index y * width +
        // x.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        val width = bitmap.width
        val height = bitmap.height
        var left = 0
        var right = width
        var top = 0
        var bottom = height

        // searching for top boundary
        var searching: Boolean
        for (y in 0 until height) {
            searching = false
            for (x in 0 until width) {
                val index = y * width + x
                if (Color.alpha(pixels[index]) > sAlphaThreshold) {
                    top = y
                    sTLPoint[0] = x
                    sTLPoint[1] = y
                    searching = true
                    break
                }
            }
            if (searching) break
        }

        // searching for left boundary
        for (x in 0 until width) {
            searching = false
            for (y in 0 until height) {
                val index = y * width + x
                if (Color.alpha(pixels[index]) > sAlphaThreshold) {
                    left = x
                    sLTPoint[0] = x
                    sLTPoint[1] = y
                    searching = true
                    break
                }
            }
            if (searching) break
        }

        // searching for right boundary
        for (x in width - 1 downTo 0) {
            searching = false
            for (y in 0 until height) {
                val index = y * width + x
                if (Color.alpha(pixels[index]) > sAlphaThreshold) {
                    // right and bottom hold the index of the last matching column and row, not one
                    // past it.
                    right = x
                    searching = true
                    break
                }
            }
            if (searching) break
        }

        // searching for bottom boundary
        for (y in height - 1 downTo 0) {
            searching = false
            for (x in 0 until width) {
                val index = y * width + x
                if (Color.alpha(pixels[index]) > sAlphaThreshold) {
                    bottom = y
                    searching = true
                    break
                }
            }
            if (searching) break
        }

        outRect[left, top, right] = bottom
    }

    private fun setProgress(progress: Int) {
        mProgress = progress
        if (mProgressFinishRadius != -1 && mProgressStartRadius != -1) {
            // Integer math scales the span by the percentage: finish 84, start 0 and progress 50
            // give 84 * 50 / 100 = 42.
            mProgressRadius = (mProgressFinishRadius - mProgressStartRadius
                    ) * progress / 100
        }
    }

    private fun setProgressRegion(bmp: Bitmap?) {
        if (mProgressStartRadius == -1 && mProgressFinishRadius == -1 &&
            bmp != null
        ) {
            val rect = Rect()
            computeOutlineRect(bmp, rect)
            val minWidth = min(rect.width(), rect.height())
            mProgressFinishRadius = (minWidth * 0.9f / 2).toInt()
            mProgressStartRadius = 0
        }
    }

    /**
     * Ignores invalidate requests from any caller unless a progress animation is running.
     */
    override fun invalidate() {
        if (!mAnimating) {
            return
        }
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val currentFilter: ColorFilter
        val otherFilter: ColorFilter?
        if (drawable == null || canvas == null) {
            // Without a drawable there is nothing to tint or clip, so plain ImageView drawing is
            // used.
            super.onDraw(canvas)
            return
        }
        // When not pressed, the revealed circle is drawn with a null filter, so the base filter
        // shows only outside it; when pressed, each pass gets its own pressed filter.
        if (!isPressed) {
            currentFilter = sColorFilter
            otherFilter = null
        } else {
            currentFilter = sPressedColorFilter
            otherFilter = sPressedColorFilterForProgress
        }
        // The filter is set again on every draw because the second pass leaves the drawable
        // holding otherFilter.
        drawable.colorFilter = currentFilter
        super.onDraw(canvas)

        // draw progress
        if (mProgressRadius != -1) {
            // Saving and restoring the canvas keeps the circular clip to the second pass only.
            val canvasCount = canvas.save()
            mPath.reset()
            mPath.addCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                mProgressRadius.toFloat(),
                Path.Direction.CCW
            )
            // INTERSECT keeps only the part of the drawable inside the circle, which is centered
            // on the view itself.
            canvas.clipPath(mPath, Region.Op.INTERSECT)
            drawable.colorFilter = otherFilter
            super.onDraw(canvas)
            canvas.restoreToCount(canvasCount)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Skips zero-size layouts, since calculateRadius fixes its result only once and a zero
        // size would lock the finish radius at 0.
        if (width != 0 && height != 0) {
            calculateRadius()
        }
    }

    fun updateDownloadProgress(percent: Int) {
        // Negative values are ignored, but values above 100 are not clamped: 150 with a finish
        // radius of 84 animates to a radius of 126.
        if (percent < 0) {
            return
        }
        animToProgress(PROGRESS_ANIM_DURATIONS, percent)
    }

    companion object {
        private const val TAG = "ProgressImageView"

        /**
         * Length in milliseconds of each progress animation.
         */
        private const val PROGRESS_ANIM_DURATIONS: Long = 200
        /**
         * Alpha on the 0 to 255 scale; only pixels above it count toward the outline in
         * computeOutlineRect.
         */
        private const val sAlphaThreshold = 100

        private val sColorFilter: ColorFilter =
            PorterDuffColorFilter(Int.MIN_VALUE, PorterDuff.Mode.SRC_ATOP)
        private val sPressedColorFilter: ColorFilter =
            PorterDuffColorFilter(Int.MIN_VALUE, PorterDuff.Mode.SRC_ATOP)
        private val sPressedColorFilterForProgress: ColorFilter =
            PorterDuffColorFilter(Int.MIN_VALUE, PorterDuff.Mode.SRC_ATOP)
        private val sLTPoint = intArrayOf(0, 0)
        private val sTLPoint = intArrayOf(0, 0)

        private const val PROGRESS_MAX = 100 + 50
    }
}
