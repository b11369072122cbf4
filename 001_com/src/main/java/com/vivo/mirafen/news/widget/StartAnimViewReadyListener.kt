/*
 * On the client's view-ready signal, posts to the title layout's view, merges the client's sync
 * group into newSsg, logs completion on the main executor, then marks newSsg ready.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.os.IBinder
import android.window.SurfaceSyncGroup
import com.vivo.globalsearch.remoteservice.hiboardclient.MirafenClient
import com.vivo.mirafen.utils.common.SurfaceCompat
import app.log.AppLog

class StartAnimViewReadyListener(
    private val layout: NewsTitleLayout,
    private val newSsg: SurfaceSyncGroup,
    private val context: Context
) : MirafenClient.OnViewReadyListener() {
    override fun onViewReady(ssg: IBinder?, isEnterGlobalSearch: Boolean) {
        layout.viewBinding.newsNewsDetailTitleLayout.post {
            AppLog.info(
                "NewsTitleLayout",
                "onAnimStart onViewReady: "
            )
            // The incoming IBinder is wrapped as a SurfaceSyncGroup and added before
            // markSyncReady, after which the group may complete.
            SurfaceCompat.addToSyncGroup(newSsg, SurfaceCompat.asSurfaceSyncGroup(ssg), false, null)
            newSsg.addSyncCompleteCallback(context.mainExecutor) { AppLog.debugLegacy("NewsTitleLayout", "onAnimStart new: SyncComplete") }
            newSsg.markSyncReady()
        }
    }
}
