/*
 * Corrects touch coordinates for changes to this list's own transform, and for nested-scroll
 * offsets, between DOWN and later events. dispatchTouchEvent records the global-to-local matrix on
 * DOWN. onInterceptTouchEvent and onTouchEvent then pass super either a transformed,
 * later-recycled copy from transformedEvent, or the original event when no correction applies.
 */
package com.vivo.mirafen.ui.widget.nested

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ViewUtilsAgent

/**
 * 根据视图变换矩阵与嵌套滚动偏移修正触摸事件坐标的列表
 */
open class OffsetTransformRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollingInterceptRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init, which runs after the matrix fields below are initialized. It holds
     * RecyclerView's own array, not a copy.
     */
    private var nestedOffsets: IntArray

    /**
     * 用于修正非DOWN事件坐标的矩阵
     *
     */
    private val offsetMatrix = Matrix()
    private val touchEventTransformedMatrix = Matrix()
    /**
     * The DOWN matrix is captured before super dispatches, because every later event is mapped
     * back into this frame.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            touchEventTransformedMatrix.reset()
            ViewUtilsAgent.transformMatrixToLocal(this, touchEventTransformedMatrix)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val transformedEvent = transformedEvent(e)
        return if (transformedEvent != null) {
            try {
                super.onInterceptTouchEvent(transformedEvent)
            }finally {
                transformedEvent.recycle()
            }
        } else {
            super.onInterceptTouchEvent(e)
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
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

    private fun transformedEvent(e: MotionEvent): MotionEvent? {
        if (e.actionMasked != MotionEvent.ACTION_DOWN) {
            offsetMatrix.reset()
            ViewUtilsAgent.transformMatrixToGlobal(this, offsetMatrix)
            // Applying the current local-to-global transform and then the DOWN-time
            // global-to-local transform gives how far the view has moved since DOWN. An unchanged
            // transform gives identity.
            offsetMatrix.postConcat(touchEventTransformedMatrix)
            val offsetX = nestedOffsets[0]
            val offsetY = nestedOffsets[1]
            if (offsetX != 0 || offsetY != 0) {
                offsetMatrix.postTranslate(-offsetX.toFloat(),
                    -offsetY.toFloat())
            }
            // An identity matrix with zero offsets means no copy is made and null is returned.
            if (!offsetMatrix.isIdentity) {
                val event = MotionEvent.obtain(e)
                event.transform(offsetMatrix)
                return event
            }
        }
        return null
    }


    /**
     * 反射获取RecyclerView的mNestedOffsets属性
     *
     * 此属性变化能触发触控事件偏移
     */
    init {
        nestedOffsets = try {
            val declaredField = RecyclerView::class.java.getDeclaredField("mNestedOffsets")
            declaredField.isAccessible = true
            declaredField.get(this) as IntArray
        } catch (e: Exception) {
            // Falls back to zeros if the field is missing or inaccessible, which turns off the
            // offset correction.
            IntArray(2)
        }
    }
}
