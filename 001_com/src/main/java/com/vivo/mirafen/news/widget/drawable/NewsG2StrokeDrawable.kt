/*
 * Draws a G2-style rounded border over an image, by default 1 dp wide in the news border colour.
 * The border is drawn only after the Glide request attached to the host ImageView has completed,
 * so it stays hidden while the image loads. The drawable's callback must be that ImageView.
 */
package com.vivo.mirafen.news.widget.drawable

import android.content.Context
import android.graphics.Canvas
import android.widget.ImageView
import com.bumptech.glide.request.SingleRequest
import com.vivo.mirafen.news.R
import app.display3.dpToPx
import kotlin.jvm.JvmOverloads

class NewsG2StrokeDrawable @JvmOverloads constructor(context: Context,
                                                     radius: Float = context.resources.getDimension(R.dimen.news_image_radius),
                                                     strokeWidth: Int = dpToPx(context, 1),
                                                     strokeColorResId: Int = R.color.news_border_image_color) : UiModeG2Drawable(context,
        strokeWidth = strokeWidth,
        strokeColorResId = strokeColorResId) {
    init {
        setRadius(radius)
    }

    /**
     * Reads the request that Glide stores in the view's tag under its custom view target id. A
     * callback that is not an ImageView, or a tag that is not a SingleRequest, counts as not
     * loaded.
     */
    private fun isGlideLoadSuccessfully(): Boolean {
        val callback = callback
        if (callback is ImageView) {
            val tag = callback.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
            return if (tag is SingleRequest<*>) {
                tag.isComplete
            } else {
                false
            }
        }
        return false
    }

    /**
     * This check runs on every draw, so the border shows on the first redraw after the request
     * completes. The parent's night-mode colour refresh runs only when the check passes.
     */
    override fun draw(canvas: Canvas) {
        if (isGlideLoadSuccessfully()) {
            super.draw(canvas)
        }
    }
}
