/*
 * Binds one feed ad item (ADInfo) to a list row and loads its native ad response on demand. On
 * bind, an item without a response starts one load, either a bidding load through
 * ThirdFeedAdLoader or a direct load through NativeAd, chosen by isBiddingAd. The load callbacks
 * store the response and image URLs on the ADInfo, then call refreshAdView, which hands rendering
 * to mNativeAdView. A failed load hides the ad container and reports the error through
 * FFPMReporter. mAdLoadMaps marks ids with a pending load so that rebinding the row does not start
 * a second request, and the init block adjusts margins or night-mode handling by fromPage.
 */
package com.vivo.hiboard.news.advertisement.viewholder.feed

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.vivo.adsdk.ads.AdError
import com.vivo.adsdk.ads.group.base.FeedAdParams
import com.vivo.adsdk.common.model.BackUrlInfo
import com.vivo.adsdk.common.model.ReporterInfo
import com.vivo.adsdk.common.web.WebViewPreloadHelper
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener
import com.vivo.biddingsdk.third.feed.ThirdFeedAdLoader
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.advertisement.AdHelper
import com.vivo.hiboard.news.advertisement.AdUtils
import com.vivo.mirafen.news.advertisement.BiddingTokenManager
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.advertisement.widget.BaseNativeAdView
import com.vivo.hiboard.news.databinding.NewsFeedAdsNativeContainerBinding
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.mirafen.news.video.widget.DefaultVideoView
import thirdad.AdRequestInfo
import thirdad.AdError2 as ThirdAdError
import app.log.AppLog
import ad.bidding.NativeAdResponse
import feedad.NativeAd
import feedad.NativeAdListener
import java.util.ArrayList
import java.util.HashMap

/**
 * fromPage is read in init and by the vivo load path; sourceAppend is read only when building the
 * vivo request. The public vars below are read when rendering, so values set after a bind take
 * effect on the next refreshAdView.
 */
open class ADViewHolderCommonFeed(
    parent: ViewGroup,
    private val sourceAppend: String?,
    fromPage: Int
) : RecyclerViewHolder<ADInfo>(parent, R.layout.news_feed_ads_native_container) {
    /**
     * Binding for the container layout passed to the super constructor; every view access below
     * goes through it.
     */
    val viewBinding by viewBindings(NewsFeedAdsNativeContainerBinding::bind)
    // Ad ids whose load has been started and not yet finished
    private var mAdLoadMaps: HashMap<String, Boolean> = HashMap()
    var mClickListener: View.OnClickListener? = null
    /**
     * Passed unchanged to both bind calls in refreshAdView.
     */
    var mPictureModel = 1
    var mVideoFunction: DefaultVideoView.VideoFunction? = null
    /**
     * When this is null, refreshAdView, onViewRecycled and the night-mode callback do nothing.
     */
    var mNativeAdView: BaseNativeAdView? = null
    /**
     * Kept as a field because init and the vivo load callback both read it after construction.
     */
    private var fromPage = fromPage
    /**
     * Marks the item as pending, then builds an AdRequestInfo from data.adObject once the
     * third-party SDK is ready for the feed-list scene. The request is sent through
     * ThirdFeedAdLoader with adJson.
     */
    private fun loadBiddingAd(
        context: Context,
        adJson: String, data: ADInfo,
        listener: View.OnClickListener?
    ) {
        AppLog.d(TAG, "begin load biddingAd in feed.")
        // Set before waiting for SDK init, so a rebind during the wait also sees the pending mark.
        mAdLoadMaps[data.newsArticlrNo] = true
        AdHelper.renderBiddingAdWaitThirdSdkInit(BiddingTokenManager.SceneType.SCENE_FEED_LIST) {
            val adRequestInfo = AdRequestInfo()
            adRequestInfo.isBidding = true
            adRequestInfo.requestId = data.requestId
            adRequestInfo.isCacheEnabled = false
            // The request fields are copied from adObject and the load is started only inside this
            // block.
            data.adObject?.also { adData ->
                adRequestInfo.sdkPositionId = adData.sdkPositionId
                adRequestInfo.loadParam = adData.loadParam
                adRequestInfo.dspId = adData.dspId.toString()
                adRequestInfo.packageName = adData.packageName
                adRequestInfo.positionId = adData.positionId
                adRequestInfo.token = adData.token
                adRequestInfo.adUuid = adData.adUuid
                adRequestInfo.materialsUuid = adData.materials?.uuid
                adRequestInfo.trackingExtParams = data.generateTrackingExtParams(3)
                val loader =
                    ThirdFeedAdLoader(context, adRequestInfo,
                        object : ThirdFeedAdListener {
                            override fun onADLoaded(nativeResponse: NativeAdResponse?) {
                                AppLog.d(
                                    TAG, "biddingAd onADLoaded success with adId: "
                                            + data.newsArticlrNo + " lastAdLoadMaps: "
                                            + mAdLoadMaps[data.newsArticlrNo].toString()
                                )
                                if (nativeResponse != null) {
                                    AppLog.d(
                                        TAG, "Material mode: " + nativeResponse.materialMode
                                    )
                                    // Cleared only for a non-null response; the null case reaches
                                    // the same removal through onNoAD.
                                    mAdLoadMaps.remove(data.newsArticlrNo)
                                    data.mAdNativeResponse = nativeResponse
                                    // Fills up to three image URL fields in order. With two URLs,
                                    // for example, the first and second fields are set and
                                    // newsThreeUrl keeps its earlier value.
                                    val imgUrl = nativeResponse.imgUrl
                                    if (imgUrl != null) {
                                        if (imgUrl.size >= 1) {
                                            data.newsFirstIconUrl = imgUrl[0]
                                        }
                                        if (imgUrl.size >= 2) {
                                            data.newsSecondUrl = imgUrl[1]
                                        }
                                        if (imgUrl.size >= 3) {
                                            data.newsThreeUrl = imgUrl[2]
                                        }
                                    }
                                    // Computed before refreshAdView so the renderer sees the video
                                    // flag for this response.
                                    data.setIsVideo(
                                        AdDataUtils.isBiddingVideoAd(
                                            nativeResponse.materialMode,
                                            nativeResponse.videoUrl
                                        )
                                    )
                                    // A row rebound to another item meanwhile keeps what it shows.
                                    if (getData() === data) {
                                        refreshAdView(data, listener)
                                    }
                                } else {
                                    // A null response goes through this listener's own onNoAD, so
                                    // it gets the same hiding, unmarking and reporting as an SDK
                                    // failure.
                                    onNoAD(
                                        ThirdAdError(
                                            4,
                                            "Response is null"
                                        )
                                    )
                                }
                            }

                            override fun onNoAD(thirdAdError: ThirdAdError) {
                                AppLog.w(
                                    TAG, "biddingAd onNoAD: error: "
                                            + thirdAdError.errorMsg + ", errorCode: " + thirdAdError.errorCode
                                )
                                // Hides the container of this holder, whatever item it shows at
                                // the time the callback runs.
                                viewBinding.adParentView.visibility = View.GONE
                                mAdLoadMaps.remove(data.newsArticlrNo)
                                // The message combines the item's ad scene with the SDK error
                                // text; the last argument falls back to an empty string when there
                                // is no adObject or uuid.
                                FFPMReporter.getInstance().reportEventWithMessage(
                                    71,
                                    FFPMLevel.LevelThree(), AdDataUtils.covertErrorCode(thirdAdError.errorCode),
                                    FFPMTrouble.TroubleZero(), "${data.mAdScene} ${thirdAdError.errorMsg}",
                                    data.adObject?.adUuid ?: ""
                                )
                            }

                            override fun onAdShow(nativeResponse: NativeAdResponse?) {
                                AppLog.d(TAG, "biddingAd onAdShow in feed.")
                            }

                            override fun onClick(
                                nativeResponse: NativeAdResponse?,
                                view: View?,
                                isBtn: Boolean,
                                currentTimeMillis: Long
                            ) {
                                AppLog.d(TAG, "biddingAd onClick in feed.")
                            }

                            fun onDownloadTipsDialogShow() {
                                AppLog.d(TAG, "onDownloadTipsDialogShow")
                            }

                            fun onDownloadTipsDialogDismiss() {
                                AppLog.d(TAG, "onDownloadTipsDialogDismiss")
                            }

                            override fun onAdReportMonitorUrl(reqs: ArrayList<ReporterInfo>?) {
                                AppLog.d(TAG, "onAdReportMonitorUrl")
                            }
                        }, adJson
                    )
                // Starts the request; the loader is held only by this local.
                loader.refresh()
            }

        }
    }

    /**
     * Direct (non-bidding) load. It builds FeedAdParams with at most one position id, a back URL
     * with the hot_news label, a fixed scene id and the show-result and reason pair from
     * getRealStyle, then loads adJson.
     */
    private fun loadVivoAd(
        context: Context,
        adJson: String, data: ADInfo, listener: View.OnClickListener?
    ) {
        AppLog.d(TAG, "begin load vivoAd in feed.")
        mAdLoadMaps[data.newsArticlrNo] = true
        val positionIds = ArrayList<String>()
        val adObject = data.adObject
        if (adObject != null) {
            // A null adObject or positionId leaves the list empty.
            adObject.positionId?.let { positionIds.add(it) }
        }
        val feedAdParams = FeedAdParams("YOUR_AD_MEDIA_ID", positionIds)
        val backUrlInfo = BackUrlInfo(
            "mirafen://mainview/params?info=mainview",
            context.getString(R.string.hot_news)
        )
        feedAdParams.backUrlInfo = backUrlInfo
        // Only a non-null sourceAppend is written, so otherwise the params keep their own default.
        if (this.sourceAppend != null) {
            feedAdParams.sourceAppend = sourceAppend
        }
        feedAdParams.sceneId = "3000"
        // The pair's first value becomes showResult and its second becomes reason, both as
        // strings.
        val realStyle = AdDataUtils.getRealStyle(data.adObject)
        feedAdParams.showResult = realStyle.first.toString()
        feedAdParams.reason = realStyle.second.toString()
        feedAdParams.trackingExtParams = data.generateTrackingExtParams(3)
        val vivoAd = NativeAd.NativeAdBuilder()
            .context(context)
            .params(feedAdParams)
            .listener(object : NativeAdListener {
                override fun onADLoaded(response: NativeAdResponse?) {
                    AppLog.d(
                        TAG, "feed vivoAd onADLoaded success with adId: "
                                + data.newsArticlrNo + " lastAdLoadMaps: "
                                + mAdLoadMaps[data.newsArticlrNo].toString()
                    )
                    if (response != null) {
                        mAdLoadMaps.remove(data.newsArticlrNo)
                        data.mAdNativeResponse = response
                        // Same identity check as the bidding path: the response is still stored on
                        // data even when the row now shows another item.
                        if (getData() === data) {
                            refreshAdView(data, listener)
                        }
                        // Web view preloading is tried only when fromPage is 2 and the helper
                        // accepts the response's adModel; it uses the application context.
                        if (fromPage == 2) {
                            if (WebViewPreloadHelper.getInstance()
                                    .canPreloadWebView(context.applicationContext, response.adModel)
                            ) {
                                WebViewPreloadHelper.getInstance()
                                    .startPreloadWebView(context.applicationContext, response.adModel)
                            }
                        }
                    } else {
                        // A null response is routed to onNoAD so failure handling stays in one
                        // place.
                        onNoAD(
                            com.vivo.adsdk.ads.AdError(
                                31,
                                "feed response is null"
                            )
                        )
                    }
                }

                override fun onAdShow(response: NativeAdResponse?) {
                    AppLog.d(TAG, "feed vivoAd onAdShow")
                }

                override fun onClick(
                    response: NativeAdResponse?,
                    view: View?,
                    type: Boolean,
                    actionTime: Long
                ) {
                    AppLog.d(TAG, "feed vivoAd onClick")
                }

                override fun onNoAD(error: com.vivo.adsdk.ads.AdError) {
                    AppLog.w(
                        TAG, "feed vivoAd onNoAD: error: " + error.errorMsg
                                + ", errorCode: " + error.errorCode
                    )
                    viewBinding.adParentView.visibility = View.GONE
                    mAdLoadMaps.remove(data.newsArticlrNo)
                    FFPMReporter.getInstance().reportEventWithMessage(
                        71,
                        FFPMLevel.LevelThree(), AdDataUtils.covertErrorCode(error.errorCode),
                        FFPMTrouble.TroubleZero(), "${data.mAdScene} ${error.errorMsg}",
                        data.adObject?.adUuid ?: ""
                    )
                }

                override fun onAdReportMonitorUrl(reqs: ArrayList<ReporterInfo>?) {
                    AppLog.d(TAG, "feed vivoAd onAdReportMonitorUrl")
                }
            })
            .build()
        // Loads at once with adJson; unlike the bidding path, there is no wait for SDK init.
        vivoAd.load(adJson)
    }

    /**
     * These accessors expose views of this row's layout to callers outside the holder.
     */
    fun getViewStubTopLoading(): ViewStub = viewBinding.viewStubTopLoading

    fun getViewStubTopPreferenceLoading(): ViewStub = viewBinding.viewStubTopPreferenceLoading

    val tvRefreshTip: TextView
        get() = viewBinding.refreshTips

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Lets the native ad view release its own state when the row is recycled.
        mNativeAdView?.onViewRecycled()
    }

    /**
     * Picks the bind call by isBiddingAd. The bidding bind gets only adParentView, while the vivo
     * bind also gets rootLayout. Both receive itemView's tag and the current mClickListener rather
     * than the listener argument.
     */
    open fun refreshAdView(data: ADInfo, listener: View.OnClickListener?) {
        if (data.isBiddingAd) {
            mNativeAdView?.bindFeedBiddingAdView(
                viewBinding.adParentView,
                itemView.getTag(),
                mPictureModel,
                data,
                mClickListener,
                mVideoFunction
            )
        } else {
            mNativeAdView?.bindFeedVivoAdView(
                viewBinding.rootLayout,
                viewBinding.adParentView,
                itemView.getTag(),
                mPictureModel,
                data,
                mClickListener,
                mVideoFunction
            )
        }
    }

    /**
     * Three paths. With a stored response, the ad is rendered directly. With no response and a
     * pending mark, it returns. Otherwise a load starts. For example, the first bind of a new item
     * starts a load, a rebind before the callback returns early, and binds after success call
     * refreshAdView.
     */
    override fun onBindData(model: ADInfo?) {
        if (model == null) return
        if (model.mAdNativeResponse == null) {
            val isLoading = mAdLoadMaps[model.newsArticlrNo]
            AppLog.d(TAG, "AdLoadMaps: " + isLoading + ", adId: " + model.newsArticlrNo)
            if (isLoading == true) {
                AppLog.w(TAG, "The ad is loading or failure.")
                return
            }
            // A null JSON string starts no load and sets no mark, so the row stays unrendered for
            // this bind.
            var adJson = model.advertJsonStr
            if (adJson != null) {
                // The rewritten JSON is saved back on the model, so the loader receives the
                // version with the package name added.
                adJson = AdUtils.tryPutFromPackageIntoJson(model.advertJsonStr, model.packageName)
                model.advertJsonStr = adJson
                // The loaders read model.advertJsonStr, which now holds the rewritten string.
                if (model.isBiddingAd) {
                    loadBiddingAd(itemView.context, model.advertJsonStr, model, mClickListener)
                } else {
                    loadVivoAd(itemView.context, model.advertJsonStr, model, mClickListener)
                }
            }
        } else {
            AppLog.d(TAG, "adView is registered in feed.")
            refreshAdView(model, mClickListener)
        }
    }

    /**
     * Runs after the property initializers, so viewBinding and mNativeAdView are already declared
     * when the callbacks are set up.
     */
    init {
        if (fromPage == 2) {
            // Assumes rootLayout has margin layout params; when fromPage is 2, its horizontal
            // margins are zeroed.
            val layoutParams = viewBinding.rootLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
        } else {
            // For every other fromPage, only night-mode changes are acted on; configuration
            // changes are ignored.
            ConfigurationObserver.create(viewBinding.adParentView, object : ConfigurationCallback {
                override fun onConfigurationChanged(configuration: Configuration) {

                }

                override fun onNightModeChanged() {
                    // Reads the current night-mode state at the time of the change rather than a
                    // value captured at construction.
                    mNativeAdView?.changeDarkMode(NightModeManager.getInstance().isNightMode)
                }

            })
        }
        // Created for every holder after the branch above, and the instance is not stored.
        ViewNightChangeHelp(itemView, -1)
    }

    companion object {
        const val TAG = "ADViewHolderCommonFeed"
    }
}
