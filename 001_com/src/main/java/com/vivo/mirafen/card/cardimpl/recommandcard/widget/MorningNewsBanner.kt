/*
 * Shows images in a looping pager banner and keeps the title and each page's accessibility
 * description matched to the selected page. setImageList pads the image list with extra end copies
 * and inflates one item view per padded slot. A shared listener loads each image only when its
 * view attaches to the window. onPageSelected maps padded positions back to entries of bannerList,
 * and moveToCurrent, moveToNext and resetIndex move currentItem within positions 0 to count+1.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews.MorningNewsBean
import com.vivo.mirafen.ui.widget.banner.Banner
import com.vivo.mirafen.ui.widget.viewgroup.RoundedRelativeLayout
import com.vivo.mirafen.util.ImageTransformation
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R


class MorningNewsBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Banner<MorningNewsBean>(context, attrs, defStyleAttr) {

    /**
     * Holds the padded image list, indexed the same way as bannerItemViews. It stays null until
     * setImageList receives a non-empty list, and the attach listener reads it with !!.
     */
    private var mImagesUrl: MutableList<Any?>? = null
    private val mImageOptions : RequestOptions


    companion object {
        const val TAG = "MorningNewsBanner"
    }

    /**
     * All item views share this one listener instance, which lets removeListener detach it from
     * each view before new views are added.
     */
    private val mItemViewOnAttachStateChangeListener = ItemAttachStateListener()

    init {
        // Placeholder and error use the same drawable. RGB_565 decodes at 2 bytes per pixel
        // instead of the 4 bytes of ARGB_8888.
        mImageOptions = RequestOptions()
            .transform(ImageTransformation())
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.drawable.jovicard_operation_morning_news_card_forguard)
            .error(R.drawable.jovicard_operation_morning_news_card_forguard)

        val roundedRelativeLayout =
            rootView?.findViewById<RoundedRelativeLayout>(R.id.bannerContainer)
        roundedRelativeLayout?.setClipView(true)
    }

    fun getBannerTitle(): TextView? {
        return bannerTitle
    }

    fun getRealPosition(): Int {
        return super.toRealPosition(currentItem)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the pager itself is excluded from accessibility. Its page views stay reachable and
        // get their descriptions in onPageSelected.
        viewPager.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * 当前滚动到第几个
     */
    fun moveToCurrent(current: Int) {
        // With count 3, current 5 becomes 2 and then 2 % 4 = 2, current 4 becomes 1, and values 0
        // to 3 pass through unchanged. The jump is not animated.
        currentItem = current
        if (current >  count) {
            currentItem = current - count
        }
        currentItem = currentItem % (count + 1)
        viewPager.setCurrentItem(currentItem, false)
    }

    /**
     * 下一个
     */
    fun moveToNext() {
        // With count 3, item 3 moves to 4, the padded copy of the first image, and item 4 wraps to
        // 4 % 4 + 1 = 1.
        currentItem = currentItem % (count + 1) + 1
        viewPager.currentItem = currentItem
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        if (bannerList != null && bannerList.size > 0) {
            // Position 0 holds the copy of the last image and position count+1 the copy of the
            // first, so each maps to its real 1-based entry. With count 3, position 0 gives 3,
            // position 4 gives 1, and position 2 stays 2.
            val bannerTitleIndex: Int = if(position == 0)
                count
            else
                if(position > count)
                    1
                else
                    position

            val bannerTitle = bannerList[bannerTitleIndex - 1]
            var bannerTitleValue: String? = null
            if(bannerTitle is MorningNewsBean){
                bannerTitleValue = bannerTitle.title
            }
            // An empty title keeps the previous title text, but the contentDescription below is
            // still overwritten.
            if (!TextUtils.isEmpty(bannerTitleValue)) {
                this.bannerTitle?.text = (bannerTitleValue)
            }
            val imageView = bannerItemViews[position]
            imageView.contentDescription = bannerTitleValue
            AppLog.debugLegacy(TAG, "imageView.contentDescription >> $bannerTitleValue")
        }
    }

     fun removeListener(){
        val size = bannerItemViews?.size ?: 0
        if(size > 0){
            for (item in bannerItemViews)
                item?.removeOnAttachStateChangeListener(mItemViewOnAttachStateChangeListener)
        }
    }

    fun resetIndex() {
        // Position 1 is the first real image, because position 0 holds the padded copy of the last
        // one.
        currentItem = 1
        moveToCurrent(currentItem)
    }

    override fun setImageList(imagesUrl: MutableList<*>?) {
        if(imagesUrl != null && imagesUrl.size > 0){
            // Pad the list with the last and first image so the pager can loop
            mImagesUrl = ArrayList()
            // With images A, B and C, the padded list becomes C, A, B, C, A.
            mImagesUrl!!.add(imagesUrl[imagesUrl.size - 1]!!)
            mImagesUrl!!.addAll(imagesUrl)
            mImagesUrl!!.add(imagesUrl[0])
            initImages()
            if (indicator.childCount > 0) {
                for (i in 0 until indicator.childCount) {
                    val child = indicator.getChildAt(i) as View?
                    if (child != null) {
                        ReflectUtils2.setNightMode(child, 0);
                    }
                }
            }
            removeListener()
            // The inclusive range builds count + 2 views, one per padded slot when count equals
            // the image count.
            for (index in 0..count + 1) {
                val inflate =
                    LayoutInflater.from(context)
                        .inflate(R.layout.banner_news_item, null, true)
                inflate.addOnAttachStateChangeListener(mItemViewOnAttachStateChangeListener)
                bannerItemViews.add(inflate)
            }
        }else {
            AppLog.debugLegacy(TAG, "The morning news image is empty")
        }
    }

    override fun start(): Banner<*> {
        super.start()
        startShowBannerTitle()
        return this
    }

    inner class ItemAttachStateListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // The view's index in bannerItemViews selects its URL in mImagesUrl, so images load
            // only as pages attach.
            val index = bannerItemViews.indexOf(v)
            val imageView = v.findViewById<ImageView>(R.id.banner_image_view_item)

            ImageLoaderFactory
                .createImageLoader(glideImgContex ?: imageView.context)
                .load(mImagesUrl!![index])
                .apply(mImageOptions)
                .transform(BitmapTransitionOptions.withCrossFade())
                .intoImageView(imageView)

            imageView.accessibilityDelegate = NewsAccessibilityDelegate()
        }

         override fun onViewDetachedFromWindow(v: View) {
             val imageView = v.findViewById<ImageView>(R.id.banner_image_view_item)
             ImageLoaderFactory
                 .createImageLoader(imageView.context)
                 .intoView(imageView)
         }

         inner class NewsAccessibilityDelegate : View.AccessibilityDelegate() {

             override fun onInitializeAccessibilityNodeInfo(
                 host: View,
                 info: AccessibilityNodeInfo
             ) {
                 super.onInitializeAccessibilityNodeInfo(host, info)
                 // The reported class name is blanked, which leaves the contentDescription from
                 // onPageSelected to describe the image.
                 info.setClassName("")
             }
         }

    }
}
