/*
 * Binds an ad card that shows three images side by side, each with its own request options and its
 * own left, middle or right default drawable. Each bind through refreshAdView loads the three
 * images and then lets ADViewHolderCommon bind the shared fields. onViewRecycled empties all three
 * image views and clears their requests.
 */
package com.vivo.mirafen.news.advertisement.viewholder.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.DragDrops
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener
import app.http.NetworkManager

class ADViewHolderGroupIcon(
    itemView: View,
    private val mLeftImageOptions: RequestOptions,
    private val mMiddleImageOptions: RequestOptions,
    private val mRightImageOptions: RequestOptions,
    private val mImageLoadListener: LoadResultListener,
    source: String
) : ADViewHolderCommon(itemView, source) {

    /**
     * Looked up once in the constructor; any of them can be null if the layout lacks the id, and
     * every use checks for that.
     */
    private var image1: ImageView? = null
    private var image2: ImageView? = null
    private var image3: ImageView? = null
    /**
     * The default drawables are tied to positions: image1 always gets the left one, image2 the
     * middle one and image3 the right one, both when loading is skipped and as placeholder and
     * error image.
     */
    private val mLeftDefaultDrawable: Drawable
    private val mRightDefaultDrawable: Drawable
    private val mMiddleDefaultDrawable: Drawable

    init {
        image1 = itemView.findViewById(R.id.first_icon)
        image2 = itemView.findViewById(R.id.second_icon)
        image3 = itemView.findViewById(R.id.three_icon)
        mLeftDefaultDrawable = G2DrawableFactory.getLeftDrawableByRom(itemView.context)
        mRightDefaultDrawable = G2DrawableFactory.getRightDrawableByRom(itemView.context)
        mMiddleDefaultDrawable = G2DrawableFactory.getMiddleDrawableByRom(itemView.context)
        with(DragDrops) { image1.fitDragAndDrop() }
        with(DragDrops) { image2.fitDragAndDrop() }
        with(DragDrops) { image3.fitDragAndDrop() }
    }


    /**
     * With picture mode 0 and no Wi-Fi, all three views show their defaults and no request is
     * made. Otherwise three independent loads run: newsFirstIconUrl into image1, newsSecondUrl
     * into image2 and newsThreeUrl into image3. A load that fails shows its own error drawable and
     * does not affect the other two.
     */
    private fun refreshADGroupPicView(context: Context, adInfo: ADInfo) {
        if (MainNewsSettingController.getPictureMode() == 0 &&
            !NetworkManager.getInstance().isWifi
        ) {
            if (image1 != null) {
                image1!!.setImageDrawable(mLeftDefaultDrawable)
            }
            if (image2 != null) {
                image2!!.setImageDrawable(mMiddleDefaultDrawable)
            }
            if (image3 != null) {
                image3!!.setImageDrawable(mRightDefaultDrawable)
            }
        } else {
            ImageLoaderFactory.createImageLoader(context)
                .load(adInfo.newsFirstIconUrl)
                .apply(mLeftImageOptions.placeholder(mLeftDefaultDrawable).error(mLeftDefaultDrawable))
                .listener(mImageLoadListener)
                .transform(BitmapTransitionOptions.withCrossFade())
                .into(image1)
            ImageLoaderFactory.createImageLoader(context)
                .load(adInfo.newsSecondUrl)
                .apply(mMiddleImageOptions.placeholder(mMiddleDefaultDrawable).error(mMiddleDefaultDrawable))
                .listener(mImageLoadListener)
                .transform(BitmapTransitionOptions.withCrossFade())
                .into(image2)
            ImageLoaderFactory.createImageLoader(context)
                .load(adInfo.newsThreeUrl)
                .apply(mRightImageOptions.placeholder(mRightDefaultDrawable).error(mRightDefaultDrawable))
                .listener(mImageLoadListener)
                .transform(BitmapTransitionOptions.withCrossFade())
                .into(image3)
        }
    }


    /**
     * Each view is cleared on its own, so a null view is skipped and the others are still
     * released.
     */
    override fun onViewRecycled(context: Context) {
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


    /**
     * The images are bound before the base class bind runs, matching the order used by the other
     * image holders.
     */
    override fun refreshAdView(
        context: Context,
        adInfo: ADInfo,
        listener: View.OnClickListener
    ) {
        refreshADGroupPicView(context, adInfo)
        super.refreshAdView(context, adInfo, listener)
    }

}
