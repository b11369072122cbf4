/*
 * Clips a NestedLinearLayout's drawing to a rounded rectangle inset by padding, fixed left and
 * right insets, and adjustable top and bottom insets. When clipArgs reports it is enabled,
 * clipping goes through the view outline, because ClipOutlineProvider reads the same clipArgs.
 * Otherwise draw clips the canvas to a path that clipArgs builds. setClipRadius chooses the mode.
 * draw recomputes bounds every frame but refreshes the outline or path only when updateBounds
 * returns true. Registered listeners are told all four insets whenever the top or bottom inset
 * changes.
 */
package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RestrictTo
import com.vivo.mirafen.widgets.R

open class RoundedLinearLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedLinearLayout(context, attr, defStyleAttr) {
    /**
     * Rebuilt only in path mode and only after the bounds change.
     */
    private val clipPath = Path()
    private val clipArgs = ClipArgs()
    /**
     * Left and right insets are fixed from resources at construction; only top and bottom can
     * change later.
     */
    private val clipInsetLeft = context.resources.getDimension(R.dimen.news_card_list_margin_left)
    private val clipInsetRight = context.resources.getDimension(R.dimen.news_card_list_margin_right)
    /**
     * Corner radii are stored clockwise from the top left: lt, rt, rb, lb.
     */
    private val clipRadius = arrayOf(0f, 0f, 0f, 0f)
    /**
     * Duplicates are not filtered, so a listener added twice is called twice.
     */
    private val clipSizeChangedCallbacks = mutableListOf<OnClipSizeChangedListener>()

    /**
     * Setting an equal value does nothing; a real change notifies listeners and then redraws.
     */
    var clipInsetTop = 0f
        set(value) {
            val update = value != field
            field = value
            if (update) {
                dispatchClipSizeChangedCallback()
                invalidate()
            }
        }

    /**
     * Follows the same change-only rule as clipInsetTop.
     */
    var clipInsetBottom = 0f
        set(value) {
            val update = value != field
            field = value
            if (update) {
                dispatchClipSizeChangedCallback()
                invalidate()
            }
        }

    // for test
    @get:RestrictTo(RestrictTo.Scope.TESTS)
    protected val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            isDither = true
            strokeWidth = 1f
            color = Color.RED
        }
    }

    /** 是否跳过draw方法中的裁剪. */
    var skipClip = false
        set(value) {
            // Redraws only on an actual change.
            if (field != value) {
                field = value
                invalidate()
            }
        }

    init {
        // A ViewGroup left as willNotDraw can have draw() skipped, which would bypass the clipping
        // below.
        setWillNotDraw(false)
        outlineProvider = ClipOutlineProvider(clipArgs)
        clipToOutline = clipArgs.isEnabled()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Keeps the outline used for clipping from casting a visible shadow.
            outlineSpotShadowColor = Color.TRANSPARENT
            outlineAmbientShadowColor = Color.TRANSPARENT
        }
    }

    private fun dispatchClipSizeChangedCallback() {
        for (callback in clipSizeChangedCallbacks) {
            callback.onClipSizeChanged(clipInsetLeft, clipInsetTop, clipInsetRight, clipInsetBottom)
        }
    }

    fun addClipSizeChangedCallback(callback: OnClipSizeChangedListener) {
        clipSizeChangedCallbacks.add(callback)
    }

    override fun draw(canvas: Canvas) {
        var restore = 0
        var shouldRestore = false
        when {
            // In skip mode, outline clipping is switched off and no canvas clip is applied.
            isSkipClip() -> {
                if (clipArgs.isEnabled() and clipToOutline)
                    clipToOutline = false
            }
            else -> {
                // Example: width 1080, no padding, and 24 for the left and right insets give left
                // 24 and right 1056. Note that top uses only clipInsetTop, while bottom also
                // subtracts paddingBottom.
                val left = paddingLeft.toFloat() + clipInsetLeft
                val top = clipInsetTop
                val right = width.toFloat() - paddingRight.toFloat() - clipInsetRight
                val bottom = height.toFloat() - paddingBottom.toFloat() - clipInsetBottom
                val dirty = clipArgs.updateBounds(left, top, right, bottom, clipRadius)
                if (dirty) {
                    when {
                        // The outline provider reads clipArgs, so invalidating the outline makes
                        // it pick up the new bounds.
                        clipArgs.isEnabled() -> invalidateOutline()
                        else -> clipArgs.buildClipPath(clipPath)
                    }
                }
                when {
                    clipArgs.isEnabled() -> {
                        // Turns outline clipping back on after skip mode switched it off.
                        if (!clipToOutline) clipToOutline = true
                    }
                    else -> {
                        if (!clipPath.isEmpty) {
                            // The save is undone after super.draw, so the clip covers the
                            // background, children and foreground.
                            restore = canvas.save()
                            canvas.clipPath(clipPath)
                            shouldRestore = true
                        }
                    }
                }
            }
        }

        super.draw(canvas)

        if (shouldRestore) canvas.restoreToCount(restore)
    }

    protected open fun isSkipClip() = skipClip

    fun removeClipSizeChangedCallback(callback: OnClipSizeChangedListener) {
        clipSizeChangedCallbacks.remove(callback)
    }

    fun setClipRadius(lt: Float, rt: Float, rb: Float, lb: Float) {
        var dirty = clipRadius[0] != lt
        if (dirty) clipRadius[0] = lt
        // Once one corner differs, every later corner is written, so the array ends up equal to
        // the arguments.
        dirty = dirty or (clipRadius[1] != rt); if (dirty) clipRadius[1] = rt
        dirty = dirty or (clipRadius[2] != rb); if (dirty) clipRadius[2] = rb
        dirty = dirty or (clipRadius[3] != lb); if (dirty) clipRadius[3] = lb
        if (dirty) {
            if (lt != rt || rt != rb || rb != lb) {
                clipArgs.setEnabled(false)
                for (i in 0 until 4) {
                    // Outline mode stays on only if two adjacent corners are 0 and the other two
                    // are equal. Example: lt 0, rt 0, rb 16, lb 16 match at i 0, which sets edge
                    // 3. Any other mixed case leaves path mode.
                    if (clipRadius[i] == 0f && clipRadius[(i + 1) % 4] == 0f
                        && clipRadius[(i + 2) % 4] == clipRadius[(i + 3) % 4]) {
                        clipArgs.setEnabled(true)
                        clipArgs.setClipEdge((i + 3) % 4)
                        break
                    }
                }
                // Keeps outline clipping in step with the chosen mode right away instead of
                // waiting for the next draw.
                if (clipToOutline != clipArgs.isEnabled()) clipToOutline = clipArgs.isEnabled()
            } else {
                // With all corners equal, outline mode is used with edge -1; draw turns
                // clipToOutline on if it is off.
                clipArgs.setEnabled(true)
                clipArgs.setClipEdge(-1)
            }

            invalidate()
        }
    }

    fun setSupportG2(supportG2: Boolean) =
        with(outlineProvider) {
            // Does nothing if outlineProvider has since been replaced by another type.
            if (this is ClipOutlineProvider)
                setUsePathOutline(supportG2)
        }

    interface OnClipSizeChangedListener {
        fun onClipSizeChanged(left: Float, top: Float, right: Float, bottom: Float)
    }
}
