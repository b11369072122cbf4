/*
 * Binds one news item into a big-image row: the title, one cover image loaded through Glide and,
 * for video items, an icon plus a line with the played count and duration. HolderNewsCommon is
 * built from this holder and its commonBar binding during construction. It receives each item
 * after the row's own views are filled, and it also handles item clicks. The Glide request is
 * cleared on recycle so that a reused view does not show the previous item's image.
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
import com.vivo.mirafen.news.databinding.NewsLabelListBigImageItemBinding
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.mirafen.util.DragDrops
import app.display3.dpToPx
import listener.OnItemClickListener
import com.kk.taurus.playerbase.utils.TimeUtil
import transformation.MultiTransformation

class NewsBigImageViewHolder(parent: ViewGroup) : RecyclerViewHolder<NewsInfo>(parent, R.layout.news_label_list_big_image_item),
    OnItemClickListener {

    private val viewBinding: NewsLabelListBigImageItemBinding by LifecycleOwnerViewBindingProperty { component ->
        NewsLabelListBigImageItemBinding.bind(component.getRootView())
    }

    private val holderCommon: HolderNewsCommon

    /**
     * Built once per holder and reused on every bind. The 6 dp radius is converted to pixels with
     * the item view's context, so it scales with screen density; itemView is already set by the
     * superclass constructor when this initializer runs.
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
        // Cancels any pending load for this view, so a late result cannot land in a row that is
        // now bound to another item.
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

        // Both views are set in each branch because holders are reused. Without the GONE branch, a
        // non-video item bound into a holder that last showed a video would keep the old icon and
        // info line.
        if (data.isVideo) {
            viewBinding.newsVideoIcon.visibility = View.VISIBLE
            viewBinding.newsVideoInfo.visibility = View.VISIBLE

            // videoDur is scaled by 1000 (for example 95 becomes 95000), and the same scaled value
            // both picks the format and is formatted.
            val videoDurStr = TimeUtil.getTime(
                TimeUtil.getFormat(data.videoDur * 1000L), data.videoDur * 1000L)

            val playedCount = itemView.context.getString(
                R.string.news_video_played_count,
                NewsUtils.getCommentsNum(itemView.context, data.videoPlayedCount)
            )

            // The two parts are joined with " | ", giving a line such as the played-count string,
            // then the bar, then the duration.
            viewBinding.newsVideoInfo.text = "$playedCount | $videoDurStr"
        } else {
            viewBinding.newsVideoIcon.visibility = View.GONE
            viewBinding.newsVideoInfo.visibility = View.GONE
        }

        holderCommon.bindData(data)
    }
}
