/*
 * Clips a NestedUnifyRecyclerView's drawing to a rectangle, optionally with rounded corners. Its
 * left, right and bottom edges are inset by padding plus the clipInset values, and its top edge
 * sits at clipInsetTop. setClipRadius chooses between two modes held in clipArgs: outline clipping
 * through ClipOutlineProvider, or a clip Path applied to the canvas around super.draw. Each draw
 * recomputes the bounds and rebuilds the outline or path only when clipArgs reports a change.
 * Clipping is turned off while isNewsFeedFullscreen is set or TitleBlurHelper.shouldBlur() is
 * true.
 */
package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import app.log.AppLog
import com.vivo.mirafen.ui.widget.ClickGuard as TitleBlurHelper
import com.vivo.mirafen.widgets.R

open class ClipRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedUnifyRecyclerView(
    context, attrs, defStyleAttr
) {
    private var leftPadding = 0
    private var topPadding = 0
    private var rightPadding = 0
    private var bottomPadding = 0
    private val clipArgs: ClipArgs = ClipArgs()
    private val clipPath = Path()
    private val clipRect = RectF()
    private val layoutRect = Rect()

    var clipToHorizontalItemMargin = true
    private var clipSizeChangedCallback: ClipSizeChangedCallback? = null
    /**
     * Upper bound for clipInsetTop in setClipSize, and the base that changeBuildClipPath scales.
     */
    var mHeadlineHeight = 0f
    private var clipScale = 1f
    var isNewsFeedFullscreen = false

    /**
     * Example: with mHeadlineHeight 120, percent 0.5 sets the top to 60; percent 1.5 asks for 180,
     * which setClipSize caps at 120.
     */
    fun changeBuildClipPath(percent: Float) {
        setClipSize(Math.round(mHeadlineHeight * percent).toFloat())
    }

    interface ClipSizeChangedCallback

    fun getClipSizeChangedCallback(): ClipSizeChangedCallback? {
        return null
    }

    fun setClipSizeChangedCallback(callback: ClipSizeChangedCallback?) {
    }


    private var clipInsetLeft = 0f
    private var clipInsetRight = 0f

    /**
     * Initialised while mHeadlineHeight is still 0, so it starts at 0. The setter redraws only
     * when the value actually changes.
     */
    var clipInsetTop = mHeadlineHeight
        set(value) {
            val changed = value != field
            field = value
            if (changed) {
                dispatchClipSizeChangedCallback()
                invalidate()
            }
        }

    var clipInsetBottom = 0f
        set(value) {
            val changed = value != field
            field = value
            if (changed) {
                dispatchClipSizeChangedCallback()
                invalidate()
            }
        }

    private val clipRadius: Array<Float>
    private val paint: Paint

    init {
        // Needed so that the overridden draw, which applies the clip, runs for this view group.
        setWillNotDraw(false)
        outlineProvider = ClipOutlineProvider(clipArgs)
        clipToOutline = clipArgs.isEnabled()
        clipRadius = arrayOf(0.0f, 0.0f, 0.0f, 0.0f)

        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            isDither = true
            strokeWidth = 5f
            color = Color.RED
        }
    }

    private fun isLayoutChanged(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        layoutRect.apply {
            return this.left != left ||
                this.top != top ||
                this.right != right ||
                this.bottom != bottom
        }
    }

    /**
     * Checks all four sides without stopping early, so the cache is fully refreshed whenever it
     * returns true.
     */
    private fun isPaddingChangedAndSet(): Boolean {
        var changed = false
        if (leftPadding != paddingLeft) {
            changed = true
            leftPadding = paddingLeft
        }

        if (topPadding != paddingTop) {
            changed = true
            topPadding = paddingTop
        }
        if (rightPadding != paddingRight) {
            changed = true
            rightPadding = paddingRight
        }
        if (bottomPadding != paddingBottom) {
            changed = true
            bottomPadding = paddingBottom
        }
        return changed
    }

    override fun draw(c: Canvas) {
        var restore = 0
        var resLayer = false
        if (!isNewsFeedFullscreen && !TitleBlurHelper.shouldBlur()) {
            val l = paddingLeft + clipInsetLeft
            val t = clipInsetTop
            val r = width - paddingRight - clipInsetRight
            // The top ignores paddingTop and comes straight from clipInsetTop. For example, width
            // 1080 with no right padding or inset gives r = 1080.
            var b = height - paddingBottom - clipInsetBottom

            if (TitleBlurHelper.isBlurSupported()) {
                // 支持模糊时底部额外留出空间
                b = b + resources.getDimensionPixelSize(
                    R.dimen.main_view_news_feed_bottom_extra_space_height
                )
            }
            // The clip is rebuilt only on a reported change: outline mode invalidates the outline,
            // and path mode rewrites clipPath.
            if (clipArgs.updateBounds(l, t, r, b, clipRadius)) {
                if (clipArgs.isEnabled()) {
                    invalidateOutline()
                } else {
                    clipArgs.buildClipPath(clipPath)
                }
            }
            if (clipArgs.isEnabled()) {
                // Outline clipping may have been left off by setClipRadius or by an earlier
                // fullscreen or blur frame, so it is switched back on here.
                if (!clipToOutline) {
                    clipToOutline = true
                }
            } else {
                if (!clipPath.isEmpty) {
                    // The save count is kept so the clip can be undone right after super.draw.
                    restore = c.save()
                    c.clipPath(clipPath)
                    resLayer = true
                }
            }
        } else {
            // Drops outline clipping so the list draws unclipped; the next frame that allows
            // clipping turns it back on.
            if (clipArgs.isEnabled() && clipToOutline) {
                clipToOutline = false
            }
        }
        super.draw(c)
        if (resLayer) c.restoreToCount(restore)
    }

    fun setClipRadius(lt: Float, rt: Float, rb: Float, lb: Float) {
        // Once one corner differs, every later corner is rewritten as well, because the changed
        // flag carries forward.
        var changed = clipRadius[0] != lt
        if (changed) {
            clipRadius[0] = lt
        }

        if (changed || clipRadius[1] != rt) {
            changed = true
            clipRadius[1] = rt
        }

        if (changed || clipRadius[2] != rb) {
            changed = true
            clipRadius[2] = rb
        }

        if (changed || clipRadius[3] != lb) {
            changed = true
            clipRadius[3] = lb
        }

        if (changed) {
            // Equal radii select outline clipping with clip edge -1. In that case clipToOutline is
            // synced by the next draw.
            if (lt == rt && rt == rb && rb == lb) {
                clipArgs.setEnabled(true)
                clipArgs.setClipEdge(-1)
            } else {
                clipArgs.setEnabled(false)
                // Looks for two adjacent zero corners whose other two corners are equal. For
                // example, radii 0, 0, 24, 24 match at i 0 and set clip edge 3. Any other shape
                // falls back to path clipping.
                for (i in 0..3) {
                    if (clipRadius[i] == 0f && clipRadius[(i + 1) % 4] == 0f &&
                        clipRadius[(i + 2) % 4] == clipRadius[(i + 3) % 4]
                    ) {
                        clipArgs.setEnabled(true)
                        clipArgs.setClipEdge((i + 3) % 4)
                        break
                    }
                }
                if (clipToOutline != clipArgs.isEnabled()) {
                    clipToOutline = clipArgs.isEnabled()
                }
            }
            invalidate()
        }
    }

    fun getMaxClipSize(): Int {
        return mHeadlineHeight.toInt()
    }

    fun setClipSize(clipSize: Float) {
        // Values above mHeadlineHeight are capped to it; smaller values, negatives included, pass
        // through unchanged.
        val top = if (clipSize > mHeadlineHeight) mHeadlineHeight else clipSize
        AppLog.error(TAG, "setclipSize top: $top")
        if (clipInsetTop != top) {
            clipInsetTop = top
            invalidate()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Redraws when padding or bounds differ from the cached values, so that draw recomputes
        // the clip.
        if (isPaddingChangedAndSet() || isLayoutChanged(left, top, right, bottom)) {
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reads the view's current left, top, right and bottom properties, not the new size
        // arguments.
        if (isPaddingChangedAndSet() || isLayoutChanged(left, top, right, bottom)) {
            invalidate()
        }
    }

    private fun dispatchClipSizeChangedCallback() {
    }

    companion object {
        private const val TAG = "ClipRecyclerView"
    }
}
