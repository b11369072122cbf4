/*
 * Binds a hot-search list laid out as a banner header, one row per WeiboItemInfo and a footer, so
 * list indices are adapter positions minus one. onBindViewHolder loads the banner with Glide,
 * fills each row's title, heat rate and one of four label badges, and attaches a click that opens
 * the item's quick-app link and reports the click. reportHotSearchListExpose receives the visible
 * positions and reports only items missing from the previous call's visible set. clearExposeIdList
 * empties that set so visible items count again. Callers assign mBannerUrl and mWeiboItemInfoList
 * directly.
 */
package com.vivo.mirafen.news.weibohotsearch

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.news.utils.NewsJumpUtils
import com.vivo.mirafen.news.weibohotsearch.bean.WeiboItemInfo
import app.log.AppLog

class WeiboHotSearchAdapter(val context: Context) :
    RecyclerView.Adapter<ViewHolder>() {
    private val TAG = "WeiboHotSearchAdapter"
    private var VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_ITEM = 1
    private val VIEW_TYPE_FOOTER = 2
    var mBannerUrl: String = ""
    var mWeiboItemInfoList: ArrayList<WeiboItemInfo> = ArrayList()
    /**
     * Items visible at the previous exposure report; membership is tested with contains, so it
     * depends on WeiboItemInfo equality.
     */
    private val mLastVisibleItemList: ArrayList<WeiboItemInfo> = ArrayList()
    /**
     * Label texts are resolved once per adapter instance; a row's label must equal one of them
     * exactly to get a badge, and any other value hides the badge.
     */
    private val BOIL_STRING = BaseUtils.getStringById(
        AppContextHolder.getContext(), R.string.boil_no_translate
    )
    private val NEW_STRING = BaseUtils.getStringById(
        AppContextHolder.getContext(), R.string.new_no_translate
    )
    private val FIERY_STRING = BaseUtils.getStringById(
        AppContextHolder.getContext(), R.string.fiery_no_translate
    )
    private val HOT_STRING = BaseUtils.getStringById(
        AppContextHolder.getContext(), R.string.hot_no_translate
    )

    var mMainViewNewsExposeStrategy = MainViewNewsExposeStrategy()

    fun clearExposeIdList() {
        AppLog.debugLegacy(TAG, "clear expose id list")
        mLastVisibleItemList.clear()
    }

    override fun getItemCount(): Int {
        AppLog.debugLegacy(TAG, "infoList size: " + mWeiboItemInfoList.size)
        // Two extra positions, the header at 0 and the footer at size + 1; with 10 items the count
        // is 12 and the footer sits at 11.
        return mWeiboItemInfoList.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            mWeiboItemInfoList.size + 1 -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each branch also checks the holder type, so a holder of another type bound at that
        // position falls through to the later branches.
        if (position == 0 && holder is WeiboHeaderHoder) {
            Glide.with(context)
                .asBitmap()
                .error(context.getDrawable(R.drawable.news_weibo_hot_search_banner_placeholder))
                .placeholder(context.getDrawable(R.drawable.news_weibo_hot_search_banner_placeholder))
                .load(mBannerUrl)
                .into(holder.headerIv)
        } else if (position > 0 && position <= mWeiboItemInfoList.size && holder is WeiboItemHolder) {
            holder.rootView.visibility = View.VISIBLE
            // position - 1 maps the adapter position to the list index because position 0 is the
            // header.
            holder.tvTitle.text = mWeiboItemInfoList[position - 1].title
            if (TextUtils.isEmpty(mWeiboItemInfoList[position - 1].heatRate.toString())) {
                holder.tvHotRate.visibility = View.GONE
            } else {
                holder.tvHotRate.visibility = View.VISIBLE
                holder.tvHotRate.text = mWeiboItemInfoList[position - 1].heatRate.toString()
            }
            val label = mWeiboItemInfoList[position - 1].label
            if (label == BOIL_STRING) {
                holder.ivLabel.visibility = View.VISIBLE
                holder.ivLabel.text = BOIL_STRING
                holder.ivLabel.background = context.getDrawable(R.drawable.news_weibo_hot_search_label_fei_bg)
            } else if (label == NEW_STRING) {
                holder.ivLabel.visibility = View.VISIBLE
                holder.ivLabel.text = NEW_STRING
                holder.ivLabel.background = context.getDrawable(R.drawable.news_weibo_hot_search_label_new_bg)
            } else if (label == FIERY_STRING) {
                holder.ivLabel.visibility = View.VISIBLE
                holder.ivLabel.text = FIERY_STRING
                holder.ivLabel.background = context.getDrawable(R.drawable.news_weibo_hot_search_label_bao_bg)
            } else if (label == HOT_STRING) {
                holder.ivLabel.visibility = View.VISIBLE
                holder.ivLabel.text = HOT_STRING
                holder.ivLabel.background = context.getDrawable(R.drawable.news_weibo_hot_search_label_hot_bg)
            } else {
                holder.ivLabel.visibility = View.GONE
            }
            // The listener captures this bind's position; extra is a JSON object holding
            // source_pkg and source_type, passed along with the deep link.
            holder.rootView.setOnClickListener {
                val map = hashMapOf<String, String>(
                    "source_pkg" to "com.vivo.mirafen",
                    "source_type" to "mirafen_weibohot"
                )
                val extra = GsonBuilder().create().toJson(map)
                AppLog.debugLegacy(TAG, "click position: " + (position - 1) + ", quick appLink: " + mWeiboItemInfoList[position - 1].quickAppLink)
                NewsJumpUtils.jumpToQuickAppByDeepLink(context, mWeiboItemInfoList[position - 1].quickAppLink, extra)
                MainViewNewsExposeStrategy.reportSecondPageClick("1", mWeiboItemInfoList[position - 1].articleNo, false, "")
            }
        } else if (holder is WeiboFooterHolder) {
            holder.footTv.text = context.getString(R.string.weibo_hot_search_no_more_content)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val holder: ViewHolder
        // Any view type other than header or footer is inflated as an item row.
        if (viewType == VIEW_TYPE_HEADER) {
            val view = LayoutInflater.from(context).inflate(R.layout.news_weibo_hot_search_header, parent, false)
            holder = WeiboHeaderHoder(view)
        } else if (viewType == VIEW_TYPE_FOOTER) {
            val view = LayoutInflater.from(context).inflate(R.layout.news_weibo_hot_search_footer, parent, false)
            holder = WeiboFooterHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.news_weibo_hot_search_list_item_layout, parent, false)
            holder = WeiboItemHolder(view)
        }
        return holder
    }

    inner class WeiboItemHolder(itemView: View) : ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(R.id.weibo_item_root_view)
        val tvTitle: TextView = itemView.findViewById(R.id.weibo_item_title)
        val tvHotRate: TextView = itemView.findViewById(R.id.weibo_item_hotrate)
        val ivLabel: TextView = itemView.findViewById(R.id.weibo_item_tv_label)
    }

    inner class WeiboHeaderHoder(itemView: View) : ViewHolder(itemView) {
        val headerIv: ImageView = itemView.findViewById(R.id.weibo_hot_search_top_banner)
    }

    inner class WeiboFooterHolder(itemView: View) : ViewHolder(itemView) {
        val footTv: TextView = itemView.findViewById(R.id.weibo_hot_search_footer_tv)
    }

    fun reportHotSearchListExpose(firstVisiblePosition: Int, lastVisiblePosition: Int) {
        AppLog.debugLegacy(TAG, "firstPosition: " + firstVisiblePosition + ", lastPosition: " + lastVisiblePosition)
        // Nothing is reported for an empty list, or when the first and last positions are equal.
        if (mWeiboItemInfoList.size == 0) {
            return
        }
        if (firstVisiblePosition == lastVisiblePosition) {
            return
        }
        // A negative first position is clamped to 0.
        val realStart = if (firstVisiblePosition < 0) 0 else firstVisiblePosition
        // realEnd is capped at the list size, and subList excludes the end index. So with 10
        // items and positions 0 to 20, items 0 to 9 are reported.
        val realEnd = if (lastVisiblePosition > mWeiboItemInfoList.size) mWeiboItemInfoList.size else lastVisiblePosition
        val expool = StringBuilder()
        // coerceAtMost keeps the start no greater than the end, so subList does not throw. For
        // example, with 10 items and positions 12 and 15, realEnd is 10, the start becomes 10 and
        // the sublist is empty.
        val currentVisibleItemList = mWeiboItemInfoList.subList(realStart.coerceAtMost(realEnd), realEnd)
        for (item in currentVisibleItemList) {
            // Only items not seen in the previous call are appended, each followed by a pipe, as
            // in a1|a2|.
            if (!mLastVisibleItemList.contains(item)) {
                expool.append(item.articleNo).append("|")
            }
        }
        // The visible set is replaced rather than merged, so an item that scrolls out and back in
        // is reported again.
        mLastVisibleItemList.clear()
        mLastVisibleItemList.addAll(currentVisibleItemList)
        AppLog.debugLegacy(TAG, expool.toString())
        // The report is skipped when every visible item was already in the previous set.
        if (!TextUtils.isEmpty(expool.toString())) {
            MainViewNewsExposeStrategy.reportSecondPageExpose("1", expool.toString(), "", "")
        }
    }
}
