/*
 * Item decoration that gives a top offset of the news_card_tile_margin_top size only to a view
 * tagged with NEWS_FEED_TAG at absolute adapter position 0; card views must be marked through
 * setTag so getItemOffsets can recognise them.
 */
package com.vivo.mirafen.news.mainviewnews

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.getViewHolderByView
import app.display3.dimenToPixelSize
import com.vivo.mirafen.news.R

/**
 * NewsCard列表的分割线
 * 只在首条NewsCard前添加Margin
 */
class NewsFeedSpace(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * 标记NewsCard item
     */
    companion object {
        const val NEWS_FEED_TAG: String = "NewsFeed"
        /**
         * Views never passed here get no offset, even at position 0.
         */
        fun setTag(itemView: View) {
            itemView.setTag(R.id.news_tag_divider, NEWS_FEED_TAG)
        }

        fun getTag(itemView: View): String? {
            return itemView.getTag(R.id.news_tag_divider) as String?
        }

    }
    private val marginTop: Int = context.dimenToPixelSize(R.dimen.news_card_tile_margin_top)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //NewsCard第一条前需要添加上  间距
        if(getTag(view) == NEWS_FEED_TAG) {
            //首条NewsCard添加Margin
            getViewHolderByView(view)?.let {
                // Without a holder, or at any other position, the rect is left as passed in.
                if (it.absoluteAdapterPosition == 0) {
                    outRect.set(0,marginTop,0,0)
                }
            }
        }
    }
}
