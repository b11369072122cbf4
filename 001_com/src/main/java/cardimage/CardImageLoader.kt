/*
 * Loads card images into ImageViews with Glide, always setting a placeholder and an error
 * drawable, and choosing either a top-left crop or a center crop, optionally followed by rounded
 * corners. loadCardImage maps card fields into loadImage with an 8 dp radius and the top-left
 * crop. The private transformation scales the bitmap so it covers the target size, then cuts from
 * its top-left corner.
 */
package cardimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torviria.core.utils.DensityUtils2
import com.vivo.mirafen.operation.mobilecustom.ui.CardViewInfo
import com.bumptech.glide.load.Transformation
import java.security.MessageDigest

object CardImageLoader {

    fun loadCardImage(context: Context, cardViewInfo: CardViewInfo, binding: ImageView?) {
        binding?.let {
            // A null view skips loading entirely; the 8f radius is in dp and is converted to
            // pixels inside loadImage.
            loadImage(context, cardViewInfo.imgUrl, it, cardViewInfo.drawableId, cardViewInfo.errorId, 8f, isTopLeft = true)
        }
    }

    fun loadImage(context: Context, imageUrl: String, imageView: ImageView, placeholderResId: Int, errorResId: Int, roundingRadius: Float, isTopLeft: Boolean) {
        var options = RequestOptions()
            .placeholder(placeholderResId)
            .error(errorResId)
        // The crop is listed before RoundedCorners so the corners are rounded on the final cropped
        // size; a radius of zero or below applies the crop alone.
        options = if (isTopLeft) {
            if (roundingRadius > 0) {
                options.transform(TopLeftCropTransformation(),
                    RoundedCorners(DensityUtils2.dp2px(roundingRadius)))
            } else {
                options.transform(TopLeftCropTransformation())
            }
        } else {
            if (roundingRadius > 0) {
                options.transform(CenterCrop(), RoundedCorners(DensityUtils2.dp2px(roundingRadius)))
            } else {
                options.transform(CenterCrop())
            }
        }

        Glide.with(context)
            .load(imageUrl)
            .apply(options)
            .into(imageView)
    }

    /**
     * Scales the bitmap so that it covers the target size and keeps its top-left part.
     */
    private class TopLeftCropTransformation : Transformation<Bitmap> {
        override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
            val source: Bitmap = resource.get()
            // Taking the larger ratio makes the scaled image cover both target sides; e.g. a
            // 200x100 source for a 100x100 target gives ratios 0.5 and 1.0, so the scale is 1.0,
            // the scaled bitmap is 200x100, and the crop keeps its left 100x100.
            val widthRatio = outWidth.toFloat() / source.width
            val heightRatio = outHeight.toFloat() / source.height
            val scale = maxOf(widthRatio, heightRatio)

            val scaledWidth = (source.width * scale).toInt()
            val scaledHeight = (source.height * scale).toInt()

            val scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, source.config ?: Bitmap.Config.ARGB_8888)
            val canvas = Canvas(scaledBitmap)
            canvas.scale(scale, scale)
            canvas.drawBitmap(source, 0f, 0f, null)

            // minOf keeps the crop inside the scaled bitmap when toInt truncation leaves a scaled
            // side a pixel short of the target.
            val cropWidth = minOf(outWidth, scaledWidth)
            val cropHeight = minOf(outHeight, scaledHeight)

            val cropped = Bitmap.createBitmap(scaledBitmap, 0, 0, cropWidth, cropHeight)

            // The intermediate bitmap is freed only when the crop produced a separate bitmap and
            // it is not the input bitmap, which Glide still holds.
            if (cropped != scaledBitmap && scaledBitmap != source && !scaledBitmap.isRecycled) {
                scaledBitmap.recycle()
            }

            return BitmapResource(cropped)
        }

        /**
         * A fixed string is written, so every instance contributes the same bytes to Glide's disk
         * cache key.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("TopLeftCropTransformation".toByteArray())
        }

        private class BitmapResource(private val resultBitmap: Bitmap) : Resource<Bitmap> {
            override fun get(): Bitmap = resultBitmap
            override fun getSize(): Int = resultBitmap.byteCount
            override fun getResourceClass(): Class<Bitmap> = Bitmap::class.java
            override fun recycle() {
                if (!resultBitmap.isRecycled) {
                    resultBitmap.recycle()
                }
            }
        }
    }
}
