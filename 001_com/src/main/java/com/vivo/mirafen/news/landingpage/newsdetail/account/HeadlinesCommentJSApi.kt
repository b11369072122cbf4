package com.vivo.mirafen.news.landingpage.newsdetail.account

import android.text.TextUtils
import com.vivo.mirafen.news.config.NewsConfigManager
import org.json.JSONObject

/**
 * Invokes page-side JavaScript callbacks when comments change in the app. Each method looks up a
 * function name stored by HeadlinesCommentContext.fromJson, builds a call expression from that
 * name and the arguments, and passes both to the context's JsLoader. It does nothing when the
 * context, the loader or the stored name is missing or empty.
 */
object HeadlinesCommentJSApi {
    /**
     * app点赞到了评论详情页同步点赞状态
     */
    fun jsNotifyCommentDetailAppLiked(ctx: HeadlinesCommentContext?, liked: Boolean) {
        if (ctx == null) {
            return
        }
        val jsLoader = ctx.jsLoader
        val method = NewsConfigManager.getInstance().mmkv
                .decodeString("headline_notify_app_digg_comment", "")
        // Booleans are inserted as the literals true or false; a stored name f gives f(true).
        if (jsLoader != null && !TextUtils.isEmpty(method)) {
            jsLoader.loadJs(method, "$method($liked)")
        }
    }

    /**
     * 新增评论同步到评论详情页
     */
    fun jsNotifyCommentDetailAddComment(ctx: HeadlinesCommentContext?, content: String) {
        if (ctx == null || TextUtils.isEmpty(content)) {
            return
        }
        val newContent = HeadlinesAccountSyncManager.getInstance().checkAndUpdateNickname(content)
        val jsLoader = ctx.jsLoader
        val method = NewsConfigManager.getInstance().mmkv
                .decodeString("headline_notify_add_comment", "")
        if (jsLoader != null && !TextUtils.isEmpty(method)) {
            // JSONObject.quote turns the text into a quoted, escaped JS string literal, so quotes
            // or newlines in the comment cannot break the call.
            jsLoader.loadJs(method, "$method(${JSONObject.quote(newContent)})")
        }
    }

    /**
     * 评论删除同步到评论详情页
     */
    fun jsNotifyCommentDetailDelete(ctx: HeadlinesCommentContext?, commentId: String, replyId: String) {
        // Proceeds when at least one of the two ids is non-empty; && binds tighter than ||, so a
        // null ctx by itself also returns.
        if (ctx == null || TextUtils.isEmpty(commentId) && TextUtils.isEmpty(replyId)) {
            return
        }
        val jsLoader = ctx.jsLoader
        val method = NewsConfigManager.getInstance().mmkv
                .decodeString("headline_notify_delete", "")
        if (jsLoader != null && !TextUtils.isEmpty(method)) {
            jsLoader.loadJs(method, "$method(${JSONObject.quote(commentId)},${JSONObject.quote(replyId)})")
        }
    }

    /**
     * 评论点赞到了评论详情页同步点赞状态
     */
    fun jsNotifyCommentDetailLike(ctx: HeadlinesCommentContext?, commentId: String, replyId: String, liked: Boolean) {
        if (ctx == null || TextUtils.isEmpty(commentId) && TextUtils.isEmpty(replyId)) {
            return
        }
        val jsLoader = ctx.jsLoader
        val method = NewsConfigManager.getInstance().mmkv
                .decodeString("headline_notify_digg", "")
        if (jsLoader != null && !TextUtils.isEmpty(method)) {
            // With comment id 12, an empty reply id, liked true and a stored name f, this yields
            // f("12","",true).
            jsLoader.loadJs(method, "$method(${JSONObject.quote(commentId)},${JSONObject.quote(replyId)},$liked)")
        }
    }

    /**
     * 评论回复同步到评论详情页
     */
    fun jsNotifyCommentDetailReply(ctx: HeadlinesCommentContext?, commentId: String, content: String) {
        // Unlike delete and like, a reply needs both the comment id and the content to be
        // non-empty.
        if (ctx == null || TextUtils.isEmpty(commentId) || TextUtils.isEmpty(content)) {
            return
        }
        val jsLoader = ctx.jsLoader
        val method = NewsConfigManager.getInstance().mmkv
                .decodeString("headline_notify_reply", "")
        if (jsLoader != null && !TextUtils.isEmpty(method)) {
            jsLoader.loadJs(method, "$method(${JSONObject.quote(commentId)}, ${JSONObject.quote(content)})")
        }
    }

    /**
     * 账户状态切换，更新评论页登录态
     */
    fun jsSyncAccount(ctx: HeadlinesCommentContext?, json: String) {
        if (ctx == null) {
            return
        }
        val jsLoader = ctx.jsLoader
        val method = NewsConfigManager.getInstance().mmkv
                .decodeString("headline_sync_account_state", "")
        if (jsLoader != null && !TextUtils.isEmpty(method)) {
            // json is spliced in unquoted, so callers must pass text that is a valid JS
            // expression, such as a JSON object.
            jsLoader.loadJs(method, "$method($json)")
        }
    }
}
