/*
 * Relays system theme color changes to the default event bus as a ThemeColors event, carrying the
 * mode, primary color and secondary color after logging them.
 */
package com.vivo.mirafen.ui

import app.event.ThemeColors
import app.log.AppLog
import eventbus.EventBus2
import vivo.app.themeicon.SystemColorListener

private const val TAG = "OriginMainViewManager"

class SystemColorChangeListener : SystemColorListener() {
  override fun onSystemColorChanged(mode: Int, primaryColor: Int, secondaryColor: Int) {
    AppLog.debugLegacy(
      TAG,
      "onSystemColorChanged mode" + mode +
          ", primaryColor" + primaryColor +
          ", secondaryColor" + secondaryColor
    )
    EventBus2.getDefault().post(ThemeColors(mode, primaryColor, secondaryColor))
  }
}
