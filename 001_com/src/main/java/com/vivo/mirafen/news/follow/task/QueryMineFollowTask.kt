/*
 * Fetches the user's followed authors in pages of PAGE_SIZE via post, adding vivoToken to the
 * common params. The first page always uses cursor 0. Later pages use the cursor and offsetParams
 * the caller supplies.
 */
package com.vivo.mirafen.news.follow.task

import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.news.model.AccountManager
import app.log.AppLog

class QueryMineFollowTask(callback: FFPMCallback<*>) : FollowBaseTask(callback) {

    companion object {
        const val PATH = "client/author/browserAuthorList.do"
        const val TAG: String = "QueryMineFollowTask"
        const val PAGE_SIZE = 15
    }

    fun exe(isLoadMore: Boolean, nextCursor: Int, offsetParams: Any?) {
        val params = HashMap(commonParams)
        params["vivoToken"] = AccountManager.getInstance().getvivoToken()
        // Stored as an Int, like sortType below, while most other values are sent as strings.
        params["count"] = PAGE_SIZE
        params["type"] = 1.toString()
        // pageNo stays "1" on every call, so moving between pages depends only on cursor and
        // offsetParams.
        params["pageNo"] = 1.toString()
        params["requestFrom"] = "7"
        params["businessSourceCode"] =
            NewsGlobalConfig.getInstance().getUserRecSource()
        params["sortType"] = 2
        params["dividePage"] = "true"
        // When isLoadMore is false, nextCursor and offsetParams are ignored; when true,
        // offsetParams is added only if it is non-null.
        if (isLoadMore) {
            params["cursor"] = nextCursor.toString()
            if (null != offsetParams) {
                try {
                    params["offsetParams"] = offsetParams
                } catch (e: Exception) {
                    AppLog.error(TAG, "offsetParams ex")
                }
            }
        } else {
            params["cursor"] = 0.toString()
        }
        post(params = params)
    }

    override val path: String
        get() = PATH
}
