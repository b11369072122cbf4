/*
 * Enlarges the touch target of a small child view by registering a touch delegate on one of its
 * ancestors. Both functions first map the child's frame into the ancestor's coordinates. They then
 * grow that rectangle toward a size given in dp. Finally they either append it to the ancestor's
 * existing TouchDelegateGroup or install a new group. The vertical variant grows only the height.
 */
package com.vivo.mirafen.ui

import android.graphics.Rect
import android.view.View
import display.floatDpToPx

fun expandTouchArea(ancestorView: View, delegateView: View, sizeDip: Float) {
    // A zero-sized or GONE child resets the ancestor's whole touch delegate to null, so delegates
    // registered earlier for other children of the same ancestor are dropped too.
    if (delegateView.height == 0 || delegateView.width == 0 || delegateView.visibility == View.GONE) {
        ancestorView.touchDelegate = null
        return
    }

    val bounds = Rect(
        delegateView.left, delegateView.top, delegateView.right, delegateView.bottom
    )

    // 计算位置偏移量
    var viewTmp = delegateView
    // The child's frame is relative to its direct parent, so the loop adds each parent's left and
    // top up to but not including ancestorView; the walk also stops at the root if ancestorView is
    // never reached.
    while (true) {
        if (viewTmp.parent == ancestorView || viewTmp.parent !is View) {
            break
        }
        viewTmp = viewTmp.parent as View
        bounds.offset(viewTmp.left, viewTmp.top)
    }

    // 扩大触摸区域
    val px = floatDpToPx(ancestorView.context, sizeDip)
    // The +1 rounds the half-difference up: with px 48 and a height of 21, hap is (48 - 21 + 1) /
    // 2 = 14, giving a touch height of 49.
    val hap = (px - delegateView.height + 1) / 2
    bounds.top -= hap
    bounds.bottom += hap
    val wap = (px - delegateView.width + 1) / 2
    bounds.left -= wap
    bounds.right += wap

    // Returns early when an identical rectangle is already registered for this same view, so
    // repeated calls do not stack duplicates; a changed rectangle for the same view is added as
    // another entry.
    if (ancestorView.touchDelegate is TouchDelegateGroup) {
        val group = ancestorView.touchDelegate as TouchDelegateGroup
        val delegates = group.getDelegates()
        for (delegate in delegates) {
            if (delegate.bound == bounds && delegate.delegateView == delegateView) {
                return
            }
        }
    }
    if (ancestorView.touchDelegate is TouchDelegateGroup) {
        var oldDelegates = ancestorView.touchDelegate as TouchDelegateGroup
        oldDelegates.addDelegate(VisibilityTouchDelegate(bounds, delegateView))
    } else {
        ancestorView.touchDelegate = TouchDelegateGroup(bounds, delegateView)
    }
}

fun expandTouchAreaVertically(ancestorView: View, delegateView: View, heightDip: Float) {
    if (delegateView.height == 0 || delegateView.width == 0 || delegateView.visibility == View.GONE) {
        ancestorView.touchDelegate = null
        return
    }

    val bounds = Rect(
        delegateView.left,
        delegateView.top,
        delegateView.right,
        delegateView.bottom
    )
    // 计算位置偏移量
    var viewTmp = delegateView
    while (true) {
        if (viewTmp.parent == ancestorView || viewTmp.parent !is View) {
            break
        }
        viewTmp = viewTmp.parent as View
        bounds.offset(viewTmp.left, viewTmp.top)
    }

    // 扩大触摸区域
    val px = floatDpToPx(ancestorView.context, heightDip)
    // Same rounding as in expandTouchArea, applied only to top and bottom; left and right keep the
    // child's own edges.
    val hap = (px - delegateView.height + 1) / 2
    bounds.top -= hap
    bounds.bottom += hap

    if (ancestorView.touchDelegate is TouchDelegateGroup) {
        val group = ancestorView.touchDelegate as TouchDelegateGroup
        val delegates = group.getDelegates()
        for (delegate in delegates) {
            if (delegate.bound == bounds && delegate.delegateView == delegateView) {
                return
            }
        }
    }
    if (ancestorView.touchDelegate is TouchDelegateGroup) {
        var oldDelegates = ancestorView.touchDelegate as TouchDelegateGroup
        oldDelegates.addDelegate(VisibilityTouchDelegate(bounds, delegateView))
    } else {
        ancestorView.touchDelegate = TouchDelegateGroup(bounds, delegateView)
    }
}
