/*
 * Builds MainCommentBean copies, either promoting a ReplyBean into a top-level comment or
 * duplicating an existing top-level comment. Each result is a fresh MainCommentBean with only the
 * listed fields set, and everything else keeps constructor defaults.
 */
package com.vivo.mirafen.news.comment.bean

/*复制主次类 + 数据*/
object CommentBeanConvert {

    const val TAG = "CommentBeanConvert"
    /**
     * Both commentId and mainCommentId take the reply's commentId, the reply count is reset to 0,
     * and the like count is not copied, so it stays at its default.
     */
    fun createFromReplyBean(replyBean: ReplyBean): MainCommentBean {
        val mainCommentData = MainCommentBean()
        mainCommentData.text = replyBean.text
        mainCommentData.avatar = replyBean.avatar
        mainCommentData.commentId = replyBean.commentId
        mainCommentData.mainCommentId = replyBean.commentId
        mainCommentData.createTime = replyBean.createTime
        mainCommentData.id = replyBean.id
        mainCommentData.myLike = replyBean.myLike
        mainCommentData.userName = replyBean.userName
        mainCommentData.openId = replyBean.openId
        mainCommentData.ipLocation = replyBean.ipLocation
        mainCommentData.replyNum = 0
        mainCommentData.bizTopicId = replyBean.bizTopicId
        mainCommentData.refReplyIdForH5 = replyBean.refReplyIdForH5
        return mainCommentData
    }

    const val REQUEST_CODE = 10010
    /**
     * 复制一级
     */
    fun copyMainComment(from: MainCommentBean): MainCommentBean {
        return MainCommentBean().also {
            it.text = from.text
            it.avatar = from.avatar
            it.commentId = from.commentId
            // The id is taken from commentId rather than from.id, so the copy's id equals its
            // commentId.
            it.id = from.commentId
            it.createTime = from.createTime
            it.userName = from.userName
            it.openId = from.openId
            it.ipLocation = from.ipLocation
            it.bizTopicId = from.bizTopicId
        }
    }

}
