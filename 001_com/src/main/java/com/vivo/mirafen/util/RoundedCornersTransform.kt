/*
 * A Glide BitmapTransformation that center-crops to the requested size and then rounds all four
 * corners. Off G2 devices the rounding uses Glide's TransformationUtils.roundedCorners. On G2
 * devices a SmoothCornerUtils mask is painted onto a pooled transparent bitmap, and the crop is
 * drawn into it with SRC_IN.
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

/**
 * 圆角效果图片裁剪
 */
class RoundedCornersTransform : BitmapTransformation {
    companion object {
        private const val ID: String = "CenterCropRoundCornerTransform.1"
    }

    private val cornerRadius: Int

    @JvmOverloads
    constructor(cornerRadius: Int = 0) {
        this.cornerRadius = cornerRadius
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap: Bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val roundCorners = applyCornerMask(bitmap, pool)
        return roundCorners
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // A radius of 12 gives the key "CenterCropRoundCornerTransform.112". Changing ID or this
        // format makes existing disk cache entries stop matching.
        val id: String = ID + cornerRadius

        val idBytes = id.toByteArray(Key.CHARSET)
        messageDigest.update(idBytes)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is RoundedCornersTransform) {
            cornerRadius == other.cornerRadius
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // The same constant for every instance still agrees with equals, since equal instances
        // then always hash alike.
        return -2076092495
    }

    private fun applyCornerMask(bitmap: Bitmap, pool: BitmapPool): Bitmap {
        // A cornerRadius of 0 is passed through unchanged here, while the G2 path below replaces 0
        // with the quick_services_icon_view_radius dimension.
        if (!SystemPropertyUtil2.isSupportG2()) {
            val result: Bitmap = TransformationUtils.roundedCorners(pool, bitmap, cornerRadius)
            return result
        }
        var realRadius = cornerRadius.toFloat()
        if (realRadius == 0f) {
            realRadius = BaseFrameApplication.mApplication.resources.getDimensionPixelSize(R.dimen.quick_services_icon_view_radius).toFloat()
        }
        val width = bitmap.width
        val height = bitmap.height
        val bitmapResult = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        // Copying the density keeps drawBitmap from scaling the crop, since the canvas takes its
        // density from bitmapResult.
        setCanvasBitmapDensity(bitmap, bitmapResult)
        val canvas = Canvas(bitmapResult)
        val paint = Paint()
        paint.isAntiAlias = true
        SmoothCornerUtils.e(canvas, 0f, 0f, width.toFloat(), height.toFloat(), SmoothCornerUtils.p(realRadius, true, true, true, true), paint)
        // 只在圆角区域内绘制原图
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return bitmapResult
    }

    private fun setCanvasBitmapDensity(toTransform: Bitmap, canvasBitmap: Bitmap) {
        canvasBitmap.density = toTransform.density
    }
}
