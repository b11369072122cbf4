/*
 * Holds a news list view holder and gives an icon-binding entry point that takes an ImageView.
 */
package com.vivo.hiboard.news.guesslike

import android.widget.ImageView
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.news.info.NewsInfo

class ItemCommon(val viewHolder: RecyclerViewHolder<NewsInfo>) {

    fun bindFirstIcon(iv: ImageView) {
    }


}
