/*
 * Copies directory trees from source to destination and reports progress as percentages of the
 * bytes copied. migrateDirs first adds up the sizes of every existing source with getDirSize and
 * then calls onStart. It then runs copyDir for each pair. copyDir walks the entries, recurses into
 * subdirectories and copies files through copyFile, turning the bytes copied so far into
 * percentages for onProgress. A final onComplete follows. The other deletion, size and directory
 * helpers share no state.
 */
package com.vivo.mirafen.filemanager

import android.content.Context
import android.os.Environment
import app.log.AppLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class FileMigrator {
    companion object {
        /**
         * Returns -1 when the source is missing, otherwise 0 whatever copyFile returns. migratSize
         * is the byte count already copied before this call, and totalSize is the denominator for
         * every percentage.
         */
        fun copyDir(fromFile: String, toFile: String, migratSize:Long, totalSize:Long, listener: MigrationListener): Int {
            var copidSize:Long = migratSize
            val fromDir = File(fromFile)
            if (!fromDir.exists()) {
                return -1
            }

            val toDir = File(toFile)
            if (!toDir.exists()) {
                toDir.mkdirs()
            }

            val files = fromDir.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory) {
                        // The recursive call reports progress from copidSize but does not return
                        // its count, so the subtree is measured again below and added to keep this
                        // running total in step.
                        copyDir(
                            file.path + File.separator,
                            toFile + File.separator + file.name + File.separator,
                            copidSize,
                            totalSize,
                            listener
                        )
                        val dirSize = getDirSize(File("${file.path}${File.separator}"))
                        copidSize += dirSize
                        // Example: copidSize 300 and totalSize 1000 give 30000f / 1000 = 30.
                        // Values that truncate to 0, such as 5 of 1000, are not reported.
                        val progress = ((copidSize * 100).toFloat() / totalSize).toInt()
                        if (progress != 0) {
                            listener?.onProgress(progress.toLong())
                        }
                    } else {
                        copyFile(file.path, toFile + File.separator + file.name)
                        copidSize += getFileSize(file)
                        val progress = ((copidSize * 100).toFloat() / totalSize).toInt()
                        if (progress != 0) {
                            listener?.onProgress(progress.toLong())
                        }
                    }
                }
            }
            return 0
        }

        /**
         * Streams through a 1024-byte buffer until read returns -1 at end of stream, overwriting
         * any existing destination. Any exception, such as a missing source, is logged and becomes
         * -1.
         */
        fun copyFile(fromFile: String?, toFile: String?): Int {
            try {
                val fosfrom: InputStream = FileInputStream(fromFile)
                val fosto: OutputStream = FileOutputStream(toFile)
                val bt = ByteArray(1024)
                var c: Int
                while (fosfrom.read(bt).also { c = it } > 0) {
                    fosto.write(bt, 0, c)
                }
                fosfrom.close()
                fosto.flush()
                fosto.close()
            } catch (ex: Exception) {
                AppLog.error("ScopedStorageManager", "CopyPasteUtil copyFile error:$ex")
                return -1
            }
            return 0
        }

        /**
         * Deletes depth-first. The first child that fails stops the walk and makes the result
         * false, leaving later siblings and the directory itself in place. If listFiles returns
         * null, only dirFile is deleted.
         */
        fun deleteDirRecursive(dirFile: File): Boolean {
            var deleteResult = true
            val allFiles = dirFile.listFiles()
            if (allFiles != null) {
                for (file in allFiles) {
                    if (file.isFile) {
                        deleteResult = deleteFile(file)
                        // if delete file failed, then, quit and not delete other files
                        if (!deleteResult) {
                            break
                        }
                    } else if (file.isDirectory) {
                        deleteResult = deleteDirRecursive(file)
                        // if delete dir failed, then, quit and not delete other files
                        if (!deleteResult) {
                            break
                        }
                    }
                }
            }
            // The true branch returns from the method, so dirFile.delete() runs only when every
            // child was removed.
            deleteResult = if (!deleteResult) {
                return false
            } else {
                dirFile.delete()
            }
            return deleteResult
        }

        fun deleteFile(file: File): Boolean {
            return file.delete()
        }

        /**
         * mkdir creates only the last level, and an existing path is returned as is.
         */
        fun getOrCreateExternalDir(context: Context, type: String?, dirName: String): File {
            val file = File(context.getExternalFilesDir(type), dirName)
            if (!file.exists()) file.mkdir()
            return file
        }

        fun getExternalPublicDir(directoryType: String): File {
            return Environment.getExternalStoragePublicDirectory(directoryType)
        }

        fun getExternalFilesDir(context: Context, type: String?): File? {
            return context.getExternalFilesDir(type)
        }

        fun getFileSize(file: File): Long {
            return if (file.exists()) file.length() else 0L
        }

        /**
         * Sums file lengths recursively. An unlistable directory counts as 0, and an exception
         * ends the walk with the partial sum.
         */
        fun getDirSize(f: File): Long {
            var size: Long = 0
            try {
                val fileList = f.listFiles()
                fileList?.forEach { file ->
                    size += if (file.isDirectory) {
                        getDirSize(file)
                    } else {
                        getFileSize(file)
                    }
                }
            } catch (e: Exception) {
                // ignored, the size counted so far is returned
            }
            return size
        }

        // true when the file is null, missing, not a directory or has no entries
        @JvmStatic
        fun isEmptyDir(file: File?): Boolean {
            return !(file != null && file.exists() && file.isDirectory && file.listFiles()?.isNotEmpty() == true)
        }

        /**
         * The first pass sums source sizes for every pair whose source exists, including pairs
         * whose destination is only created in the second pass.
         */
        fun migrateDirs(dirMap: Map<File, File>, listener: MigrationListener) {
            // One total covers all sources, so every copyDir call measures progress against the
            // combined size.
            var totalSize = 0L
            dirMap.iterator().forEach { entry: Map.Entry<File, File> ->
                val srcDir = entry.key
                val destSir = entry.value
                if (srcDir.exists()) {
                    totalSize += getDirSize(srcDir)
                }
            }

            // Exceptions from either pass reach the caller without onComplete.
            listener.onStart()
            dirMap.iterator().forEach { entry: Map.Entry<File, File> ->
                val srcDir = entry.key
                val destSir = entry.value
                if (srcDir.exists()) {
                    if (!destSir.exists()) {
                        destSir.mkdirs()
                    }
                    AppLog.debugLegacy("ScopedStorageManager", "src = ${srcDir.path}\uff0cdestSir=${destSir.path}")
                    val result = copyDir(srcDir.path, destSir.path, 0L, totalSize, listener)
                    AppLog.debugLegacy("ScopedStorageManager", "result = $result")
                }
            }
            listener.onComplete()
        }
    }

    /**
     * FileMigrator itself calls onStart, onProgress and onComplete but never onFailure, which is
     * left to MigrateErrorCallback and StorageManager.
     */
    abstract class MigrationListener {
        abstract fun onStart()
        abstract fun onComplete()
        abstract fun onFailure()
        abstract fun onProgress(progress: Long)
    }
}
