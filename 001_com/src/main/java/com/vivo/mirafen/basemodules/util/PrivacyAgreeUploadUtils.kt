/*
 * Records a privacy consent choice by inserting one row into a content provider off the main
 * thread. The row carries the package name, a fixed version, the current timestamp, a type code,
 * the short timezone name and the agree value, plus state, openid and path.
 */
package com.vivo.mirafen.basemodules.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import app.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.TimeZone

object PrivacyAgreeUploadUtils {

    private val contentUri: Uri = Uri.parse("content://com.vivo.abe.user.conset.record.provider")

    fun privateAgreeInsert(context: Context, openId: String?, path: String, agree: Int) {
        AppLog.debugLegacy("PrivacyAgreeUploadUtils", "privateAgreeInsert path: $path")
        // Runs on the IO dispatcher and returns at once, so the caller gets no result and errors
        // only reach the log.
        CoroutineScope(Dispatchers.IO).launch {
            val tzd = TimeZone.getDefault()
            // Standard-time short name, even while daylight saving is in effect.
            val tzs = tzd.getDisplayName(false, TimeZone.SHORT)
            val values = ContentValues()
            values.put("package_name", "com.vivo.mirafen")
            values.put("version", "20240724")
            values.put("timestamp", System.currentTimeMillis())
            values.put("type", 22101)
            values.put("timezone", tzs)
            values.put("agree", agree)
            values.put("state", "1")
            values.put("openid", openId)
            values.put("path", path)
            try {
                // 插入失败时去掉扩展字段后重试
                if (context.contentResolver.insert(contentUri, values) == null) {
                    values.remove("state")
                    values.remove("openid")
                    values.remove("path")
                    // The second insert's result is not checked, so the completion log follows
                    // either way.
                    context.contentResolver.insert(contentUri, values)
                }
                AppLog.debugLegacy("PrivacyAgreeUploadUtils", "privateAgreeInsert complete")
            } catch (e: Exception) {
                AppLog.errorWithThrowable("PrivacyAgreeUploadUtils", "privateAgreeInsert error, ", e)
            }
        }
    }
}
