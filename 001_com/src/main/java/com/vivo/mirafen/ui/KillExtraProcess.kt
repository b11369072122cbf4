/*
 * Kills a named extra process of this app by looking up its pid, first disconnecting from the news
 * service when the target is the news process. Exceptions and errors are logged rather than
 * thrown.
 */
package com.vivo.mirafen.ui

import android.os.Process
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.MiraFenUtils
import com.vivo.mirafen.news.MiraFenNewsDataManager

private const val TAG = "OriginMainViewManager"

internal fun killExtraProcessTask(processName: String) {
    try {
        if (TextUtils.equals(processName, "com.vivo.mirafen:news")) {
            MiraFenNewsDataManager.getInstance().disconnectWithNewsService()
        }
        val pid = MiraFenUtils.getPidByPkgName(OriginMainViewManager.context, processName)
        // A pid of -1 means no running process was found, so nothing is killed.
        if (pid != -1) {
            Process.killProcess(pid)
        }
    } catch (e: Exception) {
        AppLog.errorWithThrowable(TAG, "kill process error", e)
    } catch (error: Error) {
        AppLog.debugLegacy(TAG, "killExtraProcess: error = $error")
    }
}
