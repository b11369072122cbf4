/*
 * Shows countdown-day entries in a RecyclerView list with one extra footer row after them. The
 * ListAdapter holds the submitted list, getItemCount and getItemViewType put the footer at the
 * last position, onCreateViewHolder inflates a row or footer layout by view type, and
 * onBindViewHolder fills only the item rows. The side-slip callbacks, the click listener and the
 * editable flag are read each time a row is bound, so they should be set before rows are bound.
 */
package com.vivo.mirafen.card.staticcard.customcard.countdownday.list

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.DensityUtils2
import com.torviria.widget.sideslip.SlipListCallbacks
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayInfo
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayUtils
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.list.WrapperCountdownDayInfo
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R
import app.log.AppLog

/**
 * Both callbacks compare whole wrappers with equals, so DiffUtil sees an entry whose content
 * changed as the old item removed and a new one inserted.
 */
class CountdownDayListAdapterNew : ListAdapter<WrapperCountdownDayInfo, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<WrapperCountdownDayInfo>() {
    override fun areItemsTheSame(oldItem: WrapperCountdownDayInfo, newItem: WrapperCountdownDayInfo) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: WrapperCountdownDayInfo, newItem: WrapperCountdownDayInfo) = oldItem == newItem
}) {
    // Footer and item rows are told apart only by these two values, in getItemViewType and again
    // in onCreateViewHolder.
    private val footerViewType = 1

    private var itemViewType = 0
    private var sideslipManager: SlipListCallbacks? = null
    private var onItemClickListener: OnItemClickListener? = null

    // one extra position for the footer view
    override fun getItemCount() = currentList.size + 1

    override fun getItemViewType(position: Int): Int {
        // Only the last adapter position is the footer: with three items itemCount is 4, positions
        // 0 to 2 return itemViewType and position 3 returns footerViewType, while an empty list
        // shows the footer alone at position 0.
        return if (position != itemCount - 1) {
            itemViewType
        } else footerViewType
    }

    interface OnItemClickListener {
        fun onItemClick(countdownDayInfo: WrapperCountdownDayInfo, index: Int)
    }

    // Read on each bind to pick the name's maximum width; setting it only stores the value and
    // does not rebind rows already shown.
    var editable = false
        set(value) {
            field = value
        }

    // When set, every bound item row is passed to it together with its position.
    fun setSideslipManager(sideslipManager: SlipListCallbacks) {
        this.sideslipManager = sideslipManager
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }


    // Only ItemViewHolder rows are filled; the footer holder matches no branch and stays as
    // inflated.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                holder.dayDiffView.text = getItem(position).dayDiff.toString()
                holder.nameView.text = getItem(position).name
                holder.dateView.text = formatCountdownDate(getItem(position))
                sideslipManager?.bindItem(holder.itemView, position)
                // Rows are recycled, so the width is set on every bind: a dimension resource while
                // editable, otherwise 160 dp converted to pixels.
                if (editable) {
                    holder.nameView.setMaxWidth(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.countdown_day_name_max_width_editable))
                } else {
                    holder.nameView.setMaxWidth(DensityUtils2.dpToPx(160f))
                }

                // The font changes apply only from OS 13 up; an exception in any step is logged
                // and skips the remaining steps for this row.
                if (SystemPropertyUtil2.isOsAtLeast13()) {
                    try {
                        holder.dayDiffValueView.setTypeface(FontUtils.getDefaultTypefaceWithWdth(60))
                        holder.nameView.setTypeface(FontUtils.getDefaultTypefaceWithWdth(60))
                        holder.dayView.setTypeface(FontUtils.getDefaultTypefaceWithWdth(60))
                        FontUtils.setBebasTypeface(holder.dayDiffView)
                        // On OS 13 below 14 the day difference text is also fixed at 30 sp after
                        // its typeface is set.
                        if (!SystemPropertyUtil2.isOsAtLeast14())
                            holder.dayDiffView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
                    } catch (e: Exception) {
                        AppLog.debugLegacyWithThrowable("CountdownDayListAdapter", "onFinishInflate: e = ", e)
                    }
                }

                // The position is read when the click happens, so it follows list changes that
                // did not rebind this row.
                holder.itemView.setOnClickListener { view ->
                    val clickedPosition = holder.adapterPosition
                    if (clickedPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener?.onItemClick(getItem(clickedPosition), clickedPosition)
                    }
                }
            }
        }
    }

    // Any view type other than itemViewType, which means the footer type, gets the empty footer
    // layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == itemViewType) {
            ItemViewHolder(layoutInflater.inflate(R.layout.countdown_day_list_item_view, parent, false))
        } else {
            FooterViewHolder(layoutInflater.inflate(R.layout.listview_footer_empty_view, parent, false))
        }
    }

    // isChinese picks the calendar: lunar formatting when true, solar formatting with the weekday
    // when false, both from nextTime.
    private fun formatCountdownDate(countdownDayInfo: CountdownDayInfo): String {
        return if (countdownDayInfo.isChinese) {
            CountdownDayUtils.LunarCalendar.formatChineseDate(countdownDayInfo.nextTime)
        } else {
            CountdownDayUtils.SolarCalendar.formatWithWeekday(countdownDayInfo.nextTime)
        }
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: SmartTextView = itemView.findViewById(R.id.countdown_day_list_item_name)
        val dateView: SmartTextView = itemView.findViewById(R.id.countdown_day_list_item_date)
        val dayDiffView: TextView = itemView.findViewById(R.id.countdown_day_list_item_day_diff)
        val dayView: TextView = itemView.findViewById(R.id.countdown_day_day)
        val dayDiffValueView: SmartTextView = itemView.findViewById(R.id.countdown_day_day_diff)
    }

}
