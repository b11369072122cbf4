package com.vivo.card.engine.sdk.tempcard.normal.base

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * 图片加载库加载在线图片的接口
 */
interface ITemplateOnlineImageLoader {

    /**
     * 通过图片加载库将图片加载到ImageView
     */
    fun loadImageIfNeedProcess(
        url: String?,
        cornerType: Int,
        cornerVal: Float,
        drawable: Drawable?,
        bitmap: Bitmap?,
        imageView: ImageView,
    )

}
