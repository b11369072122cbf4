/*
 * Round image view that hides the stack widget highlight mask, without animation, as soon as a
 * touch starts on it.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.log.AppLog
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper

class WidgetPopUpCustomRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : CustomRoundImageView(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN hides the mask, so each gesture triggers it once rather than on every
        // move event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            AppLog.info(
                "PopUpCustomRoundImageView",
                "dispatchTouchEvent: down, mask hide",
            )
            StackWidgetHighLightHelper.maskHideNoAnim()
        }
        // The returned value is the inherited onTouchEvent result for this event.
        return super.onTouchEvent(event)
    }
}
