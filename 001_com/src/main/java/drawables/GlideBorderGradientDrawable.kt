/*
 * Draws a border with no fill over an image, 1 dp wide by default, but only after the Glide
 * request attached to the hosting ImageView has completed. isGlideLoaded takes the drawable's
 * callback view and reads the request Glide stores under its view-target tag id. draw returns
 * without painting until that check passes.
 */
package drawables

import android.content.Context
import android.graphics.Canvas
import android.widget.ImageView
import com.bumptech.glide.R
import com.bumptech.glide.request.SingleRequest
import com.quadedor.news.base.utils.ResourceUtils
import com.quadedor.news.bundle.R.color
import com.quadedor.news.bundle.R.dimen

class GlideBorderGradientDrawable @JvmOverloads constructor(
    context: Context,
    radius: Float = context.resources.getDimension(dimen.kn_news_image_radius),
    strokeWidth: Int = ResourceUtils.dpToPx(1.0f),
    strokeColorResId: Int = color.kn_news_border_image_color,
) : BaseGradientDrawable(context, strokeWidth, strokeColorResId, 0F, 0F) {

    init {
        setCornerRadius(radius)
    }

    // 检查 Glide 是否成功加载图片
    private fun isGlideLoaded(): Boolean {
        val callback = callback
        if (callback is ImageView) {
            val tag = callback.getTag(R.id.glide_custom_view_target_tag)
            if (tag is SingleRequest<*>) {
                return tag.isComplete()
            }
        }
        // A null or non-ImageView callback, or a tag that is not a SingleRequest, counts as not
        // loaded, so no border is drawn.
        return false
    }

    override fun draw(canvas: Canvas) {
        if (!isGlideLoaded()) {
            return
        }

        super.draw(canvas)
    }
}
