/*
 * Supplies a ViewPager2 with pages that each show one drawable resource, given as a list of
 * resource ids, with every image forced to one shared height. setData replaces the list and the
 * height, then triggers a full rebind. Binding puts the image and the height on a
 * CommonViewHolder, and recycling resets the holder's scale to 1.
 */
package com.vivo.hiboard.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.log.AppLog
import com.vivo.hiboard.adapter.FeedBindable
import com.vivo.hiboard.setting.R

class TongChengBannerAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: MutableList<Int> = ArrayList()
    private var context: Context? = null
    /**
     * Pixel height applied to every bound image; it stays 0 until setData is called.
     */
    private var imageHeight = 0

    constructor(context: Context) : this() {
        this.context = context
    }

    /**
     * get the real position of the banner item
     *
     * @param position the adapter position
     * @return the real position of the banner which between 0 and items.size() - 1
     */
    fun getRealPosition(position: Int): Int {
        val total = items.size
        // Wraps the position into the range 0 until total. For example, total 2 and position 3
        // give 5 % 2 = 1. An empty list returns 0 instead of dividing by zero.
        return if (total == 0) 0 else (position + total) % total
    }

    class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), FeedBindable {
        private var imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.cp_account_binding_iv_pre)
        }

        fun getImageView(): ImageView {
            return imageView
        }

        /**
         * Undoes any scale left on the page, so a reused view starts at normal size.
         */
        override fun onViewRecycled() {
            itemView.scaleX = 1f
            itemView.scaleY = 1f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.tongcheng_banner_item,
            parent, false
        )
        AppLog.info(TAG, "onCreateViewHolder")
        return CommonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommonViewHolder) {
            val commonViewHolder = holder
            val imageView = commonViewHolder.getImageView()
            // Indexes items directly because getItemCount equals items.size, which keeps position
            // in range.
            imageView.setImageResource(items[position])
            val layoutParams = imageView.layoutParams
            layoutParams.height = imageHeight
            // Reassigning the layout params makes the view request a new layout with the shared
            // height.
            imageView.layoutParams = layoutParams

            AppLog.debugLegacy(TAG, "onBindViewHolder@" + position + " height = " + commonViewHolder.getImageView().measuredHeight + " ")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setData(list: List<Int>, imageHeight: Int) {
        items.clear()
        items = ArrayList()
        items.addAll(list)
        this.imageHeight = imageHeight
        // Rebinds every page, so the new height also reaches views that are already on screen.
        notifyDataSetChanged()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CommonViewHolder) {
            (holder as FeedBindable).onViewRecycled()
        }
    }

    companion object {
        private const val TAG = "TongChengBannerAdapter"
    }
}
