/*
 * Shows a feed ad card that plays a video. When the card is built, it finds the video view and its
 * parent container, then sets the container's side margins for the current foldable screen state
 * and again on later configuration changes. The lists of click and button targets take the base
 * lists and add the video's image layer and ending-card button when they exist. Binding an ad
 * passes the ad to the video view, saves the playback position back into the ADInfo and sets the
 * talkback text for the title. setVideoInfo adds or updates the shared VideoInfo in
 * VideoPlayerManager.
 */
package com.vivo.mirafen.news.advertisement.widget.feed

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.display3.dimenToPixelSize
import app.log.AppLog
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.widget.JalveZaVideoFeedView
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.video.info.VideoInfo
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.video.widget.DefaultVideoView
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.DeviceStateUtils
import swipeback.ConfigTracker

class FeedVideoNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedNativeAdView(context, attrs, defStyleAttr) {

    private var mAdVideoView: JalveZaVideoFeedView? = null
    private var mVideoParentContainer: ViewGroup? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.news_feed_ads_video_layout, this, true)
        initViews(root)
        mAdVideoView = root.findViewById(R.id.video_view_layout)
        mVideoParentContainer = root.findViewById(R.id.video_parent_layout)
        mVideoParentContainer?.let { container ->
            ConfigurationObserver.create(container, object : ConfigurationCallback {
                // The tracker starts from the configuration at construction time. fitFoldable runs
                // again only when updateDarkMode returns true for a new configuration.
                val foldableHelper = ConfigTracker(resources.configuration)
                override fun onConfigurationChanged(newConfig: Configuration) {
                    val changed = foldableHelper.updateDarkMode(newConfig)
                    if (changed) {
                        fitFoldable(container, newConfig)
                    }
                }

                override fun onNightModeChanged() {}
            })
            // Applies the margins once for the current configuration, so the card is laid out
            // correctly before any change happens.
            fitFoldable(container, resources.configuration)
        }
    }

    private fun fitFoldable(container: ViewGroup, newConfig: Configuration) {
        // The cast expects the container to have margin layout params; any other layout params
        // type would throw here.
        val params = container.layoutParams as ViewGroup.MarginLayoutParams
        // On a foldable's inner screen the container uses the dimen margins. In every other case
        // both margins go back to zero.
        if (DeviceStateUtils.isInnerScreenByFoldable(newConfig)) {
            val leftMargin = dimenToPixelSize(context, R.dimen.news_video_feed_item_source_margin_left)
            val rightMargin = dimenToPixelSize(context, R.dimen.news_video_feed_item_source_margin_right)
            // Calls requestLayout only when a margin actually differs, so repeated configuration
            // callbacks with the same values cause no extra layout pass.
            if (params.leftMargin != leftMargin || params.rightMargin != rightMargin) {
                params.leftMargin = leftMargin
                params.rightMargin = rightMargin
                container.requestLayout()
            }
        } else {
            if (params.leftMargin != 0 || params.rightMargin != 0) {
                params.leftMargin = 0
                params.rightMargin = 0
                container.requestLayout()
            }
        }
    }

    /**
     * Adds the ending-card button to the base list only when the video view exists and returns a
     * button. Otherwise the base list is returned unchanged.
     */
    override fun getButtonAdViews(): MutableList<View> {
        val adBottomBtn = mAdVideoView?.getEndingCardAdButton()
        if (adBottomBtn != null) {
            val btnList = super.getButtonAdViews()
            btnList.add(adBottomBtn)
            return btnList
        }
        return super.getButtonAdViews()
    }

    override fun getClickAdViews(): MutableList<View> {
        val clickList = mAdVideoView?.getImageLayer()
        if (clickList != null) {
            val views = super.getClickAdViews()
            views.add(clickList)
            return views
        }
        return super.getClickAdViews()
    }

    override fun getVideoView(): DefaultVideoView? {
        return mAdVideoView
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        mAdVideoView?.onViewRecycled()
    }

    override fun setFeedAdResource(context: Context, pictureMode: Int, position: Any?, adInfo: ADInfo, function: DefaultVideoView.VideoFunction?) {
        // Uses position only when it is an Int. For example, 3 is used as is, while null or "3"
        // falls back to adInfo.position.
        mAdVideoView?.setVideoViews(adInfo, position as? Int ?: adInfo.position, pictureMode)
        mAdVideoView?.setFunction(function)
        mAdVideoView?.setOnUpdateVideoLastPosListener(object : DefaultVideoView.OnUpdateVideoLastPosListener {
            override fun onUpdateVideoLastPos(videoId: String, position: Int) {
                AppLog.debugLegacy("BaseNativeAdView", "onUpdateVideoLastPos: videoId = $videoId, position = $position")
                // Stores the player's current time, not the position it was given, and only while
                // the player is in playback state. Otherwise lastPos keeps its old value.
                if (AssistPlayer.get().isInPlaybackState) {
                    adInfo.lastPos = AssistPlayer.get().currentTime.toLong()
                }
            }
        })
        // The callback runs each time node info is built, so the description follows the video's
        // current play state.
        AccessibilityUtils.setAccessibilityNodeInfoCallback(mAdsTitle) { nodeInfo ->
            if (VideoPlayerManager.getInstance().isPlayingByAccessibility(adInfo.videoId)) {
                nodeInfo.contentDescription = context.getString(R.string.news_video_playing_talkback, adInfo.newsTitle)
            } else {
                nodeInfo.contentDescription = adInfo.newsTitle
            }
        }
    }

    override fun setScene(fromPage: Int) {
        super.setScene(fromPage)
        mAdVideoView?.setVideoScene(fromPage)
    }

    override fun setVideoInfo(sourcePage: String, videoId: String?, videoUrl: String?) {
        // Uses a new empty VideoInfo when the manager has none for this id.
        val videoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoId) ?: VideoInfo()
        videoInfo.setAdScene(sourcePage)
        // TextUtils.equals treats two nulls as equal, so a null URL never replaces a null URL.
        if (!TextUtils.equals(videoInfo.getVideoUrl(), videoUrl)) {
            videoInfo.setVideoUrl(videoUrl)
        }
        // An empty id marks a VideoInfo the manager did not return. Such an entry gets the id and
        // this card's video view, then is added. An entry with an id is only updated.
        if (TextUtils.isEmpty(videoInfo.getVideoId())) {
            videoInfo.setVideoId(videoId)
            videoInfo.setNewsVideoView(mAdVideoView)
            VideoPlayerManager.getInstance().addVideoInfo(videoInfo)
        } else {
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo)
        }
    }

    /**
     * These overloads pass their arguments straight to the matching setAdBtnStatusText. If the
     * video view is null, nothing happens.
     */
    override fun updateVideoEndingCardBtnStatus(text: CharSequence?) {
        mAdVideoView?.setAdBtnStatusText(text)
    }

    override fun updateVideoEndingCardBtnStatus(text: CharSequence?, state: Int) {
        mAdVideoView?.setAdBtnStatusText(text, state)
    }

    override fun updateVideoEndingCardBtnStatus(progress: Int, text: CharSequence?, state: Int) {
        mAdVideoView?.setAdBtnStatusText(progress, text, state)
    }
}
