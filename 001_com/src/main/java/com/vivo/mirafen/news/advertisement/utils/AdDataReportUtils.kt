package com.vivo.mirafen.news.advertisement.utils

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.advertisement.AdObject

/**
 * Ad data reports made by the news models when ads arrive.
 */
object AdDataReportUtils {

    /**
     * An ad received in a response counts as loaded: its load monitor URLs are fired.
     */
    fun reportReceiveAdResponse(adObject: AdObject?) {
        adObject?.reportMonitorLoaded(BaseModuleApplication.getApplication())
    }
}
