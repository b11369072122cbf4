/*
 * Shows WordInfo entries in a RecyclerView and always appends one footer row after the last word.
 * The diff callback compares items only by equality, and onCurrentListChanged then redraws every
 * row anyway. A full bind fills the title and description, hands the row to the optional side-slip
 * manager, and sets the description's end padding from the hosting CollectionActivity's edit mode.
 * A bind with an Int payload of 1 or 2 changes only that padding. Row clicks go through
 * handleItemClick to the registered listener, and the footer never reaches it.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.collection

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.sideslip.SlipListCallbacks
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.card.cardimpl.customcard.word.WordInfo
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R

/**
 * Both checks use equals, so an item whose fields changed counts as removed plus inserted rather
 * than as the same item with new content.
 */
class CollectionAdapter(activity: Activity?) : ListAdapter<WordInfo, RecyclerView.ViewHolder?>(object : DiffUtil.ItemCallback<WordInfo>() {
    override fun areItemsTheSame(oldItem: WordInfo, newItem: WordInfo): Boolean {
        return oldItem == newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: WordInfo, newItem: WordInfo): Boolean {
        return oldItem == newItem
    }
}) {
    private var onItemClickListener: OnItemClickListener? = null
    private var activity: Activity? = null
    private var sideslipManager: SlipListCallbacks? = null
    // Set once in init as 43dp converted to pixels; it is the end padding the description keeps
    // while the activity is in edit mode.
    private val rightPadding: Int

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val explainView: TextView

        init {
            titleView = itemView.findViewById(R.id.item_title)
            explainView = itemView.findViewById(R.id.item_explain)
        }
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setSideslipManager(sideslipManager: SlipListCallbacks) {
        this.sideslipManager = sideslipManager
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    // The count is the words plus one footer, so an empty list still shows a single footer row.
    override fun getItemCount(): Int {
        return currentList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // getItem is in range here because only positions below currentList.size get an
            // ItemViewHolder; see getItemViewType.
            holder.titleView.text = getItem(position).getTitle()
            holder.explainView.text = getItem(position).getDescription1()
            holder.titleView.typeface = FontUtils.getDefaultTypefaceWithWdth(60)
            if (sideslipManager != null) {
                sideslipManager!!.bindItem(holder.itemView, position)
            }
            // The lambda keeps the position from bind time, so it stays correct only because every
            // list change rebinds all rows.
            holder.itemView.setOnClickListener { view: View -> handleItemClick(position, this@CollectionAdapter, view) }
            // Edit mode is read at bind time; a null activity or any other Activity type gets the
            // normal zero end padding.
            if (activity is CollectionActivity && (activity as CollectionActivity).isInEditMode()) {
                // 编辑态
                holder.explainView.setPadding(
                        holder.explainView.paddingStart, holder.explainView.paddingTop,
                        rightPadding, holder.explainView.paddingBottom)
            } else {
                // 正常态
                holder.explainView.setPadding(
                        holder.explainView.paddingStart, holder.explainView.paddingTop,
                        0, holder.explainView.paddingBottom)
            }
        }
    }

    // Only the last position is the footer (type 1); with 3 words, positions 0 to 2 are type 0 and
    // position 3 is type 1.
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            1
        } else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.word_collection_item, parent, false)
            viewHolder = ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.listview_footer_empty_view, parent, false)
            viewHolder = FooterViewHolder(view)
        }
        return viewHolder
    }

    // Rebinding everything after each submitted list refreshes the positions captured by the click
    // lambdas and moves the footer, but it replaces the diff's item animations.
    override fun onCurrentListChanged(previousList: MutableList<WordInfo>, currentList: MutableList<WordInfo>) {
        notifyDataSetChanged()
    }

    // Only the first payload is read: 1 applies the edit-mode padding and 2 removes it. Other
    // values, non-Int payloads and footer holders leave the row untouched. An empty payload list
    // falls back to a full bind.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        if (payloads.size > 0) {
            if (holder is ItemViewHolder) {
                val o = payloads[0]
                if (o is Int) {
                    when(o){
                        1 -> {
                            holder.explainView.setPadding(
                                holder.explainView.paddingStart, holder.explainView.paddingTop,
                                rightPadding, holder.explainView.paddingBottom)
                        }
                        2 -> {
                            holder.explainView.setPadding(
                                holder.explainView.paddingStart, holder.explainView.paddingTop,
                                0, holder.explainView.paddingBottom)
                        }
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    // 处理item点击事件
    private fun handleItemClick(position: Int, adapter: CollectionAdapter, v: View?) {
        // The size check drops positions at or past the end of the current list, such as a
        // position captured before the list shrank.
        if (position < adapter.currentList.size && adapter.onItemClickListener != null) {
            adapter.onItemClickListener?.onItemClick(adapter.getItem(position), position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(wordInfo: WordInfo, position: Int)
    }

    // This runs after the property initializers above, so it overwrites the activity field's null
    // default.
    init {
        this.activity = activity
        rightPadding = BaseUtils.dpToPx(AppContextProvider.getContext(), 43f)
    }
}
