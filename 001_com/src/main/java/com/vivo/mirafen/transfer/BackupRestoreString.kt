/*
 * Connects a transfer framework's backup and restore callbacks to TransferManager and the shared
 * MultiFileArchiver instance. On backup, the data string from TransferManager is wrapped in JSON
 * together with its trimmed length and written to backupDataFile under the .applet directory.
 * Every file under that directory is then queued on the archiver, and onRead fills the framework's
 * buffers from readArchive. On the other side, onInit prepares the archiver and onWrite feeds
 * incoming bytes into it. onRestore reads backupDataFile from the same directory, checks the
 * stored length against the data and hands the data to TransferManager. onClose resets the
 * archiver and discards its singleton.
 */
package com.vivo.mirafen.transfer

import android.content.Context
import com.vivo.easytransfer.chunk.DataBackupRestore
import com.vivo.easytransfer.chunk.ProgressCallBack
import com.vivo.mirafen.basemodules.util.FileUtils
import com.vivo.mirafen.filemanager.StorageManager
import com.vivo.mirafen.util.GsonUtils
import mirafen.transfer.TransferManager
import app.backup.MultiFileArchiver
import app.log.AppLog
import transfer.TransferReportConfig
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.LinkedHashMap

class BackupRestoreString : DataBackupRestore() {
    private val TAG: String = "Mirafen_BackupRestoreString"

    /**
     * Built from the external storage root plus "/.applet/". The trailing slash lets onReadFinish
     * join it to backupFileName by plain concatenation.
     */
    private var backupDirPath: String =
        StorageManager.externalStorageFile?.absolutePath + "/.applet/"

    private val backupFileName = "backupDataFile"

    /**
     * Prepares state for the given framework mode. It returns false only when starting the
     * archiver pipe for mode 5 throws IOException; any other mode value does nothing and succeeds.
     */
    override fun onInit(context: Context?, mode: Int): Boolean {
        AppLog.debugLegacy(TAG, "onInit mode: $mode")
        when (mode) {
            5 -> {
                AppLog.debugLegacy(TAG, "onInit(): MODE_SET_DATA")
                TransferManager.registerWorkers()

                try {
                    MultiFileArchiver.getInstance().startPipe()
                } catch (ex: IOException) {
                    AppLog.errorWithThrowable(TAG, "error in MODE_SET_DATA. ", ex)
                    return false
                }
            }
            2 -> {
                AppLog.debugLegacy(TAG, "onInit(): MODE_DATA_BACKUP")
                TransferManager.registerWorkers()

                // Emptying the archiver's file list here means it holds only the files that this
                // session's onBackup queues.
                val files = MultiFileArchiver.getInstance().files
                files.clear()
            }
            4 -> {
                MultiFileArchiver.getInstance().initStreams()
                AppLog.debugLongLegacy(TAG, "onInit(): MODE_GET_DATA")
            }
            3 -> {
                var transferManager = TransferManager
                // Workers are registered here only when none exist yet, whereas modes 5 and 2
                // register them unconditionally.
                if (transferManager.isWorkerMapEmpty()) {
                    AppLog.debugLegacy(TAG, "onInit: reInit transferWorker")
                    transferManager.registerWorkers()
                }
            }
            else -> {
            }
        }

        return true
    }

    /**关闭当前backup会话，所有文件的备份均已完成
     * 在此步骤执行资源的清理工作，例如逐个关闭文件句柄
     */
    override fun onClose() {
        AppLog.debugLegacy(TAG, "onClose() called ")
        try {
            MultiFileArchiver.getInstance().resetState()
            MultiFileArchiver.resetInstance()
        } catch (e: IOException) {
            AppLog.errorWithThrowable(TAG, "error in onClose. ", e)
        }
    }

    /**执行备份操作。备份过程中的入口。如果返回false备份会被终止
     */
    @Throws(JSONException::class)
    override fun onBackup(progressCallBack: ProgressCallBack?): Boolean {
        progressCallBack?.onStart(0)
        val transferManager = TransferManager
        val dataStr = transferManager.backupAll()
        // A blank result ends the backup with finish code -1 and a false return before any file is
        // written.
        if (dataStr.isBlank()) {
            AppLog.debugLegacy(TAG, "onBackup backup data isBlank")
            progressCallBack?.onFinish(-1)
            transferManager.saveTracerInfo("3", "backup data isBlank")
            transferManager.saveFfpmInfo(79, 1, "backup data isBlank")
            return false
        }
        // The stored length is of the trimmed text, while data keeps the untrimmed string. For "ab
        // \n", dataLength is 2, and onRestore applies the same trim to compare.
        val transmitDataLength = dataStr.trim().toString().length
        // A LinkedHashMap keeps dataLength ahead of data in the Gson output.
        val dataMap: MutableMap<String?, Any?> = LinkedHashMap<String?, Any?>()
        dataMap["dataLength"] = transmitDataLength
        dataMap["data"] = dataStr
        val backupData = GsonUtils.toJson(dataMap)
        val file = File(backupDirPath, backupFileName)
        try {
            // Any existing file is deleted first, and mkdirs covers a missing .applet directory
            // before the new JSON is written.
            if (file.exists()) {
                val isDelete = FileUtils.deleteFile(file.absolutePath)
                AppLog.debugLegacy(TAG, "backupDataFile isDelete: $isDelete")
            }
            file.parentFile.mkdirs()
            file.createNewFile()
            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.write(backupData.toByteArray())
            fileOutputStream.close()
        } catch (e: Exception) {
            // Any failure while writing reports -1 through the callback and aborts the backup with
            // false.
            AppLog.debugLegacyWithThrowable(TAG, "onBackup fileOutputStream. ", e)
            progressCallBack?.onFinish(-1)
            transferManager.saveTracerInfo("3", "backup exception " + e.message)
            transferManager.saveFfpmInfo(79, 2, "backup exception " + e.message)
            return false
        }
        val backupDir = File(backupDirPath)
        // Queues every file under the .applet directory, including the backupDataFile just
        // written, on the archiver.
        deleteFilesRecursive(backupDir, progressCallBack!!)
        progressCallBack.onFinish(0)
        transferManager.markForOtherTransfer()
        return true
    }

    // 将目录下的文件逐个加入归档并上报进度
    private fun deleteFilesRecursive(file: File, progressCallBack: ProgressCallBack) {
        // Recurses into subdirectories; a path that is not a directory is added directly. Progress
        // is reported per directory: the total is that directory's entry count including
        // subdirectories, and the index counts only its files. So a directory with two files and
        // one subdirectory reports (3, 1) and (3, 2).
        if (file.isDirectory) {
            val leafFiles = file.listFiles()
            var indexFile = 0
            for (leafFile in leafFiles) {
                if (leafFile.isFile) {
                    val absolutePath = leafFile.absolutePath
                    MultiFileArchiver.getInstance().addFile(absolutePath)
                    progressCallBack.onProgressCount(leafFiles.size.toLong(), ++indexFile)
                } else {
                    deleteFilesRecursive(leafFile, progressCallBack)
                }
            }
        } else {
            MultiFileArchiver.getInstance().addFile(file.absolutePath)
        }
    }

    override fun onWrite(bytes: ByteArray?, offset: Int, length: Int) {
        AppLog.debugLegacy(TAG, "onWrite() called. offset: $offset, length: $length, bytes.size: ${bytes?.size}")

        try {
            // An IOException from the archiver is logged and swallowed, so the framework is not
            // told that the write failed.
            MultiFileArchiver.getInstance().write(bytes, offset, length)
        } catch (ex: IOException) {
            AppLog.errorWithThrowable(TAG, "error in onWrite. ", ex)
        }
    }

    /**将一个给定大小的数据缓冲区写入Easy通道，用于backup内部文件（非assets文件）请把该内部文件的数据通过
     * 第一个参数写入缓冲区。如果出现异常则返回-1
     */
    override fun onRead(bytes: ByteArray?): Int {
        AppLog.debugLegacy(TAG, "onRead() called. bytesLength: ${bytes?.size}")
        return try {
            MultiFileArchiver.getInstance().readArchive(bytes)
        } catch (ex: Exception) {
            AppLog.errorWithThrowable(TAG, "error in onRead. ", ex)
            -1
        }
    }

    /**返回当前备份状态给backup，告知已经发生的异常信息或者通知成功状态。backup的最后一步操作
     * 在此步骤中，一般可以直接恢复backup初始化时的状态
     */
    override fun onWriteFinish(code: Int) {
        AppLog.debugLegacy(TAG, "onWriteFinish() called. code: $code")
        MultiFileArchiver.getInstance().finishWrite(code)
    }

    override fun onReadFinish(code: Int) {
        AppLog.debugLegacy(TAG, "onReadFinish() called.  code: $code")

        // skipByte receives the framework's finish code, and afterwards the local backupDataFile
        // is deleted.
        MultiFileArchiver.getInstance().skipByte(code)
        FileUtils.deleteFile(backupDirPath + backupFileName)
    }

    override fun onRestore(progressCallBack: ProgressCallBack?): Boolean {
        progressCallBack!!.onStart(0)
        try {
            val file = File(backupDirPath, backupFileName)
            val fileInputStream = FileInputStream(file)
            val fileReader = InputStreamReader(fileInputStream)
            val read = BufferedReader(fileReader)
            val restoreDataStringBuilder = StringBuilder()
            // Each line is re-appended with "\n"; the extra trailing newline does not affect
            // JSONObject parsing.
            var line: String?
            while (read.readLine().also { line = it } != null) {
                restoreDataStringBuilder.append(line).append("\n")
            }
            read.close()
            fileInputStream.close()
            val restoreDataStr = restoreDataStringBuilder.toString()
            val jsObject = JSONObject(restoreDataStr)
            // optString and optInt yield "" and 0 for missing keys. A file lacking both therefore
            // passes the length check and is caught by the blank check below.
            val data = jsObject.optString("data")
            val transmitDataLength = jsObject.optInt("dataLength")
            val receivedDataLength = data.trim().toString().length
            AppLog.debugLegacy(TAG, "transmitDataLength: $transmitDataLength, receivedDataLength: $receivedDataLength")
            AppLog.debugLongLegacy(TAG, "restoreData: $data")
            // Example: if dataLength is 120 but data trims to 118 characters, the restore ends
            // with -1 before anything is saved.
            if (transmitDataLength != receivedDataLength) {
                TransferManager.saveTracerInfo("2", "Data verification failed")
                progressCallBack.onFinish(-1)
                return false
            }
            val transferManager = TransferManager
                // The data is saved and the file deleted before the blank check, so even empty
                // data is stored and the file removed.
                transferManager.saveRestoreData(data)
            FileUtils.deleteFile(file.absolutePath)
            if (data.isBlank()) {
                transferManager.saveTracerInfo("2", "Data is empty")
                progressCallBack.onFinish(-1)
                return false
            }
            val restoreResult = transferManager.restoreFromJson(data)
            // Enabled whether or not restoreFromJson succeeded.
            TransferReportConfig.setFfpmEnabled(true)
            if (restoreResult) {
                progressCallBack.onFinish(0)
                transferManager.saveTracerInfo("1", "success")
            } else {
                progressCallBack.onFinish(-1)
                transferManager.saveTracerInfo("2", "notRestoreComplete")
                transferManager.saveFfpmInfo(78, 2, "notRestoreComplete")
            }
            return restoreResult
        } catch (e: Exception) {
            // Any exception, including a missing file or invalid JSON, is recorded with its
            // message and ends in a false return.
            AppLog.debugLegacyWithThrowable(TAG, "error in onRestore. ", e)
            TransferManager.saveTracerInfo("2", e.message?:"restore exception")
            TransferManager.saveFfpmInfo(78, 2, e.message?:"restore exception")
        }
        return false
    }
}
