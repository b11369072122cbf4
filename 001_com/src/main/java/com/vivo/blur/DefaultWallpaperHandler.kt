/*
 * Terminal handler of the wallpaper chain. chainWith ignores its argument and returns itself, and
 * process never delegates. It always sets maxHeight 1006 and a non-null preview bitmap. For
 * maxWidth 1002 or 1003 it tries the named wallpaper cache, then the system wallpaper, then the
 * bundled default drawable. Every other type, 1001 included, gets the default drawable directly.
 */
package com.vivo.blur

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.graphics.Bitmap
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ImageUtils
import com.vivo.mirafen.news.R
import app.log.AppLog

/**
 * 默认壁纸
 */
class DefaultWallpaperHandler : BlurResponseChain {

    private val tag = "MiraFenWallpaperManager"

    override fun chainWith(nextHandler: BlurResponseChain): BlurResponseChain {
        return this
    }

    override fun process(previousResp: WallpaperResponse): WallpaperResponse {
        AppLog.debugLegacy(tag, "开始采集默认壁纸")
        val bitmap = loadWallpaperByType(previousResp.maxWidth)
        // ready is not touched here, so it keeps whatever an earlier handler or the creator of the
        // response set.
        previousResp.maxHeight = 1006
        previousResp.previewBitmap = bitmap
        return previousResp
    }

    /**
     * 获取指定类型壁纸[wallpaperType]
     */
    private fun loadWallpaperByType(wallpaperType: Int): Bitmap {
        return when (wallpaperType) {
            1001 -> {
                loadDefaultBitmap()
            }
            1002, 1003 -> {
                // 先取命名壁纸缓存，再取系统壁纸
                var bitmap = loadNamedWallpaper() ?: loadSystemWallpaper()
                bitmap ?: loadDefaultBitmap()
            }
            else -> {
                loadDefaultBitmap()
            }
        }
    }

    /**
     * 取命名壁纸缓存
     */
    private fun loadNamedWallpaper(): Bitmap? {
        // 指定壁纸名称，读取快照内容
        val wallpaperName = WallpaperCache.currentWallpaperName
        AppLog.debugLegacy(tag, "wallpaperName: $wallpaperName")
        // The names unknown and static skip the cache lookup, so such wallpapers fall through to
        // the system wallpaper.
        val bitmap = if (wallpaperName == "unknown"
            || wallpaperName == "static") {
            null
        } else {
            WallpaperCache.findLatestWallpaper(wallpaperName, AppContextHolder.getContext())
        }
        return bitmap
    }

    /**
     * 取默认壁纸
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun loadDefaultBitmap(): Bitmap {
        // The drawable is rendered with the screen's short side as width and the long side as
        // height, so the default bitmap is always portrait-shaped, whatever the current
        // orientation.
        val bitmap: Bitmap = ImageUtils.drawableToBitmap(
            MiraFenApplication.getApplication().resources.getDrawable(R.drawable.hiboardworkspace_default_bg, null),
            BaseUtils.getScreenShortSide(AppContextHolder.getContext()),
            BaseUtils.getScreenLongSide(AppContextHolder.getContext())
        )
        return bitmap
    }

    /**
     * 取系统壁纸
     */
    private fun loadSystemWallpaper(): Bitmap? {
        val wallpaperManager = WallpaperManager.getInstance(AppContextHolder.getContext())
        val bitmap = WallpaperUtils.getLiveWallpaperBitmap(wallpaperManager)
        return bitmap
    }
}
