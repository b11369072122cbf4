/*
 * Stretches a RecyclerView child to fill the space left under the list's content while the list is
 * still at its top. A host view passes its height spec through heightMeasureSpec during measure. A
 * layout-change listener requests a new layout whenever the view's bottom moves and stays above
 * the parent's bottom, so the stretch is recomputed after content changes.
 */
package com.vivo.mirafen.news.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * recyclerView 自适应布局
 * 场景
 * - 高度未满屏 底部填充间距
 * - 高度填满屏幕 时不填充
 */
class AutoFitLayout(var view: View) {
    companion object {
        const val NO_VALUE = Int.MIN_VALUE
    }

    init {
        view.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom != oldBottom) {
                if ((view.parent as ViewGroup).height > bottom) {
                    view.post { view.requestLayout() }
                }
            }
        }
    }

    /**
     * view的父list拓高度
     */
    private fun getParentSpareHeight(): Int {
        val parent = view.parent
        if (parent is RecyclerView) {
            // Once the list is scrolled away from its top, no spare height is reported.
            if (parent.canScrollVertically(-1)) return NO_VALUE
            if (parent.layoutManager is LinearLayoutManager) {
                val linearLayoutManager = parent.layoutManager as LinearLayoutManager
                try {
                    // Spare height is the parent height minus mOffset, read by reflection from
                    // LinearLayoutManager's private mLayoutState, minus the view's top and bottom
                    // margins. Any reflection or cast failure yields NO_VALUE.
                    val mLayoutStateField =
                        LinearLayoutManager::class.java.getDeclaredField("mLayoutState")
                    mLayoutStateField.isAccessible = true
                    val mLayoutState = mLayoutStateField[linearLayoutManager]
                    val mOffsetField = mLayoutState.javaClass.getDeclaredField("mOffset")
                    mOffsetField.isAccessible = true
                    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                    return (parent.height - mOffsetField[mLayoutState] as Int
                            - layoutParams.topMargin - layoutParams.bottomMargin)
                } catch (e: Exception) {
                    return NO_VALUE
                }
            }
        }
        return NO_VALUE
    }

    fun heightMeasureSpec(measureSpec: Int): Int {
        var heightMeasureSpec = measureSpec
        val sparedHeight = getParentSpareHeight()
        // Example: parent 1000, offset 600, margins 20 and 30 give 350. Above a minimumHeight of
        // 100, that becomes an EXACTLY 350 spec. Otherwise the spec is minimumHeight, UNSPECIFIED.
        // NO_VALUE keeps the incoming spec.
        if (sparedHeight != NO_VALUE) {
            val minHeight = view.minimumHeight
            if (sparedHeight > minHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(sparedHeight, View.MeasureSpec.EXACTLY)
            } else {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(minHeight, View.MeasureSpec.UNSPECIFIED)
            }
        }
        return heightMeasureSpec
    }
}
