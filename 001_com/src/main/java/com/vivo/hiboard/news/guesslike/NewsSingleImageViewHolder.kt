/*
 * Binds one news item into a single-image row: the title plus one cover image, loaded through
 * Glide with a center-crop and 6 dp rounded-corner transformation. HolderNewsCommon is created in
 * init from this holder and its commonBar binding. It receives the item at the end of each bind
 * and handles clicks. The image request is cleared when the view is recycled.
 */
package com.vivo.hiboard.news.guesslike

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.getRootView
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsLabelListSingleImageItemBinding
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.util.DragDrops
import app.display3.dpToPx
import listener.OnItemClickListener
import transformation.MultiTransformation

class NewsSingleImageViewHolder(parent: ViewGroup) : RecyclerViewHolder<NewsInfo>(parent, R.layout.news_label_list_single_image_item),
    OnItemClickListener {

    private val viewBinding: NewsLabelListSingleImageItemBinding by LifecycleOwnerViewBindingProperty { component ->
        NewsLabelListSingleImageItemBinding.bind(component.getRootView())
    }

    private val holderCommon: HolderNewsCommon

    /**
     * itemView is set by the superclass constructor, so its context is ready when this initializer
     * runs. The transformation is built once and reused on every bind.
     */
    private val transformation: MultiTransformation<Bitmap> = MultiTransformation(
        CenterCrop(), RoundedCorners(itemView.context.dpToPx(6)))

    init {
        holderCommon = HolderNewsCommon(this, viewBinding.commonBar)
        with(DragDrops) { viewBinding.newsImage.fitDragAndDrop() }
    }

    override fun onItemClick(itemView: View, position: Int) {
        holderCommon.itemClick()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Stops a pending load from finishing into the row after the row has been rebound to
        // another item.
        Glide.with(viewBinding.newsImage).clear(viewBinding.newsImage)
    }

    override fun onBindData(data: NewsInfo) {
        viewBinding.newsTitle.text = data.newsTitle

        Glide.with(viewBinding.newsImage)
            .load(data.newsFirstIconUrl)
            .g0(R.drawable.news_item_default_image_with_round_cornor)
            .m(R.drawable.news_item_default_image_with_round_cornor)
            .t0(transformation)
            .into(viewBinding.newsImage)

        // Runs after the title and image are set, so the common bar is filled from the same item.
        holderCommon.bindData(data)
    }
}
