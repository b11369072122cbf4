/*
 * Feeds a RecyclerView with a flat, mixed list of reply items and unfold markers, and picks a
 * full-page or dialog reply holder from isActivityScene. Holders call back into commentOpt and
 * unfoldOpt. These find items in mList and adjust followReplyNum on level-one replies and the view
 * model's total. They then either change the list through RecyclerAdapter's removeData/insertData
 * or pass an insertion index to mainCommentOpt. Both callbacks rely on the list order: each
 * level-one reply is followed by its level-two replies and any unfold marker, up to the next
 * level-one reply. Highlight requests arrive as a partial-bind payload.
 */
package com.vivo.hiboard.news.comment.detail

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vivo.hiboard.adapter.RecyclerAdapter
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.comment.bean.ReplyUnfoldBean
import com.vivo.hiboard.news.comment.detail.holder.BaseReplyItemViewHolder
import com.vivo.hiboard.news.comment.detail.holder.CommentOpt
import com.vivo.mirafen.news.comment.detail.holder.ReplyItemViewDialogHolder
import com.vivo.mirafen.news.comment.detail.holder.ReplyItemViewHolder
import com.vivo.hiboard.news.comment.detail.holder.UnfoldOpt
import com.vivo.hiboard.news.comment.detail.holder.UnfoldViewHolder
import com.vivo.mirafen.news.comment.detail.CommentViewModel

class ReplyAdapter(
    val viewModel: CommentViewModel,
    list: ArrayList<Any>,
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
) : RecyclerAdapter<Any>(list) {

    /**
     * View-type codes returned by getItemViewType, and the payload token that showItemHighlight
     * sends and onBindViewHolder checks.
     */
    companion object {
        const val TYPE_REPLY = 0
        const val TYPE_UNFOLD = 1
        
        const val PAYLOAD_HIGHLIGHT = "highlight"
    }

    /**
     * Captured from the first parent passed to onCreateViewHolder; the cast assumes holders are
     * only created for a RecyclerView.
     */
    private var recyclerView: RecyclerView? = null

    private fun createReplyHolderByScene(parent: ViewGroup): BaseReplyItemViewHolder {
        return if (isActivityScene) {
            ReplyItemViewHolder(
                parent, commentOpt, newsSource, newsFrom, commentStrategy, findAlgId, newsInfoRequestId, newsTitle,
                pictureMode, authorId, commentHelper
            )
        } else {
            ReplyItemViewDialogHolder(
                parent, commentOpt, newsSource, newsFrom, commentStrategy, findAlgId, newsInfoRequestId, newsTitle,
                pictureMode, authorId, commentHelper
            )
        }
    }

    /**
     * Shared by every reply holder; only like, delete and reply-insert do work here, while the
     * main-comment, reply-removal and truncation hooks are inert.
     */
    private val commentOpt = object : CommentOpt<ReplyBean> {

        override fun onClickReply(bean: MainCommentBean) {
            // do nothing
        }

        override fun onLikeClick(bean: MainCommentBean) {
            // do nothing
        }

        override fun onLikeClick(bean: ReplyBean) {
            mainCommentOpt.onReplyLikeSuccess(bean)
        }

        override fun removeData(position: Int, data: ReplyBean) {
            if (mList.isNotEmpty()) {
                var pos = position
                // The holder's position may be stale after earlier edits, so when it is out of
                // range or holds a different instance, the item is looked up with indexOf instead.
                if (position !in 0..(mList.size - 1) || mList[position] !== data) {
                    pos = mList.indexOf(data)
                }
                if (pos > -1) {
                    var count = 1
                    if (isActivityScene) {
                        if (data.isLevelOne()) {
                            // On the full page a level-one reply takes its whole block with it:
                            // for [L1a, r1, r2, unfold, L1b] with L1a at 0, the loop counts r1, r2
                            // and unfold and stops at L1b, so count is 4. When pos is the last
                            // index the range is empty and count stays 1.
                            for (i in (pos + 1)..mList.size-1) {
                                val list = mList[i]
                                if (list is ReplyBean && list.isLevelOne()) {
                                    break
                                }
                                count++
                            }
                            if (!data.shield) {
                                // The total drops by the reply plus its followers, e.g.
                                // followReplyNum 2 gives -3; shielded replies are left out of the
                                // count.
                                viewModel.transformReplayAllNumber(-(data.followReplyNum + 1))
                            }
                        } else {
                            if (!data.shield) {
                                viewModel.transformReplayAllNumber(-1)
                                // The nearest level-one reply above is the parent whose follow
                                // count shrinks.
                                insLevelOne@for (i in (pos - 1) downTo 0) {
                                    val list = mList[i]
                                    if (list is ReplyBean && list.isLevelOne()) {
                                        list.followReplyNum = list.followReplyNum - 1
                                        break@insLevelOne
                                    }
                                }
                            }
                        }
                    } else {
                        // In the dialog only the one row is removed, even for a level-one reply,
                        // and the parent's count is lowered whether or not the reply is shielded.
                        if (!data.shield) {
                            viewModel.transformReplayAllNumber(-1)
                        }
                        if (!data.isLevelOne()) {
                            insLevelOne@for (i in (pos - 1) downTo 0) {
                                val list = mList[i]
                                if (list is ReplyBean && list.isLevelOne()) {
                                    list.followReplyNum = list.followReplyNum - 1
                                    break@insLevelOne
                                }
                            }
                        }
                    }
                    this@ReplyAdapter.removeData(pos, count)
                    mainCommentOpt.onReplyDeleteSuccess(data)
                }
            }
        }

        override fun calculateTruncatePosition(maxLine: Int, initWidth: Int,
                                               isBigTv: Boolean, text: CharSequence): Int {
            // No truncation point is computed here; -1 is returned.
            return -1
        }

        override fun removeReply(position: Int, data: ReplyBean) {
            //do nothing
        }

        override fun insertNewReply(refReply: ReplyBean, newReply: ReplyBean,
                                                        adapterPosition: Int, toOriginal: Boolean) {
            if (toOriginal) {
                viewModel.toOriginal = true
            }
            // The adapter does not insert newReply itself; it only works out where the reply
            // belongs and passes that index on.
            var index = mList.indexOf(refReply)
            if (index > -1) {
                //二级回复
                if (!refReply.isLevelOne()) {
                    // Replying to a level-two reply bumps the count of the level-one reply above
                    // it, while replying to a level-one reply bumps its own count.
                    insLevelOne@for (i in (index - 1) downTo 0) {
                        val list = mList[i]
                        if (list is ReplyBean && list.isLevelOne()) {
                            list.followReplyNum = list.followReplyNum + 1
                            break@insLevelOne
                        }
                    }
                } else {
                    refReply.followReplyNum = refReply.followReplyNum + 1
                }

                if (isActivityScene) {
                    //对于正常情况下，在二级列表找到从起始位置+1到一级回复为止，这个范围插入数据
                    while (++index < mList.size) {
                        val list = mList[index]
                        // Items that are neither ReplyBean nor unfold markers are skipped over.
                        if (if (list is ReplyBean) list.isLevelOne() else list is ReplyUnfoldBean) {
                            break
                        }
                    }
                } else {
                    //对于弹窗的情况，只需要向该数据的下一个index插入评论即可
                    index += 1
                }
                mainCommentOpt.onMainCommentOrReplyReplySuccess(newReply, index, refReply, toOriginal)
            }
        }

    }

    private val unfoldOpt = object : UnfoldOpt {
        // Expanded replies go in at the marker's current index; nothing happens if the marker is
        // no longer in the list.
        override fun insertData(unfoldData: ReplyUnfoldBean, insertData: List<ReplyBean>) {
            val index = mList.indexOf(unfoldData)
            if (index > -1) {
                this@ReplyAdapter.insertData(index, insertData)
            }
        }

        override fun removeData(unfoldData: ReplyUnfoldBean?) {
            if (unfoldData != null) {
                val index = mList.indexOf(unfoldData)
                if (index > -1) {
                    this@ReplyAdapter.removeData(index, 1)
                }
            }
        }
    }

    /**
     * Every item that is not an unfold marker is bound as a reply.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is ReplyUnfoldBean -> TYPE_UNFOLD
            else -> TYPE_REPLY
        }
    }

    /**
     * A bind carrying only highlight payloads skips the full rebind, and only dialog holders react
     * to it. Any other payload, or no payload, falls through to the normal bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            var allHighlight = true
            for (payload in payloads) {
                if (payload == PAYLOAD_HIGHLIGHT) {
                    if (holder is ReplyItemViewDialogHolder) {
                        holder.highlightTimeLimit()
                    }
                } else {
                    allHighlight = false
                }
            }
            if (allHighlight) {
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (recyclerView == null) {
            recyclerView = parent as RecyclerView
        }
        return when (viewType) {
            TYPE_UNFOLD -> {
                UnfoldViewHolder(parent, unfoldOpt)
            }
            else -> {
                createReplyHolderByScene(parent)
            }
        }
    }

    fun showItemHighlight(positionStart: Int, itemCount: Int) {
        notifyItemRangeChanged(positionStart, itemCount, PAYLOAD_HIGHLIGHT)
    }

}
