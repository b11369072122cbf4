/*
 * Adapts the shared follow list for the author square. It supplies the square item layout and the
 * recommend-card subscribe text color, and answers false to the description-empty-view and
 * banned-layout hooks.
 */
package com.vivo.mirafen.news.follow.adapter

import android.content.Context

import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.hiboard.news.follow.adapter.FollowListAdapter

class FollowSquareAuthorListAdapter(
    mContext: Context, pictureMode: Int, list: List<AuthorInfo>?
) : FollowListAdapter(mContext, pictureMode, list) {
    override fun isDesEmptyViewGone(): Boolean {
        return false
    }

    override fun isIncludeBannedLayout(): Boolean {
        return false
    }

    override fun hasSubscribeTextColor(): Int {
        return R.color.news_followed_recommend_card_subscribe_text_color
    }

    override fun itemLayoutId(): Int {
        return R.layout.news_followed_up_square_item_layout
    }
}
