/*
 * Searches authors by keyword via postParam, tracking the page number on the task instance itself.
 */
package com.vivo.mirafen.news.follow.task

import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig
import com.vivo.mirafen.basemodules.common.FFPMCallback

class QuerySearchAuthorTask(callback: FFPMCallback<*>) : FollowBaseTask(callback) {

    companion object {
        const val PATH = "client/author/queryUps.do"
        const val TAG: String = "QuerySearchAuthorTask"
    }

    /**
     * Page counter kept between calls, so load-more needs the same instance; a new instance starts
     * again at 1.
     */
    private var num: Int = 1

    fun exe(keyWord: String, loadMore: Boolean) {
        val params = HashMap(commonParams)
        params["requestFrom"] = "7"
        params["businessSourceCode"] =
            NewsGlobalConfig.getInstance().getUserRecSource()
        params["condition"] = keyWord
        // E.g. a search, then two load-mores, sends num 1, 2, 3; any call with loadMore false
        // resets it to 1.
        if (loadMore) {
            num += 1
        } else {
            num = 1
        }
        params["num"] = num.toString()
        postParam(params = params)
    }

    override val path: String
        get() = PATH
}
