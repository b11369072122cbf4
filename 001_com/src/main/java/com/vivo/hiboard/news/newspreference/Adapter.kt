package com.vivo.hiboard.news.newspreference

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.hiboard.adapter.RecyclerAdapter

internal class Adapter(list: List<NewsPrefBean>, private var isCardMode: Boolean) :
    RecyclerAdapter<NewsPrefBean>(list) {

    /**
     * Type 1 marks a group header and everything else is a selectable item; a null item at this
     * position throws.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)!!.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is a group header
        return if (viewType == 1) {
            GroupViewHolder(parent)
        } else {
            // Items get the adapter's whole list so they can see the type of the row just before
            // them.
            ItemViewHolder(parent, getList(), isCardMode)
        }
    }
}
