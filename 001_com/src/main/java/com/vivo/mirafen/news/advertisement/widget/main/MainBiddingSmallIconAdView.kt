/*
 * Shows a bidding ad with a single image taken from the first URL of the ad response. The
 * constructor inflates the child layout, passes it to initViews and binds the image view.
 * setImageOptions must be called before setBiddingAdResource so that the placeholder, request
 * options and listener are in place. onViewRecycled clears what the load left behind.
 */
package com.vivo.mirafen.news.advertisement.widget.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.DragDrops
import ad.bidding.NativeAdResponse
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener
import kotlin.jvm.JvmOverloads

class MainBiddingSmallIconAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMainBiddingAdView(context, attrs, defStyleAttr) {

    private var newsImage: ImageView? = null

    //图片加载占位图
    private var mDefaultDrawable: Drawable? = null
    /**
     * Set by setImageOptions; this object is given the placeholder and error drawable when a load
     * starts.
     */
    private var mImageOptions: RequestOptions? = null
    private var mImageLoadListener: LoadResultListener? = null

    init {
        val childView = LayoutInflater.from(context).inflate(R.layout.news_ads_item_small_icon_child_layout_bidding, this, true)
        initViews(childView)
        newsImage = childView.findViewById(R.id.small_icon)

        with(DragDrops) {
            newsImage.fitDragAndDrop()
        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()

        newsImage?.run {
            setImageDrawable(null)
            // Cancels any pending Glide request on the view so a reused item does not receive the
            // previous ad's image.
            Glide.with(context).clear(this)
        }
    }

    override fun setBiddingAdResource(
        context: Context,
        adInfo: ADInfo,
        sourcePage: String,
        nativeResponse: NativeAdResponse
    ) {
        // When pictureMode is 0 and the connection is not Wi-Fi, only the placeholder is shown;
        // otherwise imgUrl[0] is loaded, which needs a non-empty list.
        if (MainNewsSettingController.pictureMode == 0 && !NetworkManager.getInstance().isWifi) {
            newsImage?.setImageDrawable(mDefaultDrawable)
        } else {
            ImageLoaderFactory.createImageLoader(context)
                .load(nativeResponse.imgUrl[0])
                .apply(mImageOptions?.placeholder(mDefaultDrawable)?.error(mDefaultDrawable))
                .listener(mImageLoadListener)
                .transform(BitmapTransitionOptions.withCrossFade())
                .intoImageView(newsImage)
        }
    }

    override fun setImageOptions(options: RequestOptions, imageLoadListener: LoadResultListener) {
        // The placeholder is created once per view, while the options and listener are replaced on
        // each call.
        if (mDefaultDrawable == null) {
            mDefaultDrawable = G2DrawableFactory.getDrawableByRom(context)
        }
        mImageOptions = options
        mImageLoadListener = imageLoadListener
    }
}
