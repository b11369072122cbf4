/*
 * Decides whether applet and lexicon data are read from hidden legacy folders at the external
 * storage root or from the app-specific external files directory. The getters check a preference
 * flag and whether the legacy folder is empty. migrateFilesFromSdDir copies non-empty legacy
 * folders into same-named folders under the app-specific directory through FileMigrator, reporting
 * to the listener. StorageDirs supplies the legacy locations, while this class's getAppletDir and
 * getLexiconDir return the app-specific ones and create them if needed.
 */
package com.vivo.mirafen.filemanager

import android.os.Environment
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import java.io.File

class StorageManager {
    companion object {
        @JvmStatic
        fun deleteAppletDir() {
            // Deletes the legacy folder under the external root, not the app-specific one returned
            // by getAppletDir, and ignores the result.
            FileMigrator.deleteDirRecursive(StorageDirs.getAppletDir())
        }

        @JvmStatic
        fun getAppletDir(): File {
            val application = BaseModuleApplication.getApplication()
            return FileMigrator.getOrCreateExternalDir(application, null, ".applet")
        }

        @JvmStatic
        fun getAppletExternalFile(): File? {
            // Returns a base directory, not the .applet folder itself. It gives the app-specific
            // directory once the flag is 1 or the legacy folder is empty, and the external root
            // otherwise. Example: flag 0 with legacy entries present gives the root.
            val isEmptyFile = FileMigrator.isEmptyDir(StorageDirs.getAppletDir())
            val dataMergated = PrefsUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "mirafen_data_mergated", "data_is_mergated")
            AppLog.debugLegacy("StorageManager", "getAppletExternalFile\uff1adataMergated=$dataMergated,isEmptyFile=$isEmptyFile")

            return if (dataMergated == 1 || isEmptyFile) {
                getExternalStorageFile()
            } else {
                StorageDirs.getExternalRoot()
            }
        }

        @JvmStatic
        fun getExternalStorageFile(): File {
            // Falls back to the internal filesDir and then to a fixed path, so a null from the
            // platform call is replaced.
            var externalFilesDir = FileMigrator.getExternalFilesDir(BaseModuleApplication.getApplication(), null)
            if (externalFilesDir == null) {
                AppLog.error("StorageManager", "getExternalStorageFile: getFilesDir !!!")
                externalFilesDir = BaseModuleApplication.getApplication().filesDir
            }
            if (externalFilesDir == null) {
                AppLog.error("StorageManager", "getExternalStorageFile: maunl dir !!!")
                externalFilesDir = File("/storage/emulated/0/Android/data/com.vivo.mirafen/files")
            }
            return externalFilesDir
        }

        @JvmStatic
        fun getPicturesDir(): File? {
            return FileMigrator.getExternalPublicDir(Environment.DIRECTORY_PICTURES)
        }

        @JvmStatic
        fun getWordExternalFile(): File? {
            val isEmptyFile = FileMigrator.isEmptyDir(StorageDirs.getLexiconDir())
            val dataMergated = PrefsUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "mirafen_data_mergated", "data_is_mergated")
            AppLog.debugLegacy("StorageManager", "getWordExternalFile\uff1adataMergated=$dataMergated,isEmptyFile=$isEmptyFile")
            return if (dataMergated == 1 || isEmptyFile) {
                getExternalStorageFile()
            } else {
                StorageDirs.getExternalRoot()
            }
        }

        @JvmStatic
        fun getLexiconDir(): File {
            val application = BaseModuleApplication.getApplication()
            return FileMigrator.getOrCreateExternalDir(application, null, ".lexicon")
        }

        @JvmStatic
        fun migrateFilesFromSdDir(listener: FileMigrator.MigrationListener) {
            val map = mutableMapOf<File, File>()
            var isVaildDir = false
            // Calling getAppletDir here also creates the destination folder.
            if (!FileMigrator.isEmptyDir(StorageDirs.getAppletDir())) {
                map[StorageDirs.getAppletDir()] = getAppletDir()
                isVaildDir = true
            }
            if (!FileMigrator.isEmptyDir(StorageDirs.getLexiconDir())) {
                map[StorageDirs.getLexiconDir()] = getLexiconDir()
                isVaildDir = true
            }
            // With nothing to move, onComplete is sent without onStart.
            if (!isVaildDir) {
                listener?.onComplete()
                return
            }
            // Exceptions from sizing, copying or listener calls end in onFailure, possibly after
            // onStart and some onProgress calls.
            try {
                FileMigrator.migrateDirs(map, listener)
            } catch (e:Exception) {
                AppLog.error("StorageManager", "migrateFilesFromSdDir:e=$e")
                listener.onFailure()
            }

        }
    }
}
