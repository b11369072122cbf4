/*
 * Reports whether the system simple style is on by reading a secure setting once and caching it.
 * registerStyleObserver must run for the cache to follow later changes. When an observed value
 * differs from the cache, the cache is updated and the news and main processes are killed.
 */
package com.vivo.mirafen.util

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.utils.common.ProcessUtils

/**
 * 系统简约模式管理
 */
object SystemSimpleStyleManager {
    private val application = BaseModuleApplication.getApplication()

    /**
     * -1 means the setting has not been read yet. Otherwise it holds the stored value, which is 0
     * when the key is absent, and only 1 counts as simple style.
     */
    private var cachedState = -1

    val isSimpleStyle: Boolean
        get() {
            if (cachedState == -1) {
                cachedState = readStyleFromSettings()
            }
            return cachedState == 1
        }

    fun registerStyleObserver() {
        val resolver = application.contentResolver
        val uri = Settings.Secure.getUriFor("system_simple_style")
        // The observer's callbacks run on the heavy worker thread's looper, not on the main
        // thread.
        val mHandler = Handler(HeavyWorkerThread.getLooper())
        resolver.registerContentObserver(uri, true, object : ContentObserver(mHandler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange)
                if (uri != null && uri.toString()?.contains("system_simple_style") == true) {
                    val systemState = readStyleFromSettings()
                    AppLog.d("SystemSimpleStyleManager", "system simple style change, currentState = $cachedState, systemState = $systemState")
                    // Only a real change kills the processes. A callback carrying the same value
                    // does nothing.
                    if (cachedState != systemState) {
                        cachedState = systemState
                        notifyStyleChanged()
                    }
                }
            }
        })
    }

    private fun readStyleFromSettings(): Int {
        return Settings.Secure.getInt(application.contentResolver, "system_simple_style", 0)
    }

    private fun notifyStyleChanged() {
        ProcessUtils.killNewsProcess(application, "system simple style change")
        ProcessUtils.killMainProcess(application, "system simple style change")
    }
}
