/*
 * Chain handler for live wallpapers. Responses with maxWidth 1002 are passed straight on, 1003
 * triggers a live-wallpaper lookup, and other types are forwarded. On success the response gets
 * the bitmap, maxHeight 1003, and ready set only while the launcher is not resumed; a null result
 * also goes to the next handler. The lookup splits on multi-service support: those devices either
 * read a stored wallpaper file or capture through the window manager, depending on the package.
 * Other devices try the wallpaper's thumbnail, then a fixed livewallpaper.png file, or else a
 * validated window-manager capture.
 */
package com.vivo.blur

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager
import java.io.File
import java.io.IOException
import app.log.AppLog
import org.xmlpull.v1.XmlPullParserException

class LiveWallpaperHandler : BlurResponseChain {

    /**
     * Set by chainWith; every delegating path in process dereferences it with !!, so an unchained
     * instance throws NullPointerException as soon as it must forward.
     */
    private var nextHandler: BlurResponseChain? = null
    private val tag = "MiraFenWallpaperManager"

    override fun chainWith(nextHandler: BlurResponseChain): BlurResponseChain {
        this.nextHandler = nextHandler
        return nextHandler
    }

    override fun process(previousResp: WallpaperResponse): WallpaperResponse {
        return when {
            previousResp.maxWidth == 1002 -> {
                nextHandler!!.process(previousResp)
            }
            isLiveType(previousResp) -> {
                AppLog.debugLegacy(tag, "壁纸类型为：动态壁纸")
                val result = loadLiveWallpaper()
                if (result != null) {
                    previousResp.maxHeight = 1003
                    previousResp.previewBitmap = result
                    previousResp.ready = !MiraFenWorkspaceManager.getInstance().isLauncherOnResume
                }
                if (result != null) {
                    previousResp
                } else {
                    nextHandler!!.process(previousResp)
                }
            }
            else -> {
                nextHandler!!.process(previousResp)
            }
        }
    }

    /**
     * 判断当前是否是动态壁纸类型
     */
    private fun isLiveType(previousResp: WallpaperResponse): Boolean {
        return previousResp.maxWidth == 1003
    }

    /**
     * 获取动态壁纸
     */
    private fun loadLiveWallpaper(): Bitmap? {
        AppLog.info(tag, "当前为普通动图壁纸，获取图片")
        // 多态壁纸机型
        if (WallpaperUtils.isSupportMultiServiceWallpaper()) {
            // On multi-service devices the package comes from the wallpaper info for the current
            // screen type, or from the component name when no info exists; a null package leads to
            // window-manager capture.
            val wallpaperScreenType = WallpaperUtils.getWallpaperScreenType()
            val wallpaperInfo = WallpaperUtils.getWallpaperInfoByScreenType(wallpaperScreenType)
            var wallpaperPackageName = if (wallpaperInfo == null) {
                WallpaperUtils.getComponentNameByScreenType(wallpaperScreenType)
            } else {
                wallpaperInfo.packageName
            }
            // Only packages containing the fixed substring are read from the stored file; for any
            // other package the window-manager capture is returned as is.
            return if (wallpaperPackageName != null && wallpaperPackageName.contains("com.vivo")) {
                // 从壁纸目录直接获取壁纸
                loadFoldableWallpaper()
            } else {
                // 其他情况下直接走WindowManager获取壁纸
                WallpaperScreenshotHelper.captureWallpaperFromWindowManager()
            }
        } else {
            val wallpaperManager = WallpaperManager.getInstance(AppContextHolder.getContext())
            val wallpaperInfo = wallpaperManager.wallpaperInfo
            val wallpaperPackageName = wallpaperInfo?.packageName
            // The thumbnail is tried first, and the stored file is read only when no thumbnail
            // bitmap was found.
            return if (null != wallpaperInfo && null != wallpaperPackageName && wallpaperPackageName!!.contains("com.vivo")) {
                var wallpaperBitmap = loadLiveWallpaperThumb()
                AppLog.info(tag, "loadLiveWallpaperBitmapFromResource wallpaperBitmap is null == $wallpaperBitmap")
                if (wallpaperBitmap == null) {
                    wallpaperBitmap = loadLiveWallpaperFile(wallpaperBitmap)
                }
                wallpaperBitmap
            } else {
                // 其他动态壁纸
                val bitmap = WallpaperScreenshotHelper.captureWallpaperFromWindowManager()
                // An invalid capture becomes null, so process hands the response on to the next
                // handler.
                if (WallpaperUtils.isWallpaperValid(bitmap)) bitmap else null
            }
        }
    }

    /**
     * Returns the given bitmap unchanged when the file is missing or decoding runs out of memory;
     * otherwise it returns BitmapFactory's result, which is null for an undecodable file.
     */
    private fun loadLiveWallpaperFile(wallpaperBitmap: Bitmap?): Bitmap? {
        var wallpaperBitmap1 = wallpaperBitmap
        val targetFile = File("/data/bbkcore/background/livewallpaper.png")
        if (targetFile.exists()) {
            try {
                wallpaperBitmap1 = BitmapFactory.decodeFile("/data/bbkcore/background/livewallpaper.png")
            } catch (e: OutOfMemoryError) {
                AppLog.warnWithThrowable(tag, "Can't decode file", e)
            }

        }
        return wallpaperBitmap1
    }

    private fun loadLiveWallpaperThumb(): Bitmap? {
        val wallpaperManager = WallpaperManager.getInstance(AppContextHolder.getContext())
        var wallpaperBitmap: Bitmap? = null
        // With no wallpaper info there is no live wallpaper service to match, so no thumbnail can
        // be found.
        if (null == wallpaperManager.wallpaperInfo) {
            return null
        }
        try {
            val packageName: String = wallpaperManager.wallpaperInfo.packageName
            val serviceName: String = wallpaperManager.wallpaperInfo.serviceName
            // Packages containing the box substring, or multi-service support, skip the thumbnail
            // and return null; loadLiveWallpaper then falls back to the file read.
            if (!TextUtils.isEmpty(packageName) && packageName.contains("com.vivo.livewallpaper.box")
                || WallpaperUtils.isSupportMultiServiceWallpaper()
            ) {
                AppLog.info(tag, "loadLiveWallpaperBitmapFromResource: special wallpaper need read wallpaper path!!!")
            } else {
                wallpaperBitmap = loadThumbBitmap(AppContextHolder.getContext(), packageName, serviceName)
            }
        } catch (e: Exception) {
            AppLog.error(tag, "loadLiveWallpaperBitmapFromResource: e = $e")
        }

        return wallpaperBitmap
    }

    private fun loadFoldableWallpaper(): Bitmap? {
        AppLog.info(tag, "loadLiveWallpaperBitmapFromResource: foldable device or flip device")
        var wallpaperPath: String
        // A positive user id adds a per-user directory, so user 10 reads from a path with a 10
        // segment before the file name; ids of 0 or below use the shared directory.
        val foldableResult = ReflectUtils2.getCurrentUserId()
        if (foldableResult > 0) {
            // The secondary file name is used only on a foldable device's main screen; every other
            // case reads livewallpaper.png.
            wallpaperPath = if (ScreenUtils.isFoldableDevice()
                && ScreenUtils.isMainScreen(AppContextHolder.getContext())
            ) {
                String.format("/data/bbkcore/background/%s/livewallpaper_secondary.png", foldableResult.toString())
            } else {
                String.format("/data/bbkcore/background/%s/livewallpaper.png", foldableResult.toString())
            }
            AppLog.debugLegacy(
                tag,
                "loadLiveWallpaperBitmapFromResource: =wallpaperPath = $wallpaperPath, userId = $foldableResult"
            )
        } else {
            wallpaperPath = if (ScreenUtils.isFoldableDevice()
                && ScreenUtils.isMainScreen(AppContextHolder.getContext())
            ) {
                "/data/bbkcore/background/livewallpaper_secondary.png"
            } else {
                "/data/bbkcore/background/livewallpaper.png"
            }
        }
        val file = File(wallpaperPath)
        var wallpaperBitmap: Bitmap? = null
        // A missing file or an OutOfMemoryError leaves null, which pushes the response on to the
        // next handler.
        if (file.exists()) {
            try {
                wallpaperBitmap = BitmapFactory.decodeFile(wallpaperPath)
                AppLog.debugLegacy(
                    tag, "loadLiveWallpaperBitmapFromResource: " +
                            " wallpaperPath = $wallpaperPath, wallpaperBitmap = $wallpaperBitmap"
                )
            } catch (e: OutOfMemoryError) {
                AppLog.warnWithThrowable(tag, "Can't decode file", e)
            }
        }
        return wallpaperBitmap
    }

    // 读取指定动态壁纸的缩略图
    private fun loadThumbBitmap(context: Context, wallpaperPackageName: String?, wallpaperServiceName: String?): Bitmap? {
        val packageManager = context.packageManager
        val intent = Intent(WallpaperService.SERVICE_INTERFACE)
        // Lists the installed wallpaper services with their meta-data, so each one can become a
        // WallpaperInfo and be matched against the requested package and service.
        val resolveInfos = packageManager.queryIntentServices(
            intent,
            PackageManager.GET_META_DATA
        )
        for (info in resolveInfos) {
            try {
                val info = WallpaperInfo(context, info)
                // A match needs a non-empty package equal to the service's package. The service
                // name is compared only when one is given, so an empty name accepts the first
                // service of that package that has a bitmap thumbnail.
                if (TextUtils.isEmpty(wallpaperPackageName) || wallpaperPackageName != info.packageName
                    || !TextUtils.isEmpty(wallpaperServiceName) && wallpaperServiceName != info.serviceName) {
                    continue
                }
                val drawable = info.loadThumbnail(packageManager) ?: continue
                // Only BitmapDrawable thumbnails are used; other drawable types are passed over
                // and the scan moves on.
                if (drawable is BitmapDrawable) {
                    val bitmap = drawable.bitmap ?: continue
                    AppLog.debugLegacy(tag, "loadDefaultThumbBitmap done")
                    // A mutable copy is returned, so the caller does not hold the thumbnail
                    // drawable's own bitmap.
                    return bitmap.copy(bitmap.config, true)
                }
            } catch (e: XmlPullParserException) {
                AppLog.debugLegacy(tag, "Skipping wallpaper " + info.serviceInfo)
                continue
            } catch (e: IOException) {
                AppLog.debugLegacy(tag, "Skipping wallpaper " + info.serviceInfo)
                continue
            }

        }
        return null
    }
}
