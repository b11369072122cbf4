/*
 * Receives the outcome of an asynchronous bitmap load: the bitmap, or an optional error message.
 */
package com.vivo.card.engine.sdk.dynamiccard.image

import android.graphics.Bitmap

/**
 * 外部图片加载回调
 */
interface BitmapLoadListener {
    fun onBitmapLoadSuccess(bmp: Bitmap)
    fun onBitmapLoadFail(errorMsg: String?)
}
