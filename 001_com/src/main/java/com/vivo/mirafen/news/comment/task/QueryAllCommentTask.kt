/*
 * Requests one page of an article's comment list. exe copies the common params and adds the
 * article id, the current time in milliseconds as refreshTime and the page number as refreshOrder,
 * then posts to the fixed path.
 */
package com.vivo.mirafen.news.comment.task

import net.sydalor.ResponseCallback

/**
 *  查询评论列表
 */
class QueryAllCommentTask(callback: ResponseCallback<*>) : CommentBaseTask(callback) {

    companion object {
        const val PATH = "article/newCommentList.do"
    }
    /**
     * @param bizTopicId 文章 id
     * @param pageNum   当前页码
     * @param authorId  作者 id
     */
    public fun exe(bizTopicId: String, pageNum: Int, authorId: String?) {
        var param = getCommonParams()
        var mMap = HashMap(param)
        mMap["docId"] = bizTopicId
        mMap["refreshTime"] = System.currentTimeMillis()
        mMap["refreshOrder"] = pageNum
        mMap["appCode"] = 4;
        mMap["authorId"] = authorId
        post(mMap)
    }

    override fun getPath(): String {
        return PATH
    }
}
