package com.vivo.hiboard.news.comment.detail.holder

import com.vivo.mirafen.news.comment.bean.CommentBean
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean

/**
 * The only abstract member is the ReplyBean like callback, so a lambda implements that callback
 * alone; every other operation defaults to doing nothing.
 */
fun interface CommentOpt<T : CommentBean> {
    /**
     * ReplyBean点赞回调
     * @param bean 点赞评论子评论
     */
    fun onLikeClick(bean: ReplyBean)

    /**
     * MainCommentBean点赞回调
     * @param bean 点赞评论主评论
     */
    fun onLikeClick(bean: MainCommentBean) {}

    /**
     * 删除评论操作
     * @param data 删除评论主评论
     */
    fun removeData(position: Int, data: T) {}

    /**
     * 删除回复评论操作
     * @param data 删除评论主评论
     */
    fun removeReply(position: Int, data: T) {}

    /**
     * 回复评论操作
     * @param bean 回复评论
     */
    fun onClickReply(bean: MainCommentBean) {}

    /**
     * 插入回复评论项
     * @param refReply 需要展开的评论
     * @param newReply 回复评论
     * @param adapterPosition 位置
     * @param toOriginal 是否是新评论转原作者评论
     */
    fun insertNewReply(
        refReply: T,
        newReply: ReplyBean,
        adapterPosition: Int,
        toOriginal: Boolean
    ) {
    }

    /**
     * 计算评论文本截断位置
     */
    fun calculateTruncatePosition(
        maxLine: Int,
        initWidth: Int,
        isBigTv: Boolean,
        text: CharSequence
    ): Int {
        // The default returns 0; only an implementer that overrides this computes a real
        // truncation position.
        return 0
    }
}
