/*
 * Receives configuration change and night-mode change notifications from ConfigurationObserver.
 */
package com.vivo.mirafen

import android.content.res.Configuration

interface ConfigurationCallback {

    fun onConfigurationChanged(newConfig: Configuration)

    fun onNightModeChanged()
}
