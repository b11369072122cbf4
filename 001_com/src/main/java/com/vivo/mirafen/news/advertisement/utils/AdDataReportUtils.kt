package com.vivo.mirafen.news.advertisement.utils

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.advertisement.AdObject
import com.vivo.mirafen.news.info.ADInfo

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

    /**
     * An ad was loaded into a news list: the same load report AdObject.reportLoader sends, built
     * from the ad's report info.
     */
    @JvmStatic
    fun adsReportLoader(info: ADInfo.ReportADInfo?) {
        if (info == null) {
            return
        }
        val params = HashMap<String, String>()
        params["news_id"] = info.newsId ?: ""
        params["ad_id"] = info.adId ?: ""
        params["position_id"] = info.positionId ?: ""
        params["token"] = info.token ?: ""
        params["materials"] = info.materials ?: ""
        params["source_pkg"] = info.sourcePkg ?: ""
        params["from_recommend"] = info.fromRecommend ?: "0"
        params["position"] = if (info.position.isNullOrEmpty()) "6" else info.position
        params["listpos"] = info.listpos ?: ""
        params["ad_medium"] = info.adMedium ?: ""
        params["ad_type"] = info.adType ?: ""
        VivoDataReporter.getInstance().reportEntrance(0, 0, "011|002|143|035", params)
    }

    /** An ad video started playing. */
    fun reportStartPlayVideo(adObject: AdObject?) {
        reportVideoEvent(adObject, EVENT_PLAY_START, null)
    }

    /** An ad video has played for three seconds. */
    fun reportPlayVideo(adObject: AdObject?) {
        reportVideoEvent(adObject, EVENT_PLAY_VALID, null)
    }

    /**
     * An ad video stopped: [playFinished] tells whether it ran to its end, [currentTime] and
     * [duration] are in milliseconds.
     */
    fun reportPlayFinished(adObject: AdObject?, playFinished: Boolean, currentTime: Int, duration: Int) {
        val extra = HashMap<String, String>()
        extra["is_finish"] = if (playFinished) "1" else "0"
        extra["play_time"] = currentTime.toString()
        extra["duration"] = duration.toString()
        reportVideoEvent(adObject, EVENT_PLAY_END, extra)
    }

    private fun reportVideoEvent(adObject: AdObject?, eventId: String, extra: Map<String, String>?) {
        if (adObject == null) {
            return
        }
        val params = HashMap<String, String>()
        params["ad_id"] = adObject.adUuid ?: ""
        params["position_id"] = adObject.positionId ?: ""
        params["token"] = adObject.token ?: ""
        params["materials"] = adObject.materials?.uuid ?: ""
        params["ad_type"] = adObject.getAdType4Report() ?: ""
        if (extra != null) {
            params.putAll(extra)
        }
        VivoDataReporter.getInstance().reportEntrance(0, 0, eventId, params)
    }

    private const val EVENT_PLAY_START = "011|002|144|035"
    private const val EVENT_PLAY_VALID = "011|002|145|035"
    private const val EVENT_PLAY_END = "011|002|146|035"
}
