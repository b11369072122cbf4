/*
 * Shows a main-feed bidding ad with one large image, on top of the base bidding view. The
 * constructor inflates its layout into itself, runs initViews and finds the big_icon image.
 * setImageOptions is expected to run before setBiddingAdResource: it stores the request options
 * and listener and creates the fallback drawable once. setBiddingAdResource either shows that
 * drawable or loads the first image URL with it as placeholder and error image, and onViewRecycled
 * clears the image and its Glide request.
 */
package com.vivo.mirafen.news.advertisement.widget.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import ad.bidding.NativeAdResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.DragDrops.fitDragAndDrop
import image.loader2.LoadResultListener

class MainBiddingBigIconAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMainBiddingAdView(context, attrs, defStyleAttr) {
    private val newsImage: ImageView?
    private var mImageOptions: RequestOptions? = null
    private var mImageLoadListener: LoadResultListener? = null
    private var mDefaultDrawable: Drawable? = null

    init {
        val container = LayoutInflater.from(context).inflate(R.layout.news_ads_item_big_icon_child_layout, this, true)
        initViews(container)
        newsImage = container.findViewById(R.id.big_icon)
        newsImage.fitDragAndDrop()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        newsImage?.also {

            it.setImageDrawable(null)
            // Clearing both the drawable and the Glide target keeps an earlier load from landing
            // on a recycled view.
            Glide.with(it.context).clear(it);
        }
    }

    override fun setBiddingAdResource(
        context: Context,
        adInfo: ADInfo,
        sourcePage: String,
        nativeResponse: NativeAdResponse
    ) {
        // Picture mode 0 without Wi-Fi skips the network load and shows only the default drawable,
        // which is still null if setImageOptions has not run.
        if (MainNewsSettingController.getPictureMode() == 0 && !NetworkManager.getInstance()
                .isWifi()
        ) {
            newsImage?.also {
                it.setImageDrawable(mDefaultDrawable)
            }
        } else {
            // Only the first entry of imgUrl is loaded; if mImageOptions is null, apply receives
            // null.
            ImageLoaderFactory.createImageLoader(context).load(nativeResponse.imgUrl[0])
                .apply(mImageOptions?.placeholder(mDefaultDrawable)?.error(mDefaultDrawable))
                .listener(mImageLoadListener)
                .transform(BitmapTransitionOptions.withCrossFade())
                .intoImageView(newsImage)
        }
    }

    override fun setImageOptions(options: RequestOptions, imageLoadListener: LoadResultListener) {
        // The drawable is created on the first call only and reused on later calls.
        if (mDefaultDrawable == null) {
            mDefaultDrawable = G2DrawableFactory.getDrawableByRom(this.context)
        }
        mImageOptions = options
        mImageLoadListener = imageLoadListener
    }
}
