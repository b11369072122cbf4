/*
 * Binds a main-list ad whose picture fills one large image view. refreshAdView first loads the
 * ad's first icon URL into that view through the image loader, then lets the base class bind the
 * rest. The ROM-specific default drawable serves as both the placeholder and the error image.
 * onViewRecycled undoes the load so that a reused holder starts empty. The view is looked up once
 * in init, after the field initializers above it have run.
 */
package com.vivo.hiboard.news.advertisement.viewholder.main

import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderCommon
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.DragDrops
import image.loader2.LoadResultListener
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import app.http.NetworkManager

class ADViewHolderBigIcon(itemView: View, imageOptions: RequestOptions, imageLoadListener: LoadResultListener, source: String) : ADViewHolderCommon(itemView, source) {
    private var newsImage: ImageView? = null
    /**
     * One drawable per holder, used when pictures are skipped, while a load is pending, and when a
     * load fails.
     */
    private val mDefaultDrawable: Drawable = G2DrawableFactory.getDrawableByRom(itemView.context)
    private val mImageOptions: RequestOptions = imageOptions
    private val mImageLoadListener: LoadResultListener = imageLoadListener
    private fun refreshADBigPicView(context: Context, adInfo: ADInfo) {
        AppLog.debugLegacy(TAG, "refreshADBigPicView")
        // Picture mode 0 without Wi-Fi: only the default drawable is shown
        if (MainNewsSettingController.getPictureMode() == 0 && !NetworkManager.getInstance().isWifi) {
            newsImage?.setImageDrawable(mDefaultDrawable)
        } else {
            ImageLoaderFactory.createImageLoader(context).load(adInfo.newsFirstIconUrl).apply(mImageOptions.placeholder(mDefaultDrawable).error(mDefaultDrawable)).listener(mImageLoadListener).transform(BitmapTransitionOptions.withCrossFade()).into(newsImage)
        }
    }

    override fun onViewRecycled(context: Context) {
        // Clearing the drawable and the Glide request keeps a pending load from landing in a
        // holder that now shows another item.
        if (newsImage != null) {
            newsImage!!.setImageDrawable(null)
            Glide.with(context).clear(newsImage!!)
        }
    }

    override fun refreshAdView(context: Context, adInfo: ADInfo, listener: View.OnClickListener) {
        refreshADBigPicView(context, adInfo)
        super.refreshAdView(context, adInfo, listener)
    }

    companion object {
        private const val TAG = "ADViewHolderBigIcon"
    }

    init {
        newsImage = itemView.findViewById(R.id.big_icon)
        // Applies the DragDrops extension to the big image view once, right after it is looked up.
        with(DragDrops) { newsImage.fitDragAndDrop() }
    }
}
