/*
 * Glide bitmap transformation that crops the right-hand part of an image, halves its size and
 * blurs it. transform ignores the pool and the target size and hands off to cropAndBlur. hashCode
 * and updateDiskCacheKey use the same three settings that equals compares.
 */
package com.vivo.mirafen.operation.widget

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.vivo.common.widget.BlurRenderView
import app.log.AppLog
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * param blurRadius 模糊系数
 * param widthPercent 原图裁剪时宽度占比
 * param heightPercent 原图裁剪时高度占比
 */
class VisionWindowBgTransform(private var blurRadius: Int, private var widthPercent: Float, private var heightPercent: Float) : BitmapTransformation() {


    private fun cropAndBlur(originImage: Bitmap, blurRadius: Int, widthPercent: Float, heightPercent: Float): Bitmap {
        AppLog.debugLegacy(TAG, "originImage size:" + originImage.byteCount / 1024f / 1024f + 
                "MB  ,width："+originImage.width + "，height："+originImage.height)

        val originalWidth = originImage.width
        val originalHeight = originImage.height

        // Both crop sizes come from the image width, and the height is capped at the image height.
        // For a 1000x800 image with widthPercent 0.5 and heightPercent 1.2, the crop is 500 wide
        // starting at x 500. Its height of 1200 is capped to 800, and the result is scaled to
        // 250x400.
        val cropWidth = (originalWidth * widthPercent)
        val naturalHeight = (originalWidth * heightPercent)
        val cropHeight = if(naturalHeight >originalHeight) originalHeight.toFloat() else naturalHeight

        val matrix = Matrix()
        matrix.setScale(0.5f, 0.5f)

        val cropImg = Bitmap.createBitmap(originImage, (originalWidth-cropWidth).toInt(), 0, cropWidth.toInt(), cropHeight.toInt()
            ,matrix,true)

        AppLog.debugLegacy(TAG, "matrix size:" + cropImg.byteCount / 1024f / 1024f +
                "MB  ,width："+cropImg.width + "，height："+cropImg.height)
        // Blurs the scaled copy in place, so the blur works on a quarter of the cropped pixels.
        BlurRenderView.doStackBlur(cropImg,cropImg.width,cropImg.height,blurRadius, 1f)
        return cropImg
    }

    /**
     * Instances compare equal only when blur and crop settings match, and the cache key includes
     * those settings, so they separate Glide cache entries.
     */
    override fun equals(other: Any?): Boolean {
        return other is VisionWindowBgTransform && blurRadius == other.blurRadius &&
                widthPercent == other.widthPercent && heightPercent == other.heightPercent
    }

    override fun hashCode(): Int {
        // Mixes a fixed constant with the same three settings that equals compares, so equal
        // instances hash alike.
        return 31 * (31 * (31 * 88629618 + blurRadius) + widthPercent.hashCode()) + heightPercent.hashCode()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return cropAndBlur(toTransform,blurRadius,widthPercent,heightPercent)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        // After the class ID, 12 bytes hold the radius int and then the two float percentages, in
        // that order.
        messageDigest.update(ByteBuffer.allocate(12).putInt(blurRadius).putFloat(widthPercent).putFloat(heightPercent).array())
    }

    companion object {
        private const val TAG = "VisionWindowBgTransform"
        private const val ID = "VisionWindowBgTransform.1"
        private val cacheKeyBytes = ID.toByteArray(CHARSET)
    }
}
