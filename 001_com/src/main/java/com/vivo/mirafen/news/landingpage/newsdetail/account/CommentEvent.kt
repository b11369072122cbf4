/*
 * Carries one comment-related event: an optional EventType saying what happened and a Bundle
 * holding its data; the one-argument constructor leaves the type null.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.account

import android.os.Bundle

class CommentEvent(mEventType: EventType?, mBundle: Bundle) {
    var bundle: Bundle
    var eventType: EventType? = null

    enum class EventType {
        /**
         * 取消自媒体详情页评论点赞
         */
        DETAIL_COMMENT_CANCEL_LIKED,
        /**
         * 自媒体详情页评论回复
         */
        HEADLINE_DETAIL_REPLY,
        /**
         * 自媒体详情页评论删除
         */
        HEADLINE_DETAIL_DELETE,
        /**
         * 自媒体详情页评论赞
         */
        HEADLINE_DETAIL_LIKE,
        /**
         * 自媒体详情页评论添加评论
         */
        HEADLINE_DETAIL_ADD_COMMENT,
        /**
         * 展示APP的赞状态
         */
        HEADLINE_DETAIL_APP_LIKE,
        /**
         * 自媒体短内容评论区计数更新
         */
        SHORT_CONTENT_COMMENT_SYNC,
        /**
         * 自媒体短内容详情举报
         */
        SHORT_CONTENT_DETAIL_ACCUSE,
        /**
         * 点赞自媒体详情页评论点赞
         */
        DETAIL_COMMENT_LIKED,

        /**
         * 自媒体详情页评论账户切换
         */
        ACCOUNT_CHANGE
    }

    /**
     * Delegates to the primary constructor with a null type, so receivers must handle eventType
     * being null.
     */
    constructor(mBundle: Bundle) : this(null, mBundle) {}

    /**
     * Assigns the constructor arguments; bundle has no initializer, so this block is what gives it
     * a value.
     */
    init {
        eventType = mEventType
        bundle = mBundle
    }
}
