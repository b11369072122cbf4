/*
 * A feed ad view that shows three icons side by side over a blurred, darkened copy of the first
 * icon, and runs a timed progress bar where a video would otherwise play. setFeedAdResource sizes
 * the backdrop and icons from the ad's ratio and image dimensions, then either shows placeholders
 * (no-picture mode off Wi-Fi) or loads the images. It then registers the view with
 * VideoPlayerManager under a scene-suffixed id. The request options are built once, on the first
 * image load, so mDefaultDrawable must already be set by then to become the placeholder. startPlay
 * and stopPlay only show and drive, or hide and stop, mAdImageProgress.
 */
package com.vivo.hiboard.news.advertisement.widget.feed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.news.R
import com.vivo.hiboard.news.advertisement.transformation.AdsBlurTransformation
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.advertisement.widget.AdImageProgressBar
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.video.info.VideoInfo
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.video.widget.DefaultVideoView
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.ImageTransformation

import mirafen.feature.MiraFenFeatureController

import app.log.AppLog

import app.http.NetworkManager

import app.imageloader.ImageLoaderFactory

import eventbus.EventBus2

import com.vivo.mirafen.news.message.PlayNextMessage
import com.vivo.mirafen.news.advertisement.widget.feed.BaseFeedNativeAdView

class FeedGroupIconNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedNativeAdView(context, attrs, defStyleAttr) {

    /**
     * mImageOptions is shared by all three icon loads and mFastBlurOptions by the backdrop load;
     * both stay null until initImageOptions runs.
     */
    private var mImageOptions: RequestOptions? = null
    private var mFastBlurOptions: RequestOptions? = null
    /**
     * Only filled for the news_channel scene and kept across later binds; it serves as
     * placeholder, error image and the no-picture mask background.
     */
    private var mDefaultDrawable: Drawable? = null

    private var mLeftImage: ImageView? = null
    private var mMiddleImage: ImageView? = null
    private var mRightImage: ImageView? = null
    private var mFastBlurImage: ImageView? = null
    private var mMaskView: View? = null

    /**
     * Width of one icon, computed on the first bind with a positive ratio and cached for the life
     * of the view.
     */
    private var mSingleImageWidth = 0

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.news_feed_ads_group_icon_layout, this, true)
        initViews(view)

        mLeftImage = view.findViewById<View>(R.id.left_image) as ImageView?
        mMiddleImage = view.findViewById<View>(R.id.middle_image) as ImageView?
        mRightImage = view.findViewById<View>(R.id.right_image) as ImageView?
        mFastBlurImage = view.findViewById<View>(R.id.fast_blur_view) as ImageView?
        mMaskView = view.findViewById(R.id.mask_view)
    }

    @SuppressLint("CheckResult")
    private fun initImageOptions() {
        // The null check freezes the options after the first call, so a default drawable obtained
        // later never becomes the placeholder.
        if (mImageOptions == null) {
            if (mDefaultDrawable != null) {
                // With the feature disabled the icons load untransformed; otherwise
                // ImageTransformation is applied.
                if (MiraFenFeatureController.getInstance().isFeatureDisabled()) {
                    mImageOptions = RequestOptions().dontTransform().downsample(DownsampleStrategy.CENTER_OUTSIDE).placeholder(mDefaultDrawable).error(mDefaultDrawable).format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(false)
                    // Sets the hardware-bitmap option directly in the option set of this request.
                    mImageOptions!!.getOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, true)
                } else {
                    mImageOptions = RequestOptions().transform(
                        ImageTransformation()).downsample(DownsampleStrategy.CENTER_OUTSIDE).placeholder(mDefaultDrawable).error(mDefaultDrawable).format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(false)
                }
            } else {
                // With no default drawable, the bundled feed image is used as placeholder and
                // error image.
                mImageOptions = RequestOptions().transform(
                    ImageTransformation()).downsample(DownsampleStrategy.CENTER_OUTSIDE).placeholder(R.drawable.news_item_default_image_in_feed_activity).error(R.drawable
                    .news_item_default_image_in_feed_activity).format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(false)
            }
        }

        if (mFastBlurOptions == null) {
            // The blur options do not depend on the default drawable and carry no placeholder.
            mFastBlurOptions = RequestOptions.bitmapTransform(AdsBlurTransformation(
                100, 2.0f)).downsample(DownsampleStrategy.CENTER_OUTSIDE).format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(false)
        }
    }

    /**
     * Clears the completion listener, which captures adInfo, before destroying the progress bar.
     */
    override fun destroy() {
        mAdImageProgress?.mListener = null
        mAdImageProgress?.destroy()
    }

    /**
     * Clears each icon and cancels its Glide request, so a recycled view does not briefly show the
     * previous ad's icons or get their late results.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        if (mLeftImage != null) {
            mLeftImage!!.setImageDrawable(null)
            Glide.with(mLeftImage!!.context).clear(mLeftImage!!)
        }
        if (mMiddleImage != null) {
            mMiddleImage!!.setImageDrawable(null)
            Glide.with(mMiddleImage!!.context).clear(mMiddleImage!!)
        }
        if (mRightImage != null) {
            mRightImage!!.setImageDrawable(null)
            Glide.with(mRightImage!!.context).clear(mRightImage!!)
        }
    }

    override fun setFeedAdResource(context: Context, pictureMode: Int, position: Any?, adInfo: ADInfo, function: DefaultVideoView.VideoFunction?) {
        // The progress bar's duration comes from the ad's skip time.
        mAdImageProgress?.setAdProgressData(AdDataUtils.getAdSkipTime(adInfo.adObject))

        // ratio size.
        val ratio = adInfo.adImageRatio
        // A ratio of zero or less leaves every height as laid out; otherwise the backdrop and mask
        // height is width divided by ratio, e.g. 990 / 1.5 = 660.
        if (ratio > 0) {
            val ratioHeight = (getAdWidth(adInfo) / ratio).toInt()
            val fastBlurLayoutParams = mFastBlurImage?.layoutParams
            fastBlurLayoutParams?.height = ratioHeight
            mFastBlurImage?.layoutParams = fastBlurLayoutParams

            val maskLayoutParams = mMaskView?.layoutParams
            maskLayoutParams?.height = ratioHeight
            mMaskView?.layoutParams = maskLayoutParams
            var logLayoutParams: ViewGroup.LayoutParams? = maskLayoutParams

            if (mSingleImageWidth == 0) {
                // Splits the ad width, minus 6dp for the gaps, into three by integer division: 990
                // px with 18 px of gaps gives 324.
                mSingleImageWidth = (getAdWidth(adInfo) - BaseUtils.dpToPx(context, 6f)) / 3
            }

            val imageDimensions = adInfo.adImageDimensions
            // A zero first dimension would divide by zero, so icon heights are left alone;
            // otherwise 324 * 200 / 300 gives 216.
            if (imageDimensions[0] != 0) {
                val itemHeight = mSingleImageWidth * imageDimensions[1] / imageDimensions[0]
                val itemLayoutParams = mLeftImage?.layoutParams
                itemLayoutParams?.height = itemHeight
                mLeftImage?.layoutParams = itemLayoutParams

                val middleLayoutParams = mMiddleImage?.layoutParams
                middleLayoutParams?.height = itemHeight
                mMiddleImage?.layoutParams = middleLayoutParams

                val rightLayoutParams = mRightImage?.layoutParams
                rightLayoutParams?.height = itemHeight
                mRightImage?.layoutParams = rightLayoutParams
                // The log reports the icon height when it was set, else the mask height.
                logLayoutParams = rightLayoutParams
            }

            AppLog.debugLegacy("BaseNativeAdView", "RatioSize：" + getAdWidth(adInfo) + ":::" + ratio + ":::" + ratioHeight + ":::" + mSingleImageWidth
                    + " * " + logLayoutParams?.height)
        }

        // load image resource.
        if (adInfo.mAdScene == "news_channel") {
            // Fetched once per view, then reused for every later bind whatever its scene.
            if (mDefaultDrawable == null) {
                mDefaultDrawable = G2DrawableFactory.getMiddleDrawableByRom(context)
            }

            // On completion the manager is told the video finished, and a PlayNextMessage is
            // posted; newsArticlrNo is read at callback time, when it already holds the suffixed
            // id.
            mAdImageProgress?.mListener = object : AdImageProgressBar.OnImagePlayListener {
                override fun onComplete() {
                    VideoPlayerManager.getInstance().completeVidePlay(adInfo.newsArticlrNo)
                    EventBus2.getDefault().post(PlayNextMessage(1, false))
                }
            }
        }

        // note无图模式并且为非wifi下不展示图片.
        if (pictureMode == 0 && !NetworkManager.getInstance().isWifi) {
            // The mask keeps the slot filled while all four image views are hidden.
            mLeftImage?.visibility = View.GONE
            mMiddleImage?.visibility = View.GONE
            mRightImage?.visibility = View.GONE
            mFastBlurImage?.visibility = View.GONE

            if (mDefaultDrawable == null) {
                mMaskView?.background = ContextCompat.getDrawable(context, R.drawable.news_item_default_image_in_feed_activity)
            } else {
                mMaskView?.background = mDefaultDrawable
            }
        } else {
            mLeftImage?.visibility = View.VISIBLE
            mMiddleImage?.visibility = View.VISIBLE
            mRightImage?.visibility = View.VISIBLE
            mFastBlurImage?.visibility = View.VISIBLE
            // Over the visible images the mask becomes a translucent dark overlay.
            mMaskView?.background = ColorDrawable(context.getColor(R.color.color_99000000))
            // Builds the options only here, on the first bind that loads images.
            initImageOptions()
            // The backdrop uses the same first URL as the left icon, passed through the blur
            // options.
            ImageLoaderFactory.createImageLoader(context).load(adInfo.newsFirstIconUrl).apply(
                mFastBlurOptions).intoImageView(mFastBlurImage)
            ImageLoaderFactory.createImageLoader(context).load(adInfo.newsFirstIconUrl).apply(
                mImageOptions).transform(BitmapTransitionOptions.withCrossFade()).intoImageView(mLeftImage)
            ImageLoaderFactory.createImageLoader(context).load(adInfo.newsSecondUrl).apply(
                mImageOptions).transform(BitmapTransitionOptions.withCrossFade()).intoImageView(mMiddleImage)
            ImageLoaderFactory.createImageLoader(context).load(adInfo.newsThreeUrl).apply(
                mImageOptions).transform(BitmapTransitionOptions.withCrossFade()).intoImageView(mRightImage)
        }

        // set video info to manager.
        val sourcePage = adInfo.mAdScene
        // Appends the scene to the article number once, e.g. "123" in scene "feed" becomes
        // "123feed"; the contains check stops a rebind of the same adInfo producing "123feedfeed",
        // and null stays null.
        var videoId = adInfo.newsArticlrNo
        if (videoId != null) {
            if (!videoId.contains(sourcePage)) {
                videoId += sourcePage
            }
        }

        // Writing the id back lets later binds and the completion listener use the same key as the
        // manager entry.
        adInfo.newsArticlrNo = videoId
        setVideoInfo(sourcePage, videoId, null)
    }

    override fun setVideoInfo(sourcePage: String, videoId: String?, videoUrl: String?) {
        // Reuses the manager's existing info for this id, or creates a fresh one when none is
        // stored.
        var videoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoId)
        AppLog.debugLegacy("BaseNativeAdView", "sourcePage = $sourcePage, videoInfo = $videoInfo")
        if (videoInfo == null) {
            videoInfo = VideoInfo()
        }
        // Every bind points the info at this view and sets its scene, including when the info is
        // reused.
        videoInfo.setFeedAdImageView(this)
        videoInfo.setAdScene(sourcePage)
        // The channel flag is only ever set to true here, never cleared.
        if (TextUtils.equals(sourcePage, "news_channel")) {
            videoInfo.setIsVideoChannel(true)
        }
        // An info without an id is treated as new and added; one that already has an id is passed
        // to updateVideoInfo instead.
        if (TextUtils.isEmpty(videoInfo.videoId)) {
            videoInfo.videoId = videoId
            VideoPlayerManager.getInstance().addVideoInfo(videoInfo)
        } else {
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo)
        }
    }

    override fun startPlay() {
        AppLog.debugLegacy("BaseNativeAdView", "start play ad group image.")
        // Shows the bar before starting it, so the timed progress is visible from the start.
        mAdImageProgress?.visibility = View.VISIBLE
        mAdImageProgress?.startPlay()
    }

    override fun stopPlay() {
        // Hides the bar before stopping it.
        mAdImageProgress?.visibility = View.GONE
        mAdImageProgress?.stopPlay()
    }
}
