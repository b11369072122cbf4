package com.vivo.mirafen.ui

/**
 * Corner radius for card backgrounds: the launcher's widget radius, as LauncherRadiusManager
 * reads it from the launcher settings.
 */
object CardRadiusConfig {

    fun getWidgetRadiusValue(): Float = LauncherRadiusManager.getWidgetRadius()
}
