/*
 * Turns images the user picked, given as content URIs, into local file paths keyed by MediaStore
 * id, shrinking large ones on the way. scanSelectImagePath takes the last path segment of each URI
 * as its id and drops ids already in imageMaps. It then queries MediaStore for the rest on a
 * background executor. Images of at most 5 MiB keep their own path, and those over 10 MiB get an
 * empty path. Between the two, JPEGs are resampled and re-encoded at the best JPEG quality, PNGs
 * become WebP, and other types get an empty path. Callers read or remove results through
 * imageMaps, which the background scan fills later with no callback.
 */
package com.vivo.mirafen.news.feedback

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import com.vivo.mirafen.utils.common.closeQuietly
import com.vivo.mirafen.utils.common.deleteDir
import com.vivo.mirafen.utils.common.getExternalFile
import com.vivo.mirafen.utils.common.getExternalFilePath
import app.log.AppLog
import app.threading.ExecutorHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.stream.Collectors

/**
 * imageMaps is written by the executor task while callers read and remove entries, which is why it
 * is a ConcurrentHashMap.
 */
class NewsImageCompressor(private val context: Context) {
    // key->mediaId, value->image path
    private val imageMaps: MutableMap<String, String> = ConcurrentHashMap()

    /**
     * Begin scanning the media id from album after the image is selected.
     * @param uriArrayList the image uri collection.
     */
    fun scanSelectImagePath(uriArrayList: List<Uri>) {
        // An empty id string means every URI was already known or had no path segments, and the
        // scan below then returns at once.
        val mediaIds: String = scanMediaIds(uriArrayList)
        scanSelectImagePath(mediaIds)
    }

    /**
     * Builds a comma-joined id list. For URIs ending in 12 and 15 with 12 already in imageMaps,
     * the result is "15". Repeats within one call are not removed, so two URIs ending in 15 give
     * "15,15".
     */
    private fun scanMediaIds(uriArrayList: List<Uri>): String {
        val mediaIds = StringBuilder()
        var current = 0
        // This is a live key view, so ids written by a scan still running may or may not count as
        // added.
        val addedIds = imageMaps.keys
        AppLog.debugLegacy(TAG, "Media ids are added: $addedIds")
        for (uri in uriArrayList) {
            val segments = uri.pathSegments
            AppLog.debugLegacy(TAG, "scanMediaIds: segments = $segments")
            if (segments == null || segments.isEmpty()) {
                continue
            }
            // The id is taken as the last path segment, e.g. ".../images/media/15" gives "15".
            val mediaId = segments[segments.size - 1]
            if (addedIds.contains(mediaId)) {
                AppLog.info(TAG, "The mediaId is added and return.")
                continue
            }
            // current counts accepted ids, so a comma goes only between entries and never first.
            current++
            if (1 == current) {
                mediaIds.append(mediaId)
            } else {
                mediaIds.append(",")
                mediaIds.append(mediaId)
            }
        }
        return mediaIds.toString()
    }

    fun getAddedImagePaths(): List<String> {
        // Oversized or unsupported images all map to "", so distinct() keeps one empty string
        // among the returned paths.
        return imageMaps.values.stream().distinct().collect(Collectors.toList())
    }

    /**
     * Entries with an empty path count, so this is false even when every picked image was skipped.
     */
    fun isImagePathsEmpty(): Boolean {
        return imageMaps.isEmpty()
    }

    /**
     * An empty photo list clears every entry and the compression directory. Otherwise only that
     * URI's id is removed, and any compressed file for it stays on disk.
     */
    fun removeAddedImagePath(isPhotoListEmpty: Boolean, imageUri: Uri) {
        if (isPhotoListEmpty) {
            imageMaps.clear()
            // Uses the slash-prefixed form of the directory name that compressImage writes into.
            deleteDir(context.getExternalFilePath(REPORT_COMPRESS_FILE_DIR_SEPARATOR))
        } else {
            val segments = imageUri.pathSegments
            AppLog.debugLegacy(TAG, "Begin remove segments: $segments")
            if (segments == null || segments.isEmpty()) {
                return
            }
            val mediaId = segments[segments.size - 1]
            imageMaps.remove(mediaId)
        }
    }

    /**
     * The work runs off the calling thread, so imageMaps holds the new ids only after this task
     * reaches them.
     */
    private fun scanSelectImagePath(mediaIds: String) {
        AppLog.debugLegacy(TAG, "mediaIds = $mediaIds")
        if (TextUtils.isEmpty(mediaIds)) {
            AppLog.warn(TAG, "No new images are added and return.")
            return
        }

        ExecutorHelper.executor2.execute({
            val contentResolver = context.contentResolver
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE)
            var cursor: Cursor? = null
            try {
                // one bound placeholder per media id
                val ids = mediaIds.split(",")
                // For "15,18" the selection is "_id in ( ?,? )" with arguments ["15","18"]. No
                // sort order is given, so rows come back in no set order.
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Images.Media._ID + " in ( " + ids.joinToString(",") { "?" } + " )", ids.toTypedArray(), null)
                if (cursor != null) {
                    val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                    val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                    while (cursor.moveToNext()) {
                        val fileSize = cursor.getLong(sizeColumn)
                        val mediaId = cursor.getLong(idColumn).toString()
                        // Storing "" marks an image over 10 MiB as handled, so a later scan skips
                        // it, but it adds no usable path.
                        if (fileSize > LOCAL_IMG_MAX_SIZE) {
                            imageMaps[mediaId] = ""
                            AppLog.info(TAG, "The image is too large for " + (fileSize / 1024 / 1024) + "M and skip it with mediaId: "
                                    + mediaId + ".")
                            continue
                        }
                        val path = cursor.getString(pathColumn)
                        // No entry is made here, so the same id will be queried again on the next
                        // scan.
                        if (TextUtils.isEmpty(path)) {
                            continue
                        }

                        val mimeType = cursor.getString(typeColumn)
                        AppLog.debugLegacy(TAG, "mimeType = $mimeType, mediaId: $mediaId")
                        // A 7 MiB JPEG or PNG is compressed. A 7 MiB image of another type maps to
                        // "". A PNG is also recognised by its file extension when its MIME type
                        // differs.
                        if (fileSize > IMAGE_COMPRESS_SIZE) {
                            AppLog.debugLegacy(TAG, "FileSize = " + (fileSize / 1024 / 1024) + "M")
                            if (MIME_JPG == mimeType || MIME_PNG == mimeType || path.endsWith(MIME_PNG_SUFFIX, true)) {
                                // Compression runs on this executor thread, and a failure comes
                                // back as "".
                                val newPath = compressImage(mediaId, mimeType, path)
                                imageMaps[mediaId] = newPath
                            } else {
                                imageMaps[mediaId] = ""
                            }
                        } else {
                            // At most 5 MiB: the original file is used as is.
                            imageMaps[mediaId] = path
                            AppLog.debugLegacy(TAG, "Image is added and path = $path and fileSize = " + fileSize / 1024 + "KB")
                        }
                    }
                }
            } catch (e: Exception) {
                // Entries already written for earlier rows stay in the map after a failure.
                AppLog.warnWithThrowable(TAG, "scanSelectImagePath error: ", e)
            } finally {
                closeQuietly(cursor)
            }
        }, "scanSelectImagePath")
    }

    /**
     * Makes the output directory, then sends JPEGs to the JPEG path and everything else to the
     * WebP path. A null result becomes "".
     */
    private fun compressImage(mediaId: String, mimeType: String?, imagePath: String?): String {
        AppLog.debugLegacy(TAG, "start compressImage: $imagePath")
        var path: String? = null
        if (imagePath != null) {
            val fileDir = context.getExternalFile(REPORT_COMPRESS_FILE_DIR)
            if (!fileDir.exists()) {
                // mkdir makes only the last directory level, and its result is not checked.
                fileDir.mkdir()
            }
            path = if (MIME_JPG == mimeType) {
                compressJPGImage(fileDir, mediaId, imagePath)
            } else {
                compressPNGImage(fileDir, mediaId, imagePath)
            }
        }
        AppLog.debugLegacy(TAG, "Image of compression path: $path")
        return path ?: ""
    }

    /**
     * First decodes only the bounds, then decodes a sampled bitmap and binary-searches its JPEG
     * quality. When no quality fits, it doubles the sample size and tries again. An
     * OutOfMemoryError also doubles it, until a side would drop below 50 px.
     */
    private fun compressJPGImage(fileDir: File, mediaId: String, imagePath: String): String? {
        // 第一步：获取原图尺寸
        val options = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)

        // 第二步：计算初始 inSampleSize
        var inSampleSize = calculateInSampleSize(options, MAX_DIMENSION, MAX_DIMENSION)
        // One buffer is reused, reset before each quality trial.
        val outputStream = ByteArrayOutputStream()
        while (true) {
            try {
                // 压缩尺寸
                options.inJustDecodeBounds = false
                options.inSampleSize = inSampleSize
                // RGB_565 uses half the memory of ARGB_8888, and JPEG output has no alpha to keep.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val sizedBitmap = BitmapFactory.decodeFile(imagePath, options)
                if (sizedBitmap == null) {
                    return null
                }
                val bestQuality = findBestQuality(sizedBitmap, outputStream, IMAGE_COMPRESS_SIZE)
                // -1 means even quality 80 gives more than 5 MiB.
                if (bestQuality == -1) {
                    sizedBitmap.recycle()
                    inSampleSize *= 2
                    continue
                }
                // The output is named <mediaId>.jpg, replacing an earlier file for the same id.
                val compressedFile = File(fileDir, mediaId + MIME_JPG_SUFFIX)
                if (compressedFile.exists()) {
                    compressedFile.delete()
                }
                compressedFile.createNewFile()
                var fos: FileOutputStream? = null
                try {
                    fos = FileOutputStream(compressedFile)
                    sizedBitmap.compress(Bitmap.CompressFormat.JPEG, bestQuality, fos)
                    fos.flush()
                } catch (e: Exception) {
                    AppLog.error(TAG, "compress jpg file error $e")
                } finally {
                    closeQuietly(fos)
                    sizedBitmap.recycle()
                }

                return compressedFile.absolutePath
            } catch (error: OutOfMemoryError) {
                inSampleSize *= 2
                // For a 4000x3000 source at sample 4, an OOM moves to 8, giving 500x375, so the
                // loop retries. It stops once a side goes under 50.
                if (shouldStopInSampleSize(options.outWidth / inSampleSize, options.outHeight / inSampleSize)) {
                    break
                }
            }
        }
        return null
    }

    /**
     * Same sampling and OOM retry as the JPEG path, but it writes WebP at quality 100 first and
     * falls back to recompressWebp when that is over 5 MiB.
     */
    private fun compressPNGImage(fileDir: File, mediaId: String, imagePath: String): String? {
        // 第一步：获取原图尺寸
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)

        // 第二步：计算初始 inSampleSize
        var inSampleSize = calculateInSampleSize(options, MAX_DIMENSION, MAX_DIMENSION)
        // 检查图片是否有透明通道
        val hasAlpha = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // Above API 26 the bounds decode reports outConfig, and ARGB_8888 is taken to mean
            // alpha. Older versions always keep alpha.
            options.outConfig == Bitmap.Config.ARGB_8888
        } else {
            true
        }
        AppLog.debugLegacy(TAG, "compressPNGImage: hasAlpha = $hasAlpha")
        // 提前设置 inPreferredConfig
        val preferredConfig = if (hasAlpha) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        while (true) {
            try {
                // 压缩尺寸
                options.inJustDecodeBounds = false
                options.inSampleSize = inSampleSize
                options.inPreferredConfig = preferredConfig
                val sizedBitmap = BitmapFactory.decodeFile(imagePath, options)
                if (sizedBitmap == null) {
                    return null
                }
                // compressWebP writes <mediaId>.webp, which recompressWebp overwrites if it is
                // re-encoded.
                val tempWebPFile = compressWebP(mediaId, sizedBitmap, fileDir, HIGH_QUALITY)
                sizedBitmap.recycle()
                AppLog.debugLegacy(TAG, "compressPNGImage with size = " + (tempWebPFile.length() / 1024) + "KB")
                if (tempWebPFile.length() <= IMAGE_COMPRESS_SIZE) {
                    return tempWebPFile.absolutePath
                }
                return recompressWebp(mediaId, fileDir, tempWebPFile)
            } catch (error: OutOfMemoryError) {
                AppLog.error(TAG, "compressPNGImage error: $error")
                inSampleSize *= 2
                if (shouldStopInSampleSize(options.outWidth / inSampleSize, options.outHeight / inSampleSize)) {
                    break
                }
            }
        }
        return null
    }

    private fun shouldStopInSampleSize(sampleWidth: Int, sampleHeight: Int): Boolean {
        // Either side under 50 px ends the OOM retries.
        return sampleWidth < 50 || sampleHeight < 50
    }

    /**
     * Binary search over qualities 80..100 for the highest quality whose JPEG fits targetSize. For
     * example: 90 fits so low=91, 95 is too big so high=94, then 92 is tried. That is about five
     * compressions in all. It returns -1 when nothing fits.
     */
    private fun findBestQuality(bitmap: Bitmap, outputStream: ByteArrayOutputStream, targetSize: Long): Int {
        // 双向查找开始
        var low = LOW_QUALITY
        var high = HIGH_QUALITY
        var bestQuality = -1

        // 双向二分查找最高符合条件的压缩比例
        while (low <= high) {
            val mid = (low + high) / 2
            outputStream.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, mid, outputStream)
            AppLog.debugLegacy(TAG, "findBestQuality with compress: " + outputStream.size() / 1024 + "KB")
            if (outputStream.size() <= targetSize) {
                bestQuality = mid
                low = mid + 1 // 尝试更高的质量
            } else {
                high = mid - 1 // 查找更低的质量
            }
        }
        return bestQuality
    }

    /**
     * Raises the sample by 1 while both sides exceed the request. For 4000x3000 at 1024:
     * 3000/2=1500 still exceeds, 3000/3=1000 does not, so it returns 3. The decoder rounds this
     * down to a power of two, so it acts as 2. A failed bounds decode leaves zeros and returns 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        while (height / inSampleSize > reqHeight && width / inSampleSize > reqWidth) {
            inSampleSize++
        }
        AppLog.debugLegacy(TAG, "calculateInSampleSize: inSampleSize = $inSampleSize")
        return inSampleSize
    }

    /**
     * Replaces any old file, then encodes. WEBP_LOSSY is used above API 29, where plain WEBP is
     * deprecated. Write errors are logged, and the file is still returned.
     */
    private fun compressWebP(mediaId: String, sizedBitmap: Bitmap, fileDir: File, quality: Int): File {
        val tempWebPFile = File(fileDir, mediaId + MIME_WEBP_SUFFIX)
        if (tempWebPFile.exists()) {
            tempWebPFile.delete()
        }
        tempWebPFile.createNewFile()
        val imageCompressFormat =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(tempWebPFile)
            sizedBitmap.compress(imageCompressFormat, quality, fos)
        } catch (e: Exception) {
            AppLog.error(TAG, "compress webp file error $e")
        } finally {
            closeQuietly(fos)
        }
        return tempWebPFile
    }

    /**
     * Decodes the oversized WebP and re-encodes it at falling quality. With 100 down to 80 in
     * steps of 20, only 100 and 80 are tried. Each try overwrites the same file, and null means
     * both stayed over 5 MiB.
     */
    private fun recompressWebp(mediaId: String, fileDir: File, webPFile: File): String? {
        // 加载 WebP 图片
        val bitmap = BitmapFactory.decodeFile(webPFile.absolutePath)
        try {
            // 从高质量开始，逐步降低质量
            for (quality in HIGH_QUALITY downTo LOW_QUALITY step STEP_QUALITY) {
                val imagePath = compressWebP(mediaId, bitmap!!, fileDir, quality)
                if (imagePath.length() <= IMAGE_COMPRESS_SIZE) {
                    return imagePath.absolutePath
                }
            }
            return null
        } finally {
            bitmap!!.recycle()
        }
    }

    companion object {
        private const val TAG = "NewsImageCompressor"
        /**
         * 10 MiB. Larger images are never used.
         */
        private const val LOCAL_IMG_MAX_SIZE = 10 * 1024 * 1024L

        /**
         * 5 MiB (5 * 1024 * 1024). This is both the threshold that triggers compression and the
         * size target it aims for.
         */
        private const val IMAGE_COMPRESS_SIZE = 5242880L
        private const val MAX_DIMENSION = 1024 // 最大边长
        private const val HIGH_QUALITY = 100
        private const val LOW_QUALITY = 80
        private const val STEP_QUALITY = 20
        private const val REPORT_COMPRESS_FILE_DIR = "newsTemp"
        /**
         * Public, with a leading slash for getExternalFilePath, while REPORT_COMPRESS_FILE_DIR is
         * passed bare to getExternalFile.
         */
        const val REPORT_COMPRESS_FILE_DIR_SEPARATOR: String = "/" + REPORT_COMPRESS_FILE_DIR
        private const val MIME_JPG = "image/jpeg"
        private const val MIME_PNG = "image/png"
        private const val MIME_PNG_SUFFIX = ".png"
        private const val MIME_JPG_SUFFIX = ".jpg"
        private const val MIME_WEBP_SUFFIX = ".webp"
    }
}
