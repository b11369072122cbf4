/*
 * Binds a big-image ad item in the news list. The image box's aspect ratio is picked from the ad
 * material's dimensions, and the picture loads through Glide with crop and rounded corners.
 * HolderADCommon fills the title and bottom bar and handles clicks, while this holder sets the
 * video badge itself. imageRatio remembers the ratio this recycled holder last applied, so the
 * constraint set is only rewritten when the ratio changes.
 */
package com.vivo.hiboard.news.guesslike

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.kk.taurus.playerbase.utils.TimeUtil
import com.vivo.hiboard.R
import com.vivo.hiboard.base.BaseViewHolder
import com.vivo.hiboard.base.listener.ItemEventListener
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.hiboard.news.databinding.NewsLabelListAdBigImageItemBinding
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.hiboard.ui.widget.utils.DensityUtils

/**
 * 新闻大图广告item
 */
class JalveZaBigImageViewHolder(parent: ViewGroup) : BaseViewHolder<ADInfo>(parent, R.layout.news_label_list_ad_big_image_item), ItemEventListener {
    companion object {
        const val TAG = "JalveZaBigImageViewHolder"

        /**
         * These are ConstraintLayout dimension-ratio strings in width:height form; 288:117 is
         * about 2.46:1, wider than 16:9.
         */
        const val RATIO_288_117 = "288:117"
        const val RATIO_16_9 = "16:9"
    }
    private val viewBinding: NewsLabelListAdBigImageItemBinding by viewBindings(NewsLabelListAdBigImageItemBinding::bind)
    private val holderCommon: HolderADCommon = HolderADCommon(this, viewBinding.commonAdBar)
    private val transformation: MultiTransformation<Bitmap> = MultiTransformation(
        CenterCrop(),
        RoundedCorners(DensityUtils.dp2px(itemView.context, 6))
    )
    /**
     * Holds the ratio last applied to the image view. Because it starts at RATIO_16_9, a first
     * bind at 16:9 leaves the layout's own ratio untouched.
     */
    private var imageRatio = RATIO_16_9
    override fun onBindData(data: ADInfo) {
        viewBinding.run {
            bindImage(data)

            val titleView = newsTitle
            holderCommon.bindTitle(titleView)
            // Type 102 shows the video icon and a duration; videoDur is multiplied by 1000 before
            // formatting, so it is taken as seconds. Both views are hidden otherwise, because a
            // recycled holder may still show them.
            if (data.newsType == 102) {
                newsVideoIcon.setVisibility(View.VISIBLE)
                newsVideoInfo.setVisibility(View.VISIBLE)
                val duration: String = TimeUtil.getTime(TimeUtil.getFormat(data.videoDur * 1000L), data.videoDur * 1000L)
                newsVideoInfo.setText(duration)
            } else {
                newsVideoIcon.setVisibility(View.GONE)
                newsVideoInfo.setVisibility(View.GONE)
            }
            holderCommon.bindBottomBar(data)
        }
    }

    private fun bindImage(data: ADInfo) {
        var targetRatio = RATIO_16_9
        data.adObject?.materials?.run {
            // dimensions is split on '*'. Anything other than exactly two parts keeps 16:9, and a
            // non-numeric part makes toFloat throw.
            val size = dimensions.split(Regex("\\*")).toTypedArray()
            if (size.size == 2) {
                val height = size[0].toFloat()
                val width = size[1].toFloat()
                // The first part divided by the second, plus 0.09, must exceed 2.46. For example,
                // "1280*520" gives 2.46 + 0.09 = 2.55 and picks 288:117, while "1280*720" gives
                // 1.78 + 0.09 = 1.87 and keeps 16:9.
                if (height / width + 0.09f > 2.46f) {
                    targetRatio = RATIO_288_117
                }
            }
        }
        if (imageRatio != targetRatio) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(viewBinding.root)
            constraintSet.setDimensionRatio(R.id.news_image, targetRatio)
            constraintSet.applyTo(viewBinding.root)
        }

        // After a ratio change, waitForLayout makes Glide wait until the view is laid out at its
        // new size, instead of using the size left from the previous ratio.
        if (imageRatio != targetRatio) {
            Glide.with(viewBinding.newsImage)
                .load(data.newsFirstIconUrl)
                .placeholder(R.drawable.news_item_default_image_with_round_cornor)
                .error(R.drawable.news_item_default_image_with_round_cornor)
                .transform(transformation)
                .into(DrawableImageViewTarget(viewBinding.newsImage).waitForLayout())
        } else {
            Glide.with(viewBinding.newsImage)
                .load(data.newsFirstIconUrl)
                .placeholder(R.drawable.news_item_default_image_with_round_cornor)
                .error(R.drawable.news_item_default_image_with_round_cornor)
                .transform(transformation)
                .into(viewBinding.newsImage)
        }
        imageRatio = targetRatio
    }
    override fun onViewRecycled() {
        super.onViewRecycled()
        viewBinding.run {
            // Clearing the request keeps a pending load from landing in this view after it is
            // rebound to another item.
            Glide.with(viewBinding.newsImage).clear(viewBinding.newsImage)
        }
    }
    override fun onItemClick(itemView: View, position: Int) {
        holderCommon.itemClick()
    }
}
