/*
 * Fetches recommended authors for the follow square, 20 per page, optionally filtered by category,
 * and sends them through postParam. The caller passes the cursor for the page it wants.
 */
package com.vivo.mirafen.news.follow.task

import android.text.TextUtils
import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.R

class QueryFollowSquareTask(callback: FFPMCallback<*>) : FollowBaseTask(callback) {

    companion object {
        const val PATH = "client/author/getRecommendUps.do"
        const val TAG: String = "QueryFollowSquareTask"
    }

    fun exe(category: String, cursor: String) {
        val params = HashMap(commonParams)
        params["requestFrom"] = "7"
        params["businessSourceCode"] =
            NewsGlobalConfig.getInstance().getUserRecSource()
        params["count"] = "20"
        // Empty category or the R.string.no_translateable_recommend text sends no authorCategory,
        // so both requests are unfiltered.
        if (!TextUtils.isEmpty(category) &&
            !TextUtils.equals(category,
                BaseModuleApplication.getApplication().getString(R.string.no_translateable_recommend))
        ) {
            params["authorCategory"] = category
        }
        // Passed through unchanged; this task keeps no paging state of its own.
        params["cursor"] = cursor
        postParam(params = params)
    }

    override val path: String
        get() = PATH
}
