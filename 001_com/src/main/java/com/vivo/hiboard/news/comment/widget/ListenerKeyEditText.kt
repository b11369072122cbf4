/*
 * Lets the owner intercept the back key before the input method consumes it: onKeyPreIme asks
 * onKeyBackCallback first, and only a true result swallows the event.
 */
package com.vivo.hiboard.news.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

/**
 * This EditText will call [onKeyBackCallback] if this view receive back key event.
 *
 */
internal class ListenerKeyEditText @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : EditText(context, attrs, defStyleAttr, defStyleRes) {

    var onKeyBackCallback: OnKeyBackCallback? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no callback set, or when it returns false, the key goes on to the normal
            // EditText handling.
            if (onKeyBackCallback != null && onKeyBackCallback!!.onKeyBack()){
                return true // stop propagate
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
