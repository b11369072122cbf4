/*
 * Shrinks the children of a RecyclerView by scaling them, so that gaps open around each item while
 * MainNewsChannelManager.fullscreenProgress is below 1 and close fully at 1. setRecyclerView
 * registers a child attach listener, which adds a layout change listener to each child as it
 * attaches and removes it on detach. Each layout pass of a child, and each scrollPercent call,
 * runs onConfigItemSpace, which derives scale and pivot from the child's paddings and the three
 * spacing fields.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find

import android.view.View
import androidx.recyclerview.widget.KNStaggeredGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import app.display3.dimenToPixelSize
import app.display3.floatDpToPx
import kotlin.math.roundToInt

class FindItemAutoSpace {
    private var lineSpace: Int = floatDpToPx(AppContextProvider.getContext(), 8.928572F)
    /**
     * Padding dimension divided by SCALE_FACTOR and rounded, e.g. 28 px / 1.12 = 25.
     */
    private var slideSpace: Int = (
        dimenToPixelSize(
            AppContextProvider.getContext(), R.dimen.news_main_recyclerview_padding_left) / SCALE_FACTOR).roundToInt()
    private var columnSpace: Int = floatDpToPx(AppContextProvider.getContext(), 3.5714285f)
    private var attachedRecyclerView: RecyclerView? = null
    private val childAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            view.addOnLayoutChangeListener(layoutChangeListener)
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            view.removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    private val layoutChangeListener = View.OnLayoutChangeListener {
        view: View?, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int ->
            onConfigItemSpace(view!!)
    }

    private fun onConfigItemSpace(v: View) {
        // Holder is null when no RecyclerView is set or the view is not its child; negative view
        // types are left unscaled.
        val holder = attachedRecyclerView?.findContainingViewHolder(v)
        if (holder == null || holder.itemViewType < 0) {
            return
        }
        v.apply {
            // A zero size would make the scale divisions below divide by zero, so such views are
            // skipped until a later layout.
            if (width == 0 || height == 0) {
                return@apply
            }
            // The hardware layer is kept only while progress is below 1.
            val layerType = if (MainNewsChannelManager.fullscreenProgress == 1f) View.LAYER_TYPE_NONE else View.LAYER_TYPE_HARDWARE
            if (v.layerType != layerType) {
                v.setLayerType(layerType, null)
            }
            val originWidth = width.toFloat() - paddingStart - paddingEnd
            // With width 200, no padding, slideSpace 25, columnSpace 10 and percent 0.5, scaleX =
            // (200 - 35 * 0.5) / 200 = 0.9125; at progress 1 percent is 0 and scaleX is 1.
            scaleX = (originWidth - (slideSpace + columnSpace - paddingStart - paddingEnd) * percent()) / originWidth
            // Also guards the pivot formulas, which divide by (1 - scaleX).
            if (scaleX != 1f) {
                val layoutParams = layoutParams as KNStaggeredGridLayoutManager.LayoutParams
                if (layoutParams.spanIndex == 0) {
                    // 左column: content right edge moves left by (columnSpace - paddingEnd) * percent
                    val lineWidth = (columnSpace - paddingEnd) * percent()
                    val originRight = width - paddingEnd.toFloat()
                    // Solves pivot + (originRight - pivot) * scaleX = originRight - lineWidth, so
                    // the scaled right edge lands exactly lineWidth inward.
                    pivotX = (originRight - lineWidth - originRight * scaleX) / (1 - scaleX)
                } else {
                    // 右column: content left edge moves right by (columnSpace - paddingStart) * percent
                    val lineWidth = (columnSpace - paddingStart) * percent()
                    val originLeft = paddingStart.toFloat()
                    pivotX = (originLeft + lineWidth - originLeft * scaleX) / (1 - scaleX)
                }
            }

            // pivotY at the bottom: content top edge moves down by (lineSpace - paddingTop) * percent
            val originBottom = height - paddingTop.toFloat()
            // Shrinks the span from paddingTop to the bottom by (lineSpace - paddingTop) *
            // percent.
            scaleY = (originBottom - (lineSpace - paddingTop) * percent()) / originBottom
            pivotY = height.toFloat()
        }
    }

    private fun percent() : Float {
        return 1 - MainNewsChannelManager.fullscreenProgress
    }

    /**
     * Progress is read from MainNewsChannelManager, and every current child is reconfigured.
     */
    fun scrollPercent(percent: Float) {
        attachedRecyclerView?.apply {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                onConfigItemSpace(child)
            }
        }
    }

    /**
     * Unregisters from the previous RecyclerView before switching; null leaves none attached.
     */
    fun setRecyclerView(recyclerView: RecyclerView?) {
        attachedRecyclerView?.removeOnChildAttachStateChangeListener(
            childAttachStateChangeListener)
        attachedRecyclerView = recyclerView
        attachedRecyclerView?.addOnChildAttachStateChangeListener(
            childAttachStateChangeListener)
    }

    companion object {
        private const val SCALE_FACTOR = 1.12f
    }
}
