/*
 * A TouchDelegate that ignores touch and accessibility hover events while its target view is
 * INVISIBLE or GONE, so the enlarged bound stops catching input for a hidden view.
 */
package com.vivo.mirafen.ui

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

class VisibilityTouchDelegate(val bound: Rect, val delegateView: View) : TouchDelegate(bound, delegateView) {
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (delegateView.visibility != View.VISIBLE) {
            return false
        }
        return super.onTouchEvent(event)
    }

    override fun onTouchExplorationHoverEvent(event: MotionEvent): Boolean {
        if (delegateView.visibility != View.VISIBLE) {
            return false
        }
        return super.onTouchExplorationHoverEvent(event)
    }
}
