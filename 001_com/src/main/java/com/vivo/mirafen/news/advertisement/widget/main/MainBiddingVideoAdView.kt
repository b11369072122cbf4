/*
 * Shows a bidding video ad by handing the ad's data to a JalveZaVideoView and registering that
 * view with the shared VideoPlayerManager. The load listener comes in through the constructor
 * instead of through a setter. setBiddingAdResource fills the player and the ending card and sets
 * how the title is read by accessibility services. setVideoInfo records the video's URL and scene
 * in the manager's entry for that video. The base class's click and button view lists are extended
 * with the play button and the player's install button, and recycling releases the player.
 */
package com.vivo.mirafen.news.advertisement.widget.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.widget.JalveZaVideoView
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.video.info.VideoInfo
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.utils.common.AccessibilityUtils
import app.log.AppLog
import ad.bidding.NativeAdResponse
import image.loader2.LoadResultListener
import kotlin.jvm.JvmOverloads

class MainBiddingVideoAdView @JvmOverloads constructor(var mImageLoadListener: LoadResultListener,
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseMainBiddingAdView(context, attrs, defStyleAttr) {

    private var startPlayBtn: ImageView? = null
    private var videoPlayerView: JalveZaVideoView? = null

    init {
        val mainView =
            LayoutInflater.from(context).inflate(R.layout.news_ads_item_video_child_layout, this, true)
        initViews(mainView)
        startPlayBtn = mainView.findViewById(R.id.news_item_video_play_image)
        videoPlayerView = mainView.findViewById(R.id.video_view_layout)
    }

    /**
     * The install button is added only when the player exposes one; otherwise the base list is
     * returned unchanged.
     */
    override fun getButtonAdViews(): MutableList<View> {
        val installBtnView = videoPlayerView?.installBtnView
        if(installBtnView != null) {
            val viewList = super.getButtonAdViews()
            viewList.add(installBtnView)
            return viewList
        }
        return super.getButtonAdViews()
    }


    /**
     * The play button joins the clickable views whenever it was found in the layout.
     */
    override fun getClickAdViews(): MutableList<View> {
        startPlayBtn?.run {
            val viewList = super.getClickAdViews()
            viewList.add(this)
            return viewList
        }
        return super.getClickAdViews()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Release errors are logged and swallowed so that recycling the item can continue.
        try {
            videoPlayerView?.releaseVideoView()
        } catch (e: Exception) {
            AppLog.e("BaseNativeAdView", "onViewRecycled: error: ", e)
        }
    }

    override fun setBiddingAdResource(
        context: Context,
        adInfo: ADInfo,
        sourcePage: String,
        nativeResponse: NativeAdResponse
    ) {
        videoPlayerView?.setVideoViews(
            mImageLoadListener,
            adInfo, adInfo.newsFirstIconUrl,
            adInfo.newsArticlrNo,
            adInfo.source,
            adInfo.videoDur,
            true,
            MainNewsSettingController.pictureMode,
            "0"
        )
        // The ending card gets the app flag, app name and icon from the ad response.
        videoPlayerView?.setEndingCardInfo(nativeResponse.isAppAd, nativeResponse.appName, nativeResponse.iconUrl)

        // The title's spoken text mentions playback only while the manager reports this videoId as
        // playing by accessibility; otherwise it is just the news title.
        AccessibilityUtils.setAccessibilityNodeInfoCallback(mAdsTitle) {
            // 无障碍朗读优化
            if (VideoPlayerManager.getInstance()
                    .isPlayingByAccessibility(adInfo.videoId)
            ) {
                it.contentDescription =
                    context.getString(
                        R.string.news_video_playing_talkback,
                        adInfo.newsTitle
                    )
            } else {
                it.contentDescription = adInfo.newsTitle
            }
        }



    }

    override fun setVideoInfo(sourcePage: String, videoId: String?, videoUrl: String?) {
        // Reuses the manager's entry for this videoId when one exists, so the scene and URL
        // updates below change that shared entry.
        var videoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoId)
        if (videoInfo == null) {
            videoInfo = VideoInfo()
        }
        videoInfo.adScene = sourcePage
        if (!TextUtils.equals(videoInfo.videoUrl, videoUrl)) {
            videoInfo.videoUrl = videoUrl
        }
        // An entry with an empty videoId is treated as new: it takes the id and this player view
        // and is added to the manager; otherwise the existing entry is updated.
        if (TextUtils.isEmpty(videoInfo.videoId)) {
            videoInfo.videoId = videoId
            videoInfo.newsVideoView = videoPlayerView
            VideoPlayerManager.getInstance().addVideoInfo(videoInfo)
        } else {
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo)
        }
    }

    override fun updateVideoEndingCardBtnStatus(text: CharSequence?) {
       videoPlayerView?.run {
           setAdBtnStatusText(text)
       }
    }
}
