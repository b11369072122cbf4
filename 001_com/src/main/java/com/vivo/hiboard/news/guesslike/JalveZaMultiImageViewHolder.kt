/*
 * Binds a three-image ad item. Each of the three image views loads its own URL from ADInfo through
 * Glide, using its own transform and matching placeholder. HolderADCommon fills the title and
 * bottom bar and handles clicks. Recycling clears all three image requests.
 */
package com.vivo.hiboard.news.guesslike

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.vivo.hiboard.R
import com.vivo.hiboard.base.BaseViewHolder
import com.vivo.hiboard.base.listener.ItemEventListener
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.hiboard.news.databinding.NewsLabelListAdMultiImageItemBinding
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.util.RoundedCornersTransform

/**
 * 新闻多图广告item
 */
class JalveZaMultiImageViewHolder(parent: ViewGroup) : BaseViewHolder<ADInfo>(parent, R.layout.news_label_list_ad_multi_image_item), ItemEventListener {
    private val viewBinding: NewsLabelListAdMultiImageItemBinding by viewBindings(NewsLabelListAdMultiImageItemBinding::bind)

    private val holderCommon: HolderADCommon = HolderADCommon(this, viewBinding.commonAdBar)
    /**
     * The left and right transforms take the same values in mirrored order, matching the
     * left-corner and right-corner placeholders. The middle image is only center-cropped.
     */
    private val leftImageTransformation: RoundedCornersTransform = RoundedCornersTransform(6, 0, 0, 6)
    private val middleImageTransformation: CenterCrop = CenterCrop()
    private val rightImageTransformation: RoundedCornersTransform = RoundedCornersTransform(0, 6, 6, 0)

    override fun onBindData(data: ADInfo) {
        viewBinding.run {
            val titleView = newsTitle
            holderCommon.bindTitle(titleView)

            // The placeholder and error drawables in each slot have the same corner shape as that
            // slot's transform, so an empty or failed load keeps the row's outline.
            Glide.with(newsImage0)
                .load(data.newsFirstIconUrl)
                .placeholder(R.drawable.news_item_default_image_with_left_cornor)
                .error(R.drawable.news_item_default_image_with_left_cornor)
                .transform(leftImageTransformation)
                .into(newsImage0)
            Glide.with(newsImage1)
                .load(data.newsSecondUrl)
                .placeholder(R.drawable.news_item_default_image_without_round_cornor)
                .error(R.drawable.news_item_default_image_without_round_cornor)
                .transform(middleImageTransformation)
                .into(newsImage1)
            Glide.with(newsImage2)
                .load(data.newsThreeUrl)
                .placeholder(R.drawable.news_item_default_image_with_right_cornor)
                .error(R.drawable.news_item_default_image_with_right_cornor)
                .transform(rightImageTransformation)
                .into(newsImage2)

            holderCommon.bindBottomBar(data)

        }
    }
    override fun onViewRecycled() {
        super.onViewRecycled()
        viewBinding.run {
            // All three requests are cleared, so none of them fills a view after the holder is
            // rebound.
            Glide.with(viewBinding.newsImage0).clear(viewBinding.newsImage0)
            Glide.with(viewBinding.newsImage1).clear(viewBinding.newsImage1)
            Glide.with(viewBinding.newsImage2).clear(viewBinding.newsImage2)
        }

    }
    override fun onItemClick(itemView: View, position: Int) {
        holderCommon.itemClick()
    }
}
