/*
 * Styles the shared follow list as one grouped card. Each row gets a background drawable and
 * vertical padding chosen by its place in the list, so the rows read as one block. The other
 * overrides fix the item layout and subscribe text color, hide the description empty view, include
 * the banned layout and turn off the default click background.
 */
package com.vivo.mirafen.news.follow.adapter

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.hiboard.news.follow.adapter.FollowListAdapter.UpViewHolder
import com.vivo.hiboard.news.follow.adapter.FollowListAdapter

class OS5FollowListAdapter(
    mContext: Context,
    pictureMode: Int,
    list: List<AuthorInfo>?
) : FollowListAdapter(mContext, pictureMode, list) {
    /**
     * Picks one of four looks by position. With three rows, row 0 is the top, row 1 the middle and
     * row 2 the bottom, and a list of one row gets the full shape.
     */
    override fun customCardBg(upViewHolder: UpViewHolder, position: Int) {
        // This test must come before the position 0 test, or a lone row would take the top shape
        // and miss its bottom padding.
        if (itemCount == 1 && position == 0) {
            upViewHolder.divider?.visibility = View.GONE
            upViewHolder.itemView.background = ContextCompat.getDrawable(mContext, R.drawable.news_mine_follow_full_selector)
            // The 4 dp padding goes only on the card's outer edges. Every branch sets the divider,
            // the background and both vertical paddings, so a holder bound again at another
            // position keeps nothing from before.
            upViewHolder.itemView.setPaddingRelative(upViewHolder.itemView.paddingStart,
                BaseUtils.dpToPx(mContext, 4f), upViewHolder.itemView.paddingEnd, BaseUtils.dpToPx(mContext, 4f))
        } else if (position == 0) {
            upViewHolder.divider?.visibility = View.VISIBLE
            upViewHolder.itemView.background = ContextCompat.getDrawable(mContext, R.drawable.news_mine_follow_top_selector)
            upViewHolder.itemView.setPaddingRelative(upViewHolder.itemView.paddingStart,
                BaseUtils.dpToPx(mContext, 4f), upViewHolder.itemView.paddingEnd, 0)
        } else if (position == itemCount - 1) {
            // The last row hides its divider because no row follows it.
            upViewHolder.divider?.visibility = View.GONE
            upViewHolder.itemView.background = ContextCompat.getDrawable(mContext, R.drawable.news_mine_follow_bottom_selector)
            upViewHolder.itemView.setPaddingRelative(upViewHolder.itemView.paddingStart,
                0, upViewHolder.itemView.paddingEnd, BaseUtils.dpToPx(mContext, 4f))
        } else {
            upViewHolder.divider?.visibility = View.VISIBLE
            upViewHolder.itemView.background = ContextCompat.getDrawable(mContext, R.drawable.news_mine_follow_middle_selector)
            upViewHolder.itemView.setPaddingRelative(upViewHolder.itemView.paddingStart,
                0, upViewHolder.itemView.paddingEnd, 0)
        }
    }

    override fun isDesEmptyViewGone(): Boolean {
        return true
    }

    override fun isDefaultClickBg(): Boolean {
        return false
    }

    override fun hasSubscribeTextColor(): Int {
        return R.color.news_followed_mine_follow_subscribe_text_color
    }

    override fun isIncludeBannedLayout(): Boolean {
        return true
    }

    override fun itemLayoutId(): Int {
        return R.layout.news_followed_up_mine_tem_layout
    }
}
