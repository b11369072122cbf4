package com.vivo.mirafen.news.video

import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.config.NewsMmkvConstants

/**
 * Keeps the time the user left MiraFen, so that after a long absence the mobile-data reminder can
 * be shown again.
 */
object DataFlowToastRecord {
    /** An absence of at least this long counts as a long leave. */
    private const val LONG_LEAVE_MILLIS = 30 * 60 * 1000L

    @JvmStatic
    fun saveLeaveTime() {
        NewsConfigManager.getInstance().getMMKV().encode(NewsMmkvConstants.KEY_LEAVE_MIRAFEN_TIME, System.currentTimeMillis())
    }

    @JvmStatic
    fun resetMoveOutTime() {
        NewsConfigManager.getInstance().getMMKV().encode(NewsMmkvConstants.KEY_LEAVE_MIRAFEN_TIME, 0L)
    }

    /** True when a leave time is stored and it lies at least [LONG_LEAVE_MILLIS] back. */
    @JvmStatic
    val isLeaveToLong: Boolean
        get() {
            val leaveTime = NewsConfigManager.getInstance().getMMKV().decodeLong(NewsMmkvConstants.KEY_LEAVE_MIRAFEN_TIME, 0L)
            return leaveTime > 0 && System.currentTimeMillis() - leaveTime >= LONG_LEAVE_MILLIS
        }
}
