/*
 * Chain handler for maxWidth 1001. It loads the static wallpaper; when a bitmap results, it sets
 * the preview, maxHeight 1001 and ready false, and stops. Otherwise, or for any other type, the
 * response goes to nextHandler. Non-foldable devices take the bitmap straight from WallpaperUtils.
 * Foldables first read the wallpaper file descriptor, choosing a screen-specific flag on
 * multi-service devices, and fall back to the same WallpaperUtils call when that yields nothing.
 */
package com.vivo.blur

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.core.content.ContextCompat
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import app.log.AppLog

class StaticWallpaperHandler : BlurResponseChain {

    private var nextHandler : BlurResponseChain? = null
    /**
     * Obtained once per handler from the application context and reused for both the file read and
     * the bitmap fallback.
     */
    private var wallpaperManager: WallpaperManager = WallpaperManager.getInstance(AppContextHolder.getContext())
    private val tag = "MiraFenWallpaperManager"

    override fun chainWith(nextHandler: BlurResponseChain): BlurResponseChain {
        this.nextHandler = nextHandler
        return nextHandler
    }

    override fun process(previousResp: WallpaperResponse) : WallpaperResponse {
        return if (isStaticType(previousResp)) {
            AppLog.debugLegacy(tag, "壁纸类型为：静态壁纸")
            val result = loadStaticOrDefault()
            if (result != null) {
                previousResp.previewBitmap = result
                previousResp.maxHeight = 1001
                previousResp.ready = false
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
     * 判断当前是否是静态壁纸类型
     */
    private fun isStaticType (previousResp: WallpaperResponse): Boolean {
        return previousResp.maxWidth == 1001
    }

    @SuppressLint("WrongConstant")
    private fun loadStaticWallpaper(): Bitmap? {
        // Up to Android 12L the read-storage permission is checked first. Without it null is
        // returned, so the handler forwards the response without trying the WallpaperUtils
        // fallback.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
            && ContextCompat.checkSelfPermission(
                AppContextHolder.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            AppLog.error(tag, "get static wallpaper fail as no read storage permission")
            return null
        }

        var staticBitmap: Bitmap? = null
        if (ScreenUtils.isFoldableDevice()) {
            var fd: ParcelFileDescriptor? = null
            try {
                // Multi-service devices ask for the main-screen or outer-screen file depending on
                // which screen is active; other foldables ask for the system wallpaper file.
                fd = if (WallpaperUtils.isSupportMultiServiceWallpaper()) {
                    if (ScreenUtils.isMainScreen(AppContextHolder.getContext())) {
                        // 主屏壁纸
                        wallpaperManager.getWallpaperFile(-2147483647)
                    } else {
                        // 外屏壁纸
                        wallpaperManager.getWallpaperFile(1073741825)
                    }
                } else {
                    wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)
                }
                // A null descriptor or any exception leaves staticBitmap null, and the finally
                // block passes the descriptor to closeQuietly on every path.
                staticBitmap = if (fd != null) BitmapFactory.decodeFileDescriptor(fd!!.fileDescriptor) else null
                AppLog.info(tag, "get foldable device static wallpaper: $staticBitmap")
            } catch (e: Exception) {
                AppLog.errorWithThrowable(tag, "get static wallpaper fail", e)
            } finally {
                BaseUtils.closeQuietly(fd)
            }
        }
        // On foldables this runs only when the file read gave nothing, making the WallpaperUtils
        // bitmap the second attempt.
        if (staticBitmap == null) {
            staticBitmap = WallpaperUtils.getLiveWallpaperBitmap(wallpaperManager)
        }

        return staticBitmap
    }

    /**
     * 折叠屏设备读取系统静态壁纸文件，否则直接取系统壁纸
     */
    private fun loadStaticOrDefault(): Bitmap? {
        return if (ScreenUtils.isFoldableDevice()) {
            loadStaticWallpaper()
        } else {
            WallpaperUtils.getLiveWallpaperBitmap(wallpaperManager)
        }
    }

}
