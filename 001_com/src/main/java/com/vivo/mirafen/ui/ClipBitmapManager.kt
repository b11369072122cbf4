/*
 * Builds white mask bitmaps by filling the path that SmoothCornerUtils.i returns for a view's size
 * and a corner radius. It caches them under a MaskKey that packs width and height into one Int
 * next to the radius. getOrCreateMask reuses a cached mask only while its bitmap size matches the
 * key, and cacheMask builds one ahead of use. Every mask is drawn with the one shared Paint, which
 * getPaint also returns to callers.
 */
package com.vivo.mirafen.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.torviria.core.utils.SmoothCornerUtils
import app.log.AppLog

object ClipBitmapManager {
    // 动画阶段遮罩缓存（按尺寸 + 圆角缓存）
    private val maskCache = HashMap<MaskKey, Bitmap>()
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun matchesSize(maskKey: MaskKey, maskBitmap: Bitmap): Boolean {
        val sizes = unpackSize(maskKey)
        val width = sizes[0]
        val height = sizes[1]
        return width == maskBitmap.width && height == maskBitmap.height
    }

    private fun unpackSize(maskKey: MaskKey): IntArray {
        // Reverses the packing in createMaskKey: 19661000 shr 16 gives 300, and 19661000 and
        // 0xffff gives 200.
        val width = maskKey.viewSize shr 16
        val height = maskKey.viewSize and 0xffff
        return intArrayOf(width, height)
    }

    fun clearCache() {
        maskCache.clear()
    }

    fun removeEntry(key: MaskKey) {
        maskCache.remove(key)
    }

    fun getPaint(): Paint {
        return maskPaint
    }

    fun createMask(view: View, cornerRadius: Float = CardRadiusConfig.getWidgetRadiusValue()): Bitmap? {
        if (view.width <= 0 || view.height <= 0 || cornerRadius < 0f) {
            AppLog.error("G2ClipBitmapManager", "error view size is not correct, width = ${view.width}, height = ${view.height}, radius = $cornerRadius")
            return null
        }
        val maskBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(maskBitmap)
        val maskPath: Path = SmoothCornerUtils.i(view.width, view.height, cornerRadius)
        val paint = getPaint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        canvas.drawPath(maskPath, paint)
        // Tags the mask with the screen density, so drawing it on a canvas of that density does
        // not rescale it.
        maskBitmap.density = view.resources.displayMetrics.densityDpi
        return maskBitmap
    }

    fun getOrCreateMask(maskKey: MaskKey, view: View): Bitmap? {
        // On a miss or a size mismatch, the mask is rebuilt from the view's current size and
        // replaces the old entry; a null mask from bad input is not stored.
        if (maskCache[maskKey] != null && matchesSize(maskKey, maskCache[maskKey]!!)) {
            return maskCache[maskKey]
        }
        val mask: Bitmap? = createMask(view, maskKey.radius)
        mask?.let { maskCache[maskKey] = it }
        return mask
    }

    fun createMaskKey(
        view: View?,
        cornerRadius: Float = CardRadiusConfig.getWidgetRadiusValue(),
    ): MaskKey {
        // 根据实际动画尺寸来计算遮罩
        // 尺寸相同则使用缓存
        return view?.run {
            if (width == 0 || height == 0 || cornerRadius < 0f) {
                // An unusable view gets key -1, which unpacks to -1 by 65535, so it never matches
                // a cached bitmap.
                MaskKey(-1, 0f)
            } else {
                // Width goes in the high 16 bits and height in the low 16 bits: 300x200 packs to
                // 300 shl 16 or 200 = 19661000.
                MaskKey((width shl 16) or (height and 0xffff), cornerRadius)
            }
        } ?: MaskKey(-1, 0f)
    }

    fun cacheMask(maskKey: MaskKey, view: View) {
        val mask: Bitmap? = createMask(view, maskKey.radius)
        mask?.let { maskCache[maskKey] = it }
    }

    data class MaskKey(val viewSize: Int, val radius: Float)
}
