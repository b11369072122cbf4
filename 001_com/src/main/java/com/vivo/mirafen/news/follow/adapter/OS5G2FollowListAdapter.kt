/*
 * Builds the grouped follow-list card in code. For each row it makes a default and a pressed
 * rounded-corner drawable, rounds only the corners on the card's outer edge, and joins the two in
 * a state list that becomes the row background. Position picks one of four branches (single,
 * first, last or middle row), and each branch sets padding and the divider to match. The corner
 * radius is read once through a lazy field and shared by every bind. The other overrides match the
 * plain grouped adapter: mine-follow layout and subscribe color, hidden description empty view,
 * banned layout on and default click background off.
 */
package com.vivo.mirafen.news.follow.adapter

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.View

import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.hiboard.news.follow.adapter.FollowListAdapter.UpViewHolder
import com.vivo.hiboard.news.follow.adapter.FollowListAdapter

class OS5G2FollowListAdapter(
    mContext: Context,
    pictureMode: Int,
    list: List<AuthorInfo>?
) : FollowListAdapter(mContext, pictureMode, list) {

    /**
     * Radius comes from VThemeIconUtils.k(mContext, 100, true). Because the field is lazy, it is
     * worked out on the first bind that needs corners and reused after that.
     */
    private val radiusRes: Int by lazy {
        VThemeIconUtils.k(mContext, 100, true)
    }

    /**
     * Every call builds fresh drawables, so no two rows share a background instance. With
     * itemCount 4, positions 0, 1, 2 and 3 take the top, middle, middle and bottom branches.
     */
    override fun customCardBg(upViewHolder: UpViewHolder, position: Int) {
        // This is checked first so a lone row gets all four corner flags and 4 dp padding on both
        // ends, not the top-only shape.
        if (itemCount == 1 && position == 0) {
            upViewHolder.divider?.visibility = View.GONE
            val shapeDefault = VRoundedCornerDrawable().apply {
                setDrawG2RoundRectRadii(true)
                setColor(mContext.getColor(R.color.news_mine_center_mine_follow_color_selector_default_bg))
                setCornerRadii(
                        radiusRes, true, true, true, true)
            }
            val shapePress = VRoundedCornerDrawable().apply {
                setDrawG2RoundRectRadii(true)
                setColor(mContext.getColor(R.color.news_mine_center_mine_follow_color_selector_press_bg))
                setCornerRadii(radiusRes, true, true, true, true)
            }
            // The pressed state must be added before the empty state set. A StateListDrawable uses
            // the first matching entry, and an empty set matches every state, so in the other
            // order the pressed shape would never show.
            val stateListDrawable = StateListDrawable()
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), shapePress)
            stateListDrawable.addState(intArrayOf(), shapeDefault)
            upViewHolder.itemView.background = stateListDrawable
            upViewHolder.itemView.setPaddingRelative(upViewHolder.itemView.paddingStart,
                BaseUtils.dpToPx(mContext, 4f), upViewHolder.itemView.paddingEnd, BaseUtils.dpToPx(mContext, 4f))
        } else if (position == 0) {
            upViewHolder.divider?.visibility = View.VISIBLE
            val shapeDefault = VRoundedCornerDrawable().apply {
                setDrawG2RoundRectRadii(true)
                setColor(mContext.getColor(R.color.news_mine_center_mine_follow_color_selector_default_bg))
                // The first two corner flags are set for the top row and the last two for the
                // bottom row, so only the card's outer corners get the radius.
                setCornerRadii(
                        radiusRes, true, true, false, false)
                setDrawG2RoundRectRadii(true, false)
            }
            val shapePress = VRoundedCornerDrawable().apply {
                setDrawG2RoundRectRadii(true)
                setColor(mContext.getColor(R.color.news_mine_center_mine_follow_color_selector_press_bg))
                setCornerRadii(
                        radiusRes, true, true, false, false)
                setDrawG2RoundRectRadii(true, false)
            }
            val stateListDrawable = StateListDrawable()
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), shapePress)
            stateListDrawable.addState(intArrayOf(), shapeDefault)
            upViewHolder.itemView.background = stateListDrawable
            upViewHolder.itemView.setPaddingRelative(upViewHolder.itemView.paddingStart,
                BaseUtils.dpToPx(mContext, 4f), upViewHolder.itemView.paddingEnd, 0)
        } else if (position == itemCount - 1) {
            // The last row hides its divider because no row follows it, and it takes 4 dp padding
            // at the bottom only.
            upViewHolder.divider?.visibility = View.GONE
            val shapeDefault = VRoundedCornerDrawable().apply {
                setDrawG2RoundRectRadii(true)
                setColor(mContext.getColor(R.color.news_mine_center_mine_follow_color_selector_default_bg))
                setCornerRadii(
                        radiusRes, false, false, true, true)
                setDrawG2RoundRectRadii(true, false)
            }
            val shapePress = VRoundedCornerDrawable().apply {
                setDrawG2RoundRectRadii(true)
                setColor(mContext.getColor(R.color.news_mine_center_mine_follow_color_selector_press_bg))
                setCornerRadii(
                        radiusRes, false, false, true, true)
                setDrawG2RoundRectRadii(true, false)
            }
            val stateListDrawable = StateListDrawable()
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), shapePress)
            stateListDrawable.addState(intArrayOf(), shapeDefault)
            upViewHolder.itemView.background = stateListDrawable
            upViewHolder.itemView.setPaddingRelative(upViewHolder.itemView.paddingStart,
                0, upViewHolder.itemView.paddingEnd, BaseUtils.dpToPx(mContext, 4f))
        } else {
            upViewHolder.divider?.visibility = View.VISIBLE
            // Middle rows call no setCornerRadii, unlike the other branches, and take no vertical
            // padding.
            val shapeDefault = VRoundedCornerDrawable().apply {
                setDrawG2RoundRectRadii(true)
                setColor(mContext.getColor(R.color.news_mine_center_mine_follow_color_selector_default_bg))
            }
            val shapePress = VRoundedCornerDrawable().apply {
                setDrawG2RoundRectRadii(true)
                setColor(mContext.getColor(R.color.news_mine_center_mine_follow_color_selector_press_bg))
            }
            val stateListDrawable = StateListDrawable()
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), shapePress)
            stateListDrawable.addState(intArrayOf(), shapeDefault)
            upViewHolder.itemView.background = stateListDrawable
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
