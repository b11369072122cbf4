/*
 * A vertical video view for ad items that passes player events to an optional listener, shows an
 * ending card when playback completes, and sends ad playback reports. onPlayerEvent lets the
 * parent handle the event first, then notifies the listener set through setAdVideoListener, and on
 * completion hides the play button and raises mVideoEndingCard above its siblings. The three
 * report overrides act only when mNewsInfo is an ADInfo, and they pass its adObject to
 * AdDataReportUtils. setStartPlayBtn replaces the play button that the completion step hides.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.log.AppLog
import com.torviria.core.utils.VViewUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.video.widget.NewsVideoVerticalView

class NewsVerticalAdVideoView @JvmOverloads constructor(
context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : NewsVideoVerticalView(context, attrs, defStyleAttr) {

    private var mAppName: String? = null
    private var mIconUrl: String? = null
    private var mIsAppAd = false
    /**
     * Stays null until a caller assigns it; while it is null, completion only logs, and the play
     * button is left as it was.
     */
    var mVideoEndingCard: FrameLayout? = null

    interface AdVideoListener {
        fun onPlayerEvent(eventCode: Int)
    }
    
    /**
     * Holds at most one listener; each call to setAdVideoListener replaces the previous one.
     */
    private var listener: AdVideoListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "onFinishInflate: ")
        if (mViewContainer != null) {
            mViewContainer.visibility = VISIBLE
            // Passes 6 dp, converted to pixels, as the first and last radius arguments and 0 as
            // the two middle ones, so only two corners of the container are rounded.
            VViewUtils.setRoundCornerOutline(
                mViewContainer,
                BaseUtils.dpToPx(context, 6f).toFloat(),
                0f,
                0f,
                BaseUtils.dpToPx(context, 6f).toFloat()
            )
        }
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle) {
        super.onPlayerEvent(eventCode, bundle)
        AppLog.debugLegacy(TAG, "onPlayerEvent: eventCode = $eventCode")
        // The listener receives every event code, not only completion, and only after the parent
        // has handled the event.
        listener?.onPlayerEvent(eventCode)
        // Playback completed.
        if (eventCode == -99016) {
            if (mVideoEndingCard != null) {
                // Hide the play button.
                mPlayIv.visibility = GONE
                // Display ad materials.
                mVideoEndingCard!!.bringToFront()
                mVideoEndingCard!!.visibility = VISIBLE
                AppLog.debugLegacy(TAG, "onPlayerEvent: completed, show UI")
            } else {
                AppLog.debugLegacy(TAG, "onPlayerEvent: has no AppInfo ")
            }
        }
    }

    /**
     * videoTime is in seconds: a positive value is scaled to milliseconds (15 becomes 15000),
     * while zero or a negative value falls back to the player's own duration; non-ad items report
     * nothing.
     */
    override fun reportAdVideoPlayFinished(videoTime: Int, playFinished: Boolean) {
        if (mNewsInfo is ADInfo) {
            val info = mNewsInfo as ADInfo
            AdDataReportUtils.reportPlayFinished(
                info.adObject, playFinished, AssistPlayer.get()
                    .currentTime,
                if (videoTime > 0) videoTime * 1000 else AssistPlayer.get().duration
            )
        }
    }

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

    fun setAdVideoListener(listener: AdVideoListener) {
        this.listener = listener
    }
    
    /**
     * If adInfo, its adObject or its appInfo is null, the earlier ending-card values stay
     * untouched; otherwise the item is always marked as an app ad.
     */
    fun setAppInfo(adInfo: ADInfo?) {
        adInfo?.adObject?.appInfo?.let {
            setEndingCardInfo(true, it.name, it.iconUrl)
        }
    }

    fun setEndingCardInfo(isAppAd: Boolean, appName: String?, iconUrl: String?) {
        mIsAppAd = isAppAd
        mAppName = appName
        mIconUrl = iconUrl
    }

    fun setStartPlayBtn(startPlayBtn: ImageView?) {
        mPlayIv = startPlayBtn
    }

    companion object {
        private const val TAG = "NewsVerticalAdVideoView"
    }
}
