/*
 * Helpers for the parking card. One checks that a content uri both returns at least one row from a
 * query and opens as a stream. The other reads an installed package's metadata and reports whether
 * it declares a parking version of at least 1, caching the answer in the two fields until
 * setNeedReadMetaData(true) is called or a read fails.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import app.log.AppLog
import java.io.InputStream

object ParkingUtils {
    /**
     * While true, the next isAssistantSupportModifyLoc call reads the metadata again instead of
     * returning the cached assistantSupported.
     */
    private var needReadMetaData = true
    private var assistantSupported: Boolean? = null

    fun isUriAccessible(uri: Uri?, resolver: ContentResolver?): Boolean {
        if (null == uri) {
            return false
        }
        var uriExist = true
        var cursor: Cursor? = null
        try {
            // A null resolver leaves cursor null, so uriExist becomes false, and a query that
            // returns no rows also gives false.
            cursor = resolver?.query(uri, null, null, null, null)
            uriExist = cursor?.moveToFirst() ?: false
        } catch (e: Throwable) {
            uriExist = false
            AppLog.error("ParkingUtils","1.Check Uri Error: " + e.message)
        } finally {
            try {
                cursor?.close()
            } catch (t: Throwable) {
            }
        }
        // The stream check runs even when the query check failed. Both must pass, so a uri that
        // has a row but cannot be opened still yields false.
        var inputStream: InputStream? = null
        try {
            inputStream = resolver?.openInputStream(uri)
        } catch (th: Throwable) {
            AppLog.error("ParkingUtils","2. Check File Exist Error: " + th.message)
            return false
        }
        val fileExist = null != inputStream
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (th2: Throwable) {
            }
        }
        return uriExist && fileExist
    }

    fun isAssistantSupportModifyLoc(context: Context?): Boolean? {
        if (context == null) {
            AppLog.debugLegacy("ParkingUtils", "isAssistantSupoortModifyLoc: context is null!!!")
            return false
        } else {
            // The cache is bypassed on the first call, after setNeedReadMetaData(true), and after
            // any earlier read failed.
            if (needReadMetaData || assistantSupported == null) {
                try {
                    val applicationInfo = context.packageManager.getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA)
                    val data = applicationInfo.metaData
                    if (data != null) {
                        // Bundle.getInt returns 0 for a missing key, so metadata without this
                        // entry counts as unsupported. For example, version 2 gives true and 0
                        // gives false.
                        val assistantSupportParkVersion = data.getInt("vivo.assistant.support.parking.version")
                        AppLog.debugLegacy("ParkingUtils", "isAssistantSupoortModifyLoc:  assistantSupportParkVersion = $assistantSupportParkVersion")
                        assistantSupported = assistantSupportParkVersion >= 1
                    } else {
                        assistantSupported = false
                    }
                    // This is cleared only after a successful read. If getApplicationInfo throws,
                    // for example because the package is not installed, the flag stays set and the
                    // next call tries again.
                    needReadMetaData = false
                } catch (e: Exception) {
                    AppLog.debugLegacy("ParkingUtils", "isSupportMiraFenOutOftime: e = $e")
                    assistantSupported = false
                }
            }
            AppLog.debugLegacy("ParkingUtils", "isAssistantSupoortModifyLoc: isAssistantSupportParkVersion = $assistantSupported , isNeedReadMetadata = $needReadMetaData")
            return assistantSupported
        }
    }

    fun setNeedReadMetaData(needReadMetaData: Boolean) {
        this.needReadMetaData = needReadMetaData
    }
}
