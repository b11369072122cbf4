/*
 * Defines how images are loaded by URL: bound straight into an ImageView, returned as a bitmap
 * synchronously, or delivered asynchronously through BitmapLoadListener.
 */
package com.vivo.card.engine.sdk.dynamiccard.image

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * 在线图片加载接口
 */
interface IOnlineImageLoader {
    fun bindOnlineImage(
        url: String, imageView: ImageView, reqWidth: Int, reqHeight: Int, radius: Float
    )

    /**
     * The result is nullable, so callers must handle a missing bitmap.
     */
    fun getOnlineBitmapSync(url: String): Bitmap?

    fun getOnlineBitmapAsync(
        url: String, reqWidth: Int, reqHeight: Int, listener: BitmapLoadListener
    )
}
