/*
 * Shows a bidding-SDK native ad inside a feed row's root FrameLayout, either at once when the
 * ADInfo already carries a NativeAdResponse or after loading one. bindADsItemBidding either starts
 * loadBiddingAd or calls refreshBiddingAdView. The load callback stores the response and image
 * URLs in the ADInfo and re-renders only if that ADInfo is still the bound one.
 * refreshBiddingAdView takes a BiddingAdViewHolder from the optional shared RecycledViewPool,
 * keyed by the material mode's view type, creates one when none is pooled, then binds its ad view
 * and attaches it. onViewRecycled hands the inner holder back to the pool and clears the binding.
 */
package com.vivo.mirafen.news.advertisement.viewholder.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.getViewHolderByView
import androidx.recyclerview.widget.setViewHolderItemViewType
import app.log.AppLog
import com.bumptech.glide.request.RequestOptions
import com.vivo.adsdk.common.model.ReporterInfo
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener
import com.vivo.biddingsdk.third.feed.ThirdFeedAdLoader
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.AdHelper
import com.vivo.mirafen.news.advertisement.BiddingTokenManager
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.hiboard.news.advertisement.viewholder.feed.BiddingAdViewHolder
import com.vivo.mirafen.news.advertisement.widget.BaseNativeAdView
import com.vivo.mirafen.news.advertisement.widget.main.MainBiddingBigIconAdView
import com.vivo.mirafen.news.advertisement.widget.main.MainBiddingGroupIconAdView
import com.vivo.mirafen.news.advertisement.widget.main.MainBiddingSmallIconAdView
import com.vivo.mirafen.news.advertisement.widget.main.MainBiddingVideoAdView
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.utils.notifyLaunchAnimNewsItemClick
import com.vivo.mirafen.news.viewholder.BaseViewHolder
import thirdad.AdError2
import thirdad.AdRequestInfo
import image.loader2.LoadResultListener
import kotlin.jvm.JvmField
import ad.bidding.NativeAdResponse
import java.lang.ref.WeakReference

/**
 * The three left, middle and right RequestOptions are used only for material mode 1, and
 * imageOptions only for modes 2, 3 and 6. The load listener goes to every mode, including the
 * video view's constructor. With a null viewPool nothing is pooled, and a new inner holder is
 * built whenever none of the needed type is held.
 */
class ADViewHolderBiddingMain(
    itemView: View,
    imageOptions: RequestOptions,
    leftImageOptions: RequestOptions,
    middleImageOptions: RequestOptions,
    rightImageOptions: RequestOptions,
    imageLoadListener: LoadResultListener,
    private val viewPool: RecyclerView.RecycledViewPool?
) : BaseViewHolder(itemView) {
    companion object {
        private const val TAG = "ADViewHolderBiddingMain"
    }

    /**
     * Inner holder whose ad view is currently shown. Its itemViewType is the key from
     * getBiddingAdMaterialModel, so a held holder of another type is handed back to the pool
     * before a new one is taken.
     */
    private var mViewHolder: BiddingAdViewHolder? = null

    /**
     * Ad item this row is currently bound to; an ad result for any other item is not shown here.
     */
    private var mBoundAdInfo: ADInfo? = null

    private val mRootLayout = itemView.findViewById<View>(R.id.root_layout) as FrameLayout

    /**
     * Set to mViewHolder's baseNativeAdView on each refresh, or null when the material mode is not
     * handled; onNoAD hides its parent view.
     */
    private var mBiddingAdView: BaseNativeAdView? = null
    /**
     * True only after a refresh with material mode 4 or 5; every other mode, including unhandled
     * ones, resets it to false.
     */
    var isBiddingVideo = false
        private set
    /**
     * Compared with "news_details" to choose the ad scene and the padding, and appended to the
     * newsArticlrNo of video ads.
     */
    var mSourcePage = "main_view"
    /**
     * Left, top, right and bottom padding, in that order, applied to the ad view only when
     * mSourcePage is "news_details".
     */
    @JvmField
    var newsDetailPaddings = intArrayOf(0, 0, 0, 0)
    /**
     * Keyed by newsArticlrNo. A value of true means a request is in flight, so binding the same
     * item again returns early. The entry is removed on a non-null load result or in onNoAD; a
     * null response also goes through onNoAD.
     */
    private val mAdLoadMaps = HashMap<String, Boolean>()
    private val mImageOptions: RequestOptions
    private val mLeftImageOptions: RequestOptions
    private val mMiddleImageOptions: RequestOptions
    private val mRightImageOptions: RequestOptions
    private val mImageLoadListener: LoadResultListener

    init {
        AppLog.debugLegacy(TAG, "ADViewHolderBiddingMain: created itemView = $itemView")
        mImageOptions = imageOptions
        mLeftImageOptions = leftImageOptions
        mMiddleImageOptions = middleImageOptions
        mRightImageOptions = rightImageOptions
        mImageLoadListener = imageLoadListener
    }

    // Ad scene used for tracking: 4 on the news details page, 1 elsewhere
    private val adScene: Int get() {
        var adScene: Int = 1
        if (mSourcePage == "news_details") {
            adScene = 4
        }
        return adScene
    }

    // Maps the SDK material mode to the view type used in the shared view pool
    private fun getBiddingAdMaterialModel(data: ADInfo): Int {
        // Example: materialMode 6 gives 10002, the same key as mode 2, so both share pooled
        // holders. An unlisted mode is passed through unchanged, and a missing response gives 0.
        return when (data.mAdNativeResponse?.materialMode) {
            1 -> {
                10001
            }
            2,
            6 -> {
                10002
            }
            3 -> {
                10003
            }
            4,
            5 -> {
                10004
            }
            else -> {
                data.mAdNativeResponse?.materialMode ?: 0
            }
        }
    }

    /**
     * Marks the ad as loading and requests it once the third-party SDK is ready.
     */
    private fun loadBiddingAd(context: Context, adJson: String, adInfo: ADInfo, listener: View.OnClickListener) {
        AppLog.debugLegacy(TAG, "begin load biddingAd.")
        // Set before waiting for the SDK, so a rebind during that wait already sees the item as
        // loading.
        mAdLoadMaps[adInfo.newsArticlrNo] = true
        AdHelper.renderBiddingAdWaitThirdSdkInit(BiddingTokenManager.SceneType.SCENE_MAIN_RECOMMEND_LIST) {
            val adRequestInfo = AdRequestInfo().apply {
                setBiddingMode(true)
                setRequestId(adInfo.requestId)
                setCacheEnabled(false)
            }
            adInfo.adObject?.let {
                adRequestInfo.apply {
                    setSdkPositionId(it.sdkPositionId)
                    setLoadParam(it.loadParam)
                    setDspId(it.dspId.toString())
                    setPackageName(it.packageName)
                    setPositionId(it.positionId)
                    setToken(it.token)
                    setAdUuid(it.adUuid)
                    setMaterialsUuid(it.materials?.uuid)
                    setTrackingExtParams(adInfo.generateTrackingExtParams(adScene))
                }
                // The loader gets both the built request info and the raw adJson. refresh() below
                // starts the load, and results come back through this listener.
                val biddingAdLoader = ThirdFeedAdLoader(context, adRequestInfo, object : ThirdFeedAdListener {
                    override fun onADLoaded(nativeResponse: NativeAdResponse?) {
                        AppLog.debugLegacy(TAG, "biddingAd onADLoaded success with adId: ${adInfo.newsArticlrNo} " +
                                "lastAdLoadMaps: ${mAdLoadMaps[adInfo.newsArticlrNo]}")
                        if (nativeResponse != null) {
                            AppLog.debugLegacy(TAG, "Material mode: ${nativeResponse.materialMode}")
                            mAdLoadMaps.remove(adInfo.newsArticlrNo)
                            adInfo.mAdNativeResponse = nativeResponse
                            // URLs are copied to the first, second and third fields in order, and
                            // any beyond three are ignored. With fewer URLs the remaining fields
                            // keep their previous values, and an empty list changes nothing.
                            nativeResponse.imgUrl?.let { urls ->
                                when {
                                    urls.size >= 3 -> {
                                        adInfo.newsFirstIconUrl = urls[0]
                                        adInfo.newsSecondUrl = urls[1]
                                        adInfo.newsThreeUrl = urls[2]
                                    }
                                    urls.size == 2 -> {
                                        adInfo.newsFirstIconUrl = urls[0]
                                        adInfo.newsSecondUrl = urls[1]
                                    }
                                    urls.size == 1 -> {
                                        adInfo.newsFirstIconUrl = urls[0]
                                    }
                                }
                            }
                            // The load can outlive the bind. If the row was rebound or recycled
                            // meanwhile, the response stays cached in adInfo and is drawn on that
                            // item's next bind through the refresh branch of bindADsItemBidding.
                            if (mBoundAdInfo === adInfo) {
                                refreshBiddingAdView(context, adInfo, listener)
                            }
                        } else {
                            // A null response is turned into a no-ad error with code 4, which also
                            // clears the loading entry and reports the failure.
                            onNoAD(AdError2(4, "Response is null"))
                        }
                    }

                    override fun onAdReportMonitorUrl(reporterInfos: ArrayList<ReporterInfo>?) {
                        AppLog.debugLegacy(TAG, "onAdReportMonitorUrl")
                    }

                    override fun onAdShow(nativeResponse: NativeAdResponse?) {
                        AppLog.debugLegacy(TAG, "biddingAd onAdShow")
                    }

                    override fun onClick(
                        nativeResponse: NativeAdResponse?,
                        view: View?,
                        isBtn: Boolean,
                        currentTimeMillis: Long
                    ) {
                        AppLog.debugLegacy(TAG, "biddingAd onClick")
                        // Stores the clicked view and the adapter position of its row in the news
                        // adapter before notifyLaunchAnimNewsItemClick runs.
                        if (MainViewNewsManager.getInstance().newsAdapter != null) {
                            MainViewNewsManager.getInstance().newsAdapter.mItemViewClicked = WeakReference(view)
                            var currentView = view
                            // Starts from this row's own position and is replaced only when the
                            // walk reaches a view whose parent is a RecyclerView and a holder is
                            // found for it. Example: the ad view sits in the inner holder's
                            // itemView, inside mRootLayout, inside this row's itemView. The walk
                            // climbs past the inner layers, whose parents are not RecyclerViews,
                            // and reads the outer row's position.
                            var position = bindingAdapterPosition
                            AppLog.debugLegacy("NewsAdapter", "bindding ad onEnterAnimationComplete: $position")
                            // Walk up to the item view directly inside the RecyclerView to get its position
                            while (currentView?.parent is ViewGroup) {
                                if (currentView?.parent !is RecyclerView) {
                                    currentView = currentView?.parent as View
                                    continue
                                }
                                currentView?.let { getViewHolderByView(it) }?.let {
                                    position = it.bindingAdapterPosition
                                }
                                break
                            }
                            MainViewNewsManager.getInstance().newsAdapter.mCurrentIntoDetailPos = position
                        }
                        notifyLaunchAnimNewsItemClick()
                    }

                    fun onDownloadTipsDialogShow() {
                        AppLog.debugLegacy(TAG, "onDownloadTipsDialogShow")
                    }

                    fun onDownloadTipsDialogDismiss() {
                        AppLog.debugLegacy(TAG, "onDownloadTipsDialogDismiss")
                    }

                    override fun onNoAD(thirdAdError: AdError2) {
                        AppLog.warn(TAG, "biddingAd onNoAD: error: ${thirdAdError.errorMsg}," +
                                " errorCode: ${thirdAdError.errorCode}")
                        // Hides the parent view of the ad view this row currently holds, if there
                        // is one.
                        mBiddingAdView?.getMainBiddingParentAdView()?.visibility = View.GONE
                        mAdLoadMaps.remove(adInfo.newsArticlrNo)
                        // Sends the converted error code, the source page with the error message,
                        // and the ad's uuid, or an empty string when there is no adObject.
                        FFPMReporter.getInstance().reportEventWithMessage(
                            71,
                            FFPMLevel.LevelThree(),
                            AdDataUtils.covertErrorCode(thirdAdError.errorCode),
                            FFPMTrouble.TroubleZero(),
                            mSourcePage + " " + thirdAdError.errorMsg,
                            adInfo.adObject?.adUuid ?: "")
                    }

                }, adJson)
                biddingAdLoader.refresh()
            }
        }
    }

    /**
     * A held holder of another view type is detached, recycled and pooled first. A pooled holder
     * of the right type then replaces whatever is held, and a new one is created only when neither
     * exists. The chosen ad view is then moved into mRootLayout and registered with the SDK.
     */
    private fun refreshBiddingAdView(context: Context, adInfo: ADInfo, listener: View.OnClickListener) {
        var baseNativeAdView: BaseNativeAdView? = null
        val oldHolder = mViewHolder
        if (oldHolder != null && oldHolder.itemViewType != getBiddingAdMaterialModel(adInfo)) {
            (oldHolder.itemView.parent as? ViewGroup)?.removeView(oldHolder.itemView)
            oldHolder.onViewRecycled()
            viewPool?.putRecycledView(oldHolder)
            mViewHolder = null
        }
        // getRecycledView removes the holder from the pool. A pooled holder that is not a
        // BiddingAdViewHolder is ignored, which leaves mViewHolder as it was.
        val viewHolder = viewPool?.getRecycledView(getBiddingAdMaterialModel(adInfo))
        AppLog.debugLegacy(TAG, "getRecycledView viewHolder = $viewHolder")
        if (viewHolder is BiddingAdViewHolder) {
            mViewHolder = viewHolder
        }
        val materialModel = adInfo.mAdNativeResponse?.materialMode
        // New holders get the same view type that getBiddingAdMaterialModel returns for their
        // mode, so they can be pooled and found again under that key.
        when (materialModel) {
            3 -> {
                isBiddingVideo = false
                if (mViewHolder == null) {
                    val holder = BiddingAdViewHolder(MainBiddingSmallIconAdView(context))
                    mViewHolder = holder
                    setViewHolderItemViewType(holder, 10003)
                }
                mBiddingAdView = mViewHolder?.baseNativeAdView
                mBiddingAdView?.setImageOptions(mImageOptions, mImageLoadListener)
                mBiddingAdView?.bindMainBiddingAdView(context, adInfo, itemView.tag, mSourcePage, listener)
            }
            4,
            5 -> {
                isBiddingVideo = true
                if (mViewHolder == null) {
                    val holder = BiddingAdViewHolder(MainBiddingVideoAdView(
                        mImageLoadListener, context))
                    mViewHolder = holder
                    setViewHolderItemViewType(holder, 10004)
                }
                mBiddingAdView = if (mViewHolder != null) mViewHolder?.baseNativeAdView else null
                mBiddingAdView?.bindMainBiddingAdView(context, adInfo, itemView.tag, mSourcePage, listener)
                // Appends mSourcePage only once before setVideoInfo. For example, an id "123" on
                // "main_view" becomes "123main_view" and stays that way on later refreshes.
                adInfo.newsArticlrNo?.let {
                    adInfo.newsArticlrNo = if (!it.contains(mSourcePage)) {
                        it + mSourcePage
                    } else it
                }
                baseNativeAdView = mBiddingAdView
                if (baseNativeAdView != null) {
                    baseNativeAdView.setVideoInfo(mSourcePage, adInfo.newsArticlrNo, adInfo.adVideoUrl)
                }
            }
            1 -> {
                isBiddingVideo = false
                if (mViewHolder == null) {
                    val holder = BiddingAdViewHolder(MainBiddingGroupIconAdView(context))
                    mViewHolder = holder
                    setViewHolderItemViewType(holder, 10001)
                }
                mBiddingAdView = if (mViewHolder != null) mViewHolder?.baseNativeAdView else null
                mBiddingAdView?.setImageOptions(mLeftImageOptions,
                    mMiddleImageOptions, mRightImageOptions, mImageLoadListener)
                mBiddingAdView?.bindMainBiddingAdView(context, adInfo, itemView.tag, mSourcePage, listener)
            }
            2,
            6 -> {
                isBiddingVideo = false
                if (mViewHolder == null) {
                    val holder = BiddingAdViewHolder(MainBiddingBigIconAdView(context))
                    mViewHolder = holder
                    setViewHolderItemViewType(holder, 10002)
                }
                mBiddingAdView = if (mViewHolder != null) mViewHolder?.baseNativeAdView else null
                mBiddingAdView?.setImageOptions(mImageOptions, mImageLoadListener)
                mBiddingAdView?.bindMainBiddingAdView(context, adInfo, itemView.tag, mSourcePage, listener)
            }
            else -> {
                // For an unhandled mode nothing is shown and the root is emptied, though the inner
                // holder chosen above stays held.
                mBiddingAdView = null
                mRootLayout.removeAllViews()
                isBiddingVideo = false
            }
        }
        val biddingAdView = mBiddingAdView
        if (biddingAdView != null) {
            // The ad view may still sit in another layout. It is detached first because a View can
            // have only one parent, and addView would throw otherwise.
            if (biddingAdView.parent is ViewGroup) {
                (biddingAdView.parent as ViewGroup).removeView(biddingAdView)
            }
            if (mRootLayout.childCount > 0) {
                mRootLayout.removeAllViews()
            }
            if (mSourcePage == "news_details") {
                biddingAdView.setPadding(newsDetailPaddings[0],
                    newsDetailPaddings[1], newsDetailPaddings[2], newsDetailPaddings[3])
            } else {
                // Outside news details the left, top and right padding come from dimension
                // resources, and the bottom padding is zero.
                biddingAdView.setPadding(context.resources.getDimensionPixelOffset(R.dimen.news_main_recyclerview_padding_left),
                    context.resources.getDimensionPixelOffset(R.dimen.news_more_to_top),
                    context.resources.getDimensionPixelOffset(R.dimen.news_main_recyclerview_padding_right), 0)
            }
            mRootLayout.addView(biddingAdView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ))
            // Runs only after the ad view is inside mRootLayout, passing the root as the container
            // along with the cached response.
            biddingAdView.registerViewBySDK(mRootLayout, adInfo.mAdNativeResponse, biddingAdView)
        }
    }

    /**
     * A non-ADInfo item leaves mBoundAdInfo null, so no pending load result is drawn here. The
     * method then returns without touching the current view.
     */
    fun bindADsItemBidding(context: Context, newsInfo: NewsInfo?, listener: View.OnClickListener) {
        mBoundAdInfo = newsInfo as? ADInfo
        val adInfo = mBoundAdInfo ?: return
        if (adInfo.mAdNativeResponse == null) {
            // A missing or false entry counts as not loading. An item without advertJsonStr is
            // neither loaded nor shown.
            val isLoading = mAdLoadMaps[adInfo.newsArticlrNo]
            AppLog.debugLegacy(TAG, "AdLoadMaps: $isLoading: adId = " + adInfo.newsArticlrNo)
            if (isLoading == true) {
                AppLog.warn(TAG, "The bidding ad is loading.")
                return
            }
            adInfo.advertJsonStr?.let { loadBiddingAd(context, it, adInfo, listener) }
        } else {
            refreshBiddingAdView(context, adInfo, listener)
            AppLog.debugLegacy(TAG, "adView is registered.")
        }
    }

    /**
     * Clears mBoundAdInfo so a late load result for the old item is not drawn into this row. This
     * pools the inner holder of any type, unlike a refresh, which pools it only when the type
     * changes.
     */
    fun onViewRecycled() {
        if (mRootLayout.childCount > 0) {
            mRootLayout.removeAllViews()
        }
        mViewHolder?.let {
            it.onViewRecycled()
            AppLog.debugLegacy(TAG, "onViewRecycled viewType = ${mViewHolder?.itemViewType}")
            // The holder's itemView is detached before pooling, so the next row that takes it from
            // the pool can add it to its own root.
            val parent = it.itemView.parent as? ViewGroup
            parent?.removeView(it.itemView)
            viewPool?.putRecycledView(it)
        }
        mViewHolder = null
        mBoundAdInfo = null
    }
}
