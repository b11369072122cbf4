/*
 * Keeps touch coordinates consistent when the view is transformed or shifted by nested scrolling
 * during a gesture. dispatchTouchEvent captures the global-to-local matrix at DOWN. For each later
 * event, transformedEvent maps current local coordinates through global space back into the
 * DOWN-time frame and subtracts the nested offsets. Super's intercept and touch handling then
 * receive this transformed copy. Interception is also forced on DOWN when the nearest enclosing
 * ScrollingInterceptRecyclerView reports isDisallowInterceptForNestedSettling.
 */
package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewParent
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ViewUtilsAgent
import com.vivo.expose.root.ExposeRecyclerView

/**
 * 根据视图变换矩阵与嵌套滚动偏移修正触摸事件坐标的曝光列表
 */
open class OffsetTransformExposureRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ExposeRecyclerView(
    context, attrs,
    defStyleAttr) {

    /**
     * 反射获取RecyclerView的mNestedOffsets，失败时使用空偏移
     */
    private var nestedOffsets: IntArray = try {
        val declaredField = RecyclerView::class.java.getDeclaredField("mNestedOffsets")
        declaredField.isAccessible = true
        // The array reference itself is kept, so transformedEvent reads any later changes
        // RecyclerView makes to it.
        declaredField.get(this) as IntArray
    } catch (e: Exception) {
        IntArray(2)
    }


    /**
     * 用于修正非DOWN事件坐标的矩阵
     */
    private val offsetMatrix = Matrix()

    private val touchEventTransformedMatrix = Matrix()

    /**
     * Returns null for DOWN, or when the combined matrix is identity, so callers fall back to the
     * original event. A non-null copy must be recycled by the caller. For example, with no
     * transform change and offsets (0, 10), y 200 becomes 190.
     */
    private fun transformedEvent(e: MotionEvent): MotionEvent? {
        if (e.actionMasked != MotionEvent.ACTION_DOWN) {
            offsetMatrix.reset()
            ViewUtilsAgent.transformMatrixToGlobal(this, offsetMatrix)
            offsetMatrix.postConcat(touchEventTransformedMatrix)
            val offsetX = nestedOffsets[0]
            val offsetY = nestedOffsets[1]
            if (offsetX != 0 || offsetY != 0) {
                offsetMatrix.postTranslate(-offsetX.toFloat(),
                    -offsetY.toFloat())
            }
            if (!offsetMatrix.isIdentity) {
                val event = MotionEvent.obtain(e)
                event.transform(offsetMatrix)
                return event
            }
        }
        return null
    }

    /**
     * DOWN时记录当前View的局部变换矩阵；UP/CANCEL时停止触摸类型的嵌套滚动
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            touchEventTransformedMatrix.reset()
            ViewUtilsAgent.transformMatrixToLocal(this, touchEventTransformedMatrix)
        }
        val super1: Boolean = super.dispatchTouchEvent(ev)
        // Runs after super, so a touch-type nested scroll that is still active at the end of the
        // gesture gets closed.
        if ((ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) && hasNestedScrollingParent(
                ViewCompat.TYPE_TOUCH)) {
            stopNestedScroll(ViewCompat.TYPE_TOUCH)
        }
        return super1
    }

    /**
     * 外层列表处于嵌套惯性滚动时，拦截事件
     *
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Read before super so it reflects the scroll state before this event is handled.
        val currentState = scrollState
        var isDisallowInterceptNestEvent = false

        // DOWN时查找最近的外层ScrollingInterceptRecyclerView
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            var p: ViewParent? = parent
            while (p is ViewGroup) { // p 可能null
                if (p is ScrollingInterceptRecyclerView) {
                    isDisallowInterceptNestEvent = p.isDisallowInterceptForNestedSettling
                    break
                }
                p = p.parent
            }
        }
        try {
            val transformedEvent = transformedEvent(e)
            val transformedResult = if (transformedEvent != null) {
                try {
                    // 该方法一定要调用
                    super.onInterceptTouchEvent(transformedEvent)
                } finally {
                    transformedEvent.recycle()
                }
            } else {
                // 该方法一定要调用
                super.onInterceptTouchEvent(e)
            }
            // The ancestor flag is only read on DOWN, so for every other action only super's
            // result counts.
            return transformedResult || isDisallowInterceptNestEvent
        } finally {
            // 惯性滚动中按下时，允许父布局拦截
            if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                if (currentState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Runs after super, which overrides any disallow request made while super
                    // handled this DOWN.
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Uses the same substitution as interception, so both paths see coordinates in the same
        // frame.
        val transformedEvent = transformedEvent(e)
        return if (transformedEvent != null) {
            try {
                super.onTouchEvent(transformedEvent)
            } finally {
                transformedEvent.recycle()
            }
        } else {
            super.onTouchEvent(e)
        }
    }
}
