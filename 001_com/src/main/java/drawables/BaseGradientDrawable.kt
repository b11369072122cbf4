/*
 * Fills and strokes a GradientDrawable from colour resources and can paint a centred icon over the
 * shape. It re-reads those colours when the night-mode state seen at draw time differs from the
 * last one. The primary constructor holds every setting, and the secondary constructors pass 0 for
 * the resources they do not use. updateUI skips any resource id that is 0.
 */
package drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import app.log4.LogUtil2
import uimode.UiModeUtils
import com.quadedor.news.base.config.StrategyConfigManager

open class BaseGradientDrawable(
    private val context: Context,
    private val colorResId: Int,
    private val strokeWidth: Int,
    private val strokeColorResId: Int,
    private val strokeDashWidth: Float,
    private val strokeDashGap: Float,
    private val drawableResId: Int
) : GradientDrawable() {

    /**
     * Holds the night state from when the colours were last resolved; draw compares it with
     * UiModeUtils on every call and calls updateUI only on a change.
     */
    private var nightMode = UiModeUtils.isNightMode(context)

    init {
        updateUI()
    }

    constructor(
        context: Context,
        strokeWidth: Int,
        strokeColorResId: Int,
        strokeDashWidth: Float,
        strokeDashGap: Float
    ) : this(context, 0, strokeWidth, strokeColorResId, strokeDashWidth, strokeDashGap, 0)

    constructor(
        context: Context,
        colorResId: Int,
        drawableResId: Int
    ) : this(context, colorResId, 0, 0, 0f, 0f, drawableResId)

    private fun drawDrawable(canvas: Canvas) {
        try {
            val drawable = ContextCompat.getDrawable(context, drawableResId) ?: return
            val bounds = bounds

            val centerX = bounds.centerX()
            val centerY = bounds.centerY()

            // The half-size is fixed in pixels: bounds (0,0,200,100) have centre (100,50), so the
            // icon gets (40,-10,160,110), a 120-pixel square whatever the shape's size.
            val w = 60
            val h = 60

            drawable.setBounds(centerX - w, centerY - h, centerX + w, centerY + h)
            drawable.draw(canvas)
        } catch (e: Exception) {
            LogUtil2.warnThrowable(e)
        }
    }

    private fun updateUI() {
        if (colorResId != 0) {
            setColor(ContextCompat.getColor(context, colorResId))
        }
        if (strokeColorResId != 0) {
            setStroke(strokeWidth, ContextCompat.getColor(context, strokeColorResId), strokeDashWidth, strokeDashGap)
        }
    }

    override fun draw(canvas: Canvas) {
        if (nightMode != UiModeUtils.isNightMode(context)) {
            nightMode = UiModeUtils.isNightMode(context)
            updateUI()
        }

        super.draw(canvas)
        // The icon is drawn after super.draw so it sits on top of the shape, and only while the
        // strategy switch is on and a drawable id was given.
        if (StrategyConfigManager.getInstance().isDoubleColumnClickAnimationSwitch) {
            if (drawableResId != 0) {
                drawDrawable(canvas)
            }
        }
    }
}
