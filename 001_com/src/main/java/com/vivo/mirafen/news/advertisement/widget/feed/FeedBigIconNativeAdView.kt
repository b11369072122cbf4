/*
 * A feed ad view that shows a single large image and treats it as a timed item in the video player
 * queue. The constructor inflates the layout and binds the image. setFeedAdResource sets the skip
 * time and aspect ratio. On the news_channel scene it also installs a completion listener that
 * ends the entry and posts a play-next message. It then loads the image, or shows a placeholder,
 * depending on picture mode and Wi-Fi. Finally it registers a VideoInfo keyed by the article
 * number with the scene appended. startPlay and stopPlay show and run, or hide and stop, the
 * progress bar.
 */
package com.vivo.mirafen.news.advertisement.widget.feed

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.advertisement.widget.AdImageProgressBar
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.message.PlayNextMessage
import com.vivo.mirafen.news.video.info.VideoInfo
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.video.widget.DefaultVideoView
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.ui.widget.ratio.RatioImageView
import com.vivo.mirafen.util.ImageTransformation
import eventbus.EventBus2
import mirafen.feature.MiraFenFeatureController

class FeedBigIconNativeAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedNativeAdView(context, attrs, defStyleAttr) {

    /**
     * Built lazily on the first load and reused on later binds, even if mDefaultDrawable is
     * assigned afterwards.
     */
    private var mImageOptions: RequestOptions? = null

    private var mAdImage: RatioImageView? = null
    /**
     * Set only on the news_channel scene and kept after that; when present, it replaces the
     * resource placeholder in both the data-saver path and the load options.
     */
    private var mDefaultDrawable: Drawable? = null

    init {
        val bigIconView =
            LayoutInflater.from(context).inflate(R.layout.news_feed_ads_big_icon_layout, this, true)
        initViews(bigIconView)
        mAdImage = bigIconView.findViewById(R.id.big_icon)
    }

    /**
     * Returns early once options exist. With a default drawable and the feature disabled, no
     * transform is applied and hardware bitmaps are allowed. With a default drawable otherwise,
     * ImageTransformation is applied. Without one, the same transform is used with a resource
     * placeholder. Every case uses CENTER_OUTSIDE downsampling, RGB_565 and the memory cache.
     */
    private fun initImageOptions() {
        if (mImageOptions == null) {
            if (mDefaultDrawable != null) {
                if (MiraFenFeatureController.getInstance().isFeatureDisabled) {
                    mImageOptions = RequestOptions().dontTransform()
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .placeholder(mDefaultDrawable)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false)
                    mImageOptions!!.getOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, true)
                } else {
                    mImageOptions = RequestOptions()
                        .transform(ImageTransformation())
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .placeholder(mDefaultDrawable)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false)
                }
            } else {
                mImageOptions = RequestOptions()
                    .transform(ImageTransformation())
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .placeholder(R.drawable.news_item_default_image_in_feed_activity)
                    .error(R.drawable.news_item_default_image_in_feed_activity)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false)
            }
        }
    }

    override fun destroy() {
        // Dropping the listener first releases the closure that captures the bound adInfo before
        // the bar is torn down.
        mAdImageProgress?.mListener = null
        mAdImageProgress?.destroy()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        mAdImage?.let { adImage ->
            adImage.setImageDrawable(null)
            // Clearing cancels any load still in flight, so a late result cannot land in the
            // recycled view.
            Glide.with(adImage.context).clear(adImage)
        }
    }

    override fun setFeedAdResource(
        context: Context, pictureMode: Int, position: Any?, adInfo: ADInfo,
        function: DefaultVideoView.VideoFunction?
    ) {
        //配置播放时间
        mAdImageProgress?.setAdProgressData(AdDataUtils.getAdSkipTime(adInfo.adObject))
        // Only a positive ratio is applied; zero or a negative value keeps the view's current
        // ratio.
        val adImageRatio = adInfo.adImageRatio
        if (adImageRatio > 0) {
            mAdImage!!.setRatio(adImageRatio)
        }
        val adScene = adInfo.mAdScene
        if ("news_channel" == adScene) {
            if (mDefaultDrawable == null) {
                mDefaultDrawable = G2DrawableFactory.getMiddleDrawableByRom(context)
            }
            // Only news_channel binds set this listener; other scenes do not assign one here.
            mAdImageProgress?.mListener = object : AdImageProgressBar.OnImagePlayListener {
                override fun onComplete() {
                    VideoPlayerManager.getInstance()
                        .completeVidePlay(adInfo.getNewsArticlrNo())
                    EventBus2.getDefault().post(PlayNextMessage(1, false))
                }
            }
        }
        //省流模式
        if (pictureMode == 0 && !NetworkManager.getInstance().isWifi()) {
            if (mDefaultDrawable == null) {
                if (mAdImage != null) {
                    mAdImage!!.setImageResource(R.drawable.news_item_default_image_in_feed_activity)
                }
            } else {
                if (mAdImage != null) {
                    mAdImage!!.setImageDrawable(mDefaultDrawable)
                }
            }
        } else {
            //加载图片
            initImageOptions()
            ImageLoaderFactory.createImageLoader(context).load(adInfo.newsFirstIconUrl)
                .apply(mImageOptions)
                .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                .intoImageView(mAdImage)
        }
        // The scene is appended once. For example, "123" on scene "news_channel" becomes
        // "123news_channel", and an id that already contains the scene is left alone, so rebinding
        // does not append it again. A null id stays null.
        var articlrNo: String?
        if (adInfo.getNewsArticlrNo() == null) {
            articlrNo = adInfo.getNewsArticlrNo()
        } else if (!adInfo.getNewsArticlrNo().contains(adScene!!)) {
            articlrNo = adInfo.getNewsArticlrNo() + adScene
        } else {
            articlrNo = adInfo.getNewsArticlrNo()
        }
        // Written back so later binds and the VideoPlayerManager lookup in setVideoInfo use the
        // same suffixed key.
        adInfo.setNewsArticlrNo(articlrNo)

        //设置视频信息
        setVideoInfo(adScene!!, articlrNo, null)
    }

    /**
     * 设置视频播放信息
     */
    override fun setVideoInfo(sourcePage: String, videoId: String?, videoUrl: String?) {
        // Reuses an existing entry for this id, so a rebind updates that entry instead of creating
        // a duplicate.
        var videoInfo: VideoInfo? = VideoPlayerManager.getInstance().getVideoInfo(videoId)
        AppLog.debugLegacy("BaseNativeAdView", "sourcePage = $sourcePage, videoInfo = $videoInfo")
        if (videoInfo == null) {
            videoInfo = VideoInfo()
        }
        // Points the entry at this view and records the scene, whether the entry is new or reused.
        videoInfo.setFeedAdImageView(this)
        videoInfo.setAdScene(sourcePage)

        if (TextUtils.equals(sourcePage, "news_channel")) {
            videoInfo.setIsVideoChannel(true)
        }


        // An entry with an empty videoId counts as new: it takes the given id and is added.
        // Otherwise the existing entry is updated in place.
        if (TextUtils.isEmpty(videoInfo.videoId)) {
            videoInfo.setVideoId(videoId)
            VideoPlayerManager.getInstance().addVideoInfo(videoInfo)
        } else {
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo)
        }
    }

    override fun startPlay() {
        AppLog.debugLegacy("BaseNativeAdView", "start play ad big image.")
        // The bar is made visible before it starts, and stopPlay hides it again.
        mAdImageProgress?.visibility = View.VISIBLE
        mAdImageProgress?.startPlay()

    }

    override fun stopPlay() {
        mAdImageProgress?.visibility = View.GONE
        mAdImageProgress?.stopPlay()
    }

}
