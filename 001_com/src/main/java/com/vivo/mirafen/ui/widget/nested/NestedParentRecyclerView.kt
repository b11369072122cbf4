/*
 * Makes a RecyclerView act as a nested-scrolling parent that is itself a nested-scrolling child.
 * Scroll that an inner child leaves unused is applied here with scrollBy, and what this list
 * cannot take is passed on to the outer parent. Reflection puts a NestedChildHelper in place of
 * RecyclerView's own child helper, so one link to the outer parent per scroll type can be shared
 * by this view's own gestures and by the forwarded child scrolls. The link is stopped only after
 * both sources have stopped. The outer parent's share of each dispatch is read back from that
 * helper, and this list's own movement is caught in onScrolled, so both are added to the consumed
 * pair returned to the child.
 */
package com.vivo.mirafen.ui.widget.nested

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import app.log.AppLog

import kotlin.jvm.JvmOverloads

/**
 * 作为嵌套滚动父容器的RecyclerView
 * 子view未消费的滚动由本view通过scrollBy处理，剩余部分继续向上分发给外层的嵌套父容器
 */
@SuppressLint("SoonBlockedPrivateApi")
open class NestedParentRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OffsetTransformRecyclerView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    /**
     * Keeps one link to the outer parent per scroll type, with one flag bit for each source that
     * uses it.
     */
    private class NestedChildHelper(view: View) : NestedScrollingChildHelper(view) {

        companion object {
            // 由本view自身发起的嵌套滚动
            const val TARGET_TYPE_SELF = 1

            // 由子view发起、经本view向上传递的嵌套滚动
            const val TARGET_TYPE_NESTED_CHILD = 2
        }

        // 以下属性记录每次dispatchNestedScroll中被外层父容器消费的dx,dy
        var consumedX = 0
            private set

        var consumedY = 0
            private set

        // 已替换RecyclerView内部的mScrollingChildHelper时为true
        var installed = false

        // 对应该类型的 处于nested中的view
        private var touchTargetFlags = 0
        /**
         * Example: the child starts a touch scroll (flags 2), then this view starts one (flags 3);
         * when the child stops, flags fall to 1 and the outer parent is not told to stop.
         */
        private var nonTouchTargetFlags = 0

        /**
         * A source's bit is set only when the start succeeds, so a source that found no parent
         * does not keep the link open.
         */
        fun startNestedScrollForType(axes: Int, type: Int, targetType: Int): Boolean {
            return startNestedScroll(axes, type).also {
                if (it) {
                    when (type) {
                        ViewCompat.TYPE_NON_TOUCH -> nonTouchTargetFlags = nonTouchTargetFlags or targetType
                        ViewCompat.TYPE_TOUCH -> touchTargetFlags = touchTargetFlags or targetType
                    }
                }
            }
        }

        /**
         * The real stopNestedScroll runs only when the last bit for this type is cleared. Unknown
         * types are ignored.
         */
        fun stopNestedScrollForType(type: Int, targetType: Int) {
            when (type) {
                ViewCompat.TYPE_NON_TOUCH -> {
                    nonTouchTargetFlags = nonTouchTargetFlags and targetType.inv()
                    if (nonTouchTargetFlags == 0) {
                        stopNestedScroll(type)
                    }
                }
                ViewCompat.TYPE_TOUCH -> {
                    touchTargetFlags = touchTargetFlags and targetType.inv()
                    if (touchTargetFlags == 0) {
                        stopNestedScroll(type)
                    }
                }
            }
        }

        /**
         * The array is read before and after dispatch, so the fields hold only what the outer
         * parent added on this call. Example: consumed[1] is 5 before and 12 after, so consumedY
         * is 7. With a null array both fields are 0.
         */
        override fun dispatchNestedScroll(
                dxConsumed: Int,
                dyConsumed: Int,
                dxUnconsumed: Int,
                dyUnconsumed: Int,
                offsetInWindow: IntArray?,
                type: Int,
                consumed: IntArray?
        ) {
            if (consumed != null) {
                consumedX = consumed[0]
                consumedY = consumed[1]
            } else {
                consumedX = 0
                consumedY = 0
            }

            super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed)

            if (consumed != null) {
                consumedX = consumed[0] - consumedX
                consumedY = consumed[1] - consumedY
            }
        }
    }

    // 这里父容器可以根据子view是否可以滚动的情况
    val parentHelper = NestedScrollingParentHelper(this)

    // 通过反射替换RecyclerView内部的mScrollingChildHelper，按发起来源分别记录嵌套滚动状态
    private lateinit var childHelper: NestedChildHelper

    // 在fling时不需要将因为nestedScroll引起的scrollBy再次传递nested，防止死循环
    protected var disallowDispatchNestedScroll = false

    // 最近一次onScrolled的偏移量
    private var dxScrolled = 0
    private var dyScrolled = 0

    private val tempNestedScrollConsumed by lazy { IntArray(2) }

    init {
        checkInit()
    }

    /**
     * The helper may be needed during the superclass constructor, before init runs, so whichever
     * call comes first creates it. The isInitialized check stops later calls from replacing it. If
     * reflection fails, installed stays false and every override falls back to the superclass
     * behaviour.
     */
    private fun checkInit() {
        if (!::childHelper.isInitialized) {
            childHelper = NestedChildHelper(this)
            try {
                val field = RecyclerView::class.java.getDeclaredField("mScrollingChildHelper")
                field?.let {
                    it.isAccessible = true
                    it.set(this, childHelper)
                    childHelper.installed = true
                }
            } catch (e: Exception) {
                // Called in the constructor flow of the super class, so just catch exception
            }
        }
    }

    /**
     * Built from the layout manager's scroll directions. It is 0 when there is no layout manager,
     * so onStartNestedScroll then refuses every child.
     */
    private val scrollAxisMask: Int
        get() {
            return layoutManager?.let {
                var mask = 0
                if (it.canScrollVertically()) {
                    mask = mask or ViewCompat.SCROLL_AXIS_VERTICAL
                }
                if (it.canScrollHorizontally()) {
                    mask = mask or ViewCompat.SCROLL_AXIS_HORIZONTAL
                }
                mask
            } ?: 0
        }

    /**
     * Also reports true when parentHelper's scrollTarget can still scroll that way, so views
     * asking this list see the inner child's remaining range as well.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return (parentHelper.scrollTarget?.canScrollHorizontally(direction) ?: false) ||
                super.canScrollHorizontally(direction)
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return (parentHelper.scrollTarget?.canScrollVertically(direction) ?: false) ||
                super.canScrollVertically(direction)
    }

    /**
     * While onNestedFling runs its own fling, pre-fling is not offered to the outer parent.
     */
    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return if (disallowDispatchNestedScroll) {
            false
        } else super.dispatchNestedPreFling(velocityX, velocityY)
    }

    /**
     * After the event is handled, ending a gesture clears only this view's own touch bit, so a
     * forwarded child scroll still keeps the link open.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev).also {
            when (ev.actionMasked) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll(
                        ViewCompat.TYPE_TOUCH
                )
            }
        }
    }

    override fun getNestedScrollAxes(): Int {
        return parentHelper.nestedScrollAxes
    }

    /**
     * 如果RecyclerView处于其他RecyclerView或者ScrollView的联动模式下(属于child)
     * 我们希望拦截掉事件减少到该RecyclerView本身(不让其递归向下)
     * onInterceptTouchEvent会递归向上
     * @param e
     * @return
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // While an accepted nested scroll shares an axis with this list, MOVE events are taken
        // from the child only if this list is already dragging.
        if (e.actionMasked == MotionEvent.ACTION_MOVE && nestedScrollAxes and scrollAxisMask != 0) {
            AppLog.debugLegacy("NestedParentRecyclerView", "NestedParentRecyclerView intercept: ${scrollState == SCROLL_STATE_DRAGGING}")
            return scrollState == SCROLL_STATE_DRAGGING
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onNestedFling(
            target: View,
            velocityX: Float,
            velocityY: Float,
            consumed: Boolean
    ): Boolean {
        // A fling the child did not use is run here. The flag is set for that call and the finally
        // block always clears it, even if fling throws.
        if (!consumed) {
            try {
                disallowDispatchNestedScroll = true
                return fling(velocityX.toInt(), velocityY.toInt())
            } finally {
                disallowDispatchNestedScroll = false
            }
        }
        return false
    }

    /**
     * This list keeps nothing before the child flings; the outer parent decides.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return dispatchNestedPreFling(velocityX, velocityY) // 传递给父容器
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH)
    }

    override fun onNestedScroll(
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int
    ) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH)
    }

    /**
     * 确定子View上水平或垂直滚动或者 或都是
     * @param child 本布局包含滚动事件目标的直接子级。
     * @param target 发起嵌套滚动的视图
     * @param axes 水平，竖直或者都是
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH)
    }

    /**
     * 判断子View是否是水平或是竖直滚动
     * @param child 持有嵌套滚动事件的目标的直接父级View。
     * @param target 发起嵌套滚动的View
     * @param axes 水平竖直或者皆是
     * @return boolean
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH)
    }

    // 嵌套滚动结束，目标不再接受嵌套滚动事件
    override fun onStopNestedScroll(target: View) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        checkInit()
        super.setNestedScrollingEnabled(enabled)
    }

    /**
     * startNestedScroll 请求父级开始嵌套滚动时，在父级中寻找的范围是
     * 从本view的父容器开始，时父级，而不是自身
     * @param axes
     * @param type
     */
    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        // With the helper installed, this view's own scroll is tagged TARGET_TYPE_SELF, so its
        // stop cannot end a child's forwarded scroll.
        if (!childHelper.installed) {
            return super.startNestedScroll(axes, type)
        }
        return childHelper.startNestedScrollForType(axes, type, NestedChildHelper.TARGET_TYPE_SELF)
    }

    // 子view关闭嵌套滚动时
    override fun stopNestedScroll() {
        // Does nothing during the fling started in onNestedFling.
        if (!disallowDispatchNestedScroll) {
            super.stopNestedScroll()
        }
    }

    /**
     * 滚动的发起，可通过 dx dy得到此次滚动的偏移量
     * @param target 发起嵌套滚动的滚动View
     * @param dx 每个水平方向的像素这个孩子想滚动
     * @param dy 针对每个竖直方向的像素这个孩子想滚动
     * @param consumed 滚动发生前一个对坐标值为坐标对数组。如果 offsets[0] 非零, 这个父级消费某些或全部滚动 在X轴上。 类似地，当Y轴的偏移为非零值时，这个父级消费某些或全部滚动.可能被“父”消耗孩子
     * @param type 滚动行为类型：TouchMon或Fling
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // This list takes nothing before the child scrolls; only the outer parent can fill
        // consumed.
        dispatchNestedPreScroll(dx, dy, consumed, null, type)
    }

    /**
     * 嵌套滚动发生
     * @param target 发起嵌套滚动的滚动View
     * @param dxConsumed 已被孩子消费的水平滚动距离。
     * @param dyConsumed 已被孩子消费的竖直滚动距离
     * @param dxUnconsumed 不被孩子消费的水平滚动距离。
     * @param dyUnconsumed 不被孩子消费的竖直滚动距离。
     * @param type 表示嵌套类型的滚动类型 TouchMon或Fling。
     */
    override fun onNestedScroll(
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int
    ) {
        // 在外部只处理 消费完的滑动
        // 消费的滚动 不唯一, 如果有多个嵌套，则可能导致错乱
        tempNestedScrollConsumed.let {
            // 必须手动重置 消费量, 否则consumed将一直累积
            it[0] = 0
            it[1] = 0
            // The result in the array is not read afterwards.
            onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, it)
        }
    }

    override fun onNestedScrollAccepted(
            child: View,
            target: View,
            axes: Int,
            type: Int
    ) {
        // Parent state is recorded first, then the link to the outer parent is opened under the
        // child's tag.
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
        if (!childHelper.installed) {
            super.startNestedScroll(axes, type)
            return
        }
        childHelper.startNestedScrollForType(
                axes,
                type,
                NestedChildHelper.TARGET_TYPE_NESTED_CHILD
        )
    }

    // 表示 RecylerView 能够处理的滚动类型 垂直的水平的，即一个NestedScrollingParent与一个方向的typnNestedScrollingChild合作, 该方法逻辑是决定 NestedScrollingParent 是否使用该方向
    override fun onStartNestedScroll(
            child: View,
            target: View,
            axes: Int,
            type: Int
    ): Boolean {
        // Accepts a child if any requested axis is one this list can scroll.
        return scrollAxisMask and axes != 0
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        // Clears the child's tag; the outer link stays open while this view's own bit is set.
        parentHelper.onStopNestedScroll(target, type)
        if (!childHelper.installed) {
            super.stopNestedScroll(type)
            return
        }
        childHelper.stopNestedScrollForType(type, NestedChildHelper.TARGET_TYPE_NESTED_CHILD)
    }

    override fun stopNestedScroll(type: Int) {
        if (!childHelper.installed) {
            super.stopNestedScroll(type)
            return
        }
        // Clears only this view's bit; a child scroll still running keeps the link open.
        childHelper.stopNestedScrollForType(type, NestedChildHelper.TARGET_TYPE_SELF)
    }

    /**
     * @param target
     * @param dxUnconsumed
     * @param dyUnconsumed
     * @param consumed 上层消费的滚动距离   通过scrollBy 所移动的距离
     * @param type
     */
    override fun onNestedScroll(
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int,
            consumed: IntArray
    ) {
        onNestedScrollInternal(dxUnconsumed, dyUnconsumed, type, consumed)
    }

    /**
     * Both counters are zeroed first, so a scrollBy that moves nothing adds 0 rather than an
     * earlier offset.
     */
    protected fun onNestedScrollInternal(dxUnconsumed: Int, dyUnconsumed: Int, touchType: Int, consumed: IntArray) {
        dxScrolled = 0
        dyScrolled = 0
        // Scrolls this list by the child's leftover amount. Whatever the list cannot use goes on
        // through dispatchNestedScroll, which leaves the outer share in childHelper.
        scrollBy(dxUnconsumed, dyUnconsumed)

        // Adds both shares to the child's array. Example: dyUnconsumed 30, this list moves 20 and
        // the outer parent takes 10, so consumed[1] grows by 30.
        consumed[0] += dxScrolled + childHelper.consumedX
        consumed[1] += dyScrolled  + childHelper.consumedY
    }

    /**
     * Records the offset so onNestedScrollInternal can read how far its scrollBy moved this list.
     */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        dxScrolled = dx
        dyScrolled = dy
    }
}
