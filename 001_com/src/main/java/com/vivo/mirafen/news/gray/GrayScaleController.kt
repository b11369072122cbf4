/*
 * Draws RecyclerView items in grayscale on the first positions of the list by giving each
 * qualifying item view a hardware layer whose paint removes all color saturation. Each call to
 * setViewHolderGrayScale reads the global gray config, decides for that holder and then either
 * sets or clears the layer.
 */
package com.vivo.mirafen.news.gray

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.config.NewsConfigManager

class GrayScaleController {

    /**
     * Lazy, so the color matrix and paint are built only when some item is first grayed.
     */
    private val grayScalePaint: Paint by lazy {
        Paint().apply {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            colorFilter = ColorMatrixColorFilter(matrix)
        }
    }

    private fun applyGrayScale(view: View, grayScaleEnabled: Boolean) {
        if (grayScaleEnabled) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, grayScalePaint)
        } else {
            // Any existing layer is cleared, so a recycled holder bound beyond the gray range
            // loses its gray.
            if (view.layerType != View.LAYER_TYPE_NONE) {
                view.setLayerType(View.LAYER_TYPE_NONE, null)
            }
        }
    }

    private fun isSupportGrayScaleViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        // view types 17 and 18 are never grayed
        val itemViewType = holder.itemViewType
        return itemViewType != 17 && itemViewType != 18
    }

    fun setViewHolderGrayScale(holder: RecyclerView.ViewHolder, bindingAdapterPosition: Int) {
        val config = NewsConfigManager.getInstance().currentGlobalConfig.firstScreenGrayConfig
        // when card mode, no gray scale state.
        val isEnable = !NewsStateType.isCarded()
                && config.graySwitch
                && bindingAdapterPosition < config.grayPosition
                && isSupportGrayScaleViewHolder(holder)
        applyGrayScale(holder.itemView, isEnable)
    }
}
