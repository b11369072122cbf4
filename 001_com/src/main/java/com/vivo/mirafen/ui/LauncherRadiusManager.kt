/*
 * Tracks the launcher's widget corner radii from system settings. On first access the object reads
 * both radii, falling back to a dimension resource, and copies them into FloatConfig. After
 * registerRadiusObserver, a main-thread observer re-reads them. When either radius changed, it
 * clears ClipBitmapManager's cache and posts FloatConfig.
 */
package com.vivo.mirafen.ui

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.event.FloatConfig
import app.log.AppLog
import com.vivo.mirafen.common.R
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import eventbus.EventBus2

object LauncherRadiusManager {
    private val appContext = BaseModuleApplication.getApplication()
    /**
     * Resource fallback used when launcher_widget_radius is absent.
     */
    private var defaultRadius = BaseModuleApplication.getApplication().resources.getDimension(R.dimen.card_view_radius_new)
    private var widgetRadius = defaultRadius
    private var widgetRadiusNx1 = defaultRadius

    init {
        widgetRadius = readWidgetRadius()
        // The Nx1 radius defaults to the regular radius, so with only launcher_widget_radius set
        // to 30 both values become 30.
        widgetRadiusNx1 = readWidgetRadiusNx1(widgetRadius)
        FloatConfig.scaleX = widgetRadius
        FloatConfig.scaleY = widgetRadiusNx1
    }

    fun getWidgetRadius() = widgetRadius
    fun getWidgetRadiusNx1() = widgetRadiusNx1
    /**
     * Main looper handler, so observer callbacks update the radii on the main thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())


    private fun readWidgetRadius(): Float {
        return Settings.System.getFloat(appContext.contentResolver, "launcher_widget_radius", defaultRadius)
    }

    private fun readWidgetRadiusNx1(radiusMin: Float): Float {
        return Settings.System.getFloat(appContext.contentResolver, "launcher_widget_radius_nx1", radiusMin)
    }

    /**
     * Only launcher_widget_radius is observed, so a change to the Nx1 key alone is picked up only
     * when the regular radius key next changes; each call registers a new observer instance.
     */
    fun registerRadiusObserver() {
        Settings.System.getUriFor("launcher_widget_radius")
        appContext.contentResolver.registerContentObserver(
            Settings.System.getUriFor("launcher_widget_radius"),
            false,
            WidgetRadiusObserver(handler)
        )

    }


    private class WidgetRadiusObserver(handler: Handler) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            val newWidgetRadius = readWidgetRadius()
            val newWidgetRadiusNx1 = readWidgetRadiusNx1(newWidgetRadius)
            AppLog.debugLegacy("LauncherRadiusManager",
                "launcher widget radius change, newWidgetRadius = $newWidgetRadius oldWidgetRadius = $widgetRadius," +
                        "newWidgetRadiusNx1 = $newWidgetRadiusNx1 oldWidgetRadiusNx1 = $widgetRadiusNx1")
            // A change in either radius counts; the floats are compared exactly, so any differing
            // stored value triggers the update.
            if (widgetRadius != newWidgetRadius || widgetRadiusNx1 != newWidgetRadiusNx1) {
                widgetRadius = newWidgetRadius
                widgetRadiusNx1 = newWidgetRadiusNx1
                // The clip cache is cleared before the post, so subscribers reacting to the event
                // do not find entries built before the change.
                ClipBitmapManager.clearCache()
                // apply mutates the shared FloatConfig and posts that same object, so it serves
                // both as the holder of the current radii and as the event.
                EventBus2.getDefault().post(FloatConfig.apply {
                    scaleX = widgetRadius
                    scaleY = widgetRadiusNx1
                })
            }
        }
    }
}
