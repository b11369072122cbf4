/*
 * Fades the text view to 30% opacity while it is pressed and restores full opacity on release or
 * cancel, as touch feedback.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

 class JoviCardTextButton @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : TextView(context, attrs, defStyleAttr, defStyleRes) {
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                alpha = 0.3f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                alpha = 1f
            }
        }

        // The event is passed on unchanged, so the superclass's click handling is unaffected by
        // the alpha change.
        return super.onTouchEvent(event)
    }
}
