/*
 * Caches two launcher blur settings from secure system settings and keeps them current.
 * registerObservers must run first. It attaches content observers on a worker looper and reads the
 * present values. From then on, each observer re-reads its key, updates the cached field and posts
 * an event bus message only when the value really changed. The folder style is also mirrored into
 * a separate card blur key.
 */
package com.vivo.mirafen.ui

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.event.FolderBlurStyleChangeMsg
import app.event.LauncherWidgetBlurSwitchChangeMsg
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import eventbus.EventBus2

object LauncherFolderBlurStyleManager {
    /**
     * Secure setting for the folder blur style; when it is absent it reads as 1, which matches the
     * initial cached value.
     */
    private val folderBlurStyleKey = "launcher_folder_blur_style"
    /**
     * Secure setting that persistCardBlurStyle keeps equal to the folder style.
     */
    private val cardBlurStyleKey = "mirafen_card_blur_style"
    private val widgetBlurKey = "launcher_widget_support_blur"
    private val appContext = BaseModuleApplication.getApplication()
    /** 默认模糊样式 = 开启 */
    private var folderBlurStyle = 1
    /**
     * Cached widget blur value; any non-zero value counts as enabled, and it stays 0 until
     * registerObservers reads the setting.
     */
    private var widgetBlurSwitch = 0
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Observer callbacks are delivered on HeavyWorkerThread's looper, so the cached fields are
     * updated there rather than on the main thread.
     */
    private val observerHandler = Handler(HeavyWorkerThread.getLooper())
    private val folderBlurObserver = FolderBlurObserver(observerHandler)
    private val widgetBlurObserver = WidgetBlurObserver(observerHandler)

    /**
     * Returns the cached value, which reflects the setting only after registerObservers has run.
     */
    fun getCurrentFolderBlurStyle() = folderBlurStyle

    fun registerObservers() {
        try {
            val folderBlur = Settings.Secure.getUriFor(folderBlurStyleKey)
            // Registering before reading means a change made right after the read still reaches
            // the observer instead of being missed.
            appContext.contentResolver.registerContentObserver(folderBlur, false, folderBlurObserver)
            val newFolderBlurStyle = readFolderBlurStyleSetting()
            // At startup an event is posted only if the stored style differs from the cached one;
            // e.g. a stored 0 against the initial 1 posts FolderBlurStyleChangeMsg(0).
            if (folderBlurStyle != newFolderBlurStyle) {
                AppLog.debugLegacy("LauncherFolderBlurStyleManager", "init, oldStyle = $folderBlurStyle, newStyle = $newFolderBlurStyle")
                EventBus2.getDefault().post(FolderBlurStyleChangeMsg(newFolderBlurStyle))
            }
            folderBlurStyle = newFolderBlurStyle
            // Runs even when the style did not change, so an unset or out-of-step card key is
            // brought in line at registration.
            persistCardBlurStyle(folderBlurStyle)
        } catch (e : Exception) {
            AppLog.errorWithThrowable("LauncherFolderBlurStyleManager", "init register folder blur style observer failed", e)
        }

        // Separate try block, so a failure in the folder part does not stop the widget observer
        // from being registered.
        try {
            val widgetBlur = Settings.Secure.getUriFor(widgetBlurKey)
            appContext.contentResolver.registerContentObserver(widgetBlur, false, widgetBlurObserver)
            // Unlike the folder style, the initial widget value is stored without posting an
            // event.
            widgetBlurSwitch = readWidgetBlurSwitchSetting()
        } catch (exception : Exception) {
            AppLog.errorWithThrowable("LauncherFolderBlurStyleManager", "init register widget blur observer failed", exception)
        }
    }

    fun isWidgetBlurEnabled() : Boolean {
        return widgetBlurSwitch != 0
    }


    private fun readFolderBlurStyleSetting() : Int {
        return Settings.Secure.getInt(appContext.contentResolver, folderBlurStyleKey, 1)
    }

    private fun persistCardBlurStyle(newStyle: Int) {
        // Default -1 makes an unset card key compare unequal to any style other than -1, so it
        // gets written.
        val oldStyle = Settings.Secure.getInt(appContext.contentResolver, cardBlurStyleKey, -1)
        if (oldStyle != newStyle) {
            // The boolean result of putInt is only logged; nothing retries a failed write.
            val result = Settings.Secure.putInt(appContext.contentResolver, cardBlurStyleKey, newStyle)
            AppLog.debugLegacy("LauncherFolderBlurStyleManager", "persistMirafenCardBlurStyle, newStyle = $newStyle, oldStyle = $oldStyle, result = $result")
        }
    }

    private fun readWidgetBlurSwitchSetting(): Int {
        return Settings.Secure.getInt(appContext.contentResolver, widgetBlurKey, 0)
    }


    private class FolderBlurObserver(handler: Handler) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // Re-reads the key rather than using the uri, and acts only when the value differs
            // from the cache, so a notification that repeats the current value is ignored.
            val newStyle = readFolderBlurStyleSetting()
            AppLog.debugLegacy("LauncherFolderBlurStyleManager", "blur style change, old = $folderBlurStyle, new = $newStyle")
            if (newStyle != folderBlurStyle) {
                folderBlurStyle = newStyle
                persistCardBlurStyle(newStyle)
                // The cache and card key are updated before posting, so a subscriber calling
                // getCurrentFolderBlurStyle sees the new value.
                EventBus2.getDefault().post(FolderBlurStyleChangeMsg(newStyle))
            }
        }
    }

    private class WidgetBlurObserver(handler: Handler) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            val newStyle = readWidgetBlurSwitchSetting()
            AppLog.debugLegacy("LauncherFolderBlurStyleManager", "launcher widget blur switch change, old = $widgetBlurSwitch, new = $newStyle")
            if (newStyle != widgetBlurSwitch) {
                widgetBlurSwitch = newStyle
                // Posts the derived boolean whenever the raw value changes, so 0 to 2 posts true,
                // 2 to 0 posts false, and 1 to 2 still posts true although the enabled state is
                // unchanged.
                EventBus2.getDefault().post(LauncherWidgetBlurSwitchChangeMsg(LauncherFolderBlurStyleManager.isWidgetBlurEnabled()))
            }
        }
    }
}
