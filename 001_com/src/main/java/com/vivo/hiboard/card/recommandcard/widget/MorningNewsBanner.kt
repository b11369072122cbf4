/*
 * Shows morning news items in a looping Banner. The image list is padded with the last item in
 * front and the first at the end, so pages 0 and count+1 mirror the real ends. Item views are
 * inflated empty and load their image only while attached to a window, clearing it on detach. The
 * title follows the selected page, and moveToCurrent and moveToNext keep currentItem inside the
 * padded range. setImageList must run before pages attach, because the attach listener indexes
 * mImagesUrl.
 */
package com.vivo.hiboard.card.recommandcard.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.hiboard.R
import com.vivo.hiboard.card.recommandcard.operationcard.opType.morningnews.MorningNewsBean
import com.vivo.hiboard.imageloader.ImageLoader
import com.vivo.hiboard.typography.CardImageTransform
import com.vivo.mirafen.ui.widget.banner.Banner
import com.vivo.mirafen.ui.widget.viewgroup.RoundedRelativeLayout
import com.vivo.hiboard.utils.log.HiLogger
import com.vivo.hiboard.utils.view.ViewUtils

class MorningNewsBanner : Banner<MorningNewsBean> {

    companion object {
        const val TAG : String = "MorningNewsBanner"
    }

    private val mImageOptions: RequestOptions
    private var mImagesUrl: MutableList<Any?>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun start(): Banner<MorningNewsBean> {
        super.start()
        startShowBannerTitle()
        return this
    }

    init {
        // Every image request shares this transform, RGB_565 decoding and the same placeholder and
        // error drawable.
        mImageOptions = RequestOptions().transform(CardImageTransform()).downsample(DownsampleStrategy.e_3).format(DecodeFormat.PREFER_RGB_565).
            placeholder(R.drawable.jovicard_operation_morning_news_card_forguard).
            error(R.drawable.jovicard_operation_morning_news_card_forguard)
        // Clipping is enabled only when the root view has the rounded container.
        val bannerContainer = rootView?.findViewById<RoundedRelativeLayout>(R.id.bannerContainer)
        if (bannerContainer != null) {
            bannerContainer.setClipView(true)
        }
    }

    override fun onPageSelected(i: Int) {
        super.onPageSelected(i)
        if (bannerList != null && bannerList.size > 0) {
            // Maps a padded page to a 1-based item: with count 3, page 0 → 3, page 4 → 1, pages
            // 1..3 unchanged; index-1 then reads bannerList. An empty title keeps the previous
            // text.
            val index = if (i == 0) {
                count
            } else if (i > count) {
                1
            } else {
                i
            }
            val bean = bannerList[index - 1]
            val title = bean?.title ?: ""
            if (!TextUtils.isEmpty(title)) {
                bannerTitle?.text = bean?.title
            }
        }
    }

    override fun setImageList(imagesUrl: List<*>?) {
        if (imagesUrl == null || imagesUrl.size <= 0) {
            HiLogger.log(TAG, "The morning news image is empty")
            return
        }
        // 首尾各补一张，用于循环滑动
        mImagesUrl = ArrayList()
        // Example: [a, b, c] becomes [c, a, b, c, a].
        mImagesUrl!!.add(imagesUrl[imagesUrl.size - 1]!!)
        mImagesUrl!!.addAll(imagesUrl)
        mImagesUrl!!.add(imagesUrl[0])

        initImages()
        // Every existing indicator child is forced visible after initImages.
        if (indicator.childCount > 0) {
            for (i in 0 until indicator.childCount) {
                val childAt = indicator.getChildAt(i)
                if (childAt != null) {
                    ViewUtils.setVisibility(childAt, View.VISIBLE)
                }
            }
        }
        // Unhooks the listener from views already in bannerItemViews; the new views are then
        // appended to that same list.
        removeListener()
        // 0..count+1 is inclusive, giving count+2 views, which matches the padded list when count
        // is the real item count: count 3 gives five views for five URLs.
        val imageCount = count + 1
        for (i in 0..imageCount) {
            val v = LayoutInflater.from(context).inflate(R.layout.banner_news_item, null, true)
            v.addOnAttachStateChangeListener(mItemViewOnAttachStateChangeListener)
            bannerItemViews.add(v)
        }
    }

    fun removeListener() {
        if (bannerItemViews?.size ?: 0 > 0) {
            for (view in bannerItemViews) {
                view?.removeOnAttachStateChangeListener(mItemViewOnAttachStateChangeListener)
            }
        }
    }

    private val mItemViewOnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // The view's index in bannerItemViews selects the URL, so view order must match
            // mImagesUrl; without glideImgContex the image view's own context is used.
            val pos = bannerItemViews.indexOf(v)
            val imgView = v.findViewById<ImageView>(R.id.banner_image_view_item)
            val requestManager = if(glideImgContex == null){
                ImageLoader.with(imgView.context)
            } else {
                ImageLoader.with(glideImgContex)
            }

            requestManager.load(mImagesUrl!![pos]).
                applyOptions(mImageOptions).
                transition(BitmapTransitionOptions.withCrossFade()).into(imgView)
        }

        override fun onViewDetachedFromWindow(v: View) {
            val imgView = v.findViewById<ImageView>(R.id.banner_image_view_item)
            // Clearing cancels any pending load and releases the image while the page is off
            // screen.
            ImageLoader.with(imgView.context).clear(imgView)
        }
    }

    fun moveToCurrent(index: Int) {
        currentItem = index
        // Indices past count wrap back, then the modulo keeps them within 0..count: with count 3,
        // 5 → 2 and 4 → 1. The jump is not animated.
        if (currentItem > count) {
            currentItem = currentItem - count
        }
        currentItem %= count + 1
        viewPager.setCurrentItem(currentItem, false)
    }

    fun moveToNext() {
        // Animated step: with count 3, 3 → 4 (the padded copy of the first item), then 4 → 1.
        currentItem = currentItem % (count + 1) + 1
        viewPager.setCurrentItem(currentItem)
    }

    fun getRealPosition(): Int {
        return toRealPosition(currentItem)
    }

    fun resetIndex() {
        // Page 1 is the first real item; page 0 is the padded copy of the last.
        currentItem = 1
        moveToCurrent(currentItem)
    }

    fun getBannerTitle(): TextView? {
        return bannerTitle
    }
}
