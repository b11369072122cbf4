/*
 * Gives press feedback by fading the view to 30% opacity on touch down and restoring full opacity
 * on release or cancel.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView

class JoviCardSmartTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : SmartTextView(context, attrs, defStyleAttr) {
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                alpha = 0.3f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                alpha = 1f
            }
        }

        // Alpha only changes here and the event is not consumed, so the superclass still decides
        // whether the touch becomes a click.
        return super.onTouchEvent(event)
    }
}
