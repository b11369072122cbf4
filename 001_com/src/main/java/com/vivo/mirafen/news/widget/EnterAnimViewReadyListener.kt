/*
 * When the remote client reports its view ready, posts to the title layout's view, joins the
 * client's sync group into newSsg2 and then lets newSsg2 complete.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.os.IBinder
import android.window.SurfaceSyncGroup
import com.vivo.globalsearch.remoteservice.hiboardclient.MirafenClient
import com.vivo.mirafen.utils.common.SurfaceCompat
import app.log.AppLog

class EnterAnimViewReadyListener(
    private val layout: NewsTitleLayout,
    private val newSsg2: SurfaceSyncGroup,
    private val context: Context
) : MirafenClient.OnViewReadyListener() {
    override fun onViewReady(ssg: IBinder?, isEnterGlobalSearch: Boolean) {
        layout.viewBinding.newsNewsDetailTitleLayout.post {
            AppLog.info("NewsTitleLayout", "onAnimEnd onViewReady: ")
            // The child group and the completion log are attached before markSyncReady, which lets
            // the group finish.
            SurfaceCompat.addToSyncGroup(newSsg2, SurfaceCompat.asSurfaceSyncGroup(ssg), false, null)
            newSsg2.addSyncCompleteCallback(context.mainExecutor) { AppLog.debugLegacy("NewsTitleLayout", "onAnimEnd new: SyncComplete") }
            newSsg2.markSyncReady()
        }
    }
}
