/*
 * Chain handler for responses whose maxWidth is 1002. It screenshots the current wallpaper and
 * keeps the copy only if WallpaperUtils judges it valid. It then stamps the response with the
 * bitmap, maxHeight 1002, and a ready flag that is true only while the launcher is not resumed.
 * When the type differs or no bitmap results, the same response goes to nextHandler, so chainWith
 * must be called first or the !! throws.
 */
package com.vivo.blur

import android.graphics.Bitmap
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import app.log.AppLog

class BehaviorWallpaperHandler : BlurResponseChain {

    private var nextHandler: BlurResponseChain? = null
    private val tag = "MiraFenWallpaperManager"

    override fun chainWith(nextHandler: BlurResponseChain): BlurResponseChain {
        this.nextHandler = nextHandler
        return nextHandler
    }

    override fun process(previousResp: WallpaperResponse): WallpaperResponse {
        return if (isBehaviorType(previousResp)) {
            AppLog.debugLegacy(tag, "壁纸类型为：行为壁纸")
            val result = captureBehaviorWallpaper()
            if (result != null) {
                previousResp.previewBitmap = result
                previousResp.maxHeight = 1002
                previousResp.ready = !MiraFenWorkspaceManager.getInstance().isLauncherOnResume
            }
            if (result != null) {
                previousResp
            } else {
                nextHandler!!.process(previousResp)
            }
        } else {
            nextHandler!!.process(previousResp)
        }
    }

    /**
     * 判断当前是否是行为壁纸类型
     */
    private fun isBehaviorType(previousResp: WallpaperResponse): Boolean {
        return previousResp.maxWidth == 1002
    }

    /**
     * 获取行为壁纸
     */
    private fun captureBehaviorWallpaper(): Bitmap? {
        val screenShot =
            WallpaperScreenshotHelper.captureWallpaper(AppContextHolder.getContext())
        if (screenShot == null) {
            AppLog.debugLegacy(tag, "getBehaviorWallpaperBitmap: return screenShot = " +
                    "$screenShot, isResume = ${MiraFenWorkspaceManager.getInstance().isLauncherOnResume}")
            return null
        }

        // Validity is judged on a mutable ARGB_8888 copy, not on the raw screenshot, and that copy
        // is what ends up in the response.
        val safeBitmap = screenShot.copy(Bitmap.Config.ARGB_8888, true)
        val bitmap = if (WallpaperUtils.isWallpaperValid(safeBitmap)) {
            safeBitmap
        } else {
            AppLog.error(tag, "captured invalid behavior wallpaper")
            null
        }
        return bitmap
    }
}
