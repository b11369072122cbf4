/*
 * Binds a floating advertisement card that shows one large image and, below it, either a title
 * strip carrying an ad tag or the tag on its own. The constructor looks up the image and the two
 * tag views and styles the tag once. Each bind through refreshAdView loads the image, lets
 * ADViewHolderCommon bind the shared fields, and then picks the tag view from the ad object's
 * title. onViewRecycled empties the image so a reused holder starts blank.
 */
package com.vivo.mirafen.news.advertisement.viewholder.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.AdObject
import com.vivo.mirafen.news.advertisement.widget.endtag.EndTagTextView
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.DragDrops
import com.vivo.mirafen.util.FontSizeUtils
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener
import app.log.AppLog
import app.http.NetworkManager

class ADViewHolderFloatBigIcon(
    itemView: View,
    private val mImageOptions: RequestOptions,
    private val mImageLoadListener: LoadResultListener,
    source: String
) :
    ADViewHolderCommon(itemView, source) {
    private var newsImage: ImageView? = null
    private var mAdsTagTitle: EndTagTextView? = null
    private var mNoTitleOnlyTag: TextView? = null
    /**
     * Shown instead of the network image when the load is skipped, and used as the placeholder
     * when the image is loaded.
     */
    private val mDefaultDrawable: Drawable

    init {
        newsImage = itemView.findViewById(R.id.big_icon)
        mAdsTagTitle = itemView.findViewById(R.id.ads_tag_title)
        mNoTitleOnlyTag = itemView.findViewById(R.id.no_title_only_tag)
        // 设置标签的内边距
        val tagHorizontalPadding = itemView.context.resources.getDimensionPixelSize(
            R.dimen.news_float_ad_big_icon_tag_padding_horizontal
        )
        val tagVerticalPadding = itemView.context.resources.getDimensionPixelSize(
            R.dimen.news_float_ad_big_icon_tag_padding_vertical
        )
        // The horizontal padding value is passed twice and the vertical value twice, together with
        // a corner size and a background color from resources; this styling is set once per
        // holder, not on every bind.
        if (mAdsTagTitle != null) {
            mAdsTagTitle!!.setTagBg(
                tagHorizontalPadding,
                tagHorizontalPadding,
                tagVerticalPadding,
                tagVerticalPadding,
                itemView.context.resources.getDimensionPixelSize(R.dimen.news_small_video_group_tag_corner),
                ContextCompat.getColor(
                    itemView.context,
                    R.color.news_small_video_tag_bg_color
                )
            )
        }
        if (mAdsTagTitle != null) {
            mAdsTagTitle!!.setLeftMargin(
                itemView.context.resources.getDimensionPixelSize(R.dimen.news_small_video_group_tag_title_margin)
            )
        }

        // Only holders whose source page is main_view call FontSizeUtils.limitFontSize with
        // argument 5 on both tag views; other source pages skip the call.
        if ("main_view" == mSourcePage) {
            FontSizeUtils.limitFontSize(itemView.context, mAdsTagTitle, 5)
            FontSizeUtils.limitFontSize(itemView.context, mNoTitleOnlyTag, 5)
        }
        mDefaultDrawable = G2DrawableFactory.getDrawableByRom(itemView.context)
        with(DragDrops) { newsImage.fitDragAndDrop() }
    }

    private fun refreshADBigPicView(context: Context, adInfo: ADInfo) {
        AppLog.debugLegacy(TAG, "refreshADBigPicView")
        // With picture mode 0 and no Wi-Fi connection, no request is made and the default drawable
        // is shown; in every other case the first icon URL is loaded with a cross-fade and
        // reported to the shared listener.
        if (MainNewsSettingController.getPictureMode() == 0 &&
            !NetworkManager.getInstance().isWifi
        ) {
            if (newsImage != null) {
                newsImage!!.setImageDrawable(mDefaultDrawable)
            }
        } else {
            ImageLoaderFactory.createImageLoader(context)
                .load(adInfo.newsFirstIconUrl)
                .apply(mImageOptions.placeholder(mDefaultDrawable).n(mDefaultDrawable))
                .listener(mImageLoadListener)
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(newsImage)
        }
    }

    /**
     * Picks the title by news type: types 102 and 1021 read the video title and every other type
     * reads the materials title; a missing video, materials or title leaves the title as an empty
     * string, which selects the bare tag branch below.
     */
    private fun refreshTitleTag(context: Context, adInfo: ADInfo, adObject: AdObject) {
        AppLog.debugLegacy(TAG, "refreshADBigPicView")
        var adsTitle = ""
        var newsContent: String? = null
        if (adInfo.newsType == 102 || adInfo.newsType == 1021) {
            if (adObject.video != null) {
                newsContent = adObject.video.title
            }
            if (null != newsContent) {
                adsTitle = newsContent
            }
        } else {
            if (adObject.materials != null) {
                newsContent = adObject.materials.title
            }
            if (null != newsContent) {
                adsTitle = newsContent
            }
        }

        // A non-empty title goes into the tag view and hides the bottom-only tag; an empty title
        // shows that tag instead and hides the tag view.
        if (!TextUtils.isEmpty(adsTitle)) {
            if (null != mAdsTagTitle) {
                mAdsTagTitle?.visibility = View.VISIBLE
                mAdsTagTitle?.setTagText(
                    context.getString(R.string.ad_text_tag),
                    context.resources.getDimensionPixelSize(R.dimen.news_float_ad_big_icon_tag_size),
                    ContextCompat.getColor(context, R.color.news_small_video_title_text_color)
                )
                mAdsTagTitle?.setMainText(
                    adsTitle,
                    context.resources.getDimensionPixelSize(R.dimen.news_float_ad_big_icon_title_size),
                    ContextCompat.getColor(context, R.color.white_color),
                    2
                )
                // The view's width is only known after layout, so the content width is computed in
                // a posted runnable; a 1000 px view with 24 px padding on each side gets a content
                // width of 952 px before render is called.
                mAdsTagTitle?.post {
                    mAdsTagTitle?.let { view ->
                        view.contentWidth =
                            view.width - view.paddingStart - view.paddingEnd
                        (view).render()
                    }
                }
            }
            if (null != mNoTitleOnlyTag) {
                mNoTitleOnlyTag?.visibility = View.GONE
            }
        } else {
            mAdsTagTitle?.visibility = View.GONE
            if (null != mNoTitleOnlyTag) {
                mNoTitleOnlyTag?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clearing the drawable and the Glide request on recycle stops an earlier load from landing in
     * the image after the holder is bound to another ad.
     */
    override fun onViewRecycled(context: Context) {
        newsImage?.run {
            setImageDrawable(null)
            Glide.with(context).clear(this)
        }
    }

    /**
     * The image is bound before the base class bind and the title tag after it; when adInfo has no
     * ad object, refreshTitleTag is skipped and the tag views keep whatever visibility the
     * previous bind gave them.
     */
    override fun refreshAdView(
        context: Context,
        adInfo: ADInfo,
        listener: View.OnClickListener
    ) {
        refreshADBigPicView(context, adInfo)
        super.refreshAdView(context, adInfo, listener)
        adInfo.adObject?.let { refreshTitleTag(context, adInfo, it) }

    }

    override fun observeViewNightMode(itemView: View) {
        //do nothing ,not binding night mode light;
    }

    companion object {
        private const val TAG = "ADViewHolderBigIcon"
    }
}
