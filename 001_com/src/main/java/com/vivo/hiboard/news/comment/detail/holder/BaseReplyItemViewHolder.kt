/*
 * An open holder for reply rows that passes every constructor argument unchanged to
 * CommentBaseViewHolder with ReplyBean as its item type and adds no members. findAlgId and
 * newsInfoRequestId default to empty strings, and callers choose the row layout through layoutRes.
 */
package com.vivo.hiboard.news.comment.detail.holder

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.bean.ReplyBean

open class BaseReplyItemViewHolder(
    parent: ViewGroup,
    commentOpt: CommentOpt<ReplyBean>,
    newsSource: String?,
    newsFrom: String?,
    commentStrategy: String?,
    findAlgId: String? = "",
    newsInfoRequestId: String? = "",
    newsTitle: String?,
    pictureMode: Int,
    authorId: String?,
    commentHelper: CommentHelper?,
    @LayoutRes layoutRes: Int
) :
    CommentBaseViewHolder<ReplyBean>(
        parent,
        commentOpt,
        newsSource,
        newsFrom,
        commentStrategy,
        findAlgId,
        newsInfoRequestId,
        newsTitle,
        pictureMode,
        authorId,
        commentHelper,
        layoutRes
    ) {

}
