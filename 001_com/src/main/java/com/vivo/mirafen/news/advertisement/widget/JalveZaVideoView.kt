/*
 * Shows a video for ad items and reports ad playback milestones. It builds on NewsVideoView, and
 * its start, three-second and finish hooks send reports through AdDataReportUtils only when the
 * bound item is an ADInfo. App name and icon are stored first through setAppInfo or
 * setEndingCardInfo, and the stored values are read only when the completion event arrives. At
 * that point a NewsListEndingCardView is shown over the video. Button text, state and progress
 * calls are passed on to that card.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.video.widget.NewsVideoView
import kotlin.jvm.JvmOverloads
import app.log.AppLog

class JalveZaVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NewsVideoView(context, attrs, defStyleAttr) {

    /**
     * Looked up in onFinishInflate. If the layout has no view with that id it stays null, so the
     * card is never shown and every forwarding call does nothing.
     */
    private var mVideoEndingCard: NewsListEndingCardView? = null
    private var mIsAppAd: Boolean = false
    private var mAppName: String? = null
    private var mIconUrl: String? = null

    /**
     * Null until onFinishInflate has run and found the ending card.
     */
    val installBtnView: JalveZaProgressButton?
        get() = mVideoEndingCard?.installBtnView

    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "onFinishInflate: ")
        mVideoEndingCard = findViewById(R.id.news_item_ad_play_complete)
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle) {
        super.onPlayerEvent(eventCode, bundle)
        AppLog.debugLegacy(TAG, "onPlayerEvent: eventCode = $eventCode")
        // playback completed
        if (eventCode == -99016) {
            // All four conditions must hold, and they also cover the non-null assertions below.
            // For example, an app ad with a name but an empty icon URL only logs, and the card
            // stays hidden.
            if (mVideoEndingCard != null && mIsAppAd && !TextUtils.isEmpty(mAppName) && !TextUtils.isEmpty(mIconUrl)) {
                // Hiding the play icon and raising the card in its parent's drawing order put the
                // card on top of the finished video.
                mPlayIv.visibility = View.GONE
                mVideoEndingCard!!.bringToFront()
                mVideoEndingCard!!.onVideoPlayComplete(mAppName!!, mIconUrl!!)
                AppLog.debugLegacy(TAG, "onPlayerEvent: completed, show UI")
            } else {
                AppLog.debugLegacy(TAG, "onPlayerEvent: has no AppInfo ")
            }
        }
    }

    /**
     * A positive videoTime is multiplied by 1000, so 15 becomes 15000. A value of zero or less
     * falls back to the player's reported duration. The current position is read from the shared
     * AssistPlayer instance.
     */
    override fun reportAdVideoPlayFinished(videoTime: Int, playFinished: Boolean) {
        if (mNewsInfo is ADInfo) {
            AdDataReportUtils.reportPlayFinished((mNewsInfo as ADInfo).adObject, playFinished,
                    AssistPlayer.get().getCurrentTime(),
                    if (videoTime > 0) videoTime * 1000 else AssistPlayer.get().getDuration())
        }
    }

    /**
     * Items that are not ADInfo report nothing here, in the same way as the other two report
     * hooks.
     */
    override fun reportAdVideoPlayStart() {
        if (mNewsInfo is ADInfo) {
            AdDataReportUtils.reportStartPlayVideo((mNewsInfo as ADInfo).adObject)
        }
    }

    override fun reportAdVideoPlayThreeSeconds() {
        if (mNewsInfo is ADInfo) {
            AdDataReportUtils.reportPlayVideo((mNewsInfo as ADInfo).adObject)
        }
    }

    fun setAdBtnStatusText(text: CharSequence?) {
        mVideoEndingCard?.setAdBtnStatusText(text)
    }

    /**
     * Stores data only when adInfo, its adObject and its appInfo are all non-null. Otherwise the
     * values stored earlier are left unchanged.
     */
    fun setAppInfo(adInfo: ADInfo?) {
        if (adInfo != null) {
            val adObject = adInfo.adObject
            if (adObject != null) {
                val nativeAppinfo =  adObject.appInfo
                if (nativeAppinfo != null) {
                    // Always marks the item as an app ad. A null name or icon URL is accepted here
                    // and rejected later by the completion check.
                    setEndingCardInfo(true, nativeAppinfo.name, nativeAppinfo.iconUrl)
                }
            }
        }
    }

    /**
     * Only records the values. The card itself is not touched until playback completes.
     */
    fun setEndingCardInfo(isAppAd: Boolean, appName: String?, iconUrl: String?) {
        mIsAppAd = isAppAd
        mAppName = appName
        mIconUrl = iconUrl
    }

    fun setAdBtnStatusText(text: CharSequence?, state: Int) {
        mVideoEndingCard?.setAdBtnStatusText(text, state)
    }

    fun setAdBtnStatusText(progress: Int, text: CharSequence?, state: Int) {
        mVideoEndingCard?.setAdBtnStatusText(progress, text, state)
    }

    companion object {
        private const val TAG = "JalveZaVideoView"
    }
}
