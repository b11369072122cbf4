/*
 * Binds one ad card in a small-video feed: an ad-tagged title, a vertical icon image and a
 * feedback button, with the root layout registered on a native ad response for impressions and
 * clicks. Binding takes one of three paths: draw at once when the ADInfo already holds a response,
 * wait for a load another holder started, or start a native ad load whose callback stores the
 * response and draws it. AdSmallVideoResponsePreloader.mAdLoadMaps, keyed by advertJsonStr, is the
 * state shared across holders for loads in flight, and mAdInfo records the latest binding so late
 * callbacks can tell whether this holder still shows their ad. The icon image loads when the view
 * is attached and is cleared on detach or recycle. The image width should be set before the title
 * is refreshed, because the title's width is derived from it.
 */
package com.vivo.mirafen.news.advertisement.viewholder.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vivo.adsdk.ads.AdError
import com.vivo.adsdk.ads.group.base.FeedAdParams
import com.vivo.adsdk.common.model.BackUrlInfo
import com.vivo.adsdk.common.model.ReporterInfo
import com.vivo.adsdk.common.web.WebViewPreloadHelper
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.AdObject
import com.vivo.mirafen.news.advertisement.preload.AdClickMessage
import com.vivo.mirafen.news.advertisement.preload.AdSmallVideoResponsePreloader
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.advertisement.widget.endtag.EndTagTextView
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.viewholder.BaseViewHolder
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.ui.expandTouchArea
import com.vivo.mirafen.util.DragDrops
import app.log.AppLog
import app.http.NetworkManager
import ad.bidding.NativeAdResponse
import image.loader2.LoadResultListener
import app.imageloader.ImageLoaderFactory
import eventbus.EventBus2
import ad.nativead.NativeAd
import ad.nativead.NativeAdListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

/**
 * Listens to its own window attach state, so image loading follows attachment rather than binding
 * alone.
 */
class ADViewHolderSmallVideoVerticalIcon(
    itemView: View,
    imageOptions: RequestOptions,
    imageLoadListener: LoadResultListener
) : BaseViewHolder(itemView), View.OnAttachStateChangeListener {
    private var mRootLayout: FrameLayout
    private var mAdsTagTitle: EndTagTextView? = null
    private var newsImage: ImageView? = null
    /**
     * Serves as placeholder and fallback image, and is shown alone when image loading is skipped.
     */
    private var mDefaultDrawable: Drawable
    private var mImageOptions: RequestOptions = imageOptions
    private var mImageLoadListener: LoadResultListener = imageLoadListener
    /**
     * Stays 0 until bindImageSize or setImageSize runs, and the title width posted in refreshTitle
     * is computed from it.
     */
    private var mImageWidth: Int = 0
    @JvmField
    var mAdsFeedback: ImageView? = null
    private var mAdParentView:ViewGroup
    /**
     * Holds the most recently bound ad; async callbacks compare their advertJsonStr with it before
     * touching views, and isInitialized guards reads that may run before the first bind.
     */
    private lateinit var mAdInfo: ADInfo
    /**
     * Together with mSize, used only as the position arguments of the accessibility description.
     */
    var mPosition: Int = 0
    var mSize: Int = 0
    /**
     * Any value other than "main_view" enables web page preloading after a load, and the value
     * prefixes the error report message.
     */
    var mSourcePage:String = "main_view"


    init {
        mRootLayout = itemView.findViewById(R.id.root_layout)
        mAdParentView = itemView.findViewById(R.id.ad_parent_view)
        mAdsTagTitle = itemView.findViewById(R.id.ads_tag_title)
        //设置tag内边距与背景
        val tagPaddingHorizontal = itemView.context.resources.getDimensionPixelSize(R.dimen.news_small_video_group_tag_padding_horizontal)
        val tagPaddingVertical = itemView.context.resources.getDimensionPixelSize(R.dimen.news_small_video_group_tag_padding_vertical)
        mAdsTagTitle?.setTagBg(tagPaddingHorizontal, tagPaddingHorizontal, tagPaddingVertical, tagPaddingVertical, itemView.context.resources.getDimensionPixelSize(R.dimen.news_small_video_group_tag_corner), ContextCompat.getColor(itemView.context, R.color.news_small_video_tag_bg_color))
        mAdsTagTitle?.setLeftMargin(itemView.context.resources.getDimensionPixelSize(R.dimen.news_small_video_group_tag_title_margin))
        newsImage = itemView.findViewById(R.id.vertical_icon)
        mDefaultDrawable=G2DrawableFactory.getDrawableByRom(itemView.context)
        mAdsFeedback = itemView.findViewById(R.id.ads_feedback)
        mAdsFeedback?.also {
            // The feedback touch area depends on both its own bounds and the item bounds, so it
            // is reapplied when either one changes size or position, and skipped on layouts that
            // keep the same bounds.
            it.addOnLayoutChangeListener { _, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // Expands the feedback button's touch area inside itemView by 24.0f around its
                    // bounds.
                    expandTouchArea(itemView, it, 24.0f)
                }
            }
            itemView.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    expandTouchArea(itemView, it, 24.0f)
                }
            }
        }
        // Makes onViewAttachedToWindow and onViewDetachedFromWindow below start and clear the
        // image load.
        itemView.addOnAttachStateChangeListener(this)
        with(DragDrops) { newsImage.fitDragAndDrop() }
    }

    /**
     * Marks the ad as loading before the request, so another holder binding the same advertJsonStr
     * waits for this load instead of starting its own; the mark is removed once a non-null
     * response arrives or onNoAD runs.
     */
    private fun loadVivoAd(context: Context, adJson: String, adInfo: ADInfo, listener: View.OnClickListener) {
        AppLog.debugLegacy(TAG, "begin load vivoAd.")
        AdSmallVideoResponsePreloader.mAdLoadMaps[adInfo.advertJsonStr] = true
        val positionIds = ArrayList<String>()
        // Without an adObject or positionId the list stays empty.
        adInfo.adObject?.positionId?.let { positionIds.add(it) }

        val params = FeedAdParams("YOUR_MEDIA_ID", positionIds)
        val backUrlInfo = BackUrlInfo("mirafen://mainview/params?info=mainview", context.getString(R.string.hot_news))
        params.setBackUrlInfo(backUrlInfo)
        AdDataUtils.sourceAppend?.let { params.setSourceAppend(it) }
        //新闻小视频流场景id
        params.setSceneId("3000")
        // The first element of the returned pair becomes the show result and the second the
        // reason, both as strings.
        val realStyle = AdDataUtils.getRealStyle(adInfo.adObject)
        params.setShowResult(realStyle.first.toString())
        params.setReason(realStyle.second.toString())

        val nativeAd = NativeAd.Builder()
            .context(context)
            .params(params)
            .listener(object : NativeAdListener {
                override fun onADLoaded(nativeResponse: NativeAdResponse?) {
                    val adId1 =  adInfo.newsArticlrNo
                    AppLog.debugLegacy(TAG, "vivoAd onADLoaded success with adId: $adId1 lastAdLoadMaps: " + AdSmallVideoResponsePreloader.mAdLoadMaps[adInfo.advertJsonStr].toString())
                    // A null response is handled as a no-ad result, so the view of a still bound ad
                    // is hidden and the loading mark is cleared just as on a real failure.
                    if (nativeResponse == null) {
                        onNoAD(AdError(31, "Response is null"))
                        return
                    }
                    // The response is stored on the shared ADInfo whether or not this holder still
                    // shows it, so a later bind of the same ADInfo skips loading and draws it at
                    // once.
                    AdSmallVideoResponsePreloader.mAdLoadMaps.remove(adInfo.advertJsonStr)
                        adInfo.mAdNativeResponse = nativeResponse
                        if (TextUtils.equals(adInfo.advertJsonStr, mAdInfo.advertJsonStr)) {
                            refreshAdView(context, adInfo, listener)
                        }
                    // Web page preloading runs only off "main_view" and only when the helper
                    // reports the ad model can be preloaded.
                    if ("main_view" != mSourcePage){
                        if (WebViewPreloadHelper.getInstance().canPreloadWebView(context, nativeResponse.adModel)) {
                            WebViewPreloadHelper.getInstance().startPreloadWebView(context, nativeResponse.adModel)
                        }
                    }
                }

                override fun onNoAD(adError: AdError) {
                    AppLog.warn(TAG, "vivoAd onNoAD: error: " + adError.errorMsg + ", errorCode: " + adError.errorCode)
                    // Hides the ad area only if this holder is still bound to the failed ad; a
                    // rebound holder keeps its current content.
                    if (TextUtils.equals(adInfo.advertJsonStr, mAdInfo.advertJsonStr)) {
                        mAdParentView.visibility=View.GONE
                    }
                    // Clearing the mark means the next bind of this ad starts a fresh load instead
                    // of waiting.
                    AdSmallVideoResponsePreloader.mAdLoadMaps.remove(adInfo.advertJsonStr)
                    FFPMReporter.getInstance().reportEventWithMessage(
                        71, FFPMLevel.LevelThree(), AdDataUtils.covertErrorCode(adError.errorCode),
                        FFPMTrouble.TroubleZero(), mSourcePage + " " + adError.errorMsg, adInfo.adObject?.adUuid ?: ""
                    )
                }

                override fun onAdShow(adResponse: NativeAdResponse?) {
                    AppLog.debugLegacy(TAG, "vivoAd onAdShow")
                }

                override fun onClick(adResponse: NativeAdResponse?, view: View?, btnClick: Boolean, clickTime: Long) {
                    AppLog.debugLegacy(TAG, "vivoAd onClick")
                    // Posts the ad's JSON so subscribers of AdClickMessage on the default bus
                    // learn which ad was clicked.
                    EventBus2.getDefault().post(AdClickMessage(adJson))
                }

                override fun onAdReportMonitorUrl(reporterInfos: ArrayList<ReporterInfo?>?) {
                    AppLog.debugLegacy(TAG, "onAdReportMonitorUrl")
                }
            })
            .build()
        nativeAd.load(adJson)
    }

    /**
     * Attachment may come before the first bind, hence the early return. The image loads when
     * pictureMode is nonzero or the network is Wi-Fi; for example pictureMode 0 on a non-Wi-Fi
     * network shows only the default drawable.
     */
    private fun refreshADBigPicView(context: Context) {
        AppLog.debugLegacy(TAG, "refreshADBigPicView")
        if (!this::mAdInfo.isInitialized){
            AppLog.error(TAG,"mAdInfo not init")
            return
        }
        if (MainNewsSettingController.pictureMode != 0
            || NetworkManager.getInstance().isWifi()) {
            val imageLoader = ImageLoaderFactory.createImageLoader(context)
            imageLoader.load(mAdInfo.newsFirstIconUrl)
                .apply(mImageOptions.placeholder(mDefaultDrawable).n(mDefaultDrawable))
                .listener(mImageLoadListener)
                .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                .intoImageView(newsImage)
        } else {
            newsImage?.setImageDrawable(mDefaultDrawable)
        }
    }

    /**
     * Types 102 and 1021 take the title from the video object and all others from materials; a
     * missing title becomes "".
     */
    private fun refreshTitle(context: Context, info: ADInfo, adObject: AdObject) {
        var adTitle = ""
        if (info.newsType == 102 || info.newsType == 1021) {
            adTitle = adObject.video?.title ?: ""
        } else {
            adTitle = adObject.materials?.title ?: ""
        }
        mAdsTagTitle?.apply {
            //ad标签文字
            setTagText(context.getString(R.string.ad_text_tag), context.resources.getDimensionPixelSize(R.dimen.news_small_video_group_item_tag_size),ContextCompat.getColor(context, R.color.news_small_video_title_text_color))
            //内容文字
            setMainText(adTitle, context.resources.getDimensionPixelSize(R.dimen.news_small_video_group_item_title_size),ContextCompat.getColor(context, R.color.news_small_video_title_text_color),2)
            //设置talkback
            if (TextUtils.isEmpty(adTitle)){
                // With no title, the ad tag text takes the title's place, so the description still
                // states position and size.
                itemView.contentDescription = context.getString(R.string.news_small_video_group_position_size_talkback,context.getString(R.string.ad_text_tag),mPosition,mSize)
            }else {
                itemView.contentDescription = context.getString(R.string.news_small_video_group_position_size_talkback, adTitle, mPosition, mSize)
            }
            //重新设置TextView宽度并重新渲染
            post {
                setContentWidth((mImageWidth - 2*context.resources.getDimensionPixelSize(R.dimen.news_small_ad_title_padding)))
                render()
            }
        }
    }

    private fun registerViewBySDK(
        nativeResponse: NativeAdResponse,
        needBindViewList: ArrayList<View>,
        noResponseViewList: ArrayList<View>
    ) {
        // Only the root layout is registered as the container; null is passed as the second
        // argument and both lists are forwarded as given.
        nativeResponse.registerContainerView(mRootLayout, null, needBindViewList, noResponseViewList)
    }

    /**
     * Anything other than ADInfo returns without changing mAdInfo, so the earlier binding stays in
     * place. The ad area is hidden while no response exists and shown again by refreshAdView.
     */
    fun bindADsItemCommon(context: Context, newsInfo: NewsInfo?, listener: View.OnClickListener) {
        AppLog.debugLegacy(TAG, "bindADsItemCommon adInfo:" + newsInfo?.newsArticlrNo)
        if (newsInfo !is ADInfo) {
            return
        }
        this.mAdInfo = newsInfo
        if (newsInfo.mAdNativeResponse == null) {
            mAdParentView.visibility=View.GONE
            val mAdLoadMaps = AdSmallVideoResponsePreloader.mAdLoadMaps[newsInfo.advertJsonStr]
            AppLog.debugLegacy(TAG,"AdLoadMaps: "+mAdLoadMaps+", adId = "+newsInfo.advertJsonStr)
            // true means another holder's load is in flight; null or false leads to a new load.
            if (mAdLoadMaps == true) {
                CoroutineScope(Dispatchers.IO).launch {
                    AdSmallVideoResponsePreloader.waitResponseAsync(newsInfo.advertJsonStr)
                    withContext(Dispatchers.Main){
                        // The holder may have been rebound while waiting, so the result is dropped
                        // unless it still shows this ad.
                        if (!this@ADViewHolderSmallVideoVerticalIcon::mAdInfo.isInitialized || !TextUtils.equals(
                                newsInfo.advertJsonStr,mAdInfo.advertJsonStr)){
                            return@withContext
                        }
                        // Waiting can end without a response, for example after a failed load, and
                        // the ad then stays hidden.
                        if (newsInfo.mAdNativeResponse == null) {
                            mAdParentView.visibility=View.GONE
                        } else {
                            refreshAdView(context,newsInfo,listener)
                        }
                    }
                }
            } else {
                // With no advertJsonStr nothing loads and the ad area stays hidden.
                newsInfo.advertJsonStr?.let {
                    loadVivoAd(context, it, newsInfo, listener)
                }
            }
        } else {
            refreshAdView(context, newsInfo, listener)
            AppLog.debugLegacy(TAG, "adView is registered.")
        }
    }

    /**
     * mImageWidth is always updated, but layout is requested only when the width actually changes,
     * and nothing happens when layoutParams is null.
     */
    fun bindImageSize(imageWidth: Int) {
        this.mImageWidth = imageWidth
        if (newsImage?.layoutParams?.width != imageWidth) {
            newsImage?.layoutParams?.width = imageWidth
            newsImage?.requestLayout()
        }
    }

    /**
     * The image is reloaded on each attach because detaching clears it.
     */
    override fun onViewAttachedToWindow(v: View) {
        AppLog.debugLegacy(TAG, "onViewAttachedToWindow:")
        refreshADBigPicView(itemView.context)
    }

    override fun onViewDetachedFromWindow(v: View) {
        AppLog.debugLegacy(TAG, "onViewDetachedFromWindow:")
        // Clears the Glide request and image on the icon so a detached view keeps no image load
        // running.
        newsImage?.let { Glide.with(itemView.context).clear(it) }
    }

    fun onViewRecycled() {
        AppLog.debugLegacy(TAG, "onViewRecycled:")
        // Same clearing as on detach, for holders recycled by the list.
        newsImage?.let { Glide.with(itemView.context).clear(it) }
    }

    /**
     * Without an adObject the ad area is hidden. Otherwise title, image and feedback are
     * refreshed, and registration with the native response happens only once a response exists.
     */
    fun refreshAdView(context: Context, adInfo: ADInfo, listener: View.OnClickListener) {
        val adObject = adInfo.adObject
        if (adObject != null) {
            mAdParentView.visibility=View.VISIBLE
            refreshTitle(context, adInfo, adObject)
            refreshADBigPicView(context)
            // The feedback button is hidden while NewsStateType reports the carded state.
            mAdsFeedback?.visibility= if (NewsStateType.isCarded()) View.GONE else View.VISIBLE
            mAdsFeedback?.tag = itemView.tag
            mAdsFeedback?.setOnClickListener(listener)
            val nativeResponse = adInfo.mAdNativeResponse
            if (nativeResponse != null) {
                val noResponseViewList: ArrayList<View> = ArrayList()
                val needBindViewList: ArrayList<View> = ArrayList<View>()
                // The root layout is the only view bound for clicks, and no views are excluded.
                needBindViewList.add(mRootLayout)
                registerViewBySDK(nativeResponse, needBindViewList, noResponseViewList)
            }
        } else {
            mAdParentView.visibility= View.GONE
        }
    }

    /**
     * Unlike bindImageSize, this always writes the width and requests layout, even when the width
     * is unchanged.
     */
    fun setImageSize(imageWidth: Int) {
        this.mImageWidth = imageWidth
        newsImage?.let {
            it.layoutParams.width = imageWidth
            it.requestLayout()
        }
    }

    companion object {
        /**
         * Log tag used by every log call in this class.
         */
        private const val TAG = "ADViewHolderSmallVideoVerticalIcon"
    }
}
