package com.vivo.mirafen.news.video

import app.log.AppLog
import com.vivo.mirafen.news.video.play.VideoPlayerManager

/**
 * Decides when the mobile-data reminder toast may show again: the shown flag is cleared after a
 * long absence from MiraFen.
 */
object DataFlowToastManager {

    @JvmStatic
    fun init() {
        val leaveToLong = DataFlowToastRecord.isLeaveToLong
        AppLog.debugLegacy("DataFlowToast", "DataFlowToastManager init isLeaveToLong:$leaveToLong")
        if (leaveToLong) {
            DataFlowToastRecord.resetMoveOutTime()
            clearDataFlowRemindTag()
        }
    }

    @JvmStatic
    fun clearDataFlowRemindTag() {
        VideoPlayerManager.getInstance().clearDataFlowRemindTag()
    }
}
