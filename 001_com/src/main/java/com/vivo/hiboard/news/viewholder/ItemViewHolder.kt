/*
 * Binds one preference label chip. onBindData copies the title and the bean's isSelected flag to
 * the view, and onItemClick flips that flag and mirrors it onto the clicked view.
 */
package com.vivo.hiboard.news.viewholder

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsFeedPrefChooseLabelItemBinding
import com.vivo.hiboard.news.newspreference.NewsPrefBean
import listener.OnItemClickListener

private class ItemViewHolder(parent: ViewGroup) : RecyclerViewHolder<NewsPrefBean>(
    parent,
    R.layout.news_feed_pref_choose_label_item
), OnItemClickListener {
    private val viewBinding by viewBindings(NewsFeedPrefChooseLabelItemBinding::bind)

    init {
        // Only the night-mode callback acts; reloading the background from the item's context
        // picks up the drawable for the current mode.
        ConfigurationObserver.create(
            itemView,
            object : ConfigurationCallback {
                override fun onConfigurationChanged(newConfig: Configuration) = Unit
                override fun onNightModeChanged() {
                    itemView.background = ContextCompat.getDrawable(
                        itemView.context, R.drawable.news_preference_choose_item_bg
                    )
                }
            })
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Keeping the state on the bean lets a later bind restore the selection on whichever view
        // shows it.
        data.isSelected = !data.isSelected
        itemView.isSelected = data.isSelected
    }

    override fun onBindData(data: NewsPrefBean) {
        viewBinding.apply {
            root.isSelected = data.isSelected
            tvTitle.text = data.title
        }
    }
}
