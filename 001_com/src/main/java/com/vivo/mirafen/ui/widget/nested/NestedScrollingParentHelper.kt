package com.vivo.mirafen.ui.widget.nested

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

/**
 * Keeps separate records of the child and target for touch and non-touch nested scrolls, so each
 * type can be stopped on its own.
 */
open class NestedScrollingParentHelper(viewGroup: ViewGroup) : androidx.core.view.NestedScrollingParentHelper(viewGroup) {

    private var touchTarget: View? = null
    private var nonTouchTarget: View? = null
    private var touchChild: View? = null
    private var nonTouchChild: View? = null

    private fun recordNestedScroll(child: View?, target: View?, @ViewCompat.NestedScrollType type: Int) {
        when (type) {
            ViewCompat.TYPE_TOUCH -> {
                touchChild = child
                touchTarget = target
            }
            ViewCompat.TYPE_NON_TOUCH -> {
                nonTouchChild = child
                nonTouchTarget = target
            }
        }
    }

    /**
     * While a fling (non-touch) is active it takes priority over a touch scroll.
     */
    val scrollChild: View?
        get() = nonTouchChild ?: touchChild

    val scrollTarget: View?
        get() = nonTouchTarget ?: touchTarget

    fun getScrollTargetForType(@ViewCompat.NestedScrollType type: Int): View? {
        return when(type) {
            ViewCompat.TYPE_TOUCH -> touchTarget
            ViewCompat.TYPE_NON_TOUCH -> nonTouchTarget
            else -> null
        }
    }

    /** The direct child that holds the current nested scroll, or null when none runs. */
    fun nestedScrollChild(): View? = scrollChild

    /** The view that started the current nested scroll, or null when none runs. */
    fun nestedScrollTarget(): View? = scrollTarget

    /** The target this view is nested scroll parent of for the given type, or null when it is none's. */
    fun nestedScrollParent(@ViewCompat.NestedScrollType type: Int): View? = getScrollTargetForType(type)

    override fun onNestedScrollAccepted(child: View, target: View, @ViewCompat.ScrollAxis axes: Int, @ViewCompat.NestedScrollType type: Int) {
        super.onNestedScrollAccepted(child, target, axes, type)
        when (type) {
            //触摸滚动开始，清空非触摸的嵌套滚动目标
            ViewCompat.TYPE_TOUCH -> {
                // A new drag replaces any fling still recorded, so scrollTarget cannot point at a
                // fling that has already ended.
                recordNestedScroll(null, null, ViewCompat.TYPE_NON_TOUCH)
            }
        }
        recordNestedScroll(child, target, type)
    }

    override fun onStopNestedScroll(target: View, @ViewCompat.NestedScrollType type: Int) {
        super.onStopNestedScroll(target, type)
        // Only the record for the stopped type is cleared. The other type's record stays in place.
        recordNestedScroll(null, null, type)
    }
}
