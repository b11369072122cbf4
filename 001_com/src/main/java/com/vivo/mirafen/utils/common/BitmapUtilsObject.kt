package com.vivo.mirafen.utils.common

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/**
 * Class-style access (BitmapUtils.xxx) to the top-level helpers in BitmapUtils.kt,
 * for the Java and Kotlin callers that import BitmapUtils as a class.
 */
object BitmapUtils {
    @JvmStatic
    fun isFullyTransparent(bitmap: Bitmap?): Boolean = com.vivo.mirafen.utils.common.isFullyTransparent(bitmap)

    @JvmStatic
    fun copyView(view: View, resultCallback: CopyResultCallback) = com.vivo.mirafen.utils.common.copyView(view, resultCallback)

    @JvmStatic
    fun applyDarkModeFilter(source: Bitmap, context: Context): Bitmap = com.vivo.mirafen.utils.common.applyDarkModeFilter(source, context)

    @JvmStatic
    fun clipBitmapToRoundRect(originBmp: Bitmap, radius: Float): Bitmap? = com.vivo.mirafen.utils.common.clipBitmapToRoundRect(originBmp, radius)

    @JvmStatic
    @JvmOverloads
    fun viewToBitmap(view: View?, radius: Float = 0F, debugText: String = "", scale: Float = 1f): Bitmap? =
        com.vivo.mirafen.utils.common.viewToBitmap(view, radius, debugText, scale)

    @JvmStatic
    fun viewToBitmapWithPadding(view: View?, radius: Float, leftPadding: Float, topPadding: Float, rightPadding: Float, bottomPadding: Float): Bitmap? =
        com.vivo.mirafen.utils.common.viewToBitmapWithPadding(view, radius, leftPadding, topPadding, rightPadding, bottomPadding)

    /** Screen shot of the card's area with rounded corners, or null when the capture fails. */
    @JvmStatic
    fun captureCard(card: View, radius: Float): Bitmap? = takeScreenShot(card, radius)
}
