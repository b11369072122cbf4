/*
 * Requests pages of replies to a comment, 20 per page, posting to a fixed path. The constructor
 * sets the callback's ffpmArgs before any request. exe builds its parameters from a copy of the
 * common params plus the current account's openId.
 */
package com.vivo.mirafen.news.comment.task

import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.news.model.AccountManager

class QueryReplyTask(callback: FFPMCallback<*>) : CommentBaseTask(callback) {

    companion object {
        const val PATH = "article/replyPage"

        const val PAGE_SIZE = 20
    }

    init {
        callback.ffpmArgs = FFPMArgs(40);
    }

    /**
     * 查询回复列表
     *
     * @param bizTopicId 原文id
     * @param commentId 评论id
     * @param level 回复等级，为空时不上传 level、primaryReplyId 和 secondReplyId
     * @param primaryReplyId 一级回复 ID
     * @param secondReplyId 二级回复 ID
     * @param lastId 用于加载更多，取值为上一页最后一条回复的 id
     */
    public fun exe(bizTopicId: String, commentId: Long, lastId: Long? = null, level: Int? = null, primaryReplyId: Long?=null, secondReplyId: Long? = null) {
        var param = getCommonParams()
        var mMap = HashMap(param)
        mMap["openId"] = AccountManager.getInstance().openId
        mMap["pageSize"] = PAGE_SIZE
        mMap["commentId"] = commentId
        // The first page omits lastId. Later pages pass the id of the last reply already shown.
        if (lastId != null){
            mMap["lastId"] = lastId
        }
        // primaryReplyId and secondReplyId are sent only when level is given, so a call that
        // passes those ids without a level sends neither.
        if(level!=null){
            mMap["level"] = level
            if (primaryReplyId != null){
                mMap["primaryReplyId"] = primaryReplyId
            }
            if (secondReplyId != null){
                mMap["secondReplyId"] = secondReplyId
            }
        }
        mMap["bizTopicId"] = bizTopicId
        mMap["appCode"] = 4;
        post(mMap)
    }

    override fun getPath(): String {
        return PATH
    }
}
