/*
 * Lists CityInfo entries from the nullable, publicly assignable data property, and each row shows
 * a city name and its GMT text. When data is null the adapter reports zero rows. Assigning data
 * sends no notify call from here. Each ViewHolder registers its click handler once at creation.
 * The companion's handleItemClick reads the holder's current adapter position, so the index passed
 * to the listener matches the row as it is now, not as it was when first bound.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R

class WorldClockAddMoreAdapterNew: RecyclerView.Adapter<WorldClockAddMoreAdapterNew.ViewHolder>() {
    private var itemClickListener: OnItemClickListener? = null
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws NullPointerException at holder creation if the inflated layout lacks this
         * id.
         */
        val cityNameView: TextView = itemView.findViewById(R.id.world_clock_add_more_item_cityname)!!
        val timeZoneView: TextView = itemView.findViewById(R.id.world_clock_add_more_item_timezone)!!

        init {
            // The listener is attached once per holder, not on every bind, so reused holders do
            // not register it again.
            itemView.setOnClickListener{
                handleItemClick(this@ViewHolder, this@WorldClockAddMoreAdapterNew, it)
            }
        }
    }

    var data: List<CityInfo>? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null data gives a null item, and the ?. calls then set both texts to null instead of
        // throwing.
        val item: CityInfo? = data?.get(position)
        holder.cityNameView.text = item?.cityName
        holder.timeZoneView.text = item?.showGMTTime
        holder.timeZoneView.typeface = FontUtils.getDefaultTypefaceWithWdth(55)
    }

    override fun getItemCount(): Int {
            if (data != null) {
                return data!!.size
            }
            return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.world_clock_add_more_item_layout,
            parent, false)
        return ViewHolder(view)
    }

    companion object {
        // 处理item点击事件
        private fun handleItemClick(viewHolder: ViewHolder, adapter: WorldClockAddMoreAdapterNew, view: View?) {
            // The position is NO_POSITION while an adapter update is pending layout, and a click
            // in that window is dropped.
            val adapterPosition = viewHolder.adapterPosition
            if ((adapterPosition != RecyclerView.NO_POSITION
                        && getItemClickListener(adapter) != null)
            ) {
                getItemClickListener(adapter)!!.onItemClick(adapterPosition)
            }
        }

        /**
         * The companion cannot read the private field through an instance without this accessor.
         */
        private fun getItemClickListener(wcaman: WorldClockAddMoreAdapterNew): OnItemClickListener? {
            return wcaman.itemClickListener
        }
    }

    fun setItemClickListener(mItemClickListener: OnItemClickListener) {
        itemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
