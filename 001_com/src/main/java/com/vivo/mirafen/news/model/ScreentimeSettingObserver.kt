/*
 * Refreshes the screen-time switch state each time observed content changes, with callbacks run on
 * the main thread.
 */
package com.vivo.mirafen.news.model

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.log.AppLog

/**
 * 屏幕使用时间设置变化时刷新开关状态
 */
class ScreentimeSettingObserver : ContentObserver(Handler(Looper.getMainLooper())) {

    /**
     * selfChange and uri are only logged; every change triggers the same refresh.
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        AppLog.debugLegacy(TAG, "onChange: === selfChange = $selfChange, uri = $uri")
        OutOfTimeAppManager.getInstance().isScreenTimeSwitchOpen(true)
    }

    companion object {
        private const val TAG = "ScreentimeSettingObserver"
    }
}
