/*
 * Holds per-page state for the comment view. Through fromJson it saves the JS callback names a
 * page supplies into the shared MMKV store, and HeadlinesCommentJSApi later looks them up under
 * the same keys.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.account

import android.content.Context
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mediabase.utils.JsonParserUtils
import org.json.JSONObject

class HeadlinesCommentContext @JvmOverloads constructor(private var mContext: Context, var jsLoader: JsLoader? = null) {
    /**
     * js回调
     */
    interface JsLoader {
        fun loadJs(method: String?, jsCode: String)
    }

    /**
     * 第一次点击时间
     */
    var clickTime: Long = 0

    /**
     * 上次评论页评论总数
     */
    var commentsCount = -1

    /**
     * Each of the six keys is overwritten on every call; a missing JSON field is written as
     * whatever getRawString returns for it. An exception stops the remaining writes but keeps
     * those already made, and it is only printed.
     */
    fun fromJson(callbacksObj: JSONObject?) {
        try {
            val mmkv = NewsConfigManager.getInstance().mmkv
            mmkv.encode("headline_notify_delete", JsonParserUtils.getRawString("syncDelete", callbacksObj))
            mmkv.encode("headline_notify_digg", JsonParserUtils.getRawString("syncDigg", callbacksObj))
            mmkv.encode("headline_notify_reply", JsonParserUtils.getRawString("syncReply", callbacksObj))
            mmkv.encode("headline_notify_add_comment", JsonParserUtils.getRawString("syncAddComment", callbacksObj))
            mmkv.encode("headline_notify_app_digg_comment", JsonParserUtils.getRawString("appDiggComment", callbacksObj))
            mmkv.encode("headline_sync_account_state", JsonParserUtils.getRawString("syncAccountChange", callbacksObj))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
