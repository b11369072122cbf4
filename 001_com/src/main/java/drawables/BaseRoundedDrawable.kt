/*
 * Rounded counterpart of BaseGradientDrawable, built on VRoundedCornerDrawable. It has the same
 * colour refresh on a night-mode change and the same optional centred 120-pixel icon, but uses a
 * solid stroke and makes every setting optional with 0 as the default. updateUI skips any id left
 * at 0, so BaseRoundedDrawable(context) applies no colour at all.
 */
package drawables

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import app.log4.LogUtil2
import uimode.UiModeUtils
import com.quadedor.news.base.config.StrategyConfigManager
import com.torviria.core.utils.VRoundedCornerDrawable

open class BaseRoundedDrawable(
    private val context: Context,
    private val colorResId: Int = 0,
    private val strokeWidthVal: Int = 0,
    private val strokeColorResId: Int = 0,
    private val drawableResId: Int = 0,
) : VRoundedCornerDrawable() {

    private var nightMode = UiModeUtils.isNightMode(context)

    init {
        updateUI()
        setDrawG2RoundRectRadii(true)
    }

    private fun drawDrawable(canvas: Canvas) {
        try {
            val drawable = ContextCompat.getDrawable(context, drawableResId) ?: return
            val bounds = bounds

            val centerX = bounds.centerX()
            val centerY = bounds.centerY()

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
            setStroke(strokeWidthVal, ContextCompat.getColor(context, strokeColorResId))
        }
    }

    override fun draw(canvas: Canvas) {
        // The check runs on each draw, so colours follow a theme switch the next time the drawable
        // is redrawn rather than at the moment the mode changes.
        if (nightMode != UiModeUtils.isNightMode(context)) {
            nightMode = UiModeUtils.isNightMode(context)
            updateUI()
        }

        super.draw(canvas)
        if (StrategyConfigManager.getInstance().isDoubleColumnClickAnimationSwitch) {
            if (drawableResId != 0) {
                drawDrawable(canvas)
            }
        }
    }
}
