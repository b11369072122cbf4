/*
 * Shows a row that loads more second-level replies for a comment. Clicking it fetches the next
 * page using the row's topic, comment, primary reply and cursor ids. On success, shielded replies
 * are dropped and the rest are tagged with the row's ids and source. They are then handed to
 * UnfoldOpt for insertion, and the row is removed once the server reports no further page. The
 * row's lastId cursor is the shared state, and each applied response advances it.
 */
package com.vivo.hiboard.news.comment.detail.holder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.comment.Toast
import com.vivo.mirafen.news.comment.bean.DataCommentDetail
import com.vivo.mirafen.news.comment.bean.ReplyUnfoldBean
import com.vivo.mirafen.news.comment.detail.CommentViewModel
import com.vivo.mirafen.news.comment.task.QueryLevelTwoReplyTask
import app.display3.dpToPx
import listener.OnItemClickListener

class UnfoldViewHolder(parent: ViewGroup, var unfoldOpt: UnfoldOpt) :
    RecyclerViewHolder<ReplyUnfoldBean>(parent, R.layout.news_comment_reply_unfold_item),
    OnItemClickListener {

    /**
     * Created only when first used, which is when a shielded reply is met. The provider is keyed
     * to the activity found from the item's context, so holders in the same activity share one
     * CommentViewModel.
     */
    private val viewModel: CommentViewModel by lazy {
        ViewModelProvider(itemView.context.findActivity() as ViewModelStoreOwner).get(CommentViewModel::class.java)
    }

    init {
        // Insets this row's divider 88dp from the left and 16dp from the right, converted to
        // pixels for this context.
        setDividerPadding(
            Rect(
                itemView.context.dpToPx(88),
                0,
                itemView.context.dpToPx(16),
                0
            )
        )
    }

    /**
     * Keeps the divider settings as tags on the item view, so they stay with the view as it is
     * recycled.
     */
    private fun setDividerPadding(dividerPadding: Rect) {
        itemView.setTag(R.id.news_tag_divider_ignore_prev, true)
        itemView.setTag(R.id.news_tag_divider, dividerPadding)
    }

    /**
     * Binds nothing, because the layout is static and the click handler reads data directly.
     */
    override fun onBindData(data: ReplyUnfoldBean) {
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Ignore repeated clicks within 500 ms
        if (BaseUtils.isThrottled(500)) {
        } else {
            // Read at click time, so every returned reply gets the source of the row that was
            // clicked.
            val source = data.recSource
            QueryLevelTwoReplyTask(object : FFPMCallback<DataCommentDetail>() {

                // rawData is the row object itself, so its lastId may have moved by the time a
                // response arrives. rawLastId is the cursor this request was made with. For
                // example, if lastId was 10 and an earlier response already set it to 20, this
                // response is dropped.
                var rawData: ReplyUnfoldBean = data
                var rawLastId = data.lastId

                override fun success(result: DataCommentDetail?) {
                    val replyRsp = result?.replyRsp
                    // Only apply the page if the cursor has not moved since the request was made
                    if (replyRsp != null && rawLastId == rawData.lastId) {
                        // The cursor advances before filtering, so the next click asks for the
                        // following page even if every reply here was shielded.
                        rawData.lastId = replyRsp.nextLastId
                        val data = replyRsp.data
                        if (!data.isNullOrEmpty()) {
                            // Uses an iterator so shielded replies can be removed from the list
                            // while walking it.
                            val iterator = replyRsp.data!!.iterator()
                            while (iterator.hasNext()) {
                                val bean = iterator.next()
                                if (bean.shield) {
                                    iterator.remove()
                                    // Records each removed reply on the activity's view model.
                                    viewModel.markShieldTag()
                                } else {
                                    // Kept replies take the comment and topic ids of the unfold
                                    // row.
                                    bean.commentId = rawData.commentId
                                    bean.bizTopicId = rawData.bizTopicId
                                }
                                bean.recSource = source
                            }
                            // Hands over the filtered list. If every reply was shielded, it is
                            // empty; for example, three replies with one shielded pass two.
                            unfoldOpt.insertData(rawData, replyRsp.data!!)
                        }
                        // This check runs whether or not anything was inserted, so a last page
                        // that is empty still removes the row.
                        if (!replyRsp.hasNext) {
                            unfoldOpt.removeData(rawData)
                        }
                    }
                }

                override fun fail(responseThrowable: ResponseThrowable?) {
                    super.fail(responseThrowable)
                    // The toast is skipped once the row has left the window.
                    if (itemView.isAttachedToWindow) {
                        Toast.showShort(itemView.context, responseThrowable)
                    }
                }
            }).apply { bindLifecycle(itemView.context.findActivity()) }.exe(
                data.bizTopicId,
                data.commentId,
                data.primaryReplyId,
                data.lastId
            )
        }
    }

}
