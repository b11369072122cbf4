package com.vivo.mirafen.news.comment.task

import net.sydalor.ResponseCallback

class FeedbackTask(callback: ResponseCallback<*>) : CommentBaseTask(callback) {

    companion object {
        const val PATH = "article/reportComment.do"
    }
    /**
     * 评论举报接口
     * @param articleId  原文ID
     * @param reportReasonId  举报原因类型
     * @param reportContent 举报原因
     * @param commentId 评论的唯一标识
     * @param content 被举报的内容
     * @param replyId 回复 ID，与 commentId 不同时才上传
     * @param reportUserId  举报人 ID
     */
    public fun exe(articleId: String, reportReasonId: Int, reportContent: String, commentId: Long, content: String,replyId : Long? = null, reportUserId: String) {
        var param = getCommonParams()
        var mMap = HashMap(param)
        mMap["docId"] = articleId
        mMap["reportId"] = reportReasonId
        mMap["reportCause"] = reportContent
        mMap["reportUserId"] = reportUserId
        mMap["commentId"] = commentId
        mMap["appCode"] = 4;
        // replyId is sent only when it names a reply distinct from the comment; commentId is
        // always sent.
        if (replyId!=null && commentId!=replyId){
            mMap["replyId"] = replyId
        }
        mMap["content"] = content
        post(mMap)
    }

    override fun getPath(): String {
        return PATH
    }
}
