/*
 * Filesystem helpers for the app. They hash a file's contents, copy and delete files and directory
 * trees, and build paths under the app's internal and external storage. `getAppCacheDir2` depends
 * on `ensureDirs2` to create its preferred cache directory under the shared external storage root.
 * If that fails, it falls back to the system-provided external cache dir. Failures are mostly
 * reported through Boolean results and log lines, but `copyFile` throws to its caller.
 */
package com.vivo.mirafen.utils.common

import android.content.Context
import android.os.Environment
import app.log.AppLog
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * Shared external storage root plus "/Android/data/"; the package name is appended to it to form
 * per-app paths.
 */
private val appDataRoot: String = Environment.getExternalStorageDirectory().toString() + "/Android/data/"

/**
 * Returns "" for a missing path or a directory instead of throwing. Otherwise the file is streamed
 * through the digest in 8 KB chunks, so large files are never loaded whole.
 */
fun File.MD5(): String {
    if (!exists() || isDirectory) {
        return ""
    }
    val messageDigest = MessageDigest.getInstance("MD5")
    this.inputStream().use {
        val buffer = ByteArray(8 * 1024)
        var len = it.read(buffer)
        while (len != -1) {
            messageDigest.update(buffer, 0, len)
            len = it.read(buffer)
        }
    }
    // Each digest byte becomes two lowercase hex digits, for example 0x0a gives "0a", so the
    // result is always 32 characters long.
    return messageDigest.digest().joinToString("") {
        "%02x".format(it)
    }
}

/**
 * Only `IOException` is swallowed; any other exception from `close` still propagates.
 */
fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (ioe: IOException) {
    }
}

/**
 * The parent directories and an empty destination file are created before the source is checked.
 */
fun copyFile(srcPath: String, dstPath: String) {
    val dstFile = File(dstPath)
    // This throws `NullPointerException` when `dstPath` has no parent component.
    if (!dstFile.parentFile.exists()) {
        dstFile.parentFile.mkdirs()
    }
    if (!dstFile.exists()) {
        dstFile.createNewFile()
    }
    val srcFile = File(srcPath)
    // Any failure while copying, or a missing source, is reported to the caller as an exception;
    // the destination may still be left empty or partial.
    runCatching {
        // A missing source makes the whole expression null, which falls through to the
        // `FileNotFoundException` and is rethrown by `getOrThrow`.
        srcFile.takeIf { it.exists() }?.apply {
            inputStream().use { src ->
                FileOutputStream(File(dstPath)).use { dst ->
                    src.copyTo(dst)
                }
            }
        } ?: throw FileNotFoundException(srcPath)
    }.getOrThrow()
}

/**
 * Recursively deletes a tree. The result is false if the path is not an existing directory or any
 * entry fails to delete.
 */
fun deleteDir(dirs: String): Boolean {
    // The separator is appended, for example "a/b" becomes "a/b/", before the directory test.
    val fileDir = if (dirs.endsWith(File.separator)) dirs else dirs + File.separator
    val dirFile = File(fileDir)
    if (!dirFile.exists() || !dirFile.isDirectory) {
        return false
    }
    // `listFiles` returns null on an I/O error, and then nothing is deleted.
    val files = dirFile.listFiles() ?: return false
    var flag = true
    for (file in files) {
        if (file.isFile) {
            flag = deleteFile(file.absolutePath)
            if (!flag) {
                break
            }
        } else if (file.isDirectory) {
            flag = deleteDir(file.absolutePath)
            if (!flag) {
                break
            }
        }
    }
    // Deletion of the directory itself is attempted even after a child failed, but its result is
    // only logged. The returned flag reflects the children alone.
    AppLog.debugLegacy("TAG_FileUtils", "Delete dir at the end with result = " + dirFile.delete() + ".")
    return flag
}

/**
 * Returns false for a missing path, a directory, or a failure to delete.
 */
fun deleteFile(fileName: String?): Boolean {
    try {
        // A null name makes the `File` constructor throw `NullPointerException`, which the catch
        // turns into a logged false.
        val file = File(fileName)
        if (file.exists() && file.isFile) {
            return file.delete()
        }
    } catch (e: Exception) {
        AppLog.errorWithThrowable("TAG_FileUtils", "delete file fail", e)
    }
    return false
}

/**
 * Makes sure `fileDir` exists as a directory and returns whether it does.
 */
private fun ensureDirs2(fileDir:File):Boolean{
    if(fileDir.isDirectory){
        AppLog.debugLegacy("TAG_FileUtils","ensureDirs(), fileDir=$fileDir,  exists.")
        return true
    }
    try {

        var tmpFile = fileDir
        // Walks up the path to the nearest existing ancestor, stopping early when a parent is
        // already a directory. With no parent left, it just tries `mkdirs`.
        while(!tmpFile.exists()){
            AppLog.debugLegacy("TAG_FileUtils","ensureDirs(), fileDir=${tmpFile.path},  not exist, get parent file")
            val dir = tmpFile.parent
            if(dir != null){
                tmpFile = File(dir)
                if(tmpFile.isDirectory){
                    break
                }
            }else{
                AppLog.debugLegacy("TAG_FileUtils","ensureDirs(), no parent dir")
                return fileDir.mkdirs()
            }
        }
        // The nearest existing ancestor is a plain file, which would block `mkdirs`, so it is
        // deleted first.
        if(!tmpFile.isDirectory){
            val delete = tmpFile.delete()
            AppLog.debugLegacy("TAG_FileUtils","ensureDirs(), fileDir=${tmpFile.path},  not dir, delete=$delete")
        }

        return fileDir.mkdirs()
    }catch (e:Exception){
        AppLog.errorWithThrowable("TAG_FileUtils", "ensureDirs()",e)
    }
    return false
}

/** Path of fileName (starting with a separator) inside the app's private files dir. */
fun getFile(context: Context, fileName: String): String = context.filesDir.absolutePath + fileName

fun Context.getExternalFilePath(fileDir: String):String = getExternalFile(fileDir).absolutePath

fun Context.getExternalFile(fileDir: String):File {
    return File(getExternalFilesDir(null),fileDir)
}

/**
 * Prefers "<external root>/Android/data/<package>/cache" and logs how many milliseconds the setup
 * took.
 */
fun getAppCacheDir2(context:Context):File{
    val start = System.currentTimeMillis()
    var cacheFile = File("$appDataRoot${context.packageName}/cache")
    // It falls back only when `externalCacheDir` is non-null; otherwise the preferred path is
    // returned even though creating it failed.
    if(!ensureDirs2(cacheFile)){
        val externalCacheDir = context.externalCacheDir
        if(externalCacheDir != null){
            cacheFile = externalCacheDir
        }
    }
    val end = System.currentTimeMillis()
    AppLog.debugLegacy("TAG_FileUtils","getAppCacheDir(), costs:${end-start}")
    return cacheFile
}
