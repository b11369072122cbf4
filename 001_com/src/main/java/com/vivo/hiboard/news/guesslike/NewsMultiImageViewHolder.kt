/*
 * Binds one news item into a row with a title and three images. newsFirstIconUrl, newsSecondUrl
 * and newsThreeUrl are loaded through Glide into newsImage0, newsImage1 and newsImage2, each slot
 * with its own drawable resource and transformation. Click handling and the common bar go through
 * HolderNewsCommon, which receives the item only after the row's own views are set. All three
 * Glide requests are cleared when the view is recycled.
 */
package com.vivo.hiboard.news.guesslike

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.getRootView
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsLabelListMultiImageItemBinding
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.util.DragDrops
import com.vivo.mirafen.util.RoundedCornersTransformation
import listener.OnItemClickListener

class NewsMultiImageViewHolder(parent: ViewGroup) : RecyclerViewHolder<NewsInfo>(parent, R.layout.news_label_list_multi_image_item),
    OnItemClickListener {

    private val viewBinding: NewsLabelListMultiImageItemBinding by LifecycleOwnerViewBindingProperty { component ->
        NewsLabelListMultiImageItemBinding.bind(component.getRootView())
    }

    private val holderCommon: HolderNewsCommon

    /**
     * The three transformations are fields, so every bind reuses them. The outer images use
     * RoundedCornersTransformation with mirrored arguments, (6, 0, 0, 6) for the first and (0, 6,
     * 6, 0) for the third. The middle image is only center-cropped, matching the drawables named
     * with left, no and right corners.
     */
    private val leftImageTransformation = RoundedCornersTransformation(6, 0, 0, 6)

    private val middleImageTransformation = CenterCrop()

    private val rightImageTransformation = RoundedCornersTransformation(0, 6, 6, 0)

    init {
        holderCommon = HolderNewsCommon(this, viewBinding.commonBar)

        // Each of the three image views is set up once at construction, not on every bind.
        with(DragDrops) { viewBinding.newsImage0.fitDragAndDrop() }
        with(DragDrops) { viewBinding.newsImage1.fitDragAndDrop() }
        with(DragDrops) { viewBinding.newsImage2.fitDragAndDrop() }
    }

    override fun onItemClick(itemView: View, position: Int) {
        holderCommon.itemClick()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Each image view is cleared separately. Clearing only one would leave the other two loads
        // free to complete into the reused row.
        Glide.with(viewBinding.newsImage0).clear(viewBinding.newsImage0)
        Glide.with(viewBinding.newsImage1).clear(viewBinding.newsImage1)
        Glide.with(viewBinding.newsImage2).clear(viewBinding.newsImage2)
    }

    override fun onBindData(data: NewsInfo) {
        viewBinding.newsTitle.text = data.newsTitle

        Glide.with(viewBinding.newsImage0)
            .load(data.newsFirstIconUrl)
            .g0(R.drawable.news_item_default_image_with_left_cornor)
            .m(R.drawable.news_item_default_image_with_left_cornor)
            .t0(leftImageTransformation)
            .into(viewBinding.newsImage0)

        Glide.with(viewBinding.newsImage1)
            .load(data.newsSecondUrl)
            .g0(R.drawable.news_item_default_image_without_round_cornor)
            .m(R.drawable.news_item_default_image_without_round_cornor)
            .t0(middleImageTransformation)
            .into(viewBinding.newsImage1)

        Glide.with(viewBinding.newsImage2)
            .load(data.newsThreeUrl)
            .g0(R.drawable.news_item_default_image_with_right_cornor)
            .m(R.drawable.news_item_default_image_with_right_cornor)
            .t0(rightImageTransformation)
            .into(viewBinding.newsImage2)

        // Called last, once the title and all three images point at the new item.
        holderCommon.bindData(data)
    }
}
