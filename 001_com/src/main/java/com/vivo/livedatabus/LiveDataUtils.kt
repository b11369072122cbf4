@file:JvmName("LiveDataUtils")

package com.vivo.livedatabus

import android.content.Context
import android.os.Looper
import app.log.AppLog

/**
 * Reads the current process name through reflection on ActivityThread; on failure, or a non String
 * result, returns the default "com.vivo.mirafen:*" and logs the error.
 */
fun getProcessName(cxt: Context): String {
    var processName = "com.vivo.mirafen:*"
    try {
        val declaredMethod = Class.forName("android.app.ActivityThread", false, cxt.classLoader).getDeclaredMethod(
            "currentProcessName",
            *arrayOfNulls<Class<*>>(0)
        )
        declaredMethod.isAccessible = true
        val invoke = declaredMethod.invoke(null, *arrayOfNulls(0))
        if (invoke is String) {
            processName = invoke
        }
    } catch (e: Exception) {
        AppLog.error("LiveDataBus", "PROCESS_NO_ALIVE $e")
    }
    AppLog.info("LiveDataBus", "processName = $processName")
    return processName
}

/**
 * True only on the thread running the main Looper; a thread with no Looper gives false.
 */
fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}
