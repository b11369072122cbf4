/*
 * Passes system UI style changes (icon-style settings, icon colour and system theme events) to
 * registered listeners on the main thread, each after a 160 ms post. System-side registrations
 * exist only while the listener list is non-empty. The first registration starts listening on
 * HeavyWorkerThread, and removing the last one stops it. startListen and stopListen are
 * synchronized and guarded by initialized, so repeated calls do nothing. Starting also fills the
 * icon mask cache, and stopping clears it.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.annotation.RequiresApi
import event.SystemThemeChangedEvent as ThemeChangeEvent
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.IconMaskManager
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vivo.app.themeicon.IconColorListener

@RequiresApi(api = Build.VERSION_CODES.Q)
class UiStyleManager private constructor() {
    interface UiStyleListener {
        fun onThemeChange()
        fun onIconStyleChange()
        fun onIconColorChange()
    }

    companion object {
        val instance =
            UiStyleManager()
        private const val TAG = "UiStyleManager"
        private val application: Application = WidgetCardApplication.getInstance()
        /**
         * Whether this list is empty decides when system listening starts and stops.
         */
        private val listeners: MutableList<UiStyleListener> = ArrayList()
        private val mainHandler = Handler(Looper.getMainLooper())

        @Volatile
        private var initialized = false
        /**
         * One observer serves all three settings URIs, so a change to any of them triggers the
         * same onIconStyleChange fan-out; callbacks arrive on mainHandler.
         */
        private val iconStyleObserver: ContentObserver = object : ContentObserver(mainHandler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                AppLog.debugLegacy(TAG, "system icon change")
                mainHandler.postDelayed({
                    for (listener in listeners) {
                        // Each call is wrapped, so one failing listener does not stop the others
                        // from being notified.
                        try {
                            listener.onIconStyleChange()
                        } catch (e: Exception) {
                            AppLog.error(TAG, "onIconChange error: $e")
                        }
                    }
                }, 160)
            }
        }

        private val iconColorListener: IconColorListener = object : IconColorListener {
            // The colour values are not passed on; listeners are only told that a change happened.
            override fun onIconColorChanged(
                mode: Int,
                backColor: Int,
                foreColor: Int,
                mainColor: Int,
                isBackColorBright: Boolean,
                isMonoStyle: Boolean
            ) {
                AppLog.debugLegacy(TAG, "system icon color change")
                mainHandler.postDelayed({
                    for (listener in listeners) {
                        try {
                            listener.onIconColorChange()
                        } catch (e: Exception) {
                            AppLog.error(TAG, "onIconColorChange error: $e")
                        }
                    }
                }, 160)
            }
        }

        /**
         * Not wrapped in try/catch: an exception from one listener ends the loop and escapes the
         * posted runnable.
         */
        private fun dispatchThemeChange() {
            for (listener in listeners) {
                listener.onThemeChange()
            }
        }

        private fun stopListeningTask() {
            instance.stopListen()
        }

        private fun startListeningTask() {
            instance.startListen()
        }

        fun registerListener(uiStyleListener: UiStyleListener) = instance.registerListener(uiStyleListener)

        fun unregisterListener(uiStyleListener: UiStyleListener) = instance.unregisterListener(uiStyleListener)
    }

    @Synchronized
    private fun startListen() {
        if (!initialized) {
            AppLog.debugLegacy(TAG, "UiStyleManager startListen")
            application.contentResolver.registerContentObserver(
                Settings.System.getUriFor("theme_icons_style_explore"),
                true,
                iconStyleObserver
            )
            application.contentResolver.registerContentObserver(
                Settings.System.getUriFor("explore_theme_icons_radius_style"),
                true,
                iconStyleObserver
            )
            application.contentResolver.registerContentObserver(
                Settings.System.getUriFor("deform_icons_size_explore"),
                true,
                iconStyleObserver
            )
            ThemeIconManager.getInstance().registerIconColorChangeListener(iconColorListener)
            // Registering this instance is what lets onSystemThemeChange receive theme events.
            EventBus2.getDefault().register(this)
            initialized = true
            IconMaskManager.initMaskCache()
        }
    }

    @Synchronized
    private fun stopListen() {
        if (initialized) {
            AppLog.debugLegacy(TAG, "UiStyleManager stopListen")
            // One unregister call removes the observer from all three URIs it was registered for.
            application.contentResolver.unregisterContentObserver(iconStyleObserver)
            ThemeIconManager.getInstance().unregisterIconColorChangeListener(iconColorListener)
            EventBus2.getDefault().unregister(this)
            initialized = false
            IconMaskManager.clearCache()
        }
    }

    /**
     * Start is queued only when the list was empty before the add; the add itself happens right
     * away, while starting happens later on the worker thread. For example, a second quick
     * registration sees a non-empty list and queues nothing.
     */
    fun registerListener(uiStyleListener: UiStyleListener) {
        AppLog.debugLegacy(TAG, "register listener")
        if (listeners.isEmpty()) {
            HeavyWorkerThread.getInstance().execute {
                startListeningTask()
            }
        }
        listeners.add(uiStyleListener)
    }

    /**
     * If the list is empty after removal, stop is queued; stopListen does nothing when listening
     * was never started.
     */
    fun unregisterListener(uiStyleListener: UiStyleListener) {
        AppLog.debugLegacy(TAG, "unregister listener")
        listeners.remove(uiStyleListener)
        if (listeners.isEmpty()) {
            HeavyWorkerThread.getInstance().execute {
                stopListeningTask()
            }
        }
    }

    /**
     * MAIN mode delivers the event on the main thread, and dispatch then waits the same 160 ms as
     * the icon callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemThemeChange(themeChange: ThemeChangeEvent) {
        AppLog.debugLegacy(TAG, "system theme change")
        mainHandler.postDelayed({ dispatchThemeChange() }, 160)
    }
}
