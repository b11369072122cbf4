/*
 * A shared base for feed native ad views. initViews adds the image progress bar and styles the
 * state button, and the download-state callbacks drive that button's background and progress.
 * setLargeDownLoadRect enlarges the button's vertical touch area after layout. The image, video,
 * playback and destroy hooks are empty here, and getVideoView returns null, so subclasses override
 * the hooks they need, as FeedBigIconNativeAdView does for playback and resources.
 */
package com.vivo.mirafen.news.advertisement.widget.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.widget.BaseNativeAdView
import com.vivo.mirafen.news.advertisement.widget.JalveZaProgressButton
import com.vivo.mirafen.news.video.widget.DefaultVideoView
import com.vivo.mirafen.ui.expandTouchAreaVertically
import image.loader2.LoadResultListener

open class BaseFeedNativeAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? =
        null, defStyleAttr: Int = 0
) : BaseNativeAdView(context, attrs, defStyleAttr) {
    override fun initViews(view: View) {
        // Runs before the lookups below, which read mAdsStateBtn as the parent left it.
        super.initViews(view)
        // Subclasses access this bar through safe calls, so a layout without this id leaves it
        // null without failing.
        mAdImageProgress = view.findViewById(R.id.ad_image_progress)
        // Styling applies only when the state button is a JalveZaProgressButton; any other button
        // type keeps its layout defaults.
        if (mAdsStateBtn is JalveZaProgressButton) {
            (mAdsStateBtn as JalveZaProgressButton).setCorner(context.resources.getDimensionPixelOffset(R.dimen.dp_309))
            (mAdsStateBtn as JalveZaProgressButton).setProgressColor(
                ContextCompat.getColor(
                    context,
                    R.color.news_ad_install_layout_textview_unable
                )
            )
            (mAdsStateBtn as JalveZaProgressButton).setStateDrawable(
                ContextCompat.getDrawable(context, R.drawable.news_ad_button_bg),
                ContextCompat.getDrawable(context, R.drawable.news_ad_installing_button_bg),
                ContextCompat.getDrawable(context, R.drawable.news_ad_button_bg)
            )
        }
    }

    override fun setImageOptions(
        lefOptions: RequestOptions,
        middleOptions: RequestOptions,
        rightOptions: RequestOptions, imageLoadListener: LoadResultListener
    ) {
    }

    override fun startPlay() {}
    override fun stopPlay() {}
    override fun setLargeDownLoadRect() {
        // Posting defers the work until after layout, so the footer has a measured height; when
        // mAdsFooterContent is null, 32 is used instead.
        post {
            expandTouchAreaVertically(
                this@BaseFeedNativeAdView, mAdsStateBtn as View,
                mAdsFooterContent?.height?.toFloat() ?: 32f
            )
        }
    }

    /**
     * State updates are ignored for any button type other than JalveZaProgressButton.
     */
    override fun updateAdStateBtn(state: Int) {
        if (mAdsStateBtn is JalveZaProgressButton) {
            (mAdsStateBtn as JalveZaProgressButton).setBackGround(state)
        }
    }

    /**
     * Progress updates are ignored for other button types, the same as state updates.
     */
    override fun updateAdStateProgress(progress: Int) {
        if (mAdsStateBtn is JalveZaProgressButton) {
            (mAdsStateBtn as JalveZaProgressButton).setProgress(progress)
        }
    }

    override fun setImageOptions(options: RequestOptions, imageLoadListener: LoadResultListener) {}
    override fun setVideoInfo(
        sourcePage: String,
        videoId: String?,
        videoUrl: String?
    ) {
    }

    override fun destroy() {}
    override fun getVideoView(): DefaultVideoView? {
        return null
    }
}
