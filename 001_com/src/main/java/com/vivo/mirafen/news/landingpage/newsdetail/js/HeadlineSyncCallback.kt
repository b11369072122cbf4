/*
 * Listener base whose sync, comment-added and comment-deleted hooks do nothing until overridden.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

open class HeadlineSyncCallback {
    open fun onSynced() {

    }

    /**
     * 添加评论成功
     */
    open fun addCommentSuccess() {

    }

    /**
     * 删除评论成功
     *
     */
    open fun deleteCommentSuccess() {

    }
}
