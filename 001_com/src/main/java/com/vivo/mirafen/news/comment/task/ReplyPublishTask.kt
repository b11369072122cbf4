/*
 * Publishes a reply either to a comment or to another reply, choosing the endpoint by whether exe
 * received a replyId. exe sets isReplyReply before calling post, and getPath and getSignList both
 * read it, so the flag has to be in place before the request is built. The constructor tags the
 * callback with ffpmArgs.
 */
package com.vivo.mirafen.news.comment.task

import android.text.TextUtils
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.common.FFPMCallback

class ReplyPublishTask(callback: FFPMCallback<*>) : CommentBaseTask(callback) {

    companion object {
        const val PATH_REPLY_COMMENT = "article/replyComment.do"
        const val PATH_REPLY_REPLY = "article/replyReply.do"
    }

    init {
        callback.ffpmArgs = FFPMArgs(39);
    }

    private var isReplyReply = false

    /**
     * 发布回复
     *
     * @param bizTopicId 原文ID
     * @param content 回复内容
     * @param commentId 原评论的唯一标识
     * @param replyId 回复 ID，不为空时走回复回复接口
     * @param toOriginal 上传为 commentDoc 参数
     * @param commentUserId 评论者ID
     */
    fun exe(bizTopicId: String, content: String, commentId: Long, replyId: Long? = null, toOriginal: Boolean, commentUserId: String, recSource: Int, commentStrategy: String?, authorId: String?, realCpSource :String?) {
        // A non-null replyId switches to the reply-to-reply endpoint before post reads the path.
        replyId?.let { isReplyReply = true }
        val mMap = HashMap(getCommonParams())
        mMap["docId"] = bizTopicId
        mMap["content"] = content
        mMap["commentId"] = commentId
        mMap["commentUserId"] = commentUserId
        mMap["from"] = recSource
        replyId?.let { mMap["replyId"] = it; mMap["replyUserId"] = it }
        // commentStrategy is sent only when it is neither null nor empty, since TextUtils.isEmpty
        // treats both cases as empty.
        if(!TextUtils.isEmpty(commentStrategy)){
            mMap["commentStrategy"] = commentStrategy
        }
        mMap["appCode"] = 4
        mMap["commentDoc"] = toOriginal
        // authorId and realCpSource are added only when non-null, while commentDoc always carries
        // toOriginal.
        authorId?.let { mMap["authorId"] = it }
        realCpSource?.let { mMap["realCpSource"] = it }
        post(mMap)
    }

    override fun getPath(): String {
        return if (isReplyReply) PATH_REPLY_REPLY else PATH_REPLY_COMMENT
    }

    /**
     * The reply-to-reply list holds the timestamp followed by userId, vivoToken, docId, content,
     * commentId, replyId and replyUserId. The reply-to-comment list ends with commentUserId in
     * place of the last two. Missing keys are skipped, and a path matching neither endpoint yields
     * an empty list.
     */
    override fun getSignList(params : Map<String, Any>, timestamp : String): ArrayList<String> {

        if (getPath() == PATH_REPLY_REPLY) {
            val list = arrayListOf<String>()
            list.add(timestamp)
            params["userId"]?.apply { list.add(toString()) }
            params["vivoToken"]?.apply { list.add(toString()) }
            params["docId"]?.apply { list.add(toString()) }
            params["content"]?.apply { list.add(toString()) }
            params["commentId"]?.apply { list.add(toString()) }
            params["replyId"]?.apply { list.add(toString()) }
            params["replyUserId"]?.apply { list.add(toString()) }
            return list
        } else if (getPath() == PATH_REPLY_COMMENT) {
            val list = arrayListOf<String>()
            list.add(timestamp)
            params["userId"]?.apply { list.add(toString()) }
            params["vivoToken"]?.apply { list.add(toString()) }
            params["docId"]?.apply { list.add(toString()) }
            params["content"]?.apply { list.add(toString()) }
            params["commentId"]?.apply { list.add(toString()) }
            params["commentUserId"]?.apply { list.add(toString()) }
            return list
        }

        return arrayListOf()
    }
}
