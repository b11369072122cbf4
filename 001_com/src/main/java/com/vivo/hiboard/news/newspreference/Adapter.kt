/*
 * Recycler adapter for news-preference beans that chooses a view holder from each bean's type
 * field and wires up taps. A type of 1 gets a GroupViewHolder. Any other type gets an
 * ItemViewHolder, which also receives the whole list and the card-mode flag. On bind, each holder
 * that implements OnItemClickCallback gets a click listener. That listener lets the holder react
 * first and then passes the same view and position on to the listener stored by
 * setOnItemClickListener.
 */
package com.vivo.hiboard.news.newspreference

import android.view.View
import android.view.ViewGroup
import listener.OnItemClickCallback
import androidx.recyclerview.widget.RecyclerView
import com.vivo.hiboard.adapter.RecyclerAdapter

internal class Adapter(list: List<NewsPrefBean>, private var isCardMode: Boolean) :
    RecyclerAdapter<NewsPrefBean>(list) {

    override fun getItemViewType(position: Int): Int {
        // The `!!` throws if getItem returns null for this position, so every position must map to
        // a bean.
        return getItem(position)!!.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is a group header
        return if (viewType == 1) {
            GroupViewHolder(parent)
        } else {
            ItemViewHolder(parent, getList(), isCardMode)
        }
    }

    private var onItemClickListener: ((View, Int) -> Unit)? = null

    /** [listener] runs after a tapped item has toggled its own selection. */
    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is OnItemClickCallback) {
            holder.itemView.setOnClickListener { view ->
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // The holder toggles its selection before the outer listener runs, so that
                    // listener reads the updated view.isSelected.
                    holder.onItemClick(view, pos)
                    onItemClickListener?.invoke(view, pos)
                }
            }
        }
    }
}
