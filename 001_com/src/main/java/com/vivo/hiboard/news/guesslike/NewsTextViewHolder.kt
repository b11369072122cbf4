/*
 * Binds a text-only news item. The title is set directly, and the common bar goes to
 * HolderNewsCommon, which also handles item clicks. Because no image is loaded, this holder does
 * not override onViewRecycled, unlike the image holders.
 */
package com.vivo.hiboard.news.guesslike

import android.view.View
import android.view.ViewGroup
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.getRootView
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsLabelListTextItemBinding
import com.vivo.mirafen.news.info.NewsInfo
import listener.OnItemClickListener

class NewsTextViewHolder(parent: ViewGroup) : RecyclerViewHolder<NewsInfo>(parent, R.layout.news_label_list_text_item),
    OnItemClickListener {

    private val viewBinding: NewsLabelListTextItemBinding by LifecycleOwnerViewBindingProperty { component ->
        NewsLabelListTextItemBinding.bind(component.getRootView())
    }

    private val holderCommon: HolderNewsCommon

    init {
        // Reading viewBinding here resolves the delegated binding during construction, before any
        // item is bound.
        holderCommon = HolderNewsCommon(this, viewBinding.commonBar)
    }

    override fun onItemClick(itemView: View, position: Int) {
        holderCommon.itemClick()
    }

    override fun onBindData(data: NewsInfo) {
        viewBinding.newsTitle.text = data.newsTitle
        holderCommon.bindData(data)
    }
}
