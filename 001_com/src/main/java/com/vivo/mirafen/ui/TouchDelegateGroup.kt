/*
 * Combines several VisibilityTouchDelegate instances with its own bound. Each touch event goes to
 * the added delegates in insertion order, and the first one that consumes it wins. Only after that
 * is the group's own bound tried, and only while its view is VISIBLE.
 */
package com.vivo.mirafen.ui

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

class TouchDelegateGroup(private val bound: Rect, private val delegateView: View) : TouchDelegate(bound, delegateView) {
    private val delegateList: MutableList<VisibilityTouchDelegate> = mutableListOf()

    fun addDelegate(delegate: VisibilityTouchDelegate?) {
        delegate?.let {
            delegateList.add(it)
        }
    }

    fun getDelegates(): List<VisibilityTouchDelegate> {
        // Returns the backing list itself, so later addDelegate calls show up in it.
        return delegateList
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        delegateList.forEach {
            if (it.onTouchEvent(event)) {
                return true
            }
        }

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
