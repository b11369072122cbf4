/*
 * Sends a delete request for either a top-level comment or a reply, choosing the endpoint from the
 * ids given to exe. exe stores that choice in isReplyType before calling post, and both getPath
 * and getSignList read the flag, so the path is only meaningful once exe has run.
 */
package com.vivo.mirafen.news.comment.task

import net.sydalor.ResponseCallback

class DeleteReplyTask(callback: ResponseCallback<*>) : CommentBaseTask(callback) {

    companion object {
        const val PATH_COMMENT = "article/deleteComment.do"
        const val PATH_REPLY = "article/deleteReply.do"
    }

    private var isReplyType = false
    public fun exe(bizTopicId: String, commentId: Long, replyId: Long? = null, recSource: Int) {
        var param = getCommonParams()
        var mMap = HashMap(param)
        mMap["docId"] = bizTopicId
        mMap["from"] = recSource
        mMap["appCode"] = 4;
        // A null replyId, or one equal to commentId, deletes the comment itself. For example,
        // commentId 7 with replyId 7 sends commentId 7 to the comment path, while commentId 7 with
        // replyId 9 sends only replyId 9 to the reply path.
        if (replyId == null || commentId == replyId) {
            isReplyType = false
            mMap["commentId"] = commentId
        } else {
            isReplyType = true
            mMap["replyId"] = replyId
        }
        post(mMap)
    }

    override fun getPath(): String {
        return if(isReplyType) PATH_REPLY else PATH_COMMENT
    }

    /**
     * Values follow the timestamp in a fixed order. Keys absent from params are skipped rather
     * than padded, and a path matching neither endpoint gives an empty list.
     */
    override fun getSignList(params : Map<String, Any>, timestamp : String): ArrayList<String> {
        if (getPath() == PATH_REPLY) {
            val list = arrayListOf<String>()
            list.add(timestamp)
            params["userId"]?.apply { list.add(toString()) }
            params["vivoToken"]?.apply { list.add(toString()) }
            params["docId"]?.apply { list.add(toString()) }
            params["replyId"]?.apply { list.add(toString()) }
            return list
        } else if (getPath() == PATH_COMMENT) {
            val list = arrayListOf<String>()
            list.add(timestamp)
            params["userId"]?.apply { list.add(toString()) }
            params["vivoToken"]?.apply { list.add(toString()) }
            params["docId"]?.apply { list.add(toString()) }
            params["commentId"]?.apply { list.add(toString()) }
            return list
        }
        return arrayListOf()
    }
}
