/*
 * A Glide BitmapTransformation that center-crops images. When adapterG2Corner is set and
 * SystemPropertyUtil2.isSupportG2 is true, it also masks the crop to a corner shape chosen by
 * cornerType and mRadius. That same condition selects one of two paths. Without G2 adaptation, the
 * target size is first changed with fitSize and the crop is returned unmasked. With it, the crop
 * uses the requested size and applyCornerMask draws a masked copy. updateDiskCacheKey, equals and
 * hashCode all derive from the three constructor values, so instances built with equal arguments
 * match one another.
 */
package com.vivo.mirafen.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.torviria.core.utils.SmoothCornerUtils
import com.vivo.mirafen.common.R
import com.vivo.mirafen.frameapi.frame.BaseFrameApplication
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import java.security.MessageDigest
import app.math.fitSize

/**
 * By default cornerType is 0, which takes the else branch in applyCornerMask, and adapterG2Corner
 * is true. mRadius is read from the news_image_radius dimension each time an instance is
 * constructed.
 */
class ImageTransformation @JvmOverloads constructor(
    private val cornerType: Int = 0,
    private val adapterG2Corner: Boolean = true, // 是否根据标准版进行图片适配
    private val mRadius: Int = BaseFrameApplication.mApplication.resources.getDimensionPixelSize(R.dimen.news_image_radius)
) : BitmapTransformation() {
    /**
     * 未适配G2圆角时，先把目标尺寸限制在源图尺寸以内以避免放大，再进行缩放裁剪，最后处理圆角
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // 根据当前ROM版本判断是否要适配标准版G2倒圆角
        var width: Int = outWidth
        var height: Int = outHeight
        // With output 200x100 and a 400x100 source, 400*100 > 100*200, so height becomes fitHeight
        // and width keeps the 2:1 output ratio. If fitHeight came back as 80, width is
        // (200*80)/100 + 0.5, truncated to 160.
        if (!adapterG2Corner || !SystemPropertyUtil2.isSupportG2()) {
            val fitWidth: Int = fitSize(toTransform.width, width)
            val fitHeight: Int = fitSize(toTransform.height, height)
            if (toTransform.width * height > toTransform.height * width) {
                width = ((width * fitHeight).toFloat() / height.toFloat() + 0.5f).toInt()
                height = fitHeight
            } else {
                // Ties, where the source and output ratios are equal, land here and set the width
                // to fitWidth.
                height = ((height * fitWidth).toFloat() / width.toFloat() + 0.5f).toInt()
                width = fitWidth
            }
        }
        // centerCrop produces exactly width x height, so after the fit step the result can differ
        // from outWidth x outHeight.
        val bitmap: Bitmap = TransformationUtils.centerCrop(pool, toTransform, width, height)
        // 对图片进行圆角的适配
        return applyCornerMask(bitmap, pool)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // cornerType 1, mRadius 24 and adapterG2Corner true give "CenterCropAvoidUpscale.1124true".
        // Change ID whenever the output changes, or old disk cache entries are reused.
        val id: String = ID + cornerType + mRadius + adapterG2Corner
        val bytes: ByteArray = id.toByteArray(Key.CHARSET)
        messageDigest.update(bytes)
    }

    /**
     * Compares the same three fields that make up the disk cache key and hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ImageTransformation) {
            val b_: ImageTransformation = other
            if (b_.cornerType == cornerType && b_.mRadius == mRadius && b_.adapterG2Corner == adapterG2Corner) {
                return true
            }
            return false
        }
        return false
    }

    override fun hashCode(): Int {
        // Built from the fields equals compares, so equal instances hash alike: cornerType 1,
        // mRadius 24 and adapterG2Corner true give 1860495266 + 100 + 240 + 1 = 1860495607.
        return 1860495266 + cornerType * 100 + mRadius * 10 + (if (adapterG2Corner) 1 else 0)
    }

    private fun applyCornerMask(bitmap: Bitmap, pool: BitmapPool): Bitmap {
        // Uses the same condition as transform, so only crops that skipped the fit step are
        // masked.
        if (!adapterG2Corner || !SystemPropertyUtil2.isSupportG2()) {
            return bitmap
        }

        // 根据要求进行图片的倒圆角的计算
        val radius: Float = mRadius.toFloat()
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        // BitmapPool.get returns a bitmap of transparent pixels, so the canvas starts empty and
        // only what is painted next forms the mask.
        val bitmapResult: Bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmapResult.setHasAlpha(true)
        // Canvas takes its density from bitmapResult, and drawBitmap scales when the source and
        // canvas densities differ. Matching the densities keeps the copy at 1:1.
        setCanvasBitmapDensity(bitmap, bitmapResult)
        val canvas = Canvas(bitmapResult)
        val paint = Paint()
        paint.isAntiAlias = true
        // cornerType selects the radius and four flags passed to SmoothCornerUtils.p. Type 2
        // passes radius 0 with all flags false. Any value other than 1 to 4, including the default
        // 0, passes all flags true.
        when (cornerType) {
            1 -> {
                SmoothCornerUtils.e(canvas, 0f, 0f, width.toFloat(), height.toFloat(), SmoothCornerUtils.p(radius, true, false, false, true), paint)
            }
            2 -> {
                SmoothCornerUtils.e(canvas, 0f, 0f, width.toFloat(), height.toFloat(), SmoothCornerUtils.p(0.0f, false, false, false, false), paint)
            }
            3 -> {
                SmoothCornerUtils.e(canvas, 0f, 0f, width.toFloat(), height.toFloat(), SmoothCornerUtils.p(radius, false, true, true, false), paint)
            }
            4 -> {
                SmoothCornerUtils.e(canvas, 0f, 0f, width.toFloat(), height.toFloat(), SmoothCornerUtils.p(radius, true, true, false, false), paint)
            }
            else -> {
                SmoothCornerUtils.e(canvas, 0f, 0f, width.toFloat(), height.toFloat(), SmoothCornerUtils.p(radius, true, true, true, true), paint)
            }
        }
        // 只在圆角区域内绘制原图
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // SRC_IN keeps the source's colors only where the destination already has alpha, scaled by
        // that alpha, so the transparent background stays transparent.
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        return bitmapResult
    }

    private fun setCanvasBitmapDensity(toTransform: Bitmap, canvasBitmap: Bitmap) {
        canvasBitmap.density = toTransform.density
    }

    companion object {
        private const val ID: String = "CenterCropAvoidUpscale.1"
    }
}
