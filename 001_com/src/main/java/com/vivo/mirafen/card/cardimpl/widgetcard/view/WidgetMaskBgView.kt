/*
 * A mask view that, 500 ms after being attached, arms a flag so that the next touch down hides the
 * highlight mask without animation. The flag is cleared after that one down and on detach.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper

import app.log.AppLog

class WidgetMaskBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    private var isHideAnimApplyed = false

    companion object {
        private const val TAG_DOCKEYGUARD = "WidgetMaskBgView"
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only the first ACTION_DOWN after arming triggers the hide, and the event is still
        // dispatched normally afterwards.
        if (isHideAnimApplyed && event.action == MotionEvent.ACTION_DOWN) { // down
            AppLog.d(TAG_DOCKEYGUARD, "dispatchTouchEvent: maskHideNoAnim!!!")
            StackWidgetHighLightHelper.maskHideNoAnim()
            isHideAnimApplyed = false
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed({
            AppLog.d(TAG_DOCKEYGUARD, "onAttachedToWindow: after 500!!!")
            isHideAnimApplyed = true
        }, 500)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isHideAnimApplyed = false
    }
}
