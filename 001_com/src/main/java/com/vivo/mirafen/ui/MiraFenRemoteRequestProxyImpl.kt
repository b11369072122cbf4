package com.vivo.mirafen.ui

import app.log.AppLog
import event.RefreshNewsEvent
import eventbus.EventBus2

/**
 * Requests made on behalf of the board to the news feed, which lives in the news process and
 * listens for refresh events.
 */
class MiraFenRemoteRequestProxyImpl private constructor() {

    companion object {
        private const val TAG = "MiraFenRemoteRequestProxyImpl"

        @JvmStatic
        fun newInstance(): MiraFenRemoteRequestProxyImpl = MiraFenRemoteRequestProxyImpl()
    }

    // A full refresh is an automatic one, so manualRefresh stays false.
    fun requestFullRefresh() {
        AppLog.debugLegacy(TAG, "requestFullRefresh")
        EventBus2.getInstance().post(RefreshNewsEvent())
    }
}
