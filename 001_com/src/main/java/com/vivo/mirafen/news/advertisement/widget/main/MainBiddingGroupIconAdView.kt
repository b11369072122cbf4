/*
 * Shows a bidding ad as a row of three images, taken from the first three URLs of the ad response.
 * The constructor inflates the child layout, hands it to the base class through initViews, then
 * binds the three image views. setImageOptions must run before setBiddingAdResource, because it
 * supplies the placeholder drawables, the per-position request options and the load listener that
 * the load chains read. setBiddingAdResource either shows the placeholders or starts one load per
 * image, and onViewRecycled undoes that binding when the view is reused.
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

/**
 * @Description: 三联图卡片图
 */
class MainBiddingGroupIconAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMainBiddingAdView(context, attrs, defStyleAttr) {

    /**
     * Left, middle and right image slots, filled in that order from imgUrl[0], imgUrl[1] and
     * imgUrl[2].
     */
    private var image1: ImageView? = null
    private var image2: ImageView? = null
    private var image3: ImageView? = null

    //图片加载占位图 左
    private var mLeftDefaultDrawable: Drawable? = null

    //右中图片加载占位图
    private var mRightDefaultDrawable: Drawable? = null
    private var mMiddleDefaultDrawable: Drawable? = null

    /**
     * Per-position request options passed in by setImageOptions; each one gets its slot's
     * placeholder and error drawable when a load starts.
     */
    private var mLeftImageOptions: RequestOptions? = null
    private var mRightImageOptions: RequestOptions? = null
    private var mMiddleImageOptions: RequestOptions? = null

    private var mImageLoadListener: LoadResultListener? = null

    init {
        val childView = LayoutInflater.from(context).inflate(R.layout.news_ads_item_group_icon_child_layout, this, true)
        initViews(childView)

        image1 = childView.findViewById(R.id.first_icon)
        image2 = childView.findViewById(R.id.second_icon)
        image3 = childView.findViewById(R.id.three_icon)

        // Each image view is prepared for drag and drop through the DragDrops extension.
        with(DragDrops) {
            image1.fitDragAndDrop()
            image2.fitDragAndDrop()
            image3.fitDragAndDrop()
        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()

        // Clearing the drawable and the pending Glide request keeps a reused view from showing the
        // previous ad's image or receiving a late result.
        image1?.run {
            setImageDrawable(null)
            Glide.with(context).clear(this)
        }

        image2?.run {
            setImageDrawable(null)
            Glide.with(context).clear(this)
        }

        image3?.run {
            setImageDrawable(null)
            Glide.with(context).clear(this)
        }

    }

    override fun setBiddingAdResource(
        context: Context,
        adInfo: ADInfo,
        sourcePage: String,
        nativeResponse: NativeAdResponse
    ) {
        // When pictureMode is 0 and the connection is not Wi-Fi, only the placeholders are shown
        // and nothing is downloaded.
        if (MainNewsSettingController.pictureMode == 0 && !NetworkManager.getInstance().isWifi) {
            image1?.setImageDrawable(mLeftDefaultDrawable)
            image2?.setImageDrawable(mMiddleDefaultDrawable)
            image3?.setImageDrawable(mRightDefaultDrawable)
        } else {
            val imgUrl = nativeResponse.imgUrl
            // The first URL is read without a size check, so the list must hold at least one
            // entry; a missing second or third URL becomes an empty string, e.g. a two-entry list
            // leaves right as "".
            var left = imgUrl[0]
            var middle = if (imgUrl.size >= 2) imgUrl[1] else ""
            var right = if (imgUrl.size >= 3) imgUrl[2] else ""

            ImageLoaderFactory.createImageLoader(context)
                .load(left)
                .apply(mLeftImageOptions?.placeholder(mLeftDefaultDrawable)?.error(mLeftDefaultDrawable))
                    .listener(mImageLoadListener)
                .transform(BitmapTransitionOptions.withCrossFade())
                .intoImageView(image1)

            ImageLoaderFactory.createImageLoader(context)
                .load(middle)
                .apply(mMiddleImageOptions?.placeholder(mMiddleDefaultDrawable)?.error(mMiddleDefaultDrawable))
                    .listener(mImageLoadListener)
                .transform(BitmapTransitionOptions.withCrossFade())
                .intoImageView(image2)

            ImageLoaderFactory.createImageLoader(context)
                .load(right)
                .apply(mRightImageOptions?.placeholder(mRightDefaultDrawable)?.error(mRightDefaultDrawable))
                    .listener(mImageLoadListener)
                .transform(BitmapTransitionOptions.withCrossFade())
                .intoImageView(image3)


        }


    }

    override fun setImageOptions(
        lefOptions: RequestOptions,
        middleOptions: RequestOptions,
        rightOptions: RequestOptions,
        imageLoadListener: LoadResultListener
    ) {
        // Placeholders are created once per view and kept across later calls, while the options
        // and listener are replaced on every call.
        if (mLeftDefaultDrawable == null) {
            mLeftDefaultDrawable = G2DrawableFactory.getLeftDrawableByRom(context)
        }
        if (mRightDefaultDrawable == null) {
            mRightDefaultDrawable = G2DrawableFactory.getRightDrawableByRom(context)
        }
        if (mMiddleDefaultDrawable == null) {
            mMiddleDefaultDrawable = G2DrawableFactory.getMiddleDrawableByRom(context)
        }

        mLeftImageOptions = lefOptions
        mRightImageOptions = rightOptions
        mMiddleImageOptions = middleOptions
        mImageLoadListener = imageLoadListener
    }
}
