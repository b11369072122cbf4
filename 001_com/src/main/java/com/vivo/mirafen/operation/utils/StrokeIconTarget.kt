/*
 * A Glide target that wraps each loaded icon in a StrokeIconDrawable around the shared ring, tints
 * it in night mode when asked, and shows it at the full ring size.
 */
package com.vivo.mirafen.operation.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.ImageViewTarget
import com.torviria.core.utils.ViewStateUtils
import com.torviria.core.utils.ColorFilterUtils
import com.vivo.mirafen.operation.utils.StrokeIconLoader.StrokeCircleDrawable
import com.vivo.mirafen.operation.utils.StrokeIconLoader.StrokeIconDrawable

class StrokeIconTarget(
    private val imageView: ImageView,
    private val context: Context,
    private val strokeDrawable: StrokeCircleDrawable,
    private val totalSizePx: Int,
    private val innerMargin: Int,
    private val fitDarkMode: Boolean
) : ImageViewTarget<Drawable>(imageView) {
    override fun setResource(resource: Drawable?) {
        // A null resource is ignored, leaving whatever the view showed before.
        if (null != resource) {
            val isDarkMode = ViewStateUtils.isNightMode(context)
            val strokeIconDrawable = StrokeIconDrawable(strokeDrawable, resource, totalSizePx, innerMargin)
            if (fitDarkMode && isDarkMode) {
                strokeIconDrawable.colorFilter = ColorFilterUtils.getColorFilter(ViewStateUtils.isNightMode(context))
            }
            // The view is resized to totalSizePx, the wrapper's intrinsic size, before the
            // drawable is set.
            imageView.layoutParams.width = totalSizePx
            imageView.layoutParams.height = totalSizePx
            imageView.setImageDrawable(strokeIconDrawable)
        }
    }
}
