/*
 * Makes a blurred, reduced copy of a picture for Glide. transform draws the picture into a pooled
 * bitmap shrunk by the sampling factor. It then runs blurPass once along rows and once along
 * columns over that bitmap's pixels. Radius and sampling enter the cache key, equals and hashCode,
 * so copies blurred differently are cached apart.
 */
package com.vivo.hiboard.news.advertisement.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs an ad cover: the picture is scaled down by [sampling], box-blurred with [radius] and
 * handed back at the reduced size (the view scales it up again).
 */
class AdsBlurTransformation(private val radius: Int, private val sampling: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A sampling of zero or below counts as 1, meaning no reduction. Example: 400×300 with
        // sampling 4 gives 100×75, and each side is kept at least 1 pixel.
        val scale = if (sampling > 0f) sampling else 1f
        val width = maxOf(1, (toTransform.width / scale).toInt())
        val height = maxOf(1, (toTransform.height / scale).toInt())
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas by 1/scale makes the full-size picture drawn at the origin fill the
        // reduced bitmap exactly. FILTER_BITMAP_FLAG smooths the shrink.
        canvas.scale(1f / scale, 1f / scale)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // The radius is clamped to 0 up to the larger side. A radius of 0 leaves the pixels
        // unblurred, because blurPass returns at once.
        val r = radius.coerceIn(0, maxOf(width, height))
        blurPass(pixels, width, height, r, true)
        blurPass(pixels, width, height, r, false)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /** One box-blur pass along rows (horizontal) or columns, averaging each channel over 2r+1 pixels. */
    private fun blurPass(pixels: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        if (r <= 0) {
            return
        }
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val line = IntArray(length)
        for (l in 0 until lines) {
            // The line is copied out first, because the pass writes results into pixels while the
            // window still needs the original values.
            for (i in 0 until length) {
                line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            }
            var a = 0L; var red = 0L; var g = 0L; var b = 0L
            // Indices below 0 clamp to 0, so edge pixels repeat. For r = 2, the first window sums
            // pixels 0, 0, 0, 1 and 2.
            for (i in -r..r) {
                val p = line[i.coerceIn(0, length - 1)]
                a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
            }
            val count = 2 * r + 1
            for (i in 0 until length) {
                // Each channel's sum divided by count = 2r+1, packed back as ARGB.
                val value = ((a / count).toInt() shl 24) or ((red / count).toInt() shl 16) or
                        ((g / count).toInt() shl 8) or (b / count).toInt()
                pixels[if (horizontal) l * width + i else i * width + l] = value
                // The window slides: pixel i-r leaves and pixel i+r+1 enters, both clamped into
                // the line, so each step costs the same whatever r is.
                val out = line[(i - r).coerceIn(0, length - 1)]
                val inP = line[(i + r + 1).coerceIn(0, length - 1)]
                a += (inP ushr 24) - (out ushr 24)
                red += ((inP shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                g += ((inP shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                b += (inP and 0xFF) - (out and 0xFF)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("AdsBlurTransformation.$radius.$sampling".toByteArray())
    }

    override fun equals(other: Any?): Boolean {
        return other is AdsBlurTransformation && other.radius == radius && other.sampling == sampling
    }

    override fun hashCode(): Int {
        return "AdsBlurTransformation.$radius.$sampling".hashCode()
    }
}
