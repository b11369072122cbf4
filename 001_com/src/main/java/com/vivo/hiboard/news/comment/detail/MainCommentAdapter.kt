/*
 * Lists main comments and refreshes them either fully or through payloads, turning clicks inside
 * each row into MainCommentOpt callbacks. notifyCommentInfo and notifyReplyNumber mark every row
 * as changed with one payload string each. onBindViewHolder routes those strings to a full rebind
 * or to a rebind of the reply count. Each created holder gets its own CommentOpt, which forwards
 * likes, deletes and new replies to mainCommentOpt; a new reply sent to the original also sets
 * viewModel.toOriginal. The holder layout depends on isActivityScene.
 */
package com.vivo.hiboard.news.comment.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.hiboard.adapter.RecyclerAdapter
import com.vivo.mirafen.ktx.findActivity
import com.vivo.hiboard.news.R
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.hiboard.news.comment.detail.holder.CommentOpt
import com.vivo.mirafen.news.comment.detail.holder.MainCommentViewHolder
import com.vivo.mirafen.news.comment.detail.CommentViewModel

class MainCommentAdapter(
    val viewModel: CommentViewModel,
    list: ArrayList<MainCommentBean>,
    var mainCommentOpt: MainCommentOpt,
    var newsSource: String?,
    var newsFrom: String?,
    var commentStrategy: String?,
    var findAlgId: String?,
    var newsInfoRequestId: String?,
    var newsTitle: String?,
    var authorId: String?,
    var pictureMode: Int = 1,
    var commentHelper: CommentHelper? = null,
    private var isActivityScene: Boolean = true
) : RecyclerAdapter<MainCommentBean>(list) {

    companion object {
        const val PAYLOAD_REPLY_COMMENT_INFO = "comment_info"
        const val PAYLOAD_REPLY_ALL_NUMBER = "reply_all"
    }

    fun notifyCommentInfo() {
        notifyItemRangeChanged(0, mList.size, PAYLOAD_REPLY_COMMENT_INFO)
    }

    fun notifyReplyNumber() {
        notifyItemRangeChanged(0, mList.size, PAYLOAD_REPLY_ALL_NUMBER)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Example: payloads [reply_all] only rebind the reply count and return, and [comment_info]
        // runs the two-argument full bind. With [reply_all, x], the count is still rebound, but x
        // clears handled, so super is then also called with all the payloads.
        if (payloads.isNotEmpty()) {
            // Fall through to the full bind when any payload is not handled here
            var handled = true
            payloads.forEach {
                when (it) {
                    PAYLOAD_REPLY_ALL_NUMBER -> {
                        (holder as? MainCommentViewHolder)?.bindReplyAllData()
                    }
                    PAYLOAD_REPLY_COMMENT_INFO -> {
                        // This calls the overload without payloads, which gives a full bind of the
                        // row.
                        onBindViewHolder(holder, position)
                    }
                    else -> handled = false
                }
            }
            if (handled) {
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val commentOpt: CommentOpt<MainCommentBean> = object : CommentOpt<MainCommentBean> {
            override fun onLikeClick(bean: MainCommentBean) {
                mainCommentOpt.onMainCommentLikeSuccess()
            }

            override fun onClickReply(bean: MainCommentBean) {

            }

            // The bean is flagged deleted and reported only when the parent's context resolves to
            // an activity; otherwise the click has no effect.
            override fun removeData(position: Int, data: MainCommentBean) {
                if (parent.context.findActivity() != null) {
                    data.isDeleted = true
                    mainCommentOpt.onMainCommentDelete(data)
                }
            }

            override fun removeReply(position: Int, data: MainCommentBean) {
                return
            }

            override fun insertNewReply(
                refReply: MainCommentBean,
                newReply: ReplyBean,
                adapterPosition: Int,
                toOriginal: Boolean
            ) {
                // The flag is only ever set here and never cleared, so within this adapter it
                // stays true for this view model once set.
                if (toOriginal) {
                    viewModel.toOriginal = true
                }
                // Always passes insert position 0 and a null origin reply to the host.
                mainCommentOpt.onMainCommentOrReplyReplySuccess(
                    newReply,
                    0,
                    null,
                    toOriginal
                )
            }

            override fun calculateTruncatePosition(
                maxLine: Int,
                initWidth: Int,
                isBigTv: Boolean,
                text: CharSequence
            ): Int {
                return -1
            }

            override fun onLikeClick(bean: ReplyBean) {

            }
        }

        return MainCommentViewHolder(
            parent,
            commentOpt,
            newsSource,
            newsFrom,
            commentStrategy,
            findAlgId,
            newsInfoRequestId,
            newsTitle = newsTitle,
            authorId = authorId,
            pictureMode = pictureMode,
            commentHelper = commentHelper,
            isActivityScene = isActivityScene,
            layoutRes = if (isActivityScene) {
                // The activity scene and the dialog use different item layouts; isActivityScene follows
                // the same flag.
                R.layout.news_comment_detail_reply_item_view_holder
            } else {
                R.layout.news_comment_dialog_detail_reply_item_view_holder
            }
        )
    }
}
