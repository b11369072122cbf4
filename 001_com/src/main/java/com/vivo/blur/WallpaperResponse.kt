/*
 * Carries a wallpaper bitmap, its scaled preview, size limits, result size and the blurred
 * drawable between chain steps. It also carries request and response ids that tie a result to its
 * request.
 */
package com.vivo.blur

import android.graphics.Bitmap
import app.log.AppLog
import com.vivo.hiboard.ui.widget.HidableBitmapDrawable

class WallpaperResponse {
    var bitmap: Bitmap? = null                      //壁纸图片
    var previewBitmap: Bitmap? = null               //壁纸图片缩放图片
    private val blurRadius: Int = 180               //壁纸模糊程度属性
    var maxWidth: Int = 1000                        //传入的像素上限
    var maxHeight: Int = 1000                       //同上
    var resultWidth: Int = 0                        //模糊图片的宽度
    var resultHeight: Int = 0                       //模糊图片的高度
    var ready: Boolean = false                      //初始化壁纸数据流程是否完成
    var blurredWallpaperResult: HidableBitmapDrawable? = null
    var requestId: Int = 0
    var responseId: Int = 0

    fun isResultValid(): Boolean {
        AppLog.info("WallpaperResponse", "isBlurredWallpaperResultValid: --blurredWallpaperResult = $blurredWallpaperResult")
        if(blurredWallpaperResult == null) return false

        AppLog.info("WallpaperResponse", "isBlurredWallpaperResultValid: == $requestId, $responseId")
        // Example: requestId 3 with responseId 3 passes. 3 with 2 fails, and so does 0 with 0,
        // since zero counts as unset.
        return requestId != 0 && responseId != 0 && requestId == responseId
    }
}
