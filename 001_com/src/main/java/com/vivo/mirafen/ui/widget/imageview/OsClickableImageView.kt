/*
 * Image view that runs the OsButtonHelper press animation on touch down and the release animation
 * on up, cancel or outside. Each of these only happens while the view is enabled, not suppressed,
 * and the helper allows animation. Every event then goes to the base class, so click handling is
 * unchanged.
 */
package com.vivo.mirafen.ui.widget.imageview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.vivo.mirafen.ui.widget.ViewStateUtils
import com.vivo.mirafen.utils.common.OsButtonHelper

class OsClickableImageView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : AppCompatImageView(context!!, attrs) {

    private val mButtonHelper by lazy { OsButtonHelper(this) }

    /**
     * Read again on each event, so a state change between down and up can skip the release call.
     */
    private val isEnabledPressedOsAnimate
        get() = isEnabled && !ViewStateUtils.isSuppressed(this) && mButtonHelper.isOsAnimationEnabled()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isEnabledPressedOsAnimate) {
                    mButtonHelper.onPressed()
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_OUTSIDE -> {
                if (isEnabledPressedOsAnimate) {
                    mButtonHelper.onReleased()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOsButtonAnimationListener(listener: OsButtonHelper.OsButtonAnimationListener) {
        mButtonHelper.setAnimationListener(listener)
    }
}
