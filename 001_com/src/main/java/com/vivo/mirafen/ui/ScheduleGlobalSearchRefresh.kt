package com.vivo.mirafen.ui

import com.vivo.mirafen.basemodules.util.BaseUtils
import app.threading.HeavyWorkerThread

/**
 * Schedules a delayed refresh when the refresh switch and one of its sources are enabled
 */
internal suspend fun OriginMainViewManager.scheduleGlobalSearchRefresh() {
    if (BaseUtils.isRefreshEnabled(OriginMainViewManager.context, false)) {
        if (BaseUtils.isPrimarySourceEnabled(OriginMainViewManager.context, false) ||
            BaseUtils.isSecondarySourceEnabled(OriginMainViewManager.context, false)) {
            // Both checks must pass, the refresh switch and at least one source, before the
            // pending runnable is queued on the worker thread to run after 60000 ms (one minute).
            HeavyWorkerThread.getInstance().postDelayed(
                OriginMainViewManager.getPendingRunnable2(), 60000
            )
        }
    }
}
