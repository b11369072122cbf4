/*
 * Shows a native express ad as one item of a video feed. onBindData either hides the item, when
 * pictureMode is 0 and Wi-Fi is off, or loads the ad. loadNativeExpressAd creates one
 * NativeExpressAd per holder and keeps it until a failure or a hidden bind clears it. For a video
 * ad whose view the adapter already holds, it reattaches that view instead of loading again. When
 * the ad is ready, its view replaces the single child of rootLayout and is registered with the
 * adapter and the video player manager. The holder's media callbacks move playback to the next
 * feed item when an ad video completes.
 */
package com.vivo.hiboard.news.viewholder

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.vivo.adsdk.ads.AdError
import com.vivo.adsdk.ads.group.base.FeedAdParams
import com.vivo.adsdk.ads.unified.nativead.MediaListener
import com.vivo.adsdk.ads.unified.nativead.NativeExpressAd
import com.vivo.adsdk.ads.unified.nativead.NativeExpressAdListener
import com.vivo.adsdk.ads.unified.nativead.view.NativeExpressView
import com.vivo.adsdk.common.model.BackUrlInfo
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.manager.CmSwitchManager
import com.vivo.mirafen.basemodules.util.BaseUtils
import log.Logger
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.mirafen.news.comment.Toast
import com.vivo.hiboard.news.databinding.NewsAdsItemNativeExpressFeedLayoutBinding
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.MagazineDismissManager
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.hiboard.news.videofeed.VideoFeedAdapter
import com.vivo.mirafen.news.videofeed.VideoFeedRecyclerView
import com.vivo.mirafen.news.viewholder.BaseViewHolder

class ADViewHolderNativeExpressFeed(
    parent: ViewGroup,
    private val mAdapter: VideoFeedAdapter
) : BaseViewHolder<ADInfo>(parent, R.layout.news_ads_item_native_express_feed_layout), MediaListener {
    companion object {
        const val TAG = "ADViewHolderNativeExpressFeed"
    }

    private val viewBinding: NewsAdsItemNativeExpressFeedLayoutBinding by viewBindings(NewsAdsItemNativeExpressFeedLayoutBinding::bind)
    /**
     * Holds the last bound item. The close callbacks read it to remove that item and its media
     * info from the adapter.
     */
    private var mData: ADInfo? = null
    /**
     * Set only in onAdReady and may still be null before any ad is ready. The scroll listener,
     * highlightDisappearsReport and updateFeedbackDirection all act on it through safe calls.
     */
    private var mNativeExView: NativeExpressView? = null
    /**
     * Created lazily in loadNativeExpressAd. Both a load failure and a hidden bind reset it to
     * null, so the next visible bind builds a new one.
     */
    private var mNativeExpressAd: NativeExpressAd? = null
    //反馈文本的方向
    private var mTopDirection = true

    init {
        if (parent is RecyclerView) {
            // Any change of scroll state, including the start of a drag, dismisses an open
            // negative-feedback panel on the current ad view.
            parent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    mNativeExView?.cancelNegativeFeedback()
                }
            })
        }
        Logger.d(TAG, "Start creating ADView....")
    }

    override fun onBindData(data: ADInfo?) {
        mData = data

        if ((mAdapter.presenter.pictureMode == 0) && !CmSwitchManager.getInstance().isWifiConnected) {
            // The old ad view is destroyed before it is detached, so a hidden item keeps no ad
            // view behind.
            if (viewBinding.rootLayout.childCount > 0) {
                (viewBinding.rootLayout.getChildAt(0) as? NativeExpressView)?.destroy()
                viewBinding.rootLayout.removeAllViews()
            }
            viewBinding.rootLayout.visibility = View.GONE
            mNativeExpressAd = null
            Logger.d(TAG, "When in no picture mode and mobile network, stop load and show advert.")
        } else {
            viewBinding.rootLayout.visibility = View.VISIBLE
            loadNativeExpressAd()
        }
    }

    /**
     * 加载信息流广告
     * 判断是视频还是纯图， 通过回调获取view添加视图
     */
    private fun loadNativeExpressAd() {
        // Read before the ad object is created. If it is null, nothing is loaded or reattached,
        // though the ad object is still built.
        val advertJsonStr = mData?.advertJsonStr
        if (mNativeExpressAd == null) {
            val params = FeedAdParams("YOUR_AD_POSITION_ID")
            // sourceAppend and the back URL are fixed when the ad object is created, and later
            // binds do not update them.
            params.sourceAppend = mAdapter.presenter.sourceAppend
            val backUrlInfo = BackUrlInfo("mirafen://mainview/params?info=mainview", itemView.context.getString(R.string.hot_news))
            params.backUrlInfo = backUrlInfo
            mNativeExpressAd = NativeExpressAd(itemView.context, params, object : NativeExpressAdListener {
                override fun onAdReady(
                    nativeExpressView: NativeExpressView?,
                    adUUID: String?,
                    isVideo: Boolean,
                    pictureSkipTime: Int
                ) {
                    // Ad loading is asynchronous, so the page may be gone by the time this runs.
                    // The method then returns before touching any views.
                    if (mAdapter.isDestroyed()) {
                        Logger.w(TAG, "Page is destroyed")
                        return
                    }
                    Logger.d(TAG, "onAdReady------>adUUID = $adUUID, isVideo ===> $isVideo, pictureSkipTime = $pictureSkipTime")
                    mNativeExView = nativeExpressView
                    if (nativeExpressView != null) {
                        if (isVideo) {
                            nativeExpressView.mediaListener = this@ADViewHolderNativeExpressFeed
                            // The key joins three strings: adUUID "a1", tab "t" and package "p"
                            // give "a1tp". If the player manager already knows this key, its entry
                            // is pointed at the new view.
                            val newVideoId = adUUID + mAdapter.presenter.reportFeedTab + mAdapter.presenter.packageName
                            Logger.d(TAG, "Create newVideoId = $newVideoId")
                            VideoPlayerManager.getInstance().getVideoInfo(newVideoId)?.run {
                                adsVideoView = nativeExpressView
                                VideoPlayerManager.getInstance().updateVideoInfo(this)
                            }
                            mAdapter.addAdVideoView(nativeExpressView)
                        }
                        // Saved for every ready ad, video or not, keyed by adUUID, together with
                        // the picture skip time.
                        mAdapter.saveAdMediaInfo(adUUID, nativeExpressView, isVideo, pictureSkipTime)
                        // rootLayout holds at most one ad view, so the previous one is destroyed
                        // and removed before the new one is added.
                        if (viewBinding.rootLayout.childCount > 0) {
                            Logger.d(TAG, "viewBinding.rootLayout.childCount = ${viewBinding.rootLayout.childCount}")
                            (viewBinding.rootLayout.getChildAt(0) as? NativeExpressView)?.destroy()
                            viewBinding.rootLayout.removeAllViews()
                        }
                        viewBinding.rootLayout.addView(nativeExpressView, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                    }
                }

                override fun onAdFailed(adError: AdError?) {
                    Logger.d(TAG, "Ad load failed：errorMsg: ${adError?.errorMsg}, errorCode: ${adError?.errorCode}")
                    // Clearing the object lets the next bind create a new ad object and retry.
                    mNativeExpressAd = null
                }

                override fun onAdClick(nativeExpressView: NativeExpressView?) {

                }

                override fun onAdShow(nativeExpressView: NativeExpressView?) {
                }

                override fun onAdClose(nativeExpressView: NativeExpressView?) {
                    // Closing removes the item and its cached media info from the adapter, then
                    // confirms with a toast.
                    mAdapter.removeInfo(mData)
                    mAdapter.removeAdMediaInfo(mData?.adObject?.adUuid)
                    Toast.showShort(itemView.context, R.string.report_feedback_successful)
                }

                override fun onAdNotInterestedClose(nativeExpressView: NativeExpressView?) {
                    mAdapter.removeInfo(mData)
                    mAdapter.removeAdMediaInfo(mData?.adObject?.adUuid)
                    // The toast text depends on whether the account is logged in.
                    Toast.showShort(itemView.context, if (AccountManager.getInstance().isLogin) R.string.feed_back_toast_loginin else R.string.feed_back_toast_loginout)
                }

                override fun getFeedbackLocation(nativeExpressView: NativeExpressView?): Int {
                    // Returns 0 while mTopDirection is true and 1 otherwise. The value follows the
                    // last updateFeedbackDirection call.
                    return if (!mTopDirection) 1 else 0
                }
            }, { runnable: Runnable? ->
                if (BaseUtils.isKeyguardLocked(mAdapter.activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    MagazineDismissManager.getInstance().requestDismissOnMagazine(mAdapter.activity, object : MagazineDismissManager.OnMagazineDismissListener {
                        override fun onMagazineDismissSuccess() {
                            Logger.d(TAG, "NativeExpressAd onMagazineDismissSuccess")
                            if (mAdapter.isDestroyed) {
                                return
                            }
                            if (runnable != null) {
                                runnable.run()
                            }
                        }

                        override fun onMagazineDismissCancel() {
                            Logger.d(TAG, "NativeExpressAd onMagazineDismissCancel")
                        }

                        override fun onMagazineDismissError() {
                            Logger.d(TAG, "NativeExpressAd onMagazineDismissError")
                        }
                    })
                } else {
                    if (runnable != null) {
                        runnable.run()
                    }
                }
            }, true, 1)
        }
        if (advertJsonStr != null) {
            val nativeExpressAdInfo = mAdapter.getNativeExpressAdInfo(mData?.adObject?.adUuid)
            // An already cached video ad keeps its playing view. Loading again would replace that
            // view, so the cached one is reused.
            if (nativeExpressAdInfo != null && nativeExpressAdInfo.isVideo()) {
                Logger.d(TAG, "Rebind video adData id = ${mData?.adObject?.adUuid}")
                val expressView = nativeExpressAdInfo.getMediaAdExpressView()
                viewBinding.rootLayout.removeAllViews()
                // An Android view can have only one parent, so the cached view is detached from
                // its old item before it is added here.
                if (expressView.parent is ViewGroup) {
                    (expressView.parent as ViewGroup).removeView(expressView)
                    Logger.d(TAG, "Parent view remove")
                }
                viewBinding.rootLayout.addView(expressView, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            } else {
                Logger.d(TAG, "First bind AdData id = ${mData?.adObject?.adUuid}")
                // Non-video ads, and video ads not yet cached, are loaded from the JSON string.
                // The ad object was created earlier in this method if it was missing.
                mNativeExpressAd!!.loadAd(advertJsonStr)
            }
        }
    }

    fun highlightDisappearsReport(expoTime: Long, leaveTime: Long) {
        // The duration is derived here and passed along with both timestamps. Nothing is reported
        // while no ad view is ready.
        val duration = leaveTime - expoTime
        Logger.d(TAG, "High light report expoTime = $expoTime, leaveTime = $leaveTime, (leaveTime - expoTime) = $duration)")
        mNativeExView?.highlightDisappearsReport(expoTime, leaveTime, duration)
    }

    fun updateFeedbackDirection(topDirection: Boolean) {
        // Stored for getFeedbackLocation. Top direction stops the ad view's animation and bottom
        // direction starts it.
        mTopDirection = topDirection
        if(topDirection){
            mNativeExView?.cancelAnimation()
        }else{
            mNativeExView?.startAnimation()
        }
    }

    private fun playNextVideo(){
        // Acts only when the adapter's list is a VideoFeedRecyclerView. Otherwise completion does
        // nothing.
        if (mAdapter.recyclerView is VideoFeedRecyclerView){
            val nextPosition = mAdapter.currentPlayingItemPosition + 1
            mAdapter.removeMobileToast(nextPosition)
            // With 10 items and current item 6, next is 7, which is below 8, so the list scrolls 7
            // to the top. From item 7, next is 8, so the current video is stopped and item 8 is
            // played directly.
            if (nextPosition < mAdapter.itemCount - 2){
                (mAdapter.recyclerView as VideoFeedRecyclerView).setAutoPlayIndex(nextPosition)
                (mAdapter.recyclerView as VideoFeedRecyclerView).scrollItemToTop(nextPosition, false)
            }else{
                VideoPlayerManager.getInstance().stopPlayCurrentVideo()
                (mAdapter.recyclerView as VideoFeedRecyclerView).playVideoWithPosition(nextPosition)
            }
        }
    }

    /**
     * The start, pause, play and error callbacks only log. Only completion changes playback.
     */
    override fun onVideoStart() {
        Logger.d(TAG, "VideoStart")
    }

    override fun onVideoPause() {
        Logger.d(TAG, "onVideoPause")
    }

    override fun onVideoPlay() {
        Logger.d(TAG, "onVideoPlay")
    }

    override fun onVideoError(adError: AdError?) {
        Logger.d(TAG, "onVideoError")
    }

    override fun onVideoNoNetError(adError: AdError?) {
        Logger.d(TAG, "onVideoNoNetError")
    }

    override fun onVideoCompletion() {
        Logger.d(TAG, "onVideoCompletion")
        playNextVideo()
    }

    /**
     * 暂时不用事件回调
     */
    override fun onVideoCached() {
        Logger.d(TAG, "onVideoCached")
    }
}
