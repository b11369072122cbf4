/*
 * On each call, returns the current global news config's client flag for suppressing scroll stop
 * to unstable.
 */
package com.vivo.mirafen.ui

import com.vivo.mirafen.news.config.NewsConfigManager
import functions.Callback2

object SuppressScrollStopProvider : Callback2<Boolean> {
    override fun invoke() =
        NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.suppressScrollStopToUnstableEnabled
}
