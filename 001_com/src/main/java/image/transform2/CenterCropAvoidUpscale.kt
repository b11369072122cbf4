/*
 * Center-crops a Glide source bitmap, then either shrinks the crop target or masks the corners,
 * depending on RoundedCornerUtils.isG2RoundRect. transform is Glide's entry point. When that check
 * is false, it recomputes the target size and returns the plain crop. When it is true, it crops at
 * the requested size and applyCorners paints the crop through a round-rect mask. cornerType and
 * radius are the only state, and equals, hashCode and updateDiskCacheKey all derive from them.
 */
package image.transform2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.log4.AppContextHolder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.quadedor.news.base.utils.RoundedCornerUtils
import com.quadedor.news.bundle.R
import com.torviria.core.utils.TorviRiaUtils
import com.bumptech.glide.load.Key
import app.math.limit
import java.security.MessageDigest

class CenterCropAvoidUpscale
/**
 * 画像を中央でクロップし、角を丸めます。
 *
 * @param cornerType 丸める角の種類（1、3、4 は一部の角、2 は角なし、その他はすべての角）
 * @param radius 角の半径
 */
@JvmOverloads constructor(
        private val cornerType: Int = 0,
        private val radius: Int = AppContextHolder.getAppContext().getResources().getDimensionPixelSize(R.dimen.kn_news_image_radius)
) : BitmapTransformation() {

    companion object

    // Returns the input unchanged when the round-rect check is false. Otherwise it returns a
    // same-sized ARGB_8888 bitmap from the pool holding the input clipped to the chosen corner
    // shape.
    private fun applyCorners(bitmap: Bitmap, pool: BitmapPool): Bitmap {
        if (RoundedCornerUtils.isG2RoundRect()) {
            val maskRadius = radius
            val width = bitmap.getWidth()
            val height = bitmap.getHeight()
            // Taken from the pool so memory can be reused. Alpha is enabled because pixels outside
            // the mask must stay transparent.
            val result = pool[width, height, Bitmap.Config.ARGB_8888]
            result.setHasAlpha(true)

            setCanvasBitmapDensity(bitmap, result)

            //  Init canvas with bitmap and draw corners.
            val canvas = Canvas(result)
            val paint = Paint()
            paint.isAntiAlias = true
            // Only the mask is drawn here; each cornerRadii call passes the radius and four flags
            // choosing which corners are rounded. Case 2 passes radius 0, so the mask is the full
            // rectangle and the bitmap keeps square corners. The else branch matches case 0.
            when (cornerType) {
                0 -> {
                    //  DEFAULT all corner.
                    TorviRiaUtils.drawRoundRect(canvas, 0f, 0f, width.toFloat(), height.toFloat(),
                            TorviRiaUtils.cornerRadii(maskRadius.toFloat(), true, true, true, true), paint)
                }
                1 -> {
                    //  round two corners.
                    TorviRiaUtils.drawRoundRect(canvas, 0f, 0f, width.toFloat(), height.toFloat(),
                            TorviRiaUtils.cornerRadii(maskRadius.toFloat(), true, false, false, true), paint)
                }
                2 -> {
                    //  no round rect.
                    TorviRiaUtils.drawRoundRect(canvas, 0f, 0f, width.toFloat(), height.toFloat(),
                            TorviRiaUtils.cornerRadii(0f, false, false, false, false), paint)
                }
                3 -> {
                    //  round two corners.
                    TorviRiaUtils.drawRoundRect(canvas, 0f, 0f, width.toFloat(), height.toFloat(),
                            TorviRiaUtils.cornerRadii(maskRadius.toFloat(), false, true, true, false), paint)
                }
                4 -> {
                    //  round two corners.
                    TorviRiaUtils.drawRoundRect(canvas, 0f, 0f, width.toFloat(), height.toFloat(),
                            TorviRiaUtils.cornerRadii(maskRadius.toFloat(), true, true, false, false), paint)
                }
                else -> {
                    TorviRiaUtils.drawRoundRect(canvas, 0f, 0f, width.toFloat(), height.toFloat(),
                            TorviRiaUtils.cornerRadii(maskRadius.toFloat(), true, true, true, true), paint)
                }
            }
            // SRC_IN keeps source pixels only where the mask already has alpha, so drawing the
            // bitmap after the mask clips it to the rounded shape. Drawing it first would leave
            // the corners unmasked.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, 0f, 0f, paint)

            return result
        }
        return bitmap
    }

    // 描画先ビットマップの密度を元画像に合わせます
    private fun setCanvasBitmapDensity(toTransform: Bitmap, canvasBitmap: Bitmap) {
        canvasBitmap.setDensity(toTransform.density)
    }

    // Two instances are equal only when cornerType and radius both match, the same two fields
    // hashCode mixes, so equal settings hash alike.
    override fun equals(o: Any?): Boolean {
        if (o is CenterCropAvoidUpscale) {
            val other = o as CenterCropAvoidUpscale?
            return o != null
                    && other!!.cornerType == cornerType
                    && other.radius == radius
        }
        return false
    }

    override fun hashCode(): Int {
        return 1860495266 + cornerType * 100 + radius * 10
    }

    override fun transform(pool: BitmapPool,
                           toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        var outWidth = outWidth
        var outHeight = outHeight
        // The target is recomputed only when corners are not masked. In the masked path the
        // requested size is cropped directly.
        if (!RoundedCornerUtils.isG2RoundRect()) {
            val widthPercentage = limit(toTransform.getWidth(), outWidth)
            val heightPercentage = limit(toTransform.getHeight(), outHeight)
            // Compares aspect ratios by cross-multiplying instead of dividing. For a 400x200
            // source and a 100x100 target, 400*100 > 200*100, so the source is wider and the first
            // branch runs. If limit returned 50 for the height, outWidth becomes 100*50/100 + 0.5,
            // truncated to 50, which keeps the target's 1:1 ratio.
            if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
                outWidth = ((outWidth * heightPercentage).toFloat() / outHeight + 0.5f).toInt()
                outHeight = heightPercentage
            } else {
                outHeight = ((outHeight * widthPercentage).toFloat() / outWidth + 0.5f).toInt()
                outWidth = widthPercentage
            }
        }
        val centerCropBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return applyCorners(centerCropBitmap, pool)
    }

    // The key string joins a fixed tag with cornerType and radius, the same fields equals
    // compares, so cached results are keyed by these settings.
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(("CenterCropAvoidUpscale.1" + cornerType + radius).toByteArray(Key.CHARSET))
    }
}
