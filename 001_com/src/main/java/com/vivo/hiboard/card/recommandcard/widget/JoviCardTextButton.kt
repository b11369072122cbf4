/*
 * Gives a TextView press feedback: alpha drops to 0.3 on touch down and returns to 1.0 on up or
 * cancel.
 */
package com.vivo.hiboard.card.recommandcard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

/**
 * 功能描述：卡片文本按钮，按下时变为半透明
 *
 */
class JoviCardTextButton : TextView {
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes)


    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                alpha = 0.3f
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                alpha = 1.0f
            }
        }
        // The alpha change does not consume the event, so click and long-click handling still run
        // in the superclass.
        return super.onTouchEvent(event)
    }
}
