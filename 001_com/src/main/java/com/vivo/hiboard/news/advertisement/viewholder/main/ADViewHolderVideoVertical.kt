/*
 * Binds a vertical video advertisement inside a feed list item, covering a blurred cover image, a
 * player view, a title and action view, a volume overlay and an end card. Construction finds the
 * child views, rounds their corners, builds the Glide options for the cover and attaches the
 * replay click and player-event listeners. refreshAdView first fills the player, cover and title
 * through refreshADVideoView and then defers to the parent class. Player events restack the child
 * views to switch between the playing, ended and cover states, unless the short-video flag set at
 * bind time tells the listener to ignore them. onViewRecycled releases the player and clears the
 * cover image load.
 */
package com.vivo.hiboard.news.advertisement.viewholder.main

import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderCommon
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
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
import com.vivo.mirafen.news.advertisement.widget.NewsVerticalAdVideoView
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.video.cover.PlayingCover
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.news.video.play.VideoPlayerManager

import app.log.AppLog
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import ad.bidding.NativeAdResponse
import mirafen.feature.MiraFenFeatureController
import image.loader2.LoadResultListener
import image.retry.GlideRetryListener
import com.vivo.mirafen.util.ImageTransformation

import java.util.ArrayList

/**
 * The listener argument is attached to every cover image load, while itemView and source go to the
 * parent constructor.
 */
class ADViewHolderVideoVertical(mImageLoadListener: GlideRetryListener, itemView: View, source: String) :
    ADViewHolderCommon(itemView, source) {

    companion object {
        private const val TAG = "ADViewHolderVideo"
    }

    /**
     * Set on every bind, true when videoDur is below 5, and false until the first bind. While
     * true, player events are ignored and the title's end button is reset instead of animated.
     */
    private var isNotTitleScroll = false

    /**
     * This property has no initializer, so Kotlin requires the assignment in init before any use.
     */
    var mImageLoadListener: GlideRetryListener
    //  视频播放
    private var mStartPlayBtn: ImageView? = null
    private var mPlayCoverContainer: FrameLayout? = null
    private var mVideoPlayerView: NewsVerticalAdVideoView? = null
    private var mAdCoverImage: ImageView? = null
    private var mAdCoverMask: View? = null
    private var mAdCoverMaskBlack: View? = null
    private var mAdTitleView: NewsVerticalAdTitleView? = null
    //  封面
    private var mCoverDrawable: Drawable? = null
    private var mCoverOptions: RequestOptions? = null
    //  视频结束卡片
    private var mVideoEndingCard: FrameLayout? = null
    private var mReplay: View? = null
    //  声音调节控件
    private var mPlayingCover: PlayingCover? = null

    init {
        this.mImageLoadListener = mImageLoadListener
        mStartPlayBtn = itemView.findViewById<ImageView>(R.id.news_item_video_play_image)
        mPlayCoverContainer = itemView.findViewById<FrameLayout>(R.id.news_item_video_play_cover)
        mVideoPlayerView = itemView.findViewById<NewsVerticalAdVideoView>(R.id.video_view_layout)
        mAdCoverImage = itemView.findViewById<ImageView>(R.id.news_item_video_cover_image)
        mAdCoverMask = itemView.findViewById<View>(R.id.news_item_video_cover_mask)
        mAdCoverMaskBlack = itemView.findViewById<View>(R.id.news_item_video_cover_mask_black)
        mAdTitleView = itemView.findViewById<NewsVerticalAdTitleView>(R.id.news_item_video_right_title)
        mVideoEndingCard = itemView.findViewById<FrameLayout>(R.id.news_item_ad_play_complete)
        mReplay = itemView.findViewById(R.id.news_item_ad_replay)
        // The overlay is created with fixed arguments, and its view is hosted in the play cover
        // container, which is brought to the front in both handled player states.
        mPlayingCover = PlayingCover(itemView.context, "main_view", true, "0")
        mPlayingCover!!.initView()
        mPlayCoverContainer?.addView(mPlayingCover?.view)

        // The 6dp radius is converted to pixels once. The cover and both masks get it on every
        // corner, while the end card's outline gets it only in its first and last corner
        // arguments.
        val roundCornerRadius: Float = BaseUtils.dpToPx(itemView.context, 6f).toFloat()
        VViewUtils.setRoundCornerRadius(mAdCoverMask, roundCornerRadius)
        VViewUtils.setRoundCornerRadius(mAdCoverImage, roundCornerRadius)
        VViewUtils.setRoundCornerRadius(mAdCoverMaskBlack, roundCornerRadius)
        VViewUtils.setRoundCornerOutline(mVideoEndingCard, roundCornerRadius, 0f, 0f, roundCornerRadius)

        val context: Context = itemView.context
        // mCoverOptions must be set before the first bind, because refreshADVideoView applies it
        // to every cover load.
        initCoverImage(context)

        // The player receives the play button and the end card so it can drive them itself. The
        // end card starts hidden below.
        mVideoPlayerView?.setStartPlayBtn(mStartPlayBtn)
        mVideoPlayerView?.mVideoEndingCard = mVideoEndingCard

        mVideoEndingCard?.visibility = View.GONE
        ReflectUtils.setNightMode(mReplay, 0)
        initListener()
    }

    /**
     * Chooses one of three Glide option sets. All three share the placeholder and error drawable,
     * AdsBlurTransformation(100, 2f), CENTER_OUTSIDE downsampling, RGB_565 decoding and memory
     * caching. The first and third sets are built from the same chain, and the choice depends on
     * G2 support and then on the feature flag.
     */
    private fun initCoverImage(context: Context) {
        mCoverDrawable = G2DrawableFactory.getDrawableByRom(context)
        if (SystemPropertyUtil2.isSupportG2()) {
            mCoverOptions = RequestOptions()
                .placeholder(mCoverDrawable)
                .transform(ImageTransformation())
                .transform(AdsBlurTransformation(100, 2f))
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .error(mCoverDrawable)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(false)
        } else {
            // This is the only branch that calls dontTransform, and it still adds the blur
            // transform afterwards. It also sets the Downsampler.ALLOW_HARDWARE_CONFIG decode option to true on the built
            // options.
            if (MiraFenFeatureController.getInstance()!!.isFeatureDisabled()) {
                mCoverOptions = RequestOptions()
                    .placeholder(mCoverDrawable)
                    .dontTransform()
                    .transform(AdsBlurTransformation(100, 2f))
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .error(mCoverDrawable)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false)
                mCoverOptions!!.getOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, true)
            } else {
                mCoverOptions = RequestOptions()
                    .placeholder(mCoverDrawable)
                    .transform(ImageTransformation())
                    .transform(AdsBlurTransformation(100, 2f))
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .error(mCoverDrawable)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false)
            }
        }
    }

    /**
     * The replay button restarts the video with silence taken from the overlay's volume state.
     */
    private fun initListener() {
        mReplay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mVideoPlayerView?.startVideoPlay()
                // When the overlay is missing or its volume is off, isVolumeOn resolves to false,
                // so setSilence receives true and playback stays muted.
                AssistPlayer.get().setSilence(!(mPlayingCover?.isVolumeOn ?: false))
            }
        })

        // Every event is dropped while isNotTitleScroll is true, so short videos keep their reset
        // end button and their current view order.
        mVideoPlayerView?.setAdVideoListener(object : NewsVerticalAdVideoView.AdVideoListener {
            override fun onPlayerEvent(eventId: Int) {
                if (isNotTitleScroll) {
                    return
                }
                // -99015：展示视频与封面层；-99016：展示结束卡片；-99007：隐藏封面层
                when (eventId) {
                    -99015 ->{
                        mAdTitleView?.startAnimationSequence()
                        // Each bringToFront puts its view on top, so the call order sets the
                        // stacking. Here the play cover container, and the now visible overlay
                        // inside it, end up above the player.
                        mVideoPlayerView?.bringToFront()
                        mPlayCoverContainer?.bringToFront()
                        mPlayingCover?.view?.visibility = View.VISIBLE
                    }
                    -99016 ->{
                        mAdTitleView?.endEarlyAnimationSequence()
                        // The ending state stacks, from bottom to top, the black mask, the title,
                        // the end card and the play cover container, with the overlay hidden.
                        mAdCoverMaskBlack?.bringToFront()
                        mAdTitleView?.bringToFront()
                        mVideoEndingCard?.bringToFront()
                        mPlayCoverContainer?.bringToFront()
                        mPlayingCover?.view?.visibility = View.GONE
                    }
                    -99007 -> {
                        // Only the overlay is hidden here, and the view order from the previous
                        // event stays as it is.
                        mPlayingCover?.view?.visibility = View.GONE
                    }
                }
            }
        })
    }

    //  广告
    private fun refreshADVideoView(adInfo: ADInfo) {
        //  设置视频播放器相关信息
        mVideoPlayerView?.setVideoViews(
            adInfo,
            adInfo.newsFirstIconUrl,
            adInfo.newsArticlrNo,
            adInfo.source,
            adInfo.videoDur,
            true,
            MainNewsSettingController.getPictureMode(),
            "0"
        )
        // Runs after setVideoViews has handed over the same ADInfo, URLs, duration and picture
        // mode.
        mVideoPlayerView?.setAppInfo(adInfo)
        mStartPlayBtn?.setImageResource(R.drawable.news_play_controls_play_selector)
        // The description is computed whenever accessibility asks for node info, so it reflects
        // whether this ad's video is playing at that moment and not at bind time.
        AccessibilityUtils.setAccessibilityNodeInfoCallback(mAdsTitle) { info ->
            if (VideoPlayerManager.getInstance().isPlayingByAccessibility(adInfo.videoId)) {
                info.contentDescription = itemView.context.getString(R.string.news_video_playing_talkback, adInfo.newsTitle)
            } else {
                info.contentDescription = adInfo.newsTitle
            }
        }
        // For example, a videoDur of 4 gives true and a videoDur of 5 gives false.
        isNotTitleScroll = adInfo.videoDur < 5

        if (isNotTitleScroll) {
            mAdTitleView?.resetEndButton()
        }
        // Both masks and the title are hidden on every bind, and only a successful cover load
        // shows them again. In picture mode 0 without Wi-Fi they stay hidden and only the
        // placeholder drawable is shown.
        mAdCoverMask?.visibility = View.GONE
        mAdCoverMaskBlack?.visibility = View.GONE
        mAdTitleView?.visibility = View.GONE
        //  封面展示
        if (MainNewsSettingController.getPictureMode() == 0 && !NetworkManager.getInstance().isWifi()) {
            //  无图模式、非wifi情况下
            mAdCoverImage?.setImageDrawable(mCoverDrawable)
        } else {
            //  非无图模式、wifi
            if (mAdCoverImage != null) {
                // The cover URL is loaded with the shared mCoverOptions plus a cross-fade, and
                // both the constructor's listener and the local result listener are attached.
                ImageLoaderFactory.createImageLoader(itemView.context)
                    .load(adInfo.newsFirstIconUrl)
                    .apply(mCoverOptions)
                    .transform(BitmapTransitionOptions.withCrossFade())
                    .listener(mImageLoadListener)
                    .listener(object : LoadResultListener {
                        // A failure is only logged, so the masks and the title stay hidden over
                        // the placeholder or error drawable.
                        override fun onLoadingFailed(resourceId: String?, e: Exception?): Boolean {
                            AppLog.debugLegacy(TAG, "onLoadingFailed:$resourceId")
                            return false
                        }

                        override fun onLoadingSuccess(resourceId: String?, resBuffer: Any?): Boolean {
                            AppLog.debugLegacy(TAG, "onLoadingSuccess:$resourceId")
                            // The masks and the title are revealed only once the cover has loaded.
                            mAdCoverMask?.visibility = View.VISIBLE
                            mAdCoverMaskBlack?.visibility = View.VISIBLE
                            mAdTitleView?.visibility = View.VISIBLE
                            return false
                        }
                    })
                    .into(mAdCoverImage!!)
            }
        }

        //  logo ,广告主名称,广告标题
        val sourceAvatarAdsSite = (if (adInfo.adObject.sourceAvatar.isNullOrEmpty()) AdDataUtils.getCoverUrl(adInfo) else adInfo.adObject.sourceAvatar)
        //广告主名称
        val temp: String? = if ((adInfo.mAdNativeResponse?.appName ?: adInfo.mAdNativeResponse?.source) == null) "" else (adInfo.mAdNativeResponse?.appName ?: adInfo.mAdNativeResponse?.source)
        // The name fallback prefers appName, then source, then an empty string. For example, a
        // null appName with a source of "X" gives "X", and null for both gives "".
        val adsName = AdDataUtils.getAdsName(adInfo.adObject, adInfo.isBiddingAd, temp ?: "")

        // 广告标题
        val title = AdDataUtils.getAdsTitleString(adInfo.adObject, adInfo.isBiddingAd, adInfo.mAdNativeResponse?.title)
        // A null avatar or title is passed on as an empty string.
        mAdTitleView?.setContent(sourceAvatarAdsSite ?: "", adsName, title ?: "")
    }

    /**
     * A null URL is looked up as an empty string, and FEEDS_COLOR_BLUE[0] is passed as the default
     * color. The derived levels 1, 2 and 3 tint the mask, the end button background and the start
     * button text.
     */
    override fun handleColorSamplingResult(url: String?) {
        val originColor = AdColorUtils.getOriginColorByCache(url ?: "", 0, false, ColorSamplingManager.FEEDS_COLOR_BLUE[0])
        val containerColor = ColorSamplingManager.getFeedsColor(originColor, 1)
        mAdCoverMask?.setBackgroundColor(containerColor)
        // 适配播放器材料色
        val playContainerColor = ColorSamplingManager.getFeedsColor(originColor, 2)
        val playIconColor = ColorSamplingManager.getFeedsColor(originColor, 3)
        mAdTitleView?.setStartButtonBgAndTextColor(Color.parseColor("#CCFFFFFF"), playIconColor)
        mAdTitleView?.setEndButtonBgAndTextColor(playContainerColor, Color.parseColor("#E5FFFFFF")) // 动画播放完毕展示样式
        // After the buttons are restyled, short videos get the end button reset again, matching
        // what refreshADVideoView does.
        if (isNotTitleScroll) {
            mAdTitleView?.resetEndButton()
        }
    }

    /**
     * Release errors are logged and swallowed so that the cover image is still cleared afterwards.
     */
    override fun onViewRecycled(context: Context){
        try{
            mVideoPlayerView?.releaseVideoView()
        }catch (e: Exception){
            AppLog.debugLegacyWithThrowable(TAG, "onViewRecycled: error: ", e)
        }
        mAdCoverImage?.setImageDrawable(null)
        // Glide's clear cancels any pending cover request for this view, so a late result does not
        // land on a recycled item.
        mAdCoverImage?.let { Glide.with(context).clear(it) }
    }

    /**
     * This view holder's own views are bound before the parent's refresh runs.
     */
    override fun refreshAdView(context: Context, adInfo: ADInfo, listener: View.OnClickListener) {
        refreshADVideoView(adInfo)
        super.refreshAdView(context, adInfo, listener)
    }

    override fun registerViewBySDK(
        adInfo: ADInfo,
        nativeResponse: NativeAdResponse,
        clickViews: ArrayList<View>,
        buttonViews: ArrayList<View>
    ) {
        // The install button, when present, joins buttonViews before the parent registers the
        // lists with the SDK.
        mAdTitleView?.getInstallBtnView()?.let { buttonViews.add(it) }
        super.registerViewBySDK(adInfo, nativeResponse, clickViews, buttonViews)
    }

    /**
     * All three overloads forward their arguments unchanged to the title view, which displays the
     * action button status.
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
