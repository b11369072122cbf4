/*
 * Builds a fixed list of four upgrade hint cards from string resources when the adapter is made,
 * and shows one card per row. Each card carries ordered service items. Binding clears the row's
 * item container and adds one TextView per item. On vertical cards an item shows its summary under
 * its name; on horizontal ones it shows the name alone.
 */
package com.vivo.hiboard.settings.joviUpgradeHint

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vivo.hiboard.R

/**
 * 微建议升级引导页的列表：每一行是一个引导卡（标题、副标题和它的服务项），
 * 引导卡由页面自己的文案组成。
 */
class JoviAdviceUpgradeAdapter(private val mContext: Context, private val mActivity: Activity) :
    RecyclerView.Adapter<JoviAdviceUpgradeAdapter.HintViewHolder>() {

    /**
     * Built once during construction from mContext's strings and never changed, so the count and
     * positions of the rows stay fixed.
     */
    private val mHintList: List<JoviUpgradeHintBean> = buildHintList()

    /**
     * Ids of the four hint cards. Each id also starts the ids of its items, since hint gives each
     * item id * 100 + index.
     */
    companion object {
        //场景服务
        const val HINT_ID_SCENE_SERVICE = 1
        //桌面卡片服务
        const val HINT_ID_TILE_SERVICE = 2
        //公交服务
        const val HINT_ID_BUS_SERVICE = 3
        //兴趣推荐
        const val HINT_ID_INTEREST = 4
    }

    private fun buildHintList(): List<JoviUpgradeHintBean> {
        // The scene card is the only horizontal one, so its seven items show names only. The
        // interest card has no items, so its item container is hidden when bound.
        return listOf(
            hint(HINT_ID_SCENE_SERVICE, R.string.jovi_advice_upgrade_activity_scene_service_title,
                R.string.jovi_advice_upgrade_activity_scene_service_sub_title, false,
                item(R.string.jovi_advice_upgrade_activity_scene_service_express, 0),
                item(R.string.jovi_advice_upgrade_activity_scene_service_flight, 0),
                item(R.string.jovi_advice_upgrade_activity_scene_service_train, 0),
                item(R.string.jovi_advice_upgrade_activity_scene_service_hotel, 0),
                item(R.string.jovi_advice_upgrade_activity_scene_service_movie, 0),
                item(R.string.jovi_advice_upgrade_activity_scene_service_meeting, 0),
                item(R.string.jovi_advice_upgrade_activity_scene_service_schedule, 0)),
            hint(HINT_ID_TILE_SERVICE, R.string.jovi_advice_upgrade_activity_tile_service_title,
                R.string.jovi_advice_upgrade_activity_tile_service_sub_title, true,
                item(R.string.jovi_advice_upgrade_activity_weather, R.string.jovi_advice_upgrade_activity_weather_tips),
                item(R.string.jovi_advice_upgrade_activity_perpetual_calendar,
                    R.string.jovi_advice_upgrade_activity_perpetual_calendar_tips),
                item(R.string.jovi_advice_upgrade_activity_recent_schedule,
                    R.string.jovi_advice_upgrade_activity_recent_schedule_tips),
                item(R.string.jovi_advice_upgrade_activity_screen_time,
                    R.string.jovi_advice_upgrade_activity_screen_time_tips),
                item(R.string.jovi_advice_upgrade_activity_game_square, 0)),
            hint(HINT_ID_BUS_SERVICE, R.string.jovi_advice_upgrade_activity_bus_service_title,
                R.string.jovi_advice_upgrade_activity_bus_service_sub_title, true,
                item(R.string.jovi_advice_upgrade_activity_bus_service,
                    R.string.jovi_advice_upgrade_activity_bus_service_sub_title_extra)),
            hint(HINT_ID_INTEREST, R.string.jovi_advice_upgrade_activity_interest_title,
                R.string.jovi_advice_upgrade_activity_interest_sub_title, true))
    }

    /**
     * The title is turned into text here, while the subtitle stays a resource id until
     * onBindViewHolder.
     */
    private fun hint(id: Int, titleRes: Int, subTitleRes: Int, vertical: Boolean,
                     vararg items: JoviUpgradeHintBean.JoviUpgradeHintItemBean): JoviUpgradeHintBean {
        return JoviUpgradeHintBean().apply {
            this.id = id
            title = mContext.getString(titleRes)
            subTitle = subTitleRes
            isVertical = vertical
            // For example, the bus card (3) gives its only item 300, and the tile card's fifth
            // item gets 204. Ids stay distinct while a card has fewer than 100 items. sortOrder
            // records the order given here.
            itemBean = items.mapIndexed { index, item ->
                item.apply {
                    itemId = id * 100 + index
                    sortOrder = index
                }
            }
        }
    }

    /**
     * A summaryRes of 0 means the item has no summary.
     */
    private fun item(titleRes: Int, summaryRes: Int): JoviUpgradeHintBean.JoviUpgradeHintItemBean {
        return JoviUpgradeHintBean.JoviUpgradeHintItemBean().apply {
            this.titleRes = titleRes
            this.summaryRes = summaryRes
        }
    }

    override fun getItemCount(): Int = mHintList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HintViewHolder {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.jovi_upgrade_advice_item_layout, parent, false)
        return HintViewHolder(view)
    }

    override fun onBindViewHolder(holder: HintViewHolder, position: Int) {
        val hint = mHintList[position]
        holder.title.text = hint.title
        // subTitle holds a resource id, so it is looked up again on every bind.
        holder.subTitle.text = mContext.getString(hint.subTitle)
        // 竖向的引导卡每个服务项带说明，横向的只列出名称
        holder.items.orientation = if (hint.isVertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        // RecyclerView reuses bound rows, so the previous card's item views must be removed before
        // this card's are added.
        holder.items.removeAllViews()
        holder.items.visibility = if (hint.itemBean.isEmpty()) View.GONE else View.VISIBLE
        // sortOrder equals each item's list index, so this keeps the order built in buildHintList.
        for (item in hint.itemBean.sortedBy { it.sortOrder }) {
            val itemView = TextView(mActivity)
            // On the tile card, weather shows its title and tips on two lines, while game square
            // (summary 0) shows its title only.
            itemView.text = if (hint.isVertical && item.summaryRes != 0) {
                mContext.getString(item.titleRes) + "\n" + mContext.getString(item.summaryRes)
            } else {
                mContext.getString(item.titleRes)
            }
            holder.items.addView(itemView)
        }
    }

    /**
     * Finds the title, subtitle and item container once for each inflated row.
     */
    class HintViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.jovi_upgrade_hint_title)
        val subTitle: TextView = view.findViewById(R.id.jovi_upgrade_hint_sub_title)
        val items: LinearLayout = view.findViewById(R.id.jovi_upgrade_hint_items)
    }
}
