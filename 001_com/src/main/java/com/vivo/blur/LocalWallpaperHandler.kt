/*
 * Chain handler that first checks a cached snapshot of the wallpaper. For maxWidth 1001, 1002 or
 * 1003 it builds a WallpaperCache key from that type and loads the cached bitmap. A hit sets the
 * preview, maxHeight 1005 and ready false, and ends the chain. A miss, or any other type, forwards
 * the response to nextHandler.
 */
package com.vivo.blur

import android.graphics.Bitmap
import com.vivo.mirafen.basemodules.util.AppContextHolder
import app.log.AppLog

/**
 * 优先从本地快照缓存获取壁纸
 */
class LocalWallpaperHandler : BlurResponseChain {

    private var nextHandler: BlurResponseChain? = null
    private val tag = "MiraFenWallpaperManager"

    override fun chainWith(nextHandler: BlurResponseChain): BlurResponseChain {
        this.nextHandler = nextHandler
        return nextHandler
    }

    override fun process(previousResp: WallpaperResponse): WallpaperResponse {
        val flag = isEnabled()
        return if (flag) {
            AppLog.debugLegacy(tag, "开始从本地获取壁纸，壁纸类型：" + previousResp.maxWidth)
            val bitmap = loadLocalWallpaper(previousResp)
            if (bitmap != null) {
                previousResp.maxHeight = 1005
                previousResp.previewBitmap = bitmap
                previousResp.ready = false
            }
            if (bitmap != null) {
                previousResp
            } else {
                nextHandler!!.process(previousResp)
            }
        } else {
            nextHandler!!.process(previousResp)
        }
    }

    /**
     * 是否从本地快照缓存读取壁纸
     */
    private fun isEnabled(): Boolean {
        return true
    }

    /**
     * 取本地快照缓存壁纸
     */
    private fun loadLocalWallpaper(wallpaperResp: WallpaperResponse): Bitmap? {
        var bitmap: Bitmap? = null
        // Types outside 1001 to 1003 leave bitmap null without touching the cache.
        when (wallpaperResp.maxWidth) {
            1001, 1002, 1003 -> {
                val cacheKey = WallpaperCache.buildCacheKey(wallpaperResp.maxWidth)
                bitmap = WallpaperCache.loadCachedWallpaper(cacheKey, AppContextHolder.getContext())
            }
        }

        return bitmap
    }
}
