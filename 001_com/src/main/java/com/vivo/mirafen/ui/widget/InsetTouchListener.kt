/*
 * Touch listener that returns true for touches inside the view's bounds shrunk by the four insets,
 * consuming them, and false in the margins.
 */
package com.vivo.mirafen.ui.widget

import android.view.MotionEvent
import android.view.View

internal class InsetTouchListener(
    private val insetLeft: Int,
    private val insetTop: Int,
    private val insetRight: Int,
    private val insetBottom: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return event.x >= insetLeft && event.x <= v.width - insetRight &&
                event.y >= insetTop && event.y <= v.height - insetBottom
    }
}
