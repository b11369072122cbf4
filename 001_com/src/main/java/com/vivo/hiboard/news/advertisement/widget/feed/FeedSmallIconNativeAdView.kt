/*
 * Shows a feed ad as a small icon placed over a blurred copy of the same image, with a progress
 * bar that lets an image ad take a timed turn in the video player's queue. setFeedAdResource sizes
 * the blur, mask and icon views from the ad's ratio and dimensions. When images are allowed, it
 * loads the same URL twice, once blurred and once with a cross-fade; otherwise it shows only a
 * placeholder. It then registers this view with VideoPlayerManager under a scene-suffixed article
 * number, and startPlay and stopPlay drive the progress bar. The request options are built once
 * per view and reused for later bindings.
 */
package com.vivo.hiboard.news.advertisement.widget.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.RequestOptions
import com.vivo.hiboard.news.R
import com.vivo.hiboard.news.advertisement.transformation.AdsBlurTransformation
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.advertisement.widget.AdImageProgressBar
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.message.PlayNextMessage
import com.vivo.mirafen.news.video.info.VideoInfo
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.video.widget.DefaultVideoView
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.ImageTransformation
import eventbus.EventBus2
import mirafen.feature.MiraFenFeatureController
import com.vivo.mirafen.news.advertisement.widget.feed.BaseFeedNativeAdView

class FeedSmallIconNativeAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedNativeAdView(context, attrs, defStyleAttr) {
    /**
     * Built on the first image load and never rebuilt. Whether mDefaultDrawable was set at that
     * moment decides its placeholder for the rest of the view's life.
     */
    private var mImageOptions: RequestOptions? = null
    private var mFastBlurOptions: RequestOptions? = null
    private var mFastBlurImage: ImageView? = null
    private var mMaskView: View? = null
    private var mAdImage: ImageView? = null
    private var mDefaultDrawable: Drawable? = null


    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.news_feed_ads_small_icon_layout, this, true)
        initViews(rootView)
        mAdImage = rootView.findViewById(R.id.small_icon)
        mFastBlurImage = rootView.findViewById(R.id.fast_blur_view)
        mMaskView = rootView.findViewById(R.id.mask_view)
    }

    private fun initImageOptions() {
        if (mImageOptions == null) {
            mImageOptions = if (mDefaultDrawable != null) {
                // When the feature controller reports disabled, the icon skips ImageTransformation
                // and allows hardware bitmaps. Otherwise it uses the same pipeline as the
                // resource-placeholder branch.
                if (MiraFenFeatureController.getInstance().isFeatureDisabled()) {
                    RequestOptions()
                        .dontTransform()
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .placeholder(mDefaultDrawable)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false).apply {
                            getOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, java.lang.Boolean.TRUE)
                        }
                } else {
                    RequestOptions()
                        .transform(ImageTransformation())
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .placeholder(mDefaultDrawable)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false)
                }
            } else {
                RequestOptions()
                    .transform(ImageTransformation())
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .placeholder(R.drawable.news_item_default_image_in_feed_activity)
                    .error(R.drawable.news_item_default_image_in_feed_activity)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false)
            }
        }
        if (mFastBlurOptions == null) {
            // The blur options set no placeholder or error image, so the background view stays
            // empty until the blurred bitmap arrives.
            mFastBlurOptions = RequestOptions.bitmapTransform(AdsBlurTransformation(100, 2f)).downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(false)
        }
    }

    override fun destroy() {
        // Dropping the listener set for news_channel stops its onComplete from reaching the player
        // manager after the view is destroyed.
        mAdImageProgress?.mListener = null
        mAdImageProgress?.destroy()

    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        mAdImage?.apply {
            setImageDrawable(null)
            // Here `this` is the context and `this@apply` is the icon. Clearing the Glide request
            // on recycle stops a pending load for the old ad from landing in the reused view.
            context?.run { Glide.with(this).clear(this@apply) }
        }
    }

    override fun setFeedAdResource(
        context: Context,
        pictureMode: Int,
        position: Any?,
        adInfo: ADInfo,
        function: DefaultVideoView.VideoFunction?
    ) {
        mAdImageProgress?.setAdProgressData(AdDataUtils.getAdSkipTime(adInfo.getAdObject()))
        // If the ratio is zero or negative, the views keep their earlier heights. A recycled view
        // therefore keeps the sizes from its last binding.
        if (adInfo.adImageRatio > 0) {
            // Example: an ad width of 1000 and a ratio of 2.0 give imageHeight 500.
            val imageHeight: Int = (getAdWidth(adInfo) / adInfo.adImageRatio).toInt()
            mFastBlurImage?.layoutParams?.apply {
                height = imageHeight
            }?.run {
                mFastBlurImage?.layoutParams = this
            }
            mMaskView?.layoutParams?.apply {
                height = imageHeight
            }?.run {
                mMaskView?.layoutParams = this
            }
            mAdImage?.layoutParams?.apply {
                val temp = adInfo.adImageDimensions
                // The zero check avoids dividing by zero. Example: dimensions [300, 150] with
                // imageHeight 500 give a width of 300 * 500 / 150 = 1000.
                if (temp[1] != 0) {
                    width = temp[0] * imageHeight / temp[1]
                    height = imageHeight
                }
            }
            AppLog.debugLegacy(
                "BaseNativeAdView", "RatioSize\uff1a" + getAdWidth(adInfo) + ":::" + adInfo.getAdImageRatio() + ":::" + mAdImage?.layoutParams?.width
                        + " * " + imageHeight
            )
        }

        // Only the video channel gets the ROM default drawable and the completion listener. When
        // the progress bar finishes, the listener marks this entry as complete and posts a message
        // that advances playback.
        if (adInfo.mAdScene == "news_channel") {
            if (mDefaultDrawable == null) {
                mDefaultDrawable = G2DrawableFactory.getMiddleDrawableByRom(context)
            }
            mAdImageProgress?.mListener = (object : AdImageProgressBar.OnImagePlayListener {
                override fun onComplete() {
                    VideoPlayerManager.getInstance().completeVidePlay(adInfo.newsArticlrNo)
                    EventBus2.getDefault().post(PlayNextMessage(1, false))
                }
            })
        }

        // Images load when pictureMode is non-zero or the device is on Wi-Fi. In every other case
        // the icon and blur views are hidden.
        if (pictureMode != 0 || NetworkManager.getInstance().isWifi) {
            mAdImage?.visibility = VISIBLE
            mFastBlurImage?.visibility = VISIBLE
            mMaskView?.run {
                background = ColorDrawable(context.getColor(R.color.color_99000000))
            }
            // This must run before the two loads below, because both pass the lazily built
            // options.
            initImageOptions()
            ImageLoaderFactory.createImageLoader(context).load(adInfo.newsFirstIconUrl).apply(mFastBlurOptions)
                .into(mFastBlurImage)
            ImageLoaderFactory.createImageLoader(context).load(adInfo.newsFirstIconUrl).apply(mImageOptions)
                .transform(BitmapTransitionOptions.withCrossFade()).into(mAdImage)
        } else {
            mAdImage?.visibility = GONE
            mFastBlurImage?.visibility = GONE
            // mDefaultDrawable is only assigned in the news_channel branch. Any other scene falls
            // back to the resource drawable, unless an earlier news_channel binding already set
            // the field.
            mDefaultDrawable?.run {
                mMaskView?.background = this
            } ?: mMaskView?.run {
                background = ContextCompat.getDrawable(context, R.drawable.news_item_default_image_in_feed_activity)
            }
        }

        // Append the ad scene to the article number unless it already contains it
        var newsArticleNo = adInfo.newsArticlrNo
        // Example: "123" with the scene "news_channel" becomes "123news_channel", and rebinding
        // leaves it unchanged. A null number gives a null result rather than false, so nothing is
        // appended. A null mAdScene throws.
        if (newsArticleNo?.contains(adInfo.mAdScene!!) == false) {
            newsArticleNo += adInfo.mAdScene
        }
        adInfo.newsArticlrNo = newsArticleNo
        setVideoInfo(adInfo.mAdScene!!, newsArticleNo, null)
    }

    override fun setVideoInfo(sourcePage: String, videoId: String?, videoUrl: String?) {
        // Reuses the manager's VideoInfo for this id if one exists. An entry with an empty videoId
        // is treated as new: it is given the id and added, while any other entry is updated in
        // place.
        var videoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoId)
        AppLog.debugLegacy("BaseNativeAdView", "sourcePage = $sourcePage, videoInfo = $videoInfo")
        if (videoInfo == null) {
            videoInfo = VideoInfo()
        }
        // Storing this view in the VideoInfo lets the player manager reach it later through
        // startPlay and stopPlay.
        videoInfo.feedAdImageView = this
        videoInfo.adScene = sourcePage
        if (TextUtils.equals(sourcePage, "news_channel")) {
            videoInfo.setIsVideoChannel(true)
        }
        if (TextUtils.isEmpty(videoInfo.videoId)) {
            videoInfo.videoId = videoId
            VideoPlayerManager.getInstance().addVideoInfo(videoInfo)
        } else {
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo)
        }
    }

    override fun startPlay() {
        AppLog.debugLegacy("BaseNativeAdView", "start play ad small image.")
        // The progress bar shows only during play. stopPlay hides it again, so an idle ad shows no
        // progress.
        mAdImageProgress?.visibility = VISIBLE
        mAdImageProgress?.startPlay()
    }

    override fun stopPlay() {
        mAdImageProgress?.visibility = GONE
        mAdImageProgress?.stopPlay()
    }

}
