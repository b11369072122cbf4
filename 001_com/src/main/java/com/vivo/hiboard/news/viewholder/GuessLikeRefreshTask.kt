/*
 * Sends tag ids to the newTags recommend path by posting the common params with a tagIds entry
 * added.
 */
package com.vivo.hiboard.news.viewholder

import com.vivo.hiboard.news.comment.task.BaseTask
import net.sydalor.ResponseCallback

internal class GuessLikeRefreshTask(callback: ResponseCallback<*>) : BaseTask(callback) {

    companion object {
        const val PATH = "/articlecore/recommend/guessLike/newTags"
    }

    override val path: String
        get() = PATH

    fun exe(tags: String) {
        // The copy keeps tagIds out of the shared commonParams.
        val params = HashMap(commonParams)
        params["tagIds"] = tags
        post(params)
    }
}
