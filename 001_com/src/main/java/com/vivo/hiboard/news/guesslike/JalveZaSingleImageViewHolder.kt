/*
 * Binds a single-image ad item. The title and bottom bar go through HolderADCommon, the picture
 * loads through Glide with a crop-and-round transform, recycling clears that load, and a click is
 * passed on to HolderADCommon.
 */
package com.vivo.hiboard.news.guesslike

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.vivo.hiboard.R
import com.vivo.hiboard.base.BaseViewHolder
import com.vivo.hiboard.base.listener.ItemEventListener
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.hiboard.news.databinding.NewsLabelListAdSingleImageItemBinding
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.hiboard.ui.widget.utils.DensityUtils

/**
 * 新闻单图广告item
 */
class JalveZaSingleImageViewHolder(parent: ViewGroup) : BaseViewHolder<ADInfo>(parent, R.layout.news_label_list_ad_single_image_item), ItemEventListener {
    private val viewBinding: NewsLabelListAdSingleImageItemBinding by viewBindings(NewsLabelListAdSingleImageItemBinding::bind)
    private val holderCommon: HolderADCommon = HolderADCommon(this, viewBinding.commonAdBar)
    /**
     * Built once per holder, this transformation runs CenterCrop before RoundedCorners, so the
     * corners are rounded on the cropped bitmap. The 6 dp radius is converted to pixels using the
     * item's context.
     */
    private val transformation: MultiTransformation<Bitmap> = MultiTransformation(
        CenterCrop(),
        RoundedCorners(DensityUtils.dp2px(itemView.context, 6))
    )

    override fun onBindData(data: ADInfo) {
        viewBinding.run {
            val titleView = newsTitle
            holderCommon.bindTitle(titleView)
            Glide.with(newsImage)
                .load(data.newsFirstIconUrl)
                .placeholder(R.drawable.news_item_default_image_with_round_cornor)
                .error(R.drawable.news_item_default_image_with_round_cornor)
                .transform(transformation)
                .into(newsImage)
            holderCommon.bindBottomBar(data)

        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        viewBinding.run {
            // Clearing the request keeps a pending load from filling this view after it is rebound
            // to another ad.
            Glide.with(newsImage).clear(newsImage)
        }
    }
    override fun onItemClick(itemView: View, position: Int) {
        holderCommon.itemClick()
    }
}
