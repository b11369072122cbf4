/*
 * Requests pages of second-level replies under one first-level reply, 10 per page, posting to a
 * fixed path. The constructor sets the callback's ffpmArgs, so the callback is tagged before any
 * request is made.
 */
package com.vivo.mirafen.news.comment.task

import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.news.model.AccountManager

class QueryLevelTwoReplyTask(callback: FFPMCallback<*>) : CommentBaseTask(callback) {

    companion object {
        const val PATH = "article/replyPageSecondLevel"

        /**
         * 评论列表加载评论每页固定20条，二级页加载回复每页固定10条
         */
        const val PAGE_SIZE = 10
    }

    init {
        callback.ffpmArgs = FFPMArgs(41);
    }
    /**
     * 二级回复列表加载全部入口
     * @param commentId  评论id
     * @param primaryReplyId 一级回复id
     * @param bizTopicId  原文id
     * @param lastId 用于加载更多，取值为上一页最后一条回复的 id
     */
    public fun exe(bizTopicId: String, commentId: Long, primaryReplyId: Long, lastId: Long?) {
        var param = getCommonParams()
        var mMap = HashMap(param)
        mMap["openId"] = AccountManager.getInstance().openId
        mMap["pageSize"] = PAGE_SIZE
        mMap["bizTopicId"] = bizTopicId
        mMap["commentId"] = commentId
        mMap["primaryReplyId"] = primaryReplyId
        // The first page omits lastId. Later pages pass the id of the last reply on the previous
        // page.
        if (lastId != null) {
            mMap["lastId"] = lastId
        }
        mMap["appCode"] = 4;
        post(mMap)
    }

    override fun getPath(): String {
        return PATH
    }
}
