/*
 * Binds a main-list ad shown as a large picture with a blurred cover copy, two masks, and a title
 * panel that has an install button. refreshAdView loads the same icon URL twice: once plainly into
 * the main image, and once into the cover image using the blur options from initCoverImage. It
 * also fills the title panel from the ad's data. The masks and panel stay hidden until the main
 * image loads. handleColorSamplingResult later tints the mask and the panel buttons from a sampled
 * color, and the ending-card status calls are forwarded to the panel.
 */
package com.vivo.hiboard.news.advertisement.viewholder.main

import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderCommon
import ad.bidding.NativeAdResponse
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.RequestOptions
import com.torviria.core.utils.VViewUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.advertisement.ColorSamplingManager
import com.vivo.hiboard.news.advertisement.transformation.AdsBlurTransformation
import com.vivo.hiboard.news.advertisement.utils.AdColorUtils
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.advertisement.widget.NewsVerticalAdTitleView
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.DragDrops
import com.vivo.mirafen.util.ImageTransformation
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import mirafen.feature.MiraFenFeatureController
import image.loader2.LoadResultListener
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import app.http.NetworkManager

class ADViewHolderBigIconVertical(itemView: View,
                                  imageOptions: RequestOptions,
                                  imageLoadListener: LoadResultListener,
                                  source: String) : ADViewHolderCommon(itemView, source) {
    private val mImageOptions: RequestOptions = imageOptions
    private val mImageLoadListener: LoadResultListener = imageLoadListener
    private var newsImage: ImageView? = null
    private var mAdCoverMask: View? = null
    private var mAdCoverMaskBlack: View? = null
    private var mAdTitleView: NewsVerticalAdTitleView? = null
    private var mAdCoverImage: ImageView? = null
    private val mDefaultDrawable // 广告图片默认图
            : Drawable = G2DrawableFactory.getDrawableByRom(itemView.context)
    private var mCoverDrawable: Drawable? = null
    private var mCoverOptions: RequestOptions? = null

    /**
     * Builds the cover request options once per holder. When isSupportG2() is true, or the feature
     * is not reported disabled, the chain is the same: ImageTransformation, then the blur,
     * center-outside downsampling, and RGB_565 decoding with the memory cache left on. Only the
     * disabled branch builds a different chain and sets ALLOW_HARDWARE_CONFIG.
     */
    private fun initCoverImage(context: Context) {
        mCoverDrawable = G2DrawableFactory.getDrawableByRom(context)
        if (SystemPropertyUtil2.isSupportG2()) {
            mCoverOptions = RequestOptions().placeholder(mCoverDrawable).transform(ImageTransformation())
                .transform(AdsBlurTransformation(100, 2f)).downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .n(mCoverDrawable)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(false)
        } else {
            val options: RequestOptions
            if (MiraFenFeatureController.getInstance().isFeatureDisabled) {
                options = RequestOptions().placeholder(mCoverDrawable).k()
                    .t0(AdsBlurTransformation(100, 2f)).downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .n(mCoverDrawable)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false)
                mCoverOptions = options
                // options and mCoverOptions refer to the same object, so this call acts on what
                // mCoverOptions holds, and the order of these two statements does not matter.
                options.getOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG,
                    true)
            } else {
                mCoverOptions = RequestOptions().placeholder(mCoverDrawable).transform(ImageTransformation())
                    .transform(AdsBlurTransformation(100, 2f)).downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .n(mCoverDrawable)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false)
            }
        }
    }

    /**
     * Worked case: with picture mode 0 and no Wi-Fi, only the default drawable is set. The masks
     * and title panel then stay hidden, and the cover image gets no new load. Otherwise both
     * images load, and the hidden parts reappear when the main load succeeds.
     */
    private fun refreshADBigPicView(context: Context, adInfo: ADInfo) {
        AppLog.debugLegacy(TAG, "refreshADBigPicView")
        // Hiding these first means a reused holder shows no mask or title from the previous ad
        // until the new image has loaded.
        mAdCoverMask?.visibility = View.GONE
        mAdCoverMaskBlack?.visibility = View.GONE
        mAdTitleView?.visibility = View.GONE
        // Picture mode 0 without Wi-Fi: only the default drawable is shown
        if (MainNewsSettingController.getPictureMode() == 0 && !NetworkManager.getInstance().isWifi) {
            newsImage?.setImageDrawable(mDefaultDrawable)
        } else {
            ImageLoaderFactory.createImageLoader(context).load(adInfo.newsFirstIconUrl)
                    .options(mImageOptions.placeholder(mDefaultDrawable).n(mDefaultDrawable))
                    .listener(mImageLoadListener)
                    .transition(BitmapTransitionOptions.withCrossFade()).listener(object : LoadResultListener {
                        override fun onLoadingFailed(url: String?, e: Exception?): Boolean {
                            AppLog.debugLegacy(TAG, "onLoadingFailed:$url")
                            return false
                        }

                        // Success is the only place the three parts hidden above are shown again;
                        // on failure they stay gone.
                        override fun onLoadingSuccess(url: String?, resource: Any?): Boolean {
                            AppLog.debugLegacy(TAG, "onLoadingSuccess:$url")
                            mAdCoverMask?.visibility = View.VISIBLE
                            mAdCoverMaskBlack?.visibility = View.VISIBLE
                            mAdTitleView?.visibility = View.VISIBLE
                            return false
                        }
                    }).into(newsImage)

            // The cover view gets the same URL through mCoverOptions, whose placeholder is a
            // separate ROM default drawable; nothing loads when the layout has no cover view.
            mAdCoverImage?.let {
                ImageLoaderFactory.createImageLoader(itemView.context).load(adInfo.newsFirstIconUrl).listener(mImageLoadListener)
                    .options(mCoverOptions).transition(BitmapTransitionOptions.withCrossFade()).into(it)
            }
        }

        // A null or empty sourceAvatar takes the URL from AdDataUtils.getCoverUrl instead; a null
        // result is turned into an empty string when the panel is filled.
        var sourceAvatar = adInfo.adObject.sourceAvatar
        if (sourceAvatar.isNullOrEmpty()) {
            sourceAvatar = AdDataUtils.getCoverUrl(adInfo)
        } else {
            sourceAvatar = adInfo.adObject.sourceAvatar!!
        }

        // Uses appName when present, else source, else an empty string. For example, a null
        // appName with source "X" gives "X", and a missing native response gives "".
        val title = if (adInfo.mAdNativeResponse?.appName == null) {
            (adInfo.mAdNativeResponse?.source ?: "")
        } else {
            adInfo.mAdNativeResponse?.appName
        }
        // Name and content title both pass through AdDataUtils along with isBiddingAd; a null
        // content title becomes an empty string before setContent.
        val sourceName = AdDataUtils.getAdsName(adInfo.adObject, adInfo.isBiddingAd, title ?: "")
        val contentTitle = AdDataUtils.getAdsTitleString(
            adInfo.adObject, adInfo.isBiddingAd, adInfo.mAdNativeResponse?.title)
        mAdTitleView?.setContent(sourceAvatar ?: "", sourceName, contentTitle ?: "")
    }

    /**
     * A null URL is looked up as an empty string, with the first blue feed color passed alongside.
     * The resulting color then picks the mask color and the two panel button colors through
     * getFeedsColor with indexes 1, 2 and 3.
     */
    override fun handleColorSamplingResult(url: String?) {

        val colorFromSampling = AdColorUtils.getOriginColorByCache(url ?: "", 0, false, ColorSamplingManager.FEEDS_COLOR_BLUE[0])
        //背景蒙版
        val maskColor = ColorSamplingManager.getFeedsColor(colorFromSampling, 1)
        mAdCoverMask?.setBackgroundColor(maskColor)
        //end卡片 立即下载样式
        val videoEndBtnColor: Int = ColorSamplingManager.getFeedsColor(colorFromSampling,
                                                                       2)

        val videoOtherBtnColor: Int = ColorSamplingManager.getFeedsColor(colorFromSampling,
                                                                         3)

        // The start button gets a fixed partly transparent white background with text in the
        // index-3 color. The end button below is filled with the index-2 color and gets white
        // text.
        mAdTitleView?.setStartButtonBgAndTextColor(Color.parseColor("#CCFFFFFF"), videoOtherBtnColor)

        //end卡片 查看详情  样式
        mAdTitleView?.setEndButtonBgAndTextColor(
                videoEndBtnColor, Color.parseColor("#E5FFFFFF"))
        mAdTitleView?.resetEndButton()
    }

    companion object {
        private const val TAG = "ADViewHolderBigIcon"
    }

    /**
     * Looks up all five views; any id missing from the layout leaves its field null, and the ?.
     * calls elsewhere then do nothing for it.
     */
    init {
        newsImage = itemView.findViewById(R.id.big_icon)
        mAdCoverMask = itemView.findViewById(R.id.news_item_video_cover_mask)
        mAdCoverMaskBlack = itemView.findViewById(R.id.news_item_video_cover_mask_black)
        mAdTitleView = itemView.findViewById(R.id.news_item_video_right_title)
        mAdCoverImage = itemView.findViewById(R.id.news_item_video_cover_image)
        with(DragDrops) { newsImage.fitDragAndDrop() }
        // Both masks and the cover image get the same 6 dp corner radius, converted to pixels for
        // this context.
        VViewUtils.setRoundCornerRadius(mAdCoverMask, BaseUtils.dpToPx(itemView.context, 6f))
        VViewUtils.setRoundCornerRadius(mAdCoverImage, BaseUtils.dpToPx(itemView.context, 6f))
        VViewUtils.setRoundCornerRadius(mAdCoverMaskBlack, BaseUtils.dpToPx(itemView.context, 6f))
        // Runs in init, so mCoverOptions is set before any refreshAdView call can use it.
        initCoverImage(itemView.context)
    }

    /**
     * Clears both image views and their Glide requests; the masks and panel keep their state until
     * the next refresh hides them again.
     */
    override fun onViewRecycled(context: Context) {
        if (newsImage != null) {
            newsImage!!.setImageDrawable(null)
            Glide.with(context).clear(newsImage!!)
        }
        if (mAdCoverImage != null) {
            mAdCoverImage!!.setImageDrawable(null)
            Glide.with(context).clear(mAdCoverImage!!)
        }
    }

    override fun refreshAdView(context: Context, adInfo: ADInfo, listener: View.OnClickListener) {
        refreshADBigPicView(context, adInfo)
        super.refreshAdView(context, adInfo, listener)
    }

    /**
     * The install button is added to buttonViews before the base method receives that list;
     * nothing is added when there is no title panel or button.
     */
    override fun registerViewBySDK(adInfo: ADInfo, nativeResponse: NativeAdResponse,
                                   clickViews: ArrayList<View>, buttonViews: ArrayList<View>) {
        mAdTitleView?.installBtnView?.let { buttonViews.add(it) }
        super.registerViewBySDK(adInfo, nativeResponse, clickViews, buttonViews)
    }

    /**
     * These three overloads pass the ending-card button text, state and progress straight to the
     * title panel, and do nothing when it is missing.
     */
    override fun updateVideoEndingCardBtnStatus(text: CharSequence?) {
        mAdTitleView?.setAdBtnStatusText(text)
    }

    override fun updateVideoEndingCardBtnStatus(text: CharSequence?, state: Int) {
        mAdTitleView?.setAdBtnStatusText(text, state)
    }

    override fun updateVideoEndingCardBtnStatus(progress: Int, text: CharSequence?, state: Int) {
        mAdTitleView?.setAdBtnStatusText(progress, text, state)
    }
}
