/*
 * Posts a new comment, signing the request with its timestamp, user, token, document and content
 * fields. Constructing the task tags the callback with FFPM arguments before exe builds the
 * parameters and posts.
 */
package com.vivo.hiboard.news.comment.task

import android.text.TextUtils
import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.common.FFPMCallback

class CommentPublishTask(callback: FFPMCallback<*>) : CommentBaseTask(callback) {
    companion object {
        const val PATH = "article/comment.do"
    }

    init {
        callback.ffpmArgs = FFPMArgs(39)
    }

    override val path: String
        get() = PATH

    /**
     * Order is fixed as timestamp, userId, token, docId, content. Null or absent values are
     * skipped rather than added as empty, so a null userId yields a four-item list.
     */
    override fun getSignList(
        params: Map<String, Any?>,
        timestamp: String
    ): ArrayList<String> {
        val signList = ArrayList<String>()
        signList.add(timestamp)
        if (params["userId"] != null) {
            signList.add(params["userId"].toString())
        }
        if (params["vivoToken"] != null) {
            signList.add(params["vivoToken"].toString())
        }
        if (params["docId"] != null) {
            signList.add(params["docId"].toString())
        }
        if (params["content"] != null) {
            signList.add(params["content"].toString())
        }
        return signList
    }

    /**
     * A commentStrategy that is null or empty is left out. authorId and realCpSource are left out
     * only when null, so an empty string is still sent.
     */
    fun exe(content: String, bizTopicId: String, title: String, commentStrategy: String?, authorId: String?, realCpSource: String?) {
        val map: MutableMap<String, Any?> = HashMap(commonParams)
        map["docId"] = bizTopicId
        map["title"] = title
        map["content"] = content
        map["appCode"] = HI_BOARD_APP
        if (!TextUtils.isEmpty(commentStrategy)) {
            map["commentStrategy"] = commentStrategy
        }
        authorId?.let {
            map["authorId"] = it
        }
        realCpSource?.let {
            map["realCpSource"] = it
        }
        post(map)
    }
}
