/*
 * Receives publish outcomes: a successful reply, draft text to keep when nothing was sent, and an
 * optional login-state hook with an empty default.
 */
package com.vivo.mirafen.news.comment

import com.vivo.mirafen.news.comment.bean.ReplyBean

interface PublishCallback {

    /**
     * 发表成功回调
     */
    fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean = false)

    /**
     * 保存未发表评论
     */
    fun onSaveUndone(content: String, toOriginal: Boolean)

    fun onLoginStateChange() {

    }
}
