package com.vivo.mirafen.news.video

import android.content.Context
import android.view.View
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.scheduler.DialogSchedulerManager
import com.vivo.mirafen.news.scheduler.dialog.NewsSnackBarDialog
import com.vivo.mirafen.news.utils.SnackBarUtils
import com.vivo.mirafen.util.NewsUseDataNetworkHelper
import java.lang.ref.WeakReference

/**
 * When a video stutters, offers the user to watch news videos over mobile data as well; the hint
 * is a snackbar anchored on the playing video's view.
 */
object PlayerCartonUtils {

    private var playingViewRef: WeakReference<View>? = null
    /* 0 main feed, 1 inside video, 2 video feed, -1 other */
    private var playingScene = -1

    /**
     * Called when a video view starts playing: it becomes the anchor of a later hint.
     */
    fun addUseDataListener(view: View, scene: Int) {
        playingViewRef = WeakReference(view)
        playingScene = scene
    }

    /**
     * The player stutters: unless mobile data is already allowed or the hint was shown too
     * recently/often, the hint is queued with the other news dialogs.
     */
    fun onPlayerCarton(context: Context, view: View) {
        if (NewsUseDataNetworkHelper.getUseDataNetwork() == MirafenSettingUris.typeDefault) {
            return
        }
        if (!NewsUseDataNetworkHelper.canShowSnackBar(context)) {
            return
        }
        DialogSchedulerManager.enqueueDialog(NewsSnackBarDialog(context, view))
    }

    /**
     * Shows the hint; its action allows mobile data for news videos.
     */
    fun showSnackBar(context: Context, view: View?) {
        val anchor = view ?: playingViewRef?.get() ?: return
        SnackBarUtils.showSnackBar(
            anchor, context.getString(R.string.use_data_network_title),
            context.getString(R.string.use_data_network), 0
        ) {
            NewsUseDataNetworkHelper.setUseDataNetwork(MirafenSettingUris.typeDefault)
        }
        NewsUseDataNetworkHelper.recordSnackBarShown()
    }
}
