/*
 * Keeps decoded wallpaper bitmaps as JPEG files in a wallpaperimages folder under the app's files
 * directory, and builds file names that tie each cached image to the current wallpaper state.
 * buildCacheKey joins the wallpaper type, a stored update time, the display type and the current
 * wallpaper name, and markWallpaperUpdated changes that stored time so keys built later differ.
 * saveWallpaper writes a file under a given name, loadCachedWallpaper reads one back by exact
 * name, and findLatestWallpaper picks the newest file whose path contains a name. The three file
 * methods lock on the same class object, so their reads and writes do not interleave.
 */
package com.vivo.blur

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import app.util3.IoUtils
import app.util3.DeviceInfo2
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import java.io.File
import java.io.FileOutputStream

object WallpaperCache {

    /**
     * Preferences file read by the update-time getter and written by markWallpaperUpdated, so both
     * use the same stored value.
     */
    private const val WALLPAPER_PREFS = "mirafen_setting_prefs"

    /**
     * Returns true only if the directory exists once it is done. A missing directory is created
     * and the mkdirs result returned at once; a plain file at the path is deleted and replaced by
     * a directory.
     */
    private fun ensureCacheDir(cacheDirPath: String): Boolean {
        val dir = File(cacheDirPath)
        if (!dir.exists()) {
            return dir.mkdirs()
        }
        if (!dir.isDirectory) {
            dir.delete()
            dir.mkdirs()
        }
        // listFiles gives null when the path is not a readable directory, and false here makes
        // saveWallpaper give up.
        val files = dir.listFiles() ?: return false
        // more than 10 cached files: clear the whole directory
        if (files.size > 10) {
            // The count is taken before the new file is written, so with 11 files present all of
            // them go and the file saveWallpaper writes next becomes the only one.
            val fs = dir.listFiles()
            fs?.forEach {
                it?.delete()
            }
        }
        // Reports only that the directory is there, not whether every delete succeeded.
        return dir.exists()
    }

    /**
     * Read from preferences on each access, so a key built after markWallpaperUpdated carries the
     * new time.
     */
    private val wallpaperUpdateTime: Long
        get() = SharedPreferenceUtils.getLongPreference(AppContextProvider.getContext(), WALLPAPER_PREFS, "wallpaper_update_time")

    /**
     * Example: type 1, stored time 5000, wallpaper name static and display type D give
     * "1_5000_D_static". With isCacheBlurBitmap the same key gets a "blur_" prefix.
     */
    fun buildCacheKey(wallpaperType: Int, isCacheBlurBitmap: Boolean = false): String {
        val cacheName = StringBuilder(wallpaperType.toString())
                .append("_").append(wallpaperUpdateTime)
                .append("_").append(DeviceInfo2.getWallpaperDisplayType())
                .append("_").append(currentWallpaperName).toString()

        if (isCacheBlurBitmap) {
            return "blur_$cacheName"
        }
        return cacheName
    }

    /**
     * Returns null for a null context, a missing folder, no usable match or an exception. Among
     * files whose full path contains wallpaperName, it decodes the one with the largest time
     * parsed from the path.
     */
    fun findLatestWallpaper(wallpaperName: String, context: Context?): Bitmap? {
        if (context == null) return null

        synchronized(WallpaperCache::class.java) {
            // Never assigned, so the fall-through return is always null.
            val cacheBitmap: Bitmap? = null
            val path = "${context.filesDir}/wallpaperimages/"
            AppLog.debugLegacy("WallpaperCacheManager", "get same name cached wallpaper, path=$path, wallpaperName = $wallpaperName")
            try {
                val rootFile = File(path)
                if(rootFile.exists() && rootFile.isDirectory){
                    val timeAndFile = hashMapOf<Long, File>()
                    rootFile.listFiles()?.forEach {
                        if(it.absolutePath.contains(wallpaperName)){
                                // the second "_"-separated part of the path is taken as the update time
                                val fileName = it.absolutePath.split("_")
                                var updateTime: Long? = null
                                // Paths with fewer than three "_"-separated parts are skipped, as
                                // are those whose second part fails to parse.
                                if(fileName.size > 2){
                                    try {
                                        updateTime = fileName[1].toLong()
                                    } catch (e: Exception) {
                                        AppLog.errorWithThrowable("WallpaperCacheManager", "format error", e)
                                    }
                                }
                                // Keyed by time, so two files with the same parsed time overwrite
                                // each other and only the later one listed can be chosen.
                                updateTime?.apply { timeAndFile.put(this, it) }
                        }
                    }
                    if(timeAndFile.size == 0) return null
                    var largestUpdateTime: Long = 0
                    var realFile: File? = null
                    // Example: matching files with times 4000 and 5000 lead to the 5000 file being
                    // decoded. A time must be above 0 to be picked.
                    for (element in timeAndFile.entries) {
                        if(element.key > largestUpdateTime){
                            largestUpdateTime = element.key
                            realFile = element.value
                        }
                    }
                    return BitmapFactory.decodeFile(realFile?.absolutePath)
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable("WallpaperCacheManager", "get cached wallpaper error", e)
            }
            return cacheBitmap
        }
    }


    /**
     * Looks up one exact file name and gives null if the file is missing, cannot be decoded or
     * reading throws.
     */
    fun loadCachedWallpaper(name: String, context: Context?): Bitmap? {
        if (context == null) return null

        synchronized(WallpaperCache::class.java) {
            var cacheBitmap: Bitmap? = null
            val path = context.filesDir.toString() + "/wallpaperimages/"
            AppLog.debugLegacy("WallpaperCacheManager", "get cached wallpaper, path=$path, name = $name")
            try {
                val bitmapFile = File(path, name)
                if(bitmapFile.exists()){
                    cacheBitmap = BitmapFactory.decodeFile(bitmapFile.absolutePath)
                } else {
                    AppLog.warn("WallpaperCacheManager", "do not exist cached wallpaper: $name")
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable("WallpaperCacheManager", "get cached wallpaper error", e)
            }
            return cacheBitmap
        }
    }

    /**
     * "static" when there is no live wallpaper info, the live wallpaper's class name with dots
     * removed (com.example.Live becomes comexampleLive), or "unknown" if the component is null or
     * the lookup throws.
     */
    val currentWallpaperName: String
        get() {
            var actualWallpaperName = "unknown"
            try {
                val wallpaperManager = WallpaperManager.getInstance(AppContextProvider.getContext())
                val wallpaperInfo = wallpaperManager.wallpaperInfo
                if (wallpaperInfo != null) {
                    val cn = wallpaperInfo.component
                    if (cn != null) {
                        actualWallpaperName = cn.className.replace(".", "")
                    }
                } else {
                    actualWallpaperName = "static"
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable("WallpaperCacheManager", "get wallpaper name error", e)
            }
            return actualWallpaperName
        }

    /**
     * Stores wall-clock time in milliseconds, so values keep increasing across reboots.
     */
    fun markWallpaperUpdated() {
        // Keys built after this call differ from earlier ones, so loadCachedWallpaper with a new
        // key no longer finds files saved under old keys.
        SharedPreferenceUtils.putLongPreference(AppContextProvider.getContext(), WALLPAPER_PREFS, "wallpaper_update_time", System.currentTimeMillis())
    }

    /**
     * Returns true only after the bitmap is written as JPEG at quality 100. It returns false for a
     * recycled bitmap, an existing file of that name, a directory that cannot be prepared, or an
     * exception.
     */
    fun saveWallpaper(name: String, bm: Bitmap, context: Context): Boolean {
        synchronized(WallpaperCache::class.java) {

            if (bm.isRecycled) {
                AppLog.error("WallpaperCacheManager", "wallpaper is recycled")
                return false
            }
            val path = "${context.filesDir}/wallpaperimages/"
            AppLog.debugLegacy("WallpaperCacheManager", "wallpaper save Path=$path, name = $name")
            var fos: FileOutputStream? = null
            try {
                val bitmapFile = File(path, name)
                // Checked before ensureCacheDir, so saving a name that already exists neither
                // overwrites it nor triggers the clearing of the folder.
                if(bitmapFile.exists()){
                    AppLog.warn("WallpaperCacheManager", "same wallpaper already exist")
                    return false
                }

                // May delete every cached file when more than 10 are present.
                if(!ensureCacheDir(path)){
                    AppLog.error("WallpaperCacheManager", "wallpaper saved path create fail for some reason")
                    return false
                }

                fos = FileOutputStream(bitmapFile)
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                AppLog.debugLegacy("WallpaperCacheManager", "save success")
                return true
            } catch (e: Exception) {
                AppLog.errorWithThrowable("WallpaperCacheManager", "save wallpaper error", e)
            } finally {
                // Runs on every path out of the try, including the early returns, so the stream is
                // closed when one was opened.
                IoUtils.closeQuietly(fos)
            }
            return false
        }
    }

}
