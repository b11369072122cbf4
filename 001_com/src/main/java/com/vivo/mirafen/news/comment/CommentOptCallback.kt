package com.vivo.mirafen.news.comment

/**
 * 点击发送回调
 */
interface CommentOptCallback {
    /**
     * content is the raw editor text, at most WORD_LIMIT characters and never empty; toOriginal is
     * the tvOriginal selection.
     */
    fun onClickPublish(content: String, toOriginal: Boolean)

    /**
     * 未点击发送时的回调，用于保存未发送的评论数据
     * @param content 未发送的评论内容
     * @param toOriginal 是否回复盖楼中层
     */
    fun onSaveUndone(content: String, toOriginal: Boolean)

    /**
     * 登录状态改变的回调
     */
    fun onLoginStateChange()
}
