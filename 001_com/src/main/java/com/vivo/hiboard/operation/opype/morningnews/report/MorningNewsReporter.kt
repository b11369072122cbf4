package com.vivo.hiboard.operation.opype.morningnews.report

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter

/**
 * Reports of the morning news top card. Click and news exposure use the morning news events
 * (009|013|01 and 009|013|02); closing uses the top cards' more/close event with button "2".
 */
object MorningNewsReporter {
    private const val EVENT_CLICK = "009|013|01|035"
    private const val EVENT_EXPOSE = "009|013|02|035"
    private const val EVENT_MORE_CLOSE = "009|011|01|035"

    /** newsIds holds one articleNo, or several joined by "|". */
    fun reportClick(newsIds: String?, position: String, button: String, hasPicture: String) {
        val params = HashMap<String, String>()
        params["news_id"] = newsIds ?: ""
        params["position"] = position
        params["button"] = button
        params["has_pic"] = hasPicture
        VivoDataReporter.getInstance().reportChecked(0, 1, EVENT_CLICK, params)
    }

    fun reportClose() {
        val params = HashMap<String, String>()
        params["button"] = "2"
        VivoDataReporter.getInstance().reportChecked(0, 1, EVENT_MORE_CLOSE, params)
    }

    fun reportExpose() {
        VivoDataReporter.getInstance().reportChecked(0, 0, EVENT_EXPOSE, HashMap())
    }

    fun reportNewsExpose(newsIds: String?) {
        val params = HashMap<String, String>()
        params["news_id"] = newsIds ?: ""
        VivoDataReporter.getInstance().reportChecked(0, 0, EVENT_EXPOSE, params)
    }
}
