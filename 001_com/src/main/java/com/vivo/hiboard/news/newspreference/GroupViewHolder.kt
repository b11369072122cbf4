/*
 * Binds a group header row. It shows the bean's title in the typeface that FontUtils returns for
 * 65 and turns off clicks on the row view. The binding is created lazily from the holder's root
 * view on first access.
 */
package com.vivo.hiboard.news.newspreference

import android.view.ViewGroup
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.getRootView
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsPreferenceChooseGroupItemBinding
import com.vivo.mirafen.util.FontUtils

internal class GroupViewHolder(parent: ViewGroup) :
    RecyclerViewHolder<NewsPrefBean>(parent, R.layout.news_preference_choose_group_item) {
    private val viewBinding by LifecycleOwnerViewBindingProperty { holder: GroupViewHolder ->
        NewsPreferenceChooseGroupItemBinding.bind(holder.getRootView())
    }

    override fun onBindData(data: NewsPrefBean) {
        viewBinding.tvTitle.text = data.title
        viewBinding.tvTitle.typeface = FontUtils.getTypeface(65)
        // Adapter only attaches click listeners to OnItemClickCallback holders, which this class
        // is not, so header rows never toggle.
        itemView.isClickable = false
    }
}
