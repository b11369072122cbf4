/*
 * Binds one entry of a comment list: a main comment plus a container of reply views, where each
 * reply is bound by a nested instance of this same class with isChildItem set to true and the
 * child layout. Binding reuses existing reply views by index and hides extras. A "reply N" row
 * appears only when replyNum exceeds the locally held recentReplyList. Inserting or deleting a
 * reply updates data.recentReplyList and replyNum first, then the views and padding, and then
 * notifies commentOpt. The nested holders' callbacks route likes outward and route inserts and
 * removals back into the enclosing holder, so the list and the container must stay in the same
 * order.
 */
package com.vivo.mirafen.news.comment.detail.holder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.display3.dpToPx
import app.display3.floatDpToPx
import app.log.AppLog
import app.view.listeners.ViewAttachStateAdapter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.ktx.setSmartTextScale
import com.vivo.mirafen.news.R
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.bean.CommentBeanConvert
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.landingpage.helper.NewsDetailFontSizeHelper
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.hiboard.news.comment.detail.holder.CommentOpt
import com.vivo.hiboard.news.comment.detail.holder.CommentBaseViewHolder

/**
 * 评论列表页的ViewHolder
 * 继承[CommentBaseViewHolder]
 * 包含主评论、子回复都在这个holder里面进行绑定
 */
class DetailCommentViewHolder(
    parent: ViewGroup,
    commentOpt: CommentOpt<MainCommentBean>,
    newsSource: String?,
    newsFrom: String?,
    pictureMode: Int,
    commentStrategy: String?,
    findAlgId: String? = "",
    newsInfoRequestId: String? = "",
    newsTitle: String?,
    authorId: String?,
    private val listener: OnFeedbackListener?,
    commentHelper: CommentHelper?,
    private var isChildItem: Boolean = false,
    @LayoutRes layoutRes: Int = R.layout.news_comment_dialog_detail_comment_item_view_holder,
    cacheItemView: View? = null,
) : CommentBaseViewHolder<MainCommentBean>(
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
    layoutRes,
    cacheItemView,
) {
    /**
     * Used as the log tag in removeReplyItem.
     */
    companion object {
        const val TAG = "DetailCommentViewHolder"
    }

    /**
     * Holds one view per entry of data.recentReplyList, in the same order. Views survive rebinding
     * and are reused by index; surplus views are hidden rather than removed.
     */
    private var childReplyContainer: ViewGroup? = null
    /**
     * Root of the "reply N" row. bindReplyCountView shows it only when the reply count exceeds the
     * replies held locally.
     */
    private var replyRoot: ViewGroup? = null
    private var tvReplyAll: TextView? = null
    private var arrow: View? = null

    /**
     * Applies the font scale from NewsDetailFontSizeHelper to the whole item before any text is
     * bound, so nested reply holders get the same scaling when they are constructed.
     */
    init {
        itemView.setSmartTextScale(
            NewsDataManager.getFontScaleSize(
                NewsDetailFontSizeHelper.getCurrentFontScale(parent.context)
            )
        )

        //初始化所有将会操作到View的view
        childReplyContainer = itemView.findViewById(R.id.child_reply_container)
        replyRoot = itemView.findViewById(R.id.reply_root)
        tvReplyAll = itemView.findViewById(R.id.tv_reply_all)
        arrow = itemView.findViewById(R.id.arrow)

        //强制文本颜色
        ReflectUtils2.setNightMode(tvReplyAll, 0)
        tvReplyAll?.setTextColor(ContextCompat.getColor(itemView.context, R.color.news_tc_99000000_e6ffffff))
    }

    /**
     * 重写父class方法，用于插入回复子项
     * @param rawData 主评论
     * @param replyBean 回复
     * @param toOriginal 是否回复原文
     */
    override fun insertNewReply(
        rawData: MainCommentBean,
        replyBean: ReplyBean,
        toOriginal: Boolean
    ) {
        // Child items defer to the base implementation. Top-level items insert locally at index 0,
        // so a new reply becomes the first entry in both recentReplyList and the container.
        if (isChildItem) {
            super.insertNewReply(rawData, replyBean, toOriginal)
        } else {
            insertNewReplyToItem(rawData, replyBean, toOriginal, 0)
        }
    }

    /**
     * Rebinds a possibly recycled holder. It first hides the reply container and the count row,
     * then rebuilds them from data, so state left over from a previous comment does not show.
     */
    override fun onBindData(data: MainCommentBean) {
        val startTimeMills = System.currentTimeMillis()
        super.onBindData(data)
        AppLog.debugLegacy(
            "DetailCommentAdapter",
            "onBindData end parse emoji, cost: ${System.currentTimeMillis() - startTimeMills}"
        )
        if (isChildItem) {
            // Child items tag their view with their id so that findInsertPosition and
            // highlightReplyTimeLimit can locate them. Those lookups only match a Long tag.
            itemView.setTag(R.id.news_comment_reply_id, data.id)
        }
        // Reset before rebuilding, so a comment without replies does not keep the previous bind's
        // container or count row visible.
        childReplyContainer?.visibility = View.GONE
        replyRoot?.visibility = View.GONE

        val startTimeMills1 = System.currentTimeMillis()
        //显示若干子评论
        if (data.recentReplyList.isNotEmpty()) {
            childReplyContainer?.let { chContainer ->
                chContainer.visibility = View.VISIBLE
                data.recentReplyList.forEachIndexed { index, bean ->
                    val cacheReplyView: View? = if (index < chContainer.childCount) {
                        chContainer.getChildAt(index)
                    } else {
                        null
                    }
                    // A reused child may still be hidden from an earlier bind that had fewer
                    // replies.
                    cacheReplyView?.visibility = View.VISIBLE

                    // addReplyListItem attaches only views without a parent, so a reused child
                    // stays at its index and is only rebound.
                    addReplyListItem(chContainer, bean, cacheReplyView = cacheReplyView)
                }
                //列表多出来的子项进行隐藏
                if (chContainer.childCount > data.recentReplyList.size) {
                    // Walks from the last child down to the first surplus index. Example: 5
                    // children and 2 replies hide indices 4, 3 and 2.
                    for (j in chContainer.childCount - 1 downTo data.recentReplyList.size) {
                        if (j != chContainer.childCount) {
                            chContainer.getChildAt(j)?.visibility = View.GONE
                        }
                    }
                }
            }

        }
        AppLog.debugLegacy(
            "DetailCommentAdapter",
            "layoutChildReply.inflate() end parse emoji, cost: " +
                    "${System.currentTimeMillis() - startTimeMills1}"
        )

        val startTimeMills2 = System.currentTimeMillis()
        bindReplyCountView()
        AppLog.debugLegacy(
            "DetailCommentAdapter",
            "layoutChildReply.inflate() end parse emoji, cost: " +
                    "${System.currentTimeMillis() - startTimeMills2}"
        )

        val startTimeMills3 = System.currentTimeMillis()
        // Must run after bindReplyCountView and the reply loop, because it reads the count row's
        // visibility and the container's child count.
        commentHolderAutoFitPadding()
        AppLog.debugLegacy(
            "DetailCommentAdapter",
            "layoutChildReply.inflate() end parse emoji, cost: " +
                    "${System.currentTimeMillis() - startTimeMills3}"
        )
    }

    /**
     * 重写父class点赞，要让item和child reply都更新点赞数据
     */
    override fun clickLike() {
        super.clickLike()
        // For a nested reply, commentOpt is the anonymous callback from addReplyListItem, which
        // forwards the like to the enclosing holder's commentOpt.
        commentOpt.onLikeClick(data)
    }

    /**
     * 加入主评论或子评论的子项
     * @param replyListContainer 加入评论项的父容器
     * @param replyBean 添加的评论
     * @param isInsertReply 是否为插入新回复
     * @param showHighLight 是否使用高亮颜色
     * @param insertPosition 插入ListItem的位置，用于回复原文
     * @param cacheReplyView 公用的评论子项view
     */
    private fun addReplyListItem(
        replyListContainer: ViewGroup,
        replyBean: MainCommentBean,
        isInsertReply: Boolean = false,
        showHighLight: Boolean = false,
        insertPosition: Int = 0,
        cacheReplyView: View? = null
    ) {
        // Each reply gets a new holder, but it may wrap a cached view. Its callbacks do the
        // following: likes on comments are forwarded outward; truncation is delegated with isBigTv
        // forced false; inserts go to this holder's insertNewReplyToItem at the position after the
        // replied-to child; removeData deletes the reply here. onClickReply, ReplyBean likes and
        // removeReply do nothing.
        val holder = DetailCommentViewHolder(
            parent, object : CommentOpt<MainCommentBean> {
                override fun onClickReply(commentBean: MainCommentBean) {}

                override fun onLikeClick(bean: MainCommentBean) {
                    //MARK 除了更新自身的点赞状态，还要调用外部点赞方法
                    commentOpt.onLikeClick(bean)
                }

                override fun onLikeClick(bean: ReplyBean) {
                }

                override fun insertNewReply(
                    rawData: MainCommentBean,
                    replyBean: ReplyBean,
                    adapterPosition: Int,
                    toOriginal: Boolean
                ) {
                    // Places the new reply directly after the child view whose tag matches
                    // rawData, or at index 0 when none matches.
                    val insertPosition = findInsertPosition(rawData)
                    insertNewReplyToItem(rawData, replyBean, toOriginal, insertPosition)
                }

                override fun calculateTruncatePosition(
                    maxLine: Int,
                    initWidth: Int,
                    isBigTv: Boolean,
                    text: CharSequence
                ): Int {
                    //子条目不使用大文本，交给外部条目计算
                    return commentOpt.calculateTruncatePosition(
                        maxLine,
                        initWidth,
                        false,
                        text
                    )
                }

                override fun removeReply(position: Int, data: MainCommentBean) {
                }

                override fun removeData(position: Int, data: MainCommentBean) {
                    removeReplyItem(data)
                }

            }, newsSource, newsFrom, pictureMode, commentStrategy, findAlgId, newsInfoRequestId,
            newsTitle, authorId, listener, commentHelper, true,
            R.layout.news_comment_dialog_detail_reply_child_item_view_holder,
            cacheItemView = cacheReplyView
        )
        holder.bindData(replyBean)
        // Only freshly inserted replies are highlighted. insertNewReplyToItem passes !toOriginal
        // here, so replies to the original comment are not highlighted.
        if (isInsertReply && showHighLight) {
            holder.highlightTimeLimit()
        }
        // A reused view already attached to the container is left where it is. Adding a view that
        // already has a parent makes ViewGroup.addView throw IllegalStateException.
        if (holder.itemView.parent == null) {
            if (isInsertReply) {
                // insertPosition must be the same index used in recentReplyList. removeReplyItem
                // relies on list index and child index matching.
                replyListContainer.addView(holder.itemView, insertPosition)
            } else {
                replyListContainer.addView(holder.itemView)
            }
        }
    }

    /**
     * 回复子项的数量view
     *
     * 当子项vido评论的子评论的数量小于等于[data.recentReplyList]的长度时
     * 不需要显示“回复XX”条按钮，或隐藏前一次显示的“回复XX”条按钮
     */
    private fun bindReplyCountView() {
        // Example: replyNum 5 with 2 recent replies shows the row reading 5. replyNum 2 with 2
        // recent replies hides it.
        if (data.replyNum.toInt() <= data.recentReplyList.size) {
            replyRoot?.visibility = View.GONE
        } else {
            replyRoot?.let { root ->
                AccessibilityUtils.setAccessibilityClassName(root, Button::class.java.name, null)
                root.visibility = View.VISIBLE
                root.setOnClickListener {
                    if (!BaseUtils.isThrottled(500)) {
                        openCommentDetailDialog()
                    }
                }
                tvReplyAll?.text =
                    itemView.context.getString(
                        R.string.comment_list_item_reply_count,
                        NewsUtils.formatLikedNum(data.replyNum)
                    )
                // Mirrors the visible count text, so screen readers read the same number.
                root.contentDescription = tvReplyAll?.text
            }
        }
    }

    /**
     * 底部面板评论中，自动调整内边距
     * 主评论或子评论
     *
     * 总共有4种情况，
     * 1. 主评论无子评论，无“回复XX”
     * 2. 主评论无子评论，有“回复XX”
     * 3. 主评论有子评论，无“回复XX”
     * 4. 主评论有子评论，有“回复XX”
     */
    private fun commentHolderAutoFitPadding() {
        // Derived from the current view state rather than from data, so this method can be called
        // again after any insert or removal.
        val showReplyRoot = (replyRoot?.visibility == View.VISIBLE)
        val siblingReplyCount = (childReplyContainer?.childCount ?: 0)

        // Only top-level items adjust padding; child replies keep their layout padding. The arrow
        // handling below applies to both.
        if (!isChildItem) {
            if (siblingReplyCount > 0) {
                // Bottom paddings by case. With replies and the row: container 8dp, item 12dp, row
                // top 0. With replies and no row: container 0, item 4dp. With no replies but the
                // row: item 12dp, row top 16dp. With neither: item 12dp.
                if (showReplyRoot) {
                    //有子评论，有“回复XX”
                    childReplyContainer?.let {
                        it.setPaddingRelative(
                            it.paddingStart,
                            it.paddingTop,
                            it.paddingEnd,
                            dpToPx(it.context,8)
                        )
                    }
                    itemView.setPaddingRelative(
                        itemView.paddingStart,
                        itemView.paddingTop,
                        itemView.paddingEnd,
                        dpToPx(itemView.context, 12)
                    )
                    replyRoot?.let {
                        it.setPaddingRelative(
                            it.paddingStart,
                            0,
                            it.paddingEnd,
                            it.paddingBottom
                        )
                    }
                } else {
                    //有子评论，无“回复XX”
                    childReplyContainer?.let {
                        it.setPaddingRelative(
                            it.paddingStart,
                            it.paddingTop,
                            it.paddingEnd,
                            dpToPx(it.context, 0)
                        )
                    }
                    itemView.setPaddingRelative(
                        itemView.paddingStart,
                        itemView.paddingTop,
                        itemView.paddingEnd,
                        dpToPx(itemView.context, 4)
                    )
                }
            } else {
                if (showReplyRoot) {
                    //无子评论，有“回复XX”
                    itemView.setPaddingRelative(
                        itemView.paddingStart,
                        itemView.paddingTop,
                        itemView.paddingEnd,
                        dpToPx(itemView.context, 12)
                    )
                    replyRoot?.let {
                        it.setPaddingRelative(
                            it.paddingStart,
                            dpToPx(itemView.context, 16),
                            it.paddingEnd,
                            it.paddingBottom
                        )
                    }
                } else {
                    //无子评论，无“回复XX”
                    itemView.setPaddingRelative(
                        itemView.paddingStart,
                        itemView.paddingTop,
                        itemView.paddingEnd,
                        dpToPx(itemView.context, 12)
                    )
                }
            }
        }
        // Rotates the arrow 180 degrees when the row is shown in a right-to-left layout.
        if (showReplyRoot && isRtl()) {
            //处理箭头反转问题
            arrow?.rotation = 180f
        }
    }

    /**
     * 寻找插入回复到列表的位置
     * @param rawData 原文评论
     */
    private fun findInsertPosition(rawData: MainCommentBean): Int {
        // Returns the index after the matching child; for example, a match at index 1 returns 2.
        // Returns 0 when the container is empty or nothing matches.
        if ((childReplyContainer?.childCount ?: 0) > 0) {
            // 找到原文评论所在的子项，插入到它的后面
            childReplyContainer?.let { container ->
                for (i in 0 until container.childCount) {
                    container.getChildAt(i).apply {
                        val viewReplyId = getTag(R.id.news_comment_reply_id)
                        // Tags are set only by child holders in onBindData, as Long reply ids.
                        if (viewReplyId is Long && viewReplyId == rawData.id) {
                            return i + 1
                        }
                    }
                }
            }
        }
        return 0
    }

    /**
     * 添加回复数据到子评论中
     * @param rawData 回复父评论
     * @param replyBean 新的子回复
     * @param toOriginal 是否回复原文
     * @param insertPosition 如果回复原文的插入位置
     */
    private fun insertNewReplyToItem(
        rawData: MainCommentBean,
        replyBean: ReplyBean,
        toOriginal: Boolean,
        insertPosition: Int
    ) {
        /*如果是原文回复的评论，则加到处于原文位置的后面*/
        val replayBeanCopy = CommentBeanConvert.createFromReplyBean(replyBean)
        // The copy built from the ReplyBean is what goes into recentReplyList and the views; the
        // original replyBean is what gets passed to commentOpt.
        replayBeanCopy.isChildReplyBean = true
        //原文评论的时候，不要传sonOpenId和sonName
        if (rawData.commentId != rawData.id) {
            replayBeanCopy.replyToUserName = rawData.userName
            replayBeanCopy.replyToUserOpenId = rawData.openId
        }
        replayBeanCopy.printLog()
        // The list insert uses the same index as the view insert below, which keeps list order and
        // container order aligned.
        data.recentReplyList.add(insertPosition, replayBeanCopy)
        data.replyNum += 1

        /*更新UI*/
        var cacheChildView: View? = null
        childReplyContainer?.let { chContainer ->
            if (chContainer.visibility == View.GONE) {
                if (chContainer.childCount > 0) {
                    cacheChildView = chContainer.getChildAt(0)
                    cacheChildView?.visibility = View.VISIBLE
                    chContainer.removeAllViews()
                }
                chContainer.visibility = View.VISIBLE
            }

            addReplyListItem(
                chContainer, replayBeanCopy,
                true, !toOriginal, insertPosition,
                cacheReplyView = cacheChildView
            )
        }
        // Only refreshes the text of a row that is already visible. Visibility is not re-evaluated
        // here, even though replyNum changed.
        if (replyRoot?.visibility == View.VISIBLE) {
            tvReplyAll?.text =
                itemView.context.getString(
                    R.string.comment_list_item_reply_count,
                    NewsUtils.formatLikedNum(data.replyNum)
                )
            replyRoot?.contentDescription = tvReplyAll?.text
        }

        //回复只在本条目动态添加了子评论，所以只需要调整自身的padding
        commentHolderAutoFitPadding()

        //（主）评论插入回复需要对上层的数据进行更新
        commentOpt.insertNewReply(rawData, replyBean, bindingAdapterPosition, toOriginal)
    }

    /**
     * 打开热评二级页回复弹窗
     */
    private fun openCommentDetailDialog() {
        // For nested reply holders this callback is empty, so only top-level items open the
        // dialog.
        commentOpt.onClickReply(data)
    }

    /**
     * 在ItemView中，删除回复子项，子项删除逻辑放在了item的holder中
     * @param deleteChildReplyBean 待删除的子回复
     */
    private fun removeReplyItem(deleteChildReplyBean: MainCommentBean) {
        // Finds the reply by equality in recentReplyList and removes the child view at the same
        // index. This relies on list order matching container order.
        if (data.recentReplyList.isNotEmpty()) {
            val deleteReplyIndex = data.recentReplyList.indexOf(deleteChildReplyBean)
            AppLog.debugLegacy(
                TAG,
                "innerRemoveReplyItem deleteReplyIndex $deleteReplyIndex"
            )
            if (childReplyContainer != null) {
                AppLog.debugLegacy(
                    TAG,
                    "innerRemoveReplyItem childReplyContainer.childCount ${childReplyContainer?.childCount}"
                )
                if (deleteReplyIndex >= 0 && deleteReplyIndex <= (childReplyContainer?.childCount
                        ?: 0)
                ) { // 注意等号，这里收评，删除操作会删除最后一个
                    //本地数据删除
                    data.recentReplyList.remove(deleteChildReplyBean)
                    //收评不减楼中楼回复数量
                    if (!deleteChildReplyBean.shield) {
                        // Only non-shielded deletions lower the count; the existing note explains
                        // the shielded case.
                        data.replyNum -= 1
                    }

                    //删除view组件，如果是最后一个条目了，就隐藏容器
                    childReplyContainer?.removeViewAt(deleteReplyIndex)
                    //操作“回复XX条”的textview文字内容
                    if (replyRoot?.visibility == View.VISIBLE) {
                        tvReplyAll?.text =
                            itemView.context.getString(
                                R.string.comment_list_item_reply_count,
                                NewsUtils.formatLikedNum(data.replyNum)
                            )
                        replyRoot?.contentDescription = tvReplyAll?.text
                    }

                    // Hides the container once its last reply view is gone, so the padding
                    // recomputed next takes the no-replies branch.
                    if (childReplyContainer != null && childReplyContainer?.childCount == 0) {
                        childReplyContainer?.visibility = View.GONE
                    }
                    //删除回复可能导致自身的padding调整
                    commentHolderAutoFitPadding()
                    // Reports the removal upward with this item's adapter position.
                    commentOpt.removeReply(bindingAdapterPosition, deleteChildReplyBean)
                }

            }

        }

    }

    /**
     * 对回复的子项，要求查找到指定回复id的子view
     * 改变背景，2秒后或离开窗口时恢复
     */
    fun highlightReplyTimeLimit(highlightReplyId: Long) {
        // Gives the child whose tag equals highlightReplyId a highlight background. The background
        // is cleared after 2000 ms, or earlier when the view detaches; the detach listener
        // unregisters itself after firing.
        if ((childReplyContainer?.childCount ?: 0) > 0) {
            childReplyContainer?.let { container ->
                for (i in 0 until container.childCount) {
                    container.getChildAt(i)?.apply {
                        val replyIdTag = getTag(R.id.news_comment_reply_id)
                        if (replyIdTag is Long && replyIdTag == highlightReplyId) {
                            setBackgroundResource(R.drawable.news_comment_item_highlight)
                            addOnAttachStateChangeListener(object : ViewAttachStateAdapter() {
                                override fun onViewDetachedFromWindow(v: View) {
                                    v.background = null
                                    v.removeOnAttachStateChangeListener(this)
                                }

                            })
                            postDelayed({
                                background = null
                            }, 2000)
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置作者名，并设置样式
     */
    override fun setNickName() {
        //如果是子回复，比如张三回复了李四的评论，需要给名字加标记，张三水印，小b，李四水印
        if (isChildItem && !TextUtils.isEmpty(data.replyToUserName)) {
            // Length of the "me" suffix string, used as the span length for both self marks below.
            val removeIndex = itemView.context.getString(R.string.comment_nickname_suffix_me).length

            val sb = StringBuilder()
            var selfMarkStartIndex = -1
            if (data.openId == AccountManager.getInstance().openId) {
                // The self mark starts right after the replier's name. Example: for a name of
                // length 3 and a 2-character suffix, the mark covers [3, 5).
                selfMarkStartIndex = data.userName.length
                sb.append(data.userName)
                    .append(itemView.context.getString(R.string.comment_nickname_suffix_me))
                    .append(" ")
            } else {
                sb.append(data.userName).append(" ")
            }
            //回复图标的位置，紧跟在回复者名字之后
            val replyIconIndex = sb.length

            var beReplySelfMarkStartIndex = -1
            if (data.replyToUserOpenId == AccountManager.getInstance().openId) {
                // Takes the length after appending ": " and the replied-to name, so the suffix
                // appended next starts at this index.
                beReplySelfMarkStartIndex = (sb.append(":")
                    .append(" ")
                    .append(data.replyToUserName)
                    .toString()
                    .length)
                sb.append(itemView.context.getString(R.string.comment_nickname_suffix_me))

            } else {
                sb.append(":")
                    .append(" ")
                    .append(data.replyToUserName)
            }

            val nickname = SpannableString(sb)
            if (selfMarkStartIndex != -1) {
                val selfMarkColor =
                    itemView.context.getColor(R.color.news_tc_66000000_66ffffff)
                val selfMarkSpan = ForegroundColorSpan(selfMarkColor)
                nickname.setSpan(
                    selfMarkSpan,
                    selfMarkStartIndex,
                    selfMarkStartIndex + removeIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Draws the suffix smaller than the nickname: the nickname text size in pixels
                // minus 4dp converted to pixels.
                val selfMarkSpan2 = AbsoluteSizeSpan(
                    viewBinding.tvNickname.textSize.toInt() - floatDpToPx(
                        itemView.context,
                        4f
                    )
                )
                nickname.setSpan(
                    selfMarkSpan2,
                    selfMarkStartIndex,
                    selfMarkStartIndex + removeIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (beReplySelfMarkStartIndex != -1) {
                val beReplySelfMarkColor =
                    itemView.context.getColor(R.color.news_tc_66000000_66ffffff)
                val beReplySelfMarkSpan = ForegroundColorSpan(beReplySelfMarkColor)
                nickname.setSpan(
                    beReplySelfMarkSpan,
                    beReplySelfMarkStartIndex,
                    beReplySelfMarkStartIndex + removeIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val beReplySelfMarkSpan2 = AbsoluteSizeSpan(
                    viewBinding.tvNickname.textSize.toInt() - floatDpToPx(
                        itemView.context,
                        4f
                    )
                )
                nickname.setSpan(
                    beReplySelfMarkSpan2,
                    beReplySelfMarkStartIndex,
                    beReplySelfMarkStartIndex + removeIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //添加一个回复图标
            val replyImageView = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.news_comment_reply_to_sb
            )
            //必须设置图片大小，否则不显示
            replyImageView?.setBounds(
                0,
                0,
                replyImageView.intrinsicWidth,
                replyImageView.intrinsicHeight
            )
            // The !! throws if the reply icon drawable cannot be loaded.
            val imgSpan = ImageSpan(replyImageView!!, ImageSpan.ALIGN_BASELINE)
            nickname.setSpan(
                imgSpan,
                replyIconIndex,
                replyIconIndex + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            viewBinding.tvNickname.text = nickname
        } else {
            // Used for top-level comments and for child replies that carry no replied-to name.
            super.setNickName()
        }
    }

    /**
     * 反馈回调，供外界调用
     */
    interface OnFeedbackListener {
        /**
         * Handed on unchanged to every nested reply holder; nothing here calls it.
         */
        fun onFeedback(isShow: Boolean)
    }

    /**
     * 当前为评论列表场景
     */
    override fun isCommentListScene(): Boolean {
        // Always reports the comment list scene for this holder, whether top-level or child.
        return true
    }

}
