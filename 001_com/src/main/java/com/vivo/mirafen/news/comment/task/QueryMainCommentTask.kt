/*
 * Fetches the detail of one comment on an article. exe adds the article id and comment id to a
 * copy of the common params, sets refreshTime to the current time and refreshOrder to 0, then
 * posts.
 */
package com.vivo.mirafen.news.comment.task

import net.sydalor.ResponseCallback

class QueryMainCommentTask(callback: ResponseCallback<*>) : CommentBaseTask(callback) {

    companion object {
        const val PATH = "article/myCommentDetail.do"
    }
    /**
     * 评论详情页接口地址
     * @param bizTopicId 文章 id
     * @param commentId 评论 ID
     */
    public fun exe(bizTopicId: String, commentId: Long) {
        var param = getCommonParams()
        var mMap = HashMap(param)
        mMap["docId"] = bizTopicId
        mMap["commentId"] = commentId
        mMap["refreshTime"] = System.currentTimeMillis()
        mMap["refreshOrder"] = 0
        mMap["appCode"] = 4;
        post(mMap)
    }

    override fun getPath(): String {
        return PATH
    }
}
