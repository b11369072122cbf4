/*
 * Shows NewsBean items as guess-like feed rows. The adapter appends the incoming list to mNewsList
 * once, at construction, and makes one kind of holder for every view type. Each holder fills a
 * title, an optional cover image and, for videos, an icon and a duration label. Glide loads are
 * cleared when a row without images is bound and when a row that had images is recycled, so a
 * reused view does not keep an earlier picture.
 */
package com.vivo.hiboard.news.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.display3.dpToPx
import com.kk.taurus.playerbase.utils.TimeUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.vivo.hiboard.adapter.RecyclerAdapter
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.hiboard.news.R
import com.vivo.hiboard.news.databinding.NewsFeedGuessLikeListItemBinding
import com.vivo.mirafen.news.info.NewsBean
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import transform.MultiTransformation

private class Adapter(
    newsList: MutableList<NewsBean>?
) : RecyclerAdapter<NewsBean>(newsList) {

    init {
        // Null or empty input is skipped, as is a list whose every item is already in mNewsList; a
        // list that only partly overlaps is appended whole.
        if (!newsList.isNullOrEmpty() && !mNewsList.containsAll(newsList)) {
            
            val needNotify = arrayListOf<String>()
            newsList.forEach {
                if (!it.video
                    && it.originalUrl?.contains("vivoBusiness=hiboardnews") == true
                    && TextUtils.equals(
                        "toutiao",
                        it.source
                    )
                ) {

                }
            }

            
            if (needNotify.size > 0) {
                MiraFenNewsDataManager.getInstance()
                    .notifyNewsProcessToInit(needNotify, "NewsGuessLikeNews", false)
            }

            mNewsList.addAll(newsList)


        }
    }

    /**
     * Every view type maps to the same NewsViewHolder, so viewType is not read.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = NewsViewHolder(parent)

    private class NewsViewHolder(parent: ViewGroup) :
        RecyclerViewHolder<NewsBean>(parent, R.layout.news_feed_guess_like_list_item) {
        private val viewBinding by viewBindings(NewsFeedGuessLikeListItemBinding::bind)

        init {
            ViewNightChangeHelp(itemView, R.drawable.news_adapter_item_bg_selector)
        }

        override fun onViewRecycled() {
            data?.apply {
                // Only rows with images started a Glide load in onBindData; rows without images
                // already cleared ivImage there.
                if (!images.isNullOrEmpty()) Glide.with(viewBinding.ivImage).clear(viewBinding.ivImage)
            }
            super.onViewRecycled()
        }

        override fun onBindData(data: NewsBean) {
            viewBinding.apply {
                
                tvTitle.text = data.title
                
                if (data.images.isNullOrEmpty()) {
                    ivImage.visibility = View.GONE
                    ivVideoIcon.visibility = View.GONE
                    tvDuration.visibility = View.GONE
                    // Clearing stops any load still pending from an earlier item bound to this
                    // recycled view.
                    Glide.with(ivImage).clear(ivImage)
                } else {
                    ivImage.visibility = View.VISIBLE
                    // Only the first image is shown, center-cropped and then given corners of 6dp
                    // converted to pixels for this context.
                    Glide.with(ivImage)
                        .load(data.images[0])
                        .t0(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(
                                    itemView.context.dpToPx(6)
                                )
                            )
                        )
                        .into(ivImage)
                    if (data.video) {
                        ivVideoIcon.visibility = View.VISIBLE
                        tvDuration.apply {
                            visibility = View.VISIBLE
                            val videoDurationSeconds = data.videoDuration
                            // videoDuration is taken as seconds, and the Long literal keeps the
                            // product in Long arithmetic; for example 95 becomes 95000 ms, which
                            // picks the format and is then formatted with it.
                            val videoDurationMs = videoDurationSeconds * 1000L
                            text = TimeUtil.getTime(
                                TimeUtil.getFormat(videoDurationMs),
                                videoDurationMs
                            )
                        }
                    } else {
                        // Both are hidden again because a recycled holder may have shown them for
                        // a video.
                        ivVideoIcon.visibility = View.GONE
                        tvDuration.visibility = View.GONE
                    }
                }
            }
        }
    }
}
