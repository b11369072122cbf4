/*
 * Binds a video ad card by handing the ad's data to a JalveZaVideoView and giving the title view a
 * talkback description, on top of the fields ADViewHolderCommon binds. It also adds its install
 * button and play button to the SDK view registration. Ending-card button text, state and progress
 * updates are forwarded to the video view, and recycling releases that view.
 */
package com.vivo.mirafen.news.advertisement.viewholder.main

import ad.bidding.NativeAdResponse
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.widget.JalveZaVideoView
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.utils.common.AccessibilityUtils
import image.loader2.LoadResultListener
import app.log.AppLog

class ADViewHolderVideo : ADViewHolderCommon {
    private var videoPlayerView: JalveZaVideoView? = null
    private var startPlayBtn: ImageView? = null
    /**
     * Passed to the video view on every bind.
     */
    var mImageLoadListener: LoadResultListener

    constructor(
            mImageLoadListener: LoadResultListener,
            itemView: View,
            source: String
    ) : super(itemView, source) {
        this.mImageLoadListener = mImageLoadListener
        startPlayBtn = itemView.findViewById(R.id.news_item_video_play_image)
        videoPlayerView = itemView.findViewById(R.id.video_view_layout)
    }

    private fun refreshADVideoView(adInfo: ADInfo) {
        videoPlayerView?.setVideoViews(
                mImageLoadListener,
                adInfo,
                adInfo.newsFirstIconUrl,
                adInfo.newsArticlrNo,
                adInfo.source,
                adInfo.videoDur,
                true,
                MainNewsSettingController.getPictureMode(),
                "0"
        )
        videoPlayerView?.setAppInfo(adInfo)
        // The playing check runs inside the callback, so the description follows the player state
        // at the time the callback runs: while VideoPlayerManager reports this videoId as played
        // by accessibility, it reads the playing string with the title; otherwise it reads just
        // the title.
        AccessibilityUtils.setAccessibilityNodeInfoCallback(mAdsTitle) { info: AccessibilityNodeInfoCompat ->
            if (VideoPlayerManager.getInstance().isPlayingByAccessibility(adInfo.videoId)) {
                info.contentDescription = itemView.context.getString(
                    R.string.news_video_playing_talkback,
                    adInfo.newsTitle
                )
            } else {
                info.contentDescription = adInfo.newsTitle
            }
        }
    }

    override fun onViewRecycled(context: Context) {
        // An exception from releasing the video view is logged and swallowed, so recycling
        // continues.
        try {
            videoPlayerView?.releaseVideoView()
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable(TAG, "onViewRecycled: error: ", e)
        }
    }

    override fun refreshAdView(
        context: Context,
            adInfo: ADInfo,
            listener: View.OnClickListener
    ) {
        refreshADVideoView(adInfo)
        super.refreshAdView(context, adInfo, listener)
    }

    /**
     * Both lists are filled before the base call, so the base registration receives the install
     * button among the button views and the play button among the click views; a null button is
     * simply not added.
     */
    override fun registerViewBySDK(
        adInfo: ADInfo,
        nativeResponse: NativeAdResponse,
            clickViews: ArrayList<View>,
            buttonViews: ArrayList<View>
    ) {
        videoPlayerView?.installBtnView?.run {
            buttonViews.add(this)
        }
        startPlayBtn?.run {
            clickViews.add(this)
        }

        super.registerViewBySDK(adInfo, nativeResponse, clickViews, buttonViews)
    }

    /**
     * The three overloads forward text, state and progress to the video view's matching
     * setAdBtnStatusText; with no video view they do nothing.
     */
    override fun updateVideoEndingCardBtnStatus(text: CharSequence?) {
        videoPlayerView?.setAdBtnStatusText(text)
    }

    override fun updateVideoEndingCardBtnStatus(text: CharSequence?, state: Int) {
        videoPlayerView?.setAdBtnStatusText(text, state)
    }

    override fun updateVideoEndingCardBtnStatus(
        progress: Int,
        text: CharSequence?,
        state: Int
    ) {
        videoPlayerView?.setAdBtnStatusText(progress, text, state)
    }

    companion object {
        private const val TAG = "ADViewHolderVideo"
    }
}
