/*
 * Does the same Glide-gated border job as NewsG2StrokeDrawable, but on a plain GradientDrawable
 * with one uniform corner radius. Its three-argument super call resolves to the stroke-only
 * constructor, so no fill colour is set.
 */
package com.vivo.mirafen.news.widget.drawable

import android.content.Context
import android.graphics.Canvas
import android.widget.ImageView
import com.bumptech.glide.request.SingleRequest
import com.vivo.mirafen.news.R
import app.display3.dpToPx
import kotlin.jvm.JvmOverloads

class NewsStrokeDrawable @JvmOverloads constructor(context: Context, radius: Float = context.resources.getDimension(R.dimen.news_image_radius),
                                                   strokeWidth: Int = dpToPx(context, 1),
                                                   strokeColorResId: Int = R.color.news_border_image_color) : UiModeGradientDrawable(context, strokeWidth, strokeColorResId) {

    init {
        cornerRadius = radius
    }

    /**
     * Finds the request in the ImageView's tag under Glide's custom view target id. Any other
     * callback or tag type returns false, and so does a request that has not completed.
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
     * Skipping super.draw also skips the parent's day/night colour check until the image has
     * loaded.
     */
    override fun draw(canvas: Canvas) {
        if (isGlideLoadSuccessfully()) {
            super.draw(canvas)
        }
    }
}
