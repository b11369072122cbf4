/*
 * Binds an ad card with a single small image on top of the shared fields that ADViewHolderCommon
 * handles. Each refreshAdView loads the image first and then calls the base bind, while
 * onViewRecycled empties the image and clears its Glide request so a reused holder shows nothing
 * stale.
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

class ADViewHolderSmallIcon(
    itemView: View,
    private val mImageOptions: RequestOptions,
    private val mImageLoadListener: LoadResultListener,
    source: String
) : ADViewHolderCommon(itemView, source) {

    private var newsImage: ImageView? = null
    private val mDefaultDrawable: Drawable

    init {
        newsImage = itemView.findViewById(R.id.small_icon)
        mDefaultDrawable = G2DrawableFactory.getDrawableByRom(itemView.context)
        with(DragDrops) { newsImage.fitDragAndDrop() }
    }


    /**
     * Picture mode 0 without Wi-Fi shows the default drawable and makes no request; otherwise the
     * first icon URL is loaded, with the same default used as placeholder and as error image.
     */
    private fun refreshADSmallPicView(context: Context, adInfo: ADInfo) {
        if (MainNewsSettingController.getPictureMode() == 0 &&
            !NetworkManager.getInstance().isWifi
        ) {
            if (newsImage != null) {
                newsImage!!.setImageDrawable(mDefaultDrawable)
            }
        } else {
            ImageLoaderFactory.createImageLoader(context)
                .load(adInfo.newsFirstIconUrl)
                .apply(mImageOptions.placeholder(mDefaultDrawable).error(mDefaultDrawable))
                .listener(mImageLoadListener)
                .transform(BitmapTransitionOptions.withCrossFade())
                .into(newsImage)
        }
    }


    /**
     * Setting the drawable to null before clearing leaves the view empty even when no request was
     * attached to it.
     */
    override fun onViewRecycled(context: Context) {
        newsImage?.run {
            setImageDrawable(null)
            Glide.with(context).clear(this)
        }
    }


    override fun refreshAdView(
        context: Context,
        adInfo: ADInfo,
        listener: View.OnClickListener
    ) {
        refreshADSmallPicView(context, adInfo)
        super.refreshAdView(context, adInfo, listener)
    }
}
