/*
 * Loads an image from a URL into this rounded image view and shows a blurred copy of one region of
 * it instead of the whole image. loadBitmap starts a Glide request with the shared options and a
 * one-off BitmapTransformation. Glide passes the decoded bitmap to cropAndBlurBitmap, which fits
 * the BlurProperty region inside the image, crops it at half scale and blurs it. The resulting
 * bitmap is what this view displays.
 */
package com.vivo.mirafen.operation.engine.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.vivo.common.widget.BlurRenderView
import operation.model.BlurProperty
import app.log.AppLog
import java.security.MessageDigest

class BlurImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    RoundImageView(context, attributeSet, defStyleAttr) {

    /**
     * Every loadBitmap call shares these options: the memory cache stays on and images decode as
     * ARGB_8888.
     */
    private var mBlurOptions = RequestOptions().skipMemoryCache(false).format(DecodeFormat.PREFER_ARGB_8888) as RequestOptions

    companion object{
        const val TAG = "BlurImageView"
    }

    private fun cropAndBlurBitmap(originImage: Bitmap, uniquePropertyInfo: BlurProperty): Bitmap {
        val radius = uniquePropertyInfo.getBlurRadius()
        val startX = uniquePropertyInfo.getBlurX()
        val startY = uniquePropertyInfo.getBlurY()
        var cropWidth = uniquePropertyInfo.getBlurWidth()
        var cropHeight = uniquePropertyInfo.getBlurHeight()
        AppLog.debugLegacy(TAG,"originImage size:${originImage.byteCount / 1024f / 1024f}MB  ,width："+originImage.width+"，height："+originImage.height)
        val blurWidth = originImage.width
        val blurHeight = originImage.height

        // An offset outside the image falls back to 0. A width or height that is not positive, or
        // that runs past the edge, becomes the rest of the image from that offset. For example, a
        // 1080-wide image with startX 100 and cropWidth 2000 gives a 980-pixel crop.
        val finalStartX = if (startX in 0..blurWidth) startX else 0
        val finalStartY = if (startY in 0..blurHeight) startY else 0
        cropWidth = if (cropWidth in 1..(blurWidth - finalStartX)) cropWidth else blurWidth - finalStartX
        cropHeight = if (cropHeight in 1..(blurHeight - finalStartY)) cropHeight else blurHeight - finalStartY

        //裁剪的同时缩小为一半，再做模糊
        val matrix = Matrix()
        matrix.setScale(0.5f,0.5f)
        // The matrix halves the region as it is cropped, with filtering on, so a 980-pixel crop
        // comes out about 490 wide before the blur.
        val cropBitmap = Bitmap.createBitmap(originImage,finalStartX,finalStartY,cropWidth,cropHeight,matrix,true)

        AppLog.debugLegacy(TAG,"matrix size:${cropBitmap.byteCount / 1024f / 1024f}MB  ,width："+cropBitmap.width+"，height："+cropBitmap.height)

        BlurRenderView.doStackBlur(cropBitmap, cropBitmap.width, cropBitmap.height, radius, 1.0f)
        return cropBitmap
    }

    fun loadBitmap(url: String, uniquePropertyInfo: BlurProperty) {
        AppLog.debugLegacy(TAG, "loadBitmap url:$url   unique  width:${uniquePropertyInfo.getBlurWidth()}  height:${uniquePropertyInfo.getBlurHeight()}")

        Glide.with(context).load(url)
            .apply(mBlurOptions).transform(object : BitmapTransformation(){
                // outWidth and outHeight are ignored, so the output size comes only from the
                // clamped crop at half scale.
                override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
                    return cropAndBlurBitmap(toTransform, uniquePropertyInfo)
                }

                // The crop and blur values are written to the digest, so the cache key includes
                // them.
                override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                    messageDigest.update("$TAG.${uniquePropertyInfo.getBlurRadius()}.${uniquePropertyInfo.getBlurX()}.${uniquePropertyInfo.getBlurY()}.${uniquePropertyInfo.getBlurWidth()}.${uniquePropertyInfo.getBlurHeight()}".toByteArray(Charsets.UTF_8))
                }

            }).into(this)
    }
}
